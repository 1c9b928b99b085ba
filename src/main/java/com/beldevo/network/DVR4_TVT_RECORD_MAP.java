/*
 * Parses a recording map: six shorts (year, month, mday, wday, recv, channelNum) followed by a
 * 64-byte channel array. Each short is read two bytes at a time into a small scratch buffer and
 * decoded with MyUtil.bytes2short, in the order the fields are declared.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR4_TVT_RECORD_MAP {		
	public  short 	year;
	public  short 	month;
	public  short 	mday;
	public  short 	wday;
	public  short 	recv;
	public short		channelNum;
	/**
	 * Read with a length of channel.length, 64, whatever channelNum holds.
	 */
	public  byte[]		channel= new byte[64];
	
	public static DVR4_TVT_RECORD_MAP deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		 DVR4_TVT_RECORD_MAP iReturn = new  DVR4_TVT_RECORD_MAP();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		// Two bytes are enough, because only shorts pass through this buffer; the channel array is
		// read directly.
		byte[] testbyte = new byte[2];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read date and channel count
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.year = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.month = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.mday = m_util.bytes2short(testbyte);
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.wday = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.recv = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		// channelNum ends the 12-byte header, and the channel bytes start right after it.
		iReturn.channelNum = m_util.bytes2short(testbyte);
	    //read channel
	    dis.read(iReturn.channel, iCurrentReadPos,iReturn.channel.length);
	
        return iReturn;
	}

	
	/****************************************************
    *Function:   Get The struct size.						*
    *Input:      Null											*
    *Output :    Length of struct							*
    ****************************************************/
    public static int GetStructSize()
    {
    	// The fields read total 6*2+64 = 76.
    	return 76;
    }
}
