package com.beldevo.configure;

/**
 * One preset of a channel (item 63488 + channel): enabled flag, index and name; 8 + 36 = 44 bytes.
 */
public class PTZ_PRESET {
	public int enable;
	public int index;
	public byte[] name = new byte[36];

	public static int GetSize()
	{
		return 44;
	}
}
