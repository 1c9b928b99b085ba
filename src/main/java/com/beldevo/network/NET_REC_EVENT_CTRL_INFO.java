package com.beldevo.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The channel part of a record search (0x801), after the REC_DATA_SEARCH, packed, 18 bytes:
 * byChannelNum (1), iNodeID (16, the channel), byWithDataLen (1).
 */
class NET_REC_EVENT_CTRL_INFO
{
	public byte byChannelNum;
	public ECMS_NODE_ID iNodeID = new ECMS_NODE_ID();
	public byte byWithDataLen;

	public static int GetStructSize()
	{
		return 18;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.writeByte(byChannelNum);
		dos.write(iNodeID.serialize(), 0, ECMS_NODE_ID.GetStructSize());
		dos.writeByte(byWithDataLen);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
