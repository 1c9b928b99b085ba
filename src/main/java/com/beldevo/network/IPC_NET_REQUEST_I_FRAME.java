/*
 * Builds the body of a key-frame request: serialize returns a one-byte array that holds
 * ucStreamIndex, the stream whose key frame is asked for.
 */
package com.beldevo.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The IP camera's key-frame request body (CmdType 515), 1 byte: ucStreamIndex.
 */
class IPC_NET_REQUEST_I_FRAME {
	byte ucStreamIndex;

	public static int GetStructSize() {
		return 1;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.writeByte(ucStreamIndex);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
