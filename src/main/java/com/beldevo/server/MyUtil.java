package com.beldevo.server;

/**
 * The byte helpers the protocol structs call: ServerTool's, plus the four it lacks. Device data
 * is little-endian, as ServerTool reads it.
 */
public class MyUtil extends ServerTool {

	/** Little-endian: 0x1234 gives {0x34,0x12}, exactly 2 bytes. */
	public byte[] short2bytes(short num) {
		byte[] b = new byte[2];
		b[0] = (byte) num;
		b[1] = (byte) (num >>> 8);
		return b;
	}

	/** Little-endian, the reverse of int2bytes: 0x01020304 gives {4,3,2,1}. */
	public byte[] int2bytesReverse(int num) {
		return ChangeByteOrder(int2bytes(num));
	}

	/** Little-endian decode of b[0..3] as an unsigned 32-bit value. */
	public long byte2unsignedInt(byte[] b) {
		return bytes2int(b) & 0xFFFFFFFFL;
	}

	/** The low 32 bits of num as 4 little-endian bytes. */
	public byte[] unsingedInt2byte(long num) {
		return int2bytesReverse((int) num);
	}
}
