/*
 * Decodes a VGA output configuration the same way as the HDMI variant: it skips iReadBefore bytes,
 * then reads two 16-bit fields, three 32-bit fields and a DVR4_TVT_COLOR block in fixed order.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TVT_BASIC_CONFIG_VGA{
	  public short        recv;				//保留字
	  public short        videoOutType;	//输出分辨率模式 
	  public int  resolutionMask;	//分辨率掩码
	  public int  freshHz;		//刷新率
	  public int  resolution;		//分辨率
	  public DVR4_TVT_COLOR         color; 
	  public TVT_BASIC_CONFIG_VGA()
	  {
		  color = new DVR4_TVT_COLOR();
	  } 
	  
	  public static TVT_BASIC_CONFIG_VGA deserialize(byte[] data,int iReadBefore) throws IOException {

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
						
			TVT_BASIC_CONFIG_VGA iReturn = new TVT_BASIC_CONFIG_VGA();
				
			MyUtil m_util = new MyUtil();

			byte[] testbyte=new byte[DVR4_TVT_COLOR.GetStructSize()];
			
			// Skips the prefix by reading it back over itself, which leaves data unchanged.
			dis.read(data,0,iReadBefore);

			dis.read(testbyte,0,2);
			iReturn.recv=m_util.bytes2short(testbyte); 

			dis.read(testbyte,0,2);
			iReturn.videoOutType=m_util.bytes2short(testbyte); 

			// The fields before the colour block take 2×2 + 3×4 = 16 bytes, and freshHz sits
			// between resolutionMask and resolution, so reordering these reads shifts every later
			// field.
			dis.read(testbyte,0,4);
			iReturn.resolutionMask=m_util.bytes2int(testbyte); 

			dis.read(testbyte,0,4);
			iReturn.freshHz=m_util.bytes2int(testbyte); 

			dis.read(testbyte,0,4);
			iReturn.resolution=m_util.bytes2int(testbyte); 
			
			
			dis.read(testbyte,0,DVR4_TVT_COLOR.GetStructSize());
			iReturn.color=DVR4_TVT_COLOR.deserialize(testbyte,0);

			return iReturn;			
	
	 }

	public static int GetStructSize()
	{
		return 20;
	}
	  
}
