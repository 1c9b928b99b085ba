/*
 * Encodes a 116-byte login record: an int, six fixed-width byte fields of 32, 32, 28, 8, 6 and 2
 * bytes, then another int (4 + 108 + 4 = 116). Each array is written at exactly its width, so a
 * replacement array shorter than that width makes write throw IndexOutOfBoundsException. Both ints
 * go through MyUtil.ntohl, and the converted values are stored back into their fields.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class IPC_LoginStruct {
	int connectType;

	byte[] userName = new byte[32];
	byte[] password = new byte[32];
	byte[] computerName = new byte[28];
	byte[] IP = new byte[8];
	byte[] MAC = new byte[6];
	byte[] resv = new byte[2];
	int netprotocolver;

	
	public static int  GetStructSize() 	
	{
	    return 116;
	}
	
	public byte[] serialize() throws IOException {		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		connectType = m_util.ntohl(connectType);
		dos.writeInt(connectType);
		dos.write(userName, 0, 32);
		dos.write(password, 0, 32);
		dos.write(computerName, 0, 28);
		dos.write(IP, 0, 8);
		dos.write(MAC, 0, 6);
		dos.write(resv, 0, 2);
		
		netprotocolver = m_util.ntohl(netprotocolver);
		dos.writeInt(netprotocolver);
		
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
