/*
 * Reads a card presence state by skipping iReadBefore bytes of data and passing the next 64 bytes
 * to MyUtil.byteFuckLong. Each call prints a dash line to standard output without a newline.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class CARDSTATE {
	long iState=0; //0,不存在;1,存在; 
	
	public static CARDSTATE deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
	
		CARDSTATE daHead = new CARDSTATE();
		
		dis.read(data,0,iReadBefore);
		
		byte[] testbyte=new byte[64];
		dis.read(testbyte,0,64);
		daHead.iState=m_util.byteFuckLong(testbyte);
		
		bais.close();
		dis.close();
		System.out.print("----------------------------:");
		return daHead;
	}
}
