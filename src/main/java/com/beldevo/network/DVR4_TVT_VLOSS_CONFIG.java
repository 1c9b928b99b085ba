/*
 * Converts video-loss configuration to and from bytes: two header shorts, 64 detection entries,
 * then 64 alarm-handling entries, with each nested type encoding itself.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_VLOSS_CONFIG{
	public short recv;
	public short cameraNum;
	public DVR4_TVT_VLOSS_CONFIG_DELECTION[] detection = new DVR4_TVT_VLOSS_CONFIG_DELECTION[64];
	public DVR4_TVT_ALARM_HANDING[] handing = new DVR4_TVT_ALARM_HANDING[64]; 
	
	public byte[] serialize() throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// writeShort writes each header short as two big-endian bytes.
		dos.writeShort(this.recv);
		dos.writeShort(this.cameraNum);
		
		// Null slots are filled with default instances, which changes this object, so exactly 64
		// entries of each kind are always written.
		for(int i=0; i<64; i++){
			if(this.detection[i] == null){
				this.detection[i] = new DVR4_TVT_VLOSS_CONFIG_DELECTION();
			}
			dos.write(this.detection[i].serialize());
		}
		
		for(int i=0; i<64; i++){
			if(this.handing[i] == null){
				this.handing[i] = new DVR4_TVT_ALARM_HANDING();
			}
			dos.write(this.handing[i].serialize());
		}
		
		return baos.toByteArray();
	}
	
	/**
	 * Each detection entry is read as an 8-byte chunk and each handling entry as a fixed
	 * 438-byte chunk.
	 */
	public static DVR4_TVT_VLOSS_CONFIG deserialize(byte[] data, int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_VLOSS_CONFIG iReturn = new DVR4_TVT_VLOSS_CONFIG();
		
		// One 438-byte buffer, large enough for the biggest chunk, is reused for every read, and
		// the nested decoders start at offset 0.
		byte[] testbyte = new byte[438];
		MyUtil m_util = new MyUtil();
		// Moves the stream past the first iReadBefore bytes; data itself is left as it was.
		dis.read(data, 0, iReadBefore);
		
		dis.read(testbyte, 0, 2);
		iReturn.recv = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.cameraNum = m_util.bytes2short(testbyte);
		
		for(int i=0; i<64; i++){
			dis.read(testbyte, 0, 8);
			iReturn.detection[i] = DVR4_TVT_VLOSS_CONFIG_DELECTION.deserialize(testbyte, 0);
		}
		
		// Handling entries follow all detection entries, which is the order serialize uses.
		for(int i=0; i<64; i++){
			dis.read(testbyte, 0, 438);
			iReturn.handing[i] = DVR4_TVT_ALARM_HANDING.deserialize(testbyte, 0);
		}
		
		bais.close();
		dis.close();
		return iReturn;
	}
	
	public static int GetStructSize(){
		return 14276;
	}
}
