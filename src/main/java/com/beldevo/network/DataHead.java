/*
 * Converts the 8-byte packet head to and from bytes. serialize writes headFlag then iLen, each
 * through m_util.ntohl, and deserialize skips iReadBefore bytes and reads the pair back in that
 * order with bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 8-byte head in front of every packet: headFlag (0x31313131, "1111") and iLen, the bytes
 * that follow the head (0 = keep-alive, -1 = one piece of a combined packet).
 */
class DataHead {
	int headFlag;
	int iLen;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		headFlag = m_util.ntohl(headFlag);
		dos.writeInt(headFlag);
		iLen = m_util.ntohl(iLen);
		dos.writeInt(iLen);

		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the 8
		// written bytes.
		baos.close();
		dos.close();
		return baos.toByteArray();
	}

	public static DataHead deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DataHead daHead = new DataHead();

		// Skipping iReadBefore bytes lets a caller parse a head at any offset of a larger buffer.
		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		daHead.headFlag = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.iLen = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return daHead;
	}
}
