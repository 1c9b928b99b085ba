/*
 * Converts trigger settings between the object and bytes: ten header shorts, three 64-byte channel
 * arrays, then 64 PTZ entries. serialize writes the shorts through MyUtil.short2bytes and each PTZ
 * entry through its own serialize. deserialize reads the same sequence back from an offset and
 * decodes each PTZ entry from an 8-byte chunk.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_TRIGGER_ADVANCED{
	public short recv;
	public short cameraNum;
	public short supportSnap;
	public short supportToRecord;
	public short supportToPTZ;
	public short supportToUploadVideo;
	public short enableToSnap;
	public short enableToRecord;
	public short enableToPTZ;
	public short enableToUpload;
	/**
	 * snapCH, recordCH and uploadVideoCH are copied raw, one byte per channel, with no conversion
	 * in either direction.
	 */
	public byte[] snapCH = new byte[64];//enable
	public byte[] recordCH = new byte[64];//enable
	public byte[] uploadVideoCH = new byte[64];//enable
	/**
	 * Slots may be null until serialize fills them.
	 */
	public DVR4_TVT_TRIGGER_PTZ[] toPTZ = new DVR4_TVT_TRIGGER_PTZ[64];
	
	public byte[] serialize() throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		MyUtil m_util = new MyUtil();
		// The field order here must match deserialize; changing one without the other shifts every
		// later field.
		byte[] testbyte = m_util.short2bytes(this.recv); 
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.cameraNum);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.supportSnap);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.supportToRecord);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.supportToPTZ);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.supportToUploadVideo);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.enableToSnap);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.enableToRecord);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.enableToPTZ);
		dos.write(testbyte);
		testbyte = m_util.short2bytes(this.enableToUpload);
		dos.write(testbyte);
		dos.write(this.snapCH);
		dos.write(this.recordCH);
		dos.write(this.uploadVideoCH);
		
		// Null PTZ slots are replaced with default instances, which changes this object, so that
		// all 64 entries are always written and the output layout stays fixed.
		for(int i=0; i<64; i++){
			if(this.toPTZ[i] == null){
				this.toPTZ[i] = new DVR4_TVT_TRIGGER_PTZ();
			}
			dos.write(this.toPTZ[i].serialize());
		}
		return baos.toByteArray();
	}
	
	/**
	 * Reading starts with recv, then the other shorts, the three channel masks and the PTZ
	 * entries.
	 */
	public static DVR4_TVT_TRIGGER_ADVANCED deserialize(byte[] data, int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_TRIGGER_ADVANCED iReturn = new DVR4_TVT_TRIGGER_ADVANCED();
		byte[] testbyte = new byte[8];
		MyUtil m_util = new MyUtil();
		
		// Moves past the first iReadBefore bytes; they are copied onto themselves in data, so the
		// buffer is unchanged.
		dis.read(data, 0, iReadBefore);
		
		dis.read(testbyte, 0, 2);
		iReturn.recv = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.cameraNum = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.supportSnap = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.supportToRecord = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.supportToPTZ = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.supportToUploadVideo = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.enableToSnap = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.enableToRecord = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.enableToPTZ = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.enableToUpload = m_util.bytes2short(testbyte);
		
		// Reads go straight into the arrays created by the field initializers, 64 bytes each.
		dis.read(iReturn.snapCH, 0, 64);
		dis.read(iReturn.recordCH, 0, 64);
		dis.read(iReturn.uploadVideoCH, 0, 64);
		
		for(int i=0; i<64; i++){
			// testbyte is 8 bytes, exactly one PTZ chunk, and each entry is decoded from offset 0
			// of it.
			dis.read(testbyte, 0, 8);
			iReturn.toPTZ[i] = DVR4_TVT_TRIGGER_PTZ.deserialize(testbyte, 0);
		}
		bais.close();
		dis.close();
		return iReturn;
	}
	
	public static int GetStructSize(){
		return 372;
	}
}
