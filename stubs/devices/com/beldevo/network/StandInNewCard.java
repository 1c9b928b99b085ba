package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.Device;
import standin.H264Source;

/**
 * Stands in for a PC DVR card (server type 4, the app's ServerNewCard). /server.js gives DataPort=
 * and CmdPort= lines ending "\r\n"; the app opens its command connection and one data connection
 * per live channel on the data port. Every packet is NewCard_PackDataHeader ("TVTN", cmd, len,
 * reserve) + len bytes, little-endian. Each connection gets a 64-byte block first (zeros: on a data
 * connection the app reads it as empty packets). Command connection: its id (cmd 0), the login (cmd
 * 0x30: a separator byte + NewCard_UserInfor) checked against the card's own user and password and
 * answered with cmd 0x30 (a byte + NewCard_LoginInfor: the channel count) or cmd 0x3a + code 2
 * (wrong user or password). Data connection: its id (cmd 0), the live request (cmd 0x27 +
 * NewCard_avCheackInfor) answered with the channel's format (cmd 0x03, BITMAPINFOHEADER "H264")
 * and then H.264 frames from an H264Source, 5 a second (cmd 0x01 key frame, 0x02 other), each
 * followed by its 8-byte time; cmd 0x13d3 asks for a key frame. In package com.beldevo.network for
 * the app's structs.
 */
class StandInNewCard extends Device {
	static final int WIDTH = 352;
	static final int HEIGHT = 288;
	static final int FPS = 5;

	final int channelCount;
	/** The last video frames sent, {channel (0-based), H.264 bytes}. */
	final Deque<Object[]> sentFrames = new ArrayDeque<Object[]>();

	StandInNewCard(String user, String password, int httpPort, int port, int channelCount) {
		super("PCCARD", 4, user, password, httpPort, port);
		this.channelCount = channelCount;
	}

	@Override
	protected String serverJs() {
		return "ServerType=4;\r\nDataPort=" + getPort() + ";\r\nCmdPort=" + getPort() + ";\r\n";
	}

	@Override
	protected void serve(final Socket socket) throws IOException {
		final OutputStream out = socket.getOutputStream();
		out.write(new byte[64]);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] head = new byte[NewCard_PackDataHeader.GetStructSize()];
		H264Source source = null;
		while (true) {
			in.readFully(head);
			NewCard_PackDataHeader h = NewCard_PackDataHeader.deserialize(head, 0);
			if (!"TVTN".equals(new String(h.flag, StandardCharsets.ISO_8859_1)) || h.len < 0)
				return;
			byte[] body = new byte[h.len];
			in.readFully(body);
			switch (h.cmd) {
			case 0x30:
				// a separator byte, then NewCard_UserInfor: username[50], userpassword[50], connectType, clientVersion
				if (!user.equals(StandInDVR.cString(body, 1, 50)) || !password.equals(StandInDVR.cString(body, 51, 50))) {
					send(out, 0x3a, 0, StandInIPCamera.intBody(2));
					return;
				}
				send(out, 0x30, 0, loginInfo());
				break;
			case 0x27:
				// NewCard_avCheackInfor: imageType (4), chn (1), connettype (4)
				if (source == null && body.length >= NewCard_avCheackInfor.GetStructSize() && body[4] >= 0 && body[4] < channelCount) {
					source = new H264Source(WIDTH, HEIGHT, body[4] + 1);
					startLive(socket, out, body[4], source);
				}
				break;
			case 0x13d3:
				if (source != null)
					source.forceKeyFrame();
				break;
			}
		}
	}

	/** A byte, then NewCard_LoginInfor: playback, record, no talk, PAL; software, build date, channels, all rights, MAC. */
	byte[] loginInfo() {
		byte[] r = new byte[1 + NewCard_LoginInfor.GetStructSize()];
		r[1] = 1;
		r[2] = 1;
		r[4] = 1;
		ServerTool.le_int2byteArray(0x10203, r, 1 + 4);
		ServerTool.le_int2byteArray((2026 << 16) | (1 << 8) | 1, r, 1 + 8);
		ServerTool.le_int2byteArray(channelCount, r, 1 + 12);
		ServerTool.le_int2byteArray(0xFFFFFFFF, r, 1 + 120);		// UserRight
		byte[] mac = { 0x00, 0x18, (byte) 0xAE, 0x00, 0x00, 0x04 };
		System.arraycopy(mac, 0, r, 1 + 168, 6);
		return r;
	}

	static void send(OutputStream out, int cmd, int reserve, byte[] body) throws IOException {
		NewCard_PackDataHeader h = new NewCard_PackDataHeader();
		h.cmd = cmd;
		h.len = body.length;
		h.reserve = reserve;
		byte[] b = StandInIPCamera.concat(h.serialize(), body);
		synchronized (out) {
			out.write(b);
			out.flush();
		}
	}

	void startLive(final Socket socket, final OutputStream out, final int channel, final H264Source source) {
		Thread t = new Thread(name + " live") {
			public void run() {
				try {
					// BITMAPINFOHEADER: size, width, height, planes, bit count, compression "H264"
					byte[] bmp = new byte[BITMAPINFOHEADER.GetStructSize()];
					ServerTool.le_int2byteArray(BITMAPINFOHEADER.GetStructSize(), bmp, 0);
					ServerTool.le_int2byteArray(WIDTH, bmp, 4);
					ServerTool.le_int2byteArray(HEIGHT, bmp, 8);
					ServerTool.le_short2byteArray((short) 1, bmp, 12);
					ServerTool.le_short2byteArray((short) 24, bmp, 14);
					System.arraycopy("H264".getBytes(StandardCharsets.ISO_8859_1), 0, bmp, 16, 4);
					send(out, 0x03, channel, bmp);
					long startNanos = System.nanoTime();
					while (!socket.isClosed()) {
						byte[] data = source.nextFrame();
						synchronized (sentFrames) {
							sentFrames.addLast(new Object[] { channel, data });
							if (sentFrames.size() > 100)
								sentFrames.removeFirst();
						}
						byte[] b = new byte[data.length + 8];
						System.arraycopy(data, 0, b, 0, data.length);
						ServerTool.le_long2byteArray((System.nanoTime() - startNanos) / 1000, b, data.length);
						send(out, source.lastWasKeyFrame() ? 0x01 : 0x02, channel, b);
						Thread.sleep(1000 / FPS);
					}
				} catch (IOException e) {
				} catch (InterruptedException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
