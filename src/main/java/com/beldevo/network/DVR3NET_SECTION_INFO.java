/*
 * Reads one 12-byte search result (channel, then start time, then end time) starting iReadBefore
 * bytes into the buffer, without changing the buffer.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One record section found by a search: channel (0-based) and start and end in seconds since
 * 1970, three 4-byte ints.
 */
class DVR3NET_SECTION_INFO {
	int channel;
	int starTime;
	int endTime;

	/**
	 * With 12 bytes per record, an iReadBefore of 24 reads the third record of a run that starts
	 * at offset 0.
	 */
	public static int GetStructSize() {
		return 12;
	}

	public static DVR3NET_SECTION_INFO deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR3NET_SECTION_INFO daHead = new DVR3NET_SECTION_INFO();

		// Skips iReadBefore bytes. They are copied onto themselves, so data stays the same.
		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		daHead.channel = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.starTime = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.endTime = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return daHead;
	}
}
