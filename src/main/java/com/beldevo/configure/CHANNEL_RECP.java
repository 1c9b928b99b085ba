package com.beldevo.configure;

/**
 * Item 1038, what one channel of a hybrid device can record: supported video sizes (bit mask).
 */
class CHANNEL_RECP {
	public int supVS;

	public static int GetSize()
	{
		return 4;
	}
}
