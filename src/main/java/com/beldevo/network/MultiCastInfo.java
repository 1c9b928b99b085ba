package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The old LAN search datagram (group 234.55.55.55, port 23456), the same 100 bytes for the search
 * and the answers, ten little-endian ints then the name:
 * head ("MHED"), cmd (1 = search), ver (0x10001), ipaddr (the device's IPv4 address, its bytes in
 * network order; 0 in a search), softver (x.y.z in bytes 3, 2, 1), deviceType (0 DVR/NVR, 2 IPC),
 * serverType (1 NVR, 2 hybrid), productType, nHttpPort, DevName (64, UTF-8, NUL-padded).
 */
class MultiCastInfo {
	int head;
	int cmd;
	int ver;
	int ipaddr;
	int softver;
	int deviceType;
	int serverType;
	int productType;
	int nHttpPort;
	byte[] DevName = new byte[64];

	public static int GetStructSize() {
		return 100;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(head));
		dos.writeInt(m_util.ntohl(cmd));
		dos.writeInt(m_util.ntohl(ver));
		dos.writeInt(m_util.ntohl(ipaddr));
		dos.writeInt(m_util.ntohl(softver));
		dos.writeInt(m_util.ntohl(deviceType));
		dos.writeInt(m_util.ntohl(serverType));
		dos.writeInt(m_util.ntohl(productType));
		dos.writeInt(m_util.ntohl(nHttpPort));
		dos.write(DevName, 0, DevName.length);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}

	public static MultiCastInfo deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		MultiCastInfo info = new MultiCastInfo();

		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		info.head = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.cmd = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.ver = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.ipaddr = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.softver = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.deviceType = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.serverType = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.productType = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.nHttpPort = m_util.bytes2int(testbyte);
		dis.read(info.DevName, 0, info.DevName.length);

		bais.close();
		dis.close();
		return info;
	}
}
