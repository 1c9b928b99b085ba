/*
 * Serializes the 32-byte PTZ command body: four ints, each passed through MyUtil.ntohl before
 * DataOutputStream writes them, with the 16-byte channel GUID after the sub-command.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The PTZ body (0xB01), after the task extension, packed, 32 bytes: dwSubCmdType (4), chID (16),
 * dwParam (4), dwSpeed (4), chNO (4).
 */
class NET_PTZ_CTRL_INFO
{
	public int dwSubCmdType;
	public GUID chID = new GUID();
	public int dwParam;
	public int dwSpeed;
	public int chNO;

	public static int GetStructSize()
	{
		return 32;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// The write order must match the 4+16+4+4+4 layout that GetStructSize reports as 32.
		// writeInt writes big-endian after ntohl, so the byte order on the wire depends on MyUtil.
		dos.writeInt(m_util.ntohl(dwSubCmdType));
		dos.write(chID.serialize(), 0, GUID.GetStructSize());
		dos.writeInt(m_util.ntohl(dwParam));
		dos.writeInt(m_util.ntohl(dwSpeed));
		dos.writeInt(m_util.ntohl(chNO));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
