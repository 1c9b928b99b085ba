/*
 * Reads an 8-byte date record: day and month bytes, a year via MyUtil.bytes2short and an int time
 * via MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR3DVR_DATE
{
	public byte mday;
	public byte month;
	public short  year;
	public int    time;

	public static int GetStructSize(){return 8;}

	/**
	 * An instance method: the fields go into a new object, and the receiver stays unchanged.
	 */
	public DVR3DVR_DATE deserialize(byte[] data,int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data); 
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR3DVR_DATE info = new DVR3DVR_DATE();
		
		dis.read(data,0,iReadBefore);
		
		info.mday = dis.readByte();
		info.month = dis.readByte();
		
		byte[] testbyte=new byte[4];
		dis.read(testbyte,0,2);
		info.year=m_util.bytes2short(testbyte);
		dis.read(testbyte,0,4);
		info.time=m_util.bytes2int(testbyte);
		
		return info;
	}
}
