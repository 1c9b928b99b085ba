/*
 * Speaks a binary request/reply protocol with a networked video recorder: it reads packets from
 * the shared receive buffer m_Databuf3 and builds commands as byte streams for sendMessage.
 * onReceiveDataPackage first takes a device-type record, then frames packets by their net head and
 * hands each complete one to receivePack. receivePack either dispatches a packet in place or
 * stitches split pieces into m_OneFrameDate, then calls videoAudioDate for media or command for
 * replies. Login is a chain: isConnectOk sends credentials, a good login reply triggers
 * RequestDeviceAbility, and the device-parameter reply allocates per-channel state and notifies
 * listeners. m_audioDecodeLock guards the audio codec and the open-audio and open-talk flags,
 * which the receive and send paths share.
 */
package com.beldevo.network;

import android.util.Log;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ServerDVR4 extends ServerBase {
	/**
	 * Set only when a piece with dwIndex 1 arrives; receivePack treats the piece whose dwIndex
	 * equals it as the last one and then parses the assembled frame.
	 */
	private int m_iPackTotalIndex = 0; // 一帧数据包的总个数
	G711Decode m_ADPCMDecode = null;
	G711Decode m_TalkDecode = null;
	/**
	 * One codec serves both the listen and talk paths. It is created on the first audio or talk
	 * frame and set to null under m_audioDecodeLock when either is stopped, so the next frame
	 * rebuilds it along with its player.
	 */
	IPCameraAudioCodec m_G711Decode = null;

	final int VOICE_ENCODE_SIZE = 3200;
	/**
	 * Format code passed to onAudioDataHeader when a channel's audio is handed to the listener
	 * undecoded.
	 */
	final int AUDIO_FORMAT_G711 = 6;
	final int AUDIO_FORMAT_ADPCM = 17;
	WAVEFORMATEX m_AudioFormat = null;

	// 命令包的定义
	static final int HEADFLAG = 825307441;

	/**
	 * Struct sizes used as offsets. A packet is a net head (DATASIZE), then bytes tested as a pack
	 * flag. If they are not a flag, the same bytes are read as a message pack (CMDSIZE), followed
	 * by its data head (DATAHEADSIZE) and, for media, a frame header (FRAMESIZE) before the
	 * payload.
	 */
	int DATASIZE = DVR4_TVT_NET_DATA_HEAD.GetStructSize();
	int PACKFLAG = DVR3PackFlag.GetStructSize();
	int CMDSIZE = DVR4_TVT_MSG_PACK.GetStructSize();
	int FRAMESIZE = DVR4_TVT_DATA_FRAME.GetStructSize(); // 帧类型所占字节
	int DATAHEADSIZE = DVR4_TVT_MSG_DATA_HEAD.GetStructSize();

	boolean m_bEnterSuccess = false;

	// 输入验证包
	private String m_strUserName = null;
	private String m_strPassword = null;
	private int m_iLastFrameID = 0;
	/**
	 * Copied into the DeviceItem built from the device-parameter reply.
	 */
	private boolean m_bLoginDevice = false; // 是否直接登陆设备，还是走平台
	/**
	 * Set by a begin frame whose ack is 771 and cleared by one whose ack is 0; while it is set, an
	 * end frame does not raise onRemoteVideoEnd.
	 */
	private boolean m_bRemoteBusy = false; // 回放时设备是否忙
	/**
	 * Per-channel flag, zero-based, sized to the total channel count in doLoginInformation. A
	 * value of 1 marks a channel whose audio goes undecoded to m_Notify on phone versions below
	 * 16; RequestLive sets it back to 0 when video is requested.
	 */
	private int m_iHardware[] = null;
	/**
	 * Per-channel video format state whose slots stay null until RequestLive fills them;
	 * videoAudioDate announces a format when a slot asks for it or the frame size changes.
	 */
	private DVR4FormatHead m_iFormatHead[] = null;
	/**
	 * Makes the device-parameter reply count only once per connection; onSocketDisconnect clears
	 * it.
	 */
	boolean m_bReceiveDevice = false;
	int CurChannel = 0;
	boolean m_bFirstTime = true;
	boolean m_bMainStream = false;

	/**
	 * Only stores the listeners and credentials; nothing is sent until the device-type record has
	 * been read and isConnectOk runs.
	 */
	public ServerDVR4(ServerInterface iNotify, SocketInterface iLogin,
			String username, String password, boolean bLoginDevice) {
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

	// 当网络连接成功后，发起login的指令
	@Override
	public void isConnectOk() {
		// Called from onReceiveDataPackage right after the device-type record is consumed, so the
		// login request always follows that record; the boolean from authentication is not checked
		// here.
		authentication(m_strUserName, m_strPassword); // 按照顺序来来login和输入验证码的流程
	}

	/**
	 * Consumes at most one unit per call: the device-type record or one complete packet. It
	 * returns true only after advancing m_DataBufferReadIndex. It returns false with the index
	 * unchanged when bytes are short, a struct fails to parse, a length is out of range or the
	 * device is banned.
	 */
	@Override
	public boolean onReceiveDataPackage(SocketEngine m_SocketData) {
		// Nothing to parse while the buffer is empty or drained, and until the device-type record
		// is handled at least 64 bytes must be buffered.
		if (m_DataBufferWriteIndex == m_DataBufferReadIndex
				|| m_Databuf3 == null
				|| m_DataBufferReadIndex >= m_DataBufferWriteIndex
				|| (iCheckViesion == false && m_DataBufferWriteIndex < 64)) {
			return false;
		}

		// 如果大于64个字节就判断硬件编号
		if (iCheckViesion == false && m_DataBufferWriteIndex >= 64) {
			// The first record on a connection is DVR4_TVT_PRE_SEND_DATA at the read index;
			// iCheckViesion stays false until it is accepted, so no packet framing happens before
			// it.
			DVR4_TVT_PRE_SEND_DATA iDeviceType = null;

			try {
				iDeviceType = DVR4_TVT_PRE_SEND_DATA.deserialize(m_Databuf3,
						m_DataBufferReadIndex);
			} catch (IOException e) {
				return false;
			}

			// A dwBan of 1 closes the connection, and the method returns false without consuming
			// the record.
			if (iDeviceType.dwBan == 1) {
				closeConnection();
			} else {
				// 按产品型号设置设备特性
				if (iDeviceType.dwProductType == 10600) {
					// The product type picks the device feature flags. Each branch calls the
					// ServerBase setters and also assigns the matching fields directly, and any
					// type not listed takes the last branch.
					set2708Device(true);
					setNeedShowFrameResource(true);
					set3515BDevice(true);

					m_b2708Device = true;
					m_bNeedShowFrameResource = false;
					m_b3515BDevice = false;
				} else if (iDeviceType.dwProductType == 10100
						|| iDeviceType.dwProductType == 10101
						|| iDeviceType.dwProductType == 10102
						|| iDeviceType.dwProductType == 10200
						|| iDeviceType.dwProductType == 10201
						|| iDeviceType.dwProductType == 10202
						|| iDeviceType.dwProductType == 10680
						|| iDeviceType.dwProductType == 10681
						|| iDeviceType.dwProductType == 10682) {

					set2708Device(false);
					setNeedShowFrameResource(false);
					set3515BDevice(false);

					m_b2708Device = false;
					m_bNeedShowFrameResource = false;
					m_b3515BDevice = false;
				} else if (iDeviceType.dwProductType == 120
						|| iDeviceType.dwProductType == 121
						|| iDeviceType.dwProductType == 122
						|| iDeviceType.dwProductType == 160
						|| iDeviceType.dwProductType == 161
						|| iDeviceType.dwProductType == 162
						|| iDeviceType.dwProductType == 200
						|| iDeviceType.dwProductType == 201
						|| iDeviceType.dwProductType == 202
						|| iDeviceType.dwProductType == 150
						|| iDeviceType.dwProductType == 151
						|| iDeviceType.dwProductType == 152
						|| iDeviceType.dwProductType == 175) {
					set2708Device(false);
					set3515BDevice(true);
					setNeedShowFrameResource(true);

					m_b2708Device = false;
					m_b3515BDevice = true;
					m_bNeedShowFrameResource = true;
				} else {
					set2708Device(false);
					setNeedShowFrameResource(true);
					set3515BDevice(false);
					m_b2708Device = false;
					m_bNeedShowFrameResource = true;
					m_b3515BDevice = false;
				}

				// A separate product-type check sets the m_bFuHanDevice flag for the listed types
				// and clears it for all others.
				if (iDeviceType.dwProductType == 350
						|| iDeviceType.dwProductType == 351
						|| iDeviceType.dwProductType == 352
						|| iDeviceType.dwProductType == 720
						|| iDeviceType.dwProductType == 726) {
					setFuHanDevice(true);
					m_bFuHanDevice = true;
				} else {
					setFuHanDevice(false);
					m_bFuHanDevice = false;
				}

				// Skip exactly the record's struct size, mark it handled and start login; the next
				// call frames packets from the new read index.
				m_DataBufferReadIndex += DVR4_TVT_PRE_SEND_DATA
						.GetStructSize();
				iCheckViesion = true;
				isConnectOk();
				return true;
			}

			return false;
		}

		// A full net head must be buffered before its dataLen can be read.
		if (m_DataBufferWriteIndex - m_DataBufferReadIndex < DATASIZE) {
			return false;
		}

		// 收到的头信息
		DVR4_TVT_NET_DATA_HEAD m_head;
		try {
			if (m_DataBufferReadIndex < 0) {
				return false;
			}
			m_head = DVR4_TVT_NET_DATA_HEAD.deserialize(m_Databuf3,
					m_DataBufferReadIndex);
			// Rejecting lengths above Integer.MAX_VALUE - DATASIZE keeps DATASIZE + dataLen, used
			// in the comparisons and the read-index advance below, from overflowing int.
			if (m_head.dataLen < 0 || m_head.dataLen > Integer.MAX_VALUE - DATASIZE) {
				return false;
			}
			if (m_head.dataLen == 0) {
				// 数据长度为0的是心跳包
				if (m_Notify != null) {
					// The heartbeat is only reported here; it then goes through the same checks
					// below as any packet, and with dataLen 0 the read index moves by DATASIZE
					// alone.
					m_Notify.onHeadFlag();
				}
			}
		} catch (IOException e) {
			return false;
		}

		// 判断包头完整
		if (m_DataBufferWriteIndex - m_DataBufferReadIndex < DATASIZE
				+ PACKFLAG) {
			return false;
		}

		// The 4 bytes after the net head decide the layout: a pack or command marker means a split
		// piece with a NetCombineData header; anything else is a plain message pack.
		DVR3PackFlag m_flag;
		try {
			m_flag = DVR3PackFlag.deserialize(m_Databuf3,
					m_DataBufferReadIndex + DATASIZE);
		} catch (IOException e) {
			return false;
		}

		// 判断数据包完整
		if (!havePacketFlag(m_flag.flag) && !haveCmdFlag(m_flag.flag)) {
			// Either layout needs the whole packet, DATASIZE + dataLen bytes, buffered before
			// receivePack runs. receivePack reads at the current read index, so the index moves
			// only afterwards; for a dataLen of 100 it moves by DATASIZE + 100.
			if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE
					+ m_head.dataLen) {
				// 如果命令包完整了，进行命令包的处理
				receivePack();
				m_DataBufferReadIndex += DATASIZE + m_head.dataLen;
				return true;
			}
		} else {
			if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE
					+ m_head.dataLen) {
				receivePack();
				m_DataBufferReadIndex += DATASIZE + m_head.dataLen;
				return true;
			}
		}

		return false;
	}

	/**
	 * Compares the first four bytes of the flag field with a fixed marker, so data must hold at
	 * least four bytes.
	 */
	boolean havePacketFlag(byte[] data) {
		byte[] FLAG = { 0x50, 0x41, 0x43, 0x4b };
		if (FLAG[0] == data[0] && FLAG[1] == data[1] && FLAG[2] == data[2]
				&& FLAG[3] == data[3]) {
			return true;
		}
		return false;
	}

	/**
	 * True when the range from iOffset of iLength bytes lies inside an array of iArrayLength.
	 * Comparing iLength with iArrayLength - iOffset instead of adding avoids int overflow, since
	 * the earlier checks keep that difference non-negative. Example: offset 10 and length 5 in 12
	 * bytes gives 5 <= 2, false; length 2 passes, and offset 12 with length 0 is allowed.
	 */
	private static boolean isRangeInBounds(int iOffset, int iLength, int iArrayLength) {
		return iOffset >= 0 && iLength >= 0 && iOffset <= iArrayLength
				&& iLength <= iArrayLength - iOffset;
	}

	/**
	 * Same test as havePacketFlag against a second marker; either marker sends the packet down the
	 * split-piece path.
	 */
	boolean haveCmdFlag(byte[] data) {
		byte[] FLAG = { 0x50, 0x43, 0x4d, 0x44 };
		if (FLAG[0] == data[0] && FLAG[1] == data[1] && FLAG[2] == data[2]
				&& FLAG[3] == data[3]) {
			return true;
		}
		return false;
	}

	/**
	 * Handles the complete packet at m_DataBufferReadIndex without moving the index;
	 * onReceiveDataPackage advances it afterwards. Plain packets are dispatched in place from
	 * m_Databuf3. Split pieces are appended to m_OneFrameDate, and only the assembled whole is
	 * dispatched, with offsets relative to the start of that buffer.
	 */
	void receivePack() {
		DVR3PackFlag m_flag;
		DVR4_TVT_NET_DATA_HEAD m_head;

		try {
			m_head = DVR4_TVT_NET_DATA_HEAD.deserialize(m_Databuf3,
					m_DataBufferReadIndex);
			int dataLen = m_head.dataLen;
			m_flag = DVR3PackFlag.deserialize(m_Databuf3, m_DataBufferReadIndex
					+ DATASIZE);
		} catch (IOException e) {
			return;
		}

		if (!havePacketFlag(m_flag.flag) && !haveCmdFlag(m_flag.flag)) {
			DVR4_TVT_MSG_PACK m_Cmd;
			DVR4_TVT_MSG_DATA_HEAD m_Head;

			try {
				m_Cmd = DVR4_TVT_MSG_PACK.deserialize(m_Databuf3,
						m_DataBufferReadIndex + DATASIZE);
				m_Head = DVR4_TVT_MSG_DATA_HEAD.deserialize(m_Databuf3,
						m_DataBufferReadIndex + DATASIZE + CMDSIZE);
			} catch (IOException e) {
				return;
			}

			// Media data goes to videoAudioDate with an offset relative to the read index and the
			// data head's dataLen as the frame length. Every other message ID is a command reply,
			// parsed from the message pack onward.
			switch (m_Cmd.msgID) {
			case 251658240:
				// 音频数据与视频数据
				videoAudioDate(DATASIZE + CMDSIZE + DATAHEADSIZE, m_Head.dataLen, 0, false);
				break;
			default:
				command(m_Databuf3, m_DataBufferReadIndex + DATASIZE, false);
				break;
			}
		} else {
			NetCombineData m_combine;
			try {
				m_combine = NetCombineData.deserialize(m_Databuf3,
						m_DataBufferReadIndex + DATASIZE + PACKFLAG);
			} catch (IOException e) {
				return;
			}

			// 合并包
			if (m_combine.dwIndex == 1) {
				// Piece 1 starts a new frame: it records how many pieces to expect and drops any
				// partly assembled bytes from an earlier frame.
				m_iPackTotalIndex = m_combine.dwTotalPack;
				m_iOneFrameLength = 0;
				System.out.println("m_combine.dwTotalLen = "
						+ m_combine.dwTotalLen);
			}

			// 把数据放到缓存里面
			int iCombineOffset = m_DataBufferReadIndex + DATASIZE + PACKFLAG
					+ NetCombineData.GetStructSize();
			// The piece must lie inside the received bytes and also fit after what is already
			// assembled. Otherwise the partial frame is dropped by resetting its length to 0.
			if (!isRangeInBounds(iCombineOffset, m_combine.dwLen, m_DataBufferWriteIndex)
					|| !isRangeInBounds(m_iOneFrameLength, m_combine.dwLen, m_OneFrameDate.length)) {
				m_iOneFrameLength = 0;
				return;
			}
			System.arraycopy(
					m_Databuf3,
					m_DataBufferReadIndex + DATASIZE + PACKFLAG
							+ NetCombineData.GetStructSize(),
					m_OneFrameDate, m_iOneFrameLength, m_combine.dwLen);
			// Example: pieces of 1000, 1000 and 500 bytes with dwTotalPack 3 leave
			// m_iOneFrameLength at 2500 when piece 3 arrives, and the frame is parsed from offset
			// 0.
			m_iOneFrameLength += m_combine.dwLen;

			// 最后一个包到齐后处理整帧
			if (m_combine.dwIndex == m_iPackTotalIndex) {
				DVR4_TVT_MSG_PACK m_Cmd;
				DVR4_TVT_MSG_DATA_HEAD m_Head;
				try {
					m_Cmd = DVR4_TVT_MSG_PACK.deserialize(m_OneFrameDate, 0);
					m_Head = DVR4_TVT_MSG_DATA_HEAD.deserialize(m_OneFrameDate,
							CMDSIZE);

					if (m_Cmd.msgID == 251658240) {
						videoAudioDate(CMDSIZE + DATAHEADSIZE, m_Head.dataLen,
								0, true);
					} else {
						command(m_OneFrameDate, 0, true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Reset after dispatch, even when parsing failed, so the next frame assembles from
				// offset 0.
				m_iOneFrameLength = 0;
			}
		}
	}

	/**
	 * Parses the frame header and routes by streamType: 1 to 3 are video for addFrame, 4 is listen
	 * audio, 5 is talk audio, and 9 and 10 bracket a remote playback. With bLarge false,
	 * iPacketbeginIndex is relative to m_DataBufferReadIndex in m_Databuf3; with bLarge true it is
	 * an offset in m_OneFrameDate. iPacketLength includes the frame header, so the payload is
	 * iPacketLength - FRAMESIZE bytes.
	 */
	void videoAudioDate(int iPacketbeginIndex, int iPacketLength, int iPacketType, boolean bLarge) {
		DVR4_TVT_DATA_FRAME m_Frame = null;
		try {
			if (bLarge == false) {
				m_Frame = DVR4_TVT_DATA_FRAME.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex);
			} else {
				m_Frame = DVR4_TVT_DATA_FRAME.deserialize(m_OneFrameDate,iPacketbeginIndex);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A parse failure is only printed, so a null frame ends processing here.
		if (m_Frame == null) {
			return;
		}

		// Payload start and the limit of valid bytes for the chosen source. For example, with
		// bLarge false, read index 200 and begin offset 40, the payload starts at 240 + FRAMESIZE
		// and must end by m_DataBufferWriteIndex.
		int iSrcOffset = bLarge ? FRAMESIZE + iPacketbeginIndex
				: m_DataBufferReadIndex + iPacketbeginIndex + FRAMESIZE;
		int iSrcLimit = bLarge ? m_OneFrameDate.length : m_DataBufferWriteIndex;
		int iPayloadLen = iPacketLength - FRAMESIZE;

		switch (m_Frame.frame.streamType) {
		case 1:
		case 2:
		case 3: {
			int iChannel = m_Frame.frame.channel;

			// A bad channel, an out-of-range copy or a frame length larger than m_FrameData drops
			// the frame and resets frame state. m_iFormatHead is null until the device-parameter
			// reply, so video arriving before that is dropped.
			if (m_iFormatHead == null || iChannel < 0 || iChannel >= m_iFormatHead.length
					|| !isRangeInBounds(iSrcOffset, iPayloadLen, iSrcLimit)
					|| !isRangeInBounds(m_RecvFramLen, iPayloadLen, m_FrameData.length)
					|| m_Frame.frame.length < 0 || m_Frame.frame.length > m_FrameData.length) {
				removeAllPackdata();
				break;
			}

			DVR4FormatHead iFormatHead = m_iFormatHead[iChannel];
			// The wire channel is zero-based and listeners get channel + 1. A slot that
			// RequestLive marked, or a frame whose width or height differs from the stored one,
			// raises onVideoDataFormatHead before the frame is queued; a null slot skips this.
			if (iFormatHead != null
					&& (iFormatHead.bNeedFormatHead
							|| iFormatHead.width != m_Frame.frame.width || iFormatHead.height != m_Frame.frame.height)) {
				iFormatHead.width = m_Frame.frame.width;
				iFormatHead.height = m_Frame.frame.height;
				iFormatHead.bNeedFormatHead = false;
				m_iFormatHead[iChannel] = iFormatHead;
				if (m_Notify != null) {
					m_Notify.onVideoDataFormatHead(iChannel + 1,
							m_Frame.frame.width, m_Frame.frame.height, this,
							m_iVideoEncodeType,
							m_Frame.frame.bKeyFrame > 0 ? true : false,
							m_Frame.freameID, m_Frame.freameID);
				}
			}

			if (bLarge == false) {
				// The payload is copied at offset m_RecvFramLen, which removeAllPackdata sets back
				// to 0 after each frame here; m_RecvFramLen is then set to the payload size, not
				// added to.
				System.arraycopy(m_Databuf3,m_DataBufferReadIndex + iPacketbeginIndex + FRAMESIZE,m_FrameData, m_RecvFramLen, iPacketLength - FRAMESIZE);
			} else {
				System.arraycopy(m_OneFrameDate, FRAMESIZE + iPacketbeginIndex,m_FrameData, m_RecvFramLen, iPacketLength - FRAMESIZE);
			}
			m_RecvFramLen = iPacketLength - DVR4_TVT_DATA_FRAME.GetStructSize();

			// The frame thread starts on the first video frame that finds m_FramePlaying false.
			if (m_FramePlaying == false) {
				startFrameThread();
			}
			// addFrame gets frame.length from the header rather than the copied size, along with
			// the one-based channel and both the local and device timestamps.
			addFrame(iChannel + 1, m_FrameData, m_Frame.frame.length,
					m_Frame.frame.localTime.GetTime(), // 本地时戳
					m_Frame.frame.bKeyFrame > 0 ? true : false,
					m_Frame.frame.width, m_Frame.frame.height,
					m_Frame.frame.time.GetTime(), this,
					m_Frame.freameID, m_Frame.streamID);

			removeAllPackdata();
		}
			break;
		case 4: {
			// An audio frame must fit m_AudioDate from offset 0 and name a channel inside
			// m_iHardware, which also requires the device-parameter reply to have arrived.
			if (!isRangeInBounds(iSrcOffset, iPayloadLen, iSrcLimit)
					|| !isRangeInBounds(0, iPayloadLen, m_AudioDate.length)
					|| m_Frame.frame.length < 0 || m_Frame.frame.length > m_AudioDate.length
					|| m_iHardware == null || m_Frame.frame.channel < 0
					|| m_Frame.frame.channel >= m_iHardware.length) {
				break;
			}
			if (bLarge == false) {
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + FRAMESIZE,m_AudioDate, 0,iPacketLength - FRAMESIZE);
			} else {
				System.arraycopy(m_OneFrameDate, FRAMESIZE + iPacketbeginIndex,m_AudioDate, 0, iPacketLength - FRAMESIZE);
			}

			// Only the channel chosen by sendAudioCommand plays; frames for other channels are
			// copied and then ignored.
			if (m_CurAudioChannel == m_Frame.frame.channel + 1) {
				// Every path out of this block unlocks first, and playPCM runs after the unlock,
				// so playback does not hold the lock against sendTalkData and the command methods.
				m_audioDecodeLock.lock();

				if (m_bOpenAudio == false) {
					m_audioDecodeLock.unlock();
					break;
				}

				// The first frame after audio opens picks the output. A channel flagged in
				// m_iHardware on a phone version below 16 only announces G711 to m_Notify; any
				// other channel gets an audio player. A codec already created by a talk session
				// skips this setup.
				if (m_G711Decode == null) {
					m_G711Decode = new IPCameraAudioCodec();
					if (m_iHardware[m_Frame.frame.channel] == 1 && GlobalUnit.m_iPhoneVersion < 16) {
						if (m_Notify != null) {
							m_Notify.onAudioDataHeader(m_Frame.frame.channel + 1, AUDIO_FORMAT_G711);
						}
					} else {
						initAudioPlayer(true, true);
					}
				}

				// 回显卡的音频直接交给上层处理
				if (m_iHardware[m_Frame.frame.channel] == 1 && GlobalUnit.m_iPhoneVersion < 16) {
					if (m_Notify != null) {
						m_Notify.onAudioData( m_Frame.frame.channel + 1,
								m_AudioDate,
								m_Frame.frame.length,
								m_Frame.frame.localTime.GetTime(),
								m_Frame.frame.time.GetTime());
					}
					m_audioDecodeLock.unlock();
					break;
				}

				byte[] m_bAudioData = this.m_bAudioData;
				// The decoder returns its output buffer and reports the valid length separately,
				// so both are read while the lock is still held.
				byte[] AudioOut = m_G711Decode.DVR4DecodeOneAudio(m_AudioDate,m_Frame.frame.length);
				int iAudioOutLen = m_G711Decode.GetDecodeAudioLength();
				System.out.println("iAudioOutLen = " + iAudioOutLen);
				m_audioDecodeLock.unlock();
				playPCM(AudioOut, iAudioOutLen, true);
			}
			break;
		}
		// Talk audio from the device plays only while m_bOpenTalk is set. The first such frame
		// creates the codec, a player and a recorder and starts recording, which also gives
		// sendTalkData a codec to encode with.
		case 5: {
			if (!isRangeInBounds(iSrcOffset, iPayloadLen, iSrcLimit)
					|| !isRangeInBounds(0, iPayloadLen, m_AudioDate.length)
					|| m_Frame.frame.length < 0 || m_Frame.frame.length > m_AudioDate.length) {
				break;
			}
			if (bLarge == false) {
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex
						+ iPacketbeginIndex + FRAMESIZE, m_AudioDate, 0,
						iPacketLength - FRAMESIZE);
			} else {
				System.arraycopy(m_OneFrameDate, FRAMESIZE + iPacketbeginIndex,
						m_AudioDate, 0, iPacketLength - FRAMESIZE);
			}

			m_audioDecodeLock.lock();

			if (m_bOpenTalk == false) {
				m_audioDecodeLock.unlock();
				break;
			}

			if (m_G711Decode == null) {
				m_G711Decode = new IPCameraAudioCodec();
				initAudioPlayer(true, false);
				initAudioRecorder();
				startAudioRecorder();
			}

			byte[] m_bAudioData = this.m_bAudioData;
			byte[] AudioOut = m_G711Decode.DVR4DecodeOneAudio(m_AudioDate,
					m_Frame.frame.length);
			int iAudioOutLen = m_G711Decode.GetDecodeAudioLength();
			m_audioDecodeLock.unlock();
			playPCM(AudioOut, iAudioOutLen, false);
			break;
		}
		// Begin frame of a remote playback: the first 4 payload bytes, converted by
		// MyUtil.bytes2int, are an ack. 771 reports information 7 and marks the device busy, 0
		// clears busy, and other values leave the flag as it was.
		case 9: {
			byte[] testbyte = new byte[4];
			if (!isRangeInBounds(iSrcOffset, 4, iSrcLimit)) {
				break;
			}
			if (bLarge == false) {
				System.arraycopy(m_Databuf3,
						m_DataBufferReadIndex + iPacketbeginIndex + FRAMESIZE,
						testbyte, 0, 4);
			} else {
				System.arraycopy(m_OneFrameDate,
						FRAMESIZE + iPacketbeginIndex, testbyte, 0, 4);
			}

			MyUtil m_util = new MyUtil();
			int iMsgAck = m_util.bytes2int(testbyte);
			if (iMsgAck == 771) {
				if (m_Notify != null) {
					m_Notify.onInformation(this, 7);
				}

				m_bRemoteBusy = true;
			} else if (iMsgAck == 0) {
				m_bRemoteBusy = false;
			}
			System.out.println("----TVT_FRAME_TYPE_BEGIN----");
			break;
		}
		// End frame: onRemoteVideoEnd is raised only when the last begin frame did not mark the
		// device busy.
		case 10:
			System.out.println("----TVT_FRAME_TYPE_END----");
			if (m_Notify != null && m_bRemoteBusy == false) {
				m_Notify.onRemoteVideoEnd();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the message pack at ibeginIndex and acts on its msgID. data is m_Databuf3 for a plain
	 * packet, or m_OneFrameDate with index 0 for an assembled one. A message body starts at
	 * ibeginIndex + CMDSIZE + DATAHEADSIZE, and in each branch that checks ackFlag, 0 means
	 * success.
	 */
	void command(byte[] data, int ibeginIndex, boolean bLarge) {
		DVR4_TVT_MSG_PACK m_cmd = null;
		DVR4_TVT_MSG_DATA_HEAD mDataHead = null;
		int i = 0;

		try {
			m_cmd = DVR4_TVT_MSG_PACK.deserialize(data, ibeginIndex);
		} catch (IOException e) {
		}

		System.out.println("m_cmd.msgID = " + m_cmd.msgID);
		
		switch (m_cmd.msgID) {
		// Device-parameter reply, the last step of login. Only the first copy after connecting is
		// handled, so per-channel arrays and timers are set up once.
		case 0: {
			if (m_bReceiveDevice == false) {
				System.out.println("收到设备信息");
				doLoginInformation(data, ibeginIndex, bLarge);
			}
			m_bReceiveDevice = true;
			break;
		}

		// Login reply to authentication. Success asks for the device parameters. Failure records a
		// code in GlobalUnit.iLoginFailCode for the three known ack values (others keep the
		// previous code), tells the login listener with 1 and closes the connection.
		case 4: {
			if (m_cmd.ackFlag == 0) {
				System.out.println("ServerDVR4 Login Succeed");
				RequestDeviceAbility();
			} else {
				if (m_cmd.ackFlag == 0x402) {
					GlobalUnit.iLoginFailCode = 3;
				} else if (m_cmd.ackFlag == 0x400) {
					GlobalUnit.iLoginFailCode = 2;
				}else if (m_cmd.ackFlag == 0x401) {
					GlobalUnit.iLoginFailCode = 4;
				}
				System.out.println("ServerDVR4 Login Failed");
				
				if (m_LoginNotify != null) {
					m_LoginNotify.onSocketInformation(1, null);
				}
				
				closeConnection();
			}
		}
			break;
		// Reply to the start request from sendTalkCommand. A 771 failure is reported only if talk
		// is still open, and other ack values are ignored.
		case 20: {
			if (m_cmd.ackFlag == 0)
			{
				if (m_Notify != null) {
					m_Notify.RequestTalkResult(true); // 开始进入对讲
				}
			} else if (m_cmd.ackFlag == 771) {
				if (m_Notify != null && m_bOpenTalk == true) {
					m_Notify.RequestTalkResult(false); // 对讲失败
				}
			}
		}
			break;
		case 26:{
			if (m_cmd.ackFlag == 0) {
				System.out.println("云台巡航线预览成功");
			}else {
				System.out.println("云台巡航线预览失败");
			}
		}
			break;
		// Configuration reply to RequestConfigureItemParams. msgDataLen bytes after the data head
		// are copied out, so the listener's array stays valid after the receive buffer is reused.
		case 28:
		{
			// 注意这里的数据长度
			int offset = ibeginIndex + CMDSIZE + DATAHEADSIZE;
			if (!isRangeInBounds(offset, m_cmd.msgDataLen, data.length)) {
				break;
			}
			byte[] data1 = new byte[m_cmd.msgDataLen];
			System.arraycopy(data, offset, data1, 0, data1.length);
			if (m_Notify != null) {
				m_Notify.Server_QueryConfigureParams(m_cmd.msgType,
						data1, m_cmd.msgDataLen);
			}

			System.out.println("收到配置信息");
		}
			break;
		case 29: // 保存配置
			if (m_cmd.ackFlag == 0) {
				System.out.println("保存配置成功");
			} else {
				System.out.println("保存配置失败");
			}
			break;
		case 33:
			switch (m_cmd.ackFlag) {
			case 0:
				System.out.println("邮件测试成功");
				break;
			case 1024:
			case 1280:
			case 1281:
			case 1283:
			case 1284:
			case 4097:
				System.out.println("邮件测试失败");
				break;
			}
			break;
		case 34:
			switch (m_cmd.ackFlag) {
			case 0:
				System.out.println("DDNS测试成功");
				break;
			case 1024:
			case 1280:
			case 1281:
			case 1283:
			case 1284:
			case 4097:
				System.out.println("DDNS测试失败");
				break;
			}
			break;
		// Live-start ack for RequestLive. On success the body holds dataLen / 4 channel numbers,
		// so a dataLen of 8 gives two; they are only read and logged.
		case 76:
			if (m_cmd.ackFlag == 0) {
				try {
					mDataHead = DVR4_TVT_MSG_DATA_HEAD.deserialize(data, ibeginIndex + CMDSIZE);
					int iChannelCount = mDataHead.dataLen / 4;
					System.out.println("收到视频数据 + msgDatalen = " + mDataHead.dataLen);
					MyUtil m_util = new MyUtil();
					ByteArrayInputStream dais = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(dais);
					byte[] testbyte = new byte[4];
					// DataInputStream.skip moves to the body, and each channel int is converted by
					// MyUtil.bytes2int rather than readInt.
					dis.skip(ibeginIndex + CMDSIZE + DATAHEADSIZE);
					for (i = 0; i < iChannelCount; i++) {
						dis.read(testbyte, 0, 4);
						int iChannel = m_util.bytes2int(testbyte);
						System.out.println("iChannel = " + iChannel);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (m_cmd.ackFlag == 771) {
				System.out.println("请求数据，系统忙");
			}
			break;
		case 77:
			if (m_cmd.ackFlag == 0) {
				System.out.println("关闭视频数据");
			} else if (m_cmd.ackFlag == 771) {
				System.out.println("关闭数据，系统忙");
			}
			break;
		case 79: {
			System.out.println("接收到关键帧");
		}
			break;
		// Search reply: the listener gets the shared buffer, the offset of the results and subNum
		// from the data head rather than a copy. A failed search reports information 8.
		case 88:
			if( m_cmd.ackFlag == 0 )
			{
			    try {
					DVR4_TVT_MSG_DATA_HEAD iHead = DVR4_TVT_MSG_DATA_HEAD.deserialize(data, CMDSIZE+ibeginIndex);
					System.out.println("---iHead.dataLen = " + iHead.dataLen + " iHead.subNum = " + iHead.subNum);
					
					if (m_Notify != null) {
						m_Notify.onSearchLiveData(data, CMDSIZE + ibeginIndex +   DATAHEADSIZE, iHead.subNum);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else 
			{
				System.out.println("没有接收到远程回放信息");
				if (m_Notify != null) {
					m_Notify.onInformation(this, 8);
				}
			}
			break;
		// Stream-ID replies: on success the first 4 body bytes become m_iDVR4StreamID.
		case 94:
		case 95:
		case 96:
		case 97:
		case 98:
			if (m_cmd.ackFlag == 0) {
				byte[] testbyte = new byte[4];
				if (!isRangeInBounds(ibeginIndex + CMDSIZE + DATAHEADSIZE, 4, data.length)) {
					break;
				}
				System.arraycopy(data, ibeginIndex + CMDSIZE + DATAHEADSIZE,
						testbyte, 0, 4);

				MyUtil m_util = new MyUtil();
				m_iDVR4StreamID = m_util.bytes2int(testbyte);
			}
			break;
		case 112: {
			try {
				DVR4_TVT_MSG_DATA_HEAD.deserialize(m_Databuf3, ibeginIndex + CMDSIZE);
				DVR4_TVT_SYSTEM_RECORD.deserialize(m_Databuf3, ibeginIndex+ CMDSIZE + DATAHEADSIZE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			break;
		// Replies to RequestNetworkItem (113) and RequestUsersItem (114), forwarded with their
		// msgID and a copy of dataLen body bytes.
		case 113:
		case 114: {
			if (m_cmd.ackFlag == 0) {
				mDataHead = null;
				try {
					mDataHead = DVR4_TVT_MSG_DATA_HEAD.deserialize(data, ibeginIndex + CMDSIZE);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (mDataHead == null
						|| !isRangeInBounds(ibeginIndex + CMDSIZE + DATAHEADSIZE, mDataHead.dataLen, data.length)) {
					break;
				}
				System.out.println("收到信息数据 + mDataHead.dataLen = " + mDataHead.dataLen);
				// 注意这里的数据长度
				int offset = ibeginIndex + CMDSIZE + DATAHEADSIZE;
				byte[] data1 = new byte[mDataHead.dataLen];
				System.arraycopy(data, offset, data1, 0, mDataHead.dataLen);
				if (m_Notify != null) {
					m_Notify.ReplyDeviceData(m_cmd.msgID, data1,mDataHead.dataLen);
				}
			}
		}
			break;
		// Time reply: only its seconds field is kept, in m_iCurrentData.
		case 133:
			try {
				DVR4_TVT_DATE_TIME datetime = DVR4_TVT_DATE_TIME.deserialize(data, ibeginIndex + CMDSIZE + DATAHEADSIZE);
				m_iCurrentData = datetime.seconds;
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		// The listener gets the buffer and the body offset, not a copy.
		case 134:
			System.out.println(" get date time");
			if (m_Notify != null) {
				m_Notify.RequestDVR4LiveData(data,  ibeginIndex + CMDSIZE + DATAHEADSIZE);
			}
			break;
		// Reply to RequestChannelVideoEncodeInfo. The data head's dataLen decides how much is
		// copied, and the copy is forwarded with both flags false.
		case 140:
		{
			Log.i("info", "ServerDVR4  回复当前通道视频编码信息");
			DVR4_TVT_MSG_DATA_HEAD mDataHead1 = null;
        	try{
        		mDataHead1 = DVR4_TVT_MSG_DATA_HEAD.deserialize(data, ibeginIndex + CMDSIZE);
        	}catch (IOException e) {
				e.printStackTrace();
			}
			
        	int offset = ibeginIndex + CMDSIZE + DATAHEADSIZE;
        	if (mDataHead1 == null
        			|| !isRangeInBounds(offset, mDataHead1.dataLen, data.length)) {
        		break;
        	}
        	byte[] data2 = new byte[mDataHead1.dataLen];
        	System.arraycopy(data, offset, data2, 0, data2.length);
        	
        	if (m_Notify != null)
        	{
        		m_Notify.ReplyChannelVideoIncode(data2,data2.length,false,false,this); //回复当前通道视频编码信息[异步]
        	}
		}
		break;
		case 141://回复修改当前通道视频编码信息
        { 
        	// Reply to RequestModifyChannelVideoEncodeInfo. Here the copy length is the pack's
        	// msgDataLen, not a data head's dataLen.
        	Log.i("info", "ServerDVR4  回复修改当前通道视频编码信息");
        	int offset = ibeginIndex + CMDSIZE + DATAHEADSIZE;
        	if (!isRangeInBounds(offset, m_cmd.msgDataLen, data.length)) {
        		break;
        	}
        	byte[] databuf = new byte[m_cmd.msgDataLen];
        	System.arraycopy(data, offset, databuf, 0, databuf.length);
        	
        	if (m_Notify != null)
        	{
        		m_Notify.ReplyChannelVideoIncode(databuf,databuf.length,true,true,this); //修改当前通道视频编码信息结果[同步]
        	}
        }
		break;
		// A result with no body, forwarded as a null buffer of length 0.
		case 4866:
        { 
        	if (m_Notify != null)
        	{
        		m_Notify.ReplyChannelVideoIncode(null, 0,true,false,this); //修改当前通道视频编码信息结果[异步]
        	}
        }
		break;
		// Alarm status: each 64-entry array becomes a long bitmask where entry i equal to 1 sets
		// bit i, so sensor[0] and sensor[3] set give 9. Using 1L keeps shifts up to 63 inside 64
		// bits, where an int shift would wrap at 32. Exceptions use 16 entries, and listeners then
		// get information 2.
		case 251658242: {
			DVR4_TVT_ALARM_SIGNAL mStatus = null;
			try {
				mStatus = DVR4_TVT_ALARM_SIGNAL
						.deserialize(
								data,
								ibeginIndex + CMDSIZE + DVR4_TVT_MSG_DATA_HEAD.GetStructSize());
			} catch (IOException e) {
				e.printStackTrace();

			}

			long lSensor = 0;
			long lMotion = 0;
			long lShelter = 0;
			long lIVS = 0;
			long lVloss = 0;
			long lException = 0;
			for (i = 0; i < 64; i++) {
				if (mStatus.sensor[i] == 1) {
					lSensor |= (1L << i);
				}
			}

			for (i = 0; i < 64; i++) {
				if (mStatus.motion[i] == 1) {
					lMotion |= (1L << i);
				}
			}
			for (i = 0; i < 64; i++) {
				if (mStatus.shelter[i] == 1) {
					lShelter |= (1L << i);
				}
			}
			for (i = 0; i < 64; i++) {
				if (mStatus.ivs[i] == 1) {
					lIVS |= (1L << i);
				}
			}
			for (i = 0; i < 64; i++) {
				if (mStatus.vloss[i] == 1) {
					lVloss |= (1L << i);
				}
			}
			for (i = 0; i < 16; i++) {
				if (mStatus.exception[i] == 1) {
					lException |= (1L << i);
				}
			}
			setSensor(lSensor);
			setMontion(lMotion);
			setVideoLoss(lVloss);
			setShelter(lShelter);
			setiVS(lIVS);
			setException(lException);

			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
		}
			break;
		// System time message, read and logged only.
		case 251658245: {
			try {
				DVR4_TVT_LOCAL_TIME sysTime = DVR4_TVT_LOCAL_TIME.deserialize(m_Databuf3, ibeginIndex + CMDSIZE + DATAHEADSIZE);
				System.out.println("TVT_MSG_SYSTEM_TIME = " + sysTime.GetTime());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			break;
		default:
			break;
		}
	}

	// 保存设备参数信息
	void doLoginInformation(byte[] data, int ibeginIndex, boolean bLarge) {
		// Builds the DeviceItem for this connection from DVR4_TVT_DEVICE_PARAM, which starts after
		// the message pack and data head. It must run before RequestLive, SetHardware or any media
		// frame, because those index m_iHardware and m_iFormatHead. It allocates both arrays with
		// one entry per local plus network video input.
		try {
			DVR4_TVT_DEVICE_PARAM m_pDeviceParam = DVR4_TVT_DEVICE_PARAM
					.deserialize(
							data,
							DATAHEADSIZE + ibeginIndex + CMDSIZE);
			if (m_pDeviceParam != null) {
				// 是否支持控制辅码流
				boolean bCONTROLSUBSTEAM = false;
				// Bit 29 of function[0] marks sub-stream control support: 0x20000000 sets it and
				// 0x1FFFFFFF does not.
				if (((m_pDeviceParam.function[0] >> 29) & 1) == 1) {
					bCONTROLSUBSTEAM = true;
				} else {
					bCONTROLSUBSTEAM = false;
				}

				setControlsubstream(bCONTROLSUBSTEAM);

				DeviceItem mDeviceItem = new DeviceItem();
				mDeviceItem.m_bLoginDevice = m_bLoginDevice;
				mDeviceItem.m_iSeverType = 8;
				mDeviceItem.m_ServerClient = this;
				setLocalVideoCount(m_pDeviceParam.localVideoInNum);
				mDeviceItem.m_iTotalChannelCount = m_pDeviceParam.localVideoInNum
						+ m_pDeviceParam.netVideoInNum;
				mDeviceItem.m_iTotalAudioChannelCount = m_pDeviceParam.localAudioNum;
				mDeviceItem.m_bSupportRecordState = true;
				// Audio support follows a nonzero local audio count, and talk support follows a
				// nonzero line-in count.
				mDeviceItem.m_bSupportAudioState = (m_pDeviceParam.localAudioNum > 0 ? true
						: false);
				mDeviceItem.m_bSupportTalkState = (m_pDeviceParam.lineInNum > 0 ? true
						: false);
				mDeviceItem.m_bAuthAudioTalk = (m_pDeviceParam.lineInNum > 0 ? true
						: false);
				mDeviceItem.m_bAuthPTZCtrl = true;
				try {
					// Text fields are decoded as UTF-8 and the MAC as hex. An encoding error
					// leaves the remaining fields unset, but login still completes.
					mDeviceItem.m_strDeviceName = new String(
							m_pDeviceParam.deviceName, "UTF-8");
					mDeviceItem.m_iDeviceID = m_pDeviceParam.deviceID;
					mDeviceItem.m_strMac = GlobalUnit
							.bytes2HexString(m_pDeviceParam.mac);
					mDeviceItem.m_iSoftBuildDate = new String(
							m_pDeviceParam.firmwareBuildDate, "UTF-8");
					mDeviceItem.m_iSoftVersion = new String(
							m_pDeviceParam.firmwareVersion, "UTF-8");
					mDeviceItem.m_sHardVersion = new String(
							m_pDeviceParam.hardwareVersion, "UTF-8");
					mDeviceItem.m_iKernelVersion = new String(
							m_pDeviceParam.kernelVersion, "UTF-8");
					mDeviceItem.m_iMCUVersion = new String(
							m_pDeviceParam.mcuVersion, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Timers start only once the device is known.
				createMessageTimer();
				createCheckConnectTimer();

				// New arrays hold all-zero hardware flags and null format slots; RequestLive fills
				// the slots.
				m_iHardware = new int[mDeviceItem.m_iTotalChannelCount];
				m_iFormatHead = new DVR4FormatHead[mDeviceItem.m_iTotalChannelCount]; // 每一个视频有一个格式容器来装载

				// The login listener gets code 0 with the item (failure in command uses 1), then
				// the stream listener gets information 0.
				if (m_LoginNotify != null) {
					m_LoginNotify.onSocketInformation(0, mDeviceItem);
				}

				if (m_Notify != null) {
					m_Notify.onInformation(this, 0);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets video frame state so the next frame is copied from offset 0.
	 */
	void removeAllPackdata() {
		m_RecvFramLen = 0;
		iFirstFrame = true;
	}

	/**
	 * Sends a bare net head with dataLen 0, the same shape onReceiveDataPackage treats as a
	 * heartbeat. The streams are closed only when the send succeeds.
	 */
	@Override
	public void sendTimeMessage() {
		DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
		m_head.debugHead = HEADFLAG;
		m_head.dataLen = 0;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(m_head.serialize());
			if (sendMessage(baos.toByteArray(), baos.size()) == true) {
				baos.close();
				dos.close();
			}
		} catch (IOException e) {
			Log.v(e.getStackTrace()[0].getMethodName(), e.toString());
		}
	}

	// 连接成功后
	public boolean authentication(String strUserName, String strPassword) {

		// Sends the login request: net head, message 4, a data head announcing one 8-byte
		// sub-item, then GlobalUnit.m_strPhoneMac. The lengths nest: data head dataLen 8, pack
		// msgDataLen DATAHEADSIZE + 8, and net head dataLen CMDSIZE + DATAHEADSIZE + 8. The result
		// arrives later as reply 4.
		DVR4_TVT_MSG_DATA_HEAD iDataHead = new DVR4_TVT_MSG_DATA_HEAD();
		iDataHead.subNum = 1;// 子包个数：非0时表示紧跟着Data数据有几个TVT_MSG_DATA_DATA。
		iDataHead.subLen = 8;
		iDataHead.dataLen = iDataHead.subNum * iDataHead.subLen;

		// 构造登陆数据包
		DVR4_TVT_MSG_PACK m_login = new DVR4_TVT_MSG_PACK();
		m_login.msgID = 4;
		m_login.msgType = 0;
		m_login.msgDataLen = DATAHEADSIZE + iDataHead.dataLen;

		// 确保是八位的
		byte[] m_temp;
		try {

			m_temp = strUserName.getBytes("ISO-8859-1");

			// ISO-8859-1 gives one byte per character. At most length - 1 bytes are copied so the
			// field always ends in a 0 byte; a 40-character name in a 32-byte field keeps 31
			// bytes.
			int iNameLen = Math.min(m_temp.length, m_login.accoutID.length - 1);
			for (int i = 0; i < iNameLen; i++) {
				m_login.accoutID[i] = m_temp[i];
			}
			m_login.accoutID[iNameLen] = 0;

			m_temp = strPassword.getBytes("ISO-8859-1");

			int iPassLen = Math.min(m_temp.length, m_login.password.length - 1);
			for (int i = 0; i < iPassLen; i++) {
				m_login.password[i] = m_temp[i];
			}
			m_login.password[iPassLen] = 0;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		}

		// 构造消息头
		DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
		m_head.debugHead = HEADFLAG;
		m_head.dataLen = DATAHEADSIZE + CMDSIZE + iDataHead.dataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(m_head.serialize());
			dos.write(m_login.serialize());
			dos.write(iDataHead.serialize());
			dos.write(GlobalUnit.m_strPhoneMac);
			if (sendMessage(baos.toByteArray(), baos.size()) == false) {
				return false;
			}
			baos.close();
			dos.close();

		} catch (IOException e) {
			// An IOException while writing is only logged, and the method still returns true.
			Log.v(e.getStackTrace()[0].getMethodName(), e.toString());
		}

		return true;
	}

	/**
	 * Maps the control type to a PTZ command and message. Type 2 gives command 16 in message 24, 4
	 * gives 22 in 26, and 5 gives 23 in 27. Any other type sends iCommandType itself as the
	 * command in message 24 with param 0. The channel goes out zero-based, so channel 1 becomes 0.
	 */
	@Override
	public void sendPtzCommand(int iCommandType, int iControlType, int iCurChannel, int ptzSpeed) {
		DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
		DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();
		DVR4_TVT_PTZ_CTRL m_ptz = new DVR4_TVT_PTZ_CTRL();

		DVR4_TVT_MSG_DATA_HEAD m_dataHead = new DVR4_TVT_MSG_DATA_HEAD();

		int iMsgID = 24;
		int iPtzCmd;
		if (iControlType == 2) {
			iPtzCmd = 16;
		} else if (iControlType == 4) { // 云台巡航
			iPtzCmd = 22;
			iMsgID = 26;
		} else if (iControlType == 5) { // 云台巡航
			iPtzCmd = 23;
			iMsgID = 27;
		} else {
			iPtzCmd = iCommandType;
			iCommandType = 0;
		}

		m_ptz.param = iCommandType;
		m_ptz.channel = iCurChannel - 1;
		m_ptz.cmd = iPtzCmd;
		m_ptz.speed = ptzSpeed;

		m_dataHead.dataLen = DVR4_TVT_PTZ_CTRL.GetStructSize();

		m_cmd.msgID = iMsgID;
		m_cmd.msgDataLen = m_dataHead.dataLen + DATAHEADSIZE;

		m_head.debugHead = HEADFLAG;
		m_head.dataLen = CMDSIZE + m_cmd.msgDataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			dos.write(m_dataHead.serialize());
			dos.write(m_ptz.serialize());
			if (sendMessage(baos.toByteArray(), baos.size()) == true) {
				baos.close();
				dos.close();
			}
		} catch (IOException e) {
			Log.v(e.getStackTrace()[0].getMethodName(), e.toString());
		}
	}

	@Override
	public boolean requestIFrame(int iCurrentChannel) {
		// Requests a key frame with message 0x4F (logged by command case 79) and a 64-byte
		// per-channel array. The channel becomes a bit mask, and each set bit below 32 marks its
		// byte 0x02; channel 3 gives mask 4, so only lStreams[2] is 0x02.
		int iChannel = 1 << (iCurrentChannel - 1);

		DVR4_TVT_MSG_PACK CmdPack = new DVR4_TVT_MSG_PACK();
		CmdPack.msgDataLen = DATAHEADSIZE + 64;
		CmdPack.msgID = 0x4F;

		DVR4_TVT_MSG_DATA_HEAD LiveStart = new DVR4_TVT_MSG_DATA_HEAD();
		LiveStart.subLen = 64;
		LiveStart.subNum = 1;
		LiveStart.dataLen = LiveStart.subNum * LiveStart.subLen;

		DVR4_TVT_NET_DATA_HEAD Sendhead = new DVR4_TVT_NET_DATA_HEAD();
		Sendhead.dataLen = CMDSIZE + CmdPack.msgDataLen;
		Sendhead.debugHead = HEADFLAG;

		byte[] lStreams = new byte[64];
		for (int i = 0; i < 64; i++) {
			if (i < 32 && ((iChannel >> i) & 1) == 1) {
				lStreams[i] = 0x02;
			} else {
				lStreams[i] = 0;
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(Sendhead.serialize());
			dos.write(CmdPack.serialize());
			dos.write(LiveStart.serialize());
			dos.write(lStreams);

			if (sendMessage(baos.toByteArray(), baos.size()) == false) {
				return false;
			}
			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Sets m_bOpenTalk under the lock first, so frames arriving during the exchange see the new
	 * state. Stopping also closes the player and recorder and drops the codec, so the next talk
	 * frame rebuilds them. It sends message 0x14 to start or 0x15 to stop, with no body; the start
	 * ack comes back as reply 20.
	 */
	@Override
	public void sendTalkCommand(boolean bStart) {

		m_audioDecodeLock.lock();
		m_bOpenTalk = bStart;
		m_audioDecodeLock.unlock();

		if (bStart == false) {
			exitAudioPlayer(false);
			exitAudioRecorder();

			m_audioDecodeLock.lock();
			if (m_G711Decode != null) {
				m_G711Decode = null;
			}
			m_audioDecodeLock.unlock();
		}

		DVR4_TVT_MSG_PACK CmdPack = new DVR4_TVT_MSG_PACK();
		CmdPack.msgDataLen = 0;
		CmdPack.msgID = bStart == true ? (0x14) : 0x15;

		DVR4_TVT_NET_DATA_HEAD Sendhead = new DVR4_TVT_NET_DATA_HEAD();
		Sendhead.dataLen = CMDSIZE + CmdPack.msgDataLen;
		Sendhead.debugHead = HEADFLAG;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(Sendhead.serialize());
			dos.write(CmdPack.serialize());

			sendMessage(baos.toByteArray(), baos.size());

			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Encodes one 640-byte microphone block and sends it as a media message with streamType 5, the
	 * frame type handled as talk audio on receipt. Blocks of any other size are dropped, as are
	 * calls while talk is closed or before the codec exists. Encoding runs under the lock;
	 * building and sending happen after it is released.
	 */
	@Override
	public void sendTalkData(byte[] data, int iDataLen) {
		if (iDataLen != 640) {
			return;
		}

		m_audioDecodeLock.lock();
		if (m_bOpenTalk == false || m_G711Decode == null) {
			m_audioDecodeLock.unlock();
			return;
		}

		byte[] AudioIn = m_G711Decode.DVR4EncodeOneAudio(data, iDataLen);
		int iAudioInLen = m_G711Decode.GetEncodeAudioLength();
		m_audioDecodeLock.unlock();

		DVR4_TVT_NET_DATA_HEAD Sendhead = new DVR4_TVT_NET_DATA_HEAD();
		DVR4_TVT_MSG_PACK CmdPack = new DVR4_TVT_MSG_PACK();
		DVR4_TVT_MSG_DATA_HEAD dataHead = new DVR4_TVT_MSG_DATA_HEAD();
		DVR4_TVT_DATA_FRAME frameInfo = new DVR4_TVT_DATA_FRAME();

		// 处理需要发送的音频帧
		frameInfo.frame.streamType = 5;
		frameInfo.frame.length = iAudioInLen;

		// The frame length counts its header plus the encoded bytes, and it is also the length of
		// the single sub-item.
		frameInfo.length = DVR4_TVT_DATA_FRAME.GetStructSize()+ frameInfo.frame.length;
		dataHead.subLen = frameInfo.length;
		dataHead.subNum = 1;
		dataHead.dataLen = dataHead.subNum * dataHead.subLen;

		CmdPack.msgID = 251658240;
		CmdPack.msgDataLen = DATAHEADSIZE + dataHead.dataLen;

		Sendhead.dataLen = CMDSIZE + CmdPack.msgDataLen;
		Sendhead.debugHead = HEADFLAG;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(Sendhead.serialize());
			dos.write(CmdPack.serialize());
			dos.write(dataHead.serialize());
			dos.write(frameInfo.serialize());
			dos.write(AudioIn);

			sendMessage(baos.toByteArray(), baos.size());
			baos.close();
			dos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Acts only when the device item says audio is supported. Opening sets m_CurAudioChannel so
	 * only that channel's frames play; closing stops the player and drops the codec. Either way a
	 * live request with stream type 4 goes out for the channel's bit, as a stop request when
	 * closing, and after a close the current audio channel is cleared.
	 */
	@Override
	public void sendAudioCommand(int iCurChannel, boolean bOpenAudio,
			boolean m_bMainStreamCode) {
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(this);
		if (item != null && item.m_bSupportAudioState) {
			m_audioDecodeLock.lock();
			m_bOpenAudio = bOpenAudio;
			m_audioDecodeLock.unlock();

			m_bOpenAudio = bOpenAudio;
			// Converts the one-based channel to a mask: channel 1 gives 1 and channel 5 gives 16.
			int iCurChannels = 1 << (iCurChannel - 1);
			int CurChannel = 0;
			CurChannel |= iCurChannels;

			if (m_bOpenAudio)
				m_CurAudioChannel = iCurChannel;
			else {
				exitAudioPlayer(true);

				m_audioDecodeLock.lock();
				m_G711Decode = null;
				m_audioDecodeLock.unlock();
			}
			RequestLive(4, CurChannel, bOpenAudio?false:true);
			if (!m_bOpenAudio){
				m_CurAudioChannel = 0;
			}
		}
	}

	/**
	 * Requests or stops live video for one one-based channel, with stream type 1 for the main
	 * stream and 2 for the sub stream. Stopping also closes audio if it was on that channel, and
	 * closes talk if it is open.
	 */
	@Override
	public void setChannel(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream) {

		final int dvr4StreamType[] = {0x02, 0x01};

		int iChannels = 1 << (iChannel - 1);
		int CurChannel = 0;
		CurChannel |= iChannels;
		
		m_bMainStream = bMainStream;
		RequestLive( (bMainStream == false ? dvr4StreamType[0] : dvr4StreamType[1]), CurChannel, bStopChannel);

		if (bStopChannel) {
			if (m_CurAudioChannel == iChannel) {
				sendAudioCommand(iChannel, false,bMainStream);
			}

			if (m_bOpenTalk) {
				sendTalkCommand(false);
			}
		}
	}

	/**
	 * Like setChannel, but iChannel is already a bit mask, so several channels can go in one
	 * request; stopping closes audio on whichever channel holds it.
	 */
	@Override
	public void setChannel1(int iChannel, boolean bFirstTime,
			boolean bStopChannel, boolean bMainStream) {

		int CurChannel = 0;
		CurChannel |= iChannel;

		m_bMainStream = bMainStream;
		RequestLive((bMainStream == true ? 1 : 2), CurChannel, bStopChannel);

		if (bStopChannel) {
			if (m_bOpenAudio) {
				sendAudioCommand(m_CurAudioChannel, false, bMainStream);
			}

			if (m_bOpenTalk) {
				sendTalkCommand(false);
			}
		}
	}

	// 单通道,可以使用多通道
	void RequestLive(int iStreamType, int iChannel, boolean bStopChannel) {


		// Sends message 0x4C to start, or 77 to stop, with 64 ints, one per channel; each set bit
		// i below 32 in iChannel puts iStreamType in slot i. For video types 1 and 2, each
		// requested channel's format slot is marked so its next frame re-announces the size, and
		// its hardware flag is reset. Both arrays must exist, which needs doLoginInformation
		// first.
		System.out.println("iChannel = " + iChannel + ",iStreamType = "	+ iStreamType + ",bStopChannel = " + bStopChannel);

		DVR4_TVT_MSG_DATA_HEAD LiveStart = new DVR4_TVT_MSG_DATA_HEAD();
		LiveStart.subLen = 4 * 64;
		LiveStart.subNum = 1;
		LiveStart.dataLen = LiveStart.subNum * LiveStart.subLen;

		DVR4_TVT_MSG_PACK CmdPack = new DVR4_TVT_MSG_PACK();
		CmdPack.msgDataLen = DATAHEADSIZE + LiveStart.dataLen;
		CmdPack.msgID = 0x4C;

		DVR4_TVT_NET_DATA_HEAD Sendhead = new DVR4_TVT_NET_DATA_HEAD();
		Sendhead.dataLen = CMDSIZE + CmdPack.msgDataLen;
		Sendhead.debugHead = HEADFLAG;

		int[] lStreams = new int[64];
		for (int i = 0; i < 64; i++) {
			if (i < 32 && ((iChannel >> i) & 1) == 1) {
				lStreams[i] = iStreamType;

				// 设置满足改变的最新帧头
				if (i < m_iFormatHead.length
						&& (iStreamType == 1 || iStreamType == 2)) {
					DVR4FormatHead iFormatHead = m_iFormatHead[i];
					if (iFormatHead == null) {
						iFormatHead = new DVR4FormatHead();
					}

					iFormatHead.bNeedFormatHead = true;
					m_iFormatHead[i] = iFormatHead;
					m_iHardware[i] = 0;
				}

			} else {
				lStreams[i] = 0;
			}
		}

		// Stopping reuses the same body; only the message ID changes, and the format slots are
		// still marked.
		if (bStopChannel) {
			CmdPack.msgID = 77;
			System.out.println("Close Stream");
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		try {
			dos.write(Sendhead.serialize());
			dos.write(CmdPack.serialize());
			dos.write(LiveStart.serialize());

			// htonl
			for (int i = 0; i < 64; i++) {
				// Each value passes through MyUtil.ntohl before DataOutputStream.writeInt, which
				// writes the high byte first, so the byte order on the wire follows what ntohl
				// returns.
				lStreams[i] = m_util.ntohl(lStreams[i]);

				dos.writeInt(lStreams[i]);// 4 * 64
			}

			sendMessage(baos.toByteArray(), baos.size());

			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receiveError() {
		if (m_Notify != null) {
			m_Notify.onInformation(this, 3);
		}
	}

	/**
	 * Generic request: the optional body becomes one sub-item of data.length bytes, or 0 when data
	 * is null, and the message and net head lengths grow with it. An IOException is dropped
	 * silently.
	 */
	@Override
	public void requestData(int cmdtype, byte[] data) {

		DVR4_TVT_NET_DATA_HEAD m_cmdhead = new DVR4_TVT_NET_DATA_HEAD();
		DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();
		DVR4_TVT_MSG_DATA_HEAD m_dataHead = new DVR4_TVT_MSG_DATA_HEAD();

		if (data == null) {
			m_dataHead.subLen = 0;
		} else {
			m_dataHead.subLen = data.length;
		}

		m_dataHead.subNum = 1;
		m_dataHead.dataLen = m_dataHead.subLen * m_dataHead.subNum;

		m_cmd.msgID = cmdtype;
		m_cmd.msgDataLen = DATAHEADSIZE + m_dataHead.dataLen;

		m_cmdhead.debugHead = HEADFLAG;
		m_cmdhead.dataLen = CMDSIZE + m_cmd.msgDataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(m_cmdhead.serialize());
			dos.write(m_cmd.serialize());
			dos.write(m_dataHead.serialize());
			if (data != null) {
				dos.write(data);
			}

			sendMessage(baos.toByteArray(), baos.size());

			baos.close();
			dos.close();

		} catch (IOException e) {
		}

	}

	@Override
	public void requestRemoteLiveData(int cmdType, byte[] data) {
		if (data != null) {
			DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
			DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();

			m_cmd.msgID = 112;
			m_cmd.msgDataLen = data.length;

			m_head.debugHead = HEADFLAG;
			m_head.dataLen = CMDSIZE + m_cmd.msgDataLen;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				dos.write(m_head.serialize());
				dos.write(m_cmd.serialize());

				dos.write(data);

				sendMessage(baos.toByteArray(), baos.size());
				baos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void requestRemoteLiveSpeed(int cmdType, byte[] data) {
		if (data != null) {
			DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
			DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();

			m_cmd.msgID = cmdType;
			m_cmd.msgDataLen = data.length;

			m_head.debugHead = HEADFLAG;
			m_head.dataLen = CMDSIZE + m_cmd.msgDataLen;

			byte[] bHead;
			byte[] bCmd;
			try {
				bHead = m_head.serialize();
				bCmd = m_cmd.serialize();
			} catch (IOException e) {
				return;
			}
			String strMessage = null;

			try {
				strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(data, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			sendMessage(strMessage);
		}
	}
	
	@Override
	public void SendHeadFlag() {
		DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
		m_head.debugHead = HEADFLAG;
		m_head.dataLen = 0;

		byte[] bHead;
		try {
			bHead = m_head.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage = null;
		try {
			strMessage = new String(bHead, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {

		}

		sendMessage(strMessage);
	}

	@Override
	public void replyRemoteLiveData(byte[] data) {
		if (data != null) {
			DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
			DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();

			m_cmd.msgID = 0x50B;
			m_cmd.msgDataLen = data.length;

			m_head.debugHead = HEADFLAG;
			m_head.dataLen = CMDSIZE + m_cmd.msgDataLen;

			byte[] bHead;
			byte[] bCmd;
			try {
				bHead = m_head.serialize();
				bCmd = m_cmd.serialize();
			} catch (IOException e) {
				return;
			}
			String strMessage = null;

			try {
				strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(data, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			sendMessage(strMessage);
		}
	}

	@Override
	public void onSocketDisconnect() {
		m_bReceiveDevice = false;
		m_bFirstTime = true;
		closeConnection();
		GlobalUnit.m_GlobalItem.OnSocketDisconnect(m_strServerAddress);
	}

	@Override
	public void RequestEnterConfigure() {

	}

	/**
	 * Wraps an already built body in a message pack and net head. The lengths come from iBufferLen
	 * while the whole iBuffer is written, so the two must agree for the headers to match the bytes
	 * sent; a null buffer sends only the headers.
	 */
	void EncodeSendPacket(int iCommandID, byte[] iBuffer, int iBufferLen) {
		DVR4_TVT_MSG_PACK iCommand = new DVR4_TVT_MSG_PACK();
		iCommand.msgID = iCommandID;
		iCommand.msgDataLen = iBufferLen;

		DVR4_TVT_NET_DATA_HEAD iDataHead = new DVR4_TVT_NET_DATA_HEAD();
		iDataHead.debugHead = HEADFLAG;
		iDataHead.dataLen = CMDSIZE + iCommand.msgDataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(iDataHead.serialize());
			dos.write(iCommand.serialize());
			if (iBuffer != null) {
				dos.write(iBuffer);
			}

			sendMessage(baos.toByteArray(), baos.size());

			baos.close();
			dos.close();
		} catch (IOException e) {
			return;
		}
	}

	@Override
	public void RequestLeaveConfigure() {

	}

	@Override
	public void RequestConfigureItemParams(
			ArrayList<Integer> iConfigureItemArray, boolean bDefault) {
		if (iConfigureItemArray == null || iConfigureItemArray.size() == 0) {
			return;
		}

		int iCount = iConfigureItemArray.size();

		DVR4_TVT_MSG_DATA_HEAD iHead = new DVR4_TVT_MSG_DATA_HEAD();
		iHead.subNum = 1;
		iHead.subLen = 2 * 4 + iCount * 4;
		iHead.dataLen = iHead.subLen * iHead.subNum;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		try {
			dos.write(iHead.serialize());
			dos.writeInt(m_util.ntohl(0));
			dos.writeInt(m_util.ntohl(iCount));

			int pID;
			for (int i = 0; i < iCount; i++) {
				pID = iConfigureItemArray.get(i);

				pID = m_util.ntohl(pID);
				dos.writeInt(pID);
			}
			EncodeSendPacket(bDefault ? 30 : 28, baos.toByteArray(), baos.size());

			baos.close();
			dos.close();
		} catch (IOException e) {
			return;
		}
	}

	@Override
	public void RequestSaveConfigureItemParams(byte[] pDataBuffer, int iDataLen) {
		DVR4_TVT_MSG_DATA_HEAD iDataHead = new DVR4_TVT_MSG_DATA_HEAD();
		iDataHead.subNum = 1;
		iDataHead.subLen = iDataLen;
		iDataHead.dataLen = iDataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(iDataHead.serialize());
			if (pDataBuffer != null) {
				dos.write(pDataBuffer);
			}
			EncodeSendPacket(29, baos.toByteArray(), baos.size());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean GetEnterSucceed() {
		return m_bEnterSuccess;
	}

	@Override
	public void SendGetLastStreamError() {

	}

	@Override
	public void RequestPtz(int iChannel, int iCommand, int iPointIndex,
			int iSpeed) {
		DVR4_TVT_PTZ_CTRL iPtz = new DVR4_TVT_PTZ_CTRL();
		iPtz.channel = iChannel;
		iPtz.cmd = iCommand;
		iPtz.pointNum = iPointIndex;
		iPtz.speed = iSpeed;
		iPtz.param = iPointIndex;

		DVR4_TVT_MSG_DATA_HEAD iDatahead = new DVR4_TVT_MSG_DATA_HEAD();
		iDatahead.dataLen = DVR4_TVT_PTZ_CTRL.GetStructSize();

		// 处理消息
		DVR4_TVT_MSG_PACK iPack = new DVR4_TVT_MSG_PACK();
		iPack.msgID = 24;
		iPack.msgDataLen = iDatahead.dataLen + DATAHEADSIZE;

		DVR4_TVT_NET_DATA_HEAD iHead = new DVR4_TVT_NET_DATA_HEAD();
		iHead.dataLen = CMDSIZE + iPack.msgDataLen;
		iHead.debugHead = HEADFLAG;

		// 开始组合
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(iHead.serialize());
			dos.write(iPack.serialize());
			dos.write(iDatahead.serialize());
			dos.write(iPtz.serialize());
			sendMessage(baos.toByteArray(), baos.size());

			baos.close();
			dos.close();
		} catch (IOException e) {

		}
	}

	@Override
	public void CheckEmail(byte[] pDataBuffer, int iDataLen) {
		DVR4_TVT_MSG_DATA_HEAD iHead = new DVR4_TVT_MSG_DATA_HEAD();
		iHead.subLen = iDataLen;
		iHead.subNum = 1;
		iHead.subLen = iHead.subLen * iHead.subNum;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(pDataBuffer);
			dos.write(iHead.serialize());
			EncodeSendPacket(33, pDataBuffer, iDataLen);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void RequestPTZPreview(byte[] pDataBuffer, int iDataLen) {
		// 构造消息数据头
		DVR4_TVT_MSG_DATA_HEAD iHead = new DVR4_TVT_MSG_DATA_HEAD();
		iHead.subLen = iDataLen;
		iHead.subNum = 1;
		iHead.dataLen = iHead.subLen * iHead.subNum;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(iHead.serialize());
			dos.write(pDataBuffer);
			EncodeSendPacket(26, baos.toByteArray(), baos.size());
			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SendManaulAlarmCommand(int iCmdType, long iChannel) {
		// 531 open / 532 close (ServerDVR3's commands) with the mask of the alarm outputs
		DVR4_TVT_MSG_DATA_HEAD iHead = new DVR4_TVT_MSG_DATA_HEAD();
		// The body is one 8-byte sub-item holding the output mask from MyUtil.long2bytes; any
		// iCmdType other than 531 sends the close message.
		iHead.subLen = 8;
		iHead.subNum = 1;
		iHead.dataLen = iHead.subLen * iHead.subNum;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(iHead.serialize());
			baos.write(new MyUtil().long2bytes(iChannel));
			EncodeSendPacket(iCmdType == 531 ? DVR4_TVT_MSG_ID.TVT_MSG_MANUAL_ALARM_OPEN
					: DVR4_TVT_MSG_ID.TVT_MSG_MANUAL_ALARM_CLOSE, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void RequestDeviceAbility() {
		// Second step of login: message 0 with no body, whose reply is handled by command case 0
		// and then doLoginInformation.
		DVR4_TVT_NET_DATA_HEAD dataHead = new DVR4_TVT_NET_DATA_HEAD();
		dataHead.dataLen = CMDSIZE;
		dataHead.debugHead = HEADFLAG;

		DVR4_TVT_MSG_PACK msgPack = new DVR4_TVT_MSG_PACK();
		msgPack.msgID = 0;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(dataHead.serialize());
			dos.write(msgPack.serialize());

			sendMessage(baos.toByteArray(), baos.size());
			baos.close();
			dos.close();
		} catch (IOException e) {
			Log.v(e.getStackTrace()[0].getMethodName(), e.toString());
		}
	}

	public void RequestItem(int cmdtype) {
		// Sends a request with only the net head and message pack for the given ID; exceptions are
		// ignored.
		DVR4_TVT_NET_DATA_HEAD m_cmdhead = new DVR4_TVT_NET_DATA_HEAD();
		DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();

		m_cmd.msgID = cmdtype;
		m_cmd.msgDataLen = 0;

		m_cmdhead.debugHead = HEADFLAG;
		m_cmdhead.dataLen = CMDSIZE + m_cmd.msgDataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(m_cmdhead.serialize());
			dos.write(m_cmd.serialize());

			sendMessage(baos.toByteArray(), baos.size());
			System.out.println("----requestData  dvr4------cmdtype = " + cmdtype);
			baos.close();
			dos.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void RequestNetworkItem() {
		RequestItem(113);
	}

	@Override
	public void RequestUsersItem() {

		RequestItem(114);
	}

	@Override
	public void SetHardware(int iChannel, boolean bHardware) {
		// 通道号从1开始
		if (iChannel <= m_iHardware.length && iChannel >= 1) {
			m_iHardware[iChannel - 1] = bHardware ? 1 : 0;
		}
	}

	@Override
	public void RequestChannelVideoEncodeInfo(int ichannel) {
		Log.i("info", "ServerDVR4 RequestChannelVideoEncodeInfo ichannel = "
				+ ichannel);
		DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
		DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();
		DVR4_TVT_MSG_DATA_HEAD m_msgDataHead = new DVR4_TVT_MSG_DATA_HEAD();
		m_cmd.msgType = 0;
		m_cmd.msgID = 140;

		m_head.debugHead = HEADFLAG;

		m_msgDataHead.subLen = 4;
		m_msgDataHead.subNum = 1;
		m_msgDataHead.dataLen = m_msgDataHead.subLen * m_msgDataHead.subNum;
		m_cmd.msgDataLen = DVR4_TVT_MSG_DATA_HEAD.GetStructSize()
				+ m_msgDataHead.dataLen;
		m_head.dataLen = CMDSIZE + m_cmd.msgDataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		

		
		try{		
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			dos.write(m_msgDataHead.serialize());
			
			MyUtil m_util = new MyUtil();
			dos.writeInt(m_util.ntohl(ichannel));
		
		sendMessage(baos.toByteArray(), baos.size());
		
		dos.close();
		baos.close();
		}catch(IOException e){
			e.printStackTrace();	
		}
	}

	@Override
	public void RequestModifyChannelVideoEncodeInfo(long ichannel, byte[] pdata) {
		Log.i("info", "ServerDVR4 RequestModifyChannelVideoEncodeInfo");
		DVR4_TVT_NET_DATA_HEAD m_head = new DVR4_TVT_NET_DATA_HEAD();
		DVR4_TVT_MSG_PACK m_cmd = new DVR4_TVT_MSG_PACK();
		DVR4_TVT_MSG_DATA_HEAD m_msgDataHead = new DVR4_TVT_MSG_DATA_HEAD();
		m_cmd.msgType = 0;
		m_cmd.msgID = 141;

		m_head.debugHead = HEADFLAG;

		m_msgDataHead.subLen = pdata.length;
		m_msgDataHead.subNum = 1;
		m_msgDataHead.dataLen = m_msgDataHead.subLen * m_msgDataHead.subNum;
		m_cmd.msgDataLen = DVR4_TVT_MSG_DATA_HEAD.GetStructSize()
				+ m_msgDataHead.dataLen;
		m_head.dataLen = CMDSIZE + m_cmd.msgDataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			dos.write(m_msgDataHead.serialize());
			dos.write(pdata);
			sendMessage(baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
