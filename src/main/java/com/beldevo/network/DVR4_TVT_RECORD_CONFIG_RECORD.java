/*
 * Parses one 28-byte recording record made of 14 shorts. Each short is taken from the stream two
 * bytes at a time and decoded with MyUtil.bytes2short. The byte order on the wire is the read
 * order in deserialize, which differs from the order in which the fields are declared.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR4_TVT_RECORD_CONFIG_RECORD {		
	public short		recv;
	public short		supportBindAudio;
	public  short		bOnlyVideo;
	public  short		bWithAudio;
	public  short		bindAudioChannel;
	public  short		bWithVideo2;
	public  short		supportRedundancy;
	public  short		bRedundancy;
	public  short		maxPreAlarmTime;
	public  short		preAlarmTime;
	public  short		maxPostAlarmTime;
	public  short		postAlarmTime;
	public  short		maxExpired;
	public  short		expired;
	


	
	public static DVR4_TVT_RECORD_CONFIG_RECORD deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		 DVR4_TVT_RECORD_CONFIG_RECORD iReturn = new  DVR4_TVT_RECORD_CONFIG_RECORD();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		byte[] testbyte = new byte[2];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read the record fields
	    dis.read(testbyte,iCurrentReadPos,2);
		// The first eight shorts are bOnlyVideo, bWithAudio, bindAudioChannel, bWithVideo2,
		// bRedundancy, preAlarmTime, postAlarmTime and expired, in that order; moving any read
		// changes which bytes every later field receives.
		iReturn.bOnlyVideo = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.bWithAudio = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.bindAudioChannel = m_util.bytes2short(testbyte);
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.bWithVideo2 = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.bRedundancy = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.preAlarmTime = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.postAlarmTime = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.expired = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		// The support and max values follow, starting with supportBindAudio at byte 16, after
		// eight 2-byte shorts.
		iReturn.supportBindAudio = m_util.bytes2short(testbyte);
		
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.supportRedundancy = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.maxPreAlarmTime = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.maxPostAlarmTime = m_util.bytes2short(testbyte);
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.maxExpired = m_util.bytes2short(testbyte);
		
		
		dis.read(testbyte,iCurrentReadPos,2);
		// recv is read last, at byte 26 after thirteen shorts, even though it is declared first.
		iReturn.recv = m_util.bytes2short(testbyte);
		
        return iReturn;
	}

	
	/****************************************************
    *Function:   Get The struct size.						*
    *Input:      Null											*
    *Output :    Length of struct							*
    ****************************************************/
    public static int GetStructSize()
    {
    	// 14 shorts of 2 bytes each make 28, the slice size DVR4_TVT_RECORD_CONFIG reads for each
    	// record.
    	return 2*14;
    }
}
