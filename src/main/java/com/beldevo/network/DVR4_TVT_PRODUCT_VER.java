package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Product version block of DVR4_TVT_MSG_PACK (sourceDeviceVer, destDeviceVer), 24 bytes: the
 * pack's 340 bytes are 4 + 5*4 + 2*24 + 2*4 + 68*3 + 36 + 16 + 4.
 * No caller reads its fields, so its bytes are kept whole in data, as they came.
 */
class DVR4_TVT_PRODUCT_VER {
	public byte[] data = new byte[24];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(data);

		return baos.toByteArray();
	}

	public static DVR4_TVT_PRODUCT_VER deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_PRODUCT_VER iReturn = new DVR4_TVT_PRODUCT_VER();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.data, 0, iReturn.data.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 24;
	}
}
