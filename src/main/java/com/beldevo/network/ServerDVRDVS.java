/*
 * Speaks a binary device protocol over the socket handled by ServerBase. Once 64 bytes from the
 * device are buffered it sends a login packet. It then parses DataHead-framed packets from
 * m_Databuf3, rebuilding split packets in m_OneFrameDate, and routes each one either to media
 * handling (video frames, audio, talk audio and their format headers) or to command handling
 * (login reply, alarm and record status bits). Every outgoing request is a DataHead, a CmdStruct
 * and an optional body, serialized and joined as ISO-8859-1 strings for sendMessage. The login
 * reply allocates m_iHardware, which the channel-indexed methods read, and CurChannel holds the
 * requested channel bitmask that requestLive sends.
 */
package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ServerDVRDVS extends ServerBase
{
	int iComDataId;
	/**
	 * Size of the sendData buffer.
	 */
	final int VOICE_ENCODE_SIZE = 2048;
	/**
	 * Serialized sizes of the wire structs, read once so the offset arithmetic below does not
	 * recompute them; DATASIZE is the size of a DataHead.
	 */
	int DATASIZE = DataHead.GetStructSize();
	int NETCOMBINESIZE = NetCombineData.GetStructSize();
	int CMDSIZE = CmdStruct.GetStructSize();
	int FRAMESIZE = FRAME_INFO_EX.GetStructSize();
	private int iPreFrameId = 0;
    private int iFrameLength = 0;
    int iCurChannel = 0;
    /**
     * Set by a format header (frame type 4 or 8) that reports 4000 average bytes per second; when
     * true, incoming audio goes through m_G726Decode before playback.
     */
    boolean bPCM16 = false;
	/**
	 * Replaced by format headers and used by the audio cases; the frame type 2 and 7 paths and the
	 * type 4 path touch it only while holding m_audioDecodeLock.
	 */
	G726Decode m_G726Decode = null;  

	private String m_strUserName = "";
	private String m_strPassword = "";
	private boolean m_bLoginDevice = false;
	/**
	 * Total fragment count taken from the first fragment of a split packet.
	 */
	private int m_iPackTotalIndex = 0;
	/**
	 * Indexed by zero-based channel; it stays null until a login reply arrives, so every method
	 * that indexes it depends on login having succeeded.
	 */
	public int[] m_iHardware = null;	// 0: software, 1: hardware
	boolean bsend = true;
	byte[] sendData = new byte[VOICE_ENCODE_SIZE];
	/**
	 * Bitmask of requested live channels: bit n stands for 1-based channel n + 1.
	 */
	int CurChannel = 0;
	/**
	 * True until the first non-empty live request is sent; it decides whether requestLive sends
	 * the start command (0x201) or the change command (0x202).
	 */
	boolean m_bFirstTime = true;

	public ServerDVRDVS(ServerInterface iNotify, SocketInterface iLogin, String username, String password, boolean bLoginDevice)
	{
		m_Notify = iNotify;
		m_LoginNotify = iLogin;
		m_strUserName = username;
		m_strPassword = password;
		m_bLoginDevice = bLoginDevice;
	}

	@Override
	public void setInterface(ServerInterface iNotify)
	{
		m_Notify = iNotify;
	}
	@Override
	public ServerInterface getInterface()
	{
		return m_Notify;
	}


	@Override
	public void isConnectOk()
	{
		// The login packet is sent from here, so it goes out only after onReceiveDataPackage has
		// skipped the device's first 64 bytes.
		authentication(m_strUserName, m_strPassword);
	}

	@Override
	public boolean onReceiveDataPackage(SocketEngine m_SocketData)
	{
		boolean isAddIndexEnd = false;
		if (m_DataBufferWriteIndex == m_DataBufferReadIndex)
			return false;
		if (m_DataBufferReadIndex < m_DataBufferWriteIndex)
		{
			// Nothing is parsed until 64 bytes have arrived; those bytes are skipped unread and
			// trigger the login.
			if (!iCheckViesion && m_DataBufferWriteIndex < 64)
				return false;
			if (!iCheckViesion && m_DataBufferWriteIndex >= 64)
			{
				m_DataBufferReadIndex += 64;
				iCheckViesion = true;
				this.isConnectOk();
				isAddIndexEnd = true;
			}
			else if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE)
			{
				DataHead m_head;
				try {
					m_head = DataHead.deserialize(m_Databuf3,
							m_DataBufferReadIndex);
				} catch (IOException e) {
					return false;
				}
				// A length of -1 marks a fragment: a NetCombineData header follows the DataHead,
				// and dwLen bytes of fragment data follow that header.
				if (m_head.iLen == -1)
				{
					NetCombineData m_CombineDate;
					try {
						m_CombineDate = NetCombineData.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE);
					} catch (IOException e) {
						return false;
					}
					// Waits until the whole fragment is buffered; otherwise the read index stays
					// put and the next call retries.
					if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + NETCOMBINESIZE + m_CombineDate.dwLen)
					{
						// Fragment 1 starts a new packet, so any bytes left from an earlier,
						// unfinished packet are dropped.
						if (m_CombineDate.dwIndex == 1) {
							m_iPackTotalIndex = m_CombineDate.dwTotalPack;
							m_iOneFrameLength = 0;
						}
						// Appends the fragment only if it fits in m_OneFrameDate. For example,
						// three 1000-byte fragments leave m_iOneFrameLength at 3000 after the
						// third.
						if (m_CombineDate.dwLen >= 0 && m_iOneFrameLength + m_CombineDate.dwLen <= m_OneFrameDate.length)
						{
							System.arraycopy(m_Databuf3, m_DataBufferReadIndex + DATASIZE + NETCOMBINESIZE,
									m_OneFrameDate, m_iOneFrameLength, m_CombineDate.dwLen);
							m_iOneFrameLength = m_iOneFrameLength + m_CombineDate.dwLen;
							m_DataBufferReadIndex = m_DataBufferReadIndex + DATASIZE + NETCOMBINESIZE
									+ m_CombineDate.dwLen;
							// After the last fragment the rebuilt buffer starts with a CmdStruct,
							// and its dataLen goes to videoAudioDate as a large packet read from
							// offset 0. Commands are never routed from this path.
							if (m_CombineDate.dwIndex == m_CombineDate.dwTotalPack)
							{
								try {
								CmdStruct m_cmd = CmdStruct.deserialize(m_OneFrameDate, 0);
								m_iOneFrameLength = 0;
								videoAudioDate(0, m_cmd.dataLen, 0, true);
								} catch (IOException e) {
								}
							}
						}
						else
						{
							// A fragment that has a negative length or would overflow the buffer
							// discards the partial packet. It is skipped, with a negative length
							// counted as zero bytes.
							m_iOneFrameLength = 0;
							m_DataBufferReadIndex = m_DataBufferReadIndex + DATASIZE + NETCOMBINESIZE
									+ Math.max(m_CombineDate.dwLen, 0);
						}
					}

				}
				else if (m_head.iLen >= 0 && m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + m_head.iLen)
				{
					receivePack();
					m_DataBufferReadIndex += DATASIZE + m_head.iLen;
					isAddIndexEnd = true;
				}
			}
		}
		else
			isAddIndexEnd = true;


		return isAddIndexEnd;
	}
	void receivePack()
	{
		int iPacketType = 0;
		int iPacketLength ;
		CmdStruct m_cmd;
		try {
			m_cmd = CmdStruct.deserialize(m_Databuf3, m_DataBufferReadIndex
					+  DATASIZE);
		} catch (IOException e) {
			return ;
		}
		if(m_cmd.dataLen == 0)
			return ;
		if (m_DataBufferWriteIndex - m_DataBufferReadIndex < m_cmd.dataLen + CMDSIZE)
		{
			return ;
		}
		iPacketLength = m_cmd.dataLen;

		// Type 10485761 carries a media frame; every other type is handled as a command.
		switch (m_cmd.CmdType)
		{
		case 10485761:
			videoAudioDate(DATASIZE, iPacketLength, iPacketType, false);
			break;
		default:
			command(DATASIZE, false);
			break;
		}
	}
	void videoAudioDate(int iPacketbeginIndex, int iPacketLength, int iPacketType, boolean bLarge)
	{
		FRAME_INFO_EX m_Frame = null;
		try {
			if (!bLarge)
				m_Frame = FRAME_INFO_EX.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE);
			else
				m_Frame = FRAME_INFO_EX.deserialize(m_OneFrameDate, CMDSIZE);

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (m_Frame == null)
			return;
		int iDataLen = iPacketLength - FRAMESIZE;
		byte[] srcBuf = bLarge ? m_OneFrameDate : m_Databuf3;
		int iDataOffset = bLarge ? CMDSIZE + iPacketbeginIndex + FRAMESIZE
				: m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE;
		// Checks that the payload lies inside the source array; writing the test as offset >
		// length - len avoids overflowing offset + len.
		if (iDataLen < 0 || iDataOffset < 0 || iDataOffset > srcBuf.length - iDataLen)
			return;

		int iOutLen;
		// Frame types handled: 1 video data, 2 live audio, 4 live audio format, 7 talk audio, 8
		// talk audio format, 3 video format. Other types are ignored.
		switch (m_Frame.frameType)
		{
		case 1: {
			// Video data is copied after any bytes already held in m_FrameData, so it must fit in
			// the space left, and the length the frame reports must fit in the whole buffer.
			if (m_RecvFramLen < 0 || iDataLen > m_FrameData.length - m_RecvFramLen
					|| m_Frame.length < 0 || m_Frame.length > m_FrameData.length)
				break;
			m_iVideoWidth = m_Frame.width;
			m_iVideoHeight = m_Frame.height;
			if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE,
					m_FrameData, m_RecvFramLen, iPacketLength - FRAMESIZE);
			else
				System.arraycopy(m_OneFrameDate, CMDSIZE+ FRAMESIZE, m_FrameData, m_RecvFramLen, iPacketLength - FRAMESIZE);

			// The frame is passed on with the length the frame header states, not the length that
			// was copied.
			this.addFrame(m_Frame.channel + 1, m_FrameData, m_Frame.length, m_Frame.time, m_Frame.keyFrame == 1, m_Frame.width, m_Frame.height, m_Frame.relativeTime, this, m_Frame.frameIndex, m_Frame.streamID);
			}
			break;
		case 2:
			{
				// The payload is always copied to the start of m_AudioDate, so it must fit in that
				// buffer, and the channel must have an m_iHardware entry.
				if (iDataLen > m_AudioDate.length || !hasChannel(m_Frame.channel))
					break;
				if (!bLarge)
					System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE,
					m_AudioDate, 0, iPacketLength - FRAMESIZE);
				else
					System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE, m_AudioDate, 0, iPacketLength - FRAMESIZE);
				if (bPCM16)	{
					// The lock keeps the decoder and m_bOpenAudio from changing while a packet is
					// being decoded. sendAudioCommand sets that flag under the same lock.
					m_audioDecodeLock.lock();
					if (m_G726Decode != null && m_bOpenAudio) {
						byte[] SpxAudioData = m_G726Decode.DecodeOneAudio(m_AudioDate, iPacketLength - FRAMESIZE);
						iOutLen = m_G726Decode.GetDecodeAudioLength();		
						// An m_iHardware value of 0 plays the samples locally; any other value
						// hands them to m_Notify.
						if (m_iHardware[m_Frame.channel] == 0) {
							playPCM(SpxAudioData, iOutLen, true);
						}
						else {
							if (m_Notify != null)
								m_Notify.onAudioData(m_Frame.channel + 1, SpxAudioData, iOutLen, m_Frame.time, m_Frame.relativeTime);
						}
					}
					m_audioDecodeLock.unlock();
				}
				else {
					if (m_iHardware[m_Frame.channel] == 0)
						playPCM(m_AudioDate, iPacketLength - FRAMESIZE, true);
					else {
						if (m_Notify != null)
							m_Notify.onAudioData(m_Frame.channel + 1, m_AudioDate, iPacketLength - FRAMESIZE, m_Frame.time, m_Frame.relativeTime);
					}
				}
			}
			break;
		case 4:
			{
				WAVEFORMATEX m_Audio = null;
				try {
					if (!bLarge)
						m_Audio = WAVEFORMATEX.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE);
					else
						m_Audio = WAVEFORMATEX.deserialize(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE);
				} catch (Exception e) {
					
				}
				// A format header that fails to parse, or that names a channel with no m_iHardware
				// entry, leaves the audio state unchanged.
				if (m_Audio == null || !hasChannel(m_Frame.channel))
					break;
				// A new decoder is built on every such header, replacing the old one under the
				// lock so that no case 2 decode runs during the swap.
				if (m_Audio.nAvgBytesPerSec == 4000) {
					bPCM16 = true;
					m_audioDecodeLock.lock();
					m_G726Decode = new G726Decode();
					m_G726Decode.InitAudioDecode();
					m_audioDecodeLock.unlock();
				}
				else
					bPCM16 = false;

				// Only the software path opens a local player; the hardware path just forwards the
				// format tag.
				if (m_iHardware[m_Frame.channel] == 0) {
					initAudioPlayer(bPCM16, true);
				}
				else {
					if (m_Notify != null && m_Audio != null)
						m_Notify.onAudioDataHeader(m_Frame.channel + 1, m_Audio.wFormatTag);
				}
			}
			break;
		case 7:
			if (iDataLen > m_AudioDate.length)
				break;
			if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE,
					m_AudioDate, 0, iPacketLength - FRAMESIZE);
			else 
				System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE, m_AudioDate, 0, iPacketLength - FRAMESIZE);


			// Talk audio is decoded only after sendTalkCommand(true) has set m_bOpenTalk, and it
			// is always played locally with the talk flag (false).
			if (bPCM16)	{
				m_audioDecodeLock.lock();
				if (m_G726Decode != null && m_bOpenTalk) {
					byte[] SpxAudioData = m_G726Decode.DecodeOneAudio(m_AudioDate, iPacketLength - FRAMESIZE);
					iOutLen = m_G726Decode.GetDecodeAudioLength();
					playPCM(SpxAudioData, iOutLen, false);
				}
				m_audioDecodeLock.unlock();
			}
			else {
				playPCM(m_AudioDate, iPacketLength - FRAMESIZE, false);
			}
			break;
		case 8:
			{
				// A talk format header sets up both directions: it picks the decode mode, starts
				// recording the local microphone, marks talk as playing, tells m_Notify, and opens
				// the talk player.
				WAVEFORMATEX m_Audio = null;
				try {
					if (!bLarge)
						m_Audio = WAVEFORMATEX.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE);
					else
						m_Audio = WAVEFORMATEX.deserialize(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (m_Audio == null)
					break;
				if (m_Audio.nAvgBytesPerSec == 4000) {
					bPCM16 = true;
					m_G726Decode = new G726Decode();
					m_G726Decode.InitAudioDecode();
				}
				else 
					bPCM16 = false;
				initAudioRecorder();
				startAudioRecorder();
				m_bTalkPlaying = true;
				if (m_Notify != null) {
					m_Notify.changeTalkState();
				}

				initAudioPlayer(bPCM16, false);
			}
			break;
		case 3:
			{
				// If parsing fails, the default-constructed header stays in place, so its width
				// and height are what get stored.
				BITMAPINFOHEADER m_bitmap = new BITMAPINFOHEADER();
				try {
					if (!bLarge)
						m_bitmap = BITMAPINFOHEADER.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE);
					else
						m_bitmap = BITMAPINFOHEADER.deserialize(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE);
				} catch (IOException e) {
					e.printStackTrace();
				}
				 m_iVideoWidth = m_bitmap.biWidth;
		         m_iVideoHeight = m_bitmap.biHeight;
		         if (m_Notify != null) {
		        	 // The frame thread is started on the first format header. Each channel's
		        	 // number, as a string, is added to iThrowFrameList once.
		        	 m_iVideoEncodeType = GlobalUnit.JudgeVideoEncodeType(m_bitmap.biCompression);
		        	 m_Notify.onVideoDataFormatHead(m_Frame.channel + 1, m_bitmap.biWidth, m_bitmap.biHeight, this, m_iVideoEncodeType, m_Frame.keyFrame > 0, m_Frame.frameIndex, m_Frame.streamID);
		        	 if (!m_FramePlaying)
		        		 startFrameThread();
		        	 if (!arrayListExit(Integer.toString(m_Frame.channel + 1), iThrowFrameList))
		        		 iThrowFrameList.add(Integer.toString(m_Frame.channel + 1));
		         }
			}
			break;
		}
	}

	void videoFrameData(int iPacketbeginIndex,int iPacketlength, int iPackeType, boolean bLarge)
	 {
		FRAME_INFO_EX m_Frame = null;
		 int idxFrame = 0;
		 long iFrameTime = 0;
		 if(iPackeType == 293)
		 {
			 NetCombineData m_CombineDate;
			 try {
				 if (!bLarge)
					 m_CombineDate = NetCombineData.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex);
				 else
					 m_CombineDate = NetCombineData.deserialize(m_OneFrameDate, iPacketbeginIndex);
			 } catch (IOException e) {
				return ;
			 }
			 if (iComDataId != m_CombineDate.dwDataID) {
				 removeAllPackdata();
				 return ;
			 }
			 
		 }
		 else
		 {
			 try {
				if (!bLarge)
					m_Frame = FRAME_INFO_EX.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE);
				else
					m_Frame = FRAME_INFO_EX.deserialize(m_OneFrameDate, CMDSIZE + iPacketbeginIndex);
			} catch (IOException e) {
				
			}
			idxFrame = m_Frame.frameIndex;
			 iFrameTime = m_Frame.time;
		 }
		 if (!iFirstFrame && iPackeType != 293)
		 {
			 if (idxFrame > iPreFrameId)
			 {
				 if (idxFrame == iPreFrameId + 1)
				 {
					 removeAllPackdata();
				 }
				 else
				 {
					 if (m_Frame.frameType != 1) {
						 removeAllPackdata();
						 return ;			 
					 }
					 else
						 removeAllPackdata();
				 }
			 }
			 else if (idxFrame < iPreFrameId)
			 {
				 removeAllPackdata();
				 return ;
			 }
		 }
		 if (iFirstFrame && m_Frame != null) 
		 {
			 iPreFrameId = m_Frame.frameIndex;
            iFrameLength = m_Frame.length;
            if (iFrameLength % 4 != 0)
                iFrameLength += 4 - (iFrameLength % 4);
            m_RecvFramLen = 0;
			iFirstFrame = false;
		 }
		 if (iPackeType == 293)
		 {
			 if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + NETCOMBINESIZE,
					 m_FrameData, m_RecvFramLen, iPacketlength);
			 else
				System.arraycopy(m_OneFrameDate, NETCOMBINESIZE + iPacketbeginIndex, m_FrameData, m_RecvFramLen, iPacketlength);
			 m_RecvFramLen += iPacketlength;
		 }
		 else if (iPackeType == 292)
		 {
			 if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE,
					 m_FrameData, m_RecvFramLen, iPacketlength - FRAMESIZE);
			 else
				 System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE, m_FrameData, m_RecvFramLen, iPacketlength - FRAMESIZE);
			 m_RecvFramLen = iPacketlength - FRAMESIZE;		
		 }
		 else
		 {
			 if (!bLarge)
				 System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE,
					 m_FrameData, m_RecvFramLen, iPacketlength - FRAMESIZE); 
			 else
				 System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE, m_FrameData, m_RecvFramLen, m_Frame.length);
			 m_RecvFramLen = iPacketlength - FRAMESIZE;
		 }
		 int width = m_iVideoWidth;
		 int height = m_iVideoHeight;
		 int frameIndex = 0;
		 int streamID = 0;
		 if (m_Frame != null) {
			 bkeyFrame = (m_Frame.keyFrame > 0);
			 iCurChannel = m_Frame.channel + 1;
			 width = m_Frame.width;
			 height = m_Frame.height;
			 frameIndex = m_Frame.frameIndex;
			 streamID = m_Frame.streamID;
		 }

         if (m_RecvFramLen >= iFrameLength)
         {
             if (m_iHardware[m_Frame.channel] == 1) {
            	 if (m_Notify != null)
            		 m_Notify.onVideoData(iCurChannel, m_FrameData, m_RecvFramLen, iFrameTime, bkeyFrame, width, height, iFrameTime, this, frameIndex, streamID);
             }
             else
            	 this.addFrame(iCurChannel, m_FrameData, m_RecvFramLen, iFrameTime, bkeyFrame, width, height, iFrameTime, this, frameIndex, streamID);

             removeAllPackdata();
         }

	 }

	 void command(int ibeginIndex, boolean bLarge)
	 {
		CmdStruct m_cmd = null;
			 try {
				if (!bLarge)
					m_cmd = CmdStruct.deserialize(m_Databuf3, m_DataBufferReadIndex + ibeginIndex);
				else
					m_cmd = CmdStruct.deserialize(m_OneFrameDate, ibeginIndex);
			} catch (IOException e1) {

			}
		NETSTATUS ChannInfo = null;
		int iStatus  = 0;
		try {
			if (!bLarge) 
			ChannInfo = NETSTATUS.deserialize(m_Databuf3, m_DataBufferReadIndex
					+ ibeginIndex + CMDSIZE);
			else
				ChannInfo = NETSTATUS.deserialize(m_OneFrameDate, CMDSIZE + ibeginIndex);
		} catch (IOException e1) {
			
		}
		 int temp = 0;
		 int channel = 0;
		 switch (m_cmd.CmdType)
		 {
			// A login success fills the device record, reports state 0 to m_Notify, and only then
			// starts the message and connection-check timers.
			case 0x00010001:
					doLoginInformation(ibeginIndex, bLarge);
					if (m_Notify != null)
						m_Notify.onInformation(this, 0);
					createMessageTimer();
					createCheckConnectTimer();
				break;
		 	case 0x00010002:
                // The failure code is read from m_Databuf3 right after the CmdStruct. It is stored
                // globally before the login listener gets state 1 and the connection is closed.
                int iErrorCode = ServerTool.le_byteArray2int(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
                GlobalUnit.iLoginFailCode = iErrorCode;
                if (m_LoginNotify != null) {
                	m_LoginNotify.onSocketInformation(1, null);
                }
                closeConnection();
        		break;
			case 0x00900001:// 视频丢失
				channel = ChannInfo.chnn;
				// Each status is kept as one bit per channel. For channel 3, temp is 0x8: status 1
				// ORs it in, and any other status ANDs with 0xFFFFFFF7 to clear it.
				temp = 1 << channel;
				iStatus = ChannInfo.status;
				if (iStatus == 1)
				{
					setVideoLoss(getVideoLoss() | temp);
				}
				else
				{
					temp = 0xFFFFFFFF ^ temp;
					setVideoLoss(getVideoLoss() & temp);
				}
				if (m_Notify != null)
					m_Notify.onInformation(this,2);
				break;
			case 0x00900002://移动侦测
				channel = ChannInfo.chnn;
				temp = 1 << channel;
				iStatus = ChannInfo.status;
				if (iStatus == 1)
				{
					setMontion(getMontion() | temp);
				}
				else
				{
					temp = 0xFFFFFFFF ^ temp;
					setMontion(getMontion() & temp);
				}
				if (m_Notify != null)
					m_Notify.onInformation(this, 2);
				break;
			case 0x00900003://探头
				channel = ChannInfo.chnn;
				temp = 1 << channel;
				iStatus = ChannInfo.status;
				if (iStatus == 1)
				{
					setSensor(getSensor() | temp);
				}
				else
				{
					temp = 0xFFFFFFFF ^ temp;
					setSensor(getSensor() & temp);
				}
				if (m_Notify != null)
					m_Notify.onInformation(this, 2);
				break;
			case 0x00900004://录像
				channel = ChannInfo.chnn;
				iStatus = ChannInfo.status;
				temp = 1 << channel;
				// The record status packs four flags into one value: bit 0x01 manual, 0x02
				// scheduled, 0x04 motion and 0x08 sensor recording. For example, status 0x05 sets
				// the channel's manual and motion bits and clears the other two. temp is rebuilt
				// before each flag because the clear branch overwrites it with the inverted mask.
				if ((iStatus & 0x01) > 0)
					setManualRec( getManualRec() | temp);// 手动录像
				else
				{
					temp = 0xFFFFFFFF ^ temp;
					setManualRec(getManualRec() & temp);
				}

				temp = 1 << channel;
				if ((iStatus & 0x02) > 0)
					setScheduleRec(getScheduleRec() | temp);// 定时录像
				else
				{
					temp = 0xFFFFFFFF ^ temp;
					setScheduleRec(getScheduleRec() & temp);
				}
				temp = 1 << channel;
				if ((iStatus & 0x04) > 0)
					setMontionRec(getMontionRec() | temp);// 移动侦测录像
				else
				{
					temp = 0xFFFFFFFF ^ temp;
					setMontionRec(getMontionRec() & temp);
				}
	
				temp = 1 << channel;
				if ((iStatus & 0x08) > 0)
					setSensorRec(getSensorRec() | temp);// 探头录像
				else
				{
					temp = 0xFFFFFFFF ^ temp;
					setSensorRec(getSensorRec() & temp);
				}
				if (m_Notify != null)
					m_Notify.onInformation(this, 2);
				break;
		 }
	 }
	void doLoginInformation(int ibeginIndex, boolean bLarge)
	{
		NET_LOGIN_SUCCESS_REPLY m_Login;
		try {
			if (!bLarge)
				m_Login = NET_LOGIN_SUCCESS_REPLY.deserialize(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
			else
				m_Login = NET_LOGIN_SUCCESS_REPLY.deserialize(m_OneFrameDate, CMDSIZE + ibeginIndex);

			DeviceItem iItem = new DeviceItem();
			iItem.m_iSeverType = 5;
			iItem.m_ServerClient = this;
			iItem.m_bLoginDevice = m_bLoginDevice;
			iItem.m_iUserAuthority = m_Login.UserRight;	
			iItem.m_bSupportRecordState = true;
			iItem.m_bSupportAudioState = (m_Login.audioNum > 0);
			iItem.m_bSupportTalkState = (m_Login.twowayAduio == 1);
			iItem.m_iTotalChannelCount = m_Login.videoInputNum;
			iItem.m_iTotalAudioChannelCount = (int)m_Login.audioNum;
			// The software version is written in hexadecimal, so 4660 (0x1234) becomes "1234"; the
			// build date is written in decimal.
			iItem.m_iSoftVersion = String.format("%X", m_Login.softwareVer);
			iItem.m_iSoftBuildDate = Integer.toString(m_Login.buildDate);
			iItem.m_iDeviceID = m_Login.deviceID;
			// The name is set only when a NUL is found after at least one character; the text
			// before the first NUL is kept and trimmed. A name with no NUL, or one that starts
			// with NUL, leaves m_strDeviceName unset.
			int index = new String(m_Login.deviceName, "UTF-8").indexOf('\0');
			if (index > 0)
				iItem.m_strDeviceName = new String(m_Login.deviceName, "UTF-8").split('\0' + "")[0].trim();
			iItem.m_strMac = GlobalUnit.bytes2HexString(m_Login.MAC);
			if (m_LoginNotify != null)
				m_LoginNotify.onSocketInformation(0, iItem);
			int iChannelCount = iItem.m_iTotalChannelCount;
			m_iHardware = new int[Math.max(iChannelCount, 0)];
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	private boolean hasChannel(int channel)
	{
		return m_iHardware != null && channel >= 0 && channel < m_iHardware.length;
	}

	void removeAllPackdata()
	{
		m_RecvFramLen = 0;
		iFirstFrame = true;
	}

	
	public boolean authentication(String strUserName, String strPassword)
	{
		LoginStruct m_login = new LoginStruct();
		m_login.connectType = GlobalUnit.m_iLoginType == 0 ? 1 : 2;
		byte[] m_temp;
		try {
			m_temp = strUserName.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
		
			e1.printStackTrace();
			return false;
		}
		// The name is cut to one byte less than its field so a NUL always fits. For a 16-byte
		// field, a 20-character name keeps 15 bytes and byte 15 is set to 0.
		int iNameLen = Math.min(m_temp.length, m_login.userName.length - 1);
		for (int i = 0; i < iNameLen; i++)
			m_login.userName[i] = m_temp[i];
		m_login.userName[iNameLen] = 0;
		try {
			m_temp = strPassword.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
			return false;
		}
		int iPassLen = Math.min(m_temp.length, m_login.password.length - 1);
		for (int i = 0; i < iPassLen; i++)
			m_login.password[i] = m_temp[i];
		m_login.password[iPassLen] = 0;
		m_login.netprotocolver = 3;
		m_login.IP[0] = 4;
		CmdStruct m_cmd = new CmdStruct();
		m_cmd.CmdType = 0x00000101;
		m_cmd.dataLen = LoginStruct.GetStructSize();
		DataHead m_head = new DataHead();
		m_head.headFlag = 0x31313131;
		m_head.iLen = LoginStruct.GetStructSize() + CmdStruct.GetStructSize();
		byte[] bHead;
		byte[] bCmd;
		byte[] bLogin;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bLogin = m_login.serialize();
		} catch (IOException e) {
			
			return false;
		}
		String strSendMsg = null;
		try {
			// ISO-8859-1 maps each byte value to exactly one char, so the joined string holds the
			// packet bytes unchanged and in order.
			strSendMsg = new String(bHead, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return false;
		}
		try {
			strSendMsg = strSendMsg + new String(bCmd, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return false;
		}
		try {
			strSendMsg = strSendMsg + new String(bLogin, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return false;
		}
		return sendMessage(strSendMsg);
	}
	@Override
	public boolean requestIFrame(int iCurrentChannel)
	{
		DataHead m_head = new DataHead();
		CmdStruct m_cmd = new CmdStruct();
		NET_LIVESTREAM_CTRL_INFO LiveStart = new NET_LIVESTREAM_CTRL_INFO();
		LiveStart.audioCH = 0;// 音频通道
		LiveStart.fastVideoCH = 0;// 快速编码
		LiveStart.slowVideoCH = 1 << (iCurrentChannel - 1);// 慢速编码
		LiveStart.streamID = 0;
		m_cmd.CmdType = 0x204;
		m_cmd.dataLen = NET_LIVESTREAM_CTRL_INFO.GetStructSize();
		m_head.headFlag = 0x31313131;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		byte[] bHead;
		byte[] bCmd;
		byte[] bLive;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bLive = LiveStart.serialize();
		} catch (IOException e) {
			
			return false;
		}
		String strMessage = null;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(bLive, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return false;
		}
		return sendMessage(strMessage);
	}
	
	@Override
	public void sendTalkCommand(boolean bStart)
	{
		// Stopping closes the local talk player and the recorder before the flag is cleared and
		// the stop command is sent.
		if (!bStart) {
			exitAudioPlayer(false);
			exitAudioRecorder();
		}
		m_audioDecodeLock.lock();
		// Changed under the lock so that a talk packet being decoded in videoAudioDate sees a
		// consistent flag.
		m_bOpenTalk = bStart;
		m_audioDecodeLock.unlock();
		
		DataHead m_head = new DataHead();
		CmdStruct m_cmd = new CmdStruct();
		// Start is 0xB01 and stop is 0xB03; both have no body, so iLen is just CMDSIZE.
		m_cmd.CmdType = bStart ? 0xB01 : 0xB03;
		m_cmd.dataLen = 0;
		m_head.headFlag = 0x31313131;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		byte[] bHead;
		byte[] bCmd;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();

		} catch (IOException e) {
			
			return ;
		}
		String strMessage = null;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return ;
		}
		sendMessage(strMessage);
	}
	@Override
	public void sendTalkData(byte[] data, int iDataLen)
	{
		DataHead m_head = new DataHead();
		CmdStruct m_cmd = new CmdStruct();
		FRAME_INFO_EX m_frame = new FRAME_INFO_EX();
		m_cmd.CmdType = 0xB02;
		m_cmd.dataLen = FRAMESIZE + iDataLen;
		m_head.headFlag = 0x31313131;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		m_frame.frameType = 7;
		m_frame.length = iDataLen;
		byte[] bHead = null;
		byte[] bCmd = null;
		byte[] bFrame = null;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bFrame = m_frame.serialize();
		} catch (IOException e) {
			
			return ;
		}
		String strMessage = null; 
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(bFrame, "ISO-8859-1") + new String(data, 0, iDataLen, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return ;
		}
		sendMessage(strMessage);
	}
	@Override
	public void sendPtzCommand(int iCommandType, int iControlType, int iCurChannel, int ptzSpeed)
	{
		DataHead m_head = new DataHead();
		CmdStruct m_cmd = new CmdStruct();
		NET_PTZ_CTRL m_ptz = new NET_PTZ_CTRL();
		// the device uses the opposite codes for commands 9 and 10
		if (iCommandType == 10)
			iCommandType = 9;
		else if (iCommandType == 9)
			iCommandType = 10;
		m_ptz.cmdType = iControlType;
		// Channels are 1-based in the API and zero-based on the wire.
		m_ptz.chnn = iCurChannel - 1;
		m_ptz.cmdPara = iCommandType;
		m_ptz.speed = ptzSpeed;
		m_cmd.CmdType = 0x702;// PTZ control
		byte[] bHead;
		byte[] bCmd;
		byte[] bPtz;
	
		m_cmd.dataLen = NET_PTZ_CTRL.GetStructSize();
		m_head.headFlag = 0x31313131;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bPtz = m_ptz.serialize();
		} catch (IOException e) {
			
			return ;
		}
		String strMessage = null;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(bPtz, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return ;
		}
		sendMessage(strMessage);
	}
	
	@Override
	public void sendAudioCommand(int iCurChannel, boolean bOpenAudio, boolean m_bMainStreamCode)
	{
		// Does nothing unless the device's login record reports audio support.
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(this);
		if (item == null || !item.m_bSupportAudioState)
			return;
		m_audioDecodeLock.lock();
		m_bOpenAudio = bOpenAudio;
		m_audioDecodeLock.unlock();
		// Opening selects the audio channel that requestLive puts in audioCH; closing clears it
		// and shuts the live audio player.
		if (m_bOpenAudio)
			m_CurAudioChannel = iCurChannel;
		else
		{
			m_CurAudioChannel = 0;
			exitAudioPlayer(true);
		}
		// setChannel resets the channel's m_iHardware entry to 0, so the value is saved here and
		// put back. setChannel also adds the channel to CurChannel and resends the live request
		// with the new audio mask.
		int iState = m_iHardware[iCurChannel - 1];
		setChannel(iCurChannel, false, false, m_bMainStreamCode);
		m_iHardware[iCurChannel - 1] = iState;
		return ;
	}
	
	@Override
	public void  setChannel(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream) 
	{
		// Selecting or stopping a channel always resets it to the software path; SetHardware can
		// switch it back afterwards.
		m_iHardware[iChannel - 1] = 0;
		int ch = 1 << (iChannel - 1);
		
		if (!bStopChannel)
			CurChannel =(CurChannel | ch);
		else
		{
			CurChannel = CurChannel & (~ch);
			// Stopping the channel that carries live audio also closes the audio player.
			if (m_CurAudioChannel == iChannel)
			{
				m_CurAudioChannel = 0;
				exitAudioPlayer(true);
			}				
		}
		requestLive(CurChannel, m_bFirstTime, bMainStream);
		if (m_bFirstTime && (m_SendTimer == null || m_SendTimerTask == null))
			createMessageTimer();
		return ;
	}

	/**
	 * if do establish n channel at one time, use this function
	 * n <= 32
	 */
	@Override
	public void  setChannel1(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream) 
	{
		// Here iChannel is already a bitmask: bit i stands for 1-based channel i + 1, so 0b101
		// selects channels 1 and 3. Bits past the end of m_iHardware still change CurChannel but
		// reset no entry.
		for (int i = 0;i < m_iHardware.length;i++)
		{
			if ((iChannel >> i & 1) == 1) {
				m_iHardware[i] = 0;
			}
		}

		if (!bStopChannel)
			CurChannel =(CurChannel | iChannel);
		else
			CurChannel = CurChannel & (~iChannel);
		requestLive(CurChannel, m_bFirstTime, bMainStream);
		if (m_bFirstTime && (m_SendTimer == null || m_SendTimerTask == null))
			createMessageTimer();
		return ;
	}
	public void requestLive(int iChannel, boolean bFirstTime, boolean bMainStream)
	{
		DataHead m_head = new DataHead();
		CmdStruct m_cmd = new CmdStruct();
		NET_LIVESTREAM_CTRL_INFO LiveStart = new NET_LIVESTREAM_CTRL_INFO();
		if (bFirstTime)
			m_cmd.CmdType = 0x201;
		else
			m_cmd.CmdType = 0x202;
		if (iChannel == 0)
		{
			m_cmd.CmdType = 0x203;
			m_bFirstTime = true;
		}
		else
			m_bFirstTime = false;
		m_cmd.dataLen = NET_LIVESTREAM_CTRL_INFO.GetStructSize();
		// The audio channel is 1-based, so channel 2 gives audioCH 0x2; 0 means no audio.
		LiveStart.audioCH = (m_CurAudioChannel == 0) ? 0 : (1 << (m_CurAudioChannel - 1));// 音频通道
		// The main stream puts the mask in fastVideoCH, the sub stream puts it in slowVideoCH, and
		// the other field is set to 0.
		if (bMainStream) {
			LiveStart.fastVideoCH = iChannel;// 快速编码
			LiveStart.slowVideoCH = 0;// 慢速编码
		}
		else {
			LiveStart.fastVideoCH = 0;// 快速编码
			LiveStart.slowVideoCH = iChannel;// 慢速编码
		}
		LiveStart.streamID = 0;
		m_head.headFlag = 0x31313131;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		byte[] bHead;
		byte[] bCmd;
		byte[] bLive;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bLive = LiveStart.serialize();

		} catch (IOException e) {
			
			return ;
		}
		String strMessage = null;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(bLive, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return ;
		}
		sendMessage(strMessage);
	}

	@Override
	public void sendTimeMessage()
	{
		DataHead m_head = new DataHead();
		m_head.headFlag = 0x31313131;
		m_head.iLen = 0;
		byte[] bHead;
		String strMessage = null;
		try {
			bHead = m_head.serialize();
		} catch (IOException e) {
			
			return ;
		}
		try {
			strMessage = new String(bHead, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		sendMessage(strMessage);
	}
	void MSPCM8toPCM16convert(short[] pInBuf, short[] pOutBuf)
	{
		int temp;
		for (int i = 0; i < pInBuf.length; i++)
		{
			if (pInBuf[i] == -1)// End of data block
				break;
			temp = (pInBuf[i] - 128) << 8;
			pOutBuf[i] = (short) temp;
		}
	}

	@Override
	public void onSocketDisconnect() {
		// Reset so the next live request after reconnecting goes out as a first request (0x201).
		m_bFirstTime = true;
		closeConnection();

		GlobalUnit.m_GlobalItem.OnSocketDisconnect(m_strServerAddress);
	}

	@Override
	public void SetHardware(int iChannel, boolean bHardware) {
		if (iChannel <= m_iHardware.length && iChannel > 0)
			m_iHardware[iChannel - 1] = bHardware ? 1 : 0;
	}

}
