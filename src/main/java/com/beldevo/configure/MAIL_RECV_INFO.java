package com.beldevo.configure;

/**
 * Item 1547, one mail receiver address (68 bytes).
 */
class MAIL_RECV_INFO {
	public byte[] recvname = new byte[68];

	public static int GetSize()
	{
		return 68;
	}
}
