package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The time range of a record search (0x801, before NET_REC_EVENT_CTRL_INFO) and of a playback
 * request (0x803 / 0x807, before NET_STREAM_CTRL_INFO), packed, 13 bytes: dwStartTime (4),
 * dwEndTime (4; seconds since 1970), byChannelCount (1), uEventTypeMASK (4).
 */
class REC_DATA_SEARCH
{
	public int dwStartTime;
	public int dwEndTime;
	public byte byChannelCount;
	public int uEventTypeMASK;

	public static int GetStructSize()
	{
		return 13;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(dwStartTime));
		dos.writeInt(m_util.ntohl(dwEndTime));
		dos.writeByte(byChannelCount);
		dos.writeInt(m_util.ntohl(uEventTypeMASK));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
