package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Colour block of TVT_BASIC_CONFIG_CVBS, _VGA and _HDMI, 4 bytes: it ends their 20, 20 and 32
 * bytes after 16, 16 and 28 bytes of other fields.
 * No caller reads its fields, so its bytes are kept whole in data, as they came.
 */
class DVR4_TVT_COLOR {
	public byte[] data = new byte[4];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(data);

		return baos.toByteArray();
	}

	public static DVR4_TVT_COLOR deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_COLOR iReturn = new DVR4_TVT_COLOR();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.data, 0, iReturn.data.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 4;
	}
}
