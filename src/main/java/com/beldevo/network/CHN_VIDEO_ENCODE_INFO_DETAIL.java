/*
 * Converts a 112-byte channel stream encode description to and from bytes in field order. The
 * layout is stream, a 12-byte resolution, twenty bit-rate ints, rate, encodeType and quality, then
 * one current-use byte and three reserved bytes. nodeID, iCurrentRate and iCurrentBitrate are not
 * part of the byte layout and keep their defaults after deserialize.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CHN_VIDEO_ENCODE_INFO_DETAIL
{
	public int stream;
	public byte[] resolution=new byte[12];
	public int[] lBitRateStream= new int[20];
	public int rate;            //帧率
	public int encodeType;            //编码格式
	public int quality;
	public byte bCrrentUse;        //是否设置为当前使用
	public byte[] reserver = new byte[3];
	
	public GUID nodeID=new GUID();
	public int iCurrentRate = 0;
	public int iCurrentBitrate = 0;
	
	public CHN_VIDEO_ENCODE_INFO_DETAIL(){

	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		stream=m_util.ntohl(stream);		
		dos.writeInt(stream);
		dos.write(resolution,0,resolution.length);
		
		// The bit rates go through a local variable, so lBitRateStream keeps the caller's values,
		// while stream, rate, encodeType and quality are overwritten with their ntohl results. The
		// array needs at least 20 entries.
		for(int i=0;i<20;i++)
		{
			int iBitRateStream=m_util.ntohl(lBitRateStream[i]);		
			dos.writeInt(iBitRateStream);
		}
		rate=m_util.ntohl(rate);		
		dos.writeInt(rate);
		encodeType=m_util.ntohl(encodeType);		
		dos.writeInt(encodeType);
		quality=m_util.ntohl(quality);		
		dos.writeInt(quality);
		dos.writeByte(bCrrentUse);
		dos.write(reserver,0,reserver.length);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	
	public static int GetStructSize(){
		
		// 4 + 12 + 20*4 + 3*4 + 1 + 3 = 112.
		return 4+12+20*4+4*3+1+3;
	}
	
	public static CHN_VIDEO_ENCODE_INFO_DETAIL deserialize(byte[] data,int iReadBefore) throws IOException
	 
	 {
		ByteArrayInputStream bais = new ByteArrayInputStream(data); 
		DataInputStream dis = new DataInputStream(bais);
		byte[] testbyte=new byte[8];
		MyUtil m_util=new MyUtil();
		CHN_VIDEO_ENCODE_INFO_DETAIL iReturn = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		
		// Skips iReadBefore bytes before the record. Each int is then read through testbyte, and
		// only the first 4 of its 8 bytes are refilled each time.
		dis.read(data,0,iReadBefore);
		
		dis.read(testbyte,0,4);
		iReturn.stream=m_util.bytes2int(testbyte);
		dis.read(iReturn.resolution,0,iReturn.resolution.length);
		
		for(int i=0;i<20;i++){
			dis.read(testbyte,0,4);
			iReturn.lBitRateStream[i]=m_util.bytes2int(testbyte);
		}
		
		dis.read(testbyte,0,4);
		iReturn.rate=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		iReturn.encodeType=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		iReturn.quality=m_util.bytes2int(testbyte);
		
		iReturn.bCrrentUse=dis.readByte();
		dis.read(iReturn.reserver,0,iReturn.reserver.length);
		
		return iReturn;
	}
}
