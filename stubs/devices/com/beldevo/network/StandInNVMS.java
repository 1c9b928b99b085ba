package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import standin.Device;
import standin.H264Source;

/**
 * Stands in for a network video recorder of the NVMS protocol (server type 10; the app's
 * ServerNVMS). Every packet is DataHead (8 bytes, flag "1111", iLen; 0 = keep-alive, -1 = one
 * piece of a packet longer than packSize, NetCombineData + piece) + ECMS_PACKCMD (14) + the task
 * extension (ECMS_PACKCMD_EXTEND_TASK, 66) when byExtendInfo is 2 + body, little-endian; a reply
 * carries the command with CMDPROC_TYPE 2 (success) or 3 (failure) in its top 4 bits.
 *
 * The device sends a 64-byte hello, checks the login (0x101, ECMS_NET_LOGIN_INFO) against its own
 * user and password (a wrong one: failure 0x20000023 / 0x20000024, which the app shows as its
 * user-or-password message), answers ready (0x102), and then:
 * - XML requests (0x91B: API_CONFIG_INFO + request XML; the reply the same head + response XML
 *   with <status>success</status> or fail): the channel list with names (queryDevList), a store of
 *   settings that an edit changes and a query reads back (queryBasicCfg / editBasicCfg,
 *   queryTimeCfg / editTimeCfg, queryRecordDistributeInfo / editRecordDistributeInfo,
 *   queryNodeEncodeInfo / editNodeEncodeInfo; an edit that names a setting or channel the store
 *   lacks fails and changes nothing), channel, record, alarm and disk status, network status and
 *   ports, PTZ presets and cruises and their calls (kept in ptzCommands);
 * - live (0x501 / 0x502 with task GUIDs and NET_STREAM_CTRL_INFO): per task H.264 frames of the
 *   asked channel from an H264Source, 5 a second, as 0x20001 packets (STREAM_HEADER_INFO,
 *   FRAME_HEADER_INFO, FRAME_VIDEO_EXTENSION_INFO "H264"); audio (stream type 6): G.711 A-law of a
 *   1 kHz tone;
 * - PTZ moves (0xB01, NET_PTZ_CTRL_INFO, kept in ptzCommands);
 * - record search (0x801: REC_DATA_SEARCH + NET_REC_EVENT_CTRL_INFO; reply RECORD_EVENT_LOG
 *   entries of the records it holds, none when the time has none) and remote playback of them
 *   (0x803 start, 0x807 stop, stream type 7 with the record time in ftRecTime; 0x808 frame
 *   acknowledgements and 0x80B / 0x80D speed are taken and answered).
 * In package com.beldevo.network to use the app's own (package-private) struct classes.
 */
class StandInNVMS extends Device {
	static final int HEADFLAG = 0x31313131;
	static final int WIDTH = 352;
	static final int HEIGHT = 288;
	static final int FPS = 5;
	static final int SUCCESS = 2 << 28;
	static final int FAIL = 3 << 28;
	static final int ERR_NO_USER = 0x20000023;
	static final int ERR_PASSWORD = 0x20000024;

	final String[] channelNames;
	final GUID[] channelIDs;
	final GUID deviceID = GUID.GetRandomGUID();
	/** The disks: {GUID, name, size (GB), status, source}. */
	final Object[][] disks = {
		{ GUID.GetRandomGUID(), "1", "931", "read/write", "local" },
		{ GUID.GetRandomGUID(), "2", "1863", "read", "net" } };
	/** The alarms now active: {kind (alarmIn, motion, ...), channel (0-based), time}. */
	final List<Object[]> alarms = new ArrayList<Object[]>();
	/** The records held: {channel (0-based), start, end (seconds since 1970), RECORD_TYPE bits}. */
	final List<int[]> records = new ArrayList<int[]>();
	/** PTZ calls taken: "move subCmd channel speed" (0xB01) or the XML call's url and content. */
	final List<String> ptzCommands = new ArrayList<String>();
	/** The last frames sent, {channel (1-based), stream type, H.264 bytes}. */
	final java.util.Deque<Object[]> sentFrames = new java.util.ArrayDeque<Object[]>();
	/** Packets longer than this go out in pieces; 0 = never. */
	volatile int packSize = 0;

	/** The settings: <basic>, <time>, <distribute>, <encode>, each <types> and/or <content>. */
	private final Document store;
	/** Device clock minus this machine's, in ms (editTimeCfg sets it). */
	private long clockOffset;
	private int pushID = 0x100;

	StandInNVMS(String user, String password, int httpPort, int port, String... channelNames) {
		super("NVMS", 10, user, password, httpPort, port);
		this.channelNames = channelNames;
		channelIDs = new GUID[channelNames.length];
		StringBuilder encode = new StringBuilder("<encode><content type=\"list\" total=\"" + channelNames.length + "\">");
		for (int i = 0; i < channelNames.length; i++) {
			channelIDs[i] = GUID.GetRandomGUID();
			encode.append("<item id=\"{").append(channelIDs[i].GetGuidString()).append("}\"><name>").append(esc(channelNames[i]))
					.append("</name><mainCaps><res fps=\"25\">1920x1080</res><res fps=\"30\">1280x720</res></mainCaps>")
					.append("<subCaps><res fps=\"25\">704x576</res><res fps=\"25\">352x288</res></subCaps>")
					.append("<mainStreamQualityNote>1024,2048,4096</mainStreamQualityNote><subStreamQualityNote>256,512</subStreamQualityNote>")
					.append("<ae res=\"1920x1080\" fps=\"25\" QoI=\"4096\" audio=\"ON\" type=\"main\"/>")
					.append("<an res=\"1920x1080\" fps=\"25\" QoI=\"2048\" audio=\"ON\" type=\"main\"/>")
					.append("<me res=\"1920x1080\" fps=\"25\" QoI=\"4096\" audio=\"ON\" type=\"main\"/>")
					.append("<mn res=\"1280x720\" fps=\"30\" QoI=\"2048\" audio=\"OFF\" type=\"main\"/>")
					.append("<sub res=\"352x288\" fps=\"25\" QoI=\"256\"/><rec per=\"5\" post=\"30\"/>")
					.append("<preRecordTimeNote>0,5,10,15</preRecordTimeNote><delayedRecordTimeNote>10,30,60,120</delayedRecordTimeNote></item>");
		}
		encode.append("</content></encode>");
		store = parse("<store><basic><types><resolution><enum>1024x768</enum><enum>1280x1024</enum><enum>1920x1080</enum></resolution></types>"
				+ "<content><name>NVMS</name><deviceNumber>1</deviceNumber><videoType>PAL</videoType><resolution>1920x1080</resolution>"
				+ "<bootWizardSwitch>false</bootWizardSwitch><autoLogout>true</autoLogout><autoLogoutWaitTime>60</autoLogoutWaitTime>"
				+ "<language>English</language><recordCoverSwitch>true</recordCoverSwitch><productType>1</productType>"
				+ "<softwareVersion>1.0.0</softwareVersion><hardwareVersion>1.0</hardwareVersion><kenerlVersion>4.9</kenerlVersion>"
				+ "<mcuVersion>1.0</mcuVersion><launchDate>2026-01-01</launchDate><alarmOutCount>1</alarmOutCount></content></basic>"
				+ "<time><types><synchronizeType><enum>manually</enum><enum>NTP</enum></synchronizeType>"
				+ "<dateFormat><enum>year-month-day</enum><enum>month-day-year</enum><enum>day-month-year</enum></dateFormat>"
				+ "<timeFormat><enum>12</enum><enum>24</enum></timeFormat></types>"
				+ "<content><timezoneInfo><timeZone>GMT0BST,M3.5.0/1,M10.5.0</timeZone><daylightSwitch>true</daylightSwitch></timezoneInfo>"
				+ "<synchronizeInfo><type>manually</type><ntpServer>time.windows.com</ntpServer><currentTime></currentTime></synchronizeInfo>"
				+ "<formatInfo><date>year-month-day</date><time>24</time></formatInfo></content></time>"
				+ "<distribute><types><recModeType><enum>auto</enum><enum>manually</enum></recModeType><autoRecModeType>"
				+ "<enum>MOTION</enum><enum>ALARM</enum><enum>MOTION_ALARM</enum><enum>INTENSIVE_MOTION</enum><enum>INTENSIVE_ALARM</enum>"
				+ "<enum>INTENSIVE_MOTION_ALARM</enum></autoRecModeType></types><content><recMode><mode>auto</mode><autoMode>MOTION</autoMode></recMode>"
				+ "<urgencyRecDuration>30</urgencyRecDuration><urgencyRecDurationNote>0,5,10,30,60</urgencyRecDurationNote>"
				+ "<doubleStreamRecSwitch>false</doubleStreamRecSwitch><mainStreamRecDuration>7</mainStreamRecDuration>"
				+ "<loopRecSwitch>true</loopRecSwitch><expiration>30</expiration><expirationNote>1,7,30,60</expirationNote></content></distribute>"
				+ encode + "</store>");
		// a 10-minute schedule record on every channel at each of the 48 full hours before start-up
		long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
		for (long t = hour - 48 * 3600; t < hour; t += 3600) {
			for (int ch = 0; ch < channelNames.length; ch++)
				records.add(new int[] { ch, (int) t, (int) t + 600, RECORD_TYPE.REC_TYPE_SCHEDULE });
		}
		alarms.add(new Object[] { "motion", 0, time(System.currentTimeMillis()) });
	}

	@Override
	protected void serve(Socket socket) throws IOException {
		Connection c = new Connection(socket);
		try {
			c.write(new byte[NET_DEVICE_TYPE_INFO.GetStructSize()]);
			boolean bLogin = false;
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[DataHead.GetStructSize()];
			while (true) {
				in.readFully(head);
				DataHead h = DataHead.deserialize(head, 0);
				if (h.headFlag != HEADFLAG)
					return;
				if (h.iLen <= 0) {
					c.keepAlive();
					continue;
				}
				byte[] packet = new byte[h.iLen];
				in.readFully(packet);
				ECMS_PACKCMD cmd = ECMS_PACKCMD.deserialize(packet, 0);
				ECMS_PACKCMD_EXTEND_TASK task = null;
				int body = ECMS_PACKCMD.GetStructSize();
				if (cmd.byExtendInfo == 2) {
					task = ECMS_PACKCMD_EXTEND_TASK.deserialize(packet, body);
					body += ECMS_PACKCMD_EXTEND_TASK.GetStructSize();
				}
				byte[] b = new byte[packet.length - body];
				System.arraycopy(packet, body, b, 0, b.length);
				int type = cmd.dwCmdType & 0x0FFFFFFF;
				if (!bLogin) {
					if (type != 0x101 || !login(c, cmd, b))
						return;
					bLogin = true;
				} else
					command(c, cmd, type, task, b);
			}
		} finally {
			c.stop();
		}
	}

	boolean login(Connection c, ECMS_PACKCMD cmd, byte[] body) throws IOException {
		// ECMS_NET_LOGIN_INFO: byTestLogin, nodeType, nodeID, destNodeID, username[64], password[64]
		int name = 1 + 4 + 2 * GUID.GetStructSize();
		if (!user.equals(cString(body, name, 64)) || !password.equals(cString(body, name + 64, 64))) {
			c.reply(cmd, FAIL, null, intBody(user.equals(cString(body, name, 64)) ? ERR_PASSWORD : ERR_NO_USER));
			return false;
		}
		// ECMS_LOGIN_SUCCESS_INFO: the client's node id, the device's
		byte[] r = new byte[ECMS_LOGIN_SUCCESS_INFO.GetStructSize()];
		System.arraycopy(GUID.GetRandomGUID().serialize(), 0, r, 0, GUID.GetStructSize());
		System.arraycopy(deviceID.serialize(), 0, r, GUID.GetStructSize(), GUID.GetStructSize());
		c.packSize = packSize;
		c.reply(cmd, SUCCESS, null, r);
		c.startStreams();
		return true;
	}

	void command(Connection c, ECMS_PACKCMD cmd, int type, ECMS_PACKCMD_EXTEND_TASK task, byte[] body) throws IOException {
		switch (type) {
		case 0x102:
			c.reply(cmd, SUCCESS, null, new byte[0]);
			break;
		case 0x91B: {
			// API_CONFIG_INFO (username, url) + the request XML
			String url = cString(body, 64, 64);
			String xml = new String(body, API_CONFIG_INFO.GetStructSize(), body.length - API_CONFIG_INFO.GetStructSize(), StandardCharsets.UTF_8);
			API_CONFIG_INFO head = new API_CONFIG_INFO();
			System.arraycopy(body, 0, head.username, 0, head.username.length);
			System.arraycopy(body, head.username.length, head.strCMD, 0, head.strCMD.length);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(head.serialize());
			out.write(xml(url, parse(xml).getDocumentElement()).getBytes(StandardCharsets.UTF_8));
			c.reply(cmd, SUCCESS, null, out.toByteArray());
			break;
		}
		case 0x501:
		case 0x502:
		case 0x803:
		case 0x807: {
			// [REC_DATA_SEARCH for playback +] NET_STREAM_CTRL_INFO: byPlayAudio, streamType, chNO, node id, byReserve
			int p = (type == 0x803 || type == 0x807) ? REC_DATA_SEARCH.GetStructSize() : 0;
			int streamType = ServerTool.le_byteArray2int(body, p + 1);
			int ch = channel(GUID.deserialize(body, p + 9));
			if (type == 0x502 || type == 0x807)
				c.stopTask(task.taskguid);
			else if (ch < 0) {
				c.reply(cmd, FAIL, task, intBody(0));
				break;
			} else if (type == 0x803)
				c.startTask(task, 7, ch, ServerTool.le_byteArray2int(body, 0) * 1000L, ServerTool.le_byteArray2int(body, 4) * 1000L);
			else
				c.startTask(task, streamType, ch, 0, 0);
			c.reply(cmd, SUCCESS, task, new byte[0]);
			break;
		}
		case 0x808:
			break;
		case 0x80B:
		case 0x80D:
			c.reply(cmd, SUCCESS, task, new byte[0]);
			break;
		case 0x801:
			c.reply(cmd, SUCCESS, null, search(body));
			break;
		case 0xB01: {
			// NET_PTZ_CTRL_INFO: dwSubCmdType, chID, dwParam, dwSpeed, chNO
			synchronized (ptzCommands) {
				ptzCommands.add("move " + ServerTool.le_byteArray2int(body, 0) + " " + (channel(GUID.deserialize(body, 4)) + 1) + " "
						+ ServerTool.le_byteArray2int(body, 24));
			}
			c.reply(cmd, SUCCESS, task, new byte[0]);
			break;
		}
		default:
			if (cmd.byHasReply != 0)
				c.reply(cmd, FAIL, task, intBody(0));
		}
	}

	/** REC_DATA_SEARCH + NET_REC_EVENT_CTRL_INFO in; a RECORD_EVENT_LOG of each held record of the channel in the time and types asked. */
	byte[] search(byte[] request) throws IOException {
		int start = ServerTool.le_byteArray2int(request, 0);
		int end = ServerTool.le_byteArray2int(request, 4);
		int mask = ServerTool.le_byteArray2int(request, 9);
		int ch = channel(GUID.deserialize(request, REC_DATA_SEARCH.GetStructSize() + 1));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] log = new byte[RECORD_EVENT_LOG.GetStructSize()];
		for (int[] r : records) {
			if (r[0] != ch || r[2] <= start || r[1] >= end || (r[3] & mask) == 0)
				continue;
			ServerTool.le_int2byteArray(r[3], log, 0);
			System.arraycopy(channelIDs[ch].serialize(), 0, log, 4, GUID.GetStructSize());
			ServerTool.le_int2byteArray(r[1], log, 20);
			ServerTool.le_int2byteArray(r[2], log, 24);
			out.write(log);
		}
		return out.toByteArray();
	}

	int channel(GUID id) {
		for (int i = 0; i < channelIDs.length; i++) {
			if (channelIDs[i].equals(id))
				return i;
		}
		return -1;
	}

	static String cString(byte[] b, int offset, int len) {
		int end = offset;
		while (end < offset + len && end < b.length && b[end] != 0)
			end++;
		return new String(b, offset, end - offset, StandardCharsets.UTF_8);
	}

	static byte[] intBody(int value) {
		byte[] b = new byte[4];
		ServerTool.le_int2byteArray(value, b, 0);
		return b;
	}

	// ---- XML: the requests by url, the store

	synchronized String xml(String url, Element request) {
		Element condition = child(request, "condition");
		Element content = child(request, "content");
		if (url.startsWith("edit")) {
			String part = url.equals("editBasicCfg") ? "basic" : url.equals("editTimeCfg") ? "time"
					: url.equals("editRecordDistributeInfo") ? "distribute" : url.equals("editNodeEncodeInfo") ? "encode" : null;
			if (part == null || content == null)
				return response(false, "");
			Element stored = child(child(store.getDocumentElement(), part), "content");
			Element merged = (Element) stored.cloneNode(true);
			if (!merge(merged, content))
				return response(false, "");
			if (part.equals("time"))
				setClock(merged);
			stored.getParentNode().replaceChild(merged, stored);
			return response(true, "");
		}
		StringBuilder s = new StringBuilder();
		if (url.equals("queryBasicCfg") || url.equals("queryRecordDistributeInfo")) {
			for (Node n = child(store.getDocumentElement(), url.equals("queryBasicCfg") ? "basic" : "distribute").getFirstChild(); n != null; n = n.getNextSibling())
				s.append(toXml(n));
		} else if (url.equals("queryTimeCfg")) {
			Element time = (Element) child(store.getDocumentElement(), "time").cloneNode(true);
			Element timeContent = child(time, "content");
			child(child(timeContent, "synchronizeInfo"), "currentTime").setTextContent(
					new SimpleDateFormat(datePattern(text(child(timeContent, "formatInfo"), "date")), Locale.US)
							.format(new Date(System.currentTimeMillis() + clockOffset)));
			s.append(toXml(child(time, "types"))).append(toXml(timeContent));
		} else if (url.equals("queryNodeEncodeInfo")) {
			// all channels, or the one of <condition><chlId>
			String id = condition == null ? null : text(condition, "chlId");
			s.append("<content type=\"list\">");
			for (Element item : children(child(child(store.getDocumentElement(), "encode"), "content"))) {
				if (id == null || sameID(item.getAttribute("id"), id))
					s.append(toXml(item));
			}
			s.append("</content>");
		} else if (url.equals("queryDevList")) {
			s.append("<content type=\"list\" total=\"" + channelNames.length + "\">");
			for (int i = 0; i < channelNames.length; i++)
				s.append(item(i)).append("<name>").append(esc(channelNames[i])).append("</name><ip>127.0.0.1</ip></item>");
			s.append("</content>");
		} else if (url.equals("queryChlStatus")) {
			s.append("<content type=\"list\" total=\"" + channelNames.length + "\">");
			for (int i = 0; i < channelNames.length; i++)
				s.append(item(i)).append("<name>").append(esc(channelNames[i])).append("</name><online>true</online><motionStatus>")
						.append(alarm("motion", i) ? "alarming" : "noAlarming").append("</motionStatus><recStatus>recording</recStatus></item>");
			s.append("</content>");
		} else if (url.equals("queryRecStatus")) {
			// the timing record settings (mn) of each channel
			s.append("<content type=\"list\" total=\"" + channelNames.length + "\">");
			List<Element> items = children(child(child(store.getDocumentElement(), "encode"), "content"));
			for (int i = 0; i < channelNames.length; i++) {
				Element mn = child(items.get(i), "mn");
				s.append(item(i)).append("<name>").append(esc(channelNames[i])).append("</name><recStatus>on</recStatus>")
						.append("<recTypes><item>schedule</item><item>motion</item></recTypes><frameRate>").append(mn.getAttribute("fps"))
						.append("</frameRate><quality>").append(mn.getAttribute("QoI")).append("</quality><resolution>")
						.append(mn.getAttribute("res")).append("</resolution></item>");
			}
			s.append("</content>");
		} else if (url.equals("queryAlarmStatus")) {
			s.append("<content>");
			for (String kind : new String[] { "alarmIn", "alarmOut", "motion", "abnormals" }) {
				s.append("<").append(kind).append(">");
				for (Object[] a : alarms) {
					if (!a[0].equals(kind))
						continue;
					int ch = (Integer) a[1];
					s.append("<item><sourceChl id=\"{").append(channelIDs[ch].GetGuidString()).append("}\">").append(esc(channelNames[ch]))
							.append("</sourceChl><alarmTime>").append(a[2]).append("</alarmTime><triggerRecChls>").append(item(ch))
							.append(esc(channelNames[ch])).append("</item></triggerRecChls><snapSwitch>false</snapSwitch><buzzerSwitch>true</buzzerSwitch>")
							.append("<popVideoSwitch>false</popVideoSwitch><popMsgSwitch>true</popMsgSwitch><emailSwitch>false</emailSwitch></item>");
				}
				s.append("</").append(kind).append(">");
			}
			s.append("</content>");
		} else if (url.equals("queryDiskStatus") || url.equals("queryStorageDevInfo")) {
			s.append("<content type=\"list\" total=\"" + disks.length + "\">");
			for (Object[] d : disks)
				s.append("<item id=\"{").append(((GUID) d[0]).GetGuidString()).append("}\"><name>").append(d[1]).append("</name><size>")
						.append(d[2]).append("</size><status>").append(d[3]).append("</status></item>");
			s.append("</content>");
		} else if (url.equals("queryDiskDetailInfo")) {
			String id = condition == null ? "" : text(condition, "diskId");
			for (Object[] d : disks) {
				if (sameID(((GUID) d[0]).GetGuidString(), id))
					s.append("<content id=\"{").append(((GUID) d[0]).GetGuidString()).append("}\"><source>").append(d[4]).append("</source></content>");
			}
			if (s.length() == 0)
				return response(false, "");
		} else if (url.equals("queryNetStatus")) {
			s.append("<content><netstatus>online</netstatus><IP>127.0.0.1</IP><subMask>255.0.0.0</subMask><gateway>127.0.0.1</gateway>")
					.append("<MAC>00:18:AE:00:00:0A</MAC><DHCP>disabled</DHCP><DNS1>127.0.0.1</DNS1><DNS2>127.0.0.1</DNS2><PPPoE>disabled</PPPoE>")
					.append("<totalBandwidth>100</totalBandwidth><remainBandwidth>90</remainBandwidth><sendTotalBandwidth>100</sendTotalBandwidth>")
					.append("<sendRemainBandwidth>80</sendRemainBandwidth></content>");
		} else if (url.equals("queryNetPortCfg")) {
			s.append("<content><httpPort>" + getHttpPort() + "</httpPort><serverPort>" + getPort() + "</serverPort><rtspPort>554</rtspPort></content>");
		} else if (url.equals("queryChlPresetList") || url.equals("queryChlCruiseList")) {
			int ch = condition == null ? -1 : channelByText(text(condition, "chlId"));
			if (ch < 0)
				return response(false, "");
			String list = url.equals("queryChlPresetList") ? "presets" : "cruises";
			s.append("<content><chl id=\"{").append(channelIDs[ch].GetGuidString()).append("}\">").append(esc(channelNames[ch]))
					.append("</chl><").append(list).append(">");
			for (int i = 1; i <= (list.equals("presets") ? 2 : 1); i++)
				s.append("<item index=\"" + i + "\">").append(list.equals("presets") ? "Preset" : "Cruise").append(i).append("</item>");
			s.append("</").append(list).append("></content>");
		} else if (url.equals("goToPtzPreset") || url.equals("runPtzCruise") || url.equals("stopPtzCruise")) {
			synchronized (ptzCommands) {
				ptzCommands.add(url + " " + (content == null ? "" : toXml(content)));
			}
		} else
			return response(false, "");
		return response(true, s.toString());
	}

	/** The stored text of the first setting of this name in a part of the store (basic, time, distribute, encode). */
	synchronized String setting(String part, String name) {
		org.w3c.dom.NodeList l = child(child(store.getDocumentElement(), part), "content").getElementsByTagName(name);
		return l.getLength() == 0 ? null : l.item(0).getTextContent();
	}

	static String response(boolean bSuccess, String inner) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><status>" + (bSuccess ? "success" : "fail") + "</status>" + inner + "</response>";
	}

	String item(int ch) {
		return "<item id=\"{" + channelIDs[ch].GetGuidString() + "}\">";
	}

	boolean alarm(String kind, int ch) {
		for (Object[] a : alarms) {
			if (a[0].equals(kind) && (Integer) a[1] == ch)
				return true;
		}
		return false;
	}

	int channelByText(String id) {
		for (int i = 0; i < channelIDs.length; i++) {
			if (sameID(channelIDs[i].GetGuidString(), id))
				return i;
		}
		return -1;
	}

	static boolean sameID(String a, String b) {
		return b != null && a.replace("{", "").replace("}", "").equalsIgnoreCase(b.replace("{", "").replace("}", "").trim());
	}

	/** Copies the edit's elements (their text, and the attributes the stored one has) into the stored ones of the same name (items by id); false when one is not in the store. */
	static boolean merge(Element stored, Element edit) {
		for (Element e : children(edit)) {
			Element s = null;
			for (Element c : children(stored)) {
				if (c.getTagName().equals(e.getTagName()) && (!e.hasAttribute("id") || sameID(c.getAttribute("id"), e.getAttribute("id"))))
					s = c;
			}
			if (s == null)
				return false;
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				if (s.hasAttribute(attributes.item(i).getNodeName()) && !attributes.item(i).getNodeName().equals("id"))
					s.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			if (!children(e).isEmpty()) {
				if (!merge(s, e))
					return false;
			} else if (e.getTextContent().length() > 0 || !e.hasAttributes())
				s.setTextContent(e.getTextContent());
		}
		return true;
	}

	/** The edited current time (in the display form of the edit's date and time format) sets the device clock. */
	void setClock(Element time) {
		String current = text(child(time, "synchronizeInfo"), "currentTime").trim();
		String pattern = datePattern(text(child(time, "formatInfo"), "date"));
		for (String p : new String[] { pattern, pattern.replace("HH", "hh") + " a" }) {
			try {
				clockOffset = new SimpleDateFormat(p).parse(current).getTime() - System.currentTimeMillis();
				return;
			} catch (java.text.ParseException e) {
			}
		}
	}

	static String datePattern(String dateFormat) {
		return dateFormat.equals("month-day-year") ? "MM/dd/yyyy HH:mm:ss" : dateFormat.equals("day-month-year") ? "dd/MM/yyyy HH:mm:ss" : "yyyy/MM/dd HH:mm:ss";
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Document parse(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new java.io.StringReader(xml)));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	static String toXml(Node n) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(n), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				list.add((Element) n);
		}
		return list;
	}

	static Element child(Element e, String name) {
		for (Element c : children(e)) {
			if (c.getTagName().equals(name))
				return c;
		}
		return null;
	}

	static String text(Element e, String name) {
		Element c = e == null ? null : child(e, name);
		return c == null ? "" : c.getTextContent();
	}

	// ---- one connection of the app

	/** A stream task: live video (stream type 1/2), audio (6) or playback (7) of a channel. */
	static class Task {
		ECMS_PACKCMD_EXTEND_TASK task;
		int streamType;
		int channel;
		H264Source video;
		long position;
		long end;
		long samples;
	}

	class Connection {
		final Socket socket;
		final OutputStream out;
		final Map<GUID, Task> tasks = new LinkedHashMap<GUID, Task>();
		Thread streams;
		int frameIndex;
		int dataID;
		int packSize;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void write(byte[] data) throws IOException {
			out.write(data);
			out.flush();
		}

		void keepAlive() throws IOException {
			DataHead h = new DataHead();
			h.headFlag = HEADFLAG;
			h.iLen = 0;
			write(h.serialize());
		}

		void reply(ECMS_PACKCMD request, int procType, ECMS_PACKCMD_EXTEND_TASK task, byte[] body) throws IOException {
			send(request.dwCmdID, procType | (request.dwCmdType & 0x0FFFFFFF), task, body);
		}

		/** Command (+ task) + body, whole or in pieces of packSize. */
		synchronized void send(int cmdID, int cmdType, ECMS_PACKCMD_EXTEND_TASK task, byte[] body) throws IOException {
			ECMS_PACKCMD c = new ECMS_PACKCMD();
			c.byExtendInfo = (byte) (task == null ? 0 : 2);
			c.dwCmdID = cmdID;
			c.dwCmdType = cmdType;
			c.dwDataLen = body.length;
			ByteArrayOutputStream whole = new ByteArrayOutputStream();
			whole.write(c.serialize());
			if (task != null)
				whole.write(task.serialize());
			whole.write(body);
			byte[] w = whole.toByteArray();
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			DataHead h = new DataHead();
			h.headFlag = HEADFLAG;
			if (packSize <= 0 || w.length <= packSize) {
				h.iLen = w.length;
				p.write(h.serialize());
				p.write(w);
			} else {
				int total = (w.length + packSize - 1) / packSize;
				dataID++;
				for (int i = 0; i < total; i++) {
					int len = Math.min(packSize, w.length - i * packSize);
					h = new DataHead();
					h.headFlag = HEADFLAG;
					h.iLen = -1;
					p.write(h.serialize());
					byte[] combine = new byte[NetCombineData.GetStructSize()];
					int[] values = { dataID, total, w.length, i + 1, len, 0 };	// dwDataID .. dwDataType
					for (int k = 0; k < values.length; k++)
						ServerTool.le_int2byteArray(values[k], combine, 4 * k);
					p.write(combine);
					p.write(w, i * packSize, len);
				}
			}
			write(p.toByteArray());
		}

		synchronized void startTask(ECMS_PACKCMD_EXTEND_TASK task, int streamType, int channel, long start, long end) {
			Task t = new Task();
			t.task = task;
			t.task.isStart = 5;
			t.streamType = streamType;
			t.channel = channel;
			if (streamType != 6)
				t.video = new H264Source(WIDTH, HEIGHT, channel + 1);
			t.position = start;
			t.end = end;
			if (streamType == 7) {
				// from the first held record of the channel that ends after the asked start
				long first = Long.MAX_VALUE;
				for (int[] r : records) {
					if (r[0] == channel && r[2] * 1000L > start && r[1] * 1000L < end)
						first = Math.min(first, Math.max(start, r[1] * 1000L));
				}
				t.position = first;
			}
			tasks.put(task.taskguid, t);
		}

		synchronized void stopTask(GUID taskguid) {
			tasks.remove(taskguid);
		}

		void startStreams() {
			streams = new Thread(name + " streams") {
				public void run() {
					try {
						while (!socket.isClosed()) {
							List<Task> list;
							synchronized (Connection.this) {
								list = new ArrayList<Task>(tasks.values());
							}
							for (Task t : list)
								sendFrame(t);
							Thread.sleep(1000 / FPS);
						}
					} catch (IOException e) {
					} catch (InterruptedException e) {
					}
				}
			};
			streams.setDaemon(true);
			streams.start();
		}

		void stop() {
			Thread t = streams;
			if (t != null)
				t.interrupt();
		}

		/** One frame of the task: video (FRAME_VIDEO_EXTENSION_INFO) or A-law audio (FRAME_AUDIO_EXTENSION_INFO). */
		void sendFrame(Task t) throws IOException {
			long now = System.currentTimeMillis();
			long recTime = 0;
			if (t.streamType == 7) {
				// playback: the frame at the record position; past a record's end on to the next one
				// (a record's last frame is stamped with its end time)
				int[] rec = null;
				for (int[] r : records) {
					if (r[0] == t.channel && r[2] * 1000L >= t.position && (rec == null || r[1] < rec[1]))
						rec = r;
				}
				if (rec == null || t.position > t.end) {
					stopTask(t.task.taskguid);
					return;
				}
				t.position = Math.max(t.position, rec[1] * 1000L);
				recTime = t.position;
				t.position += 1000 / FPS;
			}
			byte[] ext;
			byte[] data;
			boolean bKey = false;
			if (t.streamType == 6) {
				ext = new byte[FRAME_AUDIO_EXTENSION_INFO.GetStructSize()];
				ServerTool.le_short2byteArray((short) 1, ext, 0);	// G.711
				int samples = 8000 / FPS;
				byte[] pcm = new byte[samples * 2];
				for (int i = 0; i < samples; i++) {
					short v = (short) (8000 * Math.sin(2 * Math.PI * 1000 * (t.samples + i) / 8000.0));
					pcm[2 * i] = (byte) v;
					pcm[2 * i + 1] = (byte) (v >> 8);
				}
				t.samples += samples;
				data = new IPCameraAudioCodec().EncodeOneAudio(pcm, pcm.length);
			} else {
				data = t.video.nextFrame();
				bKey = t.video.lastWasKeyFrame();
				ext = new byte[FRAME_VIDEO_EXTENSION_INFO.GetStructSize()];
				System.arraycopy("H264".getBytes(StandardCharsets.ISO_8859_1), 0, ext, 0, 4);
				ServerTool.le_short2byteArray((short) WIDTH, ext, 4);
				ServerTool.le_short2byteArray((short) HEIGHT, ext, 6);
				synchronized (sentFrames) {
					sentFrames.addLast(new Object[] { t.channel + 1, t.streamType, data });
					if (sentFrames.size() > 100)
						sentFrames.removeFirst();
				}
			}
			// STREAM_HEADER_INFO + FRAME_HEADER_INFO + extension + frame
			byte[] b = new byte[STREAM_HEADER_INFO.GetStructSize() + FRAME_HEADER_INFO.GetStructSize() + ext.length + data.length];
			b[0] = (byte) t.streamType;
			System.arraycopy(channelIDs[t.channel].serialize(), 0, b, 1, GUID.GetStructSize());
			b[17] = (byte) (bKey ? 1 : 0);
			ServerTool.le_int2byteArray(frameIndex++, b, 18);
			System.arraycopy(fileTime(recTime), 0, b, 22, FILETIME.GetStructSize());
			int f = STREAM_HEADER_INFO.GetStructSize();
			b[f] = (byte) (t.streamType == 6 ? 1 : 0);		// NVMS_FRAME_TYPE: video 0, audio 1
			b[f + 1] = (byte) ext.length;
			ServerTool.le_int2byteArray(data.length, b, f + 2);
			System.arraycopy(fileTime(recTime != 0 ? recTime : now), 0, b, f + 6, FILETIME.GetStructSize());
			System.arraycopy(fileTime(now), 0, b, f + 14, FILETIME.GetStructSize());
			System.arraycopy(ext, 0, b, f + FRAME_HEADER_INFO.GetStructSize(), ext.length);
			System.arraycopy(data, 0, b, f + FRAME_HEADER_INFO.GetStructSize() + ext.length, data.length);
			send(pushID++, 0x20001, t.task, b);
		}
	}

	static byte[] fileTime(long ms) throws IOException {
		FILETIME t = new FILETIME();
		t.SetTime(ms);
		return t.serialize();
	}
}
