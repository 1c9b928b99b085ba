/*
 * Converts a PTZ advanced configuration to and from a fixed byte layout: two shorts, then 64
 * preset blocks, then 64 cruise blocks. serialize joins the nested serialize outputs in field
 * order. deserialize cuts the input into fixed-size chunks and passes each chunk to the nested
 * deserialize. Both methods must therefore keep the same order and sizes as GetStructSize.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_PTZ_ADVANCE_CONFIG {
	public short cameraNum;
	public short maxTrackNum;
	/**
	 * Both arrays hold 64 slots, which matches the fixed loop counts in serialize and deserialize.
	 */
	public DVR4_TVT_PTZ_PRESET[] preset= new DVR4_TVT_PTZ_PRESET[64];
	public DVR4_TVT_PTZ_CRUISE[] cruise= new DVR4_TVT_PTZ_CRUISE[64];

	public byte[] serialize() throws IOException

	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(baos);

		MyUtil m_util = new MyUtil();
		
		//cameraNum
		byte[] testbyte = m_util.short2bytes(this.cameraNum);
        dos.write(testbyte);
        
        //maxTrackNum
        testbyte = m_util.short2bytes(this.maxTrackNum);
        dos.write(testbyte);

        //preset
        for(int i=0;i<64;i++)
        {
        	// Empty slots are replaced by default instances, so serialize changes this object and
        	// always writes 64 preset blocks, even when only a few are set.
        	if(this.preset[i]==null)
        	{
        		this.preset[i] = new DVR4_TVT_PTZ_PRESET();
        	}

            dos.write(this.preset[i].serialize());
        }   
        
        //cruise
        for(int i=0;i<64;i++)
        {
        	if(this.cruise[i]==null)
        	{
        		this.cruise[i] = new DVR4_TVT_PTZ_CRUISE();
        	}

            dos.write(this.cruise[i].serialize());
        }   
        
		
        return baos.toByteArray();
	}
	
	public static DVR4_TVT_PTZ_ADVANCE_CONFIG deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		DVR4_TVT_PTZ_ADVANCE_CONFIG iReturn = new DVR4_TVT_PTZ_ADVANCE_CONFIG();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		// One buffer, sized for the largest chunk (a 1060-byte cruise block), is reused for every
		// field read.
		byte[] testbyte = new byte[1060];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read cameraNum
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.cameraNum = m_util.bytes2short(testbyte);

		//read maxTrackNum
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.maxTrackNum = m_util.bytes2short(testbyte);

	    //read preset
	    for(int i=0;i<64;i++)
	    {
		    // Each preset takes up 260 bytes in the layout.
		    dis.read(testbyte,0,260);//read byte[260]
		    iReturn.preset[i] = DVR4_TVT_PTZ_PRESET.deserialize(testbyte, 0);
	    }   
	    
	    //read cruise
	    for(int i=0;i<64;i++)
	    {
		    dis.read(testbyte,0,1060);//read byte[1060]
		    iReturn.cruise[i] = DVR4_TVT_PTZ_CRUISE.deserialize(testbyte, 0);
	    } 
		  
		bais.close();
		dis.close();

        return iReturn;
	}
	
	/****************************************************
    *Function:   Get The struct size.						*
    *Input:      Null											*
    *Output :    Length of struct							*
    ****************************************************/
    public static int GetStructSize()
    {
    	// Equals 2+2+64*260+64*1060 = 84484: the two shorts plus the preset and cruise blocks that
    	// deserialize reads.
    	return 84484;
    }
}
