/*
 * Converts the multicast address to and from 20 bytes. serialize writes IP whole, and deserialize
 * skips iReadBefore bytes of data, then fills IP from the next 20.
 */
package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Multicast address of the device, 20 bytes of dotted text padded with zeros.
 */
class DVR4_TVT_NETWORK_STATUS_MultiCast {
	/**
	 * Must stay 20 bytes long, since serialize writes its whole length and GetStructSize reports
	 * 20.
	 */
	public byte[] IP = new byte[16+4];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(IP);

		return baos.toByteArray();
	}

	public static DVR4_TVT_NETWORK_STATUS_MultiCast deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_NETWORK_STATUS_MultiCast iReturn = new DVR4_TVT_NETWORK_STATUS_MultiCast();

		// Only advances the stream, because the skipped bytes are copied onto themselves.
		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.IP, 0, iReturn.IP.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 16+4;
	}
}
