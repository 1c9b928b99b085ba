package com.beldevo.configure;

/**
 * One point of a cruise: the preset, the speed to it and the time to stay; three 4-byte ints.
 */
public class PTZ_CURISE_POINT {
	public int preset;
	public int dwellSpeed;
	public int dwellTime;

	public static int GetSize()
	{
		return 12;
	}
}
