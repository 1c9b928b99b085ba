/*
 * Converts one cruise route to and from bytes: two single bytes, a short, then 32 cruise points of
 * 4 bytes each. serialize writes the bytes and the short with DataOutputStream. deserialize reads
 * the two bytes with readByte, decodes the short through MyUtil, and passes each 4-byte slice to
 * the point's deserialize.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_PTZ_CRUISE_CRUISE {
	public byte maxPointNum;
	public byte validPointNum;	
	public short maxPresetNum;
	/**
	 * 32 points; the loops and GetStructSize all assume this count.
	 */
	public DVR4_TVT_PTZ_CRUISE_POINT[] point= new DVR4_TVT_PTZ_CRUISE_POINT[32];

	public byte[] serialize() throws IOException

	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(baos);
		
		//maxPointNum
        dos.writeByte(this.maxPointNum);
        
        //validPointNum
        dos.writeByte(this.validPointNum);
        
        //maxPresetNum
        dos.writeShort(this.maxPresetNum);

        //point
        for(int i=0;i<32;i++)
        {
        	// Empty point slots are filled with default instances, so all 32 are written and the
        	// output length stays fixed.
        	if(this.point[i]==null)
        	{
        		this.point[i] = new DVR4_TVT_PTZ_CRUISE_POINT();
        	}

            dos.write(this.point[i].serialize());
        } 
		
        return baos.toByteArray();
	}
	
	public static DVR4_TVT_PTZ_CRUISE_CRUISE deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);	  
		 
		DVR4_TVT_PTZ_CRUISE_CRUISE iReturn = new DVR4_TVT_PTZ_CRUISE_CRUISE();  
		MyUtil m_util = new MyUtil();
		
         //Initialize byte array
        
		int iCurrentReadPos = 0;
		// Four bytes hold one point; the first two bytes also serve for the maxPresetNum short.
		byte[] testbyte = new byte[4];
		  
		// read the pad & reserved
		dis.read(data, iCurrentReadPos, iReadBefore);
		
		//read maxPointNum
		iReturn.maxPointNum = dis.readByte();	        

		//read validPointNum
		iReturn.validPointNum = dis.readByte();	  
		
		//read maxPresetNum
		dis.read(testbyte,iCurrentReadPos,2);
		iReturn.maxPresetNum = m_util.bytes2short(testbyte);
		

	    //read point
	    for(int i=0;i<32;i++)
	    {
		    dis.read(testbyte,0,4);//read byte[4]
		    iReturn.point[i] = DVR4_TVT_PTZ_CRUISE_POINT.deserialize(testbyte, 0);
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
    	// 1+1+2+4*32 = 132 bytes, the size DVR4_TVT_PTZ_CRUISE uses for each of its blocks.
    	return 1+1+2+4*32;
    }
}
