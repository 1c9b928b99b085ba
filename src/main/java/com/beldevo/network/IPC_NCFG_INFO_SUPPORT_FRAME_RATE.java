/*
 * Decodes a 68-byte frame-rate record that starts iReadBefore bytes into data. It reads three ints
 * (12 bytes), a 16-byte name, and twenty 2-byte values (40 bytes), giving 68, which matches
 * GetStructSize. The prefix is skipped by reading it onto itself, and the ints and shorts are
 * converted with MyUtil's bytes2int and bytes2short.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class IPC_NCFG_INFO_SUPPORT_FRAME_RATE
{
	public int	dwStreamIndex;
    public int	dwResolution;
	public int dwRate;	
	public byte[] strResolutionName = new byte[16];
	public short[] supportDataRate = new short[20];
					
	public static IPC_NCFG_INFO_SUPPORT_FRAME_RATE  deserialize(byte[] data, int iReadBefore) throws IOException		
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		byte[] testbyte = new byte[4];
		
		MyUtil m_util = new MyUtil();
		IPC_NCFG_INFO_SUPPORT_FRAME_RATE iReturn = new IPC_NCFG_INFO_SUPPORT_FRAME_RATE();
		
		
		dis.read(data, 0, iReadBefore);	
		
		dis.read(testbyte, 0, 4);
		iReturn.dwStreamIndex = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		iReturn.dwResolution = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		iReturn.dwRate = m_util.bytes2int(testbyte);
		
	    dis.read(iReturn.strResolutionName,0,iReturn.strResolutionName.length);
		
		for (int i = 0; i < iReturn.supportDataRate.length; i++)
		{
			// Each value reads two bytes into the front of the four-byte buffer before conversion.
			dis.read(testbyte, 0, 2);
			iReturn.supportDataRate[i] = m_util.bytes2short(testbyte);
		}
		
		return iReturn;
	}	
	
	public static int  GetStructSize()
	{
	    return 68;
	}	
}
