package com.beldevo.configure;

/**
 * One user account of the device (item 0x0C01, one entry per user): its group (0 administrator,
 * 1 advanced, 2 normal), its rights (the bits of the login reply's UserRight), whether it may log
 * in only from the MAC that follows, then its name and password (UTF-8, NUL-ended);
 * 3*4 + 8 + 36 + 36 = 92 bytes.
 */
public class NCFG_INFO_USER {
	public int group;
	public int authority;
	public int bindMac;
	public byte[] MAC = new byte[8];
	public byte[] name = new byte[36];
	public byte[] password = new byte[36];

	public static int GetSize()
	{
		return 92;
	}
}
