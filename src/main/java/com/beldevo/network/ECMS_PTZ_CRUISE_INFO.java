/*
 * Builds PTZ cruise entries either from a fixed-size binary record or from an XML reply. The
 * binary reader skips to an offset and decodes the channel GUID, a 4-byte index and a 36-byte name
 * into one object. The XML reader walks the children of the first content element, remembers the
 * id of the latest chl element, and attaches it to each item under a following cruises element.
 * Only the binary reader fills szName.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ECMS_PTZ_CRUISE_INFO
{
    /**
     * Left null on construction; the XML reader also stores null here when no chl element comes
     * before the cruises element.
     */
    public GUID chID;                            
    public int index;                
    /**
     * Zero-filled by Java until the binary reader copies 36 bytes into it.
     */
    public byte[] szName = new byte[36];
    
    public static int GetStructSize()
    {
        // Size in bytes of one binary record, laid out as the channel GUID, then a 4-byte index,
        // then the 36-byte name.
        return 56;
    }
    
    public static ECMS_PTZ_CRUISE_INFO deserialize(byte[] data, int iReadBefore) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        
        ECMS_PTZ_CRUISE_INFO iCruiseInfo = new ECMS_PTZ_CRUISE_INFO();
        
        byte[] testbyte = new byte[GUID.GetStructSize()];
        MyUtil myUtil = new MyUtil();
        
        // Reading the array's own prefix back onto itself leaves those bytes unchanged and only
        // moves the stream forward by iReadBefore bytes to the start of the record.
        dis.read(data, 0, iReadBefore);
        dis.read(testbyte, 0, GUID.GetStructSize());
        iCruiseInfo.chID = GUID.deserialize(testbyte, 0);
        // Reuses the GUID scratch buffer for the index; only its first four bytes are refilled
        // before bytes2int converts it.
        dis.read(testbyte, 0, 4);
        iCruiseInfo.index = myUtil.bytes2int(testbyte);
        dis.read(iCruiseInfo.szName, 0, iCruiseInfo.szName.length);
        
        dis.close();
        bais.close();
        return iCruiseInfo;
    }
    
    /***
     * 解析反馈巡航设备信息集合总数信息
     * pu_cruiseinfos.xml
     */
    public static ArrayList<ECMS_PTZ_CRUISE_INFO> deserialize(String strMessage)
    {
        ArrayList<ECMS_PTZ_CRUISE_INFO> iCruiseList = new ArrayList<ECMS_PTZ_CRUISE_INFO>();
        
        NodeList nodeList = null;
        
        // If GetNodeList returns null or an empty list, item(0) is never reached or returns null,
        // and the method returns an empty list.
        nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
        
        if (nodeList != null)
        {
            Node iContentNode = nodeList.item(0);
            
            if (iContentNode != null && iContentNode.hasChildNodes())
            {
                NodeList iCruiseNodes = iContentNode.getChildNodes();
                GUID chlID = null;
                for (int i = 0; i < iCruiseNodes.getLength(); i++)
                {
                    Node iCruiseNode = iCruiseNodes.item(i);
                    
                    // Whitespace text nodes and empty elements have no first child and are
                    // skipped, so an empty chl element does not update chlID.
                    if (iCruiseNode.getFirstChild() != null)
                    {
                        String nodeName = iCruiseNode.getNodeName();
                        
                        if (nodeName.equals("chl"))
                        {
                            chlID = GUID.GetGUID(((Element) iCruiseNodes.item(i)).getAttribute("id").replace("{", "").replace("}", ""));
                        }
                        else
                        {
                            if (nodeName.equals("cruises"))
                            {
                                NodeList iNodeList = iCruiseNode.getChildNodes();
                                
                                for (int j = 0; j < iNodeList.getLength(); j++)
                                {
                                    Node iNode = iNodeList.item(j);
                                    if (iNode.getFirstChild() != null && iNode.getNodeName().equals("item"))
                                    {
                                        ECMS_PTZ_CRUISE_INFO info = new ECMS_PTZ_CRUISE_INFO();
                                        info.chID = chlID;
                                        // Integer.parseInt throws NumberFormatException, which is
                                        // not caught here, when index is not a decimal integer. An
                                        // item with index 3 that follows a chl whose id is {A}
                                        // gives index 3 and the GUID that GUID.GetGUID returns for
                                        // A.
                                        info.index = Integer.parseInt(((Element) iNodeList.item(j)).getAttribute("index"));
                                        iCruiseList.add(info);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return iCruiseList;
    }
}
