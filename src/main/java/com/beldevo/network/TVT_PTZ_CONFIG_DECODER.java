/*
 * Converts a PTZ decoder configuration to and from a 16-byte form made of six 16-bit fields
 * followed by a 32-bit protocol. serialize writes the shorts directly with DataOutputStream and
 * passes only protocol through MyUtil.ntohl. deserialize skips iReadBefore bytes and reads each
 * field back through MyUtil.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//16位支持，所以状态值实际上不是TRUE和FALSE。
class TVT_PTZ_CONFIG_DECODER
{
		public short        addrMin;		//起始地址
		public short        addrMax;		//最大地址
		public short        enable;		//0:关闭   1:开启
		public short        address;		//地址
		public short        softCruise;		//软巡状态
		public short home;
		public int protocol;		//协议
	 
		  /**
		   * Writes 6×2 + 4 = 16 bytes, matching GetStructSize; protocol is overwritten with its
		   * converted value, so a second call converts it again.
		   */
		  public byte[] serialize() throws IOException {
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			    DataOutputStream dos = new DataOutputStream(baos);   
			    
			    MyUtil m_util = new MyUtil();
			    
			    // DataOutputStream writes these shorts high byte first, with no MyUtil conversion.
			    dos.writeShort(addrMin);
			    dos.writeShort(addrMax);
			    dos.writeShort(enable);
			    dos.writeShort(address);
			    dos.writeShort(softCruise);
			    dos.writeShort(home);
			    protocol=m_util.ntohl(protocol);
			    dos.writeInt(protocol);
				return baos.toByteArray();    
		 }

		  
			 public static  TVT_PTZ_CONFIG_DECODER deserialize(byte[] data,int iReadBefore) throws IOException {

				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
							
				TVT_PTZ_CONFIG_DECODER iReturn = new TVT_PTZ_CONFIG_DECODER();
					
				MyUtil m_util = new MyUtil();

				byte[] testbyte=new byte[4];		
				
				// Moves the stream past iReadBefore bytes by reading them back onto themselves, so
				// data is unchanged.
				dis.read(data,0,iReadBefore);
				

				dis.read(testbyte,0,2);
				iReturn.addrMin=m_util.bytes2short(testbyte);
     			
				
				dis.read(testbyte,0,2);
				iReturn.addrMax=m_util.bytes2short(testbyte);
     		
				dis.read(testbyte,0,2);
				iReturn.enable=m_util.bytes2short(testbyte);
     		 
				dis.read(testbyte,0,2);
				iReturn.address=m_util.bytes2short(testbyte);
			  
				dis.read(testbyte,0,2);
				iReturn.softCruise=m_util.bytes2short(testbyte);
 
				dis.read(testbyte,0,2);
				iReturn.home=m_util.bytes2short(testbyte);
     
				dis.read(testbyte,0,4);
				iReturn.protocol=m_util.bytes2int(testbyte); 

				return iReturn;
				
				
		 }
			 
			 public static int GetStructSize()
			 {
				 return 16;
			 }
}
