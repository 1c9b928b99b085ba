/*
 * Builds one CONFIG_BASIC from an XML message in two passes through ServerNVMSHeader.GetNodeList.
 * The "types" pass collects the allowed resolution choices from the enum children of each
 * resolution element. The "content" pass then fills the current settings by matching child element
 * names. The content pass runs only when the types lookup returned a list, so otherwise every
 * field keeps its default. Elements with no first child are skipped, which leaves their fields
 * unset.
 */
package com.beldevo.configure.NVMS;

import com.beldevo.network.ServerNVMSHeader;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CONFIG_BASIC
{
	public String name;
	public String language;
	public boolean recordCoverSwitch;
	public boolean bootWizardSwitch;
	public boolean autoLogout;
	public int autoLogoutWaitTime;
	public String resolution;
	public String videoType;
	/**
	 * Filled from the deviceNumber element, not from an element named index.
	 */
	public int index;
	/**
	 * Holds the allowed values from the types section, in document order with duplicates kept,
	 * while resolution holds the current one.
	 */
	public ArrayList<String> resolutionList = new ArrayList<String>();

	public static CONFIG_BASIC deserialize(String strMessage)
	{
		CONFIG_BASIC iBasic = new CONFIG_BASIC();
		int i;
		NodeList nodeList1 = ServerNVMSHeader.GetNodeList(strMessage, "types");
		if (nodeList1 != null)
		{
			for (i = 0; i < nodeList1.getLength(); i++)
			{
				Node item = nodeList1.item(i);
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++)
				{
					Node property = properties.item(j);
					String nodeName = property.getNodeName();
					
					// Only resolution is read from types; whitespace text nodes report the name
					// #text and fall through.
					if((property.getFirstChild()!=null)&&(nodeName.equals("resolution")))
					{
						NodeList iResolutionList;
						if (property.hasChildNodes())
						{
							iResolutionList = property.getChildNodes();
							for (int k = 0; k < iResolutionList.getLength(); k++)
							{
								Node iResoluteNode = iResolutionList.item(k);
								if((iResoluteNode.getFirstChild() != null)&&(iResoluteNode.getNodeName().equals("enum")))
								{
									iBasic.resolutionList.add(iResoluteNode.getFirstChild().getNodeValue());
								}
							}
						}
					}
				}
			}
			
			NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
			if (nodeList != null)
			{
				for (i = 0; i < nodeList.getLength(); i++)
				{
					Node item = nodeList.item(i);
					NodeList properties = item.getChildNodes();
					for (int j = 0; j < properties.getLength(); j++)
					{
						Node property = properties.item(j);
						String nodeName = property.getNodeName();

						if (property.getFirstChild() != null)
						{
							if(nodeName.equals("name"))
							{
								iBasic.name = property.getFirstChild().getNodeValue();
							}
							else if (nodeName.equals("recordCoverSwitch"))
							{
								// This is an exact, case-sensitive match, so "TRUE" or "1" becomes
								// false; the other two switches follow the same rule.
								iBasic.recordCoverSwitch = property.getFirstChild().getNodeValue().equals("true");
							}
							else if (nodeName.equals("language"))
							{
								iBasic.language = property.getFirstChild().getNodeValue();
							}
							else if (nodeName.equals("videoType"))
							{
								iBasic.videoType = property.getFirstChild().getNodeValue();
							}
							else if (nodeName.equals("bootWizardSwitch"))
							{
								iBasic.bootWizardSwitch = property.getFirstChild().getNodeValue().equals("true");
							}
							else if (nodeName.equals("autoLogout"))
							{
								iBasic.autoLogout = property.getFirstChild().getNodeValue().equals("true");
							}
							else if (nodeName.equals("autoLogoutWaitTime"))
							{
								// Non-numeric text such as "30s" makes parseInt throw
								// NumberFormatException, which escapes deserialize with no partial
								// result.
								iBasic.autoLogoutWaitTime = Integer.parseInt(property.getFirstChild().getNodeValue());
							}
							else if (nodeName.equals("resolution"))
							{
								iBasic.resolution = property.getFirstChild().getNodeValue();
							}
							else if(nodeName.equals("deviceNumber"))
							{
								iBasic.index = Integer.parseInt(property.getFirstChild().getNodeValue());
							}
						}
					}
				}
			}
		}
		return iBasic;
	}
}
