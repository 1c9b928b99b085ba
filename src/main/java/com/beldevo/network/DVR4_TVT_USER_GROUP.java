/*
 * Converts a user group record to and from bytes: two shorts followed by the raw name and remarks
 * buffers, with serialize and deserialize using the same order.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_USER_GROUP{
	public short initial;
	public short enable;  // enable or disable the group
	/**
	 * name and remarks are 68 and 260 bytes (34*2 and 130*2) and are copied raw in both
	 * directions, without decoding.
	 */
	public byte[] name = new byte[34*2];
	public byte[] remarks = new byte[130*2];
	public DVR4_TVT_AUTHORITY authority = new DVR4_TVT_AUTHORITY();
	
	public byte[] serialize() throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeShort(this.initial);
		dos.writeShort(this.enable);
		dos.write(this.name);
		dos.write(this.remarks);
		return baos.toByteArray();
	}

	public static DVR4_TVT_USER_GROUP deserialize(byte[] data, int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_USER_GROUP iReturn = new DVR4_TVT_USER_GROUP();
		byte[] testbyte = new byte[2];
		MyUtil m_util = new MyUtil();
		// Skips the first iReadBefore bytes so the group is read from that offset.
		dis.read(data, 0, iReadBefore);
		
		dis.read(testbyte, 0, 2);
		iReturn.initial = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.enable = m_util.bytes2short(testbyte);
		
		dis.read(iReturn.name, 0, iReturn.name.length);
		
		dis.read(iReturn.remarks, 0, iReturn.remarks.length);

		bais.close();
		dis.close();
		return iReturn;
	}
	
	/**
	 * 332 = 2 + 2 + 68 + 260, the number of bytes serialize writes.
	 */
	public static int GetStructSize(){
		return 332;
	}
}
