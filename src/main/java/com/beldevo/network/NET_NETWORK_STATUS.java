/*
 * Reads the network-status and port replies into one flat object. Each recognised element directly
 * under the first content node sets the field of the same name to its raw text. Both replies share
 * this reader, so one parse fills only the fields its own reply carries and the rest stay empty
 * strings. A missing content node returns an object whose fields are all empty.
 */
package com.beldevo.network;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The network status replies: queryNetStatus (0x1009 at login, 4134 for the status tab) fills
 * the address part, queryNetPortCfg (4115) the ports. Each member is the element of its own name
 * directly under content:
 * <content><netstatus>online|offline|disabled</netstatus><IP>..</IP><subMask>..</subMask>
 * <gateway>..</gateway><MAC>00:11:22:33:44:55</MAC><DHCP>disabled|success|fail</DHCP><DNS1>..</DNS1>
 * <DNS2>..</DNS2><PPPoE>disabled|disconnected|connected</PPPoE><totalBandwidth>..</totalBandwidth>
 * <remainBandwidth>..</remainBandwidth><sendTotalBandwidth>..</sendTotalBandwidth>
 * <sendRemainBandwidth>..</sendRemainBandwidth></content>
 * and <content><httpPort>80</httpPort><serverPort>6036</serverPort><rtspPort>554</rtspPort></content>
 */
class NET_NETWORK_STATUS
{
	public String netstatus = "";
	public String IP = "";
	public String subMask = "";
	public String gateway = "";
	public String MAC = "";
	public String DHCP = "";
	public String DNS1 = "";
	public String DNS2 = "";
	public String PPPoE = "";
	/**
	 * Ports are kept as strings, so callers that need numbers must parse them. A port the reply
	 * leaves out stays an empty string.
	 */
	public String httpPort = "";
	public String serverPort = "";
	public String rtspPort = "";
	public String totalBandwidth = "";
	public String remainBandwidth = "";
	public String sendTotalBandwidth = "";
	public String sendRemainBandwidth = "";

	public static NET_NETWORK_STATUS deserialize(String strMessage)
	{
		NET_NETWORK_STATUS iStatus = new NET_NETWORK_STATUS();
		NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		if (nodeList == null || nodeList.item(0) == null)
			return iStatus;

		// Only direct children of content are examined, so a field nested under another element is
		// not found.
		NodeList properties = nodeList.item(0).getChildNodes();
		for (int i = 0; i < properties.getLength(); i++)
		{
			Node property = properties.item(i);
			// Empty elements are skipped, so a tag such as <DNS2/> leaves DNS2 as an empty string.
			// Matching is case-sensitive, so <ip> would not fill IP.
			if (property.getFirstChild() == null)
				continue;
			String nodeName = property.getNodeName();
			String value = property.getFirstChild().getNodeValue();
			if (nodeName.equals("netstatus"))
				iStatus.netstatus = value;
			else if (nodeName.equals("IP"))
				iStatus.IP = value;
			else if (nodeName.equals("subMask"))
				iStatus.subMask = value;
			else if (nodeName.equals("gateway"))
				iStatus.gateway = value;
			else if (nodeName.equals("MAC"))
				iStatus.MAC = value;
			else if (nodeName.equals("DHCP"))
				iStatus.DHCP = value;
			else if (nodeName.equals("DNS1"))
				iStatus.DNS1 = value;
			else if (nodeName.equals("DNS2"))
				iStatus.DNS2 = value;
			else if (nodeName.equals("PPPoE"))
				iStatus.PPPoE = value;
			else if (nodeName.equals("httpPort"))
				iStatus.httpPort = value;
			else if (nodeName.equals("serverPort"))
				iStatus.serverPort = value;
			else if (nodeName.equals("rtspPort"))
				iStatus.rtspPort = value;
			else if (nodeName.equals("totalBandwidth"))
				iStatus.totalBandwidth = value;
			else if (nodeName.equals("remainBandwidth"))
				iStatus.remainBandwidth = value;
			else if (nodeName.equals("sendTotalBandwidth"))
				iStatus.sendTotalBandwidth = value;
			else if (nodeName.equals("sendRemainBandwidth"))
				iStatus.sendRemainBandwidth = value;
		}
		return iStatus;
	}
}
