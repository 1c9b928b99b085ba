/*
 * Builds the fixed 116-byte login record: serialize writes two ints and six byte arrays, in wire
 * order, into a new byte array.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class LoginStruct 
{	
	byte[] userName = new byte[32]; 					// 用户名
	byte[] password = new byte[32]; 					// 密码
	int connectType;					// 连接类型

	byte[] computerName = new byte[28];				// 计算机名称
	byte[] IP = new byte[8];
	byte[] MAC = new byte[6];
	byte[] resv = new byte[2];
	int netprotocolver;	
	
	public static int GetStructSize() 
	{
		// Sum of the written widths: 4 + 32 + 32 + 28 + 8 + 6 + 2 + 4 = 116, so it must change
		// whenever serialize does.
		return 116;
	}
	
	// 小端字节序
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// Wire order starts with connectType, not with the declaration order; each int passes
		// through ntohl before writeInt, which itself writes big-endian.
		dos.writeInt(m_util.ntohl(connectType));		// 连接类型
		dos.write(userName, 0, 32); 	
		dos.write(password, 0, 32); 	
		dos.write(computerName, 0, 28); 
		dos.write(IP, 0, 8); 			
	    dos.write(MAC, 0, 6); 			
		dos.write(resv, 0, 2); 
		dos.writeInt(m_util.ntohl(netprotocolver));
		
		baos.close();
		dos.close();

		return baos.toByteArray();
	}
}
