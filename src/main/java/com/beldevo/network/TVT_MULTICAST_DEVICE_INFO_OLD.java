/*
 * Decodes the older multicast device description. It keeps the order of TVT_MULTICAST_DEVICE_INFO
 * but drops masterVer, the three network counts and the reserved short. deserialize skips offset
 * bytes, then fills a new object field by field, reading the raw IPv6, MAC and 68-byte text fields
 * directly into the arrays sized by the constructor.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TVT_MULTICAST_DEVICE_INFO_OLD {
	public int size;	                  //结构大小
	public int productType;                  //DEVICE_TYPE_ALL，设备类型
	public int deviceID;		              //DEVICE_ID_PING
	public int ipv4Addr;		              //IPV4地址
	public int subNetMask;	                      //子网掩码
	public int gateway;	                          //网关地址
	public short httpPort;	                              //HTTP端口
	public short dataPort;	                              //数据端口
	public byte[] ipv6Addr;		                      //IPV6地址段
	public byte[] macAddr;		                      //MAC地址
	public short localVideoInNum;                              //本地视频通道
	public short localDecodeNum;                              //本地解码通道
	public short localSensorInNum;                             //本地报警输入
	public short localRelayOutNum;                             //本地继电器输出
	public byte[] productID;	                      //产品ID
	public byte[] softwareVer;	                      //软件版本
	public byte[] deviceName;	                      //设备名称
	public byte[] deviceSN;	                          //设备序列号
	public TVT_MULTICAST_DEVICE_INFO_OLD()
	{
		ipv6Addr = new byte[16];
		macAddr = new byte[8];
		productID = new byte[68];
		softwareVer= new byte[68];
		deviceName= new byte[68];
		deviceSN= new byte[68];
	} 

	  /**
	   * The layout totals 332 bytes: 6×4 + 2×2 = 28, plus 16 IPv6 and 8 MAC bytes gives 52, plus
	   * 4×2 gives 60, plus 4×68 = 272 gives 332. That is 12 bytes shorter than the newer layout.
	   */
	  public static int GetStructSize()
	  {
	    return 332;
	  }
	  
	  public static TVT_MULTICAST_DEVICE_INFO_OLD deserialize(byte[] data,int offset) throws IOException {
			    ByteArrayInputStream bais = new ByteArrayInputStream(data); 
				DataInputStream dis = new DataInputStream(bais);
				
				MyUtil m_util = new MyUtil();
				
				TVT_MULTICAST_DEVICE_INFO_OLD  info = new TVT_MULTICAST_DEVICE_INFO_OLD();
													
				// Reading the skipped prefix back over the start of data moves the stream to
				// offset without altering data.
				dis.read(data,0,offset);
								
				byte [] testbyte=new byte[68];				
								
				dis.read(testbyte,0,4); 
				info.size=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				// Here productType follows size directly, while the newer layout puts masterVer
				// between them, so the two decoders cannot stand in for each other.
				info.productType=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.deviceID=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.ipv4Addr=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.subNetMask=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.gateway=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,2); 
				info.httpPort=m_util.bytes2short(testbyte);
				
				dis.read(testbyte,0,2); 
				info.dataPort=m_util.bytes2short(testbyte);
				
				dis.read(info.ipv6Addr,0,info.ipv6Addr.length); 
				
				dis.read(info.macAddr,0,info.macAddr.length); 
				
				dis.read(testbyte,0,2); 
				info.localVideoInNum=m_util.bytes2short(testbyte);
				
				dis.read(testbyte,0,2); 
				info.localDecodeNum=m_util.bytes2short(testbyte);
				
				dis.read(testbyte,0,2); 
				info.localSensorInNum=m_util.bytes2short(testbyte);
				
				dis.read(testbyte,0,2); 
				info.localRelayOutNum=m_util.bytes2short(testbyte);
								
				// The text fields come right after localRelayOutNum, at byte 60 of the structure.
				dis.read(info.productID,0,info.productID.length);
				
				dis.read(info.softwareVer,0,info.softwareVer.length);
				
				dis.read(info.deviceName,0,info.deviceName.length); 
				
				dis.read(info.deviceSN, 0, info.deviceSN.length);	
				
				    bais.close(); 
			        dis.close();
			      
			        return info;  
	  		}
}
