/*
 * Reads the 8-byte video extension of a frame, after skipping iReadBefore bytes of the given
 * array: the encoder FOURCC from offsets 0 to 3, then width and height from offsets 4 and 6, each
 * converted by MyUtil. Only deserialize exists.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The video extension of a frame (FRAME_HEADER_INFO.byExtInfoLen = 8), packed, 8 bytes:
 * dwVideoEncodeType (4, a FOURCC: "HEVC" = 0x43564548 is H.265, anything else H.264),
 * swVideoWidth (2), swVideoHeight (2).
 */
class FRAME_VIDEO_EXTENSION_INFO
{
	public int dwVideoEncodeType;
	public short swVideoWidth;
	public short swVideoHeight;

	public static int GetStructSize()
	{
		return 8;
	}

	public static FRAME_VIDEO_EXTENSION_INFO deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		FRAME_VIDEO_EXTENSION_INFO iExtend = new FRAME_VIDEO_EXTENSION_INFO();

		dis.read(data, 0, iReadBefore);
		// The 4-byte buffer is reused for the 2-byte reads, which overwrite only its first two
		// bytes.
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iExtend.dwVideoEncodeType = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 2);
		iExtend.swVideoWidth = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		iExtend.swVideoHeight = m_util.bytes2short(testbyte);

		bais.close();
		dis.close();
		return iExtend;
	}
}
