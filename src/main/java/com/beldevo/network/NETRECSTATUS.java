/*
 * Decodes a 36-byte record, one int followed by four longs, starting at offset iReadBefore of a
 * byte array.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// 录像信息
class NETRECSTATUS 
{
	int chnn_count;	
	long ullManualRec;
	long ullScheduleRec;
	long ullMotionRec;
	long ullSensorRec;
		
	public static int GetStructSize()
	{
		// 4 + 4 × 8 = 36, matching the reads in deserialize.
		return 36;
	}
	
	public static NETRECSTATUS deserialize( byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		MyUtil m_util = new MyUtil();

		NETRECSTATUS daHead = new NETRECSTATUS();

	    // Consumes the first iReadBefore bytes so decoding starts at that offset; they are copied
	    // onto the same positions of data, which leaves it unchanged.
	    dis.read( data, 0, iReadBefore );
		// One 8-byte scratch buffer is reused throughout; the int read fills only its first 4
		// bytes.
		byte[] testbyte = new byte[8];
		
		dis.read(testbyte, 0, 4);
		daHead.chnn_count = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 8 );
		daHead.ullManualRec = m_util.byte2long( testbyte );
		
		dis.read( testbyte, 0, 8 );
		daHead.ullScheduleRec = m_util.byte2long( testbyte );
		
		dis.read(testbyte, 0, 8);
		daHead.ullMotionRec = m_util.byte2long(testbyte);
		
		dis.read(testbyte, 0, 8);
		daHead.ullSensorRec = m_util.byte2long(testbyte);


		bais.close();
		dis.close();
		
		return daHead;
	}
}
