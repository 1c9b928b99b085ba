/*
 * Encodes and decodes alarm-output trigger settings in a fixed wire order that differs from the
 * field declaration order: two support shorts, four single-byte flags, four more shorts, then two
 * 64-byte channel arrays.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_TRIGGER_ALARM_OUT{
	public short SupportUploadToAlarmCentre;
	public short SupportSQE;
	public short cameraNum;
	public short relayNum;
	public byte toBuzzer;
	public byte ShowText;
	public byte sendEmail;
	public byte toUploadToAlarmCentre;
	public short maxSQETime;
	public short sqeTime;
	public byte[] sqeuenceCH = new byte[64]; //enable
	public byte[] toAlarmOut = new byte[64]; //enable
	
	public byte[] serialize() throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		// writeShort emits each short as two big-endian bytes; the four flag bytes sit between
		// SupportSQE and cameraNum, and deserialize reads them in the same place.
		dos.writeShort(this.SupportUploadToAlarmCentre);
		dos.writeShort(this.SupportSQE);
		dos.writeByte(this.toBuzzer);
		dos.writeByte(this.ShowText);
		dos.writeByte(this.sendEmail);
		dos.writeByte(this.toUploadToAlarmCentre);
		dos.writeShort(this.cameraNum);
		dos.writeShort(this.relayNum);
		dos.writeShort(this.maxSQETime);
		dos.writeShort(this.sqeTime);
		dos.write(this.sqeuenceCH);
		dos.write(this.toAlarmOut);
		
		return baos.toByteArray();
	}
	
	public static DVR4_TVT_TRIGGER_ALARM_OUT deserialize(byte[] data, int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_TRIGGER_ALARM_OUT iReturn = new DVR4_TVT_TRIGGER_ALARM_OUT();
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[2];
		// Skips the first iReadBefore bytes so decoding starts at that offset.
		dis.read(data, 0, iReadBefore);
		
		dis.read(testbyte, 0, 2);
		iReturn.SupportUploadToAlarmCentre = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.SupportSQE = m_util.bytes2short(testbyte);
		
		// Flag bytes are read one at a time with readByte, which throws EOFException if the buffer
		// ends early; read into testbyte instead returns -1.
		iReturn.toBuzzer = dis.readByte();
		
		iReturn.ShowText = dis.readByte();
		
		iReturn.sendEmail = dis.readByte();
		
		iReturn.toUploadToAlarmCentre = dis.readByte();
		
		dis.read(testbyte, 0, 2);
		iReturn.cameraNum = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.relayNum = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.maxSQETime = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.sqeTime = m_util.bytes2short(testbyte);
		
		// Reading up to each array's length takes 64 bytes for each array.
		dis.read(iReturn.sqeuenceCH, 0, iReturn.sqeuenceCH.length);
		
		dis.read(iReturn.toAlarmOut, 0, iReturn.toAlarmOut.length);
		
		bais.close();
		dis.close();
		return iReturn;
	}
	
	/**
	 * 144 counts 2+2+1+1+1+1+2+2+2+2+64+64 bytes, the exact length serialize produces.
	 */
	public static int GetStructSize(){
		return 144;
	}
}
