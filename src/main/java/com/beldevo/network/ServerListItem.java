/*
 * Holds one entry of a device list: name, remote and local address, credentials, login and
 * favourite flags, device type, MAC and push settings, filled in one call by setItem.
 */
package com.beldevo.network;

class ServerListItem
{
	public String m_strServerName = null;  // device name
	public String m_strServerAddress = null;// device address
	public String m_strUserName = null;  // device user
	public String m_strPassword = null; // device password
	public boolean m_bLogin = false;
	public boolean m_bFavItem = false;
	public boolean m_bPlayStatus = false;
	public int m_iPlayCount = 0;
	public int m_iTotalCount = 0;
	/**
	 * Fixed at 64 entries when the item is created; setItem leaves it untouched.
	 */
	public int[] m_iFavoriteChannels = new int[64];
	public boolean m_bLoginDevice = false;
	public String m_LocalAddress = null;
	public int m_iDeviceType = 3; // is DVR/DVS/IPC/ALARM_BOX
	public boolean m_bRadar = false;
	public String m_strMac = null;
	public boolean m_bPushDevice = false;
	public long  m_lOpenPushChannel = -1;
	public boolean m_bOpenPushState = true;

	/**
	 * Overwrites the twelve fields its arguments name; play status, both counts, favourite
	 * channels, m_bLoginDevice and m_bRadar keep their current values.
	 */
	public void setItem(String strServerName,String strServerIp,String strLocalAddress,
						String strUsername,String strPassword,boolean islogin,boolean favItem,int iDeviceType,
						String strMac,boolean bPushdevice,long iChannel,boolean bpushStatus)
	{
		m_strServerName = strServerName;
		m_strServerAddress = strServerIp;
		m_strUserName = strUsername;
		m_strPassword = strPassword;
		m_bLogin = islogin;
		m_bFavItem = favItem;
		m_LocalAddress = strLocalAddress;
		m_iDeviceType = iDeviceType;
		m_strMac = strMac;
		m_bPushDevice = bPushdevice;
		m_lOpenPushChannel = iChannel;
		m_bOpenPushState = bpushStatus;
	}
}
