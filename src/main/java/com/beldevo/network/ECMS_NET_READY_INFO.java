package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The body of the ready command (0x102) sent after a successful login, packed, 20 bytes:
 * uniqueIdentifier (16), bNeedCfgPack (4).
 */
class ECMS_NET_READY_INFO
{
	public GUID uniqueIdentifier = new GUID();
	public int bNeedCfgPack;

	public static int GetStructSize()
	{
		return 20;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.write(uniqueIdentifier.serialize(), 0, GUID.GetStructSize());
		dos.writeInt(m_util.ntohl(bNeedCfgPack));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
