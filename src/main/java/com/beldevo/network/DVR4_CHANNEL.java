package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One channel of DVR4_TVT_DEVICE_PARAM, 432 bytes: that block's 29432 bytes are 756 before the
 * channels, 64*432 for them and 1028 for DVR4_DECODE, the size of its scratch buffer.
 * No caller reads its fields, so its bytes are kept whole in data, as they came.
 */
class DVR4_CHANNEL {
	public byte[] data = new byte[432];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(data);

		return baos.toByteArray();
	}

	public static DVR4_CHANNEL deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_CHANNEL iReturn = new DVR4_CHANNEL();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.data, 0, iReturn.data.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 432;
	}
}
