/*
 * Reads the 21-byte pushed alarm state out of a byte array. It skips the bytes that come before
 * the struct, then reads, in this order, the flag byte, the 16-byte node id and the 4-byte alarm
 * type.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The alarm state the device pushes (0xA01), packed, 21 bytes: byisAlarm (1, 0 = alarm ended),
 * nodeID (16, the channel), alarmType (4: 1 motion, 2 sensor, 3 video loss).
 */
class NET_ALARM_STATE_INFO
{
	public byte byisAlarm;
	public GUID nodeID = new GUID();
	public int alarmType;

	public static int GetStructSize()
	{
		return 21;
	}

	public static NET_ALARM_STATE_INFO deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		NET_ALARM_STATE_INFO iAlarmInfo = new NET_ALARM_STATE_INFO();

		// Reads the first iReadBefore bytes back into data only to move the stream past them. For
		// example, with iReadBefore 8 the flag comes from data[8].
		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[GUID.GetStructSize()];
		iAlarmInfo.byisAlarm = dis.readByte();
		// testbyte is sized for a GUID and reused. The type read below fills only its first four
		// bytes before bytes2int converts the buffer.
		dis.read(testbyte, 0, GUID.GetStructSize());
		iAlarmInfo.nodeID = GUID.deserialize(testbyte, 0);
		dis.read(testbyte, 0, 4);
		iAlarmInfo.alarmType = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iAlarmInfo;
	}
}
