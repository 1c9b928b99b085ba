package com.beldevo.configure;

/**
 * Name buffer for names of at most 32 characters: 32*2+4 = 68 bytes (NCFG_INFO_LONG_NAME holds
 * 64).
 */
public class NCFG_INFO_SHORT_NAME {

	public byte[] name;

	public NCFG_INFO_SHORT_NAME()
	{
		name = new byte[32*2 + 4];
	}

	public static int GetSize()
	{
		return (32*2 + 4);
	}
}
