package com.beldevo.network;

import com.beldevo.configure.CombinedData;
import com.beldevo.configure.NCFG_BLOCK_HEAD;
import com.beldevo.configure.NCFG_INFO_CRUISE_HEAD;
import com.beldevo.configure.NCFG_INFO_SHORT_NAME;
import com.beldevo.configure.NCFG_INFO_USER;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.configure.PTZ_CURISE_POINT;
import com.beldevo.configure.PTZ_PRESET;
import com.beldevo.server.ServerTool;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.H264Source;

/**
 * Stands in for a DVR of the third protocol generation (server type 6, also announced as 9; the
 * app's ServerDVR3): the NET_DEVICE_TYPE_INFO hello, login (257, DVR3LoginStruct) answered with
 * 65537 + DVR3NET_LOGIN_SUCCESS_REPLY (channel count, all rights, push support, MAC
 * 00-18-AE-00-00-06) or 65538 + code 2 (wrong user or password), live (513/514/515 with
 * DVR3NET_LIVESTREAM_CTRL_INFO, 516 key frame) with G.711
 * A-law of a 1 kHz tone on the channel whose audio is asked for, PTZ commands (1794, kept in
 * ptzCommands), talk on/off (2817/2819), a store of configure items (enter 1025, query
 * 1027/1029, save 1028; filled at start: presets and cruises of every channel, device id, name
 * and video format, and the items of the settings pages: record schedules, sensors, motion, video
 * loss, alarm outputs, other alarms, serial-port PTZ, the user accounts, which the login
 * checks, and those of the Basic, Live, Record and Network pages with their abilities), the cruise preview (1800, kept in previews), the e-mail test (3844, mailTest), record search
 * (1281) and remote playback (1282 play, 1283/1284 pause/resume, 1285/1286 speed forward/back,
 * 1287 stop, 1292 last stream error) of the records it holds (records: ten minutes from 08:MM and
 * 20:MM of yesterday and today on channel MM+1, the 20:MM ones motion records, the only ones an
 * event search finds; and on every channel the one it has been recording since it started),
 * alarms pushed with pushAlarm(), its network state (1543: its ports and netAddresses), the users
 * logged in (1539), the manual alarm (531 on / 532 off: the outputs of the mask in alarmOut, of its
 * four; item 1541 the device's address), and the channels' stream settings (4608 asks, answered
 * 4609 with the main stream, the sub-stream's resolutions and its current settings; 4864 sets the
 * sub-stream, answered 4865). What it is asked for (live channels and streams, PTZ, talk, sub-stream
 * settings) it prints as it comes.
 */
class StandInDVR3 extends StandInDVR {
	/** Item id -> {num, subLen, body}. */
	final Map<Integer, Object[]> items = new TreeMap<Integer, Object[]>();
	final List<NET_PTZ_CTRL> ptzCommands = new ArrayList<NET_PTZ_CTRL>();
	/** Cruise previews asked for: channel, then the cruise head and its points. */
	final List<byte[]> previews = new ArrayList<byte[]>();
	private final List<Connection> connections = new ArrayList<Connection>();
	/** Video packets longer than this go out in "PACK" pieces; 0 = never. */
	volatile int packSize = 0;
	/** The records it holds: {channel (0-based), start, end (seconds since 1970; 0: still recording), 1 schedule or 2 motion}. */
	final List<int[]> records = new ArrayList<int[]>();
	final Map<Connection, Playback> playbacks = new java.util.HashMap<Connection, Playback>();
	/** Each channel's current sub-stream {resolution, frame rate, bit rate}, as last set by 4864. */
	final Map<Integer, Object[]> subStreams = new TreeMap<Integer, Object[]>();
	/** The sub-stream's resolutions (largest first) and their top frame rate; the main stream's resolution. */
	static final String[] SUB_RESOLUTIONS = { "704X576", "352X288" };
	static final int MAX_RATE = 25;
	static final String MAIN_RESOLUTION = "1280X720";
	/** The channels each connection asked for in the main stream (the others come in the sub-stream). */
	final Map<Connection, Long> mainStreams = new java.util.concurrent.ConcurrentHashMap<Connection, Long>();
	int talkBytes;
	/** The user each connection logged in as. */
	private final Map<Connection, String> userNames = new java.util.HashMap<Connection, String>();
	/** IP, subnet mask, gateway, first and second DNS of the network state. */
	final String[] netAddresses = { "127.0.0.1", "255.0.0.0", "127.0.0.254", "127.0.0.53", "127.0.0.54" };
	/** The alarm outputs switched on by the manual alarm, a bit an output. */
	volatile long alarmOut;

	StandInDVR3(int type, String user, String password, int httpPort, int port, int channelCount) {
		super("DVR3", type, user, password, httpPort, port, channelCount);
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE) - 1, 0, 0, 0);
		for (int d = 0; d < 2; d++, day.add(java.util.Calendar.DATE, 1)) {
			for (int hour : new int[] { 8, 20 }) {
				for (int ch = 0; ch < channelCount; ch++) {
					int start = (int) (day.getTimeInMillis() / 1000) + hour * 3600 + ch * 60;
					records.add(new int[] { ch, start, start + 600, hour == 8 ? 1 : 2 });
				}
			}
		}
		// and what it has been recording on every channel since it started
		for (int ch = 0; ch < channelCount; ch++)
			records.add(new int[] { ch, (int) (System.currentTimeMillis() / 1000), 0, 1 });
		for (int ch = 0; ch < channelCount; ch++) {
			byte[] presets = new byte[2 * PTZ_PRESET.GetSize()];
			for (int i = 0; i < 2; i++) {
				ServerTool.le_int2byteArray(1, presets, PTZ_PRESET.GetSize() * i);
				ServerTool.le_int2byteArray(i + 1, presets, PTZ_PRESET.GetSize() * i + 4);
				putString("Preset" + (i + 1), presets, PTZ_PRESET.GetSize() * i + 8);
			}
			putItem(63488 + ch, 2, PTZ_PRESET.GetSize(), presets);
			// one cruise: its head, then its two points
			byte[] cruise = new byte[NCFG_INFO_CRUISE_HEAD.GetSize() + 2 * PTZ_CURISE_POINT.GetSize()];
			ServerTool.le_int2byteArray(1, cruise, 0);
			ServerTool.le_int2byteArray(2, cruise, 4);
			ServerTool.le_int2byteArray(NCFG_INFO_CRUISE_HEAD.GetSize(), cruise, 8);
			putString("Cruise1", cruise, 12);
			for (int i = 0; i < 2; i++) {
				int p = NCFG_INFO_CRUISE_HEAD.GetSize() + PTZ_CURISE_POINT.GetSize() * i;
				ServerTool.le_int2byteArray(i + 1, cruise, p);
				ServerTool.le_int2byteArray(4, cruise, p + 4);
				ServerTool.le_int2byteArray(5, cruise, p + 8);
			}
			putItem(63552 + ch, 1, NCFG_INFO_CRUISE_HEAD.GetSize(), cruise);
			subStreams.put(ch, new Object[] { "352X288", 6, 256 });
		}
		putItem(64513, 1, 4, intBody(32));			// longest device name
		putItem(258, 1, 4, intBody(1));				// device id
		byte[] deviceName = new byte[NCFG_INFO_SHORT_NAME.GetSize()];
		putString("DVR3", deviceName, 0);
		putItem(259, 1, NCFG_INFO_SHORT_NAME.GetSize(), deviceName);
		putItem(260, 1, 4, intBody(1));				// video format

		// record schedules (ScheduleConfigure): a week of hour bits a channel; schedule all day
		int[] allDay = new int[7 * channelCount];
		java.util.Arrays.fill(allDay, 0xFFFFFF);
		putInts(0x0306, 7 * 4, allDay);
		putInts(0x0307, 7 * 4, new int[7 * channelCount]);
		putInts(0x0308, 7 * 4, new int[7 * channelCount]);
		// alarms (AlarmConfigure): sensors (one a channel) on and named, motion off at
		// sensitivity 4 held 10 s, four named alarm outputs, a disk warning at 256 MB; no triggers
		putInts(0x0501, 4, repeat(1, channelCount));
		putItem(0x0503, channelCount, NCFG_INFO_SHORT_NAME.GetSize(), names("Sensor", channelCount));
		putItem(0x0703, 4, NCFG_INFO_SHORT_NAME.GetSize(), names("AlarmOut", 4));
		putInts(0x0605, 16, new int[] { 0, 0x7F000001, 0x7F0000FE, 0xFF000000 });	// NETWORK_ADDR_INFO: static 127.0.0.1
		putInts(0x0704, 4, new int[] { 10 });
		putInts(0x0801, 4, repeat(0, channelCount));
		putInts(0x0802, 4, repeat(4, channelCount));
		putInts(0x0804, 4, repeat(10, channelCount));
		putInts(0x0A01, 4, new int[] { 256 });
		for (int group : new int[] { 0x0500, 0x0800, 0x0900, 0x0A00 }) {
			for (int trigger = 0x10; trigger <= 0x15; trigger++)
				putInts(group + trigger, 4, new int[group == 0x0A00 ? 4 : channelCount]);
		}
		// serial-port PTZ (PTZConfigure): on, address = channel number, 9600 bit/s, PELCO-D
		int[] address = new int[channelCount];
		for (int ch = 0; ch < channelCount; ch++)
			address[ch] = ch + 1;
		putInts(0x0B01, 4, repeat(1, channelCount));
		putInts(0x0B02, 4, address);
		putInts(0x0B03, 4, repeat(9600, channelCount));
		putInts(0x0B04, 4, repeat(1, channelCount));
		// user accounts (UserConfigure): the administrator the device was made with
		NCFG_INFO_USER admin = new NCFG_INFO_USER();
		admin.authority = 0x7FFF;
		putString(user, admin.name, 0);
		putString(password, admin.password, 0);
		byte[] users = new byte[NCFG_INFO_USER.GetSize()];
		CombinedData.combinedNcfgInfoUser(admin, users, 0);
		putItem(0x0C01, 1, NCFG_INFO_USER.GetSize(), users);

		// basic (BasicConfigure): NTSC and PAL, up to 10 clients, CVBS / VGA 800*600 / VGA 1024*768 /
		// HDMI out; password check on, date format 1, 24 hours, time zone 14 (GMT), no time sync,
		// time shown (OSD_INFO: bEnable, x, y), screen saver 60 s, VGA 1024*768, 5 clients
		putItem(64527, 1, 4, intBody(3));
		putItem(64531, 1, 4, intBody(10));
		putItem(64535, 1, 4, intBody(0x99));
		int[][] basic = { { 261, 1 }, { 266, 1 }, { 267, 2 }, { 269, 14 }, { 270, 0 }, { 274, 60 }, { 276, 16 }, { 280, 5 } };
		for (int[] item : basic)
			putItem(item[0], 1, 4, intBody(item[1]));
		putInts(272, 12, new int[] { 1, 0, 0 });
		// live (LiveConfigure): names of up to 32 bytes, each channel named and its name shown
		putItem(64516, 1, 4, intBody(32));
		putItem(0x0201, channelCount, NCFG_INFO_SHORT_NAME.GetSize(), names("Camera", channelCount));
		putInts(0x0202, 4, repeat(1, channelCount));
		// record (RecordConfigure): pre-record up to 30 s; NCFG_INFO_SUPPORT_FRAME_RATE: CIF and
		// D1, 100 (PAL) / 120 (NTSC) CIF frames a channel and that times the channels in all, 25 /
		// 30 fps by default at CIF; qualities 1-6, encode modes VBR|CBR, bit rates (each list
		// ending with its default); the five-column table; every channel D1 at 25 fps, VBR,
		// 1024 kbps, quality 4, no D1 frame-rate limit (NCFG_INFO_ENCODE_SPEC_FRAME_RATE);
		// recycling, recording with audio, 5 s before and 30 s after an alarm, kept 30 days; the
		// time and the camera name shown (OSD_INFO a channel)
		putItem(64538, 1, 4, intBody(30));
		putInts(64539, 32, new int[] { 2 | 8, 100, 120, 100 * channelCount, 120 * channelCount, 25, 30, 2 });
		putInts(64540, 4, new int[] { 1, 2, 3, 4, 5, 6, 4 });
		putInts(64541, 4, new int[] { 3, 1 });
		putInts(64542, 4, new int[] { 512, 768, 1024, 1536, 2048, 1024 });
		putItem(64561, 1, 4, intBody(1));
		putItem(1025, channelCount, 12, encodeInfos(8, 1, 1024, 4, 25));
		putItem(1033, 1, 12, new byte[12]);
		putItem(275, 1, 4, intBody(1));
		putInts(769, 4, repeat(1, channelCount));
		putInts(770, 4, repeat(5, channelCount));
		putInts(771, 4, repeat(30, channelCount));
		putInts(772, 4, repeat(30 * 24 * 3600, channelCount));
		putInts(773, 4, repeat(1, channelCount));
		int[] timeOSD = new int[3 * channelCount], nameOSD = new int[3 * channelCount];
		for (int ch = 0; ch < channelCount; ch++) {
			System.arraycopy(new int[] { 1, 400, 16 }, 0, timeOSD, 3 * ch, 3);
			System.arraycopy(new int[] { 1, 16, 16 }, 0, nameOSD, 3 * ch, 3);
		}
		putInts(529, 12, timeOSD);
		putInts(530, 12, nameOSD);
		// network (NetworkConfigure): the sub-stream's abilities in the same forms (QCIF and CIF, up
		// to 25 / 30 fps) and each channel's sub-stream, CIF at 6 fps, VBR, 256 kbps, quality 3;
		// e-mail (MAIL_SEND_INFO: server[68], port, SSL, sender[68], password[36]; three
		// MAIL_RECV_INFO of 68 bytes; pictures attached)
		putInts(64543, 32, new int[] { 1 | 2, 25, 30, 25 * channelCount, 30 * channelCount, 6, 6, 2 });
		putInts(64544, 4, new int[] { 1, 2, 3, 4, 5, 6, 3 });
		putInts(64545, 4, new int[] { 3, 1 });
		putInts(64546, 4, new int[] { 64, 128, 256, 384, 512, 768, 1024, 256 });
		putItem(1026, channelCount, 12, encodeInfos(2, 1, 256, 3, 6));
		byte[] mail = new byte[180];
		putString("127.0.0.1", mail, 0);
		ServerTool.le_int2byteArray(25, mail, 68);
		putString("dvr3@localhost", mail, 76);
		putString("mail", mail, 144);
		putItem(1546, 1, 180, mail);
		byte[] receivers = new byte[3 * 68];
		putString("admin@localhost", receivers, 0);
		putItem(1547, 3, 68, receivers);
		putItem(1548, 1, 4, intBody(1));
	}

	/** ENCODE_INFO of every channel: resolution (4), encodeType (1), a pad byte, lBitStream (2), hBitStream (2), quality (1), rate (1). */
	byte[] encodeInfos(int resolution, int encodeType, int bitRate, int quality, int rate) {
		byte[] b = new byte[12 * channelCount];
		for (int ch = 0; ch < channelCount; ch++) {
			ServerTool.le_int2byteArray(resolution, b, 12 * ch);
			b[12 * ch + 4] = (byte) encodeType;
			ServerTool.le_unsignedshort2byteArray(bitRate, b, 12 * ch + 8);
			b[12 * ch + 10] = (byte) quality;
			b[12 * ch + 11] = (byte) rate;
		}
		return b;
	}

	static int[] repeat(int value, int count) {
		int[] v = new int[count];
		java.util.Arrays.fill(v, value);
		return v;
	}

	static byte[] names(String prefix, int count) {
		byte[] b = new byte[count * NCFG_INFO_SHORT_NAME.GetSize()];
		for (int i = 0; i < count; i++)
			putString(prefix + (i + 1), b, i * NCFG_INFO_SHORT_NAME.GetSize());
		return b;
	}

	/** An item of int entries (or of entries of several ints, subLen bytes each). */
	void putInts(int itemID, int subLen, int[] values) {
		byte[] b = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++)
			ServerTool.le_int2byteArray(values[i], b, 4 * i);
		putItem(itemID, b.length / subLen, subLen, b);
	}

	/** The user account of that name and password, or null. */
	synchronized NCFG_INFO_USER account(String name, String pass) {
		byte[] b = getItem(0x0C01);
		for (int p = 0; b != null && p + NCFG_INFO_USER.GetSize() <= b.length; p += NCFG_INFO_USER.GetSize()) {
			NCFG_INFO_USER u = CombinedData.parseNcfgInfoUser(b, p);
			if (name.equals(cString(u.name, 0, u.name.length)) && pass.equals(cString(u.password, 0, u.password.length)))
				return u;
		}
		return null;
	}

	static byte[] intBody(int value) {
		byte[] b = new byte[4];
		ServerTool.le_int2byteArray(value, b, 0);
		return b;
	}

	static void putString(String s, byte[] b, int offset) {
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(t, 0, b, offset, t.length);
	}

	synchronized void putItem(int itemID, int num, int subLen, byte[] body) {
		items.put(itemID & 0xFFFF, new Object[] { num, subLen, body });
	}

	synchronized byte[] getItem(int itemID) {
		Object[] item = items.get(itemID & 0xFFFF);
		return item == null ? null : (byte[]) item[2];
	}

	@Override
	byte[] hello() {
		// NET_DEVICE_TYPE_INFO: headFlag, devicetype, producttype, netprotocolver, configver, 11 reserved (0: not a DVR4)
		byte[] b = new byte[NET_DEVICE_TYPE_INFO.GetStructSize()];
		int[] ints = { HEADFLAG, 1, 1000, 4, 1 };
		for (int i = 0; i < ints.length; i++)
			ServerTool.le_int2byteArray(ints[i], b, 4 * i);
		return b;
	}

	@Override
	byte[] cmd(int cmdType, int dataLen) throws IOException {
		DVR3CmdStruct c = new DVR3CmdStruct();
		c.CmdType = cmdType;
		c.dataLen = dataLen;
		return c.serialize();
	}

	@Override
	int frameCmdType() {
		return 167772161;
	}

	@Override
	boolean login(Connection c, byte[] body) throws IOException {
		NCFG_INFO_USER account = account(cString(body, 4, 32), cString(body, 36, 32));
		if (account == null) {
			c.send(65538, intBody(2));
			return false;
		}
		// DVR3NET_LOGIN_SUCCESS_REPLY: 8 ints, 2 channel masks, deviceID, buildDate, function[8], MAC[8], 5 texts of 36
		byte[] r = new byte[8 * 4 + 16 + 8 + 32 + 8 + 5 * 36];
		// an administrator has every right, the others those of their account
		int[] ints = { channelCount, channelCount, channelCount, 4, 0, 1, 1, account.group == 0 ? 0xFFFFFFFF : account.authority };
		for (int i = 0; i < ints.length; i++)
			ServerTool.le_int2byteArray(ints[i], r, 4 * i);
		ServerTool.le_long2byteArray(-1L, r, 32);
		ServerTool.le_long2byteArray(-1L, r, 40);
		ServerTool.le_int2byteArray(1, r, 48);
		ServerTool.le_int2byteArray((2026 << 16) | (1 << 8) | 1, r, 52);
		ServerTool.le_int2byteArray(1 << 31, r, 56);	// function[0] bit 31: the sub-stream can be set
		ServerTool.le_int2byteArray(4, r, 60);		// function[1] bit 2: the device sends alarm pushes
		byte[] mac = { 0x00, 0x18, (byte) 0xAE, 0x00, 0x00, 0x06, 0, 0 };
		System.arraycopy(mac, 0, r, 88, 8);
		String[] texts = { "DVR3", "3.0.0", "1.0", "4.9", "1.2" };	// name, firmware, hardware, kernel, MCU
		for (int i = 0; i < texts.length; i++)
			putString(texts[i], r, 96 + 36 * i);
		c.packSize = packSize;
		synchronized (connections) {
			connections.add(c);
			userNames.put(c, cString(body, 4, 32));
		}
		c.send(65537, r);
		return true;
	}

	/** Sends an alarm state to every logged-in app: 150994945 video loss, 150994946 motion, 150994947 sensor; NETSTATUS body (chnn, status mask). */
	void pushAlarm(int cmdType, int channel, int statusMask) throws IOException {
		byte[] b = new byte[NETSTATUS.GetStructSize()];
		ServerTool.le_int2byteArray(channel, b, 0);
		ServerTool.le_int2byteArray(statusMask, b, 4);
		synchronized (connections) {
			for (Connection c : connections) {
				if (!c.socket.isClosed())
					c.send(cmdType, b);
			}
		}
	}

	void log(String what) {
		System.out.println(name + " " + getAddress() + " got " + what);
	}

	static CHN_VIDEO_ENCODE_INFO_DETAIL encodeDetail(int stream, String resolution, int rate, int bitRate, boolean bCurrent) {
		CHN_VIDEO_ENCODE_INFO_DETAIL d = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		d.stream = stream;
		putString(resolution, d.resolution, 0);
		int[] rates = { 64, 128, 256, 384, 512, 768, 1024 };
		System.arraycopy(rates, 0, d.lBitRateStream, 0, rates.length);
		d.lBitRateStream[0] = bitRate;
		d.rate = rate;
		d.encodeType = 1;
		d.quality = 4;
		d.bCrrentUse = (byte) (bCurrent ? 1 : 0);
		return d;
	}

	/** 4609: CHN_VIDEO_ENCODE_INFO of the channel, then the main stream in use, the sub-stream's resolutions, the sub-stream in use. */
	synchronized byte[] encodeInfo(int channel) throws IOException {
		List<CHN_VIDEO_ENCODE_INFO_DETAIL> details = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();
		details.add(encodeDetail(0, MAIN_RESOLUTION, MAX_RATE, 1024, true));
		for (String resolution : SUB_RESOLUTIONS)
			details.add(encodeDetail(1, resolution, MAX_RATE, 256, false));
		Object[] sub = subStreams.get(channel);
		if (sub != null)
			details.add(encodeDetail(1, (String) sub[0], (Integer) sub[1], (Integer) sub[2], true));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CHN_VIDEO_ENCODE_INFO info = new CHN_VIDEO_ENCODE_INFO();
		info.channel = channel;
		info.iLength = details.size() * CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
		out.write(info.serialize());
		for (CHN_VIDEO_ENCODE_INFO_DETAIL d : details)
			out.write(d.serialize());
		return out.toByteArray();
	}

	/**
	 * The e-mail test (3844: MAIL_SEND_INFO, then three MAIL_RECV_INFO): the SMTP server of the
	 * settings greets (220), takes HELO, the sender (MAIL FROM) and each receiver given (RCPT TO);
	 * QUIT after.
	 */
	boolean mailTest(byte[] body) {
		String server = cString(body, 0, 68), sender = cString(body, 76, 68);
		int port = ServerTool.le_byteArray2int(body, 68);
		List<String> receivers = new ArrayList<String>();
		for (int p = 180; p + 68 <= body.length; p += 68)
			if (cString(body, p, 68).length() > 0)
				receivers.add(cString(body, p, 68));
		boolean ok = false;
		try (Socket s = new Socket(server, port)) {
			s.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = s.getOutputStream();
			ok = smtp(in, out, null, "220") && smtp(in, out, "HELO DVR3", "250") && smtp(in, out, "MAIL FROM:<" + sender + ">", "250");
			for (String r : receivers)
				ok = ok && smtp(in, out, "RCPT TO:<" + r + ">", "25");
			smtp(in, out, "QUIT", "221");
		} catch (IOException | IllegalArgumentException e) {
			log("e-mail test: " + e);
		}
		log("e-mail test: " + server + ":" + port + " from " + sender + " to " + receivers + (ok ? " succeeded" : " failed"));
		return ok;
	}

	/** Sends an SMTP command (null: none) and reads its reply, continued lines and all: whether it starts with code. */
	static boolean smtp(BufferedReader in, OutputStream out, String command, String code) throws IOException {
		if (command != null)
			out.write((command + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		String line;
		do
			line = in.readLine();
		while (line != null && line.startsWith("-", 3));
		return line != null && line.startsWith(code);
	}

	@Override
	void command(Connection c, int cmdType, byte[] body) throws IOException {
		switch (cmdType) {
		case 513:
		case 514:
			// DVR3NET_LIVESTREAM_CTRL_INFO: streamID, fastVideoCH, slowVideoCH, audioCH, threeVideoCH
			log(String.format("live: main stream channels 0x%x, sub-stream 0x%x, audio 0x%x", ServerTool.le_byteArray2long(body, 4),
					ServerTool.le_byteArray2long(body, 12) | ServerTool.le_byteArray2long(body, 28), ServerTool.le_byteArray2long(body, 20)));
			mainStreams.put(c, ServerTool.le_byteArray2long(body, 4));
			c.setLive(ServerTool.le_byteArray2long(body, 4) | ServerTool.le_byteArray2long(body, 12)
					| ServerTool.le_byteArray2long(body, 28), ServerTool.le_byteArray2long(body, 20));
			break;
		case 515:
			log("live stop");
			c.setLive(0, 0);
			// the streams end: a later request starts each anew, with its format and a key frame
			synchronized (c) {
				c.sources.clear();
			}
			break;
		case 516:
			c.requestKeyFrame(ServerTool.le_byteArray2long(body, 12));
			break;
		case 1794: {
			NET_PTZ_CTRL ptz = new NET_PTZ_CTRL();
			ptz.chnn = ServerTool.le_byteArray2int(body, 0);
			ptz.speed = ServerTool.le_byteArray2int(body, 4);
			ptz.cmdType = ServerTool.le_byteArray2int(body, 8);
			ptz.cmdPara = ServerTool.le_byteArray2int(body, 12);
			synchronized (ptzCommands) {
				ptzCommands.add(ptz);
			}
			log("PTZ: channel " + (ptz.chnn + 1) + " command " + ptz.cmdType + " parameter " + ptz.cmdPara + " speed " + ptz.speed);
			break;
		}
		case 1025:			// enter configure
		case 1028:			// save: the items are stored
			if (cmdType == 1028)
				saveItems(body);
			c.send(262145, new byte[0]);
			break;
		case 1027:
		case 1029:
			c.send(cmdType == 1027 ? 262146 : 262147, queryItems(body));
			break;
		case 2817:
			log("talk start");
			talkBytes = 0;
			c.send(720897, new byte[0]);
			c.send(frameCmdType(), c.frame(8, 0, false, alawFormat(), 0, 0));
			break;
		case 1800: {
			// channel, cruise head, points: runs on a channel the device has (no points: stops)
			synchronized (previews) {
				previews.add(body);
			}
			int channel = body.length >= 4 ? ServerTool.le_byteArray2int(body, 0) : -1;
			c.send(channel >= 0 && channel < channelCount ? 458764 : 458765, new byte[0]);
			break;
		}
		case 3844:
			c.send(mailTest(body) ? 983047 : 983048, new byte[0]);
			break;
		case 1281:
			c.send(327681, search(body));
			break;
		case 1282:
			synchronized (playbacks) {
				Playback old = playbacks.put(c, new Playback(c, body));
				if (old != null)
					old.stopped = true;
				playbacks.get(c).start();
			}
			break;
		case 1283:
		case 1284:
		case 1285:
		case 1286:
		case 1287:
			synchronized (playbacks) {
				Playback p = playbacks.get(c);
				if (p == null)
					break;
				p.paused = cmdType == 1283;
				p.stopped = cmdType == 1287;
				// DVR3NET_DATA_SEARCH.dataType: the speed, 6 = 1X, each step up or down doubles or halves it
				if (cmdType >= 1284 && cmdType <= 1286)
					p.rate = cmdType == 1284 ? 1 : (cmdType == 1285 ? 1 : -1) * Math.pow(2, ServerTool.le_byteArray2int(body, 24) - 6);
			}
			break;
		case 1292:
			c.send(327683, intBody(0));
			break;
		case 2818:			// talk audio: FRAME_INFO_EX + G.711
			talkBytes += body.length - FRAME_INFO_EX.GetStructSize();
			break;
		case 2819:
			log("talk stop, " + talkBytes + " bytes of talk audio received");
			break;
		case 4608: {
			int channel = ServerTool.le_byteArray2int(body, 0);
			log("stream settings of channel " + (channel + 1) + " asked for");
			c.send(4609, encodeInfo(channel));
			break;
		}
		case 4864: {
			// CHN_VIDEO_ENCODE_INFO + the sub-stream's new CHN_VIDEO_ENCODE_INFO_DETAIL
			int channel = ServerTool.le_byteArray2int(body, 0);
			int p = CHN_VIDEO_ENCODE_INFO.GetStructSize();
			String resolution = cString(body, p + 4, 12);
			int rate = ServerTool.le_byteArray2int(body, p + 96);
			int bitRate = ServerTool.le_byteArray2int(body, p + 16);
			synchronized (this) {
				subStreams.put(channel, new Object[] { resolution, rate, bitRate });
			}
			log("sub-stream of channel " + (channel + 1) + " set to " + resolution + ", " + rate + " fps, " + bitRate + " kbps");
			c.send(4865, body);
			// a sub-stream being sent starts again in its new size
			synchronized (c) {
				if ((mainStreams.getOrDefault(c, 0L) >> channel & 1) == 0)
					c.sources.remove(channel);
			}
			break;
		}
		case 1543:
			c.send(393223, networkStatus());
			break;
		case 1539:
			c.send(393219, onlineUsers());
			break;
		case 531:
		case 532: {
			long mask = ServerTool.le_byteArray2long(body, 0);
			alarmOut = cmdType == 531 ? alarmOut | mask : alarmOut & ~mask;
			System.out.println(name + ": alarm outputs on (a bit an output): " + Long.toBinaryString(alarmOut));
			break;
		}
		}
	}

	/**
	 * One remote playback (DVR3NET_DATA_SEARCH: streamID, videoCH mask, start and end time): the
	 * records of the channel from the start to the end time, FPS frames a second, each stamped with
	 * its time in the record (µs), after the format header; then the end (frame type 9).
	 */
	class Playback extends Thread {
		final Connection c;
		final int streamID;
		final int channel;
		final long start;
		final long end;
		/** Where in the records the stream is, ms since 1970. */
		long time;
		volatile boolean paused;
		volatile boolean stopped;
		volatile double rate = 1;

		Playback(Connection c, byte[] request) {
			super("DVR3 playback");
			setDaemon(true);
			this.c = c;
			streamID = ServerTool.le_byteArray2int(request, 4);
			channel = Integer.numberOfTrailingZeros(ServerTool.le_byteArray2int(request, 8));
			start = ServerTool.le_byteArray2int(request, 16) * 1000L;
			end = ServerTool.le_byteArray2int(request, 20) * 1000L;
			time = start;
		}

		/** Type, channel, frame index, stream id and time (µs) in a FRAME_INFO_EX frame. */
		byte[] frame(int frameType, int index, boolean bKey, byte[] data) throws IOException {
			byte[] b = c.frame(frameType, channel, bKey, data, WIDTH, HEIGHT);
			ServerTool.le_int2byteArray(index, b, 32);
			ServerTool.le_int2byteArray(streamID, b, 40);
			ServerTool.le_long2byteArray(time * 1000, b, 44);
			ServerTool.le_long2byteArray(time * 1000, b, 52);
			return b;
		}

		/** The stream's time inside a record of the channel, moved on to the next record in the playing direction; false past the stream's ends. */
		boolean inRecord() {
			int[] next = null;
			for (int[] r : records) {
				if (r[0] != channel)
					continue;
				if (r[1] * 1000L <= time && time < end(r) * 1000L)
					return time >= start && time < end;
				if (rate > 0 ? r[1] * 1000L > time && (next == null || r[1] < next[1]) : end(r) * 1000L <= time && (next == null || end(r) > end(next)))
					next = r;
			}
			if (next == null)
				return false;
			time = rate > 0 ? next[1] * 1000L : end(next) * 1000L - 1;
			return time >= start && time < end;
		}

		public void run() {
			H264Source source = new H264Source(WIDTH, HEIGHT, channel + 1);
			int index = 0;
			try {
				c.sendFrame(frame(3, index++, true, bitmapInfo(WIDTH, HEIGHT)));
				while (!stopped) {
					if (paused) {
						Thread.sleep(1000 / FPS);
						continue;
					}
					if (!inRecord())
						break;
					byte[] data = source.nextFrame();
					c.sendFrame(frame(1, index++, source.lastWasKeyFrame(), data));
					time += (long) (rate * 1000 / FPS);
					Thread.sleep(1000 / FPS);
				}
				if (!stopped)
					c.sendFrame(frame(9, index, false, new byte[0]));
			} catch (IOException e) {
			} catch (InterruptedException e) {
			}
		}
	}

	/** NETWORK_STATUS_INFO: DHCP, PPPoE, DDNS, WiFi flags, HTTP and protocol port, netAddresses (network byte order), connected, MAC[8]. */
	byte[] networkStatus() throws IOException {
		byte[] b = new byte[NETWORK_STATUS_INFO.GetStructSize()];
		b[2] = 1;		// DDNS on; a static address, no PPPoE, no WiFi
		ServerTool.le_short2byteArray((short) getHttpPort(), b, 4);
		ServerTool.le_short2byteArray((short) getPort(), b, 6);
		for (int i = 0; i < netAddresses.length; i++)
			System.arraycopy(java.net.InetAddress.getByName(netAddresses[i]).getAddress(), 0, b, 8 + 4 * i, 4);
		ServerTool.le_int2byteArray(1, b, 28);
		return b;
	}

	/** The user count, then per open connection NET_CLIENT_INFO (port, status, client type, IP, user[36]) and 4 bytes, the stride InformationView reads. */
	byte[] onlineUsers() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		synchronized (connections) {
			for (Connection c : connections) {
				if (c.socket.isClosed())
					continue;
				byte[] u = new byte[NET_CLIENT_INFO.GetStructSize() + 4];
				ServerTool.le_short2byteArray((short) c.socket.getPort(), u, 0);
				System.arraycopy(c.socket.getInetAddress().getAddress(), 0, u, 8, 4);
				putString(userNames.get(c), u, 12);
				out.write(u, 0, u.length);
			}
		}
		byte[] b = out.toByteArray();
		byte[] r = new byte[4 + b.length];
		ServerTool.le_int2byteArray(b.length / (NET_CLIENT_INFO.GetStructSize() + 4), r, 0);
		System.arraycopy(b, 0, r, 4, b.length);
		return r;
	}

	/** The requested item heads answered with the stored items: block head, item heads, bodies. */
	synchronized byte[] queryItems(byte[] request) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int p = 0; p + NCFG_ITEM_HEAD.GetSize() <= request.length; p += NCFG_ITEM_HEAD.GetSize())
			ids.add(CombinedData.parseNcfgItemHead(request, p).itemID & 0xFFFF);
		return block(items, ids);
	}

	/** Those of the ids that items (id -> {num, subLen, body}) holds: block head, item heads, bodies (also the DVR4 stand-in's answer). */
	static byte[] block(Map<Integer, Object[]> items, List<Integer> ids) {
		List<Integer> found = new ArrayList<Integer>();
		int total = 0;
		for (int id : ids) {
			if (items.containsKey(id)) {
				found.add(id);
				total += ((byte[]) items.get(id)[2]).length;
			}
		}
		byte[] b = new byte[NCFG_BLOCK_HEAD.GetSize() + found.size() * NCFG_ITEM_HEAD.GetSize() + total];
		NCFG_BLOCK_HEAD block = new NCFG_BLOCK_HEAD();
		block.biSize = NCFG_BLOCK_HEAD.GetSize();
		block.ItemNum = found.size();
		block.netcfgver = 3;
		int offset = CombinedData.combinedNcfgBlockHead(block, b, 0);
		int body = offset + found.size() * NCFG_ITEM_HEAD.GetSize();
		for (int id : found) {
			Object[] item = items.get(id);
			NCFG_ITEM_HEAD head = new NCFG_ITEM_HEAD();
			head.itemID = (short) id;
			head.num = (short) (int) (Integer) item[0];
			head.subLen = (short) (int) (Integer) item[1];
			head.len = ((byte[]) item[2]).length;
			offset = CombinedData.combinedNcfgItemHead(head, b, offset);
			System.arraycopy(item[2], 0, b, body, head.len);
			body += head.len;
		}
		return b;
	}

	synchronized void saveItems(byte[] block) {
		NCFG_BLOCK_HEAD head = CombinedData.parseNcfgBlockHead(block, 0);
		int body = NCFG_BLOCK_HEAD.GetSize() + head.ItemNum * NCFG_ITEM_HEAD.GetSize();
		for (int i = 0; i < head.ItemNum && body <= block.length; i++) {
			NCFG_ITEM_HEAD item = CombinedData.parseNcfgItemHead(block, NCFG_BLOCK_HEAD.GetSize() + i * NCFG_ITEM_HEAD.GetSize());
			if (body + item.len > block.length)
				break;
			byte[] b = new byte[item.len];
			System.arraycopy(block, body, b, 0, item.len);
			putItem(item.itemID, item.num, item.subLen, b);
			body += item.len;
		}
	}

	/** A record's end in seconds since 1970: now for the one it is recording. */
	static long end(int[] r) {
		return r[2] != 0 ? r[2] : System.currentTimeMillis() / 1000;
	}

	/** DVR3NET_DATA_SEARCH in; the request back (DVR3NET_DATA_INFO) and the held records of the asked channels within the asked time (searchType 2, events: the motion records only). */
	byte[] search(byte[] request) {
		int searchType = ServerTool.le_byteArray2int(request, 0);
		int videoCH = ServerTool.le_byteArray2int(request, 8);
		int start = ServerTool.le_byteArray2int(request, 16);
		int end = ServerTool.le_byteArray2int(request, 20);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(request, 0, DVR3NET_DATA_INFO.GetStructSize());
		byte[] section = new byte[DVR3NET_SECTION_INFO.GetStructSize()];
		for (int[] r : records) {
			if ((videoCH >> r[0] & 1) == 0 || end(r) <= start || r[1] > end || (searchType == 2 && r[3] != 2))
				continue;
			ServerTool.le_int2byteArray(r[0], section, 0);
			ServerTool.le_int2byteArray(r[1], section, 4);
			ServerTool.le_int2byteArray((int) end(r), section, 8);
			out.write(section, 0, section.length);
		}
		return out.toByteArray();
	}

	@Override
	void liveAudio(Connection c) throws IOException {
		long mask = c.audioMask & c.videoMask;
		for (int ch = 0; ch < channelCount; ch++) {
			if ((mask >> ch & 1) == 0)
				continue;
			if ((c.sentAudioMask >> ch & 1) == 0) {
				c.send(frameCmdType(), c.frame(4, ch, false, alawFormat(), 0, 0));
				c.sentAudioMask |= 1L << ch;
			}
			// 1 kHz tone for one frame interval, 16-bit PCM, to A-law with the app's codec
			int samples = 8000 / FPS;
			byte[] pcm = new byte[samples * 2];
			for (int i = 0; i < samples; i++) {
				short v = (short) (8000 * Math.sin(2 * Math.PI * 1000 * (c.audioSamples + i) / 8000.0));
				pcm[2 * i] = (byte) v;
				pcm[2 * i + 1] = (byte) (v >> 8);
			}
			c.audioSamples += samples;
			c.send(frameCmdType(), c.frame(2, ch, false, new IPCameraAudioCodec().EncodeOneAudio(pcm, pcm.length), 0, 0));
		}
		c.sentAudioMask &= mask;
	}

	/** The main stream in MAIN_RESOLUTION, the sub-stream in the resolution last set for the channel. */
	@Override
	synchronized int[] frameSize(Connection c, int ch) {
		boolean bMain = (mainStreams.getOrDefault(c, 0L) >> ch & 1) != 0;
		String[] size = (bMain ? MAIN_RESOLUTION : (String) subStreams.get(ch)[0]).split("X");
		return new int[] { Integer.parseInt(size[0]), Integer.parseInt(size[1]) };
	}

	/** WAVEFORMATEX of G.711 A-law, 8 kHz mono. */
	static byte[] alawFormat() {
		byte[] w = new byte[WAVEFORMATEX.GetStructSize()];
		ServerTool.le_short2byteArray((short) 6, w, 0);
		ServerTool.le_short2byteArray((short) 1, w, 2);
		ServerTool.le_int2byteArray(8000, w, 4);
		ServerTool.le_int2byteArray(8000, w, 8);
		ServerTool.le_short2byteArray((short) 1, w, 12);
		ServerTool.le_short2byteArray((short) 8, w, 14);
		return w;
	}
}
