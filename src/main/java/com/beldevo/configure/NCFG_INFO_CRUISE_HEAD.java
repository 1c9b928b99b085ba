package com.beldevo.configure;

/**
 * One cruise of a channel (item 63552 + channel): its index, number of points, the offset in the
 * item body where its PTZ_CURISE_POINT records start, and its name; 12 + 36 = 48 bytes.
 */
public class NCFG_INFO_CRUISE_HEAD {
	public int index;
	public int cruisepointnum;
	public int offset;
	public byte[] name = new byte[36];

	public static int GetSize()
	{
		return 48;
	}
}
