package com.beldevo.network;

/**
 * Holds one device entry: its display name, address, credentials and type values.
 */
class ServerItem
{
	public String m_strServerName = null;  // device name
	public String m_strServerAddress = null;
	public String m_strServerUser = null;
	public String m_strServerPassword = null;
	public String m_strServerType = null;  // show Item name with device type
	public int m_iDeviceType = 0;          // DVR/DVS/IPC/Device
	public int m_iServerType = 0;          // 3.0/4.0/5.0/6.0/9000

	public void SetServer(String strServerName, String strServerAddress, String strServerUser, String strServerPassword)
	{
		m_strServerName = strServerName;
		m_strServerAddress = strServerAddress;
		m_strServerUser = strServerUser;
		m_strServerPassword = strServerPassword;
	}

	/**
	 * SetServerType
	 * @param deviceType  DVR/DVS/IPC/Device
	 * @param iServerType 3.0/4.0/5.0/6.0/9000
	 * @param strServerType show Item name with device type
	 */
	public void SetServerType(int deviceType,int iServerType,String strServerType){
		// Overwrites the type fields only; the name, address and credentials are set separately
		// through SetServer.
		m_iDeviceType = deviceType;
		m_iServerType = iServerType;
		m_strServerType = strServerType;
	}
}
