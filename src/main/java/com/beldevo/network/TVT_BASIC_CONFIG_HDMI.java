/*
 * Decodes an HDMI output configuration from a byte array: after skipping a caller-given prefix it
 * reads eight 16-bit fields, three 32-bit fields and then a DVR4_TVT_COLOR block in that fixed
 * order, converting each through MyUtil.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

//16位支持，所以状态值实际上不是TRUE和FALSE。
class TVT_BASIC_CONFIG_HDMI{
	  public short        recv;				//保留字
	  public short        videoOutType;	//输出分辨率模式 
	  public short        x;               //视频x坐标     
	  public short        y;				//视频y坐标
	  public short        width;			//视频宽度
	  public short        height;			//视频高度
	  public short        bAudio;				//音频开关 0 关 1开
	  public short        volume;			//音量
	  public int  resolutionMask;	//分辨率掩码
	  public int  resolution;		//分辨率
	  public int  videoFormat;		//视频制式
	  public DVR4_TVT_COLOR         color; 
	  public TVT_BASIC_CONFIG_HDMI()
	  {
		  color = new DVR4_TVT_COLOR();
	  } 
	  
	  /**
	   * All reads come from one stream over data, so the order below must match the byte layout;
	   * the fields before the colour block take 8×2 + 3×4 = 28 bytes, starting at iReadBefore.
	   */
	  public static TVT_BASIC_CONFIG_HDMI deserialize(byte[] data,int iReadBefore) throws IOException {

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
						
			TVT_BASIC_CONFIG_HDMI iReturn = new TVT_BASIC_CONFIG_HDMI();
				
			MyUtil m_util = new MyUtil();

			// One scratch buffer sized to the colour block serves every field, so that size must
			// be at least 4 or the 4-byte reads throw IndexOutOfBoundsException.
			byte[] testbyte=new byte[DVR4_TVT_COLOR.GetStructSize()];
			
			// Skips the first iReadBefore bytes by reading them back over the start of data, where
			// they are the same bytes, so data is left unchanged.
			dis.read(data,0,iReadBefore);
			

			dis.read(testbyte,0,2);
			iReturn.recv=m_util.bytes2short(testbyte);

			dis.read(testbyte,0,2);
			iReturn.videoOutType=m_util.bytes2short(testbyte); 

			dis.read(testbyte,0,2);
			iReturn.x=m_util.bytes2short(testbyte);  

			dis.read(testbyte,0,2);
			iReturn.y=m_util.bytes2short(testbyte); 

			dis.read(testbyte,0,2);
			iReturn.width=m_util.bytes2short(testbyte); 

			dis.read(testbyte,0,2);
			iReturn.height=m_util.bytes2short(testbyte); 

			dis.read(testbyte,0,2);
			iReturn.bAudio=m_util.bytes2short(testbyte); 

			dis.read(testbyte,0,2);
			iReturn.volume=m_util.bytes2short(testbyte); 

			dis.read(testbyte,0,4);
			iReturn.resolutionMask=m_util.bytes2int(testbyte); 

			dis.read(testbyte,0,4);
			iReturn.resolution=m_util.bytes2int(testbyte); 

			dis.read(testbyte,0,4);
			iReturn.videoFormat=m_util.bytes2int(testbyte);
			

			// The colour block is copied into testbyte and decoded there from offset 0, replacing
			// the object made by the constructor.
			dis.read(testbyte,0,DVR4_TVT_COLOR.GetStructSize());
			iReturn.color=DVR4_TVT_COLOR.deserialize(testbyte,0);
			
			return iReturn;			
	
	 }

	 
	 public static int GetStructSize()
	 {
		 return 32;
	 }
	  
}
