package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The first head of a stream data packet (commands 0x10001, 0x20001, 0x30001), packed, 30 bytes:
 * byStreamType (1, an ECMS_STREAM_TYPE), nodeID (16, the channel), byIsKeyFrame (1),
 * dwSendFrameIndex (4), ftRecTime (8, FILETIME: the recording time of a playback frame).
 * A FRAME_HEADER_INFO follows.
 */
class STREAM_HEADER_INFO
{
	public byte byStreamType;
	public GUID nodeID = new GUID();
	public byte byIsKeyFrame;
	public int dwSendFrameIndex;
	public FILETIME ftRecTime = new FILETIME();

	public static int GetStructSize()
	{
		return 30;
	}

	public static STREAM_HEADER_INFO deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		STREAM_HEADER_INFO iHeader = new STREAM_HEADER_INFO();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[GUID.GetStructSize()];
		iHeader.byStreamType = dis.readByte();
		dis.read(testbyte, 0, GUID.GetStructSize());
		iHeader.nodeID = GUID.deserialize(testbyte, 0);
		iHeader.byIsKeyFrame = dis.readByte();
		dis.read(testbyte, 0, 4);
		iHeader.dwSendFrameIndex = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, FILETIME.GetStructSize());
		iHeader.ftRecTime = FILETIME.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iHeader;
	}
}
