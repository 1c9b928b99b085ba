/*
 * Builds the 12-byte message-info block that follows the header: three ints, each passed through
 * MyUtil.ntohl and written big-endian by DataOutputStream.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class PUSH_MSG_INFO
{
	public int   isRequest;
	public int   msgType;
	public int   msgLen;
	
	public PUSH_MSG_INFO()
	{	
	}
	
	public byte[] serialize() throws IOException  
	{    
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		DataOutputStream dos = new DataOutputStream(baos); 
		MyUtil m_util = new MyUtil();
	
		// The converted values are stored back into the fields, so after serialize the fields no
		// longer hold what the caller set.
		isRequest = m_util.ntohl(isRequest);
		dos.writeInt(isRequest);
		msgType = m_util.ntohl(msgType);
		dos.writeInt(msgType);
		msgLen = m_util.ntohl(msgLen);
		dos.writeInt(msgLen);
		return baos.toByteArray();  
	}
	
	public static int GetStructSize()
	{
		return 12;
	}
}
