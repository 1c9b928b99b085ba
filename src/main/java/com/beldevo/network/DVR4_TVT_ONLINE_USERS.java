package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One user logged in to the device (reply to TVT_MSG_GET_ONLINE_USERS), 136 bytes: the account
 * name and the address it came from, both UTF-8 text padded with zeros.
 */
class DVR4_TVT_ONLINE_USERS {
	public byte[] name = new byte[64+4];
	public byte[] networkAddr = new byte[64+4];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(name);
		dos.write(networkAddr);

		return baos.toByteArray();
	}

	public static DVR4_TVT_ONLINE_USERS deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_ONLINE_USERS iReturn = new DVR4_TVT_ONLINE_USERS();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.name, 0, iReturn.name.length);
		dis.read(iReturn.networkAddr, 0, iReturn.networkAddr.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 64+4 + 64+4;
	}
}
