/*
 * Converts a 20-byte channel video encode record to and from bytes. Two ints go through
 * MyUtil.ntohl or bytes2int, followed by a 4-byte info block, a valid flag byte and 7 reserved
 * bytes. serialize stores the converted ints back into channel and iLength.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CHN_VIDEO_ENCODE_INFO
{
	public int channel;
	public int iLength;
	public byte[] pVideoEncodeInfo=new byte[4];
	public byte    bValid;
	public byte[] reserver = new byte[7];
	
	public static int GetStructSize(){
		return 4*2+4+1+7;
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		channel=m_util.ntohl(channel);		
		dos.writeInt(channel);
		iLength=m_util.ntohl(iLength);		
		dos.writeInt(iLength);
		dos.write(pVideoEncodeInfo);
		dos.writeByte(bValid);
		dos.write(reserver);
		// Closing a ByteArrayOutputStream has no effect and DataOutputStream does not buffer, so
		// toByteArray still returns every written byte.
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	
public static CHN_VIDEO_ENCODE_INFO deserialize(byte[] data,int iReadBefore) throws IOException
	 
	 {
		ByteArrayInputStream bais = new ByteArrayInputStream(data); 
		DataInputStream dis = new DataInputStream(bais);
		byte[] testbyte=new byte[8];
		MyUtil m_util=new MyUtil();
		CHN_VIDEO_ENCODE_INFO iReturn = new CHN_VIDEO_ENCODE_INFO();
		
		dis.read(data,0,iReadBefore);
		
		dis.read(testbyte,0,4);
		iReturn.channel=m_util.bytes2int(testbyte);
		
		dis.read(testbyte,0,4);
		iReturn.iLength=m_util.bytes2int(testbyte);
		
		dis.read(iReturn.pVideoEncodeInfo,0,iReturn.pVideoEncodeInfo.length);
		// readByte throws EOFException when the data ends here, unlike the read calls around it,
		// whose counts are not checked.
		iReturn.bValid=dis.readByte();
		dis.read(iReturn.reserver,0,iReturn.reserver.length);
		
		return iReturn;
	}
}
