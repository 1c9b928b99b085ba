/*
 * Holds a fixed 132-byte name buffer; GetSize returns that same length.
 */
package com.beldevo.configure;

class NCFG_INFO_LONG_NAME {

	public byte[] name;
	
	public NCFG_INFO_LONG_NAME()
	{
		name = new byte[64*2 + 4];
	}
	
	public static int GetSize()
	{
		return (64*2 + 4);
	}
}
