/*
 * Parses the disk replies into NET_DISK_DETAIL_INFO objects through one shared reader, ParseDisk.
 * ParseDisk takes the disk id from an id attribute and the name, size, status and source from
 * child elements. deserialize and ParseDiskList read every item under the first content node,
 * while ParseDiskDetailInfo reads the content node itself as one disk. A missing content node
 * gives an empty list or a blank object.
 */
package com.beldevo.network;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A disk, gathered from three replies that name it by its id:
 * queryDiskStatus (0x100C = 4108, deserialize) and queryStorageDevInfo (4107, ParseDiskList):
 * <content type="list" total="n"><item id="{guid}"><name>..</name><size>..</size>
 * <status>read/write|read|bad</status></item>...</content>
 * queryDiskDetailInfo (4116, ParseDiskDetailInfo, asked with <condition><diskId>{guid}</diskId>):
 * <content id="{guid}"><source>local|net</source></content>
 * Each reply may carry any of name, size (GB), status and source. count tallies the detail replies
 * taken in.
 */
class NET_DISK_DETAIL_INFO
{
	public GUID nodeID = new GUID();
	public String name = "";
	public String size = "";
	public String status = "";
	public String source = "";
	public int count;

	public static ArrayList<NET_DISK_DETAIL_INFO> deserialize(String strMessage)
	{
		ArrayList<NET_DISK_DETAIL_INFO> iDiskList = new ArrayList<NET_DISK_DETAIL_INFO>();
		NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		if (nodeList == null || nodeList.item(0) == null)
			return iDiskList;

		NodeList iItemNodes = nodeList.item(0).getChildNodes();
		for (int i = 0; i < iItemNodes.getLength(); i++)
		{
			if (iItemNodes.item(i).getNodeName().equals("item"))
				iDiskList.add(ParseDisk(iItemNodes.item(i)));
		}
		return iDiskList;
	}

	public static ArrayList<NET_DISK_DETAIL_INFO> ParseDiskList(String strMessage)
	{
		// Parses exactly like deserialize, for the storage-device reply, whose items use the same
		// layout.
		return deserialize(strMessage);
	}

	public static NET_DISK_DETAIL_INFO ParseDiskDetailInfo(String strMessage)
	{
		NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		// A reply with no content node returns an object with empty strings and the default nodeID
		// rather than null, so callers need no null check.
		if (nodeList == null || nodeList.item(0) == null)
			return new NET_DISK_DETAIL_INFO();
		return ParseDisk(nodeList.item(0));
	}

	private static NET_DISK_DETAIL_INFO ParseDisk(Node iDiskNode)
	{
		NET_DISK_DETAIL_INFO info = new NET_DISK_DETAIL_INFO();
		// A missing id attribute reads as an empty string. After the braces are stripped, an empty
		// id leaves the default nodeID.
		String strID = ((Element) iDiskNode).getAttribute("id").replace("{", "").replace("}", "");
		if (strID.length() > 0)
			info.nodeID = GUID.GetGUID(strID);
		NodeList properties = iDiskNode.getChildNodes();
		for (int i = 0; i < properties.getLength(); i++)
		{
			Node property = properties.item(i);
			// Empty elements and whitespace text nodes have no first child and are skipped, so the
			// matching fields stay empty strings.
			if (property.getFirstChild() == null)
				continue;
			String nodeName = property.getNodeName();
			String value = property.getFirstChild().getNodeValue();
			if (nodeName.equals("name"))
				info.name = value;
			else if (nodeName.equals("size"))
				info.size = value;
			else if (nodeName.equals("status"))
				info.status = value;
			else if (nodeName.equals("source"))
				info.source = value;
		}
		return info;
	}
}
