package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One SMART attribute of DVR4_TVT_DISK_SMART_INFO, 12 bytes: its 392 bytes are 8 + 3*48 + 20*12.
 * No caller reads its fields, so its bytes are kept whole in data, as they came.
 */
class DVR4_TVT_SMART_INFO_ITEM {
	public byte[] data = new byte[12];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(data);

		return baos.toByteArray();
	}

	public static DVR4_TVT_SMART_INFO_ITEM deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_SMART_INFO_ITEM iReturn = new DVR4_TVT_SMART_INFO_ITEM();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.data, 0, iReturn.data.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 12;
	}
}
