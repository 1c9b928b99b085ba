package com.beldevo.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The IP camera's stream open/close body (CmdType 513 open, 514 close), 2 bytes:
 * ucStreamType (1: 0 video, 1 audio), ucStreamIndex (1: the dwStreamIndex of the chosen
 * IPC_NCFG_INFO_SUPPORT_FRAME_RATE).
 */
class IPC_NET_REQUEST_STREAM_CTRL {
	byte ucStreamType;
	byte ucStreamIndex;

	public static int GetStructSize() {
		return 2;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.writeByte(ucStreamType);
		dos.writeByte(ucStreamIndex);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
