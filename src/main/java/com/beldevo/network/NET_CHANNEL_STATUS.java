/*
 * Turns the XML channel-status reply into a list with one NET_CHANNEL_STATUS for each item element
 * under the first content node. Each value is kept as its raw string, and a missing content node
 * gives an empty list.
 */
package com.beldevo.network;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One channel of the queryChlStatus reply (4103):
 * <content type="list" total="n"><item id="{guid}"><name>..</name><online>true|false</online>
 * <motionStatus>alarming|noAlarming|off</motionStatus>
 * <recStatus>recording|noRecording|off|recordingAbnormal</recStatus></item>...</content>
 */
class NET_CHANNEL_STATUS
{
	public String name = "";
	/**
	 * online stays the raw text, such as "true" or "false", and is not converted to a boolean.
	 */
	public String online = "";
	public String motionStatus = "";
	public String recStatus = "";

	public static ArrayList<NET_CHANNEL_STATUS> deserialize(String strMessage)
	{
		ArrayList<NET_CHANNEL_STATUS> iChlList = new ArrayList<NET_CHANNEL_STATUS>();
		NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		if (nodeList == null || nodeList.item(0) == null)
			return iChlList;

		// Non-item children, such as whitespace text nodes, are skipped. The item's id attribute
		// is not read, so list position is the only link back to a channel.
		NodeList iItemNodes = nodeList.item(0).getChildNodes();
		for (int i = 0; i < iItemNodes.getLength(); i++)
		{
			Node iItemNode = iItemNodes.item(i);
			if (!iItemNode.getNodeName().equals("item"))
				continue;
			NET_CHANNEL_STATUS info = new NET_CHANNEL_STATUS();
			NodeList properties = iItemNode.getChildNodes();
			for (int j = 0; j < properties.getLength(); j++)
			{
				Node property = properties.item(j);
				// Empty elements are skipped, so their fields stay empty strings. An unknown
				// element name is ignored.
				if (property.getFirstChild() == null)
					continue;
				String nodeName = property.getNodeName();
				String value = property.getFirstChild().getNodeValue();
				if (nodeName.equals("name"))
					info.name = value;
				else if (nodeName.equals("online"))
					info.online = value;
				else if (nodeName.equals("motionStatus"))
					info.motionStatus = value;
				else if (nodeName.equals("recStatus"))
					info.recStatus = value;
			}
			iChlList.add(info);
		}
		return iChlList;
	}
}
