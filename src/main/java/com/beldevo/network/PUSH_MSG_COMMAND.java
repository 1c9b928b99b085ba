/*
 * Reads the 12-byte command header from a received buffer: a 4-byte flag, then a message type and
 * a length, each turned into an int by MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class PUSH_MSG_COMMAND
{
	public byte HeaderFlag[] = new byte[4];
	public int  msgType;
	public int  msgLen;
	
	public static PUSH_MSG_COMMAND deserialize(byte []iBufferSource, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(iBufferSource);  
		DataInputStream dis = new DataInputStream(bais);  
		MyUtil m_MyUtil = new MyUtil();
		byte []testbyte = new byte[4];
		
		PUSH_MSG_COMMAND iMessageInfo = new PUSH_MSG_COMMAND();  
		
		// Moves past the first iReadBefore bytes; the read copies them onto the same positions of
		// iBufferSource, so the buffer's content stays unchanged.
		dis.read(iBufferSource, 0, iReadBefore);
		
		dis.read(iMessageInfo.HeaderFlag, 0, iMessageInfo.HeaderFlag.length);
		dis.read(testbyte, 0, 4);
		iMessageInfo.msgType = m_MyUtil.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iMessageInfo.msgLen = m_MyUtil.bytes2int(testbyte);
		return iMessageInfo;
	}
	
	public static int GetStructSize()
	{
		return 12;
	}
	
}
