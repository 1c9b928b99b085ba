/*
 * Decodes a voice frame header: four ints, four raw bytes, then a date-time struct that
 * DVR4_TVT_DATE_TIME decodes. Only decoding is provided.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR4_TVT_VOICE_FRAME{
	public int deviceID;
	public int channel;
	public int length;
	public int frameIndex;
	public byte[] pData = new byte[4];
	public DVR4_TVT_DATE_TIME time = new DVR4_TVT_DATE_TIME();
	
	public static DVR4_TVT_VOICE_FRAME deserialize(byte[] data, int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_VOICE_FRAME frame = new DVR4_TVT_VOICE_FRAME();
		// Skips the first iReadBefore bytes so the frame is read from there.
		dis.read(data, 0, iReadBefore);
		
		// The buffer is sized to the date-time struct but is also reused for the 4-byte int reads,
		// so that struct size must be at least 4 or those reads throw IndexOutOfBoundsException.
		byte[] testbyte = new byte[DVR4_TVT_DATE_TIME.GetStructSize()];
		dis.read(testbyte, 0, 4);
		frame.deviceID = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		frame.channel = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		frame.length = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		frame.frameIndex = m_util.bytes2int(testbyte);
		
		dis.read(frame.pData, 0, frame.pData.length);
		
		dis.read(testbyte, 0, DVR4_TVT_DATE_TIME.GetStructSize());
		frame.time = DVR4_TVT_DATE_TIME.deserialize(testbyte, 0);
		
		return frame;
	}

	
	public static int GetStructSize(){
		return 28;
	}
}
