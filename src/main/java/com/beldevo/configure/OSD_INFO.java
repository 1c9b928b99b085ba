package com.beldevo.configure;

/**
 * Whether an on-screen text (time stamp or camera name) is shown, and where; three 4-byte ints.
 */
class OSD_INFO {
	public int bEnable;
	public int x;
	public int y;

	public static int GetSize()
	{
		return 12;
	}
}
