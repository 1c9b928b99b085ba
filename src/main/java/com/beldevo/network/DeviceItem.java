/*
 * Holds one device's connection details, login result, capabilities, channel counts and alarm and
 * push preferences. Java serialization stores every non-transient field. The live server
 * connection and the login state are transient, so a restored item has no connection and is marked
 * logged out.
 */
package com.beldevo.network;

import java.io.Serializable;

public class DeviceItem implements Serializable{
	
	/**
	 * Transient, so it is null after deserialization and must be set again before use.
	 */
	public transient ServerBase m_ServerClient;
	/**
	 * Unlike m_bLoginState, this flag is serialized and keeps its saved value.
	 */
	public boolean m_bLoginDevice = false;
	
	public int m_iEncryptType = 0;
	public int m_iEncryptParam = 0;
	public int m_iNetprotocolVer = 0;
	public int m_iNetDeviceType = -1;//DVR or Mobile, ref to DvsConstValue.NET_DEVICE_TYPE***
	public int m_iNetProductType = -1;//TVT, ZABBIX, Hisilicon, ref to DvsConstValue.NET_PRODUCT_TYPE_***
	public int m_iSeverType;
	public int m_iServerCmdPort;
	public int m_iServerDataPort;
	public String m_strServerName = "";
	public String m_strServerAddress = "";
	public String m_strUserName = "";
	public String m_strPassword = "";
	public String m_strMac = "";
	public String m_iSoftVersion = "";
	public String m_sHardVersion = "";
	public String m_iSoftBuildDate = "";
	public String m_iMCUVersion = "";
	public String m_iKernelVersion = "";
	public int m_iUserAuthority = -1;		//-1 Unknow, 0 Administrator, 1 Operator, 2 Camview
	public boolean m_bAuthAudioTalk = true;
	public boolean m_bAuthRemoteView = true;
	public boolean m_bAuthPTZCtrl = true;
	/**
	 * -1 sets all 64 bits of each mask.
	 */
	public long m_authRemoteViewCH = -1;
	public long m_authPTZCtrlCH = -1;
	
	public boolean m_bSupportRecordState = false;
	public boolean m_bSupportAudioState = false;
	public boolean m_bSupportTalkState = false;
	public boolean m_bSupportPTZ = true;
	public int m_iTotalChannelCount = 0;
	public int m_iTotalAudioChannelCount = 0;
	public int m_localVideoInputNum = 0;
	public int m_localAudioInputNum = 0;
	public int m_netVideoInputNum = 0;
	
	public int m_iVideoWidth = 0;
	public int m_iVideoHeight = 0;
	
	//Push data use it to identify the device
	public int m_iDeviceID = 0;	
	public String m_strDeviceName = "";	

	public boolean m_bVideoLossAlarm = true;
	public boolean m_bMotionAlarm = true;
	public boolean m_bSensorAlarm = true;
	
	/**
	 * Transient fields are not written, so after deserialization this reads false whatever its
	 * value was when saved.
	 */
	public transient boolean m_bLoginState = false;		//need not serializable
	
	public int m_iTotalAlarmOutputChannelCount = 0;
	public int m_iTotalSensorChannelCount = 0;
	
	public boolean m_bServerDVR3NeedRequestPTZInLive = false;
	
	/**
	 * 64 slots, filled with zeros by default.
	 */
	public int[] m_iFavoriteChannels = new int[64];//for Channels saving	
	public String m_strLocalAddress = "";
	public int m_iDeviceType = 0;//CLIENT_LOCAL_DATA_TYPE_***
	public boolean m_bPushDevice = false;
	/**
	 * -1 sets every bit of the mask.
	 */
	public long m_lOpenPushChannel = -1;//enable channels for pushing data
	public boolean m_bOpenPushState = true;
}
