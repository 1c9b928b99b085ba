package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.Device;
import standin.H264Source;

/**
 * Stands in for a DVR of the second and third protocol generation (server types 5 and 6/9), the
 * part both share: every packet is DataHead (8 bytes, flag "1111", iLen) + command (16 bytes) +
 * body, little-endian; the device sends a 64-byte hello first, checks the login against its own
 * user and password, answers the app's keep-alive (a bare head) with the same, and streams live
 * video: per requested channel a format header (frame type 3 + BITMAPINFOHEADER) and then H.264
 * frames (frame type 1) from an H264Source, 5 a second. The subclasses give the command numbers
 * and the login bodies. In package com.beldevo.network to use the app's own (package-private)
 * struct classes for the layouts.
 */
abstract class StandInDVR extends Device {
	static final int HEADFLAG = 0x31313131;
	static final int WIDTH = 352;
	static final int HEIGHT = 288;
	static final int FPS = 5;

	final int channelCount;
	/** The last video frames sent, {channel (0-based), H.264 bytes}, for a look at what went out. */
	final java.util.Deque<Object[]> sentFrames = new java.util.ArrayDeque<Object[]>();

	StandInDVR(String name, int type, String user, String password, int httpPort, int port, int channelCount) {
		super(name, type, user, password, httpPort, port);
		this.channelCount = channelCount;
	}

	/** The 64-byte block the device sends first. */
	abstract byte[] hello();

	/** Login body (LoginStruct layout: connectType, userName[32], password[32], ...) checked; sends the reply. Returns true when logged in. */
	abstract boolean login(Connection c, byte[] body) throws IOException;

	/** A command after login. */
	abstract void command(Connection c, int cmdType, byte[] body) throws IOException;

	abstract byte[] cmd(int cmdType, int dataLen) throws IOException;

	abstract int frameCmdType();

	@Override
	protected void serve(Socket socket) throws IOException {
		Connection c = new Connection(socket);
		try {
			c.write(hello());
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
				int cmdType = ServerTool.le_byteArray2int(packet, 0);
				byte[] body = new byte[h.iLen - 16];
				System.arraycopy(packet, 16, body, 0, body.length);
				if (!bLogin) {
					if (!login(c, body))
						return;
					bLogin = true;
				} else
					command(c, cmdType, body);
			}
		} finally {
			c.stopLive();
		}
	}

	static String cString(byte[] b, int offset, int len) {
		int end = offset;
		while (end < offset + len && b[end] != 0)
			end++;
		return new String(b, offset, end - offset, StandardCharsets.ISO_8859_1);
	}

	/** One connection of the app: writes packets and runs its live stream. */
	class Connection {
		final Socket socket;
		final OutputStream out;
		final Map<Integer, H264Source> sources = new HashMap<Integer, H264Source>();
		volatile long videoMask;
		volatile long audioMask;
		long sentAudioMask;
		long audioSamples;
		Thread live;
		long startNanos = System.nanoTime();
		int frameIndex;
		int dataID;
		/** Video packets longer than this go out in "PACK" pieces; 0 = never. */
		int packSize = 0;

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

		/** Head + command + body. */
		void send(int cmdType, byte[] body) throws IOException {
			DataHead h = new DataHead();
			h.headFlag = HEADFLAG;
			h.iLen = 16 + body.length;
			byte[] packet = new byte[8 + h.iLen];
			System.arraycopy(h.serialize(), 0, packet, 0, 8);
			System.arraycopy(cmd(cmdType, body.length), 0, packet, 8, 16);
			System.arraycopy(body, 0, packet, 24, body.length);
			write(packet);
		}

		/** FRAME_INFO_EX + data; the times (µs) go in little-endian. */
		byte[] frame(int frameType, int channel, boolean bKey, byte[] data, int width, int height) throws IOException {
			FRAME_INFO_EX f = new FRAME_INFO_EX();
			f.keyFrame = bKey ? 1 : 0;
			f.frameType = frameType;
			f.length = data.length;
			f.width = width;
			f.height = height;
			f.channel = channel;
			f.frameIndex = frameIndex++;
			byte[] b = new byte[FRAME_INFO_EX.GetStructSize() + data.length];
			System.arraycopy(f.serialize(), 0, b, 0, FRAME_INFO_EX.GetStructSize());
			long time = (System.nanoTime() - startNanos) / 1000;
			ServerTool.le_long2byteArray(time, b, 44);
			ServerTool.le_long2byteArray(time, b, 52);
			System.arraycopy(data, 0, b, FRAME_INFO_EX.GetStructSize(), data.length);
			return b;
		}

		void sendFrame(byte[] frame) throws IOException {
			if (packSize <= 0 || 16 + frame.length <= packSize) {
				send(frameCmdType(), frame);
				return;
			}
			// "PACK" pieces of command + frame: head + "PACK" + NetCombineData + piece
			byte[] whole = new byte[16 + frame.length];
			System.arraycopy(cmd(frameCmdType(), frame.length), 0, whole, 0, 16);
			System.arraycopy(frame, 0, whole, 16, frame.length);
			int total = (whole.length + packSize - 1) / packSize;
			dataID++;
			for (int i = 0; i < total; i++) {
				int len = Math.min(packSize, whole.length - i * packSize);
				byte[] p = new byte[8 + 4 + NetCombineData.GetStructSize() + len];
				DataHead h = new DataHead();
				h.headFlag = HEADFLAG;
				h.iLen = p.length - 8;
				System.arraycopy(h.serialize(), 0, p, 0, 8);
				System.arraycopy("PACK".getBytes(StandardCharsets.ISO_8859_1), 0, p, 8, 4);
				int[] combine = { dataID, total, whole.length, i + 1, len, 0 };	// dwDataID .. dwDataType
				for (int k = 0; k < combine.length; k++)
					ServerTool.le_int2byteArray(combine[k], p, 12 + 4 * k);
				System.arraycopy(whole, i * packSize, p, 12 + NetCombineData.GetStructSize(), len);
				write(p);
			}
		}

		/** New live request: channel masks (bit 0 = channel 1). */
		synchronized void setLive(long video, long audio) {
			videoMask = video;
			audioMask = audio;
			if (live == null && video != 0) {
				live = new Thread(name + " live") {
					public void run() {
						streamLive();
					}
				};
				live.setDaemon(true);
				live.start();
			}
		}

		synchronized void requestKeyFrame(long mask) {
			for (Map.Entry<Integer, H264Source> e : sources.entrySet()) {
				if ((mask >> e.getKey() & 1) != 0)
					e.getValue().forceKeyFrame();
			}
		}

		void stopLive() {
			videoMask = 0;
			Thread t = live;
			if (t != null)
				t.interrupt();
		}

		void streamLive() {
			try {
				while (!socket.isClosed()) {
					for (int ch = 0; ch < channelCount; ch++) {
						H264Source src;
						boolean bNew = false;
						synchronized (this) {
							src = sources.get(ch);
							// the mask of now: a stream stopped meanwhile gets no new start here
							if ((videoMask >> ch & 1) == 0) {
								sources.remove(ch);
								continue;
							}
							if (src == null) {
								int[] size = frameSize(this, ch);
								src = new H264Source(size[0], size[1], ch + 1);
								sources.put(ch, src);
								bNew = true;
							}
						}
						if (bNew)
							sendFormat(ch, src.width, src.height);
						byte[] data = src.nextFrame();
						synchronized (sentFrames) {
							sentFrames.addLast(new Object[] { ch, data });
							if (sentFrames.size() > 100)
								sentFrames.removeFirst();
						}
						sendFrame(frame(1, ch, src.lastWasKeyFrame(), data, src.width, src.height));
					}
					liveAudio(this);
					Thread.sleep(1000 / FPS);
				}
			} catch (IOException e) {
			} catch (InterruptedException e) {
			}
		}

		/** Frame type 3: BITMAPINFOHEADER with the picture size and "H264". */
		void sendFormat(int ch, int width, int height) throws IOException {
			send(frameCmdType(), frame(3, ch, true, bitmapInfo(width, height), width, height));
		}

	}

	static byte[] bitmapInfo(int width, int height) {
		byte[] bmp = new byte[BITMAPINFOHEADER.GetStructSize()];
		ServerTool.le_int2byteArray(BITMAPINFOHEADER.GetStructSize(), bmp, 0);
		ServerTool.le_int2byteArray(width, bmp, 4);
		ServerTool.le_int2byteArray(height, bmp, 8);
		ServerTool.le_short2byteArray((short) 1, bmp, 12);
		ServerTool.le_short2byteArray((short) 24, bmp, 14);
		System.arraycopy("H264".getBytes(StandardCharsets.ISO_8859_1), 0, bmp, 16, 4);
		return bmp;
	}

	/** The picture size {width, height} of a channel's stream on a connection: WIDTH x HEIGHT here. */
	int[] frameSize(Connection c, int ch) {
		return new int[] { WIDTH, HEIGHT };
	}

	/** Audio of the channels in the connection's audio mask, after each round of video frames; none here. */
	void liveAudio(Connection c) throws IOException {
	}
}
