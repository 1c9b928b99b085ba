/*
 * Packs a DVR3 login request into 116 bytes: 4 for the connect type, 32 for the user name, 32 for
 * the password, 28 for the computer name, 8 for the IP, 6 for the MAC, 2 reserved and 4 for the
 * protocol version.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The DVR3 login body: LoginStruct's 116 bytes, with the 8 bytes of IP as one number.
 */
class DVR3LoginStruct
{
	int connectType;					// 连接类型
	byte[] userName = new byte[32]; 	// 用户名
	byte[] password = new byte[32]; 	// 密码
	byte[] computerName = new byte[28];	// 计算机名称
	long IP;
	byte[] MAC = new byte[6];
	byte[] resv = new byte[2];
	int netprotocolver;

	public static int GetStructSize()
	{
		return 116;
	}

	// 小端字节序
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// The ints are replaced by their ntohl values before writeInt, which writes big-endian.
		// After one serialize the fields hold the swapped values, so they must be filled again
		// before a second call.
		connectType = m_util.ntohl(connectType);
		dos.writeInt(connectType);
		dos.write(userName, 0, 32);
		dos.write(password, 0, 32);
		dos.write(computerName, 0, 28);
		dos.write(m_util.long2bytes(IP), 0, 8);
		dos.write(MAC, 0, 6);
		dos.write(resv, 0, 2);
		netprotocolver = m_util.ntohl(netprotocolver);
		dos.writeInt(netprotocolver);

		baos.close();
		dos.close();

		return baos.toByteArray();
	}
}
