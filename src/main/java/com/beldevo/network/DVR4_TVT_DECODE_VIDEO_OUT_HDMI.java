/*
 * Turns 64 channel-group entries into bytes and back, concatenating their serialized forms by
 * index. serialize puts a default entry into every null slot before writing, which changes the
 * object. deserialize moves past iReadBefore bytes, then rebuilds each entry from the next 42-byte
 * slice.
 */
package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class  DVR4_TVT_DECODE_VIDEO_OUT_HDMI {
	public DVR4_TVT_LIVE_CHNN_GROUP  videoOut[] = new DVR4_TVT_LIVE_CHNN_GROUP[64];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
	
		for (int i = 0; i < 64; i++) {
			if (videoOut[i] == null) {
				videoOut[i] = new DVR4_TVT_LIVE_CHNN_GROUP();
			}
			dos.write(videoOut[i].serialize());
		}
		return baos.toByteArray();
	}
	
	public static DVR4_TVT_DECODE_VIDEO_OUT_HDMI deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_DECODE_VIDEO_OUT_HDMI iReturn = new DVR4_TVT_DECODE_VIDEO_OUT_HDMI();
		// Copies the prefix onto itself, so the only effect is to advance the stream by
		// iReadBefore bytes.
		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[42];
		for (int i = 0; i < 64; i++) {
			dis.read(testbyte, 0, 42);
			iReturn.videoOut[i] = DVR4_TVT_LIVE_CHNN_GROUP.deserialize(testbyte, 0);
		}
		bais.close();
		dis.close();
		return iReturn;
	}
	
	public static int GetStructSize() {
		return 5376;
	}
}
