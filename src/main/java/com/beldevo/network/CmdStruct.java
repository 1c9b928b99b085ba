/*
 * Converts the 16-byte command header of four ints (type, id, version, data length) to and from
 * bytes. serialize passes each field through MyUtil.ntohl, stores the result back into the field
 * and writes it. deserialize skips iReadBefore bytes and rebuilds each field with
 * MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CmdStruct{
	
	int CmdType;
	int cmdID;
	int cmdVer;
	int dataLen;
	
	public static int GetStructSize(){
		return 4*4;
	}
	public CmdStruct(){
		
	}
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		CmdType=m_util.ntohl(CmdType);		
		dos.writeInt(CmdType);
		cmdID=m_util.ntohl(cmdID);		
		dos.writeInt(cmdID);
		cmdVer=m_util.ntohl(cmdVer);		
		dos.writeInt(cmdVer);
		dataLen=m_util.ntohl(dataLen);		
		dos.writeInt(dataLen);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	
	 public static CmdStruct deserialize(byte[] data,int iReadBefore) throws IOException
	 {
		ByteArrayInputStream bais = new ByteArrayInputStream(data); 
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util=new MyUtil();
		CmdStruct daHead = new CmdStruct();
		
		// Skips the prefix by reading it into data itself; an iReadBefore above data.length throws
		// IndexOutOfBoundsException. When fewer than 16 bytes follow, later fields are built from
		// bytes left in testbyte by earlier reads.
		dis.read(data,0,iReadBefore);
		
		byte[] testbyte=new byte[4];
		
		dis.read(testbyte,0,4);
		daHead.CmdType=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		daHead.cmdID=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		daHead.cmdVer=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		daHead.dataLen=m_util.bytes2int(testbyte);
		bais.close();
		dis.close();
		
		return daHead;
	}

}
