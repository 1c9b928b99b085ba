/*
 * Reads the 2-byte audio extension of a frame into its encoding type, after skipping iReadBefore
 * bytes of the given array; only deserialize exists, so there is no way back to bytes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The audio extension of a frame (FRAME_HEADER_INFO.byExtInfoLen = 2), 2 bytes:
 * wAudioEncodeType (2): 1, 3 or 4 is G.711; 0 or 2 is ADPCM.
 */
class FRAME_AUDIO_EXTENSION_INFO
{
	public short wAudioEncodeType;

	public static int GetStructSize()
	{
		return 2;
	}

	public static FRAME_AUDIO_EXTENSION_INFO deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		FRAME_AUDIO_EXTENSION_INFO iExtend = new FRAME_AUDIO_EXTENSION_INFO();

		// Skipping works by reading those bytes back onto themselves at the start of data.
		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[2];
		dis.read(testbyte, 0, 2);
		iExtend.wAudioEncodeType = m_util.bytes2short(testbyte);

		bais.close();
		dis.close();
		return iExtend;
	}
}
