/*
 * Finds devices on the local network by UDP multicast, using an older protocol and a 4.0 protocol,
 * each with its own socket, group and port. ConnectDevice opens both sockets and calls
 * startReceiveThread. Its timer sends a search request on each protocol every ten seconds, while
 * two threads receive and parse the replies. Each parsed reply becomes a ServerItem passed to
 * addDevice, which keeps a locked list without repeats and reports new entries to the registered
 * UpdateDeviceInterface. stopSearchDevice clears the shared run flag, cancels the timer, closes
 * both sockets and drops the list.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ServerLocal {
	
	/**
	 * Replies on the 4.0 protocol whose masterVer differs from this value are dropped.
	 */
	public static final long TVT_MASTER_VER_4_0_0          					= 40000000L;
	
	public static final long TVT_MULTICAST_VER_1_0_1                         	= 4020140923L;
	
	//将四个字符按低位在前拼成一个整型标志
	static int mmioFOURCC1( char ch0, char ch1, char ch2, char ch3 )
	{
		// Packs the characters low byte first, with ch0 in bits 0-7 and ch3 in bits 24-31, so
		// 'M','H','E','D' gives 0x4445484D.
		return ( (byte)ch0 |( (byte)ch1 << 8 )|( (byte)ch2 << 16) |( (byte)ch3 << 24 ) );
	}
	
	/**
	 * Header flag put in each search request of the older protocol.
	 */
	public static final int FLAG_MULTIHEAD       = mmioFOURCC1( 'M','H','E','D'  );
	/**
	 * Header flag put in each search request of the 4.0 protocol.
	 */
	public static final int FLAG_MULTIHEAD4      = mmioFOURCC1( 'T','M','H','F'  );
	
	public static final int MULTICAST_VER        = 0x10001;
	public static final int MULTICAST_CMD_SEARCH = 1;
	
	public static String TAG = "ServerLocal";
	
    /**
     * Group the older protocol's search is sent to; replies are also read from the group in
     * LocalAddressIPCRecv, both on LocalPort.
     */
    private static String LocalAddress = "234.55.55.55";
	private static String LocalAddressIPCRecv = "234.55.55.56";
	private static int LocalPort = 23456;
	
	/**
	 * Group and port used both for sending and for receiving on the 4.0 protocol.
	 */
	private static String LoaclAddress4 = "234.151.151.1";
	private static int LoaclPort4 = 32768;
	
	private InetAddress m_BroadcastAddr = null;
	
	private InetAddress m_BroadAddress4 = null;
	
	/**
	 * Shared run flag: each receive loop sets it true on entry, and stopSearchDevice sets it
	 * false, which ends both loops at their next check.
	 */
	private boolean m_bBroadcastStarted = false;
	private Thread thread;
	private Thread thread4;
	private MulticastSocket m_MulticastSocket;
	private MulticastSocket m_MulticastSocket4;
	/**
	 * Receive buffer for the older protocol; a datagram longer than 1024 bytes is cut to fit it.
	 */
	private byte [] m_BroadcastBuffer = new byte [1024];
	private Timer m_PlayTimer;
	private TimerTask m_PlayTimerTask;
	/**
	 * Devices reported so far, guarded by this object's lock; stopSearchDevice sets it to null and
	 * addDevice creates it again.
	 */
	private ArrayList<ServerItem> m_DeviceInfo = new ArrayList<ServerItem>();
	private UpdateDeviceInterface m_DeviceInterface;

	/**
	 * Open sockets are closed first so a repeat call replaces them; a thread blocked in receive on
	 * a closed socket gets an IOException and loops round to the new socket.
	 */
	public void ConnectDevice(){
		try {
			m_BroadcastAddr = InetAddress.getByName(LocalAddress);
			
			if( m_MulticastSocket != null )
				m_MulticastSocket.close();
			if( m_MulticastSocket4 != null )
				m_MulticastSocket4.close();
			
			m_MulticastSocket = new MulticastSocket(LocalPort);
			m_MulticastSocket.joinGroup(m_BroadcastAddr);
			m_MulticastSocket.joinGroup(InetAddress.getByName(LocalAddressIPCRecv));
			m_MulticastSocket.setTimeToLive(255);
			m_MulticastSocket.setBroadcast(true);
			
			m_BroadAddress4=InetAddress.getByName(LoaclAddress4);
			m_MulticastSocket4 = new MulticastSocket(LoaclPort4); 
			m_MulticastSocket4.joinGroup(m_BroadAddress4);
			m_MulticastSocket4.setTimeToLive(255);
			m_MulticastSocket4.setBroadcast(true);
			
			// If either socket fails to open, the IOException is printed and neither the timer nor
			// the threads are started.
			startReceiveThread();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void startReceiveThread(){
		if( m_PlayTimer != null )
			m_PlayTimer.cancel();
		m_PlayTimer = new Timer();
		m_PlayTimerTask = new TimerTask(){
				@Override
				public void run() {
					SerachDevice();		
					SearchDeviceDVR4();
				}
		};
		
		// The first run is immediate (delay 0), then both searches are sent every 10000 ms; each
		// send method catches its own exceptions, so one failed send does not end the timer.
		m_PlayTimer.schedule(m_PlayTimerTask, 0 ,10000); 
		
		// The null and alive checks stop a repeated call from starting a second receive thread. A new
		// timer replaces the old one, which is cancelled first.
		if( thread == null || !thread.isAlive() ){
            thread = new Thread (null, doBackgroundThreadProcessing, "SocketThread"); 
            thread.start(); 
		}
		if(thread4==null || !thread4.isAlive()){
			thread4 = new Thread (null, doBackgroundThreadProcessing4, "SocketThread4"); 
            thread4.start();
		}
	}
	
	
	//开启线程获取数据
	public Runnable doBackgroundThreadProcessing = new Runnable() { 
        public void run() { 
            backgroundThreadProcessing(); 
        } 
    }; 
    
  //开启线程获取数据
  	public Runnable doBackgroundThreadProcessing4 = new Runnable() { 
          public void run() { 
              backgroundThreadProcessing4(); 
          } 
      };
	
	public void backgroundThreadProcessing() { 
		byte []buff;
		m_bBroadcastStarted = true;
		ServerItem serverInfo = null;
		while(m_bBroadcastStarted){
			// This loop receives into m_BroadcastBuffer; the 4.0 loop has a buffer of its own, so
			// neither overwrites the other's data while it is being parsed.
			buff = this.m_BroadcastBuffer;
			int len = m_BroadcastBuffer.length;
			DatagramPacket dp = new DatagramPacket(buff, len);
			try {
				if( m_MulticastSocket == null )
					continue ;
				System.out.println("m_MulticastSocket!=null");
                              m_MulticastSocket.receive(dp);

                              byte[] data = dp.getData();
                              MultiCastInfo mMultiCastInfo = MultiCastInfo.deserialize(data, 0);
                              
                              // Replies with a zero address are skipped.
                              if (mMultiCastInfo.ipaddr == 0)
                            	  continue;
					 serverInfo = new ServerItem();
					 int softVer = mMultiCastInfo.softver;
					 
					 // The top three bytes of the version become its three parts, so softver
					 // 0x01020300 gives "1.2.3"; the low byte is not used.
					 int iSofter = (softVer >> 24) & 0xFF;
					 int iSofthigh = (softVer >> 16) & 0xFF;
					 int iSoftlow = (softVer >> 8) & 0xFF;
					 
					 String softAll = String.valueOf(iSofter)+"."+iSofthigh+"."+iSoftlow;
					 System.out.println("SofterVer : " + softAll+"  " +mMultiCastInfo.productType);
					 
					 // deviceType 0 is split by serverType into NVR (1), hybird (2, with no
					 // version) or DVR (any other); deviceType 2 is IPC; any other deviceType is
					 // dropped.
					 String type = "";
					 if(mMultiCastInfo.deviceType == 0){
						 if(mMultiCastInfo.serverType == 1){
							 type = "NVR"+softAll;
						 }
						 else if(mMultiCastInfo.serverType == 2){
							 type = "hybird";
						 }
						 else{
							 type = "DVR"+softAll;
						 }
					 }
					 else if(mMultiCastInfo.deviceType == 2){

						 type = "IPC"+softAll;
					 }
					 else { 
						 continue;
					 }
					 
					 byte [] nbuff = mMultiCastInfo.DevName;
					 String name = new String( nbuff, "UTF-8" ).trim();
                     String addr =  String.valueOf(IntToBinaryString(mMultiCastInfo.ipaddr)) + ":" + mMultiCastInfo.nHttpPort;
                     serverInfo.SetServer(name, addr, "", "");
                     serverInfo.SetServerType(mMultiCastInfo.deviceType,mMultiCastInfo.serverType,type);
                     System.out.println(serverInfo.m_strServerAddress+"1. "+serverInfo.m_strServerName+"2. "+serverInfo.m_strServerUser+"3."+(mMultiCastInfo.deviceType)+" 4. "+mMultiCastInfo.productType);
                     addDevice(serverInfo);
			} catch (IOException e) {
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void backgroundThreadProcessing4() { 
		
		
		m_bBroadcastStarted = true;
		
		while(m_bBroadcastStarted){
			
			DatagramPacket dp = new DatagramPacket(new byte[m_BroadcastBuffer.length], m_BroadcastBuffer.length);
			
			ServerItem serverInfo = null;
			
			try {
				if( m_MulticastSocket4 == null )
				continue ;
				
				m_MulticastSocket4.receive(dp);
				
				byte[] buf=dp.getData();
				
				System.out.println("m_MulticastSocket4 "+buf.length);
				
				TVT_MULTICAST_HEAD head = TVT_MULTICAST_HEAD.deserialize(buf, 0);
				
				long nVersion = head.version;
				
				System.out.println("TVT_MULTICAST_HEAD "+head.cmd+" "+nVersion+" "+head.version);
				
				// Only replies with cmd 1 are handled; the requests this class sends carry cmd 0,
				// so its own searches are ignored if they loop back.
				if( head.cmd != 1  )
					continue;
				
				// The device record starts right after the header, at offset GetStructSize().
				TVT_MULTICAST_DEVICE_INFO info = TVT_MULTICAST_DEVICE_INFO.deserialize(buf,TVT_MULTICAST_HEAD.GetStructSize());
				
				if (info.ipv4Addr == 0)
					continue;
				
				
				if( info.masterVer != TVT_MASTER_VER_4_0_0 )
						continue;
				
					
				serverInfo = new ServerItem();
				
				String softVer = new String( info.softwareVer, "UTF-8" ).trim();
				softVer = softVer.substring( 0, Math.min( 5, softVer.length() ) );
				String str = "";
				// productType 3 is NVR, 2 is IPC and any other value DVR; productType goes to
				// SetServerType as the device type, with server type 0.
				if (info.productType == 3)  str = "NVR"+softVer;
				else if (info.productType == 2)  str = "IPC"+softVer;
				else str = "DVR"+softVer;

				
				String name = new String( info.deviceName, "UTF-8" ).trim();
				
			     String addr =  String.valueOf(IntToBinaryString(info.ipv4Addr)) + ":" + info.httpPort;
			    
			     serverInfo.SetServer(name, addr, "", "");
				serverInfo.SetServerType(info.productType,0,str);
				
				addDevice(serverInfo);
			} catch (IOException e) {
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Entries count as repeats only when both name and address match; only a new entry is stored
	 * and passed to the listener, which then runs on the receive thread with the lock held.
	 */
	synchronized void addDevice(ServerItem info){
		if(m_DeviceInfo == null)
			m_DeviceInfo = new ArrayList<ServerItem>();
		boolean bExist = false;
		for(int i=0; i<m_DeviceInfo.size(); i++){
			ServerItem tmp = m_DeviceInfo.get(i);
			if(info == null)
				continue;
			if(tmp.m_strServerName.equals(info.m_strServerName) && tmp.m_strServerAddress.equals(info.m_strServerAddress))
			{
				bExist = true;
				break;
			}
		}
		
		if(!bExist)
		{
			m_DeviceInfo.add(info);
			if( m_DeviceInterface != null )
				m_DeviceInterface.UpdateDeviceInfo(info);
		}
	}
	
	//删除指定地址的设备
	public synchronized void deleteDevice(ServerItem iServerItem){
		if(m_DeviceInfo != null ){
			for( int i=0; i<m_DeviceInfo.size(); i++ ){
				ServerItem iItem = m_DeviceInfo.get(i);
				// Removal matches on address only, so every entry at that address goes whatever
				// its name; i-- checks again the index the next element shifted into.
				if( iItem.m_strServerAddress.equals(iServerItem.m_strServerAddress) ){
					m_DeviceInfo.remove(i);
					i--;
				}
			}
		}
	}
	
	//停止搜索设备
	public void stopSearchDevice(){
		// The flag is cleared before the sockets close, so a thread woken from receive by the
		// close meets a false flag at the loop test and ends.
		m_bBroadcastStarted = false;
		
		if( m_PlayTimer != null)
			m_PlayTimer.cancel();
		
		if( m_PlayTimerTask != null )
			m_PlayTimerTask.cancel();
		
		if(m_MulticastSocket!=null){
			m_MulticastSocket.close();
			m_MulticastSocket=null;
		}
		
		if(m_MulticastSocket4!=null){
			m_MulticastSocket4.close();
			m_MulticastSocket4 = null;
		}
		
		// The list is cleared under the lock addDevice uses, so a concurrent addDevice either
		// finishes before the clear or runs after it and makes a new list.
		synchronized(this){
		if(m_DeviceInfo != null)
		{
			m_DeviceInfo.clear();
			m_DeviceInfo = null;
		}
		}
	}

	//设备搜索(旧协议)
	public void SerachDevice() {
		MultiCastInfo info = new MultiCastInfo();
		info.head = FLAG_MULTIHEAD;
		info.cmd  = MULTICAST_CMD_SEARCH;
		info.ver  = MULTICAST_VER;
		// setData replaces this buffer with the serialized request, so the datagram's length is
		// that of serialize().
		byte []buff = new byte[MultiCastInfo.GetStructSize()];
		try {
			DatagramPacket dataPacket = new DatagramPacket(buff,buff.length,m_BroadcastAddr,LocalPort);
			dataPacket.setData(info.serialize());
			m_MulticastSocket.send(dataPacket);
		} catch (Exception e) {
		}
	}
	//设备搜索(4.0协议)
	public void SearchDeviceDVR4(){
		TVT_MULTICAST_HEAD info = new TVT_MULTICAST_HEAD();
		info.headFlag 		= FLAG_MULTIHEAD4;
		info.cmd 			= 0;
		info.version 		= -274826373;
		// paramLen 4 matches the single int written after the header below.
		info.paramLen 		= 4;
		byte []buff = new byte[TVT_MULTICAST_HEAD.GetStructSize()+4];
		
		int nTemp = -1;
		try {
			ByteArrayOutputStream os =  new ByteArrayOutputStream();
			
			MyUtil m_util = new MyUtil();
			
			os.write(info.serialize());
			// The parameter is -1, written as four bytes by MyUtil.int2bytes.
			os.write(m_util.int2bytes(nTemp));
			// The datagram is exactly the serialized header followed by those four bytes; the
			// earlier allocation of buff is replaced here.
			buff = os.toByteArray();
			os.close();
			
			DatagramPacket dataPacket = new DatagramPacket(buff,buff.length,m_BroadAddress4,LoaclPort4);
			m_MulticastSocket4.send(dataPacket);
		} catch (Exception e) {
		}
	
	}	
	
	public String IntToBinaryString(int value){
		
		StringBuffer sb=new StringBuffer("");
		
		sb.append(String.valueOf(value & 255));//先将低8位转出
		
		sb.append(".");
		
		sb.append(String.valueOf((value & 65535)>>>8));//右移八位再转出，以此类推
		
		sb.append(".");
		
		sb.append(String.valueOf((value & 16777215)>>>16));
		
		sb.append(".");
		
		sb.append(String.valueOf(value>>>24));
		
		return sb.toString();
		
	}
	
	/**
	 * Sets the callback for newly found devices; with null, addDevice stores devices without
	 * reporting them.
	 */
	public void setUpdateDevice(UpdateDeviceInterface iDevice){
		m_DeviceInterface = iDevice;
	}
	
	/**
	 * Called once for each newly added device, on a receive thread rather than on the caller's
	 * thread.
	 */
	public interface UpdateDeviceInterface{
		void UpdateDeviceInfo(ServerItem iDevice);
	}
}
