package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One entry of a record search reply (0x801; the count is dwDataLen / 28), packed, 28 bytes:
 * type (4; 0 = no record, dwEndTime holds the device's current time), nodeID (16, the channel),
 * dwStartTime (4), dwEndTime (4; seconds since 1970, an end at or before the searched day's
 * midnight means still recording).
 */
class RECORD_EVENT_LOG
{
	public int type;
	public ECMS_NODE_ID nodeID = new ECMS_NODE_ID();
	public int dwStartTime;
	public int dwEndTime;

	public static int GetStructSize()
	{
		return 28;
	}

	public static RECORD_EVENT_LOG deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		RECORD_EVENT_LOG iLog = new RECORD_EVENT_LOG();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[ECMS_NODE_ID.GetStructSize()];
		dis.read(testbyte, 0, 4);
		iLog.type = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, ECMS_NODE_ID.GetStructSize());
		iLog.nodeID = ECMS_NODE_ID.deserialize(testbyte, 0);
		dis.read(testbyte, 0, 4);
		iLog.dwStartTime = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iLog.dwEndTime = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iLog;
	}
}
