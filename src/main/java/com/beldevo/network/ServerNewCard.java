/*
 * Runs one device session over a command connection and one data connection per channel, cutting
 * length-prefixed packets out of ring buffers. Each packet starts with a NewCard_PackDataHeader of
 * PACKHEADSIZE bytes whose len field gives the payload size. onReceiveCmdPackage and
 * onReceiveDataPackage check that a whole packet is buffered, then pass it to OnCommand or
 * OnDataCommand, which dispatch on the header's cmd. Once the first 64 bytes arrive, a socket-id
 * packet and the credentials are sent, and the 0x30 reply builds a DeviceItem and sizes
 * m_iHardware. Live video is requested per channel through a SocketEngine kept in m_SokectList
 * under its 0-based player index.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;
import com.beldevo.server.ServerTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ServerNewCard extends ServerBase{
	/**
	 * Header size in bytes, read once in the constructor; every payload offset here is the read
	 * position plus this value.
	 */
	int PACKHEADSIZE = 0;
	/**
	 * Used for the ntohl and int2bytes calls when outgoing packets are built.
	 */
	MyUtil m_util = new MyUtil();
	private String m_strUserName = "";
	private String m_strPassword = "";
	/**
	 * Copied into the DeviceItem built from the login reply.
	 */
	private boolean m_bLoginDevice = false;
	private int m_iLastVideoChannel = 0;
	
	/**
	 * One entry per video input, 0 or 1 as SetHardware sets it; it stays null until the 0x30 login
	 * reply arrives, so setChannel, setChannel1 and SetHardware need that reply first.
	 */
	public int[] m_iHardware = null;
	
	/**
	 * Only stores callbacks and credentials; the login is sent later from isConnectOk.
	 */
	public ServerNewCard(ServerInterface iNotify,SocketInterface iLogin,String username,String password,boolean bLoginDevice){
		PACKHEADSIZE = NewCard_PackDataHeader.GetStructSize();
		m_Notify = iNotify;
		m_LoginNotify = iLogin;
		m_strUserName = username;
		m_strPassword = password;
		m_bLoginDevice = bLoginDevice;
	}
		
	@Override
	public void setInterface(ServerInterface iNotify) {
		m_Notify = iNotify;
	}
	
	@Override
	public ServerInterface getInterface() {
		return m_Notify;
	}
	
	/**
	 * Sends the socket-id packet, then the login packet, over the command connection with the
	 * constructor's credentials.
	 */
	public void isConnectOk() {
		authentication(m_strUserName,m_strPassword);		
	}
	
	/**
	 * Works on the command ring buffer m_Databuf3 and handles at most one packet per call. It
	 * returns true when bytes were consumed or a bad length discarded them, and false when more
	 * data is needed. It reads in place when the read index is below the write index, and from a
	 * straightened copy in m_OneFrameDate when the data wraps past the end.
	 */
	public boolean onReceiveCmdPackage(SocketEngine m_SocketData) {
		
		boolean m_Finish = false;
		if (m_DataBufferReadIndex != m_DataBufferWriteIndex) {
			if (m_DataBufferReadIndex < m_DataBufferWriteIndex) {
				// Until iCheckViesion is set, nothing is parsed before at least 64 bytes have
				// arrived.
				if (iCheckViesion || m_DataBufferWriteIndex >= 64) {
					// skip the 64-byte version block once, then log in
					if (!iCheckViesion && m_DataBufferWriteIndex >= 64) {
						m_DataBufferReadIndex += 64;
						iCheckViesion = true;
						isConnectOk();
						m_Finish = true;
						
					} else {
						// More than a header's worth must be buffered before the header is read;
						// the full packet length is checked afterwards.
						if (m_DataBufferWriteIndex - m_DataBufferReadIndex > PACKHEADSIZE) {
							try {
								NewCard_PackDataHeader m_head = NewCard_PackDataHeader.deserialize(m_Databuf3,m_DataBufferReadIndex);

								// A length that could not fit even in an empty ring can never
								// complete, so all buffered bytes are dropped to resynchronise on
								// later data.
								if (m_head.len < 0 || m_head.len > m_Databuf3.length - PACKHEADSIZE) {
									m_DataBufferReadIndex = m_DataBufferWriteIndex;
									return true;
								}
								// Dispatches only once header and payload are both buffered;
								// otherwise the read index stays put and a later call retries with
								// more bytes.
								if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= PACKHEADSIZE + m_head.len) {
									OnCommand(m_SocketData,false);
									m_DataBufferReadIndex += PACKHEADSIZE + m_head.len;
									m_Finish = true;
									
								}
							} catch (IOException e1) {
								e1.printStackTrace();
								m_Finish = true;
								
							}
							
						}
						
					}
				}
			} else {
				
				// In the wrapped case the bytes run from the read index to the end, then from 0 to
				// the write index. Example: length 1000, read 900 and write 100 give iLen 200;
				// bytes 900..999 go to 0..99 and bytes 0..99 go to 100..199 of m_OneFrameDate.
				int iLen = (m_Databuf3.length) + m_DataBufferWriteIndex - m_DataBufferReadIndex;
			
				if (iLen > PACKHEADSIZE) {
					System.arraycopy(m_Databuf3, m_DataBufferReadIndex, m_OneFrameDate, 0, m_Databuf3.length - m_DataBufferReadIndex);
					System.arraycopy(m_Databuf3, 0, m_OneFrameDate, m_Databuf3.length - m_DataBufferReadIndex,
								m_DataBufferWriteIndex);
					try {
						NewCard_PackDataHeader m_head = NewCard_PackDataHeader.deserialize(m_OneFrameDate,0);
						if (m_head.len < 0 || m_head.len > m_Databuf3.length - PACKHEADSIZE) {
							m_DataBufferReadIndex = m_DataBufferWriteIndex;
							return true;
						}
						if ((iLen - PACKHEADSIZE) >= m_head.len) {
							OnCommand(m_SocketData,true);
							// The read index moves past the packet and wraps back. Example: length
							// 1000, read 900 and a 150-byte packet give 1050, which becomes 50.
							m_DataBufferReadIndex += (PACKHEADSIZE + m_head.len);
							if (m_DataBufferReadIndex > m_Databuf3.length) {
								m_DataBufferReadIndex -= m_Databuf3.length;
							}
							m_Finish = true;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return m_Finish;
	}

	/**
	 * Uses the same framing as onReceiveCmdPackage, but on the given data SocketEngine's buffers
	 * and indexes, and dispatches to OnDataCommand. iCheckViesion is a field of this object, so
	 * both receive paths share it rather than each socket having its own.
	 */
	public boolean onReceiveDataPackage(SocketEngine m_SocketData) {
		boolean m_Finish = false;
		if (m_SocketData.m_DataBufferReadIndex != m_SocketData.m_DataBufferWriteIndex) {
			if (m_SocketData.m_DataBufferReadIndex < m_SocketData.m_DataBufferWriteIndex) {
				if (iCheckViesion || m_SocketData.m_DataBufferWriteIndex >= 64) {
					if (!iCheckViesion && m_SocketData.m_DataBufferWriteIndex >= 64) {
						m_SocketData.m_DataBufferReadIndex += 64;
						iCheckViesion = true;
						isConnectOk();
						m_Finish = true;
					} else {
						if (m_SocketData.m_DataBufferWriteIndex - m_SocketData.m_DataBufferReadIndex > PACKHEADSIZE) {
							try {
								
								// A negative read index is only logged, and m_Finish stays false.
								if (m_SocketData.m_DataBufferReadIndex < 0) {
									System.out.println("ServerNewCard.java m_SocketData.m_DataBufferReadIndex<0");
									
								} else {
									NewCard_PackDataHeader m_head = NewCard_PackDataHeader.deserialize(m_SocketData.m_Databuf3,m_SocketData.m_DataBufferReadIndex);
									if (m_head.len < 0 || m_head.len > m_SocketData.m_Databuf3.length - PACKHEADSIZE) {
										m_SocketData.m_DataBufferReadIndex = m_SocketData.m_DataBufferWriteIndex;
										return true;
									}
									if (m_SocketData.m_DataBufferWriteIndex - m_SocketData.m_DataBufferReadIndex >= PACKHEADSIZE+ m_head.len) {
										OnDataCommand(m_SocketData,false);
										m_SocketData.m_DataBufferReadIndex += PACKHEADSIZE + m_head.len;
										m_Finish = true;
									}
								}
							} catch (IOException e1) {
								e1.printStackTrace();
								m_Finish = true;
							}
						}
					}
				}
			} else {
				// Here the wrapped size, both copies and the wrap-around use a fixed ring size of
				// 1024000 instead of the array length.
				int iLen = (1024000) + m_SocketData.m_DataBufferWriteIndex
					- m_SocketData.m_DataBufferReadIndex;
				if (iLen > PACKHEADSIZE) {
					System.arraycopy(m_SocketData.m_Databuf3,m_SocketData.m_DataBufferReadIndex,m_SocketData.m_OneFrameDate,0,1024000- m_SocketData.m_DataBufferReadIndex);
					System.arraycopy(m_SocketData.m_Databuf3, 0,m_SocketData.m_OneFrameDate,1024000	- m_SocketData.m_DataBufferReadIndex,m_SocketData.m_DataBufferWriteIndex);
					try {
						NewCard_PackDataHeader m_head = NewCard_PackDataHeader.deserialize(m_SocketData.m_OneFrameDate,0);
						if (m_head.len < 0 || m_head.len > m_SocketData.m_Databuf3.length - PACKHEADSIZE) {
							m_SocketData.m_DataBufferReadIndex = m_SocketData.m_DataBufferWriteIndex;
							return true;
						}
						if ((iLen - PACKHEADSIZE) >= m_head.len) {
							OnDataCommand(m_SocketData,true);
							m_SocketData.m_DataBufferReadIndex += (PACKHEADSIZE + m_head.len);
							if (m_SocketData.m_DataBufferReadIndex > 1024000) {
								m_SocketData.m_DataBufferReadIndex -= 1024000;
							}
							m_Finish = true;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return m_Finish;
	}

	/**
	 * Reads the header again at the current read position, or from m_OneFrameDate when bLarge is
	 * set, and acts on its cmd. Payloads start PACKHEADSIZE bytes after that point, and the caller
	 * advances the read index only after this returns.
	 */
	void OnCommand(SocketEngine m_SocketData,boolean bLarge) throws java.io.IOException {
		
		NewCard_PackDataHeader m_head;
		try {
			if (!bLarge) {
				m_head = NewCard_PackDataHeader.deserialize(m_Databuf3,m_DataBufferReadIndex);
			} else {
				m_head = NewCard_PackDataHeader.deserialize(m_OneFrameDate,0);
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return;
		}

		System.out.println("---OnCommand---m_head.cmd = " + m_head.cmd);
		
		switch (m_head.cmd) {
		// On an accepted login the device is published, the listener is told code 0, and then the
		// timers start.
		case 0x30:
			doLoginInformation(m_SocketData,bLarge);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 0);
			}
			createMessageTimer();
			createCheckConnectTimer();
			break;
		// On a refused login the code is stored in GlobalUnit, the login listener gets code 1, and
		// the command connection closes.
		case 0x3a:			
			// Reads the error code just past the header, from the source that bLarge picks.
			int iErrorCode = bLarge ? ServerTool.le_byteArray2int(m_OneFrameDate, PACKHEADSIZE)
					: ServerTool.le_byteArray2int(m_Databuf3,m_DataBufferReadIndex + NewCard_PackDataHeader.GetStructSize());
			GlobalUnit.iLoginFailCode = iErrorCode;
			if (m_LoginNotify != null) {
				m_LoginNotify.onSocketInformation(1,null);
			}
			closeConnection();
			break;
		// Each state packet has one byte before its CARDSTATE, hence the +1 in the offset; each
		// case updates one state and reports code 2.
		case 0x13c8:
			CARDSTATE m_state;
			if (!bLarge) {
				m_state = CARDSTATE.deserialize(m_Databuf3,m_DataBufferReadIndex + PACKHEADSIZE + 1);
			} else {
				m_state = CARDSTATE.deserialize(m_OneFrameDate,PACKHEADSIZE + 0 + 1);
			}
			setVideoLoss(m_state.iState);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		case 0x13c9:
			if (!bLarge) {
				m_state = CARDSTATE.deserialize(m_Databuf3,m_DataBufferReadIndex + PACKHEADSIZE + 1);
			} else {
				m_state = CARDSTATE.deserialize(m_OneFrameDate,PACKHEADSIZE + 0 + 1);
			}
			setSwitch(m_state.iState);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		// 0x13ca and 0x13d7 share one handler, as do 0x13cb and 0x13d8 below.
		case 0x13ca: // Motion
		case 0x13d7:
			if (!bLarge) {
				m_state = CARDSTATE.deserialize(m_Databuf3,m_DataBufferReadIndex + PACKHEADSIZE + 1);
			} else {
				m_state = CARDSTATE.deserialize(m_OneFrameDate,PACKHEADSIZE + 0 + 1);
			}
			setMontion(m_state.iState);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		case 0x13cb: // Sensor
		case 0x13d8:
			if (!bLarge) {
				m_state = CARDSTATE.deserialize(m_Databuf3,m_DataBufferReadIndex + PACKHEADSIZE + 1);
			} else {
				m_state = CARDSTATE.deserialize(m_OneFrameDate,PACKHEADSIZE+0+1);
			}
			setSensor(m_state.iState);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		case 0x13cd: //Manual Record State
			if (!bLarge) {
				m_state = CARDSTATE.deserialize(m_Databuf3,m_DataBufferReadIndex + PACKHEADSIZE + 1);
			} else {
				m_state = CARDSTATE.deserialize(m_OneFrameDate,PACKHEADSIZE + 0 + 1);
			}
			setManualRec(m_state.iState);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		case 0x13ce: //Schedule Recording State
			if (!bLarge) {
				m_state = CARDSTATE.deserialize(m_Databuf3,m_DataBufferReadIndex + PACKHEADSIZE + 1);
			} else {
				m_state = CARDSTATE.deserialize(m_OneFrameDate, PACKHEADSIZE + 0 + 1);
			}
			setScheduleRec(m_state.iState);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		// On an accepted talk request, audio playback and recording start and m_bTalkPlaying is
		// set before the listener hears the result.
		case 0x1000701:
			initAudioPlayer(true,false);
			initAudioRecorder();
			startAudioRecorder();
			m_bTalkPlaying = true;
			if(m_Notify!=null) m_Notify.RequestTalkResult(true);
			break;
		case 0x1000702:
			if(m_Notify!=null) m_Notify.RequestTalkResult(false);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Handles one data-connection packet: 0x01 or 0x02 carries a frame, 0x03 a format header and
	 * 0x04 audio. Player indexes are 0-based and are reported outward as 1-based channels.
	 */
	void OnDataCommand(SocketEngine m_SocketData,boolean bLarge) {
		NewCard_PackDataHeader m_head;
		try {
			if (!bLarge) {
				m_head = NewCard_PackDataHeader.deserialize(m_SocketData.m_Databuf3,m_SocketData.m_DataBufferReadIndex);
			} else {
				m_head = NewCard_PackDataHeader.deserialize(m_SocketData.m_OneFrameDate,0);
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return;
		}
		
		System.out.println("---OnDataCommand---m_head.cmd = " + m_head.cmd);

		switch (m_head.cmd) {
		case 0x01:
		case 0x02:
			
			// Both values point at the payload in the buffer bLarge picks, so the range check
			// covers exactly the bytes the copy reads.
			byte[] bFrameSrc = bLarge ? m_SocketData.m_OneFrameDate : m_SocketData.m_Databuf3;
			int iFrameSrcPos = bLarge ? PACKHEADSIZE : m_SocketData.m_DataBufferReadIndex + PACKHEADSIZE;
			// A payload under 8 bytes cannot hold the trailing timestamp; an oversized or
			// out-of-range payload is skipped and the frame state reset.
			if (m_head.len < 8 || m_head.len > m_FrameData.length || !isRangeInside(bFrameSrc, iFrameSrcPos, m_head.len)) {
				removeAllPackdata(m_SocketData);
				break;
			}
			// each channel's data connection reads on a thread of its own: one frame at a time
			// goes through the shared m_FrameData
			synchronized (m_FrameData) {
			if (!bLarge) {
				System.arraycopy(m_SocketData.m_Databuf3,m_SocketData.m_DataBufferReadIndex + PACKHEADSIZE,
							m_FrameData, 0, m_head.len);
			} else {
				System.arraycopy(m_SocketData.m_OneFrameDate, PACKHEADSIZE,
						m_FrameData, 0, m_head.len);	
			}

			m_RecvFramLen = m_head.len;
			// the frame ends with an 8-byte timestamp
			 byte time[]=new byte[8];
			 // Takes the last 8 payload bytes in order: i=7 reads index len-1 and i=0 reads len-8,
			 // so with len 100, time holds bytes 92..99.
			 for(int i = 7; i >= 0; i--){
			 time[i]=m_FrameData[m_RecvFramLen - 1 +i-7];
			 }
			 long timeStamp=new MyUtil().byte2long(time);
			
			// The frame is reported on channel index+1, with the fifth argument true only for cmd
			// 0x01; the timestamp fills both time arguments.
			addFrame(m_SocketData.getPlayerIndex() + 1,
					m_FrameData, m_RecvFramLen,
					timeStamp, (m_head.cmd == 0x01),
					m_iVideoWidth, m_iVideoHeight,timeStamp,this,0,0);
			}
								
			// Runs after every accepted frame and resets m_RecvFramLen and iFirstFrame.
			removeAllPackdata(m_SocketData);
			break;
		case 0x03: 
			
			try {
				BITMAPINFOHEADER m_bitmap;
				if (!bLarge) {
					m_bitmap = BITMAPINFOHEADER.deserialize(m_SocketData.m_Databuf3,m_SocketData.m_DataBufferReadIndex + PACKHEADSIZE);
				} else {
					m_bitmap = BITMAPINFOHEADER.deserialize(m_SocketData.m_OneFrameDate, PACKHEADSIZE);
				}
				

				// Each side over 352 wide or 288 high is halved once: 704x576 becomes 352x288, but
				// a width of 1280 becomes only 640.
				if (m_bitmap.biWidth > 352)
					m_bitmap.biWidth = m_bitmap.biWidth / 2;
				if (m_bitmap.biHeight > 288)
					m_bitmap.biHeight = m_bitmap.biHeight / 2;
				
				m_iVideoWidth = m_bitmap.biWidth;
				m_iVideoHeight = m_bitmap.biHeight;

				// The encode type, the frame thread start and the throw-list entry happen only
				// when a listener is set.
				if (m_Notify != null) {
					m_iVideoEncodeType = GlobalUnit.JudgeVideoEncodeType(m_bitmap.biCompression);
					m_Notify.onVideoDataFormatHead(
							m_SocketData.getPlayerIndex() + 1, m_bitmap.biWidth,
							m_bitmap.biHeight, this,m_iVideoEncodeType,true,0,0);

					if (m_FramePlaying == false)
						startFrameThread();

					// The channel string is added only once, so repeated format headers do not add
					// duplicates.
					if (!arrayListExit(Integer.toString(m_SocketData.getPlayerIndex() + 1), iThrowFrameList)) {
						iThrowFrameList.add(Integer.toString(m_SocketData.getPlayerIndex() + 1));
					}
				}
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			break;
		case 0x04: 
			// The audio size is the header length, with the same bound and
			// range checks as video before copying.
			int iSize = m_head.len;
			byte[] bAudioSrc = bLarge ? m_SocketData.m_OneFrameDate : m_SocketData.m_Databuf3;
			int iAudioSrcPos = bLarge ? PACKHEADSIZE : m_SocketData.m_DataBufferReadIndex + PACKHEADSIZE;
			if (iSize < 0 || iSize > m_SocketData.m_AudioDate.length || !isRangeInside(bAudioSrc, iAudioSrcPos, iSize)) {
				break;
			}
			
			if (!bLarge) {
				System.arraycopy(m_SocketData.m_Databuf3, m_SocketData.m_DataBufferReadIndex + PACKHEADSIZE,
							m_SocketData.m_AudioDate, 0, iSize);
				
			}else{
				System.arraycopy(m_SocketData.m_OneFrameDate,PACKHEADSIZE,
						m_SocketData.m_AudioDate,0, iSize);
			}
			// Plays the copied samples using the byte count taken from the header.
			playPCM(m_SocketData.m_AudioDate, iSize,true);
			
			if (isRangeInside(m_SocketData.m_Databuf3, m_SocketData.m_DataBufferReadIndex + PACKHEADSIZE, iSize)) {
				System.arraycopy(m_SocketData.m_Databuf3,m_SocketData.m_DataBufferReadIndex + PACKHEADSIZE,
						m_SocketData.m_AudioDate,0,iSize);
			}

			break;

		default:
			break;
		}

	}
	
	/**
	 * Reads the login reply one byte after the header and reports it as a DeviceItem with server
	 * type 4. It also sets the channel count and allocates m_iHardware with one zeroed entry per
	 * video input, replacing any earlier array.
	 */
	void doLoginInformation(SocketEngine m_SocketData,boolean bLarge) {
		NewCard_LoginInfor m_Info = new NewCard_LoginInfor();
		try {
			if(!bLarge){
				m_Info = m_Info.deserialize(m_Databuf3,m_DataBufferReadIndex + 1 + PACKHEADSIZE);
			}else{
				m_Info = m_Info.deserialize(m_OneFrameDate,PACKHEADSIZE+1);
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return;
		}
		
		DeviceItem iItem = new DeviceItem();
		iItem.m_iSeverType = 4;
		iItem.m_ServerClient = this;
		iItem.m_iUserAuthority = m_Info.UserRight;
		iItem.m_bSupportRecordState = true;
		// Audio counts as supported when the reply lists any audio channel; talk counts only when
		// bHaveTwowayAduio is exactly 1.
		iItem.m_bSupportAudioState = (m_Info.audioCH > 0);
		iItem.m_bSupportTalkState = (m_Info.bHaveTwowayAduio == 1);
		iItem.m_iTotalChannelCount = m_Info.videoInputNum;
		setChannelCount(m_Info.videoInputNum);
		m_iHardware = new int[m_Info.videoInputNum];
		// The software version is shown in uppercase hex, so 4660 becomes "1234"; the build date
		// keeps its decimal digits.
		iItem.m_iSoftVersion = String.format("%X", m_Info.softwareVer);
		iItem.m_iDeviceID = 0;

		iItem.m_iSoftBuildDate = Integer.toString(m_Info.buildDate);
		
		iItem.m_strDeviceName = "PCDVR";
		iItem.m_strMac = GlobalUnit.bytes2HexString(m_Info.DeviceMAC);
		iItem.m_bLoginDevice = m_bLoginDevice;
		// Audio channel count is filled from audioCH.
		iItem.m_iTotalAudioChannelCount = m_Info.audioCH;
		
		if (m_LoginNotify != null) {
			m_LoginNotify.onSocketInformation(0, iItem);
		}

	}
	
	/**
	 * Resets only the frame state; no buffer index moves here, because the caller moves it.
	 */
	void removeAllPackdata(SocketEngine m_SocketData) {
		m_RecvFramLen = 0;
		iFirstFrame = true;
	
	}

	/**
	 * Returns true whatever happens, since neither send reports a failure back.
	 */
	public boolean authentication( String strUserName,String strPassword ) {
		sendCmdSocketID();
		login(strUserName,strPassword);
		
		return true;
	}
	
	/**
	 * Builds a 0x30 packet of the header, one space byte, then the serialized NewCard_UserInfor,
	 * which is why len is the struct size plus 1.
	 */
	private void login( String strUserName, String strPassword) {
		NewCard_PackDataHeader m_head = new NewCard_PackDataHeader();
		NewCard_UserInfor m_user = new NewCard_UserInfor();

		m_head.len = NewCard_UserInfor.GetStructSize() + 1;
		m_head.cmd = 0x30;
		
	    byte[] m_temp;
	    try {
			m_temp = strUserName.getBytes("ISO-8859-1");
		   // ISO-8859-1 yields one byte per char, so the string length equals the byte count. Each
		   // name is copied, cut so that its 0 terminator fits inside the fixed field.
		   int iNameLen = Math.min(m_temp.length, m_user.username.length - 1);
		   for (int i = 0; i < iNameLen; i++) {
			    m_user.username[i] = m_temp[i];
		    }
		   
		    m_user.username[iNameLen] = 0;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}

		try {
			m_temp = strPassword.getBytes("ISO-8859-1");
			// The password is cut the same way, leaving room for the 0 terminator: in a 16-byte
			// field, a 20-char password keeps 15 bytes.
			int iPassLen = Math.min(m_temp.length, m_user.userpassword.length - 1);
			for (int i = 0; i < iPassLen; i++) {
				m_user.userpassword[i] = m_temp[i];
			}
			m_user.userpassword[iPassLen] = 0;
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return;
		}
		
		m_user.connectType = 3; 
		
		byte[] bUserInfo;
		byte[] bHead;
		try {
			bUserInfo = m_user.serialize();
			bHead = m_head.serialize();
		} catch (java.io.IOException e) {
			return;
		}
		String strMessage;
		// ISO-8859-1 maps each byte to one char and back, so the String carries the raw packet
		// bytes unchanged to sendMessage.
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(" ")
					+ new String(bUserInfo, "ISO-8859-1");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		
		sendMessage(strMessage);
		
	}
	
	/**
	 * Sends a header with cmd 0 and len 5, then one zero byte left in the fresh array, then the 4
	 * bytes of 0x3C after ntohl and int2bytes, for len+5 bytes in all.
	 */
	private void sendCmdSocketID() {
		NewCard_PackDataHeader m_head = new NewCard_PackDataHeader();

		m_head.cmd = 0;	
		m_head.len = 5;
		
		byte[] bHead;
		try {
			bHead = m_head.serialize();
			
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return;
		}
		
		byte[] m_SendBuf = new byte[160];
		int len = bHead.length;
		System.arraycopy(bHead,0,m_SendBuf,0,len);
		
		int id = 0x3C;
		id = m_util.ntohl(id);
		byte[] int2byte = m_util.int2bytes(id);
		System.arraycopy(int2byte,0,m_SendBuf,len+1,4);
		
		String strMessage;
		try {
			strMessage = new String(m_SendBuf,0,len + 5, "ISO-8859-1");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return;
		}

		sendMessage(strMessage);
	}
	
	/**
	 * Sends the same id on a data connection, but with len 4 and the id placed right after the
	 * header; a null socket gets nothing.
	 */
	void sendDataSocketID(SocketEngine m_SocketData) {
		NewCard_PackDataHeader m_head = new NewCard_PackDataHeader();

		m_head.cmd = 0;	
		m_head.len = 4;
		
		byte[] bHead;
		try {
			bHead = m_head.serialize();	
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return;
		}

		byte[] m_SendBuf = new byte[160];
		int len = bHead.length;
		System.arraycopy(bHead,0,m_SendBuf,0,len);
		
		int id = 0x3C;
		id = m_util.ntohl(id);
		byte[] int2byte = m_util.int2bytes(id);
		System.arraycopy(int2byte,0,m_SendBuf,len,4);
	
		String strMessage;
		try {
			strMessage = new String(m_SendBuf, 0,len + 4, "ISO-8859-1");
			
			if (m_SocketData == null) return;
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return;
		}

		m_SocketData.sendMessage(strMessage);
	}
	
	/**
	 * iChannel is 1-based. Starting a channel clears its m_iHardware entry and requests live
	 * video; stopping it unlinks the channel's socket and closes it.
	 */
	public void setChannel(int iChannel,boolean bFirstTime,boolean bStopChannel,boolean bMainStream){
		if (!bStopChannel) {
			m_iHardware[iChannel - 1] = 0;
			requestLive(iChannel-1,bFirstTime);
	    } else {
	    	final SocketEngine iPlaySocket = getSocketEngine(iChannel-1);
			if(iPlaySocket != null){
				// The index is set to -1 and the socket removed from the list first, so
				// getSocketEngine stops finding it while the close runs on a thread of its own.
				iPlaySocket.setPlayerIndex(-1);
				m_SokectList.remove(iPlaySocket);
				Thread thread = new Thread() {
					public void run() {
						super.run(); 
						iPlaySocket.closeSocketConnection();
						
					}
				};
				thread.start();
			}
		}
	}
	
	/**
	 * iChannel is a bit mask in which bit i selects 0-based channel i, for the first
	 * m_iTotalChannelCount channels. Because << binds tighter than &, the test is (1<<i) &
	 * iChannel, so a mask of 5 acts on channels 0 and 2.
	 */
	public void setChannel1(int iChannel,boolean bFirstTime,boolean bStopChannel,boolean bMainStream){
		if (!bStopChannel) {
			int iMask = 0x01;
			for (int i = 0; i < m_iTotalChannelCount; i++) {
				if ((iMask << i & iChannel) != 0) {
					m_iHardware[i] = 0;
					requestLive(i,bFirstTime);
					System.out.println("setChannel1 start i = " + i);
				}
			}
		} else {
			int iMask = 0x01;
			for (int i = 0; i < m_iTotalChannelCount; i++) {
				if ((iMask << i & iChannel) != 0) {
					final  SocketEngine iPlaySocket = getSocketEngine(i);
					System.out.println("setChannel1 stop i = " + i);
					if(iPlaySocket != null){
						iPlaySocket.setPlayerIndex(-1);
						m_SokectList.remove(iPlaySocket);
						Thread thread = new Thread() {
							public void run() {
								super.run(); 
								iPlaySocket.closeSocketConnection();
								
							}
						};
						thread.start();
					}
				}
			}
		}
		m_iLastVideoChannel = iChannel;
	}

	/**
	 * Sends cmd 0x27 with a NewCard_avCheackInfor for the 0-based channel on the given data
	 * socket; a null socket gets nothing.
	 */
	public void sendDataRequestLive(int iChannel,SocketEngine iPlaySocket) {
		 NewCard_avCheackInfor m_Quest = new NewCard_avCheackInfor();
		 m_Quest.imageType = 3;
		 m_Quest.chn = (byte) iChannel;
		 m_Quest.connettype = 1;
		 
		 NewCard_PackDataHeader m_head = new NewCard_PackDataHeader();
		 m_head.cmd = 0x27;
		 m_head.len = NewCard_avCheackInfor.GetStructSize();

		 byte[] bLive;
		 try {
		 	bLive = m_Quest.serialize();
		 } catch (java.io.IOException e) {
			e.printStackTrace();
			return;
		 }
		 
		 byte[] bHead;
		 try {
		 	bHead = m_head.serialize();	
		 } catch (java.io.IOException e) {
			 e.printStackTrace();
			return;
		 }
		 
		 String strMessage;
		 try {
		 	strMessage = new String(bHead, "ISO-8859-1") + new String(bLive, "ISO-8859-1");	 
		 	if (iPlaySocket == null) return;
		 } catch (UnsupportedEncodingException e) {
		 	e.printStackTrace();
		 	return;
		 }
		 
		 iPlaySocket.sendMessage(strMessage);
		 System.out.println("1 requestLive-sendMessage");
	}
	
	/**
	 * iChannel is 0-based. If the channel already has a socket, the id and the request are sent on
	 * it again; otherwise a new connection opens to the item's address and data port. Nothing
	 * happens when no DeviceItem is registered for this object.
	 */
	public void requestLive(int iChannel,boolean bFirstTime) {
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(this);
		
		if (item != null) {
			SocketEngine iPlaySocket  = getSocketEngine(iChannel);
			
			if(iPlaySocket == null){
				iPlaySocket = createDataConnection(item.m_strServerAddress,item.m_iServerDataPort,iChannel);
				// The player index is set right after creation so that later getSocketEngine
				// lookups find this socket.
				iPlaySocket.setPlayerIndex(iChannel);
				System.out.println("iChannel = " + iChannel);
			}else{
				sendDataSocketID(iPlaySocket);
				sendDataRequestLive(iChannel,iPlaySocket);
			}
		}
	}
	
	/**
	 * Sends cmd 0x13e2 on the channel's data socket, with reserve set to the 0-based channel and a
	 * 4-byte payload of 1 to open or 0 to close, then starts or stops the audio player. Without
	 * that socket nothing happens.
	 */
	@Override
	public void sendAudioCommand(int iCurChannel, boolean bOpenAudio, boolean m_bMainStreamCode) {
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(this);
		if (item != null) {
			SocketEngine iPlaySocket  = getSocketEngine(iCurChannel-1);
			if(iPlaySocket != null){
				NewCard_PackDataHeader m_head = new NewCard_PackDataHeader();
				m_head.cmd = 0x13e2;
				m_head.len = 4;
				m_head.reserve = iCurChannel-1;
				
				byte[] bHead;
				try {
					bHead = m_head.serialize();
				} catch (java.io.IOException e) {
					e.printStackTrace();
					return;
				}
				
				byte[] m_SendBuf = new byte[160];
				int len = bHead.length;
				System.arraycopy(bHead, 0, m_SendBuf, 0, len);
				
				int id;
				if(bOpenAudio){
					id = 1;
				}else{
					id = 0;
				}
				id = m_util.ntohl(id);
				byte[] int2byte = m_util.int2bytes(id);
				System.arraycopy(int2byte,0,m_SendBuf,len,4);
				
				String strMessage;
				try {
					strMessage = new String(m_SendBuf, 0,len + 4, "ISO-8859-1");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
					return;
				}
				
				iPlaySocket.sendMessage(strMessage);
				
				if(bOpenAudio){
					initAudioPlayer(false,true);
				}else{
					exitAudioPlayer(true);
				}
			}
		}
	}
	
	/**
	 * Sends cmd 0x13d3 with payload 1 on the channel's data socket, and returns true only when
	 * sendMessage reports success.
	 */
	@Override
	public boolean requestIFrame(int iCurChannel) {
		boolean bRet = false;
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(this);
		if (item != null) {
			SocketEngine iPlaySocket  = getSocketEngine(iCurChannel-1);
			if(iPlaySocket != null){
				NewCard_PackDataHeader m_head = new NewCard_PackDataHeader();
				m_head.cmd = 0x13d3;
				m_head.len = 4;
				m_head.reserve = iCurChannel-1;
				
				byte[] bHead;
				try {
					bHead = m_head.serialize();
				} catch (java.io.IOException e) {
					e.printStackTrace();
					return bRet;
				}

				byte[] m_SendBuf = new byte[160];
				int len = bHead.length;
				System.arraycopy(bHead,0,m_SendBuf,0,len);
				
				int id = 1;
				id = m_util.ntohl(id);
				byte[] int2byte = m_util.int2bytes(id);
				System.arraycopy(int2byte,0,m_SendBuf,len,4);
				
				String strMessage;
				try {
					strMessage = new String(m_SendBuf, 0,len + 4, "ISO-8859-1");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
					return bRet;
				}
				
				if(iPlaySocket.sendMessage(strMessage)){
					bRet = true;
				}
			}
		}
		return bRet;
	}

	/**
	 * Sends cmd 0x13cf on the command connection: after the header come one channel byte and three
	 * 2-byte fields for channel, command and control, 7 bytes in all.
	 */
	@Override
	public void sendPtzCommand(int iCommandType, int iControlType,
			int iCurChannel,int ptzSpeed) {
		
		NewCard_PackDataHeader m_head = new NewCard_PackDataHeader();
		
		m_head.cmd = 0x13cf;
		m_head.len = NewCard_PTZCMD.GetStructSize()+1;
		m_head.reserve = iCurChannel-1;
		
		
		// Control type 2 or 4 moves the command into the control field and uses 0x80 or 0x200 as
		// the command. With control 0 and a command above 4, 11 and 12 swap and 4 is taken off, so
		// 11 gives 8 and 7 gives 3.
		if(iControlType == 2){ 
			iControlType = iCommandType;
			iCommandType = 0x80;
		}else if(iControlType == 4){ 		
			iControlType = iCommandType;
			iCommandType = 0x200;
		}else if(iCommandType > 4 && iControlType == 0){
			if(iCommandType == 11)
				iCommandType = 12;
			else if(iCommandType == 12)
				iCommandType = 11;
			iCommandType-=4;
		}
		
		byte[] bHead;
		try {
			bHead = m_head.serialize();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return;
		}
		
		byte[] m_SendBuf = new byte[160];
		int len = bHead.length;
		System.arraycopy(bHead,0,m_SendBuf,0,len);
		m_SendBuf[len+0] = (byte) (iCurChannel - 1);
		byte[] bCommand = m_util.int2bytes(m_util.ntohl(iCurChannel - 1));
		// Each of the three fields takes only the first 2 of the 4 converted bytes.
		System.arraycopy(bCommand,0,m_SendBuf,len+1,2);
		bCommand = m_util.int2bytes(m_util.ntohl(iCommandType));
		System.arraycopy(bCommand,0,m_SendBuf,len+3,2);
		bCommand = m_util.int2bytes(m_util.ntohl(iControlType));
		System.arraycopy(bCommand,0,m_SendBuf,len+5,2);
		
		String strMessage;
		try {
			strMessage = new String(m_SendBuf, 0, len+7, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		sendMessage(strMessage);
		
	
	}
	public void sendTimeMessage() {
	}
	
	/**
	 * The socket is listed before the thread starts, so it is in the list at once; the open, the
	 * id packet and the live request then run in that order on the new thread.
	 */
	public SocketEngine createDataConnection(final String strServerAddress,final int iDataPort,final int iChannel) {
		final SocketEngine m_SocketData = new SocketEngine(this,null);
		m_SokectList.add(m_SocketData);
		Thread thread = new Thread() {
			public void run() {
				super.run();
				m_SocketData.openConnection(strServerAddress, Integer.toString(iDataPort));
				sendDataSocketID(m_SocketData);
				sendDataRequestLive(iChannel,m_SocketData);
			}
		};
		thread.start();
		return m_SocketData;
	}

	/**
	 * Returns the first listed socket whose player index equals the 0-based channel, or null if
	 * none does; stopped sockets hold -1, so they never match a real channel.
	 */
	SocketEngine getSocketEngine(int iChannel){
		SocketEngine iTempSokectEngine = null;
		for (int i = 0;i < m_SokectList.size();i++){
			iTempSokectEngine = m_SokectList.get(i);
			if (iTempSokectEngine.getPlayerIndex() == iChannel){
				return iTempSokectEngine;
			}
		}
		
		return null;
		
	}
	
	
	/**
	 * Every data socket is given index -1, unlinked and closed on its own thread.
	 */
	public void stopAllSockets(){
		// walk backwards since entries are removed while iterating
		for (int i = m_SokectList.size() - 1;i >= 0;i--){
			final SocketEngine iPlaySocket  = m_SokectList.get(i);
			if(iPlaySocket != null){
				iPlaySocket.setPlayerIndex(-1);
				m_SokectList.remove(iPlaySocket);
				Thread thread = new Thread() {
					public void run() {
						super.run(); 
						iPlaySocket.closeSocketConnection();
						
					}
				};
				thread.start();
			}
		}
		
	}
	
	@Override
	public void onSocketDisconnect() {
		stopAllSockets();
		closeConnection();
		GlobalUnit.m_GlobalItem.OnSocketDisconnect(m_strServerAddress);
	}

	/**
	 * iChannel is 1-based, so channel 1 sets entry 0.
	 */
	public void SetHardware(int iChannel, boolean bHardware) {
		m_iHardware[iChannel - 1] = bHardware ? 1 : 0;
	}

	/**
	 * Written as len <= buf.length - offset so that no sum can overflow. For a 100-byte buffer,
	 * offset 90 with len 10 passes and len 11 fails; a null buffer or a negative value also fails.
	 */
	private static boolean isRangeInside(byte[] buf, int offset, int len) {
		return buf != null && offset >= 0 && len >= 0 && offset <= buf.length && len <= buf.length - offset;
	}

}
