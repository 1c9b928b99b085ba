package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The playback speed body (2059 / 2061 = 0x80B / 0x80D), after the task extension, packed,
 * 12 bytes: dwSectionTime (4, seconds since 1970: the day's start going back, its end going
 * forward), ftFrameTime (8, FILETIME: the position).
 */
class PLAY_CONTROL_INFO
{
	public int dwSectionTime;
	public FILETIME ftFrameTime = new FILETIME();

	public static int GetStructSize()
	{
		return 12;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(dwSectionTime));
		dos.write(ftFrameTime.serialize(), 0, FILETIME.GetStructSize());

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
