package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stream request body (live 0x501/0x502, talk 0x701/0x702, playback 0x803...), after the task
 * extension, packed, 29 bytes: byPlayAudio (1), streamType (4, an ECMS_STREAM_TYPE), chNO (4),
 * iNode_ID (16, the channel or device node), byReserve (4; byReserve[0] = 1 for playback).
 */
class NET_STREAM_CTRL_INFO
{
	public byte byPlayAudio;
	public int streamType;
	public int chNO;
	public ECMS_NODE_ID iNode_ID = new ECMS_NODE_ID();
	public byte[] byReserve = new byte[4];

	public static int GetStructSize()
	{
		return 29;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeByte(byPlayAudio);
		dos.writeInt(m_util.ntohl(streamType));
		dos.writeInt(m_util.ntohl(chNO));
		dos.write(iNode_ID.serialize(), 0, ECMS_NODE_ID.GetStructSize());
		dos.write(byReserve, 0, byReserve.length);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
