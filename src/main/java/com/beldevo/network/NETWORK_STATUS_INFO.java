/*
 * Decodes a fixed 40-byte block into a NETWORK_STATUS_INFO after skipping a caller-given prefix.
 * The fields are read in a fixed order: four single-byte flags, two shorts, six ints and an 8-byte
 * MAC. Each multi-byte value is read into a shared 4-byte buffer and converted with MyUtil.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NETWORK_STATUS_INFO {
		public byte bDHCP;
		public byte bPPPoE;
		public byte bDDNS;
		public byte bWiFi;
		public short httpPort;
		public short serverPort;
		public int IP;
		public int subMask;
		public int gateway;
		public int DNS1;
		public int DNS2;
		public int netstatus;
		public byte[] MAC = new byte[8];
		
		/**
		* 解串字节流，制成NETWORK_STATUS_INFO结构体
		* @param data 需要解串的数据
		* @param iReadBefore 结构体之前需要跳过的字节数
		* @return 返回解串得的NETWORK_STATUS_INFO实例
		* @throws IOException
		*/
		public static NETWORK_STATUS_INFO deserialize(byte[] data, int iReadBefore) throws IOException
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			NETWORK_STATUS_INFO iReturn = new NETWORK_STATUS_INFO();
			byte[] testbyte = new byte[4];
			MyUtil m_util = new MyUtil();
			
			// Reads the prefix into data only to move the stream to the start of the struct.
			dis.read(data,0,(iReadBefore));
			iReturn.bDHCP  = dis.readByte();
			iReturn.bPPPoE = dis.readByte();

			iReturn.bDDNS = dis.readByte();
			iReturn.bWiFi = dis.readByte();

			// Each port takes only two bytes, read into the four-byte scratch buffer.
			dis.read(testbyte, 0, 2);
			iReturn.httpPort = m_util.bytes2short(testbyte);
			
			dis.read(testbyte, 0, 2);
			iReturn.serverPort = m_util.bytes2short(testbyte);
						
			dis.read(testbyte, 0, 4);
			iReturn.IP = m_util.bytes2int(testbyte); 

			dis.read(testbyte, 0, 4);
			iReturn.subMask = m_util.bytes2int(testbyte);

			dis.read(testbyte, 0, 4);
			iReturn.gateway = m_util.bytes2int(testbyte);
			
			dis.read(testbyte, 0, 4);
			iReturn.DNS1 = m_util.bytes2int(testbyte);
			
			dis.read(testbyte, 0, 4);
			iReturn.DNS2 = m_util.bytes2int(testbyte);
									
			dis.read(testbyte, 0, 4);
			iReturn.netstatus = m_util.bytes2int(testbyte);
			
			dis.read(iReturn.MAC, 0, iReturn.MAC.length);
					
			return iReturn;
		}

		public static int GetStructSize()
		{
			// 4 flag bytes + 2 + 2 port bytes + 6 × 4 int bytes + 8 MAC bytes = 40.
			return 40;
		}

	}
