/*
 * Builds the 165-byte login body; the class only writes and has no deserialize. Fields go out in
 * declaration order, with nodeType passed through m_util.ntohl and the rest written as raw bytes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The NVMS login body (command 0x101), packed, 165 bytes: byTestLogin (1), nodeType (4, an
 * ECMS_NODE_TYPE_DEF), nodeID (16), destNodeID (16), username (64), password (64); the names are
 * NUL-padded bytes.
 */
class ECMS_NET_LOGIN_INFO
{
	public byte byTestLogin;
	public int nodeType;
	public GUID nodeID = new GUID();
	public GUID destNodeID = new GUID();
	/**
	 * Keep both arrays at 64 bytes: serialize writes the whole array, so a longer one would push
	 * the body past 165.
	 */
	public byte[] username = new byte[64];
	public byte[] password = new byte[64];

	public static int GetStructSize()
	{
		// 1 + 4 + 16 + 16 + 64 + 64 = 165, matching the write order in serialize.
		return 165;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeByte(byTestLogin);
		dos.writeInt(m_util.ntohl(nodeType));
		dos.write(nodeID.serialize(), 0, GUID.GetStructSize());
		dos.write(destNodeID.serialize(), 0, GUID.GetStructSize());
		dos.write(username, 0, username.length);
		dos.write(password, 0, password.length);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
