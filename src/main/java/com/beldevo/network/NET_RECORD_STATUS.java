/*
 * Turns the XML record-status reply into a list with one NET_RECORD_STATUS for each item element
 * under the first content node. Each entry holds the name, status, frame rate, quality, resolution
 * and the list of record types as raw strings. A missing content node gives an empty list.
 */
package com.beldevo.network;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One channel of the queryRecStatus reply (4104):
 * <content type="list" total="n"><item id="{guid}"><name>..</name><recStatus>on|off|abnormal</recStatus>
 * <recTypes><item>manual|schedule|motion|sensor</item>...</recTypes><frameRate>25</frameRate>
 * <quality>..</quality><resolution>1920x1080</resolution></item>...</content>
 */
class NET_RECORD_STATUS
{
	public String name = "";
	public String recStatus = "";
	public ArrayList<String> recTypes = new ArrayList<String>();
	public String frameRate = "";
	public String quality = "";
	public String resolution = "";

	public static ArrayList<NET_RECORD_STATUS> deserialize(String strMessage)
	{
		ArrayList<NET_RECORD_STATUS> iRecList = new ArrayList<NET_RECORD_STATUS>();
		NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		if (nodeList == null || nodeList.item(0) == null)
			return iRecList;

		NodeList iItemNodes = nodeList.item(0).getChildNodes();
		for (int i = 0; i < iItemNodes.getLength(); i++)
		{
			Node iItemNode = iItemNodes.item(i);
			// Whitespace text nodes between items are skipped here, and the item's id attribute is
			// not read.
			if (!iItemNode.getNodeName().equals("item"))
				continue;
			NET_RECORD_STATUS info = new NET_RECORD_STATUS();
			NodeList properties = iItemNode.getChildNodes();
			for (int j = 0; j < properties.getLength(); j++)
			{
				Node property = properties.item(j);
				// Elements without children are skipped, so an empty <recTypes/> leaves recTypes
				// empty and <frameRate/> leaves frameRate empty.
				if (property.getFirstChild() == null)
					continue;
				String nodeName = property.getNodeName();
				String value = property.getFirstChild().getNodeValue();
				if (nodeName.equals("name"))
					info.name = value;
				else if (nodeName.equals("recStatus"))
					info.recStatus = value;
				else if (nodeName.equals("frameRate"))
					info.frameRate = value;
				else if (nodeName.equals("quality"))
					info.quality = value;
				else if (nodeName.equals("resolution"))
					info.resolution = value;
				else if (nodeName.equals("recTypes"))
				{
					// recTypes is reached only when it has a first child, which is often a
					// whitespace node. Each of its item children is then added in order, and
					// duplicates are kept.
					NodeList iTypeNodes = property.getChildNodes();
					for (int k = 0; k < iTypeNodes.getLength(); k++)
					{
						Node iTypeNode = iTypeNodes.item(k);
						// An empty <item/> inside recTypes is dropped rather than added as an
						// empty string.
						if (iTypeNode.getFirstChild() != null && iTypeNode.getNodeName().equals("item"))
							info.recTypes.add(iTypeNode.getFirstChild().getNodeValue());
					}
				}
			}
			iRecList.add(info);
		}
		return iRecList;
	}
}
