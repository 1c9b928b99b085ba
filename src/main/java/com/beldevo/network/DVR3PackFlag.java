package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The 4 bytes after the data head: "PACK" marks one piece of a frame sent in several packets.
 */
class DVR3PackFlag {
	byte[] flag = new byte[4];

	public static int GetStructSize() {
		return 4;
	}

	public static DVR3PackFlag deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR3PackFlag daHead = new DVR3PackFlag();

		dis.read(data, 0, iReadBefore);
		dis.read(daHead.flag, 0, 4);

		bais.close();
		dis.close();
		return daHead;
	}
}
