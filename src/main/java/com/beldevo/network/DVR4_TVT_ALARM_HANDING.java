package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One alarm handling entry of DVR4_TVT_VLOSS_CONFIG, 438 bytes: the size it reads per entry (its
 * GetStructSize() of 14276 would be 215 per entry).
 * No caller reads its fields, so its bytes are kept whole in data, as they came.
 */
class DVR4_TVT_ALARM_HANDING {
	public byte[] data = new byte[438];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(data);

		return baos.toByteArray();
	}

	public static DVR4_TVT_ALARM_HANDING deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_ALARM_HANDING iReturn = new DVR4_TVT_ALARM_HANDING();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.data, 0, iReturn.data.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 438;
	}
}
