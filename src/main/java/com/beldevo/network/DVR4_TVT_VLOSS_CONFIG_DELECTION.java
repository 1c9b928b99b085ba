/*
 * Encodes and decodes one video-loss detection entry of four shorts, 8 bytes in total, in the
 * order recv, enable, maxHoldTime, holdTime.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_VLOSS_CONFIG_DELECTION{
	public short recv;
	public short enable;
	public short maxHoldTime;
	public short holdTime;
	
	public byte[] serialize() throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		// writeShort writes each value as two big-endian bytes, so the output is always 8 bytes,
		// which matches GetStructSize.
		dos.writeShort(this.recv);
		dos.writeShort(this.enable);
		dos.writeShort(this.maxHoldTime);
		dos.writeShort(this.holdTime);
		
		return baos.toByteArray();
	}
	
	public static DVR4_TVT_VLOSS_CONFIG_DELECTION deserialize(byte[] data, int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_VLOSS_CONFIG_DELECTION iReturn = new DVR4_TVT_VLOSS_CONFIG_DELECTION();
		// Each read fills only the first two bytes of this buffer; the rest is never touched.
		byte[] testbyte = new byte[432];
		MyUtil m_util = new MyUtil();
		// Skips iReadBefore bytes; DVR4_TVT_VLOSS_CONFIG passes 0, so decoding starts at the
		// chunk's first byte.
		dis.read(data, 0, iReadBefore);
		
		dis.read(testbyte, 0, 2);
		iReturn.recv = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.enable = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.maxHoldTime = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.holdTime = m_util.bytes2short(testbyte);

		bais.close();
		dis.close();
		return iReturn;
	}
	
	public static int GetStructSize(){
		return 8;
	}
}
