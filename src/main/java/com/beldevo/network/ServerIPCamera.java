/*
 * Speaks a binary, header-framed protocol to a network camera: outgoing requests are built from a
 * DataHead, a command struct and an optional payload, and incoming bytes in m_Databuf3 are parsed
 * one packet at a time. onReceiveDataPackage first consumes a 64-byte device-type block, whose
 * encryption values authentication then uses, and afterwards hands each complete packet to
 * receivePack. receivePack sorts packets into plain, first-piece and continuation kinds and routes
 * them to command, videoAudioDate or videoFrameData. Video pieces accumulate in m_FrameData until
 * the expected frame length is reached and then go to addFrame, while audio is either decoded and
 * played or forwarded to m_Notify. Live video is only requested once m_iIpcFrameRate is non-null,
 * directly or through the request timer.
 */
package com.beldevo.network;

import android.util.Log;

import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.server.MyUtil;
import com.beldevo.server.ServerTool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The encryption and protocol values from the first block, the frame-assembly cursor and the
 * first-packet flags are all instance fields, so parsing depends on the order in which this
 * instance has seen packets.
 */
public class ServerIPCamera extends ServerBase {
	final int AUDIO_FORMAT_G711 = 6;
	/**
	 * Struct sizes are read once and used as fixed offsets when slicing packets: DATASIZE for the
	 * outer head, NETCOMBINESIZE for the combined-packet header, CMDSIZE for the command struct
	 * and FRAMESIZE for the frame info that precedes media bytes.
	 */
	int DATASIZE = DataHead.GetStructSize();
	int NETCOMBINESIZE = IPC_NetCombineData.GetStructSize();
	int CMDSIZE = IPC_CmdStruct.GetStructSize();
	int FRAMESIZE = IPC_FRAME_INFO.GetStructSize();
	/**
	 * These five values come from the 64-byte block read before login; authentication uses the
	 * encryption pair and protocol version, and doLoginInformation copies all five into the
	 * DeviceItem.
	 */
	private int m_iNetDeviceType;
	private int m_iEncryptType;// 加密型
	private int m_iNetprotocolVer;
	private int m_iEncryptParam;// 加密参数
	private int m_iNetProductType;
	/**
	 * Frame index of the frame being assembled; videoFrameData compares each new index against it
	 * to detect continuity, gaps and stale frames.
	 */
	private int iPreFrameId = 0;
	/**
	 * Expected byte count of the frame being assembled, rounded up to a multiple of 4; the frame
	 * is emitted once m_RecvFramLen reaches it.
	 */
	private int iFrameLength = 0;

	int iCurChannel = 0;

	/**
	 * dwDataID of the last first-piece combined packet; continuation pieces with a different ID
	 * discard the partial frame.
	 */
	int iComDataId;
	boolean bPCM16 = false;
	/**
	 * Set again by requestLive and sendAudioCommand, so the next audio frame re-initialises audio
	 * output.
	 */
	boolean bFirstAudio = true;
	/**
	 * Set again by requestLive, so the next video frame re-sends its format through
	 * onVideoDataFormatHead.
	 */
	boolean bFirstVideo = true;
	IPCameraAudioCodec m_AudioDecode = null;

	private SocketInterface m_LoginNotify = null;

	private String m_strUsername = null;
	private String m_strPassword = null;

	/**
	 * Timer that retries requestLive until m_iIpcFrameRate is available; see CreateRequestTimer.
	 */
	private Timer m_iRequestTimer = null;
	private TimerTask m_iRequestTask = null;

	private boolean m_bLoginDevice = false;

	/**
	 * When true and GlobalUnit.m_iPhoneVersion is below 16, audio goes to m_Notify instead of
	 * initAudioPlayer and playPCM. setChannel and setChannel1 clear it whenever a channel is
	 * opened.
	 */
	private boolean m_bHardware = false;

	/**
	 * Timestamp from the latest packet that carries frame info; it is passed to addFrame with the
	 * assembled frame.
	 */
	long iFrameTime = 0;

	/**
	 * Only stores callbacks and credentials; the credentials are sent later, when isConnectOk
	 * calls authentication. MAX_DROP_COUNT is an inherited field set to 20 here.
	 */
	public ServerIPCamera(ServerInterface iNotify, SocketInterface iLogin,
			String username, String password, boolean bLoginDevice) {
		MAX_DROP_COUNT = 20;
		m_AudioDecode = new IPCameraAudioCodec();
		m_Notify = iNotify;
		m_LoginNotify = iLogin;
		m_strUsername = username;
		m_strPassword = password;
		m_bLoginDevice = bLoginDevice;
		iHardwareDevice = HardwareManager.GetHardwareManager();
	}

	@Override
	public void setInterface(ServerInterface iNotify) {
		m_Notify = iNotify;
	}

	@Override
	public ServerInterface getInterface() {
		return m_Notify;
	}

	@Override
	public void isConnectOk() {
		authentication(m_strUsername, m_strPassword);
	}

	@Override
	public boolean onReceiveDataPackage(SocketEngine m_SocketData) {
		boolean bDeal = false;
		if (m_DataBufferWriteIndex != m_DataBufferReadIndex) {
			if (m_DataBufferReadIndex < m_DataBufferWriteIndex) {
				// Before the device-type block is read, nothing is parsed until
				// m_DataBufferWriteIndex reaches 64; the test is on the write index, not on the
				// unread count.
				if (iCheckViesion
						|| m_DataBufferWriteIndex >= 64) {
					if (!iCheckViesion
							&& m_DataBufferWriteIndex >= 64) {
						IPC_NET_DEVICE_TYPE_INFO m_deviceTypeInfo = null;
						try {
							m_deviceTypeInfo = IPC_NET_DEVICE_TYPE_INFO
									.deserialize(m_Databuf3,
											m_DataBufferReadIndex);
						} catch (IOException e) {
							e.printStackTrace();
						}

						m_iEncryptType = m_deviceTypeInfo.encryptType;
						m_iEncryptParam = m_deviceTypeInfo.encryptParam;
						m_iNetprotocolVer = m_deviceTypeInfo.netprotrocolver;
						m_iNetDeviceType = m_deviceTypeInfo.devicetype;
						m_iNetProductType = m_deviceTypeInfo.producttype;

						// Skips the fixed 64-byte block and sets iCheckViesion, so every later
						// call takes the packet path below.
						m_DataBufferReadIndex += 64;
						iCheckViesion = true;

						bDeal = true;

						// Login is sent at once because the encryption values it needs are now
						// known.
						isConnectOk();
					} else if (m_DataBufferWriteIndex - m_DataBufferReadIndex > DATASIZE) {
						DataHead m_head;
						try {
							m_head = DataHead.deserialize(m_Databuf3,
									m_DataBufferReadIndex);
						} catch (IOException e) {
							return false;
						}

						// An iLen below -1 is neither a length nor the combined marker, so the
						// connection is closed and nothing is consumed.
						if (m_head.iLen < -1) {
							closeConnection();
							return false;
						}

						// An iLen of -1 marks a combined packet: the real body length is dwLen in
						// the IPC_NetCombineData after the head, so the whole unit is DATASIZE +
						// NETCOMBINESIZE + dwLen bytes.
						if (m_head.iLen == -1) {
							if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE
									+ NETCOMBINESIZE) {
								IPC_NetCombineData m_CombineDate;
								try {
									m_CombineDate = IPC_NetCombineData
											.deserialize(m_Databuf3,
													m_DataBufferReadIndex
															+ DATASIZE);
								} catch (IOException e) {
									return false;
								}
								if (m_CombineDate.dwLen < 0) {
									closeConnection();
									return false;
								}
								// Consumes only once the whole body is present; otherwise the read
								// index is untouched and the same packet is parsed again on a
								// later call.
								if (m_DataBufferWriteIndex
										- m_DataBufferReadIndex - DATASIZE
										- NETCOMBINESIZE >= m_CombineDate.dwLen) {
									// receivePack runs before the read index moves, because it
									// reads the packet at m_DataBufferReadIndex.
									receivePack(false);
									m_DataBufferReadIndex += DATASIZE
											+ NETCOMBINESIZE
											+ m_CombineDate.dwLen;
									bDeal = true;
								}
							}
						} else if (m_DataBufferWriteIndex - m_DataBufferReadIndex
								- DATASIZE >= m_head.iLen) {
							// Plain packet: once the body is complete, it is consumed as DATASIZE
							// + iLen bytes.
							receivePack(false);
							m_DataBufferReadIndex += DATASIZE + m_head.iLen;
							bDeal = true;
						}
					}
				}
			} else {
				// A read index beyond the write index is reported as handled without parsing
				// anything.
				bDeal = true;
			}
		}
		return bDeal;
	}

	/**
	 * Parses the packet at the read index, or at offset 0 of m_OneFrameDate when bLarge, and tags
	 * it with one of three types. Type 291 is a plain packet whose command struct follows the
	 * head, with payload length dataLen. Type 292 is a first combined piece (dwIndex 1) whose
	 * command follows both headers, with payload dwLen minus CMDSIZE. Type 293 is a later piece,
	 * sent straight to videoFrameData as raw frame bytes.
	 */
	void receivePack(boolean bLarge) {
		int iPacketBeginIndex = 0;
		int iPacketType = 0;
		int iPacketLength = 0;
		IPC_CmdStruct m_cmd = null;
		DataHead m_head = null;

		try {
			if (!bLarge)
				m_head = DataHead.deserialize(m_Databuf3,
						m_DataBufferReadIndex);
			else
				m_head = DataHead.deserialize(m_OneFrameDate, 0);
		} catch (IOException e) {
		}

		// A head-only packet (iLen 0) carries no command and is ignored.
		if (m_head.iLen == 0)
			return;
		if (m_head.iLen == -1) {
			IPC_NetCombineData m_CombineDate = null;
			try {
				if (!bLarge) {
					m_CombineDate = IPC_NetCombineData.deserialize(m_Databuf3,
							m_DataBufferReadIndex + DATASIZE);
				} else {
					m_CombineDate = IPC_NetCombineData.deserialize(
							m_OneFrameDate, DATASIZE);
				}
			} catch (IOException e) {
			}

			// Continuation pieces have no command struct, so they bypass the CmdType switch.
			if (m_CombineDate.dwIndex != 1) {
				iPacketBeginIndex = DATASIZE;
				iPacketType = 293;
				iPacketLength = m_CombineDate.dwLen;
				videoFrameData(iPacketBeginIndex, iPacketLength, iPacketType,
						bLarge);
				return;
			}

			// Remembered so that videoFrameData can reject later pieces that belong to another
			// combined packet.
			iComDataId = m_CombineDate.dwDataID;
			try {
				if (!bLarge) {
					m_cmd = IPC_CmdStruct.deserialize(m_Databuf3,
							m_DataBufferReadIndex + DATASIZE + NETCOMBINESIZE);
				} else {
					m_cmd = IPC_CmdStruct.deserialize(m_OneFrameDate,
							DATASIZE + NETCOMBINESIZE);
				}
				iPacketBeginIndex = DATASIZE + NETCOMBINESIZE;
				iPacketType = 292;
				iPacketLength = m_CombineDate.dwLen - CMDSIZE;
			} catch (IOException e1) {
			}
		} else {
			try {
				if (!bLarge) {
					m_cmd = IPC_CmdStruct.deserialize(m_Databuf3,
							m_DataBufferReadIndex + DATASIZE);
				} else {
					m_cmd = IPC_CmdStruct.deserialize(m_OneFrameDate,
							DATASIZE);
				}
				iPacketBeginIndex = DATASIZE;
				iPacketType = 291;
				iPacketLength = m_cmd.dataLen;
			} catch (IOException e) {
			}
		}

		// 16780289 frames go to videoAudioDate, 16780291 audio is decoded here and played only
		// while m_bOpenTalk is set, and every other command type goes to command.
		switch (m_cmd.CmdType) {
		case 16780289:
			videoAudioDate(iPacketBeginIndex, iPacketLength, iPacketType,
					bLarge);
			break;
		case 16780291:
			IPC_FRAME_INFO m_Frame = null;
			try {
				m_Frame = IPC_FRAME_INFO.deserialize(m_Databuf3,
						m_DataBufferReadIndex + iPacketBeginIndex + CMDSIZE);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The payload after the frame info is iPacketLength - FRAMESIZE bytes; both the source
			// range and the room in m_AudioDate are checked, and a range outside either buffer
			// drops the packet.
			if (!isRangeInBuffer(m_Databuf3, m_DataBufferReadIndex
					+ iPacketBeginIndex + CMDSIZE + FRAMESIZE,
					iPacketLength - FRAMESIZE)
					|| !isRangeInBuffer(m_AudioDate, 0, iPacketLength - FRAMESIZE))
				break;

			System.arraycopy(m_Databuf3, m_DataBufferReadIndex
					+ iPacketBeginIndex + CMDSIZE + FRAMESIZE, m_AudioDate, 0,
					iPacketLength - FRAMESIZE);
			// m_audioDecodeLock serialises use of m_AudioDecode and the open flags with
			// sendTalkData and sendAudioCommand.
			m_audioDecodeLock.lock();
			if (m_AudioDecode != null && m_bOpenTalk) {
				byte[] m_bAudioData = this.m_bAudioData;
				byte[] AudioOut = m_AudioDecode.DecodeOneAudio(m_AudioDate,
						iPacketLength - FRAMESIZE);
				int iAudioOutLen = m_AudioDecode.GetDecodeAudioLength();

				// On the hardware path with m_iPhoneVersion below 16, decoded samples go to
				// m_Notify on channel 1 with the frame timestamps; otherwise they are played
				// through playPCM.
				if (m_bHardware
						&& GlobalUnit.m_iPhoneVersion < 16) {
					if (m_Notify != null)
						m_Notify.onAudioData(1, AudioOut, iAudioOutLen,
								m_Frame.time, m_Frame.relativeTime);
				} else {
					playPCM(AudioOut, iAudioOutLen, false);
				}
			}
			m_audioDecodeLock.unlock();
			break;
		default:
			command(iPacketBeginIndex, bLarge);
			break;
		}
	}

	/**
	 * Handles control replies. For every command it parses the command struct at ibeginIndex and
	 * also an IPC_NET_STATUS right after it, although only the two status cases read that struct.
	 */
	void command(int ibeginIndex, boolean bLarge) {
		IPC_CmdStruct m_cmd = null;
		try {
			if (!bLarge)
				m_cmd = IPC_CmdStruct.deserialize(m_Databuf3,
						m_DataBufferReadIndex + ibeginIndex);
			else
				m_cmd = IPC_CmdStruct.deserialize(m_OneFrameDate, ibeginIndex);
		} catch (IOException e) {
		}

		IPC_NET_STATUS ChannInfo = null;
		try {
			if (!bLarge)
				ChannInfo = IPC_NET_STATUS.deserialize(m_Databuf3,
						m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
			else
				ChannInfo = IPC_NET_STATUS.deserialize(m_OneFrameDate,
						CMDSIZE + ibeginIndex);
		} catch (IOException e1) {
		}

		System.out.println("m_cmd.CmdType = " + m_cmd.CmdType
				+ "============== " + m_cmd.dataLen);
		switch (m_cmd.CmdType) {
		// Runs doLoginInformation to report the device, starts the message and connection-check
		// timers, and asks for configuration item 3646 with bDefault false, which sends command
		// 1031.
		case 16777473:
			doLoginInformation(ibeginIndex, bLarge);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 0);
			}
			createMessageTimer();
			createCheckConnectTimer();
			ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
			pConfigureList.add(Integer.valueOf(3646));
			RequestConfigureItemParams(pConfigureList, false);
			break;

		// The four bytes after the command struct are stored as the error code in
		// GlobalUnit.iLoginFailCode, m_LoginNotify receives code 1, and the connection is closed.
		case 16777474:
			final int iErrorCode = ServerTool.le_byteArray2int(m_Databuf3,
					m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
			GlobalUnit.iLoginFailCode = iErrorCode;
			if (m_LoginNotify != null) {
				m_LoginNotify.onSocketInformation(1, null);
			}
			closeConnection();
			break;
		// The dataLen payload bytes are copied into a new array before
		// Server_QueryConfigureParams, so the callee holds its own copy rather than a view of the
		// receive buffer.
		case 16778245:
			if (!isRangeInBuffer(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE, m_cmd.dataLen))
				break;
			byte[] data2 = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE, data2, 0, data2.length);
			Server_QueryConfigureParams(data2, m_cmd.dataLen);
			break;

		case 16778252:
			Log.i("info", "请求IPC码流信息成功");
			if (!isRangeInBuffer(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE, m_cmd.dataLen))
				break;
			// Copies the stream information out before ReplyChannelVideoIncode; the failure case
			// below instead reports null with the error flag set.
			byte[] data1 = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE, data1, 0, data1.length);
			if (m_Notify != null) {
				m_Notify.ReplyChannelVideoIncode(data1, data1.length, false,
						false, this);
			}
			
			break;

		case 16778253:
			Log.i("info", "请求修改IPC码流信息成功");
			break;
		case 16778254:
			Log.i("info", "请求修改IPC码流信息失败");
			if (m_Notify != null) {
				m_Notify.ReplyChannelVideoIncode(null, 0, true, false, this);
			}
			break;
		// Sets up output (a G711 header to m_Notify, or initAudioPlayer), creates and starts the
		// recorder, sets m_bTalkPlaying, and then reports RequestTalkResult(true).
		case 16779009:
			if (m_bHardware
					&& GlobalUnit.m_iPhoneVersion < 16) {
				if (m_Notify != null)
					m_Notify.onAudioDataHeader(1, AUDIO_FORMAT_G711);
			} else {
				initAudioPlayer(true, false);
			}

			initAudioRecorder();
			startAudioRecorder();
			m_bTalkPlaying = true;
			if (m_Notify != null)
				m_Notify.RequestTalkResult(true);
			break;

		case 16779010:
			if (m_Notify != null)
				m_Notify.RequestTalkResult(false);
			break;
		// Sets or clears bit chnn of the Montion mask depending on status. Example: chnn 3 gives
		// mask 8; status 1 ORs 8 in, and any other status ANDs with 8 ^ 0xFFFFFFFF, which is every
		// bit except bit 3.
		case 16780033:
			int channel = ChannInfo.chnn;
			int iMask = 1;
			iMask = iMask << channel;
			if (ChannInfo.status == 1)
				setMontion((getMontion() | iMask));
			else {
				iMask = iMask ^ 0xFFFFFFFF;
				setMontion((getMontion() & iMask));
			}
			if (m_Notify != null)
				m_Notify.onInformation(this, 2);
			break;
		// Same bit update as above, applied to the Sensor mask.
		case 16780034:
			channel = ChannInfo.chnn;
			iMask = 1;
			iMask = iMask << channel;
			if (ChannInfo.status == 1)
				setSensor((getSensor() | iMask));
			else {
				iMask = iMask ^ 0xFFFFFFFF;
				setSensor((getSensor() & iMask));
			}
			if (m_Notify != null)
				m_Notify.onInformation(this, 2);
			break;
		}
	}

	/**
	 * Splits frame-info packets by ucFrameType: 0 is video, checked for a format change and then
	 * passed to videoFrameData, and 1 is audio, copied out and then forwarded or decoded. Any
	 * other type is ignored.
	 */
	void videoAudioDate(int iPacketbeginIndex, int iPacketLength,
			int iPacketType, boolean bLarge) {
		IPC_FRAME_INFO m_Frame = null;
		try {
			if (!bLarge)
				m_Frame = IPC_FRAME_INFO.deserialize(m_Databuf3,
						m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE);
			else
				m_Frame = IPC_FRAME_INFO.deserialize(m_OneFrameDate, CMDSIZE);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (m_Frame.ucFrameType == 0) {
			// An ucEncodeType of 3 maps to video encode type 1; every other value maps to 0.
			int iEncodeType = 0;
			if (m_Frame.ucEncodeType == 3)
				iEncodeType = 1;

			// The format head is sent on the first video frame after requestLive and whenever
			// width, height or encode type change; the frame thread is started at that point if it
			// is not running.
			if (bFirstVideo || m_Frame.width != m_iVideoWidth
					|| m_Frame.height != m_iVideoHeight
					|| iEncodeType != m_iVideoEncodeType) {
				m_iVideoEncodeType = iEncodeType;
				if (m_Notify != null) {
					m_Notify.onVideoDataFormatHead(1, m_Frame.width,
							m_Frame.height, this, m_iVideoEncodeType,
							m_Frame.ucKeyFrame > 0, m_Frame.frameIndex,
							m_Frame.ucStreamIndex);
				}
				if (!m_FramePlaying) {
					startFrameThread();
				}
				// The string "1" is added to iThrowFrameList only when arrayListExit reports it
				// absent, so it appears at most once.
				if (!arrayListExit(Integer.toString(1), iThrowFrameList)) {
					iThrowFrameList.add(Integer.toString(1));
				}
				bFirstVideo = false;
				m_iVideoWidth = m_Frame.width;
				m_iVideoHeight = m_Frame.height;
			}

			videoFrameData(iPacketbeginIndex, iPacketLength, iPacketType,
					bLarge);
		} else if (m_Frame.ucFrameType == 1) {
			// 音频，需要解码
			if (bFirstAudio) {
				// Audio output is prepared once per stream: a G711 header to m_Notify on the
				// hardware path, otherwise initAudioPlayer.
				if (m_bHardware
						&& GlobalUnit.m_iPhoneVersion < 16) {
					if (m_Notify != null)
						m_Notify.onAudioDataHeader(1, AUDIO_FORMAT_G711);
				} else {
					initAudioPlayer(true, true);
				}
				bFirstAudio = false;
			}

			// In m_OneFrameDate the audio bytes start at CMDSIZE + begin + FRAMESIZE; in
			// m_Databuf3 the read index is added as well.
			int iAudioOffset = bLarge ? CMDSIZE + iPacketbeginIndex + FRAMESIZE
					: m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE;
			if (!isRangeInBuffer(bLarge ? m_OneFrameDate : m_Databuf3,
					iAudioOffset, iPacketLength - FRAMESIZE)
					|| !isRangeInBuffer(m_AudioDate, 0, iPacketLength - FRAMESIZE))
				return;

			if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex
						+ iPacketbeginIndex + CMDSIZE + FRAMESIZE, m_AudioDate,
						0, iPacketLength - FRAMESIZE);
			else
				System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex
						+ FRAMESIZE, m_AudioDate, 0, iPacketLength - FRAMESIZE);

			m_audioDecodeLock.lock();
			if (m_AudioDecode != null && m_bOpenAudio) {
				// On the hardware path the still-encoded bytes go to m_Notify on
				// m_CurAudioChannel; only the software path decodes them before playPCM.
				if (m_bHardware
						&& GlobalUnit.m_iPhoneVersion < 16) {
					if (m_Notify != null)
						m_Notify.onAudioData(m_CurAudioChannel, m_AudioDate,
								iPacketLength - FRAMESIZE, m_Frame.time,
								m_Frame.relativeTime);
				} else {
					byte[] m_bAudioData = this.m_bAudioData;
					byte[] AudioOut = m_AudioDecode.DecodeOneAudio(m_AudioDate,
							iPacketLength - FRAMESIZE);
					int iAudioOutLen = m_AudioDecode.GetDecodeAudioLength();
					playPCM(AudioOut, iAudioOutLen, true);
				}
			}
			m_audioDecodeLock.unlock();
		}

	}

	// 视频数据
	long lRelativeTime = 0;
	/**
	 * lRelativeTime and frameIndex keep the values from the last frame info, so frames finished by
	 * continuation pieces, which carry none, still report them to addFrame.
	 */
	int frameIndex = 0;

	long lPreviousTime = 0;

	/**
	 * Bit mask of open channels built by setChannel and setChannel1; requestLive takes its stop
	 * path when the mask is 0.
	 */
	int CurChannel = 0;
	/**
	 * Passed to requestLive as bFirstTime and cleared after the first request goes out.
	 */
	boolean m_bFirstTime = true;
	boolean m_bMainStream = false;

	/**
	 * Appends one piece to m_FrameData and hands the frame to addFrame once m_RecvFramLen reaches
	 * iFrameLength. Type 293 pieces are checked against iComDataId. Types 291 and 292 carry frame
	 * info, whose frameIndex drives the sequence check and whose length sets the target size when
	 * a new frame starts.
	 */
	void videoFrameData(int iPacketbeginIndex, int iPacketlength,
			int iPackeType, boolean bLarge) {
		IPC_FRAME_INFO m_Frame = null;
		int idxFrame = 0;
		// 去除不用的包
		if (iPackeType == 293) {
			IPC_NetCombineData m_CombineDate;
			try {
				if (!bLarge)
					m_CombineDate = IPC_NetCombineData.deserialize(m_Databuf3,
							m_DataBufferReadIndex + iPacketbeginIndex);
				else
					m_CombineDate = IPC_NetCombineData.deserialize(
							m_OneFrameDate, iPacketbeginIndex);
			} catch (IOException e) {
				return;
			}
			// A piece from another combined packet means the frame in progress cannot complete, so
			// assembly is reset and the piece is dropped.
			if (iComDataId != m_CombineDate.dwDataID) {
				removeAllPackdata();
				return;
			}
		} else {
			try {
				if (!bLarge)
					m_Frame = IPC_FRAME_INFO.deserialize(m_Databuf3,
							m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE);
				else
					m_Frame = IPC_FRAME_INFO.deserialize(m_OneFrameDate,
							CMDSIZE + iPacketbeginIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
			idxFrame = m_Frame.frameIndex;
			iFrameTime = m_Frame.time;

		}

		// Sequence rules while a frame is in progress: the next index (previous + 1) restarts
		// assembly for the new frame. A larger jump restarts only for a key frame and otherwise
		// drops the piece. A smaller index is stale and is dropped, and the same index simply
		// continues.
		if (!iFirstFrame && iPackeType != 293) {
			if (idxFrame > iPreFrameId) {
				if (idxFrame == iPreFrameId + 1) {
					removeAllPackdata();
				} else {
					if (m_Frame.ucKeyFrame != 1) {
						removeAllPackdata();
						return;
					} else {
						removeAllPackdata();
					}
				}
			} else if (idxFrame < iPreFrameId) {
				removeAllPackdata();
				return;
			}
		}

		// Starting a frame records its index and rounds its length up to a multiple of 4: a length
		// of 1001 gives 1001 + 4 - 1 = 1004, while 1000 stays 1000.
		if (iFirstFrame && m_Frame != null) {
			iPreFrameId = m_Frame.frameIndex;
			iFrameLength = m_Frame.length;
			if (iFrameLength % 4 != 0) {
				iFrameLength = iFrameLength + 4 - (iFrameLength % 4);
			}
			m_RecvFramLen = 0;
			iFirstFrame = false;
		}

		// 组帧 。
		if (iPackeType == 293) {
			// Continuation bytes start right after the IPC_NetCombineData header and are appended
			// at m_RecvFramLen; a piece that would overrun either buffer discards the whole frame.
			int iSrcOffset = bLarge ? NETCOMBINESIZE + iPacketbeginIndex
					: m_DataBufferReadIndex + iPacketbeginIndex + NETCOMBINESIZE;
			if (!isRangeInBuffer(bLarge ? m_OneFrameDate : m_Databuf3,
					iSrcOffset, iPacketlength)
					|| !isRangeInBuffer(m_FrameData, m_RecvFramLen, iPacketlength)) {
				removeAllPackdata();
				return;
			}
			if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex
						+ iPacketbeginIndex + NETCOMBINESIZE, m_FrameData,
						m_RecvFramLen, iPacketlength);
			else
				System.arraycopy(m_OneFrameDate, NETCOMBINESIZE
						+ iPacketbeginIndex, m_FrameData, m_RecvFramLen,
						iPacketlength);

			m_RecvFramLen = m_RecvFramLen + iPacketlength;
		} else if (iPackeType == 292) {
			// First combined piece: the media bytes follow both the command struct and the frame
			// info.
			try {
				if (!bLarge)
					m_Frame = IPC_FRAME_INFO.deserialize(m_Databuf3,
							m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE);
				else
					m_Frame = IPC_FRAME_INFO.deserialize(m_OneFrameDate,
							CMDSIZE + iPacketbeginIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
			int iSrcOffset = bLarge ? CMDSIZE + iPacketbeginIndex + FRAMESIZE
					: m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE;
			if (!isRangeInBuffer(bLarge ? m_OneFrameDate : m_Databuf3,
					iSrcOffset, iPacketlength - FRAMESIZE)
					|| !isRangeInBuffer(m_FrameData, m_RecvFramLen, iPacketlength - FRAMESIZE)) {
				removeAllPackdata();
				return;
			}
			if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex
						+ iPacketbeginIndex + CMDSIZE + FRAMESIZE, m_FrameData,
						m_RecvFramLen, iPacketlength - FRAMESIZE);
			else
				System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex
						+ FRAMESIZE, m_FrameData, m_RecvFramLen, iPacketlength
						- FRAMESIZE);

			m_RecvFramLen = iPacketlength - FRAMESIZE;
		} else {
			// Plain packet: when bLarge, the copy length is taken from m_Frame.length instead of
			// the packet length.
			int iSrcOffset = bLarge ? CMDSIZE + iPacketbeginIndex + FRAMESIZE
					: m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE;
			int iCopyLen = bLarge ? m_Frame.length : iPacketlength - FRAMESIZE;
			if (!isRangeInBuffer(bLarge ? m_OneFrameDate : m_Databuf3,
					iSrcOffset, iCopyLen)
					|| !isRangeInBuffer(m_FrameData, m_RecvFramLen, iCopyLen)) {
				removeAllPackdata();
				return;
			}
			if (!bLarge)
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex
						+ iPacketbeginIndex + CMDSIZE + FRAMESIZE, m_FrameData,
						m_RecvFramLen, iPacketlength - FRAMESIZE);
			else
				System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex
						+ FRAMESIZE, m_FrameData, m_RecvFramLen, m_Frame.length);
			m_RecvFramLen = iPacketlength - FRAMESIZE;
		}

		// Continuation pieces have no frame info, so the key-frame flag, size, relative time and
		// index keep the values from the frame's earlier pieces.
		if (m_Frame != null) {
			bkeyFrame = (m_Frame.ucKeyFrame != 0) ? true : false;
			iCurChannel = 1;
			m_iVideoWidth = m_Frame.width;
			m_iVideoHeight = m_Frame.height;
			lRelativeTime = m_Frame.relativeTime;
			frameIndex = m_Frame.frameIndex;
		}

		// The frame is emitted as channel iCurChannel, which is set to 1 whenever frame info is
		// seen, and assembly is then reset for the next frame.
		if (m_RecvFramLen >= iFrameLength) {
			addFrame(iCurChannel, m_FrameData, m_RecvFramLen, iFrameTime,
					bkeyFrame, m_iVideoWidth, m_iVideoHeight, lRelativeTime,
					this, frameIndex, 0);
			removeAllPackdata();
		}
	}

	/**
	 * Drops the partial frame, so the next piece that carries frame info starts a new one.
	 */
	void removeAllPackdata() {
		m_RecvFramLen = 0;
		iFirstFrame = true;
	}

	/**
	 * Written as offset <= length - len so that offset + len cannot overflow. Example: a 100-byte
	 * buffer accepts offset 90 with length 10 (90 <= 90) but not with length 11. A null buffer, or
	 * a negative offset or length, fails.
	 */
	private static boolean isRangeInBuffer(byte[] buffer, int iOffset, int iLength) {
		return buffer != null && iOffset >= 0 && iLength >= 0
				&& iOffset <= buffer.length - iLength;
	}

	// 连接注册
	public boolean authentication(String strUserName, String strPassword) {
		// Builds the login request from a head, command 257 and an IPC_LoginStruct holding the
		// user name, password, protocol version and connection type. It returns false if encoding
		// or serialising fails, and otherwise returns sendMessage's result.
		IPC_LoginStruct m_login = new IPC_LoginStruct();
		// 连接类型
		m_login.connectType = (GlobalUnit.m_iLoginType == 0) ? 1 : 2;// 1是局域网连接，2是flow广域燕接

		byte[] m_temp;
		try {
			m_temp = strUserName.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		}
		// Copies at most length - 1 bytes, so the NUL written after them always fits; longer names
		// are truncated.
		int iNameLen = Math.min(m_temp.length, m_login.userName.length - 1);
		for (int i = 0; i < iNameLen; i++) {
			m_login.userName[i] = m_temp[i];
		}
		m_login.userName[iNameLen] = 0;

		if (m_iEncryptType != 0)// 加密
		{
			// Bytes are XORed with the four bytes of m_iEncryptParam, low byte first, repeating
			// every four positions, and the loop stops after position iNameLen, so the terminator
			// is masked too. Example: with param 0x04030201 and the name "ab", the result is
			// 'a'^0x01, 'b'^0x02 and a terminator of 0^0x03.
			for (int j = 0; j < iNameLen; j++) {
				m_login.userName[j * 4 + 0] = (byte) (m_login.userName[j * 4 + 0] ^ (byte) (m_iEncryptParam & 0xff));
				if (j * 4 + 0 == iNameLen)
					break;
				m_login.userName[j * 4 + 1] = (byte) (m_login.userName[j * 4 + 1] ^ (byte) ((m_iEncryptParam & 0xff00) >> 8));
				if (j * 4 + 1 == iNameLen)
					break;
				m_login.userName[j * 4 + 2] = (byte) (m_login.userName[j * 4 + 2] ^ (byte) ((m_iEncryptParam & 0xff0000) >> 16));
				if (j * 4 + 2 == iNameLen)
					break;
				m_login.userName[j * 4 + 3] = (byte) (m_login.userName[j * 4 + 3] ^ (byte) ((m_iEncryptParam & 0xff000000) >> 24));
				if (j * 4 + 3 == iNameLen)
					break;
			}
		}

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

		if (m_iEncryptType != 0)// 加密
		{
			// Password masking follows the same scheme and ends after position iPassLen.
			for (int j = 0; j < m_login.password.length; j++) {
				m_login.password[j * 4 + 0] = (byte) (m_login.password[j * 4 + 0] ^ (byte) (m_iEncryptParam & 0xff));
				if (j * 4 + 0 == iPassLen)
					break;
				m_login.password[j * 4 + 1] = (byte) (m_login.password[j * 4 + 1] ^ (byte) ((m_iEncryptParam & 0xff00) >> 8));
				if (j * 4 + 1 == iPassLen)
					break;
				m_login.password[j * 4 + 2] = (byte) (m_login.password[j * 4 + 2] ^ (byte) ((m_iEncryptParam & 0xff0000) >> 16));
				if (j * 4 + 2 == iPassLen)
					break;
				m_login.password[j * 4 + 3] = (byte) (m_login.password[j * 4 + 3] ^ (byte) ((m_iEncryptParam & 0xff000000) >> 24));
				if (j * 4 + 3 == iPassLen)
					break;
			}
		}

		m_login.netprotocolver = m_iNetprotocolVer;
		m_login.IP[0] = 4;

		IPC_CmdStruct m_cmd = new IPC_CmdStruct();
		m_cmd.CmdType = 257;
		m_cmd.dataLen = IPC_LoginStruct.GetStructSize();

		// 包头
		DataHead m_head = new DataHead();
		// Every outgoing packet uses this headFlag; iLen counts the command struct plus the
		// payload, not the head itself.
		m_head.headFlag = 825307441;
		m_head.iLen = IPC_LoginStruct.GetStructSize()
				+ IPC_CmdStruct.GetStructSize();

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

		String strSendMsg;
		try {
			// ISO-8859-1 maps each byte value from 0 to 255 to one char, so the binary structs
			// survive the conversion to a String byte for byte.
			strSendMsg = new String(bHead, "ISO-8859-1") + new String(bCmd,"ISO-8859-1") + new String(bLogin, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

		return sendMessage(strSendMsg);
	}

	/**
	 * Parses the reply after the command struct and reports a filled DeviceItem to m_LoginNotify
	 * with code 0; it also sets the inherited substream, software-version and PTZ fields.
	 */
	void doLoginInformation(int ibeginIndex, boolean bLarge) {
		IPC_NET_LOGIN_SUCCESS_REPLY m_Login;
		try {
			if (!bLarge)
				m_Login = IPC_NET_LOGIN_SUCCESS_REPLY.deserialize(m_Databuf3,
						m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
			else
				m_Login = IPC_NET_LOGIN_SUCCESS_REPLY.deserialize(
						m_OneFrameDate, CMDSIZE + ibeginIndex);
			
			setControlsubstream(m_Login.bSupportSetSubStream != 0);
			DeviceItem iItem = new DeviceItem();
			iItem.m_ServerClient = this;
			iItem.m_iSeverType = 7;
			iItem.m_bSupportRecordState = true;
			iItem.m_bSupportAudioState = m_Login.ucLiveAudioStream != 0;
			iItem.m_bSupportTalkState = m_Login.ucTalkAudioStream != 0;
			iItem.m_iSoftVersion = "";
			IPCsoftwareVer = m_Login.softwareVer;
			bspeedDomePTZ = m_Login.bSpeedDomePTZ != 0;
			// The version word is printed in hex and read two digits at a time from the right. The
			// lowest pair, unless it is 00, becomes a .beta suffix, each further pair a dotted
			// part, and the remaining one or two digits the leading number. Example: 0x01020305
			// gives "1020305", which becomes "1.2.3.beta5".
			String strSoftVerion = String.format("%X", m_Login.softwareVer);
			String softVerion = strSoftVerion.substring(strSoftVerion.length() - 2);
			if (!softVerion.equals("00")) {
				iItem.m_iSoftVersion = ".beta" + Integer.parseInt(softVerion.trim(), 16);
			}
			strSoftVerion = strSoftVerion.substring(0, strSoftVerion.length() - 2);
			while (strSoftVerion.length() > 2) {
				softVerion = strSoftVerion.substring(strSoftVerion.length() - 2);
				iItem.m_iSoftVersion = "." + Integer.parseInt(softVerion.trim(), 16) + iItem.m_iSoftVersion;
				strSoftVerion = strSoftVerion.substring(0, strSoftVerion.length() - 2);
			}
			iItem.m_iSoftVersion = Integer.parseInt(strSoftVerion.trim(), 16) + iItem.m_iSoftVersion;

			iItem.m_iSoftBuildDate = Integer.toString(m_Login.buildDate);
			iItem.m_iDeviceID = m_Login.nCustomerID;
			// The device name is set only when a NUL occurs after the first byte, and it is cut at
			// that NUL; otherwise m_strDeviceName keeps whatever DeviceItem gives it.
			int index = new String(m_Login.deviceName, "UTF-8").indexOf("\0");
			if (index > 0)
				iItem.m_strDeviceName = new String(m_Login.deviceName, "UTF-8").split("\0")[0].trim();

			iItem.m_strMac = GlobalUnit.bytes2HexString(m_Login.MAC);

			iItem.m_bSupportPTZ = (m_Login.bSupportPTZ != 0) ? true : false;

			// The device is reported with one video channel and one audio channel.
			iItem.m_iTotalChannelCount = 1;

			iItem.m_iTotalAudioChannelCount = 1;
			iItem.m_iEncryptType = m_iEncryptType;
			iItem.m_iEncryptParam = m_iEncryptParam;
			iItem.m_iNetprotocolVer = m_iNetprotocolVer;
			iItem.m_iNetDeviceType = m_iNetDeviceType;
			iItem.m_iNetProductType = m_iNetProductType;
			iItem.m_bLoginDevice = m_bLoginDevice;
			if (m_LoginNotify != null)
				m_LoginNotify.onSocketInformation(0,iItem);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 开启语音对讲
	@Override
	public void sendTalkCommand(boolean bStart) {
		// Stopping tears down the player and recorder before m_bOpenTalk is cleared, after which
		// sendTalkData stops encoding. The request is a head plus command 1793 when starting or
		// 1795 when stopping, with no payload.
		if (!bStart) {
			exitAudioPlayer(false);
			exitAudioRecorder();
		}

		m_bOpenTalk = bStart;

		DataHead m_head = new DataHead();
		CmdStruct m_cmd = new CmdStruct();

		m_cmd.CmdType = (bStart) ? 1793
				: 1795;
		m_cmd.dataLen = 0;

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		sendMessage(strMessage);
	}

	@Override
	public void sendTalkData(byte[] data, int iDataLen) {
		// Encodes under m_audioDecodeLock and releases the lock before building the packet; every
		// branch unlocks exactly once, and nothing is sent unless talk is open.
		m_audioDecodeLock.lock();
		if (m_AudioDecode != null) {
			if (!m_bOpenTalk) {
				m_audioDecodeLock.unlock();
				return;
			}

			byte[] AudioIn = m_AudioDecode.EncodeOneAudio(data, iDataLen);
			int iAudioInLen = m_AudioDecode.GetEncodeAudioLength();

			m_audioDecodeLock.unlock();

			DataHead m_head = new DataHead();
			CmdStruct m_cmd = new CmdStruct();

			// Outgoing audio is sent as command 1794 carrying a frame info (type 1, key frame)
			// followed by the encoded bytes, and dataLen covers both.
			IPC_FRAME_INFO m_frame = new IPC_FRAME_INFO();
			m_frame.ucFrameType = 1;
			m_frame.ucKeyFrame = 1;
			m_frame.length = iAudioInLen;
			m_cmd.CmdType = 1794;
			m_cmd.dataLen = FRAMESIZE + iAudioInLen;

			m_head.headFlag = 825307441;
			m_head.iLen = CMDSIZE + m_cmd.dataLen;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				dos.write(m_head.serialize());
				dos.write(m_cmd.serialize());
				dos.write(m_frame.serialize());
				dos.write(AudioIn, 0, iAudioInLen);

				sendMessage(baos.toByteArray(), baos.size());
				baos.close();
				dos.close();

			} catch (IOException e) {
			}

			AudioIn = null;
		} else {
			m_audioDecodeLock.unlock();
		}
	}

	// 请求预览
	@Override
	public void sendAudioCommand(int iCurChannel, boolean bOpenAudio,
			boolean m_bMainStreamCode) {
		System.out.println("sendAudioCommand -  -------------------");
		// Turning audio off stops the player first; m_bOpenAudio is then changed under the decode
		// lock, so videoAudioDate reads it consistently.
		if (!bOpenAudio)
			exitAudioPlayer(true);

		m_audioDecodeLock.lock();
		m_bOpenAudio = bOpenAudio;

		m_audioDecodeLock.unlock();

		// 包头
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();

		IPC_NET_REQUEST_STREAM_CTRL LiveStart = new IPC_NET_REQUEST_STREAM_CTRL();

		// Opening resets bFirstAudio so that the next audio frame re-initialises output; either
		// way the request carries stream type 1 and index 0.
		if (!bOpenAudio) {
			m_cmd.CmdType = 514;

		} else {
			m_cmd.CmdType = 513;
			bFirstAudio = true;
		}
		m_cmd.dataLen = IPC_NET_REQUEST_STREAM_CTRL.GetStructSize();

		LiveStart.ucStreamType = 1;
		LiveStart.ucStreamIndex = 0;

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		byte[] bLive;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bLive = LiveStart.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
					+ new String(bLive, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}

		sendMessage(strMessage);
	}

	// 请求预览
	@Override
	public void setChannel(int iChannel, boolean bFirstTime,
			boolean bStopChannel, boolean bMainStream) {
		// iChannel is 1-based: channel 1 maps to bit 0 and channel 3 to mask 4. Stopping clears
		// that bit by ANDing with mask ^ 0xFFFFFFFF.
		int iMask = 1;
		iMask = iMask << (iChannel - 1);

		m_bMainStream = bMainStream;

		if (!bStopChannel) {
			// Opening a channel returns audio to the software path until SetHardware turns the
			// hardware path on again.
			m_bHardware = false;
			CurChannel |= iMask;// 通道选择
		} else {
			iMask = iMask ^ 0xFFFFFFFF;

			CurChannel &= iMask;
		}

		// requestLive reads m_iIpcFrameRate, so while it is null the request is left to the
		// polling timer.
		if (m_iIpcFrameRate == null) {
			CreateRequestTimer();
		} else {
			requestLive(CurChannel, m_bFirstTime, bMainStream);
			m_bFirstTime = false;
		}
	}

	@Override
	public void setChannel1(int iChannel, boolean bFirstTime,
			boolean bStopChannel, boolean bMainStream) {
		// Same as setChannel, except that iChannel is already a bit mask: 5 opens or closes
		// channels 1 and 3 together.
		m_bMainStream = bMainStream;

		if (!bStopChannel) {
			m_bHardware = false;
			CurChannel |= iChannel;// 通道选择
		} else {
			CurChannel &= ~iChannel;
		}

		if (m_iIpcFrameRate == null) {
			CreateRequestTimer();
		} else {
			requestLive(CurChannel, m_bFirstTime, bMainStream);
			m_bFirstTime = false;
		}
	}

	/**
	 * Sends command 515 with stream index 3; the requestIFrame(int) overload builds the same
	 * packet and returns sendMessage's result.
	 */
	public void requestIFrame() {
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();
		IPC_NET_REQUEST_I_FRAME LiveStart = new IPC_NET_REQUEST_I_FRAME();

		m_cmd.CmdType = 515;
		m_cmd.dataLen = IPC_NET_REQUEST_I_FRAME.GetStructSize();

		LiveStart.ucStreamIndex = 3;

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		byte[] bLive;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bLive = LiveStart.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
					+ new String(bLive, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		sendMessage(strMessage);
	}

	// 请求预览
	public void requestLive(int iChannel, boolean bFirstTime, boolean bMainStream) {
		// 包头
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();

		IPC_NET_REQUEST_STREAM_CTRL LiveStart = new IPC_NET_REQUEST_STREAM_CTRL();

		// A zero mask sends the stop command, stops the local frame thread and clears queued
		// frames; any other mask requests the stream and resets both first-packet flags.
		if (iChannel == 0) {
			m_cmd.CmdType = 514;
			stopFrameThread();
			clearFrame();
		} else {
			m_cmd.CmdType = 513;
			bFirstVideo = true;
			bFirstAudio = true;
		}
		m_cmd.dataLen = IPC_NET_REQUEST_STREAM_CTRL.GetStructSize();

		LiveStart.ucStreamType = 0;
		// Stream index choice: with one entry, that entry is used. With two or more, the main
		// stream uses entry 0, and the sub stream uses entry 1 when GlobalUnit.m_iLoginType is 1,
		// otherwise the last entry. An empty list leaves the index as the struct sets it.
		if (m_iIpcFrameRate.size() < 2) {
			if (m_iIpcFrameRate.size() == 1) {
				LiveStart.ucStreamIndex = (byte) m_iIpcFrameRate.get(0).dwStreamIndex;
			}
		} else {
			if (bMainStream) {
				LiveStart.ucStreamIndex = (byte) m_iIpcFrameRate.get(0).dwStreamIndex;
			} else {
				if (GlobalUnit.m_iLoginType == 1) {
					LiveStart.ucStreamIndex = (byte) m_iIpcFrameRate.get(1).dwStreamIndex;
				} else {
					LiveStart.ucStreamIndex = (byte) m_iIpcFrameRate.get(m_iIpcFrameRate.size() - 1).dwStreamIndex;
				}
			}
		}

		System.out.println("iChannel = " + iChannel + ",bMainStream = " + bMainStream + ",m_cmd.CmdType = " + m_cmd.CmdType + ",LiveStart.ucStreamIndex = " + LiveStart.ucStreamIndex);

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		byte[] bLive;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bLive = LiveStart.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(bLive, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}

		sendMessage(strMessage);
	}

	/**
	 * Replaces any previous timer, then polls every 3000 ms after a 500 ms delay; the first run
	 * that finds m_iIpcFrameRate set sends requestLive with the current mask and cancels itself.
	 */
	void CreateRequestTimer() {
		StopRequestTimer();
		m_iRequestTimer = new Timer();
		m_iRequestTask = new TimerTask() {
			@Override
			public void run() {
				if (m_iIpcFrameRate != null) {
					requestLive(CurChannel, m_bFirstTime, m_bMainStream);
					m_bFirstTime = false;
					StopRequestTimer();
				}
			}
		};
		m_iRequestTimer.schedule(m_iRequestTask, 500, 3000);
	}

	/**
	 * Cancels and nulls both the timer and the task, so repeated calls, including one from inside
	 * the task, do nothing further.
	 */
	void StopRequestTimer() {
		if (m_iRequestTimer != null) {
			m_iRequestTimer.cancel();
			m_iRequestTimer = null;
		}

		if (m_iRequestTask != null) {
			m_iRequestTask.cancel();
			m_iRequestTask = null;
		}
	}

	// 发送消息
	@Override
	public void sendTimeMessage() {
		// Sends a head alone with iLen 0, the same shape that receivePack ignores when one
		// arrives.
		DataHead m_head = new DataHead();
		m_head.headFlag = 825307441;
		m_head.iLen = 0;
		byte[] bHead;
		String strMessage = null;
		try {
			bHead = m_head.serialize();
		} catch (IOException e) {
			return;
		}

		try {
			strMessage = new String(bHead, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendMessage(strMessage);
	}

	@Override
	public boolean requestIFrame(int iCurrentChannel) {
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();
		IPC_NET_REQUEST_I_FRAME RequestI = new IPC_NET_REQUEST_I_FRAME();

		RequestI.ucStreamIndex = 3;

		m_cmd.CmdType = 515;
		m_cmd.dataLen = IPC_NET_REQUEST_I_FRAME.GetStructSize();

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		byte[] bLive;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bLive = RequestI.serialize();
		} catch (IOException e) {
			return false;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
					+ new String(bLive, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

		return sendMessage(strMessage);
	}

	@Override
	public void RequestPtz(int iChannel, int iCommand, int iPointIndex,
			int iSpeed) {
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();
		NET_PTZ_CTRL iPtz = new NET_PTZ_CTRL();

		// Only iCommand values 16, 22 and 23 carry iPointIndex, as command types 2, 4 and 5; any
		// other value sends command type 0 with cmdPara left unset.
		int m_iTempCommandType = 0;
		if (iCommand == 16) {
			m_iTempCommandType = 2;// 设置点
			iPtz.cmdPara = iPointIndex;// 点序号
		} else if (iCommand == 22) {
			m_iTempCommandType = 4;
			iPtz.cmdPara = iPointIndex;// 巡航路径
		} else if (iCommand == 23) {
			m_iTempCommandType = 5;
			iPtz.cmdPara = iPointIndex;// 矩形区域扫描
		} else
			m_iTempCommandType = 0;

		iPtz.cmdType = m_iTempCommandType;
		iPtz.speed = iSpeed;

		m_cmd.CmdType = 1538;
		m_cmd.dataLen = NET_PTZ_CTRL.GetStructSize();

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		byte[] bPtz;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bPtz = iPtz.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
					+ new String(bPtz, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}

		sendMessage(strMessage);
	}

	@Override
	public void sendPtzCommand(int iCommandType, int iControlType,
			int iCurChannel, int ptzSpeed) {
		// 包头
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();
		NET_PTZ_CTRL m_ptz = new NET_PTZ_CTRL();

		// swap zoom in and zoom out
		if (iCommandType == 10)
			iCommandType = 9;
		else if (iCommandType == 9)
			iCommandType = 10;

		// iControlType becomes cmdType and the possibly swapped iCommandType becomes cmdPara, the
		// reverse of how RequestPtz fills these fields.
		m_ptz.cmdType = iControlType;
		m_ptz.cmdPara = iCommandType;
		m_ptz.speed = ptzSpeed;

		m_cmd.CmdType = 1538;
		m_cmd.dataLen = NET_PTZ_CTRL.GetStructSize();

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		byte[] bPtz;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
			bPtz = m_ptz.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
					+ new String(bPtz, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}

		sendMessage(strMessage);
	}

	// ----------------------------------------------------------------
	@Override
	public void onSocketDisconnect() {
		// Closes locally first, then reports the disconnect for m_strServerAddress to
		// GlobalUnit.m_GlobalItem.
		closeConnection();
		GlobalUnit.m_GlobalItem.OnSocketDisconnect(m_strServerAddress);
	}

	/*
	 * 将能获取到的配置项的配置发送请求
	 */
	@Override
	public void RequestConfigureItemParams(ArrayList<Integer> iConfgureItemArray, boolean bDefault) {
		// A null or empty list sends nothing. Otherwise one NCFG_ITEM_HEAD per ID follows the
		// command, with len, num and subLen set to 0, so dataLen is NCFG_ITEM_HEAD.GetSize() times
		// the count. bDefault picks command 1025 instead of 1031, and each ID is narrowed to a
		// short.
		if (iConfgureItemArray == null || iConfgureItemArray.size() == 0)
			return;
		int iCount = iConfgureItemArray.size();
		int iCommandID = 0;
		try {
			if (bDefault)
				iCommandID = 1025;
			else
				iCommandID = 1031;

			DVR3CmdStruct iCommand = new DVR3CmdStruct();
			iCommand.CmdType = iCommandID;
			iCommand.dataLen = NCFG_ITEM_HEAD.GetSize() * iCount;

			DataHead iDataHead = new DataHead();
			iDataHead.headFlag = 825307441;
			iDataHead.iLen = CMDSIZE + iCommand.dataLen;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.write(iDataHead.serialize());
			dos.write(iCommand.serialize());

			NCFG_ITEM_HEAD pItemHeader = new NCFG_ITEM_HEAD();
			for (int i = 0; i < iCount; i++) {
				int pID = iConfgureItemArray.get(i);
				pItemHeader.itemID = (short) pID;
				pItemHeader.len = (short) 0;
				pItemHeader.num = 0;
				pItemHeader.subLen = 0;
				dos.write(pItemHeader.serialize());
			}
			sendMessage(baos.toByteArray(), baos.size());
			baos.close();
			dos.close();
		} catch (IOException e) {
		}

	}

	@Override
	public void SetHardware(int iChannel, boolean bHardware) {
		// Only stores the flag and ignores iChannel; the next setChannel or setChannel1 call that
		// opens a channel clears it again.
		m_bHardware = bHardware;
	}

	@Override
	public void RequestChannelVideoEncodeInfo(int ichannel) {
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();

		// The payload is the 4-byte channel, written by writeInt after m_util.ntohl, which matches
		// dataLen 4.
		m_cmd.CmdType = 1039;
		m_cmd.dataLen = 4;

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			MyUtil m_util = new MyUtil();
			dos.writeInt(m_util.ntohl(ichannel));
			sendMessage(baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void RequestModifyChannelVideoEncodeInfo(long ichannel, byte[] pdata) {
		// pdata must be non-null, since its length is read here; it is then sent unchanged after
		// the head and command 1040, with dataLen taken from its length.
		Log.i("info", "ServerIPC RequestModifyChannelVideoEncodeInfo ichannel = "
								+ ichannel +"pdata.lenght = " + pdata.length);
		DataHead m_head = new DataHead();
		IPC_CmdStruct m_cmd = new IPC_CmdStruct();

		m_cmd.CmdType = 1040;
		m_cmd.dataLen = pdata.length;

		m_head.headFlag = 825307441;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;

		byte[] bHead;
		byte[] bCmd;
		try {
			bHead = m_head.serialize();
			bCmd = m_cmd.serialize();
		} catch (IOException e) {
			return;
		}

		String strMessage;
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd,"ISO-8859-1") + new String(pdata, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		sendMessage(strMessage);
	}

}
