/*
 * Reads one 12-byte channel encode record (three ints) out of a byte array, after skipping the
 * iReadBefore bytes that precede it, through a DataInputStream over the whole array.
 */
package com.beldevo.configure;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One encode ability of a channel (NET_CHANNEL_ENC_INFO): resolution, highest frame rate and
 * highest bit rate; three 4-byte ints.
 */
class EncodeInfo {
	public int videoSize;
	public int ucRate;
	public int maxBitRate;

	public static int GetStructSize()
	{
		return 12;
	}

	/**
	 * A record is found by its byte position, so iReadBefore is usually a multiple of
	 * GetStructSize. Each int is turned from four bytes by MyUtil.bytes2int.
	 */
	public static EncodeInfo deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		EncodeInfo info = new EncodeInfo();

		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		info.videoSize = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.ucRate = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.maxBitRate = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return info;
	}
}
