package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * IPv6 state of one network card, 220 bytes: five addresses as text padded with zeros, one byte
 * per character. They are held as char arrays because InformationView shows them through both
 * new String(...) and String.valueOf(...), which give the text for a char array.
 */
class DVR4_TVT_NETWORK_STATUS_IPv6 {
	public char[] IP = new char[40+4];
	public char[] subnetMask = new char[40+4];
	public char[] gateway = new char[40+4];
	public char[] preferredDNS = new char[40+4];
	public char[] alternateDNS = new char[40+4];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.writeBytes(new String(IP));
		dos.writeBytes(new String(subnetMask));
		dos.writeBytes(new String(gateway));
		dos.writeBytes(new String(preferredDNS));
		dos.writeBytes(new String(alternateDNS));

		return baos.toByteArray();
	}

	public static DVR4_TVT_NETWORK_STATUS_IPv6 deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_NETWORK_STATUS_IPv6 iReturn = new DVR4_TVT_NETWORK_STATUS_IPv6();

		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[40+4];
		dis.read(testbyte, 0, testbyte.length);
		iReturn.IP = new String(testbyte, "ISO-8859-1").toCharArray();
		dis.read(testbyte, 0, testbyte.length);
		iReturn.subnetMask = new String(testbyte, "ISO-8859-1").toCharArray();
		dis.read(testbyte, 0, testbyte.length);
		iReturn.gateway = new String(testbyte, "ISO-8859-1").toCharArray();
		dis.read(testbyte, 0, testbyte.length);
		iReturn.preferredDNS = new String(testbyte, "ISO-8859-1").toCharArray();
		dis.read(testbyte, 0, testbyte.length);
		iReturn.alternateDNS = new String(testbyte, "ISO-8859-1").toCharArray();

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return (40+4)*5;
	}
}
