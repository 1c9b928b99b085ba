package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The frame head after STREAM_HEADER_INFO, packed, 22 bytes: byFrameType (1, an NVMS_FRAME_TYPE),
 * byExtInfoLen (1, the bytes of FRAME_VIDEO_EXTENSION_INFO or FRAME_AUDIO_EXTENSION_INFO that
 * follow, 0 for none), dwRealFrameLen (4, the payload bytes after the extension),
 * ftDevTime (8, FILETIME: device time), ftECMSTime (8, FILETIME: server time).
 */
class FRAME_HEADER_INFO
{
	public byte byFrameType;
	public byte byExtInfoLen;
	public int dwRealFrameLen;
	public FILETIME ftDevTime = new FILETIME();
	public FILETIME ftECMSTime = new FILETIME();

	public static int GetStructSize()
	{
		return 22;
	}

	public static FRAME_HEADER_INFO deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		FRAME_HEADER_INFO iFrame = new FRAME_HEADER_INFO();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[FILETIME.GetStructSize()];
		iFrame.byFrameType = dis.readByte();
		iFrame.byExtInfoLen = dis.readByte();
		dis.read(testbyte, 0, 4);
		iFrame.dwRealFrameLen = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, FILETIME.GetStructSize());
		iFrame.ftDevTime = FILETIME.deserialize(testbyte, 0);
		dis.read(testbyte, 0, FILETIME.GetStructSize());
		iFrame.ftECMSTime = FILETIME.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iFrame;
	}
}
