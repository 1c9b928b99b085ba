/*
 * Converts one card's IPv4 status to and from its 104-byte wire form. serialize writes enable
 * through m_util.ntohl, then the five address arrays whole, in field order. deserialize skips
 * iReadBefore bytes and reads the same fields back in the same order.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * IPv4 state of one network card, 104 bytes: enable (1 = IPv4 in use), then five addresses as
 * dotted text padded with zeros.
 */
class DVR4_TVT_NETWORK_STATUS_IPv4 {
	public int enable;
	/**
	 * Keep each address array at 20 bytes: serialize writes whatever length it holds, but
	 * GetStructSize and deserialize assume 20.
	 */
	public byte[] IP = new byte[16+4];
	public byte[] subnetMask = new byte[16+4];
	public byte[] gateway = new byte[16+4];
	public byte[] preferredDNS = new byte[16+4];
	public byte[] alternateDNS = new byte[16+4];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(enable));
		dos.write(IP);
		dos.write(subnetMask);
		dos.write(gateway);
		dos.write(preferredDNS);
		dos.write(alternateDNS);

		return baos.toByteArray();
	}

	public static DVR4_TVT_NETWORK_STATUS_IPv4 deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_NETWORK_STATUS_IPv4 iReturn = new DVR4_TVT_NETWORK_STATUS_IPv4();

		// Skips iReadBefore bytes by reading them into data over themselves, so the array is left
		// unchanged.
		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iReturn.enable = m_util.bytes2int(testbyte);
		dis.read(iReturn.IP, 0, iReturn.IP.length);
		dis.read(iReturn.subnetMask, 0, iReturn.subnetMask.length);
		dis.read(iReturn.gateway, 0, iReturn.gateway.length);
		dis.read(iReturn.preferredDNS, 0, iReturn.preferredDNS.length);
		dis.read(iReturn.alternateDNS, 0, iReturn.alternateDNS.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		// 4 for enable plus five arrays of 20: 4 + 100 = 104.
		return 4 + (16+4)*5;
	}
}
