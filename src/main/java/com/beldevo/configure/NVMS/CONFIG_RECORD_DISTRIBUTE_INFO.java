/*
 * Turns an XML reply into record-distribution settings. deserialize reads the enum choices under
 * the first "types" element into the two mode-type lists. It then reads the current values under
 * the first "content" element into the scalar fields and the note lists. Both sections are looked
 * up in the same message string through ServerNVMSHeader.GetNodeList. Any field whose element is
 * absent keeps its default: an empty list, an empty mode string, 0 or false.
 */
package com.beldevo.configure.NVMS;

import com.beldevo.network.ServerNVMSHeader;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holder whose public fields deserialize fills; the lists start empty, so a missing section leaves
 * them empty rather than null.
 */
class CONFIG_RECORD_DISTRIBUTE_INFO {
   public ArrayList<String> recModeTypes = new ArrayList();
   public ArrayList<String> autoRecModeTypes = new ArrayList();
   public int expiration;
   /**
    * Numbers split from the comma-separated expirationNote text, kept in the order they appear.
    */
   public ArrayList<Integer> expirationNotes = new ArrayList();
   public int urgencyRecDuration;
   public ArrayList<Integer> urgencyRecDurationNotes = new ArrayList();
   public boolean doubleStreamRecSwitch;
   public int mainStreamRecDuration;
   public boolean loopRecSwitch;
   /**
    * Starts as an empty string, not null, so callers get "" when the reply has no recMode/mode
    * element.
    */
   public String recMode = "";
   public String autoRecMode = "";

   /**
    * Never returns null: every path, including both early returns, hands back the same instance,
    * possibly only partly filled. A non-numeric value in any integer element makes
    * Integer.parseInt throw NumberFormatException out of this method.
    */
   public static CONFIG_RECORD_DISTRIBUTE_INFO deserialize(String strMessage) {
      CONFIG_RECORD_DISTRIBUTE_INFO iDistributInfo = new CONFIG_RECORD_DISTRIBUTE_INFO();
      NodeList iNodeList = ServerNVMSHeader.GetNodeList(strMessage, "types");
      if (iNodeList != null && iNodeList.getLength() > 0) {
         Node iTypeNode = iNodeList.item(0);
         // A "types" element with no children ends parsing here, so the "content" section is then
         // not read at all.
         if (iTypeNode == null || !iTypeNode.hasChildNodes()) {
            return iDistributInfo;
         }

         NodeList iTypeList = iTypeNode.getChildNodes();

         int i;
         Node iNode;
         for(i = 0; i < iTypeList.getLength(); ++i) {
            iNode = iTypeList.item(i);
            // Whitespace text between tags and empty elements have no child nodes, so they are
            // passed over.
            if (iNode != null && iNode.hasChildNodes()) {
               String nodeName = iNode.getNodeName();
               NodeList iRecModeList;
               Node iRecModeNode;
               if (nodeName.equals("recModeType")) {
                  iRecModeList = iNode.getChildNodes();

                  for(int j = 0; j < iRecModeList.getLength(); ++j) {
                     iRecModeNode = iRecModeList.item(j);
                     // Only enum children that carry text are collected; for example
                     // <recModeType><enum>a</enum><enum>b</enum></recModeType> yields [a, b].
                     if (iRecModeNode.getFirstChild() != null) {
                        String recModeName = iRecModeNode.getNodeName();
                        if (recModeName.equals("enum")) {
                           iDistributInfo.recModeTypes.add(iRecModeNode.getFirstChild().getNodeValue());
                        }
                     }
                  }
               } else if (nodeName.equals("autoRecModeType")) {
                  iRecModeList = iNode.getChildNodes();

                  for(int j = 0; j < iRecModeList.getLength(); ++j) {
                     iRecModeNode = iRecModeList.item(j);
                     if (iRecModeNode.getFirstChild() != null) {
                        String autoRecModeName = iRecModeNode.getNodeName();
                        if (autoRecModeName.equals("enum")) {
                           iDistributInfo.autoRecModeTypes.add(iRecModeNode.getFirstChild().getNodeValue());
                        }
                     }
                  }
               }
            }
         }

         // The content section is read only inside the types branch, so a message without a
         // non-empty "types" element leaves every value field at its default.
         iNodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
         if (iNodeList != null && iNodeList.getLength() > 0) {
            Node iContentType = iNodeList.item(0);
            if (iContentType == null || !iContentType.hasChildNodes()) {
               return iDistributInfo;
            }

            iTypeList = iContentType.getChildNodes();

            for(i = 0; i < iTypeList.getLength(); ++i) {
               iNode = iTypeList.item(i);
               if (iNode != null && iNode.hasChildNodes()) {
                  String nodeName = iNode.getNodeName();
                  String[] iRecDurationNotes;
                  int j;
                  // Within recMode, a mode child sets recMode and an autoMode child sets
                  // autoRecMode; if either repeats, the last one wins.
                  if (nodeName.equals("recMode")) {
                     NodeList iRecModeList = iNode.getChildNodes();

                     for(j = 0; j < iRecModeList.getLength(); ++j) {
                        Node iRecModeNode = iRecModeList.item(j);
                        if (iRecModeNode.getFirstChild() != null) {
                           String recModeName = iRecModeNode.getNodeName();
                           if (recModeName.equals("mode")) {
                              iDistributInfo.recMode = iRecModeNode.getFirstChild().getNodeValue();
                           } else if (recModeName.equals("autoMode")) {
                              iDistributInfo.autoRecMode = iRecModeNode.getFirstChild().getNodeValue();
                           }
                        }
                     }
                  } else if (nodeName.equals("urgencyRecDurationNote")) {
                     if (iNode.getFirstChild() != null) {
                        // A value such as "5,10,30" splits into 5, 10 and 30; an empty middle part
                        // such as "5,,10" or a space beside a number makes parseInt throw.
                        iRecDurationNotes = iNode.getFirstChild().getNodeValue().split(",");

                        for(j = 0; j < iRecDurationNotes.length; ++j) {
                           iDistributInfo.urgencyRecDurationNotes.add(Integer.parseInt(iRecDurationNotes[j]));
                        }
                     }
                  } else if (nodeName.equals("urgencyRecDuration")) {
                     if (iNode.getFirstChild() != null) {
                        iDistributInfo.urgencyRecDuration = Integer.parseInt(iNode.getFirstChild().getNodeValue());
                     }
                  } else if (nodeName.equals("doubleStreamRecSwitch")) {
                     if (iNode.getFirstChild() != null) {
                        // Only the exact text "true" gives true; "TRUE", "1" or anything else
                        // gives false.
                        iDistributInfo.doubleStreamRecSwitch = iNode.getFirstChild().getNodeValue().equals("true");
                     }
                  } else if (nodeName.equals("mainStreamRecDuration")) {
                     if (iNode.getFirstChild() != null) {
                        iDistributInfo.mainStreamRecDuration = Integer.parseInt(iNode.getFirstChild().getNodeValue());
                     }
                  } else if (nodeName.equals("loopRecSwitch")) {
                     if (iNode.getFirstChild() != null) {
                        iDistributInfo.loopRecSwitch = iNode.getFirstChild().getNodeValue().equals("true");
                     }
                  } else if (nodeName.equals("expirationNote")) {
                     if (iNode.getFirstChild() != null) {
                        String expirationNote = iNode.getFirstChild().getNodeValue();
                        iRecDurationNotes = expirationNote.split(",");

                        for(j = 0; j < iRecDurationNotes.length; ++j) {
                           iDistributInfo.expirationNotes.add(Integer.parseInt(iRecDurationNotes[j]));
                        }
                     }
                  } else if (nodeName.equals("expiration") && iNode.getFirstChild() != null) {
                     // Element names are matched case-sensitively, and any name not listed in this
                     // chain is ignored.
                     iDistributInfo.expiration = Integer.parseInt(iNode.getFirstChild().getNodeValue());
                  }
               }
            }
         }
      }

      return iDistributInfo;
   }
}
