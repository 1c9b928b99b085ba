package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The body of a failure reply (CMDPROC_TYPE 3), 4 bytes: dwResult, an ERROR_CODE_DEF value
 * (e.g. 0x20000023 no such user, 0x20000024 wrong password).
 */
class ECMS_NET_REPLY_RESULT
{
	public int dwResult;

	public static int GetStructSize()
	{
		return 4;
	}

	public static ECMS_NET_REPLY_RESULT deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		ECMS_NET_REPLY_RESULT iResult = new ECMS_NET_REPLY_RESULT();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iResult.dwResult = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iResult;
	}
}
