/*
 * Builds and parses a fixed-layout record query. serialize writes recv, channelNum, the two times,
 * the type mask and the 64-byte channelMask in that order, and deserialize reads them back in the
 * same order. Both hand the time fields to DVR4_TVT_LOCAL_TIME, so its 16-byte layout fixes the
 * later offsets. Moving any field on one side shifts every offset after it.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_GET_RECORD {
	
	public short recv;
	
	public short channelNum;
	
	/**
	 * Both times are created here, so serialize works on a new object without extra setup.
	 */
	public DVR4_TVT_LOCAL_TIME startTime = new DVR4_TVT_LOCAL_TIME();
	
	public DVR4_TVT_LOCAL_TIME endTime  = new DVR4_TVT_LOCAL_TIME();
	
	public long recordTypeMask;

	public byte[] channelMask=new byte[64];
	
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream  baos = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		
		byte[] testbyte= m_util.short2bytes(this.recv);
		das.write(testbyte, 0, 2);
		testbyte= m_util.short2bytes(this.channelNum);
		das.write(testbyte, 0, 2);
		das.write(startTime.serialize());
		das.write(endTime.serialize());
		testbyte = m_util.unsingedInt2byte(recordTypeMask);
		das.write(testbyte);
		das.write(channelMask);
		return baos.toByteArray();
	}
	
	public static DVR4_TVT_GET_RECORD deserialize (byte[] data,int iReadBefore)
			throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_GET_RECORD iReturn = new DVR4_TVT_GET_RECORD();
		MyUtil m_util = new MyUtil();
		
		
        // Sized for the widest fixed field, a 16-byte time, and reused for each shorter read.
        byte[] testbyte =new byte[16];
		// Moves the stream past the first iReadBefore bytes, so the fields are read from that
		// offset.
		dis.read(data, 0, iReadBefore);
		
		dis.read(testbyte, 0, 2);
		iReturn.recv = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		iReturn.channelNum = m_util.bytes2short(testbyte);

		dis.read(testbyte, 0, 16);
		iReturn.startTime = DVR4_TVT_LOCAL_TIME.deserialize(testbyte, 0);
	
		dis.read(testbyte, 0, 16);
		iReturn.endTime = DVR4_TVT_LOCAL_TIME.deserialize(testbyte, 0);
		
		dis.read(testbyte, 0, 4);
		// bytes2int returns an int, so it is masked to keep the unsigned 32-bit value in the long.
		iReturn.recordTypeMask = m_util.bytes2int(testbyte) & 0xFFFFFFFFL;
			
		dis.read(iReturn.channelMask, 0, 64);
		
		return iReturn;
	}
	
	/**
	 * Returns the fixed size 104.
	 */
	public static int GetStructSize() {
		// 2 + 2 + 16 + 16 + 4 + 64 = 104, the bytes deserialize reads after the offset.
		return 104;
	}
	
}
