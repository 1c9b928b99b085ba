/*
 * Encodes and decodes a 16-byte command header made of four ints, matching GetStructSize.
 * serialize passes each field through MyUtil.ntohl and writes it with writeInt. It also stores the
 * converted value back into the field, so after a call the object holds the converted values
 * rather than the originals. deserialize skips iReadBefore bytes of data by reading them onto
 * themselves and decodes the four ints with bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class IPC_CmdStruct {
	int CmdType;
	int cmdID;
	int cmdVer;
	int dataLen;

	public static int  GetStructSize() 	
	{
	    return 16;
	}
	
	public byte[] serialize() throws IOException {		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		
		CmdType = m_util.ntohl(CmdType);
		dos.writeInt(CmdType);
		
		cmdID = m_util.ntohl(cmdID);
		dos.writeInt(cmdID);

		cmdVer = m_util.ntohl(cmdVer);
		dos.writeInt(cmdVer);

		dataLen = m_util.ntohl(dataLen);
		dos.writeInt(dataLen);
		
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	
	public static IPC_CmdStruct deserialize(byte[] data, int iReadBefore)
			throws IOException {
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		MyUtil m_util = new MyUtil();
		
		IPC_CmdStruct daHead = new IPC_CmdStruct();
		
		dis.read(data, 0, iReadBefore);		

		byte[] testbyte = new byte[4];
		dis.read(testbyte,0,4);
		daHead.CmdType = m_util.bytes2int(testbyte);		
		
		dis.read(testbyte,0,4);
		daHead.cmdID = m_util.bytes2int(testbyte);		
		
		dis.read(testbyte,0,4);
		daHead.cmdVer = m_util.bytes2int(testbyte);		
		
		dis.read(testbyte,0,4);
		daHead.dataLen = m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();
		
		return daHead;
	}


}
