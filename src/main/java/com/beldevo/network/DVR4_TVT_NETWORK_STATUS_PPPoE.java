/*
 * Converts one card's PPPoE flag to and from 4 bytes. serialize writes usePPPoE after
 * m_util.ntohl, and deserialize skips iReadBefore bytes, then rebuilds the flag from the next 4
 * with bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * PPPoE state of one network card, 4 bytes: usePPPoE (1 = in use).
 */
class DVR4_TVT_NETWORK_STATUS_PPPoE {
	public int usePPPoE;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(usePPPoE));

		return baos.toByteArray();
	}

	public static DVR4_TVT_NETWORK_STATUS_PPPoE deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_NETWORK_STATUS_PPPoE iReturn = new DVR4_TVT_NETWORK_STATUS_PPPoE();

		// Moves past the iReadBefore bytes that come before this block; data keeps its content
		// because those bytes are read onto themselves.
		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iReturn.usePPPoE = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		// One int, so callers step 4 bytes past this block.
		return 4;
	}
}
