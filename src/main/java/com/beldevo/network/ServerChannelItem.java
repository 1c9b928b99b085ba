package com.beldevo.network;

/**
 * One channel row under a device in the device list.
 */
public class ServerChannelItem
{
	public String m_strServerAddress = null;
	public int m_iChannel = 0;
	public int m_iServerType = 0;
	public int m_iPushChannel = 0;
	public int m_iVideoID = 0;			// id of the VideoView that plays the channel
	public boolean bFavState = false;
	public boolean bCheckState = false;
	public boolean m_bPlayStatus = false;
}
