package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The NVMS time stamp (the ft* members): a Windows FILETIME, 100-nanosecond ticks since
 * 1601-01-01 UTC, as two little-endian dwords, low then high (8 bytes).
 * GetTime gives microseconds since 1970, the unit of a frame's time; SetTime takes milliseconds
 * since 1970, as PlayBackListView hands them.
 */
class FILETIME
{
	private static final long EPOCH_DIFF_US = 11644473600000000L;	// 1601-01-01 to 1970-01-01 in microseconds

	public int dwLowDateTime;
	public int dwHighDateTime;

	public static int GetStructSize()
	{
		return 8;
	}

	public long GetTime()
	{
		long lTicks = ((long) dwHighDateTime << 32) | (dwLowDateTime & 0xFFFFFFFFL);
		return lTicks / 10 - EPOCH_DIFF_US;
	}

	public void SetTime(long lTimeMs)
	{
		long lTicks = (lTimeMs * 1000 + EPOCH_DIFF_US) * 10;
		dwLowDateTime = (int) lTicks;
		dwHighDateTime = (int) (lTicks >>> 32);
	}

	public static FILETIME deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		FILETIME iTime = new FILETIME();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iTime.dwLowDateTime = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iTime.dwHighDateTime = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iTime;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(dwLowDateTime));
		dos.writeInt(m_util.ntohl(dwHighDateTime));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
