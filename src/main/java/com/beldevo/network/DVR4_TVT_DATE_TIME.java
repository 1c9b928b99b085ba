/*
 * Converts an 8-byte seconds-plus-microseconds time to and from bytes, and GetTime gives it as one
 * count of microseconds.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//struct DVR4_TVT_DATE_TIME,length:8 bytes
/**
 * A moment as epoch seconds plus microseconds, 4 + 4 bytes; DVR4_TVT_LOCAL_TIME is the same
 * moment broken down.
 */
class DVR4_TVT_DATE_TIME {
	public int seconds;
	public int microsecond;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// ntohl is applied on the way out and not stored, so the fields keep their values across
		// calls.
		dos.writeInt(m_util.ntohl(seconds));
		dos.writeInt(m_util.ntohl(microsecond));

		return baos.toByteArray();
	}

	public static DVR4_TVT_DATE_TIME deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_DATE_TIME iReturn = new DVR4_TVT_DATE_TIME();

		dis.read(data, 0, iReadBefore);

		// Both fields are 4-byte ints, read in turn into the same scratch array.
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iReturn.seconds = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.microsecond = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 8;
	}

	/**
	 * Microseconds, like DVR4_TVT_LOCAL_TIME.GetTime(): seconds 2 with 250 us gives 2000250.
	 */
	public long GetTime() {
		// The 1000000L makes the product a long. For example, 3000 seconds gives 3000000000, which
		// is past int's largest value of 2147483647 and would wrap if multiplied as int.
		return seconds * 1000000L + microsecond;
	}
}
