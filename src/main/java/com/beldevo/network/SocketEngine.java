/*
 * Keeps one TCP connection to a server and feeds what it reads to a ServerBase. openConnection
 * parses and stores the address, connects, opens the streams and starts a thread running
 * backgroundThreadProcessing. That loop passes each chunk to onReceive and reports
 * onSocketDisconnect on end of stream or error. CreateUrgentData adds a timer that probes the
 * stored address every 10 seconds with a separate socket, and closeSocketConnection stops the
 * loop, drops the ServerBase, closes the socket and streams, and cancels the timer.
 */
package com.beldevo.network;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class SocketEngine {

	private ServerBase  m_Camera=null;  
	private Socket m_Socket=null;//Chat Socket
	private InputStream m_Reader=null;//Chat Reader
	private DataOutputStream m_DataOut = null;//Chat Writer
	private Thread thread=null;//Thread Chat Read

	/**
	 * Loop flag for the reader thread; volatile so a clear made on another thread is seen.
	 */
	volatile boolean isSocketRunning = false; 
	int m_iPlayerIndex = -1;
	private Timer m_CheckTimer = null;//检查SOCKET
	private TimerTask m_CheckTask = null;

	final int MAX_UDP_SIZEX= 10000;
	byte[] m_Databuf3 = new byte[100000];
	byte[] m_Databuf1 = new byte[MAX_UDP_SIZEX];
	/**
	 * Each of these is 10000 * TASKSTATE_TYPE_DATA (5) = 50000 bytes.
	 */
	byte[] m_OneFrameDate = new byte[MAX_UDP_SIZEX* TASKSTATE_TYPE.TASKSTATE_TYPE_DATA];
	byte[] m_AudioDate = new byte[MAX_UDP_SIZEX* TASKSTATE_TYPE.TASKSTATE_TYPE_DATA];
	@SuppressWarnings("unused")
	int m_DataBufferReadIndex = 0;
	@SuppressWarnings("unused")
	int m_DataBufferWriteIndex = 0;

	public Runnable doBackgroundThreadProcessing = new Runnable() {
		public void run() {
			backgroundThreadProcessing();
		}
	};
	
	SocketEngine(ServerBase pcamera, NatTraveral iNatTraveral)
	{
		m_Camera = pcamera;
		// This reference is what the read loop passes to onReceive as the source engine.
		m_SoketEngine=this;
		byteReceive = new byte[51024];
	}
	
	public int openConnect(String pDeviceNO, String pIP, int iDirectType) {
		return 0;
	}	
	 
	public void SetServerBase(ServerBase pcamera) {  
		m_Camera = pcamera;
	}
	
	public void CreateUrgentData()
	{//定时检查Socket是否连接
		m_CheckTimer = new Timer("UrgentData");
		m_CheckTask = new TimerTask() {
				public void run() {
					CheckSocketClient();
				}
			};
		// First probe after 1 s, then every 10 s, on the timer's own thread.
		m_CheckTimer.schedule(m_CheckTask, 1000, 10000);//间隔10秒检查一下
	}
	
	/**
	 * Handshake with StopSocketRunning: set there, cleared by the read loop after it exits.
	 */
	volatile boolean m_bStopSocket = false;
		
    public void closeSocketConnection()
    {
    	// Ends the read loop first, then clears m_Camera so that errors from the closing socket
    	// are no longer reported to it.
    	StopSocketRunning();   
    	if(m_Camera != null)
    	{
    		m_Camera = null; 
    	}
    	if(m_Socket != null) {
          	try {     	
        		m_Socket.shutdownInput();   
        		m_Socket.shutdownOutput();   
	    		if(m_Socket!=null) m_Socket.close();  
	    		if(m_Reader!=null) m_Reader.close(); 
	    		if(m_DataOut != null) m_DataOut.close(); 	
            }catch (IOException e) { 
            }
            finally
            {     	
            	if(m_Reader!=null) m_Reader=null;
            	if(m_DataOut != null) m_DataOut = null;	
            }
   	 	}	
        StopUrgentData();
        System.gc();
    }
    
    /**
     * Probes by opening and closing a fresh socket to the stored address and port with a 5 s
     * timeout, leaving m_Socket untouched. On failure it calls both onSocketDisconnect overloads
     * and returns false.
     */
    public boolean CheckSocketClient()
    {
        try {
        	Socket server = new Socket();
            InetSocketAddress address = new InetSocketAddress(
            		m_strServerAddress, m_iServerPort);
            server.connect(address, 5000);
            server.close();
            return true;  
        } catch (UnknownHostException e) {
        	if (m_Camera != null) { 
              	m_Camera.onSocketDisconnect(1); 
        		m_Camera.onSocketDisconnect();
        	}
        } catch (IOException e) {  
        	if (m_Camera != null) { 
              	m_Camera.onSocketDisconnect(1); 
        		m_Camera.onSocketDisconnect();
        	}  
        } 	
        return false;
    }
    
    private void StopUrgentData()
    {
		if (m_CheckTimer != null) {
			m_CheckTimer.cancel();
			m_CheckTimer = null;
		}
		if (m_CheckTask != null) {
			m_CheckTask.cancel();
			m_CheckTask = null;
		}    	
    }
   
    public void setPlayerIndex(int iIndex)
    {
    	m_iPlayerIndex = iIndex;
    }
    
    public int  getPlayerIndex()
    {
    	return m_iPlayerIndex;
    }
    
    public void backgroundThreadProcessing() 
	{
    	if (m_Camera != null) 
    	{
    		isSocketRunning = true;
    		// The camera's own connection reads straight into the camera's buffer; any other one (a
    		// data connection of its own) into byteReceive, which onReceive copies into its buffer.
    		byte[] dataBuf = m_Camera.m_SocketEngine == this ? m_Camera.getDataBuf() : byteReceive;
	  	 
    		while( isSocketRunning) 
    		{  
    			try {
    				if(m_Camera == null) continue; 			
	   	         	// Example: a 1000-byte camera buffer at offset 200 reads up to 800 bytes
	   	         	// starting at index 200; byteReceive is always filled from index 0.
	   	         	int bufOffSet = dataBuf == byteReceive ? 0 : m_Camera.getBufOffset();
	   	         	int byteCount = dataBuf.length - bufOffSet;
	   	         	int  iReadLength = m_Reader.read(dataBuf, bufOffSet, byteCount);//接收远程命令     
	   	         	// -1 means the peer closed the stream: the ServerBase is told and the loop
	   	         	// ends.
	   	         	if(iReadLength == -1)
		       		{  
	   	         		System.out.println("Read error m_Camera = " + m_Camera); 
	   	         		if (m_Camera != null) m_Camera.onSocketDisconnect();    
	   	         		Thread.sleep(10);  
		       			break;
		       		}
	   	         	else
	   	         	{
	   	         		if (m_Camera != null)  { 
	   	         			m_Camera.onReceive(m_SoketEngine, byteReceive, iReadLength);
	   	         		}
	   	         	}
    			}
    			catch (IOException e) {  
    				// Any IOException or other exception also reports a disconnect and ends the
    				// loop; an InterruptedException is ignored and the loop goes on.
    				if (m_Camera != null) m_Camera.onSocketDisconnect();
    				break;
    			}catch (InterruptedException e) {
    			}
	           	catch (Exception e) { 
	           		System.out.println("backgroundThreadProcessing------------"+e.toString());  
	           		if (m_Camera != null) m_Camera.onSocketDisconnect();
	           		break;
	           	} 
    		} 
    		// Clearing m_bStopSocket releases StopSocketRunning's wait.
    		byteReceive = null;
    		m_bStopSocket = false;
    		
	   	 }
    	
    } 
       
    /**
     * Clears the loop flag, then polls every 1 ms for the loop to clear m_bStopSocket, giving up
     * after 301 checks. If no loop ran, only the give-up ends the wait.
     */
    void StopSocketRunning()
    {
    	isSocketRunning = false; 
    	m_bStopSocket = true;
    	int iCount = 0;
    	while(m_bStopSocket)
    	{
    		try
    		{Thread.sleep(1);}catch(InterruptedException e1){}
    		iCount++;
    		if(iCount > 300)
    			break;
    	}//wait the socket close
	}
    
    boolean m_bConnected = true;
	/**
	 * Returns false on any exception, including when no connection has created m_DataOut yet.
	 */
	boolean sendMessage(String strMessage)
	{
		boolean bResult = false;
		
		try {
			m_DataOut.write(strMessage.getBytes("ISO-8859-1"));//指定编码模式
			m_DataOut.flush();
			bResult = true;
		} catch (Exception e) {
		}
		return bResult;
	}
	
	boolean sendMessage( byte[] data, int iDataLen)
	{
		boolean bResult = false;
		
		try {
			// Writes the first iDataLen bytes of data, with the same failure handling.
			m_DataOut.write(data, 0, iDataLen);
			m_DataOut.flush();
			bResult = true;
		} catch (Exception e) {
		}
		return bResult;
	}
	
	public void SetLoginItem(Login login)
	{
		
	}
	
	String m_strServerAddress = "";
	int m_iServerPort = 0;
	private SocketEngine m_SoketEngine; 
	/**
	 * Holds this object's lock for the whole setup; returns true once connected and reading, false
	 * on an IOException.
	 */
	boolean openConnection(String strServerAddress, String strPort)
	{
		boolean bResult = false;

		synchronized(this) {
			try {
				int iIndex = strServerAddress.indexOf(":");
				if(iIndex != -1)
				{
					m_strServerAddress = strServerAddress.substring(0, iIndex);
					String strPortTemp = strServerAddress.substring(iIndex + ":".length());
					m_iServerPort = Integer.parseInt(strPortTemp);
				}
				else
				{
					m_strServerAddress = strServerAddress;
					m_iServerPort = 80;
				}

				m_Socket=new Socket();
			   	// The live connection uses strPort, while the port parsed above is kept for
			   	// CheckSocketClient.
			   	SocketAddress socketAddress = new InetSocketAddress(m_strServerAddress,Integer.parseInt(strPort));	

				if(m_Socket==null) return bResult;
					else m_Socket.setTcpNoDelay(true);
					m_Socket.connect(socketAddress, 20*1000);
				try{  m_Reader = m_Socket.getInputStream();//转向读取对象                 
					}catch(NullPointerException e)
			       { 
						return bResult;
					}
					m_DataOut = new DataOutputStream(m_Socket.getOutputStream());//转向写数据对象 
					// The read loop sets byteReceive to null when it ends, so a reconnect
					// allocates it again.
					if (byteReceive == null) byteReceive = new byte[51024];
					// Started last because the loop reads from m_Reader straight away.
					thread = new Thread(null, doBackgroundThreadProcessing, "SocketThread");
					thread.start(); 
					return true;
			 
			}catch (IOException e) { 
				return bResult;
			}			
		}		
	}	
	private byte[]               byteReceive; 
}
