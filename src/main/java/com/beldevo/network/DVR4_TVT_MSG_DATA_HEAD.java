/*
 * Converts the 12-byte head that counts the records after a message pack. subNum, subLen and
 * dataLen are three 4-byte ints in that order, read through bytes2int and written through ntohl
 * without changing the fields.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data head after a DVR4_TVT_MSG_PACK, 12 bytes: subNum records of subLen bytes each follow it,
 * dataLen bytes in all (subNum * subLen).
 */
class DVR4_TVT_MSG_DATA_HEAD {
	public int subNum;
	public int subLen;
	/**
	 * Stored as it is read. Nothing here relates it to subNum and subLen, whose product it is said
	 * to be: 3 records of 12 bytes give 36.
	 */
	public int dataLen;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(subNum));
		dos.writeInt(m_util.ntohl(subLen));
		dos.writeInt(m_util.ntohl(dataLen));

		return baos.toByteArray();
	}

	public static DVR4_TVT_MSG_DATA_HEAD deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_MSG_DATA_HEAD iReturn = new DVR4_TVT_MSG_DATA_HEAD();

		dis.read(data, 0, iReadBefore);

		// Reading starts iReadBefore bytes into data, and the three ints follow with no gap.
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iReturn.subNum = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.subLen = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.dataLen = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 12;
	}
}
