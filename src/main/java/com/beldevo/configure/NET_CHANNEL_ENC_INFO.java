/*
 * Decodes one channel's encoding information: a channel number, an online value and 32 EncodeInfo
 * entries. deserialize skips iReadBefore bytes, reads the two ints, then hands each fixed-size
 * slice to EncodeInfo.deserialize.
 */
package com.beldevo.configure;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class NET_CHANNEL_ENC_INFO {

	public int chnn;
	public int online;
	EncodeInfo[] info;

	public NET_CHANNEL_ENC_INFO() {
		info = new EncodeInfo[32];
	}
	
	/**
	 * 32 EncodeInfo records plus 8 bytes for the chnn and online ints.
	 */
	public static int GetStructSize()
	{
		return EncodeInfo.GetStructSize()* 32+ 8;
	}
	
	
	public static NET_CHANNEL_ENC_INFO deserialize(byte [] serialized,int iReadBefore)throws IOException
    {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        NET_CHANNEL_ENC_INFO iReturn=null;
        bais = new ByteArrayInputStream(serialized);
        dis = new DataInputStream(bais);
        iReturn = new NET_CHANNEL_ENC_INFO();
        MyUtil myUtil = new MyUtil();
		byte[] testbyte = new byte[EncodeInfo.GetStructSize()];

		dis.read(serialized, 0, iReadBefore);

		dis.read(testbyte, 0, 4);
		iReturn.chnn = myUtil.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		iReturn.online = myUtil.bytes2int(testbyte);

		// Each pass copies one EncodeInfo-sized slice into testbyte and decodes it from offset 0,
		// filling info[0] to info[31] in stream order.
		for (int i = 0 ; i < 32; i++){
			dis.read(testbyte, 0, EncodeInfo.GetStructSize());
			iReturn.info[i] = EncodeInfo.deserialize(testbyte, 0);	
        }
		
        return iReturn;
    }


 }
