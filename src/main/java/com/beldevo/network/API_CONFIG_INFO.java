package com.beldevo.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The head of every XML request (0x91B), packed, 128 bytes: username (64), strCMD (64, the
 * request's url, e.g. "queryDevList"); both NUL-padded. The XML text follows it.
 */
class API_CONFIG_INFO
{
	public byte[] username = new byte[64];
	public byte[] strCMD = new byte[64];

	public static int GetStructSize()
	{
		return 128;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(username, 0, username.length);
		dos.write(strCMD, 0, strCMD.length);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
