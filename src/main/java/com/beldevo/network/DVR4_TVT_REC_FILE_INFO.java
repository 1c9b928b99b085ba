/*
 * Converts one record file entry: a 4-byte channel, then two DVR4_TVT_LOCAL_TIME blocks. serialize
 * writes channel through m_util.ntohl and appends each time's own serialize output. deserialize
 * skips iReadBefore bytes, reads the channel, and passes each time's bytes to
 * DVR4_TVT_LOCAL_TIME.deserialize from offset 0.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One record file found by TVT_MSG_GET_RECORD, 36 bytes: channel (from 0), then its start and end
 * as local times.
 */
class DVR4_TVT_REC_FILE_INFO {
	public int channel;
	public DVR4_TVT_LOCAL_TIME localStartTime = new DVR4_TVT_LOCAL_TIME();
	public DVR4_TVT_LOCAL_TIME localEndTime = new DVR4_TVT_LOCAL_TIME();

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.writeInt(m_util.ntohl(channel));
		dos.write(localStartTime.serialize());
		dos.write(localEndTime.serialize());

		return baos.toByteArray();
	}

	public static DVR4_TVT_REC_FILE_INFO deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_REC_FILE_INFO iReturn = new DVR4_TVT_REC_FILE_INFO();

		dis.read(data, 0, iReadBefore);

		// Sized for one local time and reused. The channel fills only its first 4 bytes, and each
		// time is parsed before the next read overwrites the buffer.
		byte[] testbyte = new byte[DVR4_TVT_LOCAL_TIME.GetStructSize()];
		dis.read(testbyte, 0, 4);
		iReturn.channel = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, DVR4_TVT_LOCAL_TIME.GetStructSize());
		iReturn.localStartTime = DVR4_TVT_LOCAL_TIME.deserialize(testbyte, 0);
		dis.read(testbyte, 0, DVR4_TVT_LOCAL_TIME.GetStructSize());
		iReturn.localEndTime = DVR4_TVT_LOCAL_TIME.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iReturn;
	}

	public static int GetStructSize() {
		// With the 36 bytes of the class comment, each local time takes 16: 4 + 16*2 = 36.
		return 4 + DVR4_TVT_LOCAL_TIME.GetStructSize()*2;
	}
}
