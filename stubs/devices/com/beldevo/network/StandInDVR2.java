package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for a DVR of the second protocol generation (server type 5, the app's ServerDVRDVS):
 * login (CmdType 0x101, LoginStruct) answered with 0x00010001 + NET_LOGIN_SUCCESS_REPLY or
 * 0x00010002 + code 2 (wrong user or password), and live (0x201/0x202/0x203 with
 * NET_LIVESTREAM_CTRL_INFO, 0x204 key frame) as H.264 frames in CmdType 0x00A00001 packets.
 */
class StandInDVR2 extends StandInDVR {

	StandInDVR2(String user, String password, int httpPort, int port, int channelCount) {
		super("DVR2", 5, user, password, httpPort, port, channelCount);
	}

	@Override
	byte[] hello() {
		return new byte[64];
	}

	@Override
	byte[] cmd(int cmdType, int dataLen) throws IOException {
		CmdStruct c = new CmdStruct();
		c.CmdType = cmdType;
		c.dataLen = dataLen;
		return c.serialize();
	}

	@Override
	int frameCmdType() {
		return 0x00A00001;
	}

	@Override
	boolean login(Connection c, byte[] body) throws IOException {
		if (!user.equals(cString(body, 4, 32)) || !password.equals(cString(body, 36, 32))) {
			byte[] code = new byte[4];
			ServerTool.le_int2byteArray(2, code, 0);
			c.send(0x00010002, code);
			return false;
		}
		// NET_LOGIN_SUCCESS_REPLY: 4 picture bytes, 18 ints, chnnBits, audioNum, MAC[6], deviceName[34]
		byte[] r = new byte[NET_LOGIN_SUCCESS_REPLY.GetStructSize()];
		int[] ints = { 0, channelCount, 0, 0, 128, 32, 16, 32, 32, 0, 1, 0, 0, 0xFFFFFFFF, 0, 0x10203, (2026 << 16) | (1 << 8) | 1, 1 };
		for (int i = 0; i < ints.length; i++)
			ServerTool.le_int2byteArray(ints[i], r, 4 + 4 * i);
		ServerTool.le_long2byteArray((1L << channelCount) - 1, r, 76);
		byte[] mac = { 0x00, 0x18, (byte) 0xAE, 0x00, 0x00, 0x05 };
		System.arraycopy(mac, 0, r, 92, 6);
		byte[] strName = name.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(strName, 0, r, 98, strName.length);
		c.send(0x00010001, r);
		return true;
	}

	@Override
	void command(Connection c, int cmdType, byte[] body) throws IOException {
		switch (cmdType) {
		case 0x201:
		case 0x202:
			// NET_LIVESTREAM_CTRL_INFO: streamID, fastVideoCH, slowVideoCH, audioCH
			c.setLive(ServerTool.le_byteArray2long(body, 4) | ServerTool.le_byteArray2long(body, 12),
					ServerTool.le_byteArray2long(body, 20));
			break;
		case 0x203:
			c.setLive(0, 0);
			break;
		case 0x204:
			c.requestKeyFrame(ServerTool.le_byteArray2long(body, 12));
			break;
		}
	}
}
