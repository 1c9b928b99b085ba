package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The live request a PC card's data socket sends after NewCard_PackDataHeader (cmd 0x27),
 * packed, 9 bytes: imageType (4), chn (1, the channel from 0), connettype (4).
 */
class NewCard_avCheackInfor {
	int imageType;
	byte chn;
	int connettype;

	public static int GetStructSize() {
		return 9;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(imageType));
		dos.writeByte(chn);
		dos.writeInt(m_util.ntohl(connettype));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
