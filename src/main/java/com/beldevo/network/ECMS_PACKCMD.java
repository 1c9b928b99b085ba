package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The NVMS command head that follows the 8-byte data head, packed, 14 bytes:
 * byExtendInfo (1), byHasReply (1), dwCmdID (4), dwCmdType (4), dwDataLen (4).
 * byExtendInfo is an EXTEND_CMD_TYPE: 2 means an ECMS_PACKCMD_EXTEND_TASK comes next, and
 * dwDataLen does not count it. The top nibble of dwCmdType is the CMDPROC_TYPE.
 */
class ECMS_PACKCMD
{
	public byte byExtendInfo;
	public byte byHasReply;
	public int dwCmdID;
	public int dwCmdType;
	public int dwDataLen;

	public static int GetStructSize()
	{
		return 14;
	}

	public static ECMS_PACKCMD deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		ECMS_PACKCMD iPackcmd = new ECMS_PACKCMD();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[4];
		iPackcmd.byExtendInfo = dis.readByte();
		iPackcmd.byHasReply = dis.readByte();
		dis.read(testbyte, 0, 4);
		iPackcmd.dwCmdID = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iPackcmd.dwCmdType = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iPackcmd.dwDataLen = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iPackcmd;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeByte(byExtendInfo);
		dos.writeByte(byHasReply);
		dos.writeInt(m_util.ntohl(dwCmdID));
		dos.writeInt(m_util.ntohl(dwCmdType));
		dos.writeInt(m_util.ntohl(dwDataLen));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
