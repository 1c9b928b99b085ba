/*
 * Converts one 332-byte network card status: a 4-byte nicStatus, then the IPv4, IPv6 and PPPoE
 * blocks, each serialized or parsed by its own class. deserialize copies each block into one
 * scratch array and parses it from offset 0. The blocks must therefore follow each other in this
 * order with no padding.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One network card of DVR4_TVT_NETWORK_STATUS, 332 bytes: nicStatus (1 = disconnected), then its
 * IPv4 (104), IPv6 (220) and PPPoE (4) state.
 */
class DVR4_TVT_NETWORK_STATUS_Ethernet {
	public int nicStatus;
	public DVR4_TVT_NETWORK_STATUS_IPv4 IPv4 = new DVR4_TVT_NETWORK_STATUS_IPv4();
	public DVR4_TVT_NETWORK_STATUS_IPv6 IPv6 = new DVR4_TVT_NETWORK_STATUS_IPv6();
	public DVR4_TVT_NETWORK_STATUS_PPPoE PPPoE = new DVR4_TVT_NETWORK_STATUS_PPPoE();

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// Only nicStatus goes through ntohl here. The nested blocks are written by their own
		// serialize.
		dos.writeInt(m_util.ntohl(nicStatus));
		dos.write(IPv4.serialize());
		dos.write(IPv6.serialize());
		dos.write(PPPoE.serialize());

		return baos.toByteArray();
	}

	public static DVR4_TVT_NETWORK_STATUS_Ethernet deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_NETWORK_STATUS_Ethernet iReturn = new DVR4_TVT_NETWORK_STATUS_Ethernet();

		dis.read(data, 0, iReadBefore);

		// Sized for the IPv6 block, the largest one read through it.
		byte[] testbyte = new byte[DVR4_TVT_NETWORK_STATUS_IPv6.GetStructSize()];
		dis.read(testbyte, 0, 4);
		iReturn.nicStatus = m_util.bytes2int(testbyte);
		// Each block is read into the start of the shared array. The IPv4 read fills 104 of its
		// 220 bytes and leaves the rest as it was.
		dis.read(testbyte, 0, DVR4_TVT_NETWORK_STATUS_IPv4.GetStructSize());
		iReturn.IPv4 = DVR4_TVT_NETWORK_STATUS_IPv4.deserialize(testbyte, 0);
		dis.read(testbyte, 0, DVR4_TVT_NETWORK_STATUS_IPv6.GetStructSize());
		iReturn.IPv6 = DVR4_TVT_NETWORK_STATUS_IPv6.deserialize(testbyte, 0);
		// PPPoE fills only the first 4 bytes of the array, and its parse starts at offset 0.
		dis.read(testbyte, 0, DVR4_TVT_NETWORK_STATUS_PPPoE.GetStructSize());
		iReturn.PPPoE = DVR4_TVT_NETWORK_STATUS_PPPoE.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		// 4 + 104 + 220 + 4 = 332, going by the block sizes in the class comment.
		return 4 + DVR4_TVT_NETWORK_STATUS_IPv4.GetStructSize()
				+ DVR4_TVT_NETWORK_STATUS_IPv6.GetStructSize()
				+ DVR4_TVT_NETWORK_STATUS_PPPoE.GetStructSize();
	}
}
