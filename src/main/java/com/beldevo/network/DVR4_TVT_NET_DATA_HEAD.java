/*
 * Converts the 8-byte DVR4 packet head to and from bytes. serialize writes debugHead then dataLen,
 * each through m_util.ntohl. deserialize skips iReadBefore bytes of data and reads the two back in
 * the same order with bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Head of every DVR4 packet, 8 bytes: debugHead (HEADFLAG "1111") then dataLen, the bytes that
 * follow the head (0 for a heartbeat).
 */
class DVR4_TVT_NET_DATA_HEAD {
	public int debugHead;
	/**
	 * Counts only what follows the head, so a whole packet is 8 + dataLen bytes; a heartbeat is
	 * just the 8.
	 */
	public int dataLen;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(debugHead));
		dos.writeInt(m_util.ntohl(dataLen));

		return baos.toByteArray();
	}

	public static DVR4_TVT_NET_DATA_HEAD deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_NET_DATA_HEAD iReturn = new DVR4_TVT_NET_DATA_HEAD();

		dis.read(data, 0, iReadBefore);

		// One 4-byte buffer serves both ints; each is converted before the next read overwrites
		// it.
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iReturn.debugHead = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.dataLen = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 8;
	}
}
