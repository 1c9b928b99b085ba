/*
 * Converts a PTZ configuration to and from a fixed byte layout: two shorts, a 32-by-32 byte
 * protocol mask, 64 decoder blocks and 64 serial blocks. serialize writes these in field order and
 * fills empty array slots with default instances. deserialize skips iReadBefore leading bytes and
 * then reads the fields back in the same order. The two methods and GetStructSize must stay in
 * step.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_PTZ_CONFIG {
	public  short		supportPTZ;
	public  short		cameraNum;
	/**
	 * Each of the 32 rows holds 32 bytes, 1024 in total, written whole and read back in place.
	 */
	public  byte[][]		protocolMask = new byte[32][32];
	public  TVT_PTZ_CONFIG_DECODER[] decoder = new TVT_PTZ_CONFIG_DECODER[64];
	public  DVR4_TVT_SERIAL[]	serial = new DVR4_TVT_SERIAL[64];

	public byte[] serialize() throws IOException

	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(baos);
		
		//supportPTZ
        dos.writeShort(this.supportPTZ);
        
        //cameraNum
        dos.writeShort(this.cameraNum);

        //protocolMask
        for(int i=0;i<32;i++)
        {
            dos.write(this.protocolMask[i]);
        }   
        
        //decoder
        for(int i=0;i<64;i++)
        {
        	// Null decoder slots become default instances, which keeps the output at 64 blocks and
        	// changes this object.
        	if(this.decoder[i]==null)
        	{
        		this.decoder[i] = new TVT_PTZ_CONFIG_DECODER();
        	}

            dos.write(this.decoder[i].serialize());
        }   
        
        //serial
        for(int i=0;i<64;i++)
        {
        	if(this.serial[i]==null)
        	{
        		this.serial[i] = new DVR4_TVT_SERIAL();
        	}

            dos.write(this.serial[i].serialize());
        }   

        return baos.toByteArray();
	}
	
	public static DVR4_TVT_PTZ_CONFIG deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		DVR4_TVT_PTZ_CONFIG iReturn = new DVR4_TVT_PTZ_CONFIG();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		// Sized for the 16-byte decoder block, the largest chunk read; it is reused for the shorts
		// and for the 12-byte serial blocks.
		byte[] testbyte = new byte[16];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read supportPTZ
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.supportPTZ = m_util.bytes2short(testbyte);

		//read cameraNum
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.cameraNum = m_util.bytes2short(testbyte);

	    //read protocolMask
	    for(int i=0;i<32;i++)
	    {
	    	// Rows are filled in place, in the arrays already allocated by the field initializer.
	    	dis.read(iReturn.protocolMask[i], iCurrentReadPos,32);
	    }   
	    
	    //read decoder
	    for(int i=0;i<64;i++)
	    {
		    dis.read(testbyte,0,16);//read byte[16]
		    iReturn.decoder[i] = TVT_PTZ_CONFIG_DECODER.deserialize(testbyte, 0);
	    } 
	    
	    
	    //read serial
	    for(int i=0;i<64;i++)
	    {
		    dis.read(testbyte,0,12);//read byte[12]
		    iReturn.serial[i] = DVR4_TVT_SERIAL.deserialize(testbyte, 0);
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
    	// 2+2+32*32+64*16+64*12 = 2820, which matches the reads in deserialize.
    	return 2820;
    }
}
