/*
 * Reads a recording configuration from bytes: two shorts followed by 64 fixed-size record blocks.
 * The buffer size and each slice length come from DVR4_TVT_RECORD_CONFIG_RECORD.GetStructSize, so
 * changing that size also moves every record boundary here.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR4_TVT_RECORD_CONFIG {		
	public short		recv;
	public  short		cameraNum;
	/**
	 * After deserialize this always holds 64 entries, whatever cameraNum holds.
	 */
	public  DVR4_TVT_RECORD_CONFIG_RECORD[] record= new DVR4_TVT_RECORD_CONFIG_RECORD[64];
	
	public static DVR4_TVT_RECORD_CONFIG deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		DVR4_TVT_RECORD_CONFIG iReturn = new DVR4_TVT_RECORD_CONFIG();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		// One record-sized buffer of 28 bytes is reused for the two header shorts and for every
		// record slice.
		byte[] testbyte = new byte[DVR4_TVT_RECORD_CONFIG_RECORD.GetStructSize()];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read recv
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.recv = m_util.bytes2short(testbyte);
		
		//read cameraNum
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.cameraNum = m_util.bytes2short(testbyte);
	    
	    //read record
	    for(int i=0;i<64;i++)
	    {
	    	iReturn.record[i] = new DVR4_TVT_RECORD_CONFIG_RECORD();
		    dis.read(testbyte,0,DVR4_TVT_RECORD_CONFIG_RECORD.GetStructSize());//read byte[DVR4_TVT_RECORD_CONFIG_RECORD]
		    // Each record is parsed from the buffer starting at offset 0, with nothing skipped.
		    iReturn.record[i] = DVR4_TVT_RECORD_CONFIG_RECORD.deserialize(testbyte, 0);
	    } 

        return iReturn;
	}
	
	/****************************************************
    *Function:   Get The struct size.						*
    *Input:      Null											*
    *Output :    Length of struct							*
    ****************************************************/
    public static int GetStructSize()
    {
    	// Derived from the fields read here: 2+2+64*28 = 1796.
    	return 2 + 2 + 64 * DVR4_TVT_RECORD_CONFIG_RECORD.GetStructSize();
    }
}
