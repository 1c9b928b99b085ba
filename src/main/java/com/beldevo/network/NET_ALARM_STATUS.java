/*
 * Parses the XML alarm-status reply into four lists of NET_ALARM, one for each kind element under
 * the first content node. deserialize picks the target list by element name and hands each item to
 * ParseAlarm. ParseAlarm fills one alarm from its child elements, and ParseChannel turns an
 * element with an id attribute and text into a NET_ALARM_CHANNELS. A missing content node gives
 * four empty lists rather than null.
 */
package com.beldevo.network;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The queryAlarmStatus reply (4106): the alarms now active, by kind.
 * <content><alarmIn><item>..</item>...</alarmIn><alarmOut>..</alarmOut><motion>..</motion>
 * <abnormals>..</abnormals></content>, each item:
 * <item><sourceChl id="{guid}">name</sourceChl><alarmTime>..</alarmTime>
 * <abnormalType>frontEndOffline|..</abnormalType><triggerRecChls><item id="{guid}">name</item>...
 * </triggerRecChls><triggerAlarmOutNames>..</triggerAlarmOutNames>
 * <triggerPresetNames>..</triggerPresetNames><snapSwitch>true|false</snapSwitch>
 * <buzzerSwitch>..</buzzerSwitch><popVideoSwitch>..</popVideoSwitch><popMsgSwitch>..</popMsgSwitch>
 * <emailSwitch>..</emailSwitch></item>
 */
class NET_ALARM_STATUS
{
	public ArrayList<NET_ALARM> alarmIn = new ArrayList<NET_ALARM>();
	public ArrayList<NET_ALARM> alarmOut = new ArrayList<NET_ALARM>();
	public ArrayList<NET_ALARM> motion = new ArrayList<NET_ALARM>();
	public ArrayList<NET_ALARM> abnormals = new ArrayList<NET_ALARM>();

	public static NET_ALARM_STATUS deserialize(String strMessage)
	{
		NET_ALARM_STATUS iStatus = new NET_ALARM_STATUS();
		NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		if (nodeList == null || nodeList.item(0) == null)
			return iStatus;

		// The children include whitespace text nodes named "#text". Their names match no kind, so
		// iList stays null and they are skipped.
		NodeList iKindNodes = nodeList.item(0).getChildNodes();
		for (int i = 0; i < iKindNodes.getLength(); i++)
		{
			Node iKindNode = iKindNodes.item(i);
			String nodeName = iKindNode.getNodeName();
			ArrayList<NET_ALARM> iList = null;
			if (nodeName.equals("alarmIn"))
				iList = iStatus.alarmIn;
			else if (nodeName.equals("alarmOut"))
				iList = iStatus.alarmOut;
			else if (nodeName.equals("motion"))
				iList = iStatus.motion;
			else if (nodeName.equals("abnormals"))
				iList = iStatus.abnormals;
			if (iList == null)
				continue;

			NodeList iItemNodes = iKindNode.getChildNodes();
			for (int j = 0; j < iItemNodes.getLength(); j++)
			{
				// Only item children count. Items are appended in document order, so the alarms of
				// one kind keep the reply's order.
				if (iItemNodes.item(j).getNodeName().equals("item"))
					iList.add(ParseAlarm(iItemNodes.item(j)));
			}
		}
		return iStatus;
	}

	private static NET_ALARM ParseAlarm(Node iItemNode)
	{
		NET_ALARM iAlarm = new NET_ALARM();
		NodeList properties = iItemNode.getChildNodes();
		for (int i = 0; i < properties.getLength(); i++)
		{
			Node property = properties.item(i);
			String nodeName = property.getNodeName();
			if (nodeName.equals("sourceChl"))
				iAlarm.sourceChl = ParseChannel(property);
			else if (nodeName.equals("triggerRecChls"))
			{
				// triggerRecChls holds item elements, and each one is parsed like sourceChl. An
				// item without an id keeps the default nodeID.
				NodeList iChlNodes = property.getChildNodes();
				for (int j = 0; j < iChlNodes.getLength(); j++)
				{
					if (iChlNodes.item(j).getNodeName().equals("item"))
						iAlarm.triggerRecChls.add(ParseChannel(iChlNodes.item(j)));
				}
			}
			// An element with no child node, such as <alarmTime/>, leaves its field at the
			// default. sourceChl and triggerRecChls also reach the code below, but no later branch
			// matches their names.
			if (property.getFirstChild() == null)
				continue;
			// Only the first child's value is taken, so text split across several child nodes is
			// cut at the first piece.
			String value = property.getFirstChild().getNodeValue();
			if (nodeName.equals("alarmTime"))
				iAlarm.alarmTime = value;
			else if (nodeName.equals("abnormalType"))
				iAlarm.abnormalType = value;
			else if (nodeName.equals("triggerAlarmOutNames"))
				iAlarm.triggerAlarmOutNames = value;
			else if (nodeName.equals("triggerPresetNames"))
				iAlarm.triggerPresetNames = value;
			else if (nodeName.equals("snapSwitch"))
				iAlarm.snapSwitch = value.equals("true");
			else if (nodeName.equals("buzzerSwitch"))
				iAlarm.buzzerSwitch = value.equals("true");
			else if (nodeName.equals("popVideoSwitch"))
				iAlarm.popVideoSwitch = value.equals("true");
			else if (nodeName.equals("popMsgSwitch"))
				iAlarm.popMsgSwitch = value.equals("true");
			else if (nodeName.equals("emailSwitch"))
				iAlarm.emailSwitch = value.equals("true");
		}
		return iAlarm;
	}

	private static NET_ALARM_CHANNELS ParseChannel(Node iChlNode)
	{
		NET_ALARM_CHANNELS iChannel = new NET_ALARM_CHANNELS();
		// Strips the braces from an id like {guid} before GUID.GetGUID. getAttribute returns an
		// empty string when id is absent, and nodeID then stays the default GUID.
		String strID = ((Element) iChlNode).getAttribute("id").replace("{", "").replace("}", "");
		if (strID.length() > 0)
			iChannel.nodeID = GUID.GetGUID(strID);
		// The channel name is the element's first child text. An empty element leaves name unset.
		if (iChlNode.getFirstChild() != null)
			iChannel.name = iChlNode.getFirstChild().getNodeValue();
		return iChannel;
	}
}
