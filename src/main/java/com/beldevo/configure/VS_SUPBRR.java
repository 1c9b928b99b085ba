package com.beldevo.configure;

/**
 * Item 1037, the bit rates (kbps, 0 = none) a hybrid device offers for one resolution: 4 + 8*4 =
 * 36 bytes.
 */
class VS_SUPBRR {
	public int resolution;
	public int[] vsforbrr = new int[8];

	public static int GetSize()
	{
		return 36;
	}
}
