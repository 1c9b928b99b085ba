/*
 * Converts the device's 64-byte opening block. serialize writes dwBan and dwProductType through
 * m_util.ntohl and fills the rest with zeros; deserialize skips iReadBefore bytes and reads only
 * those two ints.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 64-byte block a DVR4 device sends first, before the login: dwBan (1 = this client is
 * refused), dwProductType, then 56 bytes the client does not read.
 */
class DVR4_TVT_PRE_SEND_DATA {
	public int dwBan;
	public int dwProductType;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(dwBan));
		dos.writeInt(m_util.ntohl(dwProductType));
		// 64 - 8 = 56 zero bytes keep the output at GetStructSize, whatever the unread tail held
		// when it arrived.
		dos.write(new byte[GetStructSize() - 8]);

		return baos.toByteArray();
	}

	public static DVR4_TVT_PRE_SEND_DATA deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_PRE_SEND_DATA iReturn = new DVR4_TVT_PRE_SEND_DATA();

		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		iReturn.dwBan = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		// The remaining 56 bytes stay unread, so a caller must step past the block by
		// GetStructSize, not by what was consumed here.
		iReturn.dwProductType = m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		return 64;
	}
}
