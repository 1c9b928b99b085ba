/*
 * Holds the alarm flags of one TVT_MSG_ALARM_SIGNAL as six raw byte arrays. deserialize copies
 * them from a buffer offset in the order they are declared, and serialize writes them back in the
 * same order. Both therefore give the same 336-byte layout.
 */
package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Alarm state sent with TVT_MSG_ALARM_SIGNAL: one byte per channel (1 = on) for sensor, motion,
 * shelter, ivs and vloss, 64 each, then 16 exception bytes: 5*64 + 16 = 336 bytes.
 */
class DVR4_TVT_ALARM_SIGNAL {
	public byte[] sensor = new byte[64];
	public byte[] motion = new byte[64];
	public byte[] shelter = new byte[64];
	public byte[] ivs = new byte[64];
	public byte[] vloss = new byte[64];
	public byte[] exception = new byte[16];

	/**
	 * Single bytes have no byte order, so the arrays go out unchanged, with none of the ntohl step
	 * the int structs use.
	 */
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(sensor);
		dos.write(motion);
		dos.write(shelter);
		dos.write(ivs);
		dos.write(vloss);
		dos.write(exception);

		return baos.toByteArray();
	}

	public static DVR4_TVT_ALARM_SIGNAL deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_ALARM_SIGNAL iReturn = new DVR4_TVT_ALARM_SIGNAL();

		// Steps over the iReadBefore bytes in front of the flags. They are copied onto themselves,
		// leaving data unchanged.
		dis.read(data, 0, iReadBefore);

		dis.read(iReturn.sensor, 0, iReturn.sensor.length);
		dis.read(iReturn.motion, 0, iReturn.motion.length);
		dis.read(iReturn.shelter, 0, iReturn.shelter.length);
		dis.read(iReturn.ivs, 0, iReturn.ivs.length);
		dis.read(iReturn.vloss, 0, iReturn.vloss.length);
		dis.read(iReturn.exception, 0, iReturn.exception.length);

		bais.close();
		dis.close();
		return iReturn;
	}

	/**
	 * 64*5 + 16 = 336. Any change to an array's length must change this too.
	 */
	public static int GetStructSize() {
		return 64*5 + 16;
	}
}
