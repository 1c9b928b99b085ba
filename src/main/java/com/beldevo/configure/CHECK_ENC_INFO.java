/*
 * Holds an 8-byte encoder check record and converts it to and from bytes with MyUtil helpers.
 * serialize writes 4 bytes of ulRes, then 2 bytes each of usRate and usBitrate. deserialize reads
 * the same fields in the same order after skipping iReadBefore leading bytes, and GetStructSize
 * gives the total.
 */
package com.beldevo.configure;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CHECK_ENC_INFO {
	
	public int ulRes; //分辨率详情见 RESOLUTION_TYPE
	public short usRate; //帧率
	public short usBitrate; //码率
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		MyUtil m_util = new MyUtil();
		dos.writeInt(m_util.ntohl(ulRes));
		
		byte[] testbyte = m_util.short2bytes(usRate);
		dos.write(testbyte, 0, 2);
		
		testbyte = m_util.short2bytes(usBitrate);
		dos.write(testbyte, 0, 2);
		
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	
	
	public static CHECK_ENC_INFO deserialize(byte[] data ,int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		byte[] testbyte = new byte[8];
		
		MyUtil m_util = new MyUtil();
	      
		CHECK_ENC_INFO iReturn = new CHECK_ENC_INFO();
		
		// Skips the leading bytes by reading them back over the same positions of data, which
		// leaves data unchanged.
		dis.read(data,0,iReadBefore);
		
		dis.read(testbyte,0,4);
		iReturn.ulRes = m_util.bytes2int(testbyte);
		
		dis.read(testbyte,0,2);
		iReturn.usRate = m_util.bytes2short(testbyte);
		
		dis.read(testbyte,0,2);
		iReturn.usBitrate = m_util.bytes2short(testbyte);
	      
		return iReturn;
	}
	
	public static int GetStructSize()
	{
		return 8;
	}
}
