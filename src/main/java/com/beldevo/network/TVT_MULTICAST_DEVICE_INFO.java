/*
 * Decodes the device description carried in a multicast reply. deserialize skips offset bytes of
 * data, then reads seven 32-bit fields, two 16-bit ports, the raw IPv6 and MAC bytes, eight 16-bit
 * counts and four fixed 68-byte text fields, filling a new object in that order. The array sizes
 * set in the constructor decide how many bytes each raw field consumes, so they and GetStructSize
 * must change together.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TVT_MULTICAST_DEVICE_INFO {
	public int size;	                  //结构大小
	public int masterVer;	                  //主码版本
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
	public short netVideoInNum;                              //网络视频通道
	public short netSensorInNum;                             //网络报警输入
	public short netRelayOutNum;                             //网络继电器输出
	public short recv;	                              //保留字
	public byte[] productID;	                      //产品ID
	public byte[] softwareVer;	                      //软件版本
	public byte[] deviceName;	                      //设备名称
	public byte[] deviceSN;	                          //设备序列号
	/**
	 * Each raw field is allocated at its wire length, and deserialize reads exactly array.length
	 * bytes into it, so resizing one array shifts every field after it.
	 */
	public TVT_MULTICAST_DEVICE_INFO()
	{
		ipv6Addr = new byte[16];
		macAddr = new byte[8];
		productID = new byte[68];
		softwareVer= new byte[68];
		deviceName= new byte[68];
		deviceSN= new byte[68];
	} 

	  /**
	   * The layout adds up to 344: 7×4 + 2×2 = 32, plus 16 IPv6 and 8 MAC bytes gives 56, plus 8×2
	   * gives 72, plus 4×68 = 272 gives 344.
	   */
	  public static int GetStructSize()
	  {
	    return 344;
	  }
	  
	  public static TVT_MULTICAST_DEVICE_INFO deserialize(byte[] data,int offset) throws IOException {
			    ByteArrayInputStream bais = new ByteArrayInputStream(data); 
				DataInputStream dis = new DataInputStream(bais);
				
				MyUtil m_util = new MyUtil();
				
				TVT_MULTICAST_DEVICE_INFO  info = new TVT_MULTICAST_DEVICE_INFO();
													
				// Skips the first offset bytes by reading them back over the start of data, which
				// leaves data unchanged.
				dis.read(data,0,offset);
								
				// One 68-byte scratch buffer is reused for every numeric field, and each read
				// refreshes only its first 2 or 4 bytes.
				byte [] testbyte=new byte[68];				
								
				dis.read(testbyte,0,4); 
				info.size=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.masterVer=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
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
				
				// Raw byte fields are read straight into the object's own arrays with no
				// conversion.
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
				
				dis.read(testbyte,0,2); 
				info.netVideoInNum=m_util.bytes2short(testbyte);
				
				dis.read(testbyte,0,2); 
				info.netSensorInNum=m_util.bytes2short(testbyte);
				
				dis.read(testbyte,0,2); 
				info.netRelayOutNum=m_util.bytes2short(testbyte);
				
				dis.read(testbyte,0,2); 
				info.recv=m_util.bytes2short(testbyte);
				
				dis.read(info.productID,0,info.productID.length);
				
				dis.read(info.softwareVer,0,info.softwareVer.length);
				
				dis.read(info.deviceName,0,info.deviceName.length); 
				
				dis.read(info.deviceSN, 0, info.deviceSN.length);	
				
				    bais.close(); 
			        dis.close();
			      
			        return info;  
	  		}
}
