/*
 * Base client for one networked video device: it owns the command/data socket, a large receive
 * buffer, a queue of video frames drained by a decode thread, and the audio playback and
 * microphone capture used for talk. Incoming bytes reach onReceive, which keeps the buffer indices
 * in range and then calls onReceiveDataPackage or onReceiveCmdPackage until one returns false;
 * both return false in this class, so all packet parsing comes from overrides. A keep-alive timer
 * calls sendTimeMessage every 6 seconds, and a check timer every 20 seconds treats a zero
 * m_iReconnectCount as a lost connection. CloseConnection and CloseAllResource undo all of this in
 * a fixed order: frame thread, audio, timers, socket, then buffers. PTZ preset, cruise and
 * frame-rate configuration replies are parsed into lists by Server_QueryConfigureParams.
 */
package com.beldevo.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.beldevo.configure.CHECK_ENC_INFO;
import com.beldevo.configure.CombinedData;
import com.beldevo.configure.CruiseAtom;
import com.beldevo.configure.NCFG_BLOCK_HEAD;
import com.beldevo.configure.NCFG_INFO_CRUISE_HEAD;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.configure.PTZ_CURISE_POINT;
import com.beldevo.configure.PTZ_PRESET;
import com.beldevo.configure.PresetAtom;
import com.beldevo.server.ServerTool;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared state is touched from several threads (socket callbacks, timer threads, the decode thread
 * and the audio capture thread), and only the frame queue, the audio handles and the recorder have
 * their own locks.
 */
public class ServerBase {
	public boolean bspeedDomePTZ;
	public boolean iCheckViesion = false;
	/**
	 * Each createConnection call replaces this socket, and onReceive compares against it by
	 * reference to choose the shared m_Databuf3 path.
	 */
	public SocketEngine m_SocketEngine = null; 	//数据、命令连接通道 数据、命令一个Socket
	public SocketEngine m_SocketData = null; 	//数据、命令连接通道

	/**
	 * Extra sockets listed here are closed only by CloseAllResource; CloseConnection leaves them
	 * open.
	 */
	public ArrayList<SocketEngine> m_SokectList = new ArrayList<SocketEngine>();
 
	boolean m_bConnected = false;			//socket连接标志
	public Timer m_SendTimer;				//消息计时器
	public TimerTask m_SendTimerTask; 		//消息计时器任务
	
	public TimerTask m_CheckConnectTask;		//判断连接是否正常任务
	public Timer m_CheckConnectTimer;			//判断连接是否正常计时器
	
	
	public ServerInterface m_Notify = null; //通知上层UI线程接口。
	public SocketInterface m_LoginNotify = null; 	//用于发送socket断开的消息

	/**
	 * Size of the byte array used by the capture loop; server type 7 reads 640 bytes into it per
	 * pass.
	 */
	final int MAX_VOICE_SIZE = 5000;
	final int MAX_UDP_SIZEX = 1024*100;	//100k
	
	/**
	 * 5,120,000 bytes; onReceive compacts the unparsed tail to the front once the write index
	 * reaches this size.
	 */
	private final int DATA_BUF_SIZE = 5120*1000;		//接收数据Buffer
	public boolean m_bFuHanDevice  = false;
	public boolean m_b2708Device  = false;			//是否2708设备
	public boolean m_bNeedShowFrameResource = true;	//是否需要显示帧率
	public int m_iNetVideoInputNum = 0;				//网络视频输入数
	public boolean m_bIsNVRDevice = false;			//设备是否是NVR
	public boolean m_b3515BDevice = false;			//设备是否是3515B
	public boolean m_b2716XDMDevice = false;
	public boolean m_bSDIDevice = false;			//是否SDI设备
	public boolean m_bMixingDevice = false;	    //是否是混合型主机
	public boolean m_bAlarmDevice = false;	        //是否是报警型设备
	public boolean m_bTVIDevice = false;			//是否是TVI设备
	public boolean m_bHybridDevice = false;			//是否是Hybrid设备
	public boolean m_bAHDDevice = false;			//是否是AHD设备
	public boolean m_bTriggleAlarm = true;        //模拟量和数字量报警的触发类型
	

	byte[] m_AudioDate = new byte[1024*500];

	/**
	 * Bytes between m_DataBufferReadIndex and m_DataBufferWriteIndex are received but not yet
	 * parsed; compaction moves exactly that span to index 0.
	 */
	int m_DataBufferReadIndex = 0;
	int m_DataBufferWriteIndex = 0;

	//接收数据缓冲区
	byte[] m_Databuf3 = new byte[DATA_BUF_SIZE];
	byte[] m_OneFrameDate = new byte[1024*2000];
	int m_iOneFrameLength = 0;
	byte[] m_FrameData = new byte[1024*2000];
	public int m_RecvFramLen = 0;
	
	DataOutputStream dos = null;	
	
	//Audio

	AudioPlay m_AudioHandle = null; //语音接收
	AudioPlay m_TalkHandle = null; //对讲语音
	public boolean iFirstFrame = true;
	boolean bkeyFrame = false;
	boolean m_bOpenAudio = false;
	protected boolean m_bOpenTalk = false;
	int m_iBufferSize = 0;
	private AudioRecord m_AudioRecord = null; 
	boolean m_bAudioRecording = false;
	int iLeftLen = 0;
	public int m_CurAudioChannel = 0;//音频通道
	public boolean m_bTalkPlaying = false;
	private Object mutex = new Object();
	
	/**
	 * Filled by addFrame and emptied from the front by the decode thread; every access that
	 * changes it holds m_iFrameLock.
	 */
	ArrayList<Frame> m_FrameList = new ArrayList<Frame>();
	boolean m_FramePlaying = false;
	boolean bThrowFrame = true; //丢帧标识
	/**
	 * Channel numbers, stored as strings, whose non-key frames are being dropped until that
	 * channel's next key frame arrives.
	 */
	ArrayList<String> iThrowFrameList = new ArrayList<String>();
	
	/**
	 * Decides the port used by createConnection, the parser chosen in onReceive, the check-timer
	 * behaviour, and the recording rate and sample format.
	 */
	private int m_iServerType = 0; 

	/**
	 * Guards m_AudioHandle and m_TalkHandle so that a handle is never replaced or stopped while
	 * playPCM is using it.
	 */
	public ReentrantLock m_audioDecodeLock = new ReentrantLock();
	
	private ReentrantLock m_AudioRecordLock = new ReentrantLock();
	
	public ReentrantLock m_CanReuqestTalkLock = new ReentrantLock();
	public boolean m_bCanRequestTalk = true;
	//用于断开检测
	public int m_iReconnectCount = 0; 
	
	public String m_strServerAddress = "";
	/**
	 * When true, addFrame ignores every frame; startFrameThread clears it outside playback view.
	 */
	private boolean m_bNotReceviceFrame = false;
	
	public boolean m_bNeedRequestPtz = true;
	
	public int m_iTotalChannelCount = 0; //总通道数
	
	/**
	 * Rebuilt by OnConfigureCommand for item 3646, holding at most one entry per dwStreamIndex.
	 */
	public ArrayList<IPC_NCFG_INFO_SUPPORT_FRAME_RATE> m_iIpcFrameRate = null;
	public long iVideoLoss = 0;
	public long iMontion   = 0;
	public long iSwitch	   = 0;
	public long iSensor    = 0;
	public long iManualRec = 0;
	public long iScheduleRec = 0;
	public long iMontionRec  = 0;
	public long iSensorRec   = 0;
	public long iProtect     = 0;
	public long iVS			 = 0;
	public long iException   = 0;
	public long iShelter   = 0;
	/**
	 * The iOld values hold what the matching field contained before its last setter call, so
	 * callers can compare the previous mask with the current one.
	 */
	public long iOldVideoLoss = 0;
	public long iOldMontion   = 0;
	public long iOldSensor    = 0;

	public int m_iDVR4StreamID = 0;
	public boolean m_bDVR4ReplyRemoteLive = true;
	
	public int m_iCurrentData = 0;
	public int m_iVideoWidth = 0;
	public int m_iVideoHeight = 0;
	public int m_iProductType = 0; //用于区分平台，摇头和球机
	public int m_iLocalVideoCount = 0; //本地通道数
	public long IPCsoftwareVer = 0; //IPC 软件版本
	public boolean m_bCONTROLSUBSTEAM = false; //是否用子码流文件录像

	public byte[] m_bAudioData = new  byte[256*16];
	public byte[] m_bTalkData = new byte[40960];
	
	public boolean m_bFUNC_SERVER_ENCODE_CHECK = false;
	public int m_iVideoEncodeType = 0;
	
	ServerBase()
	{
		
	}
	
	public boolean IsControlsubstream()
	{
		return m_bCONTROLSUBSTEAM;
	}
	public void setControlsubstream(boolean m_bControlsubstream)
	{
		this.m_bCONTROLSUBSTEAM = m_bControlsubstream;
	}
	
	public long getOldVideoLoss() {
		return iOldVideoLoss;
	}
	
	/**
	 * Copies the current value into the old slot; setVideoLoss calls it before overwriting, which
	 * is the only way the previous value is kept.
	 */
	public void setOldVideoLoss() {
		iOldVideoLoss = iVideoLoss;		
	}
	
	public long getOldMontion() {		
		return iOldMontion;
	}
	public void setOldMontion() {
		iOldMontion = iMontion;
	}
	
	public long getOldSensor() {
		return iOldSensor;
	}
	public void setOldSensor() {
		iOldSensor = iSensor;
	}

	public long getVideoLoss() {
		return iVideoLoss;
	}
	
	/**
	 * Order matters: saving the old value after the assignment would make old and new equal.
	 */
	public void setVideoLoss(long iVideoLoss) {
		setOldVideoLoss();
		this.iVideoLoss = iVideoLoss;
	}
	
	public long getMontion() {
		return iMontion;
	}
	
	/**
	 * Same save-then-assign order as setVideoLoss, for the motion value.
	 */
	public void setMontion(long iMontion) {
		setOldMontion();
		this.iMontion = iMontion;
	}
	
	public long getSwitch() {
		return iSwitch;
	}
	
	public void setSwitch(long iSwitch) {
		this.iSwitch = iSwitch;
	}
	
	public long getSensor() {
		return iSensor;
	}
	
	/**
	 * Same save-then-assign order, for the sensor value.
	 */
	public void setSensor(long iSensor) {
		setOldSensor();
		this.iSensor = iSensor;
	}
	
	public long getManualRec() {
		return iManualRec;
	}
	
	public void setManualRec(long iManualRec) {
		this.iManualRec = iManualRec;
	}
	public long getScheduleRec() {
		return iScheduleRec;
	}
	
	public void setScheduleRec(long iScheduleRec) {
		this.iScheduleRec = iScheduleRec;
	}
	public long getMontionRec() {
		return iMontionRec;
	}
	
	public void setMontionRec(long iMontionRec) {
		this.iMontionRec = iMontionRec;
	}
	public long getSensorRec() {
		return iSensorRec;
	}
	
	public void setSensorRec(long iSensorRec) {
		this.iSensorRec = iSensorRec;
	}
	
	public long getiVS() {
		return iVS;
	}
	
	public void setiVS(long iVS) {
		this.iVS = iVS;
	}
	
	public long getException() {
		return iException;
	}
	
	public void setException(long iException) {
		this.iException = iException;
	}
	
	public long getShelter() {
		return iShelter;
	}
	
	public void setShelter(long iShelter) {
		this.iShelter = iShelter;
	}
	
	
	public long getProtect() {
		return iProtect;
	}
	
	public void setProtect(long iProtect) {
		this.iProtect = iProtect;
	}
	
	public boolean isSDIDevice() {
		return m_bSDIDevice;
	}

	public void setSDIDevice(boolean m_bSDIDevice) {
		this.m_bSDIDevice = m_bSDIDevice;
	}
	public boolean is2708Device() {
		return m_b2708Device;
	}

	public void set2708Device(boolean m_b2708Device) {
		this.m_b2708Device = m_b2708Device;
	}
	
	public boolean is3515BDevice()
	{
		return m_b3515BDevice;
	}
	public void set3515BDevice(boolean m_b3515BDevice)
	{
		this.m_b3515BDevice = m_b3515BDevice;
	}
	
	
	public void set2716XDMDevice(boolean m_b2716XDMDevice)
	{
		this.m_b2716XDMDevice=	m_b2716XDMDevice;		
	}
	
	public boolean is2716XDMDevice()
	{
		return m_b2716XDMDevice;
	}
	
	public boolean isFuHanDevice() {
		return m_bFuHanDevice;
	}

	public void setFuHanDevice(boolean m_bFuHanDevice) {
		this.m_bFuHanDevice = m_bFuHanDevice;
	}
	
	public void setMixingDevice(boolean bMixingDevice)
	{
		m_bMixingDevice = bMixingDevice;
	}
	public boolean getMixingDevice()
	{
		return m_bMixingDevice;
	}
	public void SetAlarmDevice(boolean bAlarmDevice) {
		m_bAlarmDevice = bAlarmDevice;
	}

	public boolean GetAlarmDevice() {
		return m_bAlarmDevice;
	}

	public boolean isNeedShowFrameResource() {
		return m_bNeedShowFrameResource;
	}

	public void setNeedShowFrameResource(boolean m_bNeedShowFrameResource) {
		this.m_bNeedShowFrameResource = m_bNeedShowFrameResource;
	}

	public int getNetVideoInputNum() {
		return m_iNetVideoInputNum;
	}

	public void setNetVideoInputNum(int m_iNetVideoInputNum) {
		this.m_iNetVideoInputNum = m_iNetVideoInputNum;
	}
	
	public String GetServerAddress()
	{
		return m_strServerAddress;
	}
	
	public void setNVRDevice(boolean bNvrDevice) {
		m_bIsNVRDevice = bNvrDevice;
		
	}

	public boolean GetIsNVRDevice()
	{
		return m_bIsNVRDevice;
	}
	public void setChannelCount(int iChannelCount) {
		m_iTotalChannelCount = iChannelCount;
		
	}
	public void SetProductType(int iProductType)
	{
		m_iProductType = iProductType;
	}
	public int GetProductType()
	{
		return m_iProductType;
	}
	/**
	 * 设置设备是否是tvi设备
	 */
	public void SetTVIDevice(boolean bTVIDevice)
	{
		this.m_bTVIDevice = bTVIDevice;
	}
	/**
	 * 获取是否是tvi设备
	 */
	public boolean GetTVIDevice()
	{
		return m_bTVIDevice;
	}
	public void SetHybridDevice(boolean bHybridDevice)
	{
		this.m_bHybridDevice = bHybridDevice;
	}
	/**
	 * 返回是否为Hybrid设备
	 */
	public boolean GetHybridDevice()
	{
		return m_bHybridDevice;
	}
	public void SetAHDDevice(boolean bAHDDevice)
	{
		this.m_bAHDDevice = bAHDDevice;
	}
	/**
	 * 返回是否为AHD设备
	 */
	public boolean GetAHDDevice()
	{
		return m_bAHDDevice;
	}
	
	/**
	 * 设置数字量和模拟量报警类型，是高电位触发还是低电位触发
	 * @param bTriggleAlarm:false(低电位触发)    true(高电位触发)
	 */
	public void SetTriggleAlarm(boolean bTriggleAlarm)
	{
		this.m_bTriggleAlarm = bTriggleAlarm;
	}
	/**
	 * 返回数字量和模拟量报警类型，是高电位触发还是低电位触发
	 * @return ：false(低电位触发)    true(高电位触发)
	 */
	public boolean GetTriggleAlarm()
	{
		return m_bTriggleAlarm;
	}
	/**
	 * Closes any existing socket before opening a new one on the given address; type 4 connects on
	 * the data port and every other type on the command port, e.g. type 4 with ports 6036/6037
	 * opens "6036". It returns openConnection's result, and the address is stored even when the
	 * connection fails.
	 */
	public boolean createConnection(int iServerType,String strServerAddress,int iDataPort,int iCmdPort)
	{
		m_iServerType = iServerType;
		if(m_SocketEngine != null ){
			m_SocketEngine.closeSocketConnection();
			m_SocketEngine = null;
		}	
		m_SocketEngine = new SocketEngine(this,null);
		boolean bConnected = false;
		if(m_SocketEngine != null)
		{
			m_strServerAddress = strServerAddress;
			bConnected = m_SocketEngine.openConnection(strServerAddress,
					m_iServerType == 4?Integer.toString(iDataPort):Integer.toString(iCmdPort));
		}
		
		return bConnected;
	}
	
	/**
	 * Opens the connection through a TraversalSocket keyed by device number; the device number is
	 * stored as the server address, and only a return code of 0 from openConnect counts as
	 * connected.
	 */
	public boolean createConnection(int iServerType,String strDeviceNO,String strTraversalServer, int iDirectType, NatTraveral iNatTraveral)
	{
		boolean bConnected = false;
		m_iServerType = iServerType;
		if(m_SocketEngine != null ){
			m_SocketEngine.closeSocketConnection();
			m_SocketEngine = null;
		}	
		m_SocketEngine = new TraversalSocket(this,iNatTraveral);
		if(m_SocketEngine != null)
		{
			m_strServerAddress = strDeviceNO;
			int iReturn = m_SocketEngine.openConnect(strDeviceNO, strTraversalServer, iDirectType);
			if(iReturn == 0)
			{
				bConnected = true;
			}
			else
			{
				bConnected = false;
			}
		}
		return bConnected;
	}
	/**
	 * Opens nothing; it only reports whether a socket object currently exists.
	 */
	public boolean createConnection(String strServerAddress,int iServerPort)
	{
		return m_SocketEngine != null;
	}
	public void onSocketDisconnect()
	{
		
	}
	/**
	 * Reports the drop to the login listener as information code 101 with no payload; nothing is
	 * sent when no listener is set.
	 */
	public void onSocketDisconnect(int id)
	{		
		if(m_LoginNotify != null)
			m_LoginNotify.onSocketInformation(101, null);
	}
	
	//网络接口函数 	
	public void onReceive(SocketEngine pSocket,byte[] buffer,int iLen)
	{
		// Counted before the argument checks, so even an empty callback counts as activity for the
		// check timer.
		m_iReconnectCount ++;
		if(iLen <= 0 || pSocket == null|| m_Databuf3 == null)
			return;
		if(pSocket == m_SocketEngine)
		{
			m_DataBufferWriteIndex += iLen;
			// Compaction example: read index 5,119,000 and write index 5,120,000 give a 1,000-byte
			// tail that is moved to 0, leaving read 0 and write 1,000; a tail equal to the whole
			// buffer is only logged and copied onto itself.
			if(m_DataBufferWriteIndex >= DATA_BUF_SIZE)
			{
				int iTailen = m_DataBufferWriteIndex-m_DataBufferReadIndex;
				if(iTailen == DATA_BUF_SIZE){
					System.out.println("receive huge packege");
				}
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex,m_Databuf3,0, iTailen);
				
				m_DataBufferWriteIndex = 0;
				m_DataBufferReadIndex = 0;
				
				m_DataBufferWriteIndex += iTailen;
			}
			// Type 4 parses command packages from this buffer and all other types parse data
			// packages; each loop keeps going while the parser reports that it consumed a packet.
			if(m_iServerType != 4){
				while(onReceiveDataPackage(pSocket) != false)	{ }
			}
			else
			{
				while(onReceiveCmdPackage(pSocket) != false){ }
			} 
		}
		else
		{
			// Secondary sockets are held to 100,000 buffered bytes. When the new data would pass
			// that, this loop sleeps 1 ms at a time until the unparsed tail plus iLen fits, and
			// since this thread does not move the indices, only another thread advancing the
			// socket's read index ends the wait.
			if ((pSocket.m_DataBufferWriteIndex+iLen)>100000) {
				System.out.println("Change Frame Buffer");
				int iTailen = pSocket.m_DataBufferWriteIndex-pSocket.m_DataBufferReadIndex;
				
				while (iTailen+iLen>100000) {

					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					iTailen = pSocket.m_DataBufferWriteIndex-pSocket.m_DataBufferReadIndex;
				}
			
				
				
				
				// The tail goes through a temporary copy to index 0 and the new data follows it;
				// for example read 90,000, write 99,000 and iLen 5,000 give a 9,000-byte tail, new
				// data at 9,000 and a write index of 14,000.
				byte[] szbuffer = new byte[iTailen];
				System.arraycopy(pSocket.m_Databuf3,pSocket.m_DataBufferReadIndex,szbuffer,0,iTailen);	
				System.arraycopy(szbuffer,0, pSocket.m_Databuf3,0,iTailen);	
				
				pSocket.m_DataBufferWriteIndex = 0;
				pSocket.m_DataBufferReadIndex = 0;
				pSocket.m_DataBufferWriteIndex += iTailen;
				System.arraycopy(buffer, 0, pSocket.m_Databuf3, pSocket.m_DataBufferWriteIndex, iLen);
				pSocket.m_DataBufferWriteIndex += iLen;
				szbuffer=null;
			}else {
				System.arraycopy(buffer, 0,pSocket.m_Databuf3, pSocket.m_DataBufferWriteIndex,iLen);			
				pSocket.m_DataBufferWriteIndex += iLen;		
			}
					
						
			while(onReceiveDataPackage(pSocket) != false) {				
			}	 	
			
		}	
	}
	
	/**
	 * 接收到数据包
	 */
	public boolean onReceiveDataPackage(SocketEngine m_SocketData)
	{
		return false;
	}
	/**
	 * 接收到命令包
	 */
	public boolean onReceiveCmdPackage(SocketEngine m_SocketData)
	{
		return false;
	}
	/**
	 * 发送维持连接命令。
	 */
	public void sendTimeMessage()
	{ 
	}
	public void isConnectOk()
	{
	}
	public void receiveError()
	{

	}
	
	/**
	 * First run after 1 second, then every 20 seconds. For type 7 a quiet period only asks the
	 * socket through CheckSocketClient, while every other type calls both onSocketDisconnect
	 * overloads; any activity during the period just resets the counter for the next one.
	 */
	public void createCheckConnectTimer()
	{
		
		m_CheckConnectTimer = new Timer();
		m_CheckConnectTask = new TimerTask()
		{
			public void run()
			{		
				
				if(m_iReconnectCount == 0)
				{
					if(m_iServerType == 7)
					{
						if(m_SocketEngine.CheckSocketClient())
							m_iReconnectCount = 0;
					}
					else
					{
						onSocketDisconnect(0);
						onSocketDisconnect();
					}
				}
				else
				{
					m_iReconnectCount = 0;
				}
			}
		};
		m_CheckConnectTimer.schedule(m_CheckConnectTask, 1000,20000);
	}
	
	/**
	 * sendTimeMessage runs on the Timer thread 1 second after creation and then every 6 seconds,
	 * until CloseConnection or CloseAllResource cancels it.
	 */
	public void createMessageTimer() //保持连接定时器
	{
		m_SendTimer = new Timer();
		m_SendTimerTask = new TimerTask() 
		{  
            public void run() 
            {  
            	sendTimeMessage();
            } 
        };
        m_SendTimer.schedule(m_SendTimerTask, 1000,6000);
	}
	/**
	 * 使用线程关闭连接
	 */
	public void closeConnection()
	{
		Thread  thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				CloseConnection();
			}
		};
		thread.start();
	}
	 
	/**
	 * The order is: frame thread flag, both audio players, recorder flag, timers, socket. Buffers
	 * are then zeroed and indices reset, so a later connection starts with an empty buffer; the
	 * arrays stay allocated, and the listeners and m_SokectList are left untouched.
	 */
	void CloseConnection()
	{
		stopFrameThread();
		exitAudioPlayer(true);
		exitAudioPlayer(false);
		exitAudioRecorder();
		if(m_SendTimer != null)
		{
			m_SendTimer.cancel();
			m_SendTimer = null;
		}

		if(m_SendTimerTask != null)
		{
			m_SendTimerTask.cancel();
			m_SendTimerTask = null;
		}
		if(m_CheckConnectTimer != null)
		{
			m_CheckConnectTimer.cancel();
			m_CheckConnectTimer = null;
		}

		if(m_CheckConnectTask != null)
		{
			m_CheckConnectTask.cancel();
			m_CheckConnectTask = null;
		}
		m_iReconnectCount = 0;
		
		if(m_SocketEngine != null)
		{
			m_SocketEngine.closeSocketConnection();
			m_SocketEngine = null;
		}
		
		if(m_Databuf3!=null)
			Arrays.fill(m_Databuf3, (byte)0);
		if(m_AudioDate != null)
			Arrays.fill(m_AudioDate, (byte)0);
		if (m_OneFrameDate != null)
			Arrays.fill(m_OneFrameDate, (byte)0);
		if(m_FrameData != null)
			Arrays.fill(m_FrameData, (byte)0);
		
		m_DataBufferWriteIndex = 0;
		m_DataBufferReadIndex = 0;
		iCheckViesion = false;
		
		System.gc();

	}
	
	/**
	 * Clears both listeners first so teardown sends no callbacks, closes every socket in
	 * m_SokectList as well, and sets the buffers to null; after this onReceive returns at once
	 * because m_Databuf3 is null.
	 */
	public void CloseAllResource()
	{
		m_Notify = null;
		m_LoginNotify = null;
		stopFrameThread();
		
		exitAudioPlayer(true);
		exitAudioPlayer(false);
		
		exitAudioRecorder();
		if(m_SendTimerTask != null)
		{
			m_SendTimerTask.cancel();
			m_SendTimerTask = null;
		}

		if(m_SendTimer != null)
		{
			m_SendTimer.cancel();
			m_SendTimer = null;
		}
		if(m_CheckConnectTask != null)
		{
			m_CheckConnectTask.cancel();
			m_CheckConnectTask = null;
		}
		if(m_CheckConnectTimer != null)
		{
			m_CheckConnectTimer.cancel();
			m_CheckConnectTimer = null;
		}
		m_iReconnectCount = 0;

		if(m_SocketEngine != null)
		{
			m_SocketEngine.closeSocketConnection();
			m_SocketEngine = null;
		}
		
		if(m_SokectList != null)
		{
			for(int i=0; i<m_SokectList.size(); i++)
			{
				SocketEngine m_tempSocket = m_SokectList.get(i);
				if(m_tempSocket != null)
					m_tempSocket.closeSocketConnection();
			}
		}
		
		m_Databuf3 = null;
		m_OneFrameDate = null;
		m_FrameData = null;
		m_AudioDate = null; 
		
		m_DataBufferWriteIndex = 0;
		m_DataBufferReadIndex = 0;
		iCheckViesion = false;
		System.gc();
	}
	
	/**
	 * Returns false without trying when no socket exists; otherwise it returns the socket's own
	 * result.
	 */
	public boolean sendMessage(String strMessage)
	{
		boolean bOk = false;
		if(m_SocketEngine != null)
		{
			bOk = m_SocketEngine.sendMessage(strMessage);
		}
		
		return bOk;
	}
	
	public boolean sendMessage(byte[] data, int iDataLen)
	{
		boolean bOk = false;
		if(m_SocketEngine != null)
		{
			bOk = m_SocketEngine.sendMessage(data,iDataLen);
		}
		return bOk;
	}
	
	/**
	 * bAudio chooses between the live-audio handle and the talk handle; a new AudioPlay is created
	 * under the decode lock each time.
	 */
	protected void initAudioPlayer(boolean b_PCM16,boolean bAudio)
	{
		m_audioDecodeLock.lock();
		
		if (bAudio)
		{
			m_AudioHandle = new AudioPlay();
			m_AudioHandle.initAudioPlay(b_PCM16);
		}
		else
		{
			m_TalkHandle = new AudioPlay();
			m_TalkHandle.initAudioPlay(b_PCM16);
		}

		m_audioDecodeLock.unlock();
		return;
	}

	/**
	 * Data is played only while live audio or talk is open and the chosen handle exists; in every
	 * other case it is dropped without notice.
	 */
	protected void playPCM(byte[] data, int datalen,boolean bAudio)
	{
		m_audioDecodeLock.lock();
		if(bAudio)
		{
			if (m_AudioHandle != null)
			{
				if(m_bOpenAudio||m_bOpenTalk){
					m_AudioHandle.startAudioPlay(data, datalen);
				}
				
			}

		}
		else
		{
			
			if (m_TalkHandle != null)
			{
				if(m_bOpenAudio||m_bOpenTalk){
					m_TalkHandle.startAudioPlay(data, datalen);
				}
				
			}

		}
		m_audioDecodeLock.unlock();
		
	}

	/**
	 * Stops the chosen handle and clears it under the same lock playPCM takes, so playback cannot
	 * run on a handle that has just been stopped.
	 */
	protected void exitAudioPlayer(boolean bAudio)
	{
		
		m_audioDecodeLock.lock();
		if (bAudio)
		{
			if (m_AudioHandle != null)
			{
				m_AudioHandle.stopAudioPlay();
				m_AudioHandle = null;
				
			}
		}
		else
		{
			if (m_TalkHandle != null)
			{				
				m_TalkHandle.stopAudioPlay();				
				m_TalkHandle = null;
				
			}
		}
		
		m_audioDecodeLock.unlock();
	}
	
	/**
	 * Capture runs at 8 kHz, mono, 16-bit PCM; initAudioRecorder raises the rate to 16000 for
	 * server type 5.
	 */
	static final int frequency = 8000;
	static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	/** pcm录音 */
	void initAudioRecorder() {
		int iRecordRate;
		if(m_iServerType == 5)
			iRecordRate = 16000;
		else
			iRecordRate = frequency;
		
		m_iBufferSize = AudioRecord.getMinBufferSize(iRecordRate, channelConfiguration, audioEncoding);
		// Rounds the buffer up to a multiple of 640 for type 7 or the FuHan flag, e.g. a minimum
		// of 1,000 gives 1000 % 640 = 360, plus 280, which is 1,280.
		if((m_iServerType == 7 || m_bFuHanDevice) && m_iBufferSize%640 != 0) //录音数据必须是640整数倍
			m_iBufferSize += (640 - m_iBufferSize%640);
		
		m_AudioRecordLock.lock();

		m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				iRecordRate, channelConfiguration, audioEncoding, m_iBufferSize);

		m_AudioRecordLock.unlock();
	}
	

	/**
	 * 发送语音数据
	 * 
	 */
	public void sendTalkData(byte[] data, int iDateLen)
	{
		return;
	}

	byte tempByte[];
	
	/**
	 * Keeps one sample in two (i steps by 2), takes its high byte and adds 128 to move the signed
	 * value into the 0 to 255 range; sample 0x1234 becomes 0x12 + 128 = 0x92, and -32768 becomes
	 * 0. Output length is iLen/2.
	 */
	byte[] changeShortToUntoByte(short[] date,int iLen)
	{
		byte[] audio = new byte[iLen/2];

		for(int i=0;i<iLen;i+=2){
			audio[i/2] = (byte) ((date[i]>>8)+128);
		}

		return audio;
	}
	/**
	 * Keeps only the low byte of each sample, giving one byte per sample.
	 */
	byte[] changeShortToLowByte(short[] date,int iLen){
		byte[] audio = new byte[iLen];
		for (int i = 0; i < iLen; i++) {
			 audio[i] = (byte)(date[i]&0xff);
		}
		
		return audio;
	}
	
	/**
	 * Writes each sample low byte first, so 0x1234 becomes 0x34, 0x12 and the output is twice
	 * iLen.
	 */
	byte[] changeShortToByte(short[] data,int iLen)
	{
		byte[] audio = new byte[iLen*2];
		for (int i = 0; i < iLen; i++) {
			audio[i*2] = (byte)(data[i]&0xff);
			audio[i*2+1] = (byte)(data[i]>>8&0xff);
		}
		return audio;
	}
	
	/**
	 * Runs on the capture thread started by startAudioRecorder and needs initAudioRecorder first.
	 * If no recorder exists or startRecording throws IllegalStateException, it returns without
	 * setting m_bAudioRecording. Otherwise it loops until that flag is cleared, then stops and
	 * releases the recorder under the lock.
	 */
	void startRealAudioRecorder() 
	{
		try
		{
			m_AudioRecordLock.lock();
			if(m_AudioRecord == null)
			{
				m_AudioRecordLock.unlock();
				return;
			}
			m_AudioRecord.startRecording();

			m_AudioRecordLock.unlock();
		}
		catch(IllegalStateException e)
		{
			m_AudioRecordLock.unlock();
			return;
		}
		m_bAudioRecording = true;
		tempByte = new byte[MAX_VOICE_SIZE];
		// Sized from m_iBufferSize, which initAudioRecorder sets, although each read below uses
		// only its first 320 entries.
		short[] buffer = new short[m_iBufferSize];
		while (true) 
		{
			if(!m_bAudioRecording)
			{
				m_AudioRecordLock.lock();
				
				if(m_AudioRecord != null)
				{
					try
					{
						m_AudioRecord.stop();
						m_AudioRecord.release();
					}
					catch(IllegalStateException e)
					{
						
					}
					
					m_AudioRecord = null;
					buffer = null;
				}
				m_AudioRecordLock.unlock();
				break;
			}
			
			byte[] tmp;
			int bufferReadResult = 0;
			
			// Type 7 sends the 640 bytes read exactly as read; a read of 0 is still passed to
			// sendTalkData with length 0.
			if(m_iServerType == 7) //不需要进行语音格式转换
			{
				m_AudioRecordLock.lock();
				if(m_AudioRecord != null)
				{
					bufferReadResult = m_AudioRecord.read(tempByte, 0, 640);
				}
				m_AudioRecordLock.unlock();
				if(bufferReadResult >= 0)
				{
					sendTalkData(tempByte, bufferReadResult);
				}
				else
				{
					m_bAudioRecording = false;
				}
			}
			else
			{
				m_AudioRecordLock.lock();
				if(m_AudioRecord != null)
				{
					// Other types read 320 shorts per pass; a negative read result ends recording
					// and the recorder is released on the next pass.
					bufferReadResult = m_AudioRecord.read(buffer, 0, 320);
				}
				m_AudioRecordLock.unlock();
				if(bufferReadResult >= 0)
				{
					// Type 5 gets one unsigned byte per two samples, so 320 samples become 160
					// bytes; other types get 640 little-endian bytes.
					if(m_iServerType == 5)
						tmp = changeShortToUntoByte(buffer, bufferReadResult);
					else
						tmp = changeShortToByte(buffer, bufferReadResult);
					sendTalkData(tmp, tmp.length);
				}
				else
				{
					m_bAudioRecording = false;
				}
			}
		}
	}

	void startAudioRecorder() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				startRealAudioRecorder();
			}
		}, "Audio Capture Thread");
		thread.start();
	}

	/**
	 * Only clears the flag: the capture thread finishes its current read and releases the recorder
	 * on its next pass.
	 */
	void exitAudioRecorder() {
		m_bAudioRecording = false;
	}

	public void setChannel(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream)
	{
		
	}
	
	public void setChannel1(int ch, boolean bFirstTime, boolean bStopChannel, boolean bMainStream)
	{
		
	}

	public void sendAudioCommand(int iCurChannel, boolean bOpenAudio,boolean m_bMainStreamCode)
	{
		
	}
	public void sendPtzCommand(int iCommandType, int channel, int command,int speed)
	{
		return;
	}
	
	public void sendTalkCommand(boolean bFirst)
	{
		
	}
	
	public boolean requestIFrame(int iCurrentChannel)
	{
		return false;
	}
	
	public void SendHeadFlag(){}
	public void requestData(int cmdtype,byte[] data)
	{
		return;
	}
	
	public void requestSearchData(byte[] data)
	{
		return;
	}
	
	public void requestRemoteLiveData(int cmdType,byte[]data)
	{
		return;
	}
	public void requestRemoteLiveData(int cmdType,byte[]data,int iChannel)
	{
		return;
	}
	public void requestRemoteLiveSpeed(int cmdtype,byte[] data)
	{
		
	}
	public void replyRemoteLiveData(byte[] data)
	{
		return;
	}
	public void SendGetLastStreamError()
	{
		return;
	}
	public void RequestNetworkItem()
	{
		return;
	}
	
	public void RequestUsersItem()
	{
		  return;
	}
	
	/**
	 * Only queues while the queue exists, receiving is enabled, and either the decode thread is
	 * running or playback view is on. Above MAX_DROP_COUNT, key frames are still queued and clear
	 * their channel's drop mark, while non-key frames are queued only in playback view and
	 * otherwise mark the channel. Below the limit, marked channels keep dropping non-key frames
	 * until a key frame arrives. Example: with 41 queued frames a live non-key frame on channel 3
	 * adds "3", and channel 3 then drops non-key frames even after the queue drains, until its
	 * next key frame.
	 */
	void addFrame(int iChannel,byte[] iSourceBuffer, int iSourceLength,long lTime,boolean bkeyFrame,int iVideoWidth,int iVideoHeight,
			long lRelativeTime, ServerBase mServerClient,int iFrameIndex,int iStreamID)
	{
		if(m_FrameList != null && m_bNotReceviceFrame == false && (m_FramePlaying || GlobalUnit.m_bPlaybackView == true))
		{
			m_iFrameLock.lock();
			int iFrameSize=0;
			if( m_FrameList != null)
				iFrameSize = m_FrameList.size();
			m_iFrameLock.unlock();
			if(iFrameSize > MAX_DROP_COUNT){
				if(bkeyFrame){
					Frame tmpFrame = new Frame();
					tmpFrame.setInit(iChannel, iSourceBuffer, iSourceLength,
							lTime, bkeyFrame, iVideoWidth, iVideoHeight, lRelativeTime,mServerClient,iFrameIndex,iStreamID);
					m_iFrameLock.lock();
					m_FrameList.add(tmpFrame);
					m_iFrameLock.unlock();
					if(arrayListExit(Integer.toString(iChannel),iThrowFrameList)){
						iThrowFrameList.remove(Integer.toString(iChannel));
					}
				}
				else
				{
					if(GlobalUnit.m_bPlaybackView == true) //回放模式不丢帧
					{
						Frame tmpFrame = new Frame();
						tmpFrame.setInit(iChannel, iSourceBuffer, iSourceLength,
								lTime, bkeyFrame, iVideoWidth, iVideoHeight, lRelativeTime,mServerClient,iFrameIndex,iStreamID);
						m_iFrameLock.lock();
						m_FrameList.add(tmpFrame);
						m_iFrameLock.unlock();
					}
					else
					if(!arrayListExit(Integer.toString(iChannel),iThrowFrameList)){
						iThrowFrameList.add(Integer.toString(iChannel));
					}
				}
			}
			else{
				// Nothing is being dropped when the mark list is empty, so every frame is queued.
				if(iThrowFrameList.size() != 0){
					if(bkeyFrame){
						Frame tmpFrame = new Frame();
						tmpFrame.setInit(iChannel, iSourceBuffer, iSourceLength,
								lTime, bkeyFrame, iVideoWidth, iVideoHeight, lRelativeTime,mServerClient,iFrameIndex,iStreamID);
						m_iFrameLock.lock();
						m_FrameList.add(tmpFrame);
						m_iFrameLock.unlock();
						if(arrayListExit(Integer.toString(iChannel),iThrowFrameList)){
							iThrowFrameList.remove(Integer.toString(iChannel));
						}
					}
					else{
						if(!arrayListExit(Integer.toString(iChannel),iThrowFrameList)){
							Frame tmpFrame = new Frame();
							tmpFrame.setInit(iChannel, iSourceBuffer, iSourceLength,
									lTime, bkeyFrame, iVideoWidth, iVideoHeight, lRelativeTime,mServerClient,iFrameIndex,iStreamID);
							m_iFrameLock.lock();
							m_FrameList.add(tmpFrame);	
							m_iFrameLock.unlock();
						}else{
							if(GlobalUnit.m_bPlaybackView == true) //回放模式不丢帧
							{
								Frame tmpFrame = new Frame();
								tmpFrame.setInit(iChannel, iSourceBuffer, iSourceLength,
										lTime, bkeyFrame, iVideoWidth, iVideoHeight, lRelativeTime,mServerClient,iFrameIndex,iStreamID);
								m_iFrameLock.lock();
								m_FrameList.add(tmpFrame);
								m_iFrameLock.unlock();
							}
						}
					}
				}else{
					Frame tmpFrame = new Frame();
					tmpFrame.setInit(iChannel, iSourceBuffer, iSourceLength,
							lTime, bkeyFrame, iVideoWidth, iVideoHeight, lRelativeTime,mServerClient,iFrameIndex,iStreamID);
					m_iFrameLock.lock();
					m_FrameList.add(tmpFrame);
					m_iFrameLock.unlock();
				}
			}
		}
	}
	
	/**
	 * Only clears the flag; the decode thread leaves its loop on its next check, and addFrame
	 * stops queuing unless playback view is on.
	 */
	public void stopFrameThread()
	{
		System.out.println("stopFrameThread ServerAddress = "+m_strServerAddress);
		m_FramePlaying = false;
	}
	
	/**
	 * true makes addFrame ignore frames.
	 */
	public void StopReceiveFrame(boolean bReceive)
	{
		m_bNotReceviceFrame = bReceive;
	}
	
	/**
	 * Queue length above which live non-key frames start to be dropped.
	 */
	public int MAX_DROP_COUNT = 40;
	private ReentrantLock m_iFrameLock = new ReentrantLock();
	long lPreviousTime = 0;
	/**
	 * Each call starts another Decode Thread, and all running ones take from the same list while
	 * m_FramePlaying is true.
	 */
	void startFrameThread()
	{
		System.out.println("startFrameThread ServerAddress = "+m_strServerAddress);
		m_FramePlaying = true;
		// In playback view the queue, the drop marks and the receive-stop flag are kept, so frames
		// queued before the restart are still delivered.
		if(GlobalUnit.m_bPlaybackView == false) //回放模式下不清空帧缓存
		{
			this.m_bNotReceviceFrame = false;
			iThrowFrameList.clear();
			m_FrameList.clear();
		}
		
		Thread m_FrameThread = new Thread( "Decode Thread"){
			  public void run() 
		      {   
				  while(m_FramePlaying)
				  {
					  try
					  {

						  
						  if(m_FrameList != null)
						  {
							  m_iFrameLock.lock();

							  int iFrameCount = m_FrameList.size();
							  // Sleeps 5 ms on an empty queue so the loop does not spin, releasing
							  // the lock first so addFrame can keep queuing.
							  if(iFrameCount <= 0)
							  {
								  m_iFrameLock.unlock();
								  Thread.sleep(5);

								  continue;
							  }
							  // The head frame is removed under the lock but delivered after
							  // unlocking, so a slow onVideoData does not block addFrame; frames
							  // taken while m_Notify is null are discarded.
							  Frame tmp = m_FrameList.get(0);
							  m_FrameList.remove(0);
							  m_iFrameLock.unlock();
							  if(tmp != null && m_Notify != null)
							  {
								  
								  m_Notify.onVideoData(tmp.m_iChannel, tmp.m_iSourceBuffer, tmp.m_iSourceLength,
										  tmp.m_lTime, tmp.m_bkeyFrame,tmp.m_iVideoWidth,tmp.m_iVideoHeight,
										  tmp.m_lRelativeTime,tmp.m_ServerClient,tmp.m_iFrameIndex,tmp.m_iStreamID);
							  }
						  }
					  }
					  catch(Exception ee)
					  {
						  // Any exception is logged and the loop goes on with the next frame.
						  System.out.println("Decode Thread Error " + ee.toString());
					  }
				  
				  }
		      }
		};

		m_FrameThread.start();
	}
	
	/**
	 * Despite the name, this keeps only the given channel's frames and removes all others.
	 */
	public void clearFrame(int iChannel)
	{
        if(m_FrameList != null && m_FrameList.size() > 0)
        {
        	m_iFrameLock.lock();
        	Iterator<Frame> iterator = m_FrameList.iterator();
        	while(iterator.hasNext())
        	{
        		if(iterator.next().m_iChannel != iChannel)
        		{
        			iterator.remove();
        		}
        	}
        	m_iFrameLock.unlock();
        }
	}
	
	/**
	 * Also empties the drop-mark list, so no channel keeps waiting for a key frame.
	 */
	public void clearFrame()
	{
		if(m_FrameList != null)
		{
			m_iFrameLock.lock();
			m_FrameList.clear();
			m_iFrameLock.unlock();
		}
		if(iThrowFrameList != null)
			iThrowFrameList.clear();
	}
	/**
	 * 判断一个ArrayList是否存在同样的自符串
	 * @param strSrc  要查找的字符串
	 * @param m_Array  要查找的ArrayList
	 */
	boolean arrayListExit(String strSrc,ArrayList<String> m_Array)
	{
		boolean bExit = false;
		for(int i=0;i<m_Array.size();i++){
			if(strSrc.equals(m_Array.get(i))){
				bExit = true;
				break;
			}
		}
		return bExit;
	}
	public void setInterface(ServerInterface iNotify)
	{
		m_Notify = iNotify;
	}
	public ServerInterface getInterface()
	{
		return m_Notify;
	}

	/**
	 * 
	 * 请求进入配置模式
	 */
	public void RequestEnterConfigure()
	{
		
	}
	
	/**
	 * 请求离开配置模式
	 * 
	 */
	public void RequestLeaveConfigure()
	{
		
	}
	/**
	 * 保存配置参数
	 * 
	 */
	public void RequestSaveConfigureItemParams(byte[] dataBuffer, int dataLen)
	{
		
	}
	public void RequestSaveConfigureItemParams(int iCmdType,String strMessage, String strSubMessage)
	{
		
	}
	/**
	 * 获取配置参数
	 * 
	 */
	public void RequestConfigureItemParams(ArrayList<Integer> confgureItemArray, boolean bAppend)
	{
		
	}
	public void RequestConfigureItemParams(int iCmdType,String strMessage, String strSubMessage)
	{
		
	}
	/**
	 * 
	 * 客户端，服务器端相关编码设置的对比
	 * 
	 */
	public void RequestServerEncodeCheck(int ichannel, ArrayList<CHECK_ENC_INFO> ItemArray)
	{
		
		return ;
	}
	
	public void RequestChannelVideoEncodeInfo(int ichannel) {

		return ;
	}
	public void RequestModifyChannelVideoEncodeInfo(long ichannel, byte[] pdata) {

		return ;
	}
	
	/**
	 * 向服务器请求PTZ数据
	 */
	public void RequestPtz(int iChannel,int iCommand,int iPointIndex,int iSpeed)
	{
		return ;
	}
	
	public void CheckEmail(byte[] pDataBuffer, int iDataLen)
	{
		
		return ;
	}
	
	/**
	 * 
	 * 请求预览PTZ模式
	 */
	public void RequestPTZPreview( byte[] pDataBuffer, int iDataLen)
	{
		return ;
	}
	
	public void setNeedRequestPtz(boolean bNeed)
	{
		m_bNeedRequestPtz = bNeed;
	}
	
	public boolean getNeedRequestPtz()
	{
		return m_bNeedRequestPtz;
	}
	
	public void RequestControl(int iChannel,int iCmdType, byte[] data, int iDataLen)
	{
		return ;
	}
	
	/**
	 * Builds 2 × m_iTotalChannelCount item IDs, first 63488 + i for each channel, then 63552 + i;
	 * with 4 channels that is 63488 to 63491 followed by 63552 to 63555, sent with bAppend false.
	 */
	public void RequestPTZPresetAndCruise()
	{
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		for(int i=0; i<m_iTotalChannelCount; i++)
		{
			pConfigureList.add(63488+i);
		}
		
		for(int i=0; i<m_iTotalChannelCount; i++)
		{
			pConfigureList.add(63552+i);
		}
		
		RequestConfigureItemParams(pConfigureList, false);
	}	
	
	
	/**
	 * The reply is a block head, ItemNum item heads, then the item payloads back to back in the
	 * same order. The header length is computed in long so that a large ItemNum cannot overflow;
	 * for example with ItemNum 3 the data must hold at least the block head plus three item heads,
	 * or nothing is parsed.
	 */
	public void Server_QueryConfigureParams(byte[] data, int iDataLen) {
		NCFG_ITEM_HEAD pItemHead;
		if(data == null || iDataLen <= 0)
			return;
		int iPosition = 0;
		if(iDataLen > data.length || iDataLen < NCFG_BLOCK_HEAD.GetSize())
			return;
		NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(data, iPosition);
		if(pBlockHead.ItemNum <= 0)
			return;
		long lHeadLen = (long)NCFG_BLOCK_HEAD.GetSize() + (long)pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize();
		if(lHeadLen > iDataLen)
			return;
		// Cleared only after the header checks pass, so a rejected reply leaves the previous lists
		// in place.
		m_PtzPointArray.clear();
		m_PtzCruiseArray.clear();
		iPosition += NCFG_BLOCK_HEAD.GetSize();
		byte[] pRealData = new byte[iDataLen-iPosition-pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize()];
		
		// pRealData is sized for everything after the block head and all item heads, and is filled
		// starting at that offset.
		ServerTool.le_byteArray2Array(data,pRealData, pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize()+iPosition);
		int iRemainLen = pRealData.length;
		for(int i=0; i<pBlockHead.ItemNum; i++)
		{
			pItemHead = CombinedData.parseNcfgItemHead(data, iPosition);
			// Parsing stops at the first item whose length is negative or larger than the payload
			// still left; items already handled stay in the lists.
			if(pItemHead.len < 0 || pItemHead.len > iRemainLen)
				break;
			// OnConfigureCommand reads each item from index 0 of pRealData, so after each item
			// pRealData goes to le_byteArray2Array with that item's length before the next one is
			// read.
			OnConfigureCommand(pItemHead.itemID,pRealData,pItemHead.len,pItemHead.num);
			ServerTool.le_byteArray2Array(pRealData,pRealData,pItemHead.len);
			iRemainLen -= pItemHead.len;
			iPosition += NCFG_ITEM_HEAD.GetSize();
		}
		// Set even when the loop stopped early on a bad item length.
		m_bNeedRequestPtz = false;
	}
	private void OnConfigureCommand(short iConfigureItem,byte[] pData,int iLength,int iItemNum)
	{
		int iCount = 0;
		// 配置项ID以short保存，63488和63552按short比较
		if(iConfigureItem >= (short)63488 && iConfigureItem < (short)(63488+m_iTotalChannelCount))
		{
			// Preset count comes from the byte length, and leftover bytes that do not fill a whole
			// PTZ_PRESET are ignored.
			iCount = iLength/PTZ_PRESET.GetSize();
			for(int i=0; i<iCount; i++)
			{
				PresetAtom pAtom = new PresetAtom();
				PTZ_PRESET presetInfo = CombinedData.parsePtzPreset(pData,PTZ_PRESET.GetSize()*i);
				// (short)63488 is -2048, so adding 2048 gives the channel as a 0-based offset: ID
				// 63490 is stored as 2.
				pAtom.m_iPresetInChannel = iConfigureItem + 2048;
				pAtom.m_bPresetEnable = presetInfo.enable;
				pAtom.m_iPresetIndex = presetInfo.index;
				try {
					// Name bytes are decoded as UTF-8 and trimmed; if decoding throws, the name
					// keeps the value it had after PresetAtom was constructed.
					pAtom.m_strPresetName = new String(presetInfo.name,"UTF-8").trim();
				} catch (UnsupportedEncodingException e) {				
				}
				m_PtzPointArray.add(pAtom);
			}
		}
		else if(iConfigureItem >= (short)63552 && iConfigureItem < (short)(63552+m_iTotalChannelCount))
		{
			// Cruise count comes from the item head's num rather than the length, and each head is
			// checked against the full pData length before it is parsed.
			iCount = iItemNum;
			for(int i=0; i<iCount; i++)
			{
				if((long)NCFG_INFO_CRUISE_HEAD.GetSize()*(i+1) > pData.length)
					break;
				CruiseAtom pAtom = new CruiseAtom();
				NCFG_INFO_CRUISE_HEAD cruiseHead = CombinedData.parseNcfgInfoCruiseHead(pData,NCFG_INFO_CRUISE_HEAD.GetSize()*i);
				// (short)63552 is -1984, so adding 1984 gives the 0-based channel offset, as with
				// presets.
				pAtom.m_iCruiseInChannel = iConfigureItem + 1984;
				pAtom.m_iCruiseIndex = cruiseHead.index;
				pAtom.m_iPrsetsNumInCrusie = cruiseHead.cruisepointnum;
				try {
					pAtom.m_strCrusieName = new String(cruiseHead.name,"UTF-8").trim();
				} catch (UnsupportedEncodingException e) {
				}
				
				for(int j=0; j<cruiseHead.cruisepointnum; j++)
				{
					// Point offsets start at the head's offset within pData; a negative or
					// out-of-range offset stops that cruise's points, yet the cruise is still
					// added, and m_iPrsetsNumInCrusie keeps the declared count.
					if(cruiseHead.offset < 0 || (long)cruiseHead.offset + (long)PTZ_CURISE_POINT.GetSize()*(j+1) > pData.length)
						break;
					PresetAtom pPresetAtom = new PresetAtom();
					PTZ_CURISE_POINT ptzPoint = CombinedData.parsePtzCurisePoint(pData, cruiseHead.offset+PTZ_CURISE_POINT.GetSize()*j);
					pPresetAtom.m_iWellSpeed = ptzPoint.dwellSpeed;
					pPresetAtom.m_iWellTime = ptzPoint.dwellTime;
					pPresetAtom.m_iPresetIndex = ptzPoint.preset;
					pAtom.m_PresetArray.add(pPresetAtom);
				}
				m_PtzCruiseArray.add(pAtom);
			}
		}else if(iConfigureItem == 3646){
		    // A new list replaces the old one on every reply, and only the first entry for each
		    // dwStreamIndex is kept, e.g. streams 0, 1, 0 give two entries. An IOException stops
		    // parsing but keeps the entries read so far.
		    iCount = iLength / IPC_NCFG_INFO_SUPPORT_FRAME_RATE.GetStructSize();
		    m_iIpcFrameRate = new ArrayList<IPC_NCFG_INFO_SUPPORT_FRAME_RATE>();
            for(int i=0; i<iCount; i++)
            {
                try {
                	boolean bExist = false;
                    IPC_NCFG_INFO_SUPPORT_FRAME_RATE iIpcFrameRate = IPC_NCFG_INFO_SUPPORT_FRAME_RATE.deserialize(pData,IPC_NCFG_INFO_SUPPORT_FRAME_RATE.GetStructSize()*i);
                    for(int j=0; j<m_iIpcFrameRate.size(); j++)
                    {
                    	if(m_iIpcFrameRate.get(j).dwStreamIndex == iIpcFrameRate.dwStreamIndex)
                		{
                    		bExist = true;
                		}
                    }
                    if(!bExist)
                    	m_iIpcFrameRate.add(iIpcFrameRate);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
	}
	
	public int getPresetCount(int iChannel)
	{
		return 0;
	}
	public int getCruiseCount(int iChannel)
	{
		return 0;
	}
	public int getServerType()
	{
		return m_iServerType;
	}
	public void setServerType(int servertype)
	{
		m_iServerType = servertype;
	}
	public void SetServerAddress(String strAddress)
	{
		m_strServerAddress = strAddress;
	}
	
	/**
	 * s must be non-null, because it also receives a back-reference to this object through
	 * SetServerBase.
	 */
	public void SetSocket(SocketEngine s)
	{
		m_SocketEngine = s;
		m_SocketEngine.SetServerBase(this);
	}
	
	public void setLocalVideoCount(int iVideoCount)
	{
		m_iLocalVideoCount = iVideoCount;
	}
	
	public int getLocalVideoCount()
	{
		return m_iLocalVideoCount;
	}
	
    /**
     * Rebuilt by Server_QueryConfigureParams whenever a reply passes its header checks;
     * getPresetCount and getCruiseCount here return 0 whatever these lists hold.
     */
    ArrayList<PresetAtom> m_PtzPointArray = new ArrayList<PresetAtom>();
    ArrayList<CruiseAtom> m_PtzCruiseArray = new ArrayList<CruiseAtom>();
    
    public void SetHardware(int iChannel,boolean iSetup)
    {
    	
    }
    
    public HardwareManager iHardwareDevice = null;
	/**
	 * This is the array the main socket writes into; it is null after CloseAllResource.
	 */
	public byte[] getDataBuf()
	{
		return m_Databuf3;
	}
	/**
	 * Offset where the main socket's next bytes belong, which is the write index that onReceive
	 * advances.
	 */
	public int getBufOffset()
	{
		return m_DataBufferWriteIndex;
	}
	public void RequestChannelEncInfo(int iMainStream)
	{
		return;
	}
	public int GetChannelIndex(GUID iGuid)
	{
		return 0;
	}
	public GUID GetChannelGUID(int iChannel)
	{
		return null;
	}
	public ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> GetChnEncodeList(int iChannel)
	{
		return null;
	}
	public CHN_VIDEO_ENCODE_INFO_DETAIL GetChnCurrentEncode(int iChannel)
	{
		return null;
	}
	
	public void SendManaulAlarmCommand(int iCmdType,long iChannel){return;}
}
