package com.beldevo.network;

import com.beldevo.server.MyUtil;

/**
 * Four 4-byte fields, 16 bytes in total, in the same order in serialize and deserialize.
 */
class NETWORK_ADDR_INFO{ 
	public int bDHCP;
	/**
	 * Held as a long so the address can be treated as an unsigned 32-bit value; only 4 bytes are
	 * written and read.
	 */
	public long staticIP;	
	public int gateway;	
	public int netMask;

	public static int GetStructSize()
	{
	return 16;
	}
	/**
	* 各成员变量序列化<br>
	* int 型变量先由主机字节序列转换为网络字节序列，再序列化<br>
	* @return 序列化字节流
	*/
public byte[] serialize()throws java.io.IOException
{
	java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
	java.io.DataOutputStream dos = new java.io.DataOutputStream(baos); 
	
	MyUtil myUtil = new MyUtil();
	// The converted value is written without changing the field, so calling serialize twice on one
	// instance gives the same bytes.
	dos.writeInt(myUtil.ntohl(this.bDHCP));
	// Writes exactly 4 bytes, keeping the 16-byte layout that GetStructSize reports.
	byte[] testbyte =  myUtil.unsingedInt2byte(this.staticIP);
	dos.write(testbyte, 0, 4);
	dos.writeInt(myUtil.ntohl(this.gateway));
	dos.writeInt(myUtil.ntohl(this.netMask));
	
	return baos.toByteArray();
}
/**
* NETWORK_ADDR_INFO 字节序列解串成结构体
* @param data 需要解串的字节序列
* @param iReadBefore 结构体之前需要跳过的字节数
* @return 返回解串得的 NETWORK_ADDR_INFO 实例
* @throws java.io.IOException
*/
 
public static NETWORK_ADDR_INFO deserialize( byte[] data, int iReadBefore)throws java.io.IOException
{
	java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(data);
	java.io.DataInputStream dis = new java.io.DataInputStream(bais);
	MyUtil myUtil = new MyUtil();
	byte[] testbyte = new byte[4];
	
	NETWORK_ADDR_INFO iInfo = new NETWORK_ADDR_INFO();
	
	dis.read(data,0,(iReadBefore));
	dis.read(testbyte,0,4);
	iInfo.bDHCP = myUtil.bytes2int(testbyte);
	
	dis.read(testbyte,0,4);
	iInfo.staticIP = myUtil.byte2unsignedInt(testbyte);
	
	dis.read(testbyte,0,4);
	iInfo.gateway = myUtil.bytes2int(testbyte);
	
	dis.read(testbyte,0,4);
	iInfo.netMask = myUtil.bytes2int(testbyte);
	
	return iInfo;
}
	
	}
