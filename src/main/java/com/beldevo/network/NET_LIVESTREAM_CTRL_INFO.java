/*
 * Encodes a stream id and three 64-bit channel values into a 28-byte array: one int, then three
 * 8-byte blocks produced by MyUtil.long2bytes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class NET_LIVESTREAM_CTRL_INFO {
	int streamID;
	long fastVideoCH;
	long slowVideoCH;
	long audioCH;

	public static int GetStructSize() {
		// One 4-byte int plus three 8-byte longs: 4 + 24 = 28.
		return 4 + 3*8;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// This writes streamID in its converted form; the field keeps its original value
		// after serialize.
		dos.writeInt(m_util.ntohl(this.streamID));
		
		byte[] testbyte = m_util.long2bytes(this.fastVideoCH);
		dos.write(testbyte,0,8);
		
		testbyte = m_util.long2bytes(this.slowVideoCH);
		dos.write(testbyte,0,8);
		
		testbyte = m_util.long2bytes(this.audioCH);
		dos.write(testbyte,0,8);

		// Closing a ByteArrayOutputStream does not discard its contents, so toByteArray still
		// returns everything written.
		baos.close();
		dos.close();

		return baos.toByteArray();
	}

}
