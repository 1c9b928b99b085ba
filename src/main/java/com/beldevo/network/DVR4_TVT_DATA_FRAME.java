/*
 * Reads and writes the 60-byte head of one media frame: three ints, then the 48-byte
 * DVR4_TVT_DATA_FRAME_FRAME. The nested frame is parsed from its own copy of the bytes. serialize
 * writes the ints through ntohl and appends frame.serialize(), giving the layout deserialize
 * reads.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Head of one media frame in a TVT_MSG_DATA_STREAM message, 60 bytes: length (this head plus the
 * payload), freameID, streamID, then the frame description; frame.length payload bytes follow.
 */
class DVR4_TVT_DATA_FRAME {
	public int length;
	public int freameID;
	public int streamID;
	public DVR4_TVT_DATA_FRAME_FRAME frame = new DVR4_TVT_DATA_FRAME_FRAME();

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// ntohl results are written without being stored back, so the object is not changed and
		// serialize can run more than once.
		dos.writeInt(m_util.ntohl(length));
		dos.writeInt(m_util.ntohl(freameID));
		dos.writeInt(m_util.ntohl(streamID));
		dos.write(frame.serialize());

		return baos.toByteArray();
	}

	public static DVR4_TVT_DATA_FRAME deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_DATA_FRAME iReturn = new DVR4_TVT_DATA_FRAME();

		dis.read(data, 0, iReadBefore);

		// Sized for the nested frame, the largest block read through it. The three ints use only
		// its first 4 bytes.
		byte[] testbyte = new byte[DVR4_TVT_DATA_FRAME_FRAME.GetStructSize()];
		dis.read(testbyte, 0, 4);
		iReturn.length = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.freameID = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.streamID = m_util.bytes2int(testbyte);
		// The nested frame's bytes are copied out and parsed from offset 0 of that copy, because
		// its deserialize starts at the array's start plus iReadBefore.
		dis.read(testbyte, 0, DVR4_TVT_DATA_FRAME_FRAME.GetStructSize());
		iReturn.frame = DVR4_TVT_DATA_FRAME_FRAME.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iReturn;
	}

	/**
	 * 4*3 + 48 = 60.
	 */
	public static int GetStructSize() {
		return 4*3 + DVR4_TVT_DATA_FRAME_FRAME.GetStructSize();
	}
}
