/*
 * Reads PTZ preset entries the same way the cruise reader does. The binary form decodes one
 * channel GUID, a 4-byte index and a 36-byte name starting at an offset in a byte array. The XML
 * form pairs each item under a presets element with the id of the most recent chl element and sets
 * only chID and index.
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

class ECMS_PTZ_PRESET_INFO
{
    /**
     * Starts as a fresh GUID, but the XML reader overwrites it with the current channel ID, which
     * is null if no chl element came first.
     */
    public GUID chID = new GUID();
    public int index;
    public byte[] szName = new byte[36];
    
    public static int GetStructSize()
    {
        // Byte size of one binary preset record: channel GUID, then a 4-byte index, then the
        // 36-byte name.
        return 56;
    }
    
    public static ECMS_PTZ_PRESET_INFO deserialize(byte[] data, int iReadBefore) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        
        ECMS_PTZ_PRESET_INFO iPresetInfo = new ECMS_PTZ_PRESET_INFO();
        
        byte[] testbyte = new byte[GUID.GetStructSize()];
        MyUtil myUtil = new MyUtil();
        
        // Copies the array's prefix onto itself unchanged, which just moves the stream past
        // iReadBefore bytes to where the record begins.
        dis.read(data, 0, iReadBefore);
        dis.read(testbyte, 0, GUID.GetStructSize());
        iPresetInfo.chID = GUID.deserialize(testbyte, 0);
        // The index bytes land in the first four slots of the reused GUID buffer before bytes2int
        // converts them.
        dis.read(testbyte, 0, 4);
        iPresetInfo.index = myUtil.bytes2int(testbyte);
        dis.read(iPresetInfo.szName, 0, iPresetInfo.szName.length);
        
        dis.close();
        bais.close();
        return iPresetInfo;
    }
    
    public static ArrayList<ECMS_PTZ_PRESET_INFO> deserialize(String strMessage)
    {
        ArrayList<ECMS_PTZ_PRESET_INFO> iPresetList = new ArrayList<ECMS_PTZ_PRESET_INFO>();
        
        NodeList nodeList = null;
        
        nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
        
        if (nodeList != null)
        {
            Node iContentNode = nodeList.item(0);
            
            if (iContentNode != null && iContentNode.hasChildNodes())
            {
                NodeList iPresetNodes = iContentNode.getChildNodes();
                // Carries across iterations: each chl element replaces it, and every later preset
                // item takes whichever ID was set most recently.
                GUID chlID = null;
                for (int i = 0; i < iPresetNodes.getLength(); i++)
                {
                    Node iPresetNode = iPresetNodes.item(i);
                    
                    // Only nodes with a first child are examined, so whitespace text and
                    // self-closing elements, including an empty chl, are passed over.
                    if (iPresetNode.getFirstChild() != null)
                    {
                        String nodeName = iPresetNode.getNodeName();
                        
                        if (nodeName.equals("chl"))
                        {
                            chlID = GUID.GetGUID(((Element) iPresetNodes.item(i)).getAttribute("id").replace("{", "").replace("}", ""));
                        }
                        else if (nodeName.equals("presets"))
                        {
                            NodeList iNodeList = iPresetNode.getChildNodes();
                            
                            for (int j = 0; j < iNodeList.getLength(); j++)
                            {
                                Node iNode = iNodeList.item(j);
                                if (iNode.getFirstChild() != null && iNode.getNodeName().equals("item"))
                                {
                                    ECMS_PTZ_PRESET_INFO info = new ECMS_PTZ_PRESET_INFO();
                                    info.chID = chlID;
                                    // A non-decimal index throws NumberFormatException, which is
                                    // not caught here. Index 5 under a presets element after a chl
                                    // with id {B} gives chID from GUID.GetGUID of B and index 5.
                                    info.index = Integer.parseInt(((Element) iNodeList.item(j)).getAttribute("index"));
                                    iPresetList.add(info);
                                }
                            }
                        }
                    }
                }
                
            }
        }
        
        return iPresetList;
    }
}
