/*
 * Parses one pushed alarm or announcement from a byte buffer into a Serializable record, so that
 * it can travel in an Intent extra, which PushMessageReceiver casts back. deserialize first reads
 * the fixed fields (IP, port, time, type and value). It then reads the length-prefixed parts
 * (parameter, device ID, PRID and user name) and gives whatever is left of iBufferLength to msg.
 * localTime is stamped with the phone clock when the record arrives.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

class PUSH_RECEIVE_MESSAGE_INFO implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String IP           = "";											//IP地址
	public short  port;									                        //端口
	public int	  time;									                        //时间
	public byte	  msgType          = -1;							            //触发类型 0-报警 1-公告
	public byte	  msgValue         = -1;									    //触发值
	public byte	  paramLen;												        //参数长度
	public int	  iChannel         = -1;									    //参数值
	public byte   providerId_len;												//设备ID长度		
	public byte	  mac[];													    //MAC地址
	public byte	  pridLen;												        //PRID数据长度
	public byte   prid[];														//PRID
	public byte   iUserLength;													//用户名长度
	public byte	  userName[]       = new byte[36];								//用户名
	public byte   msg[]            = new byte[50];							    //消息内容
	public byte	  advertMsg[]      = new byte[256];								//推送的消息内容
    public long   localTime        = 0;											//本地时间（报警时间、平台发送推送公告的时间）
	public String m_strServerName  = "";									    //服务器名
	
	
	public static PUSH_RECEIVE_MESSAGE_INFO deserialize(byte []iBufferSource, int iReadBefore, int iBufferLength) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(iBufferSource);  
		DataInputStream dis = new DataInputStream(bais);  
		MyUtil m_MyUtil = new MyUtil();
		byte []testbyte = new byte[4];
		
		PUSH_RECEIVE_MESSAGE_INFO iMessageInfo = new PUSH_RECEIVE_MESSAGE_INFO();  
		
		// iOffset starts at the total length and drops by each field's size as it is consumed;
		// only that count limits the final msg read.
		int iOffset = iBufferLength;
		
		dis.read(iBufferSource, 0, iReadBefore);
		
		dis.read(testbyte, 0, 4);
		// The four address bytes are printed last to first, so bytes 1, 2, 3, 4 give 4.3.2.1.
		iMessageInfo.IP = (testbyte[3] & 0xff) + "." + (testbyte[2] & 0xff) + "." + (testbyte[1] & 0xff) + "." + (testbyte[0] & 0xff);
		iOffset = iOffset - 4;
		
		// The two port bytes are stored swapped, with the second byte at index 0, before
		// bytes2short.
		testbyte[1] = dis.readByte();
		testbyte[0] = dis.readByte();
		iMessageInfo.port = m_MyUtil.bytes2short(testbyte);
		iOffset = iOffset - 2;
		
		dis.read(testbyte, 0, 4);
		iMessageInfo.time = m_MyUtil.bytes2int(testbyte);
		iOffset = iOffset - 4;
		
		iMessageInfo.msgType = dis.readByte();
		iOffset = iOffset - 1;
		
		iMessageInfo.msgValue = dis.readByte();
		iOffset = iOffset - 1;
		
		iMessageInfo.paramLen = dis.readByte();
		iOffset = iOffset - 1;
		
		int iParamLen = iMessageInfo.paramLen & 0xff;
		iOffset = iOffset - iParamLen;
		
		// Up to four parameter bytes go into testbyte and any extra bytes are skipped, so the
		// stream stays aligned with the next field; with length zero iChannel stays -1.
		if (iParamLen > 0)
		{
			int iParamRead = Math.min(iParamLen, testbyte.length);
			dis.read(testbyte, 0, iParamRead);
			if (iParamLen > iParamRead)
			{
				dis.skipBytes(iParamLen - iParamRead);
			}
			if (iParamLen ==1)
			{
				iMessageInfo.iChannel = testbyte[0];
			}
			else if (iParamLen == 2)
			{
				iMessageInfo.iChannel = m_MyUtil.bytes2short(testbyte);
			}
			else 
			{
				// Lengths of 3 or more are read as an int from the first 4 bytes. With 3 bytes,
				// the fourth byte is cleared so no data from the time field remains.
				if (iParamLen == 3)
				{
					testbyte[3] = 0;
				}
				iMessageInfo.iChannel = m_MyUtil.bytes2int(testbyte);										
			}
		}
		
		iMessageInfo.providerId_len = dis.readByte();
		iOffset = iOffset - 1;
		
		iMessageInfo.mac = new byte[iMessageInfo.providerId_len & 0xff];
		dis.read(iMessageInfo.mac, 0,  iMessageInfo.mac.length);
		iOffset = iOffset - iMessageInfo.mac.length;
		
		iMessageInfo.pridLen = dis.readByte();
		iOffset = iOffset - 1;
		
		iMessageInfo.prid = new byte[iMessageInfo.pridLen & 0xff];
		dis.read(iMessageInfo.prid, 0,  iMessageInfo.prid.length);
		iOffset = iOffset - iMessageInfo.prid.length;
		
		int iUserLength = dis.readByte() & 0xff;
		// Names longer than 36 bytes are cut to 36 and the rest is skipped, while iOffset still
		// drops by the full length. For example, length 40 copies 36 bytes and skips 4.
		iMessageInfo.iUserLength = (byte)((iUserLength > 36) ? 36 : iUserLength);
		iOffset = iOffset - 1;
		dis.read(iMessageInfo.userName, 0, iMessageInfo.iUserLength);
		dis.skipBytes(iUserLength - iMessageInfo.iUserLength);
		iOffset = iOffset - iUserLength;
		
		// The rest goes to msg, at most 50 bytes and never a negative count. For example,
		// iBufferLength 80 with a 2-byte parameter, a 6-byte ID, a 10-byte PRID and an 8-byte name
		// leaves 80-13-2-7-11-9 = 38 bytes.
		dis.read(iMessageInfo.msg, 0, Math.max(0, Math.min(iOffset, iMessageInfo.msg.length)));
		
		//获取本机当前时间
	    iMessageInfo.localTime = System.currentTimeMillis();

		return iMessageInfo;
	}
}
