/*
 * Converts one cruise point (a preset number, a speed byte and a short times value) to and from a
 * 4-byte block. deserialize skips iReadBefore bytes and then reads the fields in the order
 * serialize writes them.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_PTZ_CRUISE_POINT {
    public byte presetNo;
    public byte speed;
    public short times;
    
	/**
	 * The output is always 4 bytes: write keeps only the low 8 bits of each byte field, and
	 * writeShort adds two more.
	 */
	public byte[] serialize() throws IOException

	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(baos);
		
		//presetNo
        dos.write(this.presetNo);
        
        //speed
        dos.write(this.speed);
        
        //times
        dos.writeShort(this.times);

		
        return baos.toByteArray();
	}
	
	public static DVR4_TVT_PTZ_CRUISE_POINT deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		DVR4_TVT_PTZ_CRUISE_POINT iReturn = new DVR4_TVT_PTZ_CRUISE_POINT();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		// Only the times short needs a scratch buffer; the two single bytes come straight from
		// readByte.
		byte[] testbyte = new byte[2];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read presetNo
		 iReturn.presetNo = dis.readByte();	        

		//read speed
		 iReturn.speed = dis.readByte();	  
		
		//read times
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.times = m_util.bytes2short(testbyte);
		
		  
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
    	// Two bytes plus one short: 1+1+2 = 4, the stride used by the enclosing point arrays.
    	return 1+1+2;
    }
}
