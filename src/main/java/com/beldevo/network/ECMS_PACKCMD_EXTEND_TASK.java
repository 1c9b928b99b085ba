/*
 * Holds the 66-byte task extension and converts it to and from bytes: the 49-byte routing part,
 * the task GUID at offset 49 and the state byte at offset 65. Both directions hand the nested
 * parts to ECMS_PACKCMD_EXTEND_BASE and GUID, so a layout change there shifts the offsets here.
 */
package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The task extension that follows ECMS_PACKCMD when byExtendInfo is 2, packed, 66 bytes:
 * cmdextend (ECMS_PACKCMD_EXTEND_BASE, 49), taskguid (16), isStart (1, a TASKSTATE_TYPE:
 * 1 start, 2 stop, 5 data).
 */
class ECMS_PACKCMD_EXTEND_TASK
{
	public ECMS_PACKCMD_EXTEND_BASE cmdextend = new ECMS_PACKCMD_EXTEND_BASE();
	public GUID taskguid = new GUID();
	public byte isStart;

	public static int GetStructSize()
	{
		return 66;	// 49 + 16 + 1
	}

	public static ECMS_PACKCMD_EXTEND_TASK deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();

		dis.read(data, 0, iReadBefore);
		// One buffer sized for the larger part is reused; GUID.deserialize reads only its first 16
		// bytes, so the 33 bytes left over from the routing part are ignored.
		byte[] testbyte = new byte[ECMS_PACKCMD_EXTEND_BASE.GetStructSize()];
		dis.read(testbyte, 0, ECMS_PACKCMD_EXTEND_BASE.GetStructSize());
		iTask.cmdextend = ECMS_PACKCMD_EXTEND_BASE.deserialize(testbyte, 0);
		dis.read(testbyte, 0, GUID.GetStructSize());
		iTask.taskguid = GUID.deserialize(testbyte, 0);
		iTask.isStart = dis.readByte();

		bais.close();
		dis.close();
		return iTask;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(cmdextend.serialize(), 0, ECMS_PACKCMD_EXTEND_BASE.GetStructSize());
		dos.write(taskguid.serialize(), 0, GUID.GetStructSize());
		dos.writeByte(isStart);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
