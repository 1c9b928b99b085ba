/*
 * Packs and unpacks a fixed 60-byte frame header: eleven int fields followed by two long
 * timestamps. serialize writes them in declaration order, and deserialize reads them back in that
 * order after skipping a prefix of iReadBefore bytes. Both routines convert the byte order through
 * MyUtil helpers.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class FRAME_INFO_EX 
{
	int keyFrame = 0;
	int frameType = 0;
	int length = 0;
	int width = 0;
	int height= 0;
	int pData= 0;
	int channel = 0;
	int bufIndex = 0;
	int frameIndex = 0;
	int frameAttrib = 0;
	int streamID = 0;
	long time = 0;
	long relativeTime= 0;
	/**
	 * 11 ints of 4 bytes each (44) plus 2 longs of 8 bytes each (16) gives 60, which matches the
	 * layout used by serialize and deserialize.
	 */
	public static int GetStructSize()
	{
		return 60;
	}
	
	public byte[] serialize() throws IOException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		MyUtil m_util = new MyUtil();
		// Each int field is reassigned to its ntohl result before being written, so after
		// serialize the object holds the converted values rather than the originals.
		keyFrame = m_util.ntohl(keyFrame);
		dos.writeInt(keyFrame);
		
		frameType = m_util.ntohl(frameType);
		dos .writeInt(frameType);
		
		length = m_util.ntohl(length);
		dos .writeInt(length);
		
		width = m_util.ntohl(width);
		dos .writeInt(width);
		
		height = m_util.ntohl(height);
		dos .writeInt(height);
		
		pData = m_util.ntohl(pData);
		dos .writeInt(pData);
		
		channel = m_util.ntohl(channel);
		dos .writeInt(channel);
		
		bufIndex = m_util.ntohl(bufIndex);
		dos .writeInt(bufIndex);
		
		frameIndex = m_util.ntohl(frameIndex);
		dos .writeInt(frameIndex);
		
		frameAttrib = m_util.ntohl(frameAttrib);
		dos .writeInt(frameAttrib);
		
		streamID = m_util.ntohl(streamID);
		dos .writeInt(streamID);
		
		// The two longs are written by DataOutputStream with no ntohl conversion, unlike the int
		// fields.
		dos.writeLong(time);
		dos.writeLong(relativeTime);

		// Close the streams
		baos.close();
		dos.close();

		return baos.toByteArray();
	}
	
	public static FRAME_INFO_EX deserialize(byte[] data,int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		MyUtil m_util = new MyUtil();
		
		FRAME_INFO_EX dFrame = new FRAME_INFO_EX();
		// skip the bytes that precede the frame info
		dis.read(data, 0, iReadBefore);
		// One 8-byte buffer is reused for every field: ints fill its first 4 bytes and longs fill
		// all 8.
		byte  testbyte[] = new byte[8];
		
		//frameinfo
		dis.read(testbyte, 0, 4);
		dFrame.keyFrame = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.frameType= m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.length= m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.width= m_util.bytes2int(testbyte);
				
		dis.read(testbyte, 0, 4);
		dFrame.height= m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.pData= m_util.bytes2int(testbyte);	
		
		dis.read(testbyte, 0, 4);
		dFrame.channel= m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.bufIndex= m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.frameIndex= m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.frameAttrib= m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		dFrame.streamID= m_util.bytes2int(testbyte);
		
		// Fields are read strictly in the order serialize wrote them, so adding or reordering a
		// field must change both methods and GetStructSize together.
		dis.read(testbyte, 0, 8);
		dFrame.time= m_util.byte2long(testbyte);
		
		dis.read(testbyte, 0, 8);
		dFrame.relativeTime= m_util.byte2long(testbyte);
		
		// Close the streams
		
		bais.close();	
		dis.close();
		return dFrame;
	}
}
