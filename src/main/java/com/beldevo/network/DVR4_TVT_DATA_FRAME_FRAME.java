/*
 * Reads and writes the 48-byte frame description: six ints, then a 16-byte DVR4_TVT_LOCAL_TIME and
 * an 8-byte DVR4_TVT_DATE_TIME, each handled by its own serialize or deserialize. Field order in
 * both methods is the order on the wire, so moving one field shifts every later offset.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The frame description inside DVR4_TVT_DATA_FRAME, 48 bytes: six ints, the local time (16) and
 * the date-time (8). streamType 1-3 video, 4 audio, 5 talk audio, 9 begin and 10 end of a record
 * download; channel counts from 0; length is the payload that follows the frame head.
 */
class DVR4_TVT_DATA_FRAME_FRAME {
	public int streamType;
	public int channel;
	public int length;
	public int width;
	public int height;
	public int bKeyFrame;
	public DVR4_TVT_LOCAL_TIME localTime = new DVR4_TVT_LOCAL_TIME();
	public DVR4_TVT_DATE_TIME time = new DVR4_TVT_DATE_TIME();

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// The ints are written through ntohl without reassigning the fields, so the object is left
		// unchanged and serialize can repeat.
		dos.writeInt(m_util.ntohl(streamType));
		dos.writeInt(m_util.ntohl(channel));
		dos.writeInt(m_util.ntohl(length));
		dos.writeInt(m_util.ntohl(width));
		dos.writeInt(m_util.ntohl(height));
		dos.writeInt(m_util.ntohl(bKeyFrame));
		dos.write(localTime.serialize());
		dos.write(time.serialize());

		return baos.toByteArray();
	}

	public static DVR4_TVT_DATA_FRAME_FRAME deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_DATA_FRAME_FRAME iReturn = new DVR4_TVT_DATA_FRAME_FRAME();

		// Skips the iReadBefore bytes in front of this block. DVR4_TVT_DATA_FRAME passes 0 because
		// it hands over a copy that starts at the block.
		dis.read(data, 0, iReadBefore);

		// Sized for the local time, the largest block read through it.
		byte[] testbyte = new byte[DVR4_TVT_LOCAL_TIME.GetStructSize()];
		dis.read(testbyte, 0, 4);
		iReturn.streamType = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.channel = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.length = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.width = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.height = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.bKeyFrame = m_util.bytes2int(testbyte);
		// The local time is read into the first 16 bytes of testbyte and parsed from offset 0. The
		// date-time below uses the same copy-then-parse step.
		dis.read(testbyte, 0, DVR4_TVT_LOCAL_TIME.GetStructSize());
		iReturn.localTime = DVR4_TVT_LOCAL_TIME.deserialize(testbyte, 0);
		// The date-time fills only 8 of the 16 bytes. Bytes 8 to 15 still hold the local time, but
		// DVR4_TVT_DATE_TIME.deserialize reads only its first 8.
		dis.read(testbyte, 0, DVR4_TVT_DATE_TIME.GetStructSize());
		iReturn.time = DVR4_TVT_DATE_TIME.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iReturn;
	}

	/**
	 * 4*6 + 16 + 8 = 48.
	 */
	public static int GetStructSize() {
		return 4*6 + DVR4_TVT_LOCAL_TIME.GetStructSize() + DVR4_TVT_DATE_TIME.GetStructSize();
	}
}
