package com.beldevo.configure;

import java.io.IOException;

/**
 * Head of one configure item: item id, number of entries, size of one entry and size of the
 * whole body (num * subLen); four 2-byte values, 8 bytes.
 */
public class NCFG_ITEM_HEAD {
	public short itemID;
	public short num;
	public short subLen;
	public int len;

	public static int GetSize()
	{
		return 8;
	}

	public byte[] serialize() throws IOException
	{
		byte[] data = new byte[GetSize()];
		CombinedData.combinedNcfgItemHead(this, data, 0);
		return data;
	}
}
