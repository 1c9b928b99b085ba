package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The body of a successful login reply (0x101), packed, 32 bytes: nodeID (16, the id the device
 * gives this client: the source of every task), remoteNodeID (16, the device's own node).
 */
class ECMS_LOGIN_SUCCESS_INFO
{
	public GUID nodeID = new GUID();
	public GUID remoteNodeID = new GUID();

	public static int GetStructSize()
	{
		return 32;
	}

	public static ECMS_LOGIN_SUCCESS_INFO deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		ECMS_LOGIN_SUCCESS_INFO iLoginReply = new ECMS_LOGIN_SUCCESS_INFO();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[GUID.GetStructSize()];
		dis.read(testbyte, 0, GUID.GetStructSize());
		iLoginReply.nodeID = GUID.deserialize(testbyte, 0);
		dis.read(testbyte, 0, GUID.GetStructSize());
		iLoginReply.remoteNodeID = GUID.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iLoginReply;
	}
}
