package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The head of a message to the push server (PNTS), 8 bytes: startFlag (0x31313131), dataLen (the
 * bytes after this head: PUSH_MSG_INFO and its body).
 */
class PUSH_MSG_HEADER {
	public int startFlag;
	public int dataLen;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(startFlag));
		dos.writeInt(m_util.ntohl(dataLen));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
