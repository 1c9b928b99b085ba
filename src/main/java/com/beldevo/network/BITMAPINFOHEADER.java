/*
 * Reads a 40-byte bitmap info header out of a byte array, starting after a given number of prefix
 * bytes. Each 4-byte field goes through MyUtil.bytes2int, and the two 2-byte fields are copied
 * raw.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class BITMAPINFOHEADER
{
	int biSize;
	int biWidth;
	int biHeight;
	byte[] biPlanes=new byte[2];	
	byte[] biBitCount=new byte[2];	
	int biCompression;
	int biSizeImage;
	int biXPelsPerMeter;
	int biYPelsPerMeter;
	int biClrUsed;
	int biClrImportant;

	/**
	 * Three ints, two 2-byte arrays and six ints: 12+2+2+24 = 40.
	 */
	public static int GetStructSize(){
		return 40;}
	
	public static BITMAPINFOHEADER deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util=new MyUtil();
	
		BITMAPINFOHEADER dFrame= new BITMAPINFOHEADER();
		
		// Only skips the prefix: the stream reads from data itself, so the bytes read go back into
		// the same first iReadBefore positions. An iReadBefore larger than data.length throws
		// IndexOutOfBoundsException.
		dis.read(data,0,iReadBefore);
		
		byte[] testbyte=new byte[4];
		dis.read(testbyte,0,4);
		dFrame.biSize=m_util.bytes2int(testbyte);	
		dis.read(testbyte,0,4);
		dFrame.biWidth=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		dFrame.biHeight=m_util.bytes2int(testbyte);	
		dis.read(dFrame.biPlanes,0,2);
		dis.read(dFrame.biBitCount,0,2);
		
		dis.read(testbyte,0,4);
		dFrame.biCompression=m_util.bytes2int(testbyte);	
		dis.read(testbyte,0,4);
		dFrame.biSizeImage=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		dFrame.biXPelsPerMeter=m_util.bytes2int(testbyte);	
		dis.read(testbyte,0,4);
		dFrame.biYPelsPerMeter=m_util.bytes2int(testbyte);	
		dis.read(testbyte,0,4);
		dFrame.biClrUsed=m_util.bytes2int(testbyte);	
		dis.read(testbyte,0,4);
		dFrame.biClrImportant=m_util.bytes2int(testbyte);
		bais.close();
		dis.close();
		
		return dFrame;
	}
}
