package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The playback acknowledgement (0x808), after the task extension, 4 bytes: dwIndexValue (the
 * dwSendFrameIndex of the frame played).
 */
class REPLY_INDEX_INFO
{
	public int dwIndexValue;

	public static int GetStructSize()
	{
		return 4;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(dwIndexValue));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
