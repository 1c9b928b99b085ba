package com.beldevo.configure;

/**
 * ENCODE_INFO of the hybrid devices, with a 2-byte frame rate and 4-byte bit rates: resolution
 * (4), rate (2), encodeType (1), quality (1), lBitStream (4), hBitStream (4); 16 bytes.
 */
class ENCODE_INFO_EX {
	public static int GetSize()
	{
		return 16;
	}

	public int resolution;
	public short rate;
	public byte encodeType;
	public byte quality;
	public int lBitStream;
	public int hBitStream;
}
