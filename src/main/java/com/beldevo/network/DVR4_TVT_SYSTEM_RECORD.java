/*
 * Holds per-channel recording settings decoded from a byte buffer: two header shorts, then 64
 * record types, 64 record modes, 64×4 encode entries and 64 record entries, read in that order.
 * Only decoding is provided, and DVR4_ENCODE and DVR4_RECORD each build their nested entries from
 * 16-byte chunks.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR4_TVT_SYSTEM_RECORD{
	public short recv;
	public short channelNum;
	public int[] recordType = new int[64];
	public short[] recordMode = new short[64];
	public DVR4_ENCODE[][] encode = new DVR4_ENCODE[64][4];
	public DVR4_RECORD[] record = new DVR4_RECORD[64];
	
	DVR4_TVT_SYSTEM_RECORD(){
	}
	
	public static DVR4_TVT_SYSTEM_RECORD deserialize(byte[] data, int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_SYSTEM_RECORD iReturn = new DVR4_TVT_SYSTEM_RECORD();
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[16];
		// Reading the first iReadBefore bytes moves the stream to that offset, so the header is
		// read from there; the bytes are copied onto themselves, so data is left unchanged.
		dis.read(data, 0, iReadBefore);
		
		dis.read(testbyte, 0, 2);
		iReturn.recv = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.channelNum = m_util.bytes2short(testbyte);
		
		for(int i=0; i<64; i++){
			dis.read(testbyte, 0, 4);
			iReturn.recordType[i] = m_util.bytes2int(testbyte);
		}
		
		for(int i=0; i<64; i++){
			dis.read(testbyte, 0, 2);
			iReturn.recordMode[i] = m_util.bytes2short(testbyte);
		}
		
		// Encode entries fill row by row: all four for channel 0, then all four for channel 1, and
		// so on.
		for(int i=0; i<64; i++){
			for(int j=0; j<4; j++){
				dis.read(testbyte, 0, 16);
				iReturn.encode[i][j] = DVR4_ENCODE.deserialize(testbyte, 0);
			}
		}
		
		for(int i=0; i<64; i++){
			dis.read(testbyte, 0, 16);
			iReturn.record[i] = DVR4_RECORD.deserialize(testbyte, 0);
		}
		
		bais.close();
		dis.close();
		return iReturn;
	}
	

	public static int GetStructSize(){
		return 2756;
	}
}
