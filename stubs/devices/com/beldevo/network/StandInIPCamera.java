package com.beldevo.network;

import com.beldevo.configure.CombinedData;
import com.beldevo.configure.NCFG_BLOCK_HEAD;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.server.ServerTool;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

import standin.Device;
import standin.H264Source;

/**
 * Stands in for an IP camera (server type 7, the app's ServerIPCamera). Every packet is DataHead
 * (flag "1111", iLen) + IPC_CmdStruct + body, little-endian. The camera greets with
 * IPC_NET_DEVICE_TYPE_INFO carrying encryptType 1 and an encryptParam of its own; the app XORs the
 * user name and password of its login (257, IPC_LoginStruct) byte by byte with that parameter's
 * bytes (byte i with byte i % 4), and the camera checks them against its own user and password:
 * 16777473 + IPC_NET_LOGIN_SUCCESS_REPLY, or 16777474 + code 2 (wrong user or password). Configure
 * item 3646 (its streams, IPC_NCFG_INFO_SUPPORT_FRAME_RATE) is answered to 1031 with 16778245.
 * Live (513 / 514 with IPC_NET_REQUEST_STREAM_CTRL, 515 key frame) sends 16780289 + IPC_FRAME_INFO
 * + H.264 frames from an H264Source, padded to 4 bytes, 5 a second; a packet longer than packSize
 * goes in pieces, each DataHead (iLen -1) + IPC_NetCombineData + piece. A bare head (the app's
 * keep-alive) is answered with the same. In package com.beldevo.network for the app's structs.
 */
class StandInIPCamera extends Device {
	static final int HEADFLAG = 0x31313131;
	static final int WIDTH = 352;
	static final int HEIGHT = 288;
	static final int FPS = 5;
	/** ucEncodeType of the frames: anything but 3 (H.265) is H.264 to the app. */
	static final byte ENCODE_H264 = 1;
	/** The streams item 3646 announces: main and sub. */
	static final int[] STREAMS = { 0, 1 };

	/** The XOR parameter of the greeting. */
	final int encryptParam = new Random().nextInt() | 0x01010101;
	/** Packets longer than this go out in pieces; 0 = never. */
	volatile int packSize = 0;
	/** The last video frames sent, {stream index, H.264 bytes}. */
	final Deque<Object[]> sentFrames = new ArrayDeque<Object[]>();

	StandInIPCamera(String user, String password, int httpPort, int port) {
		super("IPC", 7, user, password, httpPort, port);
	}

	@Override
	protected void serve(Socket socket) throws IOException {
		Connection c = new Connection(socket);
		try {
			c.write(greeting());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[DataHead.GetStructSize()];
			boolean bLogin = false;
			while (true) {
				in.readFully(head);
				DataHead h = DataHead.deserialize(head, 0);
				if (h.headFlag != HEADFLAG)
					return;
				if (h.iLen <= 0) {
					c.write(head);
					continue;
				}
				byte[] packet = new byte[h.iLen];
				in.readFully(packet);
				int cmdType = ServerTool.le_byteArray2int(packet, 0);
				byte[] body = new byte[h.iLen - IPC_CmdStruct.GetStructSize()];
				System.arraycopy(packet, IPC_CmdStruct.GetStructSize(), body, 0, body.length);
				if (!bLogin) {
					if (cmdType != 257 || !user.equals(unmask(body, 4)) || !password.equals(unmask(body, 36))) {
						c.send(16777474, intBody(2));
						return;
					}
					c.send(16777473, loginReply());
					bLogin = true;
					continue;
				}
				switch (cmdType) {
				case 1031:
					c.send(16778245, frameRates(body));
					break;
				case 513:
					c.startLive(body[1]);
					break;
				case 514:
					c.stopLive();
					break;
				case 515:
					c.source.forceKeyFrame();
					break;
				}
			}
		} finally {
			c.stopLive();
		}
	}

	/** IPC_NET_DEVICE_TYPE_INFO: headFlag, devicetype, producttype, netprotrocolver, configver, deviceID, encryptType, encryptParam, 8 reserved. */
	byte[] greeting() {
		byte[] b = new byte[IPC_NET_DEVICE_TYPE_INFO.GetStructSize()];
		int[] ints = { HEADFLAG, 2, 1, 4, 1, 1, 1, encryptParam };
		for (int i = 0; i < ints.length; i++)
			ServerTool.le_int2byteArray(ints[i], b, 4 * i);
		return b;
	}

	/** A name of IPC_LoginStruct (32 bytes at offset), each byte XORed back with its parameter byte, up to its 0. */
	String unmask(byte[] b, int offset) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			int c = (b[offset + i] ^ (encryptParam >> (8 * (i % 4)))) & 0xFF;
			if (c == 0)
				break;
			sb.append((char) c);
		}
		return sb.toString();
	}

	static byte[] intBody(int value) {
		byte[] b = new byte[4];
		ServerTool.le_int2byteArray(value, b, 0);
		return b;
	}

	/** IPC_NET_LOGIN_SUCCESS_REPLY: PTZ, 2 streams, software 1.2.3, MAC, name, sub stream settable. */
	byte[] loginReply() {
		byte[] r = new byte[IPC_NET_LOGIN_SUCCESS_REPLY.GetStructSize()];
		r[24] = 1;						// bSupportPTZ
		r[28] = (byte) STREAMS.length;	// ucStreamCount
		ServerTool.le_int2byteArray(0xFFFFFFFF, r, 40);	// UserRight
		ServerTool.le_int2byteArray(0x01020300, r, 44);	// softwareVer 1.2.3
		ServerTool.le_int2byteArray((2026 << 16) | (1 << 8) | 1, r, 48);
		byte[] mac = { 0x00, 0x18, (byte) 0xAE, 0x00, 0x00, 0x07 };
		System.arraycopy(mac, 0, r, 52, 6);
		byte[] strName = name.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(strName, 0, r, 58, strName.length);
		ServerTool.le_int2byteArray(1, r, 92);			// nCustomerID
		r[102] = FPS;									// framerate
		r[103] = 1;										// bSupportSetSubStream
		return r;
	}

	/** The asked items: the block with item 3646 (one IPC_NCFG_INFO_SUPPORT_FRAME_RATE a stream) if asked, else an empty block. */
	byte[] frameRates(byte[] request) {
		boolean bAsked = false;
		for (int p = 0; p + NCFG_ITEM_HEAD.GetSize() <= request.length; p += NCFG_ITEM_HEAD.GetSize())
			bAsked |= CombinedData.parseNcfgItemHead(request, p).itemID == 3646;
		int size = IPC_NCFG_INFO_SUPPORT_FRAME_RATE.GetStructSize();
		int len = bAsked ? STREAMS.length * size : 0;
		byte[] b = new byte[NCFG_BLOCK_HEAD.GetSize() + (bAsked ? NCFG_ITEM_HEAD.GetSize() : 0) + len];
		NCFG_BLOCK_HEAD block = new NCFG_BLOCK_HEAD();
		block.biSize = NCFG_BLOCK_HEAD.GetSize();
		block.ItemNum = bAsked ? 1 : 0;
		int offset = CombinedData.combinedNcfgBlockHead(block, b, 0);
		if (!bAsked)
			return b;
		NCFG_ITEM_HEAD item = new NCFG_ITEM_HEAD();
		item.itemID = 3646;
		item.num = (short) STREAMS.length;
		item.subLen = (short) size;
		item.len = len;
		offset = CombinedData.combinedNcfgItemHead(item, b, offset);
		for (int i = 0; i < STREAMS.length; i++, offset += size) {
			// dwStreamIndex, dwResolution, dwRate, strResolutionName[16], supportDataRate[20]
			ServerTool.le_int2byteArray(STREAMS[i], b, offset);
			ServerTool.le_int2byteArray(1, b, offset + 4);
			ServerTool.le_int2byteArray(FPS, b, offset + 8);
			byte[] strName = "CIF".getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(strName, 0, b, offset + 12, strName.length);
			ServerTool.le_short2byteArray((short) 512, b, offset + 28);
		}
		return b;
	}

	/** One connection of the app: writes packets and runs its live stream. */
	class Connection {
		final Socket socket;
		final OutputStream out;
		final H264Source source = new H264Source(WIDTH, HEIGHT, 1);
		Thread live;
		volatile int streamIndex = -1;
		final long startNanos = System.nanoTime();
		int frameIndex;
		int dataID;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void write(byte[] data) throws IOException {
			out.write(data);
			out.flush();
		}

		/** Head + command + body, in pieces when longer than packSize. */
		void send(int cmdType, byte[] body) throws IOException {
			IPC_CmdStruct cmd = new IPC_CmdStruct();
			cmd.CmdType = cmdType;
			cmd.dataLen = body.length;
			byte[] whole = new byte[IPC_CmdStruct.GetStructSize() + body.length];
			System.arraycopy(cmd.serialize(), 0, whole, 0, IPC_CmdStruct.GetStructSize());
			System.arraycopy(body, 0, whole, IPC_CmdStruct.GetStructSize(), body.length);
			int piece = packSize;
			if (piece <= 0 || whole.length <= piece) {
				write(concat(head(whole.length), whole));
				return;
			}
			int total = (whole.length + piece - 1) / piece;
			dataID++;
			for (int i = 0; i < total; i++) {
				int len = Math.min(piece, whole.length - i * piece);
				// IPC_NetCombineData: dwDataID, dwTotalPack, dwTotalLen, dwIndex (from 1), dwLen, dwDataType
				byte[] combine = new byte[IPC_NetCombineData.GetStructSize()];
				int[] ints = { dataID, total, whole.length, i + 1, len, 0 };
				for (int k = 0; k < ints.length; k++)
					ServerTool.le_int2byteArray(ints[k], combine, 4 * k);
				byte[] p = new byte[len];
				System.arraycopy(whole, i * piece, p, 0, len);
				write(concat(head(-1), concat(combine, p)));
			}
		}

		byte[] head(int iLen) throws IOException {
			DataHead h = new DataHead();
			h.headFlag = HEADFLAG;
			h.iLen = iLen;
			return h.serialize();
		}

		synchronized void startLive(int index) {
			boolean bKnown = false;
			for (int s : STREAMS)
				bKnown |= s == index;
			if (!bKnown)
				return;
			streamIndex = index;
			source.forceKeyFrame();
			if (live != null)
				return;
			live = new Thread(name + " live") {
				public void run() {
					streamLive();
				}
			};
			live.setDaemon(true);
			live.start();
		}

		synchronized void stopLive() {
			streamIndex = -1;
			if (live != null)
				live.interrupt();
			live = null;
		}

		void streamLive() {
			try {
				while (!socket.isClosed() && streamIndex >= 0) {
					byte[] data = source.nextFrame();
					synchronized (sentFrames) {
						sentFrames.addLast(new Object[] { streamIndex, data });
						if (sentFrames.size() > 100)
							sentFrames.removeFirst();
					}
					send(16780289, frame(data, source.lastWasKeyFrame()));
					Thread.sleep(1000 / FPS);
				}
			} catch (IOException e) {
			} catch (InterruptedException e) {
			}
		}

		/** IPC_FRAME_INFO + data, padded to 4 bytes; the times (µs) go in little-endian. */
		byte[] frame(byte[] data, boolean bKey) throws IOException {
			IPC_FRAME_INFO f = new IPC_FRAME_INFO();
			f.ucFrameType = 0;
			f.ucEncodeType = ENCODE_H264;
			f.ucStreamIndex = (byte) streamIndex;
			f.ucKeyFrame = (byte) (bKey ? 1 : 0);
			f.frameIndex = frameIndex++;
			f.width = WIDTH;
			f.height = HEIGHT;
			f.length = data.length;
			byte[] b = new byte[IPC_FRAME_INFO.GetStructSize() + (data.length + 3) / 4 * 4];
			System.arraycopy(f.serialize(), 0, b, 0, IPC_FRAME_INFO.GetStructSize());
			long time = (System.nanoTime() - startNanos) / 1000;
			ServerTool.le_long2byteArray(time, b, 16);
			ServerTool.le_long2byteArray(time, b, 24);
			System.arraycopy(data, 0, b, IPC_FRAME_INFO.GetStructSize(), data.length);
			return b;
		}
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
