/*
 * Encodes and decodes a 40-byte frame record: four single bytes, three ints, two longs and two
 * more ints (4 + 12 + 16 + 8 = 40), matching GetStructSize. serialize passes each int through
 * MyUtil.ntohl, storing the converted value back into its field, and writes both longs unconverted
 * with writeLong. deserialize skips iReadBefore bytes and reads the fields in the same order,
 * using bytes2int for ints and byte2long for longs.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class IPC_FRAME_INFO {
	byte ucFrameType;
    byte ucEncodeType;
    byte ucStreamIndex;
    byte ucKeyFrame;
    
    int  frameIndex;
    int  width;
    int  height;
    long time;
    long relativeTime;
    int  length;
    int pData;
    
	public static int  GetStructSize() 	
	{
	    return 40;
	}
	
	public byte[] serialize() throws IOException {		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		
		dos.write(ucFrameType);
		dos.write(ucEncodeType);
		dos.write(ucStreamIndex);
		dos.write(ucKeyFrame);
		
		frameIndex = m_util.ntohl(frameIndex);
		dos.writeInt(frameIndex);
		
		width = m_util.ntohl(width);
		dos.writeInt(width);
		
		height = m_util.ntohl(height);
		dos.writeInt(height);
		
		dos.writeLong(time);
		dos.writeLong(relativeTime);
		
    	length = m_util.ntohl(length);
		dos.writeInt(length);
		
		pData = m_util.ntohl(pData);
		dos.writeInt(pData);
				
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	
	
	public static IPC_FRAME_INFO deserialize(byte[] data, int iReadBefore)
			throws IOException {
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		MyUtil m_util = new MyUtil();
		
		IPC_FRAME_INFO dFrame = new  IPC_FRAME_INFO();
		
		dis.read(data, 0, iReadBefore);		

		// The buffer is 8 bytes so it can hold the longs; each int read fills only its first 4
		// bytes.
		byte[] testbyte = new byte[8];
		dFrame.ucFrameType = dis.readByte();
		dFrame.ucEncodeType = dis.readByte();
		dFrame.ucStreamIndex = dis.readByte();
		dFrame.ucKeyFrame = dis.readByte();
		
		dis.read(testbyte,0,4);
		dFrame.frameIndex = m_util.bytes2int(testbyte);
		
		dis.read(testbyte,0,4);
		dFrame.width = m_util.bytes2int(testbyte);
		
		dis.read(testbyte,0,4);
		dFrame.height = m_util.bytes2int(testbyte);
		
		dis.read(testbyte,0,8);
		dFrame.time = m_util.byte2long(testbyte);
		
		dis.read(testbyte,0,8);
		dFrame.relativeTime  = m_util.byte2long(testbyte);
		
		dis.read(testbyte,0,4);
		dFrame.length = m_util.bytes2int(testbyte);
				
		dis.read(testbyte,0,4);
		dFrame.pData = m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();
		
		return dFrame;
	}

}
