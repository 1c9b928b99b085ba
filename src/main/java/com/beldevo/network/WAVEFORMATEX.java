/*
 * Holds an audio format header built from a byte buffer: deserialize consumes the first
 * iReadBefore bytes, then reads the fields in declared order. The format tag and the two four-byte
 * rates become numbers through MyUtil; the other two-byte fields stay raw for the caller to
 * decode.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class WAVEFORMATEX {
	short  wFormatTag;
	byte[] nChannels = new byte[2];
	int    nSamplesPerSec;
	int    nAvgBytesPerSec;
	byte[] nBlockAlign = new byte[2];
	byte[] wBitsPerSample = new byte[2];
	byte[] cbSize = new byte[2];

	/**
	 * 2 + 2 + 4 + 4 + 2 + 2 + 2 bytes, matching the fields deserialize reads.
	 */
	public static int GetStructSize()
	{
		return 18;
	}
	public static WAVEFORMATEX  deserialize(byte[] buff, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buff);
		DataInputStream in = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		WAVEFORMATEX daHead = new WAVEFORMATEX();
		
		in.read(buff, 0, iReadBefore);
		
		byte[] testShort = new byte[2];
		in.read(testShort, 0, 2);
        daHead.wFormatTag = m_util.bytes2short(testShort);
        
		in.read(daHead.nChannels, 0, 2);
		
		byte[] testbyte = new byte[4];
		in.read(testbyte, 0, 4);
        daHead.nSamplesPerSec = m_util.bytes2int(testbyte);
        
		in.read(testbyte, 0, 4);
        daHead.nAvgBytesPerSec = m_util.bytes2int(testbyte);
        
		in.read(daHead.nBlockAlign, 0, 2);	
		in.read(daHead.wBitsPerSample, 0, 2);	
		in.read(daHead.cbSize, 0, 2);	
		bais.close();
		in.close();
		return daHead;
	}

}
