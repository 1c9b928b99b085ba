/*
 * Turns an XML message into a list of per-node encoding descriptions. Only the first node returned
 * for "content" is read, and each of its "item" children that has child nodes becomes one
 * CONFIG_NODE_ENCODE_INFO, with the id attribute as nodeID. Child elements are matched by name:
 * mainCaps and subCaps give resolution and fps pairs, and ae, an, me, mn and sub give per-stream
 * attribute settings. The element rec gives two timing values, and the four Note elements give
 * comma-separated integer lists. Unknown names and whitespace text nodes are ignored.
 */
package com.beldevo.configure.NVMS;

import com.beldevo.network.ServerNVMSHeader;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CONFIG_NODE_ENCODE_INFO
{
	public String nodeID;
	public String name;
	public ArrayList<CONFIG_NODE_ENCODE_CAPS> mainCaps = new ArrayList<CONFIG_NODE_ENCODE_CAPS>();
	public ArrayList<CONFIG_NODE_ENCODE_CAPS> subCaps = new ArrayList<CONFIG_NODE_ENCODE_CAPS>();
	public ArrayList<Integer> mainStreamQualityNote = new ArrayList<Integer>();
	public ArrayList<Integer> subStreamQualityNote = new ArrayList<Integer>();
	public ArrayList<Integer> preRecordTimeNote = new ArrayList<Integer>();
	public ArrayList<Integer> delayedRecordTimeNote = new ArrayList<Integer>();
	/**
	 * Each of these five stays null unless an element of the same name appears; a repeated element
	 * replaces the earlier object.
	 */
	public CONFIG_NODE_ENCODE_ITEM ae = null;
	public CONFIG_NODE_ENCODE_ITEM an = null;
	public CONFIG_NODE_ENCODE_ITEM me = null;
	public CONFIG_NODE_ENCODE_ITEM mn = null;
	public CONFIG_NODE_ENCODE_ITEM sub = null;
	/**
	 * Read from the per and post attributes of rec, defaulting to 0 when absent.
	 */
	public int recPer;
	public int recPost;

	public static ArrayList<CONFIG_NODE_ENCODE_INFO> deserialize(String strMessage)
	{
		ArrayList<CONFIG_NODE_ENCODE_INFO> iEncodeInfoList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
		NodeList iContentNodes = ServerNVMSHeader.GetNodeList(strMessage, "content");
		if (iContentNodes != null)
		{
			// item(0) is null for an empty list, so missing content yields an empty result rather
			// than an error; later content nodes are not read.
			Node iItemNode = iContentNodes.item(0);
			if (iItemNode != null)
			{
				if (iItemNode.hasChildNodes())
				{
					NodeList iItemNodes = iItemNode.getChildNodes();
					for (int i = 0; i < iItemNodes.getLength(); i++)
					{
						Node iNode = iItemNodes.item(i);
						// Text nodes and other child names are skipped, and an item with no
						// children adds nothing to the list.
						if (iNode.getNodeName().equals("item"))
						{
							if (iNode.hasChildNodes())
							{
								CONFIG_NODE_ENCODE_INFO iEncodeInfo = new CONFIG_NODE_ENCODE_INFO();
								Element iNodeElement = (Element) iItemNodes.item(i);
								// The braces are stripped from the id, so {A1B2} becomes A1B2; a
								// missing id attribute gives an empty string because getAttribute
								// returns "" for absent attributes.
								iEncodeInfo.nodeID = iNodeElement.getAttribute("id").replace("{", "").replace("}", "");
								NodeList items = iNode.getChildNodes();
								for (int j = 0; j < items.getLength(); j++)
								{
									Node node = items.item(j);
									String nodeName = node.getNodeName();
									if (nodeName.equals("name"))
									{
										// Requires name to contain text, since an empty element
										// has no first child.
										iEncodeInfo.name = node.getFirstChild().getNodeValue();
									}
									else if (nodeName.equals("mainCaps"))
									{
										NodeList caps;
										if (node.hasChildNodes())
										{
											caps = node.getChildNodes();
											for (int k = 0; k < caps.getLength(); k++)
											{
												Node capNode = caps.item(k);
												if (node.getFirstChild() != null)
												{
													String capName = capNode.getNodeName();
													// Only res children become capabilities, each
													// keeping its text as the resolution and its fps
													// attribute as the frame rate, in document order.
													if (capName.equals("res"))
													{
														CONFIG_NODE_ENCODE_CAPS info = new CONFIG_NODE_ENCODE_CAPS();
														Element capElement = (Element) caps.item(k);
														// Unlike the stream elements below, fps has no
														// default here: an absent attribute gives an empty
														// string and parseInt throws NumberFormatException.
														info.fps = Integer.parseInt(capElement.getAttribute("fps"));
														info.res = capNode.getFirstChild().getNodeValue();
														iEncodeInfo.mainCaps.add(info);
													}
												}
											}
										}
									}
									else if (nodeName.equals("subCaps"))
									{
										NodeList caps;
										// getChildNodes returns an empty list for an empty
										// subCaps, so the loop simply does not run.
										caps = node.getChildNodes();
										for (int k = 0; k < caps.getLength(); k++)
										{
											Node capNode = caps.item(k);
											if (node.getFirstChild() != null)
											{
												String capName = capNode.getNodeName();
												if (capName.equals("res"))
												{
													CONFIG_NODE_ENCODE_CAPS info = new CONFIG_NODE_ENCODE_CAPS();
													Element capElement = (Element) caps.item(k);
													info.fps = Integer.parseInt(capElement.getAttribute("fps"));
													info.res = capNode.getFirstChild().getNodeValue();
													iEncodeInfo.subCaps.add(info);
												}
											}
										}
									}
									else if (nodeName.equals("ae"))
									{
										iEncodeInfo.ae = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										iEncodeInfo.ae.res = iElement.getAttribute("res");
										// An absent fps or QoI attribute reads as "" and is mapped
										// to 0 instead of being parsed, so res="1080P" with no fps
										// leaves the item with fps 0.
										String element = iElement.getAttribute("fps");
										if (element.equals(""))
										{
											iEncodeInfo.ae.fps = 0;
										}
										else
											iEncodeInfo.ae.fps = Integer.parseInt(element);
										element = iElement.getAttribute("QoI");
										if (element.equals(""))
										{
											iEncodeInfo.ae.rate = 0;
										}
										else
										{
											// QoI is stored in the rate field.
											iEncodeInfo.ae.rate = Integer.parseInt(element);
										}
										// Audio is on only for the exact text ON; "on" or a
										// missing attribute gives false.
										iEncodeInfo.ae.audio = iElement.getAttribute("audio").equals("ON");
										// type is copied as is, giving "" when absent and
										// replacing the field default.
										iEncodeInfo.ae.streamType = iElement.getAttribute("type");
									}
									else if (nodeName.equals("an"))
									{
										// The an, mn and me branches repeat the ae steps exactly
										// for their own fields.
										iEncodeInfo.an = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										iEncodeInfo.an.res = iElement.getAttribute("res");
										String element = iElement.getAttribute("fps");
										if (element.equals(""))
										{
											iEncodeInfo.an.fps = 0;
										}
										else
											iEncodeInfo.an.fps = Integer.parseInt(element);
										element = iElement.getAttribute("QoI");
										if (element.equals(""))
										{
											iEncodeInfo.an.rate = 0;
										}
										else
										{
											iEncodeInfo.an.rate = Integer.parseInt(element);
										}
										iEncodeInfo.an.audio = iElement.getAttribute("audio").equals("ON");
										iEncodeInfo.an.streamType = iElement.getAttribute("type");
									}
									else if (nodeName.equals("mn"))
									{
										iEncodeInfo.mn = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										iEncodeInfo.mn.res = iElement.getAttribute("res");
										String element = iElement.getAttribute("fps");
										if (element.equals(""))
										{
											iEncodeInfo.mn.fps = 0;
										}
										else
											iEncodeInfo.mn.fps = Integer.parseInt(element);
										element = iElement.getAttribute("QoI");
										if (element.equals(""))
										{
											iEncodeInfo.mn.rate = 0;
										}
										else
										{
											iEncodeInfo.mn.rate = Integer.parseInt(element);
										}
										iEncodeInfo.mn.audio = iElement.getAttribute("audio").equals("ON");
										iEncodeInfo.mn.streamType = iElement.getAttribute("type");
									}
									else if (nodeName.equals("me"))
									{
										iEncodeInfo.me = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										iEncodeInfo.me.res = iElement.getAttribute("res");
										String element = iElement.getAttribute("fps");
										if (element.equals(""))
										{
											iEncodeInfo.me.fps = 0;
										}
										else
											iEncodeInfo.me.fps = Integer.parseInt(element);
										element = iElement.getAttribute("QoI");
										if (element.equals(""))
										{
											iEncodeInfo.me.rate = 0;
										}
										else
										{
											iEncodeInfo.me.rate = Integer.parseInt(element);
										}
										iEncodeInfo.me.audio = iElement.getAttribute("audio").equals("ON");
										iEncodeInfo.me.streamType = iElement.getAttribute("type");
									}
									else if (nodeName.equals("sub"))
									{
										// Only res, fps and rate are read for sub, so its audio
										// and streamType keep their defaults of false and the
										// empty string.
										iEncodeInfo.sub = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										iEncodeInfo.sub.res = iElement.getAttribute("res");
										String element = iElement.getAttribute("fps");
										if (element.equals(""))
										{
											iEncodeInfo.sub.fps = 0;
										}
										else
											iEncodeInfo.sub.fps = Integer.parseInt(element);
										element = iElement.getAttribute("QoI");
										if (element.equals(""))
										{
											iEncodeInfo.sub.rate = 0;
										}
										else
										{
											iEncodeInfo.sub.rate = Integer.parseInt(element);
										}
									}
									else if (nodeName.equals("mainStreamQualityNote"))
									{
										String qualityNode = node.getFirstChild().getNodeValue();
										// Splitting "1,2,3" gives three parts parsed to 1, 2 and
										// 3, but a space as in "1, 2" or an empty part from "1,,2"
										// makes parseInt throw NumberFormatException. Values are
										// appended, so a repeated element extends the list.
										String[] qualityNodes = qualityNode.split(",");
										for (int k = 0; k < qualityNodes.length; k++)
										{
											iEncodeInfo.mainStreamQualityNote.add(Integer.parseInt(qualityNodes[k]));
										}
									}
									else if (nodeName.equals("subStreamQualityNote"))
									{
										String qualityNode = node.getFirstChild().getNodeValue();
										String[] qualityNodes = qualityNode.split(",");
										for (int k = 0; k < qualityNodes.length; k++)
										{
											iEncodeInfo.subStreamQualityNote.add(Integer.parseInt(qualityNodes[k]));
										}
									}
									else if (nodeName.equals("rec"))
									{
										Element iElement = (Element) items.item(j);
										// per and post follow the same rule as fps: absent means
										// 0, and any other text must be an integer.
										String element = iElement.getAttribute("per");
										if (element.equals(""))
										{
											iEncodeInfo.recPer = 0;
										}
										else
											iEncodeInfo.recPer = Integer.parseInt(element);
										element = iElement.getAttribute("post");
										if (element.equals(""))
										{
											iEncodeInfo.recPost = 0;
										}
										else
											iEncodeInfo.recPost = Integer.parseInt(element);
									}
									else if (nodeName.equals("preRecordTimeNote"))
									{
										// Both record-time lists are parsed like the quality
										// notes, one integer per comma-separated part.
										String preRecordTimeNote = node.getFirstChild().getNodeValue();
										String[] preRecordTimeNotes = preRecordTimeNote.split(",");
										for (int k = 0; k < preRecordTimeNotes.length; k++)
										{
											iEncodeInfo.preRecordTimeNote.add(Integer.parseInt(preRecordTimeNotes[k]));
										}
									}
									else if (nodeName.equals("delayedRecordTimeNote"))
									{
										String delayedRecordTimeNote = node.getFirstChild().getNodeValue();
										String[] delayedRecordTimeNotes = delayedRecordTimeNote.split(",");
										for (int k = 0; k < delayedRecordTimeNotes.length; k++)
										{
											iEncodeInfo.delayedRecordTimeNote.add(Integer.parseInt(delayedRecordTimeNotes[k]));
										}
									}
								}
								// Added after all children are read, so list order matches item
								// order in the document.
								iEncodeInfoList.add(iEncodeInfo);
							}
						}
					}
				}
			}
		}
		// Never null; the list is empty when nothing matched.
		return iEncodeInfoList;
	}
}
