package com.beldevo.network;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * A 16-byte GUID as the NVMS devices carry it: Data1 (int), Data2 and Data3 (shorts) little-endian,
 * then Data4's 8 bytes. The text form is "XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX", without braces.
 * Two GUIDs are equal when their bytes are.
 */
public class GUID {
	private byte[] data = new byte[16];

	public static int GetStructSize() {
		return 16;
	}

	public static GUID GetNullGUID() {
		return new GUID();
	}

	public static GUID GetRandomGUID() {
		return GetGUID(UUID.randomUUID().toString());
	}

	/** Parses the text form without braces. */
	public static GUID GetGUID(String strGuid) {
		GUID iGuid = new GUID();
		String hex = strGuid.trim().replace("-", "");
		byte[] b = new byte[16];
		for (int i = 0; i < 16; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		// Data1, Data2 and Data3 stand in the text most significant byte first
		iGuid.data = new byte[] { b[3], b[2], b[1], b[0], b[5], b[4], b[7], b[6],
				b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15] };
		return iGuid;
	}

	public String GetGuidString() {
		byte[] d = data;
		return String.format("%02X%02X%02X%02X-%02X%02X-%02X%02X-%02X%02X-%02X%02X%02X%02X%02X%02X",
				d[3], d[2], d[1], d[0], d[5], d[4], d[7], d[6], d[8], d[9], d[10], d[11], d[12], d[13], d[14], d[15]);
	}

	public static GUID deserialize(byte[] data, int iReadBefore) throws IOException {
		GUID iGuid = new GUID();
		System.arraycopy(data, iReadBefore, iGuid.data, 0, 16);
		return iGuid;
	}

	public byte[] serialize() throws IOException {
		return data.clone();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GUID && Arrays.equals(data, ((GUID) o).data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}
}
