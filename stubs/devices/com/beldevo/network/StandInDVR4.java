package com.beldevo.network;

import com.beldevo.configure.NCFG_INFO_SHORT_NAME;
import com.beldevo.server.ServerTool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.H264Source;

/**
 * Stands in for a DVR of the fourth protocol generation (server type 8, the app's ServerDVR4):
 * /server.js behind HTTP Digest auth; every packet is DVR4_TVT_NET_DATA_HEAD ("1111", length) +
 * DVR4_TVT_MSG_PACK + DVR4_TVT_MSG_DATA_HEAD + records, little-endian, built with the app's own
 * struct classes. The device sends DVR4_TVT_PRE_SEND_DATA first, answers the login (msgID 4) with
 * ackFlag 0 or 0x400 (wrong user or password), the device ability (msgID 0: DVR4_TVT_DEVICE_PARAM
 * with its channel counts, name and versions), live (0x4C start / 77 stop with a stream type per
 * channel, 0x4F key frame) as H.264 frames in msgID 0x0F000000 packets (DVR4_TVT_DATA_FRAME), the
 * time conversions (133 local time to seconds, 134 back), record search (88: the records it holds,
 * a minute long at 08:MM and 20:MM of yesterday and today, MM = channel - 1) and remote playback
 * of one (94: stream id, then a begin frame, the record's frames from the asked time, an end
 * frame; 95/96 pause/resume, 101 seek, 97 stop), network state (113) and online users (114), the
 * configure items of the information screen's manual alarm (28: its address 1541 and the names of
 * its four alarm outputs 1795, as NCFG blocks), the manual alarm (13 on / 14 off: the outputs of
 * the mask in alarmOut, printed), and pushes its alarm state (msgID 251658242) after login and
 * every 10 s. Packets longer than packSize go out in "PACK" (frames) or "PCMD" (commands) pieces.
 * In package com.beldevo.network to use the app's (package-private) struct classes.
 */
class StandInDVR4 extends Device {
	static final int HEADFLAG = 0x31313131;
	static final int MSG_FRAME = 0x0F000000;
	static final int MSG_ALARM = 251658242;
	static final int WIDTH = 352;
	static final int HEIGHT = 288;
	static final int FPS = 5;

	final int localChannels;
	final int netChannels;
	/** The records it holds: {channel (0-based), start ms, end ms}. */
	final List<long[]> records = new ArrayList<long[]>();
	/** Alarm state pushed to the app. */
	final DVR4_TVT_ALARM_SIGNAL alarm = new DVR4_TVT_ALARM_SIGNAL();
	/** Configure items it holds, id -> {num, subLen, body}. */
	final Map<Integer, Object[]> items = new HashMap<Integer, Object[]>();
	/** The alarm outputs switched on by the manual alarm, a bit an output. */
	volatile long alarmOut;
	/** The last video frames sent, {channel (0-based), H.264 bytes}. */
	final java.util.Deque<Object[]> sentFrames = new java.util.ArrayDeque<Object[]>();
	/** Packets longer than this (after the head) go out in pieces; 0 = never. */
	volatile int packSize = 0;
	private final List<Connection> connections = new ArrayList<Connection>();

	StandInDVR4(String user, String password, int httpPort, int port, int localChannels, int netChannels) {
		super("DVR4", 8, user, password, httpPort, port);
		this.localChannels = localChannels;
		this.netChannels = netChannels;
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DATE, -1);
		for (int d = 0; d < 2; d++, day.add(Calendar.DATE, 1)) {
			for (int hour : new int[] { 8, 20 }) {
				for (int ch = 0; ch < localChannels + netChannels; ch++) {
					Calendar start = (Calendar) day.clone();
					start.set(Calendar.HOUR_OF_DAY, hour);
					start.set(Calendar.MINUTE, ch);
					records.add(new long[] { ch, start.getTimeInMillis(), start.getTimeInMillis() + 60000 });
				}
			}
		}
		byte[] address = new byte[NETWORK_ADDR_INFO.GetStructSize()];	// static 127.0.0.1
		ServerTool.le_int2byteArray(0x7F000001, address, 4);
		items.put(1541, new Object[] { 1, address.length, address });
		items.put(1795, new Object[] { 4, NCFG_INFO_SHORT_NAME.GetSize(), StandInDVR3.names("AlarmOut", 4) });
	}

	@Override
	protected boolean digest() {
		return true;
	}

	static String cString(byte[] b) {
		int end = 0;
		while (end < b.length && b[end] != 0)
			end++;
		return new String(b, 0, end, StandardCharsets.UTF_8);
	}

	static void putString(String s, byte[] b, int offset) {
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(t, 0, b, offset, t.length);
	}

	static DVR4_TVT_LOCAL_TIME localTime(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		DVR4_TVT_LOCAL_TIME t = new DVR4_TVT_LOCAL_TIME();
		t.year = (short) c.get(Calendar.YEAR);
		t.month = (short) (c.get(Calendar.MONTH) + 1);
		t.mday = (short) c.get(Calendar.DATE);
		t.hour = (short) c.get(Calendar.HOUR_OF_DAY);
		t.minute = (short) c.get(Calendar.MINUTE);
		t.second = (short) c.get(Calendar.SECOND);
		t.microsecond = (int) (ms % 1000) * 1000;
		return t;
	}

	@Override
	protected void serve(Socket socket) throws IOException {
		Connection c = new Connection(socket);
		try {
			c.write(new DVR4_TVT_PRE_SEND_DATA().serialize());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[DVR4_TVT_NET_DATA_HEAD.GetStructSize()];
			boolean bLogin = false;
			while (true) {
				in.readFully(head);
				DVR4_TVT_NET_DATA_HEAD h = DVR4_TVT_NET_DATA_HEAD.deserialize(head, 0);
				if (h.debugHead != HEADFLAG || h.dataLen < DVR4_TVT_MSG_PACK.GetStructSize()) {
					if (h.debugHead == HEADFLAG && h.dataLen == 0)
						continue;	// the app's keep-alive
					return;
				}
				byte[] packet = new byte[h.dataLen];
				in.readFully(packet);
				DVR4_TVT_MSG_PACK pack = DVR4_TVT_MSG_PACK.deserialize(packet, 0);
				byte[] body = new byte[packet.length - DVR4_TVT_MSG_PACK.GetStructSize()];
				System.arraycopy(packet, DVR4_TVT_MSG_PACK.GetStructSize(), body, 0, body.length);
				if (!bLogin) {
					if (pack.msgID != 4)
						return;
					if (!user.equals(cString(pack.accoutID)) || !password.equals(cString(pack.password))) {
						c.send(4, 0x400, null);
						return;
					}
					c.send(4, 0, null);
					bLogin = true;
				} else
					command(c, pack.msgID, body);
			}
		} finally {
			c.playing = false;
			synchronized (connections) {
				connections.remove(c);
			}
		}
	}

	void command(Connection c, int msgID, byte[] body) throws IOException {
		switch (msgID) {
		case 0:
			c.send(0, 0, deviceParam());
			synchronized (connections) {
				if (!connections.contains(c))
					connections.add(c);
			}
			c.start();
			break;
		case 0x4C:
		case 77:
			// 64 stream types, one per channel: 1-3 video, 4 audio (none here), 0 not asked
			for (int ch = 0; ch < 64 && 12 + 4 * ch + 4 <= body.length; ch++) {
				int streamType = ServerTool.le_byteArray2int(body, 12 + 4 * ch);
				if (streamType >= 1 && streamType <= 3)
					c.setLive(ch, msgID == 0x4C ? streamType : 0);
			}
			c.send(msgID, 0, new byte[0], 4);
			break;
		case 0x4F:
			for (int ch = 0; ch < 64 && 12 + ch < body.length; ch++) {
				if (body[12 + ch] != 0)
					c.forceKeyFrame(ch);
			}
			break;
		case 133: {
			// local time to seconds
			DVR4_TVT_DATE_TIME t = new DVR4_TVT_DATE_TIME();
			t.seconds = (int) (DVR4_TVT_LOCAL_TIME.deserialize(body, 12).GetTime() / 1000000);
			c.send(133, 0, t.serialize());
			break;
		}
		case 134:
			c.send(134, 0, localTime(DVR4_TVT_DATE_TIME.deserialize(body, 12).GetTime() / 1000).serialize());
			break;
		case 88:
			c.send(88, 0, search(DVR4_TVT_GET_RECORD.deserialize(body, 12)), DVR4_TVT_REC_FILE_INFO.GetStructSize());
			break;
		case 94:
			c.play(body);
			break;
		case 95:
		case 96:
			c.paused = msgID == 95;
			break;
		case 97:
			c.playing = false;
			break;
		case 101:	// seek within the record playing: stream id, local time
			c.seek(DVR4_TVT_LOCAL_TIME.deserialize(body, 12 + 4).GetTime() / 1000);
			break;
		case 113:
			c.send(113, 0, networkStatus());
			break;
		case 114: {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			synchronized (connections) {
				for (Connection o : connections) {
					DVR4_TVT_ONLINE_USERS u = new DVR4_TVT_ONLINE_USERS();
					putString(user, u.name, 0);
					putString(o.socket.getInetAddress().getHostAddress(), u.networkAddr, 0);
					out.write(u.serialize());
				}
			}
			c.send(114, 0, out.toByteArray(), DVR4_TVT_ONLINE_USERS.GetStructSize());
			break;
		}
		case 28: {	// 0, the items' count, their ids
			List<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < ServerTool.le_byteArray2int(body, 12 + 4); i++)
				ids.add(ServerTool.le_byteArray2int(body, 12 + 8 + 4 * i));
			c.send(28, 0, StandInDVR3.block(items, ids));
			break;
		}
		case 13:
		case 14: {
			long mask = ServerTool.le_byteArray2long(body, 12);
			alarmOut = msgID == 13 ? alarmOut | mask : alarmOut & ~mask;
			System.out.println(name + ": alarm outputs on (a bit an output): " + Long.toBinaryString(alarmOut));
			break;
		}
		}
	}

	/**
	 * DVR4_TVT_DEVICE_PARAM (no serialize in the app): 25 count bytes, 3 reserved, function[8],
	 * deviceID, videoFormat, deviceLanguage, mac[8], then 68-byte texts (name, SN, firmware
	 * version and build date, hardware, kernel, MCU version, language[64], production date,
	 * maker), 64 channel blocks and the decode block.
	 */
	byte[] deviceParam() {
		byte[] p = new byte[DVR4_TVT_DEVICE_PARAM.GetStructSize()];
		p[1] = (byte) localChannels;		// localVideoInNum
		p[16] = (byte) netChannels;			// netVideoInNum
		p[19] = 8;							// maxOnlineUserNum
		ServerTool.le_int2byteArray(8, p, 60);	// deviceID
		ServerTool.le_int2byteArray(1, p, 64);	// videoFormat
		byte[] mac = { 0x00, 0x18, (byte) 0xAE, 0x00, 0x00, 0x08, 0, 0 };
		System.arraycopy(mac, 0, p, 72, mac.length);
		String[] texts = { "DVR4", "DVR4-0008", "4.0.0", "2026-01-01", "1.0", "4.9", "1.0" };
		for (int i = 0; i < texts.length; i++)
			putString(texts[i], p, 80 + 68 * i);
		return p;
	}

	/** The held records of the asked channels that overlap the asked time, as DVR4_TVT_REC_FILE_INFO. */
	byte[] search(DVR4_TVT_GET_RECORD request) throws IOException {
		long start = request.startTime.GetTime() / 1000;
		long end = request.endTime.GetTime() / 1000;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (long[] r : records) {
			if (request.channelMask[(int) r[0]] == 0 || r[1] > end || r[2] < start)
				continue;
			DVR4_TVT_REC_FILE_INFO info = new DVR4_TVT_REC_FILE_INFO();
			info.channel = (int) r[0];
			info.localStartTime = localTime(r[1]);
			info.localEndTime = localTime(r[2]);
			out.write(info.serialize());
		}
		return out.toByteArray();
	}

	byte[] networkStatus() throws IOException {
		DVR4_TVT_NETWORK_STATUS s = new DVR4_TVT_NETWORK_STATUS();
		s.bSupportNTP = 1;
		s.httpPort = (short) getHttpPort();
		s.dataPort = (short) getPort();
		s.ethNum = 0;		// the card in use, as InformationView reads ethernet[ethNum]
		DVR4_TVT_NETWORK_STATUS_Ethernet e = new DVR4_TVT_NETWORK_STATUS_Ethernet();
		e.IPv4.enable = 1;
		putString(HOST, e.IPv4.IP, 0);
		putString("255.0.0.0", e.IPv4.subnetMask, 0);
		putString(HOST, e.IPv4.gateway, 0);
		putString(HOST, e.IPv4.preferredDNS, 0);
		s.ethernet[0] = e;
		return s.serialize();
	}

	/** One connection of the app: writes packets and runs its live, playback and alarm pushes. */
	class Connection {
		final Socket socket;
		final OutputStream out;
		/** Channel -> asked stream type, and its picture source. */
		final Map<Integer, Integer> live = new HashMap<Integer, Integer>();
		final Map<Integer, H264Source> sources = new HashMap<Integer, H264Source>();
		Thread thread;
		int frameID;
		int dataID;
		volatile boolean playing;
		volatile boolean paused;
		int playChannel;
		int playStreamID;
		long playTime;
		long playEnd;
		H264Source playSource;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void write(byte[] data) throws IOException {
			out.write(data);
			out.flush();
		}

		/** Head + DVR4_TVT_MSG_PACK + DVR4_TVT_MSG_DATA_HEAD + body, one record; no data head when body is null. */
		void send(int msgID, int ackFlag, byte[] body) throws IOException {
			send(msgID, ackFlag, body, body == null ? 0 : body.length);
		}

		/** The body as records of recordSize bytes (subNum of them, subLen recordSize). */
		void send(int msgID, int ackFlag, byte[] body, int recordSize) throws IOException {
			ByteArrayOutputStream msg = new ByteArrayOutputStream();
			DVR4_TVT_MSG_PACK pack = new DVR4_TVT_MSG_PACK();
			pack.msgID = msgID;
			pack.ackFlag = ackFlag;
			if (body != null) {
				DVR4_TVT_MSG_DATA_HEAD dataHead = new DVR4_TVT_MSG_DATA_HEAD();
				dataHead.subNum = recordSize == 0 ? 0 : body.length / recordSize;
				dataHead.subLen = recordSize;
				dataHead.dataLen = body.length;
				pack.msgDataLen = DVR4_TVT_MSG_DATA_HEAD.GetStructSize() + body.length;
				msg.write(pack.serialize());
				msg.write(dataHead.serialize());
				msg.write(body);
			} else
				msg.write(pack.serialize());
			sendPacket(msgID == MSG_FRAME, msg.toByteArray());
		}

		/** One packet, or "PACK"/"PCMD" pieces: head + flag + NetCombineData (24 bytes) + piece. */
		void sendPacket(boolean bFrame, byte[] whole) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DVR4_TVT_NET_DATA_HEAD h = new DVR4_TVT_NET_DATA_HEAD();
			h.debugHead = HEADFLAG;
			if (packSize <= 0 || whole.length <= packSize) {
				h.dataLen = whole.length;
				out.write(h.serialize());
				out.write(whole);
			} else {
				int total = (whole.length + packSize - 1) / packSize;
				dataID++;
				for (int i = 0; i < total; i++) {
					int len = Math.min(packSize, whole.length - i * packSize);
					h.dataLen = 4 + NetCombineData.GetStructSize() + len;
					out.write(h.serialize());
					out.write((bFrame ? "PACK" : "PCMD").getBytes(StandardCharsets.ISO_8859_1));
					byte[] combine = new byte[NetCombineData.GetStructSize()];
					int[] values = { dataID, total, whole.length, i + 1, len, 0 };	// dwDataID .. dwDataType
					for (int k = 0; k < values.length; k++)
						ServerTool.le_int2byteArray(values[k], combine, 4 * k);
					out.write(combine);
					out.write(whole, i * packSize, len);
				}
			}
			write(out.toByteArray());	// pieces of one message stay together
		}

		/** DVR4_TVT_DATA_FRAME + data in a msgID 0x0F000000 packet. */
		void sendFrame(int streamType, int channel, int streamID, byte[] data, boolean bKey, long ms) throws IOException {
			DVR4_TVT_DATA_FRAME f = new DVR4_TVT_DATA_FRAME();
			f.length = DVR4_TVT_DATA_FRAME.GetStructSize() + data.length;
			f.freameID = ++frameID;
			f.streamID = streamID;
			f.frame.streamType = streamType;
			f.frame.channel = channel;
			f.frame.length = data.length;
			if (streamType <= 3) {
				f.frame.width = WIDTH;
				f.frame.height = HEIGHT;
			}
			f.frame.bKeyFrame = bKey ? 1 : 0;
			f.frame.localTime = localTime(ms);
			f.frame.time.seconds = (int) (ms / 1000);
			f.frame.time.microsecond = (int) (ms % 1000) * 1000;
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(f.serialize());
			b.write(data);
			send(MSG_FRAME, 0, b.toByteArray());
		}

		synchronized void setLive(int ch, int streamType) {
			if (ch >= localChannels + netChannels)
				return;
			if (streamType == 0) {
				live.remove(ch);
				sources.remove(ch);
			} else
				live.put(ch, streamType);
		}

		synchronized void forceKeyFrame(int ch) {
			H264Source src = sources.get(ch);
			if (src != null)
				src.forceKeyFrame();
		}

		/** DVR4_TVT_DOWNLOAD_RECORD: flags, channelNum, indexNo, downloadType, playTime at 12, 16 more, streamType[64] at 44. */
		void play(byte[] body) throws IOException {
			long time = DVR4_TVT_LOCAL_TIME.deserialize(body, 12 + 12).GetTime() / 1000;
			int channel = -1;
			for (int ch = 0; ch < 64 && 12 + 44 + 4 * ch + 4 <= body.length; ch++) {
				if (ServerTool.le_byteArray2int(body, 12 + 44 + 4 * ch) != 0) {
					channel = ch;
					break;
				}
			}
			long[] found = null;
			for (long[] r : records) {
				if (r[0] == channel && r[2] > time && (found == null || r[1] < found[1]))
					found = r;
			}
			if (found == null) {
				send(94, 0x300, null);
				return;
			}
			playing = false;
			synchronized (this) {
				playChannel = channel;
				playStreamID++;
				playTime = Math.max(time, found[1]);
				playEnd = found[2];
				playSource = new H264Source(WIDTH, HEIGHT, channel + 1);
			}
			byte[] id = new byte[4];
			ServerTool.le_int2byteArray(playStreamID, id, 0);
			send(94, 0, id);
			sendFrame(9, channel, playStreamID, new byte[4], false, playTime);	// begin, ack 0: not busy
			paused = false;
			playing = true;
		}

		synchronized void seek(long time) {
			for (long[] r : records) {
				if (r[0] == playChannel && r[1] <= time && time < r[2]) {
					playTime = time;
					playEnd = r[2];
				}
			}
		}

		/** After the ability reply: the alarm state now and every 10 s, live and playback frames FPS a second. */
		void start() {
			if (thread != null)
				return;
			thread = new Thread(name + " push") {
				public void run() {
					try {
						long lastAlarm = 0;
						while (!socket.isClosed()) {
							if (System.currentTimeMillis() - lastAlarm >= 10000) {
								send(MSG_ALARM, 0, alarm.serialize());
								lastAlarm = System.currentTimeMillis();
							}
							sendLive();
							if (playing && !paused)
								sendPlayback();
							Thread.sleep(1000 / FPS);
						}
					} catch (IOException e) {
					} catch (InterruptedException e) {
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
		}

		void sendLive() throws IOException {
			for (int ch = 0; ch < localChannels + netChannels; ch++) {
				H264Source src;
				int streamType;
				synchronized (this) {
					if (!live.containsKey(ch))
						continue;
					streamType = live.get(ch);
					src = sources.get(ch);
					if (src == null) {
						src = new H264Source(WIDTH, HEIGHT, ch + 1);
						sources.put(ch, src);
					}
				}
				byte[] data = src.nextFrame();
				synchronized (sentFrames) {
					sentFrames.addLast(new Object[] { ch, data });
					if (sentFrames.size() > 100)
						sentFrames.removeFirst();
				}
				sendFrame(streamType, ch, 0, data, src.lastWasKeyFrame(), System.currentTimeMillis());
			}
		}

		/** The record's next frame at its own time, or the end frame after its last. */
		synchronized void sendPlayback() throws IOException {
			if (playTime >= playEnd) {
				playing = false;
				sendFrame(10, playChannel, playStreamID, new byte[0], false, playEnd);
				return;
			}
			byte[] data = playSource.nextFrame();
			synchronized (sentFrames) {
				sentFrames.addLast(new Object[] { playChannel, data });
				if (sentFrames.size() > 100)
					sentFrames.removeFirst();
			}
			sendFrame(1, playChannel, playStreamID, data, playSource.lastWasKeyFrame(), playTime);
			playTime += 1000 / FPS;
		}
	}
}
