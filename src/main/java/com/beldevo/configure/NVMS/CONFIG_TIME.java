/*
 * Builds time settings from an XML reply. The first "types" element supplies the allowed choices
 * for synchronization type, date format and time format. The first "content" element supplies the
 * current time zone, daylight flag, synchronization type, NTP server, current time and chosen
 * formats. Both elements are found in the same message through ServerNVMSHeader.GetNodeList.
 * Anything absent keeps its default: null for the single-value strings, 0 for timeFormat and false
 * for daylightSwitch.
 */
package com.beldevo.configure.NVMS;

import com.beldevo.network.ServerNVMSHeader;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CONFIG_TIME {
   public String synchronizeType;
   public ArrayList<String> synchronizeTypes = new ArrayList();
   public String ntpServer;
   public String timeZone;
   public boolean daylightSwitch;
   public String currentTime;
   public String dateFormat;
   public ArrayList<String> dateFormats = new ArrayList();
   /**
    * Held as an int parsed from the time element, while timeFormats keeps the allowed choices as
    * strings.
    */
   public int timeFormat;
   public ArrayList<String> timeFormats = new ArrayList();

   /**
    * Never returns null. There is no check that the first types or content element has children;
    * an empty element just gives an empty child list, and nothing is set from it. A non-numeric
    * time element throws NumberFormatException.
    */
   public static CONFIG_TIME deserialize(String strMessage) {
      CONFIG_TIME iTime = new CONFIG_TIME();
      NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "types");
      if (nodeList != null && nodeList.getLength() > 0) {
         Node item = nodeList.item(0);
         NodeList properties = item.getChildNodes();

         int i;
         Node property;
         String nodeName;
         for(i = 0; i < properties.getLength(); ++i) {
            property = properties.item(i);
            nodeName = property.getNodeName();
            // Only the three choice groups are walked. Both getFirstChild and hasChildNodes rule
            // out empty elements, and stray text nodes fail the name test.
            if (property.getFirstChild() != null && (nodeName.equals("synchronizeType") || nodeName.equals("dateFormat") || nodeName.equals("timeFormat")) && property.hasChildNodes()) {
               NodeList iTypeList = property.getChildNodes();

               for(int j = 0; j < iTypeList.getLength(); ++j) {
                  Node iEnumNode = iTypeList.item(j);
                  if (iEnumNode.getFirstChild() != null) {
                     String resoluteName = iEnumNode.getNodeName();
                     // For example <dateFormat><enum>x</enum><enum>y</enum></dateFormat> appends x
                     // then y to dateFormats; the outer element name, not the enum tag, picks the
                     // target list.
                     if (resoluteName.equals("enum")) {
                        if (nodeName.equals("synchronizeType")) {
                           iTime.synchronizeTypes.add(iEnumNode.getFirstChild().getNodeValue());
                        } else if (nodeName.equals("dateFormat")) {
                           iTime.dateFormats.add(iEnumNode.getFirstChild().getNodeValue());
                        } else if (nodeName.equals("timeFormat")) {
                           iTime.timeFormats.add(iEnumNode.getFirstChild().getNodeValue());
                        }
                     }
                  }
               }
            }
         }

         // As in the types pass, content is read only when a types element was found, so a reply
         // with content but no types leaves every current-value field unset.
         nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
         if (nodeList != null && nodeList.getLength() > 0) {
            item = nodeList.item(0);
            properties = item.getChildNodes();

            for(i = 0; i < properties.getLength(); ++i) {
               property = properties.item(i);
               nodeName = property.getNodeName();
               NodeList timezoneList;
               Node iNode;
               String name;
               int k;
               // Each group holds named children. Children that are unrecognized or have no text
               // are skipped, and a repeated child overwrites the earlier value.
               if (nodeName.equals("timezoneInfo")) {
                  timezoneList = property.getChildNodes();

                  for(k = 0; k < timezoneList.getLength(); ++k) {
                     iNode = timezoneList.item(k);
                     if (iNode.getFirstChild() != null) {
                        name = iNode.getNodeName();
                        if (name.equals("timeZone")) {
                           iTime.timeZone = iNode.getFirstChild().getNodeValue();
                        } else if (name.equals("daylightSwitch")) {
                           // Only the exact text "true" turns the flag on.
                           iTime.daylightSwitch = iNode.getFirstChild().getNodeValue().equals("true");
                        }
                     }
                  }
               } else if (nodeName.equals("synchronizeInfo")) {
                  timezoneList = property.getChildNodes();

                  for(k = 0; k < timezoneList.getLength(); ++k) {
                     iNode = timezoneList.item(k);
                     if (iNode.getFirstChild() != null) {
                        name = iNode.getNodeName();
                        if (name.equals("type")) {
                           // The child is named type here, but its value goes into
                           // synchronizeType.
                           iTime.synchronizeType = iNode.getFirstChild().getNodeValue();
                        } else if (name.equals("ntpServer")) {
                           iTime.ntpServer = iNode.getFirstChild().getNodeValue();
                        } else if (name.equals("currentTime")) {
                           iTime.currentTime = iNode.getFirstChild().getNodeValue();
                        }
                     }
                  }
               } else if (nodeName.equals("formatInfo")) {
                  timezoneList = property.getChildNodes();

                  for(k = 0; k < timezoneList.getLength(); ++k) {
                     iNode = timezoneList.item(k);
                     if (iNode.getFirstChild() != null) {
                        name = iNode.getNodeName();
                        if (name.equals("date")) {
                           iTime.dateFormat = iNode.getFirstChild().getNodeValue();
                        } else if (name.equals("time")) {
                           // The time value must be an integer string; "24" becomes 24, while
                           // anything non-numeric throws.
                           iTime.timeFormat = Integer.parseInt(iNode.getFirstChild().getNodeValue());
                        }
                     }
                  }
               }
            }
         }
      }

      return iTime;
   }
}
