/*
 * Packs provider settings into 60 bytes: the 20-byte providerId, ulOpenPushChannel as 8 bytes from
 * MyUtil.long2bytes, then eight ints, each passed through ntohl and stored back into ulReserve; 20
 * + 8 + 8×4 = 60, matching GetStructSize.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class PROVIDER_INFO {
    public byte[] providerId=new byte[20];// 厂商ID值
    //打开推送通道
    public long ulOpenPushChannel;
    public int[] ulReserve=new int[8];
	
    public byte[] serialize() throws IOException {
		
		// 将连接的参数转换为输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        //providerId
        dos.write(providerId, 0, providerId.length);
        
        MyUtil m_util = new MyUtil();
        //ulOpenPushChannel
        byte[] testbyte = m_util.long2bytes(ulOpenPushChannel);
        // Exactly 8 bytes are written, so long2bytes must return at least that many.
        dos.write(testbyte, 0, 8);
        
        //ulReserve
        for(int i=0;i<8;i++){
        	ulReserve[i] = m_util.ntohl(ulReserve[i]);
        	dos.writeInt(ulReserve[i]); 
        }
        return baos.toByteArray();
	}

    //协议中PROVIDER_INFO固定的长度
    public static int GetStructSize()
	{
    	return 60;
	}
}
