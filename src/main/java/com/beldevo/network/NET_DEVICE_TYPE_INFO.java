/*
 * Decodes the leading words of a 64-byte device-type block after skipping iReadBefore bytes. Five
 * ints are read in declaration order, each through a reused 4-byte buffer and MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NET_DEVICE_TYPE_INFO {
	int headFlag; // 头部标志
	int devicetype; // 设备类型
	int producttype; // 产品型号
	int netprotocolver; // 网络协议版本号
	int configver; // 配置文件版本
	int[] ulReserve;

	{
		// Eleven reserved ints that deserialize never reads, so they stay zero.
		ulReserve = new int[11];
	}

	/**
	 * 返回此结构体在序列化后的字节流长度
	 * 
	 */
	public static int GetStructSize() {
		// Five 4-byte fields plus 11 reserved 4-byte words: 20 + 44 = 64.
		return 64;
	}

	/**
	 * 解串字节流，制成NET_DEVICE_TYPE_INFO结构体
	 * 
	 * @param data         需要解串的数据
	 * @param iReadBefore  结构体之前需要跳过的字节数
	 * @return 返回解串得的NET_DEVICE_TYPE_INFO实例
	 * @throws IOException
	 */
	public static NET_DEVICE_TYPE_INFO deserialize(byte[] data, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		MyUtil m_util = new MyUtil();
		NET_DEVICE_TYPE_INFO daHead = new NET_DEVICE_TYPE_INFO();

		// The prefix is read back into data only to advance the stream.
		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, 4);
		daHead.headFlag = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.devicetype = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.producttype = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.netprotocolver = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.configver = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return daHead;

	}

}
