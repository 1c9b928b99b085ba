/*
 * Converts one cruise configuration to and from bytes: two shorts followed by 8 nested cruise
 * blocks of 132 bytes each. serialize appends each nested block's own serialize output.
 * deserialize skips iReadBefore bytes, then cuts the input into 132-byte pieces for the nested
 * deserialize.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_PTZ_CRUISE {	
	public short enableCruise;
	public short maxCruiseNum;
	/**
	 * Eight slots, matching the loop bounds in both methods and the 8 in GetStructSize.
	 */
	public DVR4_TVT_PTZ_CRUISE_CRUISE[] cruise= new DVR4_TVT_PTZ_CRUISE_CRUISE[8];
	
	public byte[] serialize() throws IOException

	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(baos);
		
		//enableCruise
        dos.writeShort(this.enableCruise);
        
        //maxCruiseNum
        dos.writeShort(this.maxCruiseNum);

        //cruise
        for(int i=0;i<8;i++)
        {
        	// Missing entries are filled with default instances, so every one of the 8 blocks is
        	// written.
        	if(this.cruise[i]==null)
        	{
        		this.cruise[i] = new DVR4_TVT_PTZ_CRUISE_CRUISE();
        	}

            dos.write(this.cruise[i].serialize());
        }   
		
        return baos.toByteArray();
	}
	
	public static DVR4_TVT_PTZ_CRUISE deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		DVR4_TVT_PTZ_CRUISE iReturn = new DVR4_TVT_PTZ_CRUISE();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		// One 132-byte buffer serves both the 2-byte shorts and each nested block.
		byte[] testbyte = new byte[132];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read enableCruise
	    dis.read(testbyte,iCurrentReadPos,2);
		iReturn.enableCruise = m_util.bytes2short(testbyte);

		//read maxCruiseNum
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.maxCruiseNum = m_util.bytes2short(testbyte);

	    //read cruise
	    for(int i=0;i<8;i++)
	    {
		    dis.read(testbyte,0,132);//read byte[132]
		    iReturn.cruise[i] = DVR4_TVT_PTZ_CRUISE_CRUISE.deserialize(testbyte, 0);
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
    	// Two shorts plus 8 blocks of 132 bytes: 4+1056 = 1060.
    	return 4+132*8;
    }
}
