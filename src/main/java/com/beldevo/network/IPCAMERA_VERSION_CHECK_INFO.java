/*
 * Decodes a 16-byte record of four ints that starts iReadBefore bytes into data, converting each
 * int with MyUtil.bytes2int. deserialize is an instance method, but it fills and returns a new
 * object and leaves this one unchanged.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class IPCAMERA_VERSION_CHECK_INFO {
	public int      checkflag;
	public int      packagetype;
	public int      devicetype;
	public int      producttype;
	
	public static int  GetStructSize() 	
	{
	    return 16;
	}
	
	public IPCAMERA_VERSION_CHECK_INFO deserialize(byte[] data, int iReadBefore)
			throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		MyUtil m_util = new MyUtil();
		
		IPCAMERA_VERSION_CHECK_INFO daHead = new IPCAMERA_VERSION_CHECK_INFO();
		
		// Skips the prefix by reading it into data itself; since the stream reads from that same
		// array, the bytes are copied onto themselves and data is not changed.
		dis.read(data, 0, iReadBefore);		

		byte[] testbyte = new byte[4];
		dis.read(testbyte,0,4);
		daHead.checkflag = m_util.bytes2int(testbyte);		
		
		dis.read(testbyte,0,4);
		daHead.packagetype = m_util.bytes2int(testbyte);		
		
		dis.read(testbyte,0,4);
		daHead.devicetype = m_util.bytes2int(testbyte);		
		
		dis.read(testbyte,0,4);
		daHead.producttype = m_util.bytes2int(testbyte);
				
		return daHead;
	}

}
