package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * PTZ command that is only serialized: five ints followed by 32 points.
 */
class DVR4_TVT_PTZ_CTRL{
	 
	public  int		channel;
	public  int		cmd;
	public  int		param;
	public  int		speed;
	public  int		pointNum;
	public DVR4_TVT_PTZ_CRUISE_POINT[] point = new DVR4_TVT_PTZ_CRUISE_POINT[32];
public byte[] serialize() throws IOException

	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(baos);
		
		 MyUtil m_util = new MyUtil();
		 
		//channel htonl;
		// writeInt writes big-endian after the ntohl conversion, so the order on the wire depends
		// on both.
		dos.writeInt(m_util.ntohl(this.channel));
		
		//cmd htonl;
		dos.writeInt(m_util.ntohl(this.cmd));
		
		//param htonl;
		dos.writeInt(m_util.ntohl(this.param));
		
		//speed htonl;
		dos.writeInt(m_util.ntohl(this.speed));
		
		//pointNum htonl;
		dos.writeInt(m_util.ntohl(this.pointNum));

        //point
        for(int i=0;i<point.length;i++)
        {
        	if(this.point[i]==null)
        	{
        		this.point[i] = new DVR4_TVT_PTZ_CRUISE_POINT();
        	}

            dos.write(this.point[i].serialize());
        } 
		
        return baos.toByteArray();
	}
	
	/****************************************************
	*Function:   Get The struct size.						*
	*Input:      Null											*
	*Output :    Length of struct							*
	****************************************************/
	public static int GetStructSize()
	{
		// 5 ints of 4 bytes plus 32 points.
		return 4*5+DVR4_TVT_PTZ_CRUISE_POINT.GetStructSize()*32;
	}
}
