package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Backup time block of DVR4_TVT_DOWNLOAD_RECORD, 32 bytes: a download by play time writes a
 * 16-byte local time and 16 zero bytes in its place.
 * No caller reads its fields, so its bytes are kept whole in data, as they came.
 */
class DVR4_BACKUPTIME {
	public byte[] data = new byte[32];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(data);

		return baos.toByteArray();
	}

	public static DVR4_BACKUPTIME deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_BACKUPTIME iReturn = new DVR4_BACKUPTIME();

		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.data, 0, iReturn.data.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 32;
	}
}
