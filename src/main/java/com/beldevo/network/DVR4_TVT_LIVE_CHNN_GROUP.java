package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One channel group of DVR4_TVT_DECODE_VIDEO_OUT_CVBS/_HDMI/_VGA, 42 bytes: the size those read
 * per group (their GetStructSize() of 5376 would be 84 per group).
 * No caller reads its fields, so its bytes are kept whole in data, as they came.
 */
class DVR4_TVT_LIVE_CHNN_GROUP {
	public byte[] data = new byte[42];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(data);

		return baos.toByteArray();
	}

	public static DVR4_TVT_LIVE_CHNN_GROUP deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_LIVE_CHNN_GROUP iReturn = new DVR4_TVT_LIVE_CHNN_GROUP();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.data, 0, iReturn.data.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 42;
	}
}
