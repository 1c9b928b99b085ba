/*
 * Drives the connection to one device. The constructor stores the credentials and starts a Timer
 * whose task fires after 1 s and then every 60 s. Each tick calls startHttpConnect only while
 * m_bConnectState is true; the tick clears it, and failure paths or socket callbacks set it again.
 * startHttpConnect picks a route: NAT traversal for a dotless ID with no local address, an HTTP
 * probe for the server type and ports when the type is unknown, or a direct connect with the
 * stored type. connectServer builds a ServerBase subclass by type and opens it.
 * onSocketInformation then records a successful login in the global device list or reports
 * failures to the ServerInterface.
 */
package com.beldevo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * each Login Object is responsible for connecting only one device 
 *
 */
public class Login implements SocketInterface{
	public Login(Context pContext, ServerInterface pLoginDeviceInter, String strServerName, String strServerAddress,
			String strLocalAddress, String strUserName, String strPassword, boolean bNeedAddDevice,
			int nLoginDevice, int nDeviceType, int nServerType, int nServerDataPort){
		m_iContext = pContext;
		m_ServerInterface = pLoginDeviceInter;
		m_strServerName = strServerName;
		m_strServerAddress = strServerAddress;
		m_strUserName = strUserName;
		m_strPassword = strPassword;
		m_bNeedAdd = bNeedAddDevice;
		m_bLoginDevice = nLoginDevice;
		m_strLocalAddress = strLocalAddress;
		m_iDeviceType = nDeviceType;
		m_iServerType = nServerType;
		m_iServerDataPort = nServerDataPort;
		// Later code calls equals on the local address, so null is normalised to an empty string
		// before the timer can fire.
		if(m_strLocalAddress == null){
			m_strLocalAddress = "";
		}
		// Called last so every field is assigned before the first timer tick reads them.
		startConnect();//Start to connect server.
	}
	private Context m_iContext = null;
	private ServerInterface m_ServerInterface = null;
	private ServerBase m_ServerClient = null;
	private String m_strServerName = null;
    private String m_strServerAddress = null;
	private String m_strUserName = null;
	private String m_strPassword = null;
	private int m_iServerDataPort = 0;
	private int m_iServerCmdPort = 0;
	private Timer m_Timer = null;
	private TimerTask m_TimerTask = null;
	private boolean m_bNeedAdd = false;
	private int m_bLoginDevice = 0; //whether login device, 0:login device page; 1: CMS page; 2: Alarm Page
	private int m_iDeviceType  = 0;
	/**
	 * Set under m_ExitLock by the release methods; connectServer checks it under the same lock
	 * before creating a client.
	 */
	private boolean m_bExit = false;
	private ReentrantLock m_ExitLock = new ReentrantLock();
	private boolean m_bTraversal = false;
	private String m_strLocalAddress = null;
	/**
	 * True when connecting with a stored server type; on failure the type is reset to 0 and
	 * discovery restarts with the HTTP probe.
	 */
	private boolean m_bRememberConn = false;
	private int m_iServerType = 0;
	/**
	 * Gate for timer ticks: a tick runs an attempt only when this is true and clears it first, so
	 * a slow attempt is not overlapped by the next tick.
	 */
	boolean m_bConnectState = true;
    Object  connectmutex = new Object();
	Object					mutex 			= new Object();
	public void SetServerDelegate(ServerInterface pLoginDeviceInter){
		m_ServerInterface = pLoginDeviceInter;
	}
	public void startConnect(){
		synchronized (mutex){
			// Cancels any previous timer so one Login never has two schedules running.
			this.ReleaseTimer();
			m_bConnectState = true;
			m_bExit = false;
			m_TimerTask = new TimerTask(){
				@Override
				public void run() {
					if(m_bConnectState){
						m_bConnectState = false;
						startHttpConnect();
					}
				}
			};
			m_Timer = new Timer();
			// First attempt after 1000 ms, then a retry every 60000 ms until ReleaseTimer cancels
			// it.
			m_Timer.schedule(m_TimerTask, 1000, 60000);
		}
	}

	public void ReleaseAllResource(){
		m_ExitLock.lock();
		m_bExit = true;
		m_ExitLock.unlock();
		this.ReleaseTimer();
		// The client is closed on a new thread, so this call returns without waiting for the close
		// to finish.
		if(m_ServerClient != null){
			new Thread(){
				@Override
				public void run() {
					super.run();
					m_ServerClient.CloseAllResource();
				}
				
			}.start();
		}
	}
	public void ReleaseTimerAndExit(){
		m_ExitLock.lock();
		m_bExit = true;
		m_ExitLock.unlock();
		this.ReleaseTimer();
	}
	public void ReleaseTimer(){
		if(m_Timer != null){
			m_Timer.cancel();
			m_Timer = null;
		}
		if(m_TimerTask != null){
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		// Re-arms the gate so the first tick after a later startConnect will run an attempt.
		m_bConnectState = true;
	}
	private void startHttpConnect(){
		// Keeps two connection attempts from running at the same time.
		synchronized (connectmutex){
			String strServerAddress;
			// An address that is not empty and has no dot is treated as a device ID and goes
			// through traversal, not direct HTTP, unless it has a local address to try first.
			if(!m_strServerAddress.equals("") && m_strServerAddress.indexOf(".") == -1 && m_strLocalAddress.equals("")){
				m_bTraversal = true;
				TraversalServer();
				return;
			}
			if(m_iServerType == 0){//server type unknown: query it over HTTP
				m_bRememberConn = false;
				String HTTP_HEADER = "http://";
				// A non-empty local address is preferred over the server address for the probe.
				if(m_strLocalAddress.equals(""))
					 strServerAddress = m_strServerAddress;
				else
					strServerAddress = m_strLocalAddress;
				if(strServerAddress.indexOf(HTTP_HEADER) == -1){
					strServerAddress = HTTP_HEADER + strServerAddress;
				}
				HttpEngine iHttpHandle ;
				iHttpHandle = new HttpEngine();
				if(!iHttpHandle.Download(strServerAddress, m_strUserName, m_strPassword)){
					// Reached when a dotless ID also has a local address and the probe to it
					// failed, so traversal is tried next.
					if(!m_strServerAddress.equals("") && m_strServerAddress.indexOf(".") == -1){
						m_bTraversal = true;
						TraversalServer();
					}else if(m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE || m_bLoginDevice == LoginState.LOGIN_STATE_ALARM_DEVICE){
						if(m_ServerInterface != null){
							m_ServerInterface.onInformation(m_ServerClient, 101);
						}
					}else{
						m_bConnectState = true;
					}
				}
				else{
					m_bTraversal = false;
					connectServer(iHttpHandle.GetServerType(), iHttpHandle.GetServerCmdPort(), iHttpHandle.GetSeverDataPort()); 
				}
			}else{
				System.out.println("ServerType  = "+m_iServerType+",iCmdDataPort = "+m_iServerDataPort);
				m_bRememberConn = true;
				m_bTraversal = false;
				// The stored data port is passed as both the command and the data port.
				connectServer(m_iServerType, m_iServerDataPort,m_iServerDataPort); 
			}
		}

	}
    public String GetServerAddress(){
    	return m_strServerAddress;
    }
	/**
	 * try to connect server again
	 */
	public void ConnectServer(){
		startConnect();
	}
	void connectServer(int iServerType, int iServerCmdPort, int iServerDataPort){
		m_ExitLock.lock();
		if(m_bExit){//in case the client has called ReleaseAllResource()
			m_ExitLock.unlock();
			return;
		}
		// A client is built once and reused by later attempts; a type outside 4 to 10, or equal to
		// 5 through 10 but not matched, leaves it null and leads to the 102 report below.
		if(m_ServerClient == null){
			if(iServerType == 4){
				 m_ServerClient = new ServerNewCard(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE);
			}else if(iServerType == 5){
				m_ServerClient = new ServerDVRDVS(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE);
			}else if(iServerType == 6 || iServerType ==9){
				m_ServerClient = new ServerDVR3(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE);
			}else if(iServerType == 7){
				m_ServerClient = new ServerIPCamera(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE);
			}else if(iServerType == 8){
				m_ServerClient = new ServerDVR4(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE);
			}else if(iServerType == 10){
				m_ServerClient = new ServerNVMS(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE);
			}
		}
		// The lock only guards the exit check and client creation; the connection itself runs
		// without holding it.
		m_ExitLock.unlock();
		m_iServerCmdPort = iServerCmdPort;
		m_iServerDataPort = iServerDataPort;
		String strServerAddress;
		if(m_strLocalAddress.equals(""))
			 strServerAddress = m_strServerAddress;
		else
			strServerAddress = m_strLocalAddress;
		// If the global list holds a Login for this address, its client is told the server type
		// now in use.
		Login pLoginItem = GlobalUnit.m_GlobalItem.GetLoginItem(m_strServerAddress);
		if(pLoginItem != null) {
			if(pLoginItem.m_ServerClient != null)
				pLoginItem.m_ServerClient.setServerType(iServerType);
		}
		if(m_ServerClient != null){
			if(!m_ServerClient.createConnection(iServerType, strServerAddress, iServerDataPort, iServerCmdPort)){
				if(m_bRememberConn){
					// Resetting the type to 0 makes the next attempt go through the HTTP probe
					// again.
					m_iServerType = 0;
					startConnect();
				}
				else if(m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE && m_bLoginDevice != LoginState.LOGIN_STATE_ALARM_DEVICE){
					m_bConnectState = true;
					m_ServerClient.CloseConnection();
				}
				else if(m_ServerInterface != null)
					m_ServerInterface.onInformation(m_ServerClient, 101);
			}
		}
		else{
			if(m_bRememberConn){
				m_iServerType = 0;
				startConnect();
			}else if(m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE && m_bLoginDevice != LoginState.LOGIN_STATE_ALARM_DEVICE)
				m_bConnectState = true;
			else if(m_ServerInterface != null){
				m_ServerInterface.onInformation(m_ServerClient, 102);
			}
		}
		
	}
	@Override
	public void onSocketInformation(int iState, DeviceItem pItem) {
		// Every callback re-arms the gate, so any state left unhandled lets the next tick retry.
		m_bConnectState = true;
		switch(iState){
		case 0:{
			// The client was connected with the local address unless traversal was used, so that
			// is the address compared here.
			String strServerAddress = m_strServerAddress;
			if(!m_bTraversal && !m_strLocalAddress.equals(""))
				strServerAddress = m_strLocalAddress;
			if(pItem.m_ServerClient.GetServerAddress().equals(strServerAddress)){
				pItem.m_strServerName = m_strServerName;
				pItem.m_strServerAddress = m_strServerAddress;
				pItem.m_strUserName = m_strUserName;
				pItem.m_strPassword = m_strPassword;
				pItem.m_iServerCmdPort = m_iServerCmdPort;
				// Type 4 devices keep the separate data port; for every other type the command
				// port is stored as the data port.
				pItem.m_iServerDataPort = pItem.m_iSeverType == 4?m_iServerDataPort:m_iServerCmdPort;
				pItem.m_bLoginState = true;
				pItem.m_strLocalAddress = m_strLocalAddress;
				pItem.m_iDeviceType = m_iDeviceType;
				if(m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE){
					pItem.m_bLoginDevice = true;
					// -1 matches none of the LoginState values, so later failure callbacks no
					// longer take the login-page branches.
					m_bLoginDevice = -1;
				}
				if(m_bNeedAdd){
					// A new device gets a unique name and every push channel enabled before being
					// added.
					pItem.m_strServerName = GlobalUnit.m_GlobalItem.GetDistinctServerName(m_strServerName);
					pItem.m_lOpenPushChannel = GlobalUnit.GetAllOpenPushChannel(pItem.m_iTotalChannelCount);
					GlobalUnit.m_GlobalItem.AddDeviceItem(pItem);
				}
				else{
					DeviceItem pTmpItem = GlobalUnit.m_GlobalItem.getDeviceItem(m_strServerAddress);
					// An existing device keeps its stored push settings; a channel mask of -1 is
					// replaced by all channels.
					pItem.m_lOpenPushChannel = pTmpItem.m_lOpenPushChannel;
					pItem.m_bOpenPushState = pTmpItem.m_bOpenPushState;
	    			if(pItem.m_lOpenPushChannel == -1){
	    				pItem.m_lOpenPushChannel = GlobalUnit.GetAllOpenPushChannel(pItem.m_iTotalChannelCount);
	    			}
					GlobalUnit.m_GlobalItem.setDeviceItem(this, pItem);
				}
				GlobalUnit.m_GlobalItem.WriteDevice();
				m_bNeedAdd = false;
				// After matching, the client is given the public server address in place of the
				// local one.
				pItem.m_ServerClient.SetServerAddress(m_strServerAddress);
			}
			// Runs whether or not the address matched, so retries stop after any state 0.
			ReleaseTimer();
		}break;
		case 1: 
			// Login and alarm pages treat state 1 as final: retries stop, the client is closed,
			// and the state is forwarded.
			if(m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE ||
					m_bLoginDevice == LoginState.LOGIN_STATE_ALARM_DEVICE){
				ReleaseTimer();
				if(m_ServerClient != null)
					m_ServerClient.CloseAllResource();
				if(m_ServerInterface != null){
					m_ServerInterface.onInformation(m_ServerClient, iState);
				}
			}
			break;
		case 3:
			if(m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE || m_bLoginDevice == LoginState.LOGIN_STATE_ALARM_DEVICE){
				ReleaseTimer();
				if(m_ServerClient != null)
					m_ServerClient.CloseAllResource();
				if(m_ServerInterface != null)
					m_ServerInterface.onInformation(m_ServerClient, iState);
			}
			break;
		case 101:
			if(m_bLoginDevice == LoginState.LOGIN_STATE_LOGIN_DEVICE || m_bLoginDevice == LoginState.LOGIN_STATE_ALARM_DEVICE){
				ReleaseTimer();
				if(m_ServerClient != null)
					m_ServerClient.CloseAllResource();
				if(m_ServerInterface != null){
					m_ServerInterface.onInformation(m_ServerClient, iState);
				}
			}
			break;
		}
	}

	public boolean IsNetStateOK(Context iContext){
		  ConnectivityManager iConnMgr = (ConnectivityManager) iContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		  // Returns true as soon as any network reports CONNECTED; a missing service or network
		  // list counts as no network.
		  if(iConnMgr == null)
		   return false;
		  NetworkInfo[] aNetworks = iConnMgr.getAllNetworkInfo();
		  if(aNetworks == null)
		   return false;
		  for (int i = 0; i < aNetworks.length; i++) {
		   if(aNetworks[i].getState() == NetworkInfo.State.CONNECTED){
		    return true;
		   }
		  }
		  return false;
		 }
	SocketEngine socket = null;
	int iServerType = 0;
	public void OnReceive(byte[] buf, int length)
	{
		// Only 64-byte messages are parsed as a device type record; any non-zero reserved word
		// marks type 8, otherwise type 6.
		if (length == 64)
		{
			try
			{
				NET_DEVICE_TYPE_INFO stDeviceType = NET_DEVICE_TYPE_INFO.deserialize(buf, 0);
				boolean IsDvr4 = false;
				for (int i = 0; i < stDeviceType.ulReserve.length; i++)
				{
					if (stDeviceType.ulReserve[i] != 0)
					{
						IsDvr4 = true;
					}
				}
				// This local decides only which client class to build here; the field of the same
				// name is set by TraversalServer.
				int iServerType = IsDvr4 ? 8 : 6;

				if (m_ServerClient == null)
				{
					if (iServerType == 6)
					{
						m_ServerClient = new ServerDVR3(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE?false:true);
					}
					else if (iServerType == 8)
					{
						m_ServerClient = new ServerDVR4(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE?false:true);
					}
				}
				if (socket != null && m_ServerClient != null)
				{
					try
					{
						m_ServerClient.onReceive(socket, buf, length);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (IOException e)
			{
				// A record that cannot be deserialized is dropped.
				return;
			}
		}
	}

	public void ReleaseConnect()
	{
		m_ExitLock.lock();
		m_bExit = true;
		m_ExitLock.unlock();
		ReleaseTimer();
		if (m_ServerClient != null)
		{
			// Unlike ReleaseAllResource, the connection is closed on the calling thread.
			m_ServerClient.closeConnection();
	
		}
		
	}
    public void TraversalServer(){
        //connect server
    	String  strTraversalAddress = GlobalUnit.m_strTraversalAddress;
        // The ID is stored upper-cased, so onSocketInformation later compares and records this
        // form.
        m_strServerAddress = m_strServerAddress.toUpperCase();
        NatTraveral iNatTraveral = new NatTraveral();
        String strAddress; 
        // An address like "host:8000" splits into host and port 8000; without a colon port 80 is
        // used.
        int iIndex = GlobalUnit.m_strTraversalAddress.indexOf(":");
        int  iPort = 80;
        if(iIndex != -1){
        	strAddress = GlobalUnit.m_strTraversalAddress.substring(0,iIndex );
        	iPort = Integer.parseInt(GlobalUnit.m_strTraversalAddress.substring(iIndex + ":".length()));
        }
        else
        	strAddress = GlobalUnit.m_strTraversalAddress;
        byte tempbyte[] = new byte[66];
        m_iDeviceType = iNatTraveral.GetVersionType(m_strServerAddress, strAddress, iPort, tempbyte);
        System.out.println("m_iDeviceType = "+m_iDeviceType);
        if(m_ServerClient == null){
            // Device type 3 maps to ServerDVR3 (type 6), 4 to ServerDVR4 (type 8) and 20001 to
            // ServerNVMS (type 10); if a client already exists the iServerType field keeps its
            // earlier value.
            switch(m_iDeviceType){
            case 3:
            	m_ServerClient = new ServerDVR3(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE?false:true);
            	iServerType = 6;
                break;
            case 4:
            	m_ServerClient = new ServerDVR4(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE?false:true);
            	iServerType = 8;
                break;
            case 20001:
            	m_ServerClient = new ServerNVMS(m_ServerInterface, this, m_strUserName, m_strPassword, m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE?false:true);
            	iServerType = 10;
                break;
            }
        }
        // An unrecognised device type leaves no client, handled like a failed connection.
        if(m_ServerClient == null){
        	if(m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE && m_bLoginDevice != LoginState.LOGIN_STATE_ALARM_DEVICE)
        		m_bConnectState = true;
        	else if(m_ServerInterface != null){
        		m_ServerInterface.onInformation(m_ServerClient, 101);
        	}
        }
        else{
            if(!m_ServerClient.createConnection(iServerType, m_strServerAddress, strTraversalAddress, 0, iNatTraveral)){
            	if(m_bLoginDevice != LoginState.LOGIN_STATE_LOGIN_DEVICE && m_bLoginDevice != LoginState.LOGIN_STATE_ALARM_DEVICE)
            		m_bConnectState = true;
            	else if(m_ServerInterface != null){
            		m_ServerInterface.onInformation(m_ServerClient, 101);
            	}
            }
        }
    }
}
