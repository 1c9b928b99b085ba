/*
 * Builds the 36-byte live stream control body by appending the 8-byte third-stream mask to the
 * parent's serialized bytes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.IOException;

/**
 * NET_LIVESTREAM_CTRL_INFO with a fourth channel mask for the third stream: 4 + 4*8 = 36 bytes.
 */
class DVR3NET_LIVESTREAM_CTRL_INFO extends NET_LIVESTREAM_CTRL_INFO {
	long threeVideoCH;

	public static int GetStructSize() {
		return 4 + 4*8;
	}

	@Override
	public byte[] serialize() throws IOException {
		byte[] head = super.serialize();
		byte[] data = new byte[GetStructSize()];
		System.arraycopy(head, 0, data, 0, head.length);
		// The mask goes right after the parent's bytes. Those must therefore be at most 28 long
		// (28 + 8 = 36), or the copy runs past data.
		System.arraycopy(new MyUtil().long2bytes(threeVideoCH), 0, data, head.length, 8);
		return data;
	}
}
