/*
 * Holds a record of six shorts, an int and a nested DVR4_TVT_COLOR, rebuilt from bytes by
 * deserialize, with GetStructSize reporting 20.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TVT_BASIC_CONFIG_CVBS {
	public short recv,videoOutType, x,y,width,height;
	public int videoFormat;
	public DVR4_TVT_COLOR color = new DVR4_TVT_COLOR();
	
	public static int GetStructSize()
	{
		return 20;
	}
	
	public static TVT_BASIC_CONFIG_CVBS deserialize(byte[] data,int iReadBefore)  throws IOException{

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TVT_BASIC_CONFIG_CVBS iReturn=new TVT_BASIC_CONFIG_CVBS();
		MyUtil m_util=new MyUtil();
		
		byte[] testbyte = new byte[DVR4_TVT_COLOR.GetStructSize()];
		// Reading the first iReadBefore bytes back into data only advances the stream, so the
		// fields are taken from that offset on.
		dis.read(data, 0,iReadBefore);		
		
		// One scratch buffer sized for the color record is reused, with each short taken from its
		// first two bytes and the int from its first four.
		dis.read(testbyte, 0,2) ;iReturn.recv=m_util.bytes2short(testbyte);			
		dis.read(testbyte, 0,2) ;iReturn.videoOutType=m_util.bytes2short(testbyte);			
		dis.read(testbyte, 0,2) ;iReturn.x=m_util.bytes2short(testbyte);			
		dis.read(testbyte, 0,2) ;iReturn.y=m_util.bytes2short(testbyte);	
		
		dis.read(testbyte, 0,2) ;iReturn.width=m_util.bytes2short(testbyte);			
		dis.read(testbyte, 0,2) ;iReturn.height=m_util.bytes2short(testbyte);
		dis.read(testbyte, 0,4);iReturn.videoFormat=m_util.bytes2int(testbyte);
	 
		dis.read(testbyte, 0,DVR4_TVT_COLOR.GetStructSize());
		// The color bytes sit in the scratch buffer, so they are parsed from offset 0.
		iReturn.color=DVR4_TVT_COLOR.deserialize(testbyte, 0);
		return iReturn;

	}
	
}
