package com.beldevo.configure;

/**
 * Head of a block of configure items: its own size, the number of items, the configure version;
 * three 4-byte ints, 12 bytes.
 */
public class NCFG_BLOCK_HEAD {
	public int biSize;
	public int ItemNum;
	public int netcfgver;

	public static int GetSize()
	{
		return 12;
	}
}
