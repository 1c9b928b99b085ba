package com.beldevo.configure;

/**
 * Item 1546, the mail sender: SMTP server (68), port, SSL flag, sender address (68) and password
 * (36); 180 bytes.
 */
class MAIL_SEND_INFO {
	public byte[] server = new byte[68];
	public int port;
	public int bSSL;
	public byte[] name = new byte[68];
	public byte[] passwd = new byte[36];

	public static int GetSize()
	{
		return 180;
	}
}
