/*
 * Decodes a 48-byte client record after skipping iReadBefore leading bytes: two shorts, two ints,
 * then a 36-byte user field.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NET_CLIENT_INFO {
	public short port;
	public short status;
	public int clientType; // 客户端类型
	public int IP;
	public byte[] User;

	{
		// Allocated per instance so deserialize can fill it in place with exactly 36 bytes.
		User = new byte[36];
	}

	public static NET_CLIENT_INFO deserialize(byte[] data, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		byte[] testbyte = new byte[4];
		
		MyUtil m_util = new MyUtil();
		NET_CLIENT_INFO iReturn = new NET_CLIENT_INFO();
		dis.read(data, 0, (iReadBefore));
		dis.read(testbyte, 0, 2);
		iReturn.port = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.status = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 4);
		iReturn.clientType = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		iReturn.IP = m_util.bytes2int(testbyte);
	
		dis.read(iReturn.User,0, iReturn.User.length);
		return iReturn;
	}

	public static int GetStructSize() {
		// 2 + 2 + 4 + 4 + 36 = 48, matching what deserialize consumes.
		return 48;
	}

}
