package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 3D positioning body (RequestControl command 2821 = 0xB05), after the task extension,
 * packed, 26 bytes: dx (4), dy (4), chID (16), zoom (2, ten times the zoom factor, negative to
 * zoom out).
 */
class NET_PTZ_3DCTRL_INFO
{
	public int dx;
	public int dy;
	public GUID chID = new GUID();
	public short zoom;

	public static int GetStructSize()
	{
		return 26;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(dx));
		dos.writeInt(m_util.ntohl(dy));
		dos.write(chID.serialize(), 0, GUID.GetStructSize());
		dos.write(m_util.short2bytes(zoom));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
