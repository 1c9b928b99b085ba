/*
 * Speaks a binary request/reply protocol to a recorder device over a socket, using the buffer and
 * notification fields inherited from ServerBase. onReceiveDataPackage consumes bytes from
 * m_Databuf3 in a fixed order: first a 64-byte device type block that sets capability flags and
 * triggers the login request, then framed packets. receivePack sends each packet to videoAudioDate
 * for media frames, reassembling multi-part packets in m_OneFrameDate, or to command for replies
 * such as login, alarm status and configuration data. Every outgoing request uses the same layout:
 * a DataHead with HEADFLAG and the length of what follows, a DVR3CmdStruct with the command type
 * and payload length, then the payload, passed to sendMessage. The login reply sizes m_iHardware,
 * which the audio and channel methods index, and audio decoders are replaced under
 * m_audioDecodeLock while the media path reads them.
 */
package com.beldevo.network;

import android.util.Log;

import com.beldevo.configure.CHECK_ENC_INFO;
import com.beldevo.configure.CruiseAtom;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.configure.PresetAtom;
import com.beldevo.server.MyUtil;
import com.beldevo.server.ServerTool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds the credentials, reassembly state, channel mask and audio decoders for a connection. The
 * receive methods share the read index and scratch buffers without a lock; only the decoder and
 * open flags are guarded by m_audioDecodeLock.
 */
public class ServerDVR3 extends ServerBase {
	/**
	 * Written as headFlag into every outgoing DataHead; the receive path in this class never
	 * compares incoming heads against it.
	 */
	final static int HEADFLAG = 825307441;

	/* 包头 */

	private int m_iPackTotalIndex = 0;// 包总数

	/**
	 * Decoder for live audio when the format tag is 17; m_TalkDecode serves talk audio with tag
	 * 17, and m_G711Decode serves both live and talk audio with tag 6. Each is recreated when a
	 * matching format header arrives.
	 */
	G711Decode m_ADPCMDecode = null;
	G711Decode m_TalkDecode = null;
	IPCameraAudioCodec m_G711Decode = null;

	/**
	 * Block size in bytes fed to the tag-17 talk encoder by sendTalkData; bytes short of a full
	 * block are kept in tempByte and counted in iLeftLen for the next call.
	 */
	final int VOICE_ENCODE_SIZE = 3200;// PC每次编码的长度
	/**
	 * Same values as the literal format tags 6 and 17 that videoAudioDate and sendTalkData compare
	 * wFormatTag against.
	 */
	final int AUDIO_FORMAT_G711 = 6;
	final int AUDIO_FORMAT_ADPCM = 17;
	/**
	 * Last audio or talk format header parsed; while it is null no audio or talk frame is decoded.
	 * Live audio and talk share it, so a talk format header replaces the live one.
	 */
	WAVEFORMATEX m_AudioFormat = null;

	/**
	 * Fixed struct sizes used as offsets. A plain packet reads DataHead, DVR3CmdStruct,
	 * FRAME_INFO_EX, payload; a multi-part packet reads DataHead, DVR3PackFlag, NetCombineData,
	 * chunk.
	 */
	int DATASIZE = DataHead.GetStructSize();
	int PACKFLAG = DVR3PackFlag.GetStructSize();
	int CMDSIZE = DVR3CmdStruct.GetStructSize();
	int FRAMESIZE = FRAME_INFO_EX.GetStructSize();
	int NETCOMIBINESIZE = NetCombineData.GetStructSize();

	/**
	 * Set by the first 262145 reply after entering configuration; while set, later 262145 and
	 * 262148 replies are reported as save results. RequestLeaveConfigure clears it.
	 */
	boolean m_bEnterSuccess = false;

	private String m_strUserName = null;
	private String m_strPassword = null;

	/**
	 * Copied into the DeviceItem built from the login reply.
	 */
	private boolean m_bLoginDevice = false;

	/**
	 * Per-channel flag, index = channel - 1, set to 1 by SetHardware and reset to 0 by setChannel.
	 * When non-zero and GlobalUnit.m_iPhoneVersion is below 16, audio goes to the listener instead
	 * of being played here. Null until the login reply allocates it.
	 */
	public int[] m_iHardware = null;
	/**
	 * Allocated together with m_iHardware, one entry per channel, when the login reply arrives.
	 */
	private int[] m_iEncodeType = null;
	long time = 0;
	
	/**
	 * Only stores the callbacks and credentials; nothing is sent until the device type block
	 * arrives and isConnectOk sends the login.
	 */
	public ServerDVR3(ServerInterface iNotify, SocketInterface iLogin, String username, String password, boolean bLoginDevice) {
		m_Notify = iNotify;
		m_LoginNotify = iLogin;
		m_strUserName = username;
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
		// Called from onReceiveDataPackage once the device type block has set the capability
		// flags, so the login request goes out only after them.
		authentication(m_strUserName, m_strPassword);
	}
	
	@Override
	public boolean onReceiveDataPackage(SocketEngine m_SocketData) {
		
		if (m_DataBufferWriteIndex == m_DataBufferReadIndex) {
			return false;
		}
		if (m_Databuf3 == null) {
			return false;
		}
		if (m_DataBufferReadIndex >= m_DataBufferWriteIndex) {
			return false;
		}
		// wait for the complete 64-byte device type block first
		if (!iCheckViesion && m_DataBufferWriteIndex < 64) {
			return false;
		}

		DataHead m_head;
		
		// Runs once per connection: iCheckViesion is set at the end of this block, so later calls
		// take the packet branch.
		if (!iCheckViesion && m_DataBufferWriteIndex >= 64) {
			
			NET_DEVICE_TYPE_INFO iDeviceType = null;
			try {
				if (m_Databuf3 != null) {
					iDeviceType = NET_DEVICE_TYPE_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex);
				}
			} catch (IOException e) {
				return false;
			}
			
			// Later blocks can override earlier ones, so their order matters. Example: product
			// 10720 is in the SDI range 10710–10722, takes the final else below
			// (needShowFrameResource true), then gets the alarm and TVI flags, and the TVI block
			// turns needShowFrameResource back to false.
			SetProductType(iDeviceType.producttype);
			System.out.println("---------iDeviceType.producttype = " + iDeviceType.producttype);

			// && binds tighter than ||, so this reads as 10600–10692 or 10710–10722.
			if (iDeviceType.producttype >= 10600 && iDeviceType.producttype <= 10692 || 
					(iDeviceType.producttype >= 10710 && iDeviceType.producttype <= 10722)){
				setSDIDevice(true);
				System.out.println("---------setSDIDevice = true");
			}

			// Exactly one of these four branches runs, and each sets all three of the 2708, 3515B
			// and frame resource flags.
			if (iDeviceType.producttype == 10600){
				set2708Device(true);
				setNeedShowFrameResource(true);
				set3515BDevice(true);
			}else if (iDeviceType.producttype == 10100
					|| iDeviceType.producttype == 10101
					|| iDeviceType.producttype == 10102
					|| iDeviceType.producttype == 10200
					|| iDeviceType.producttype == 10201
					|| iDeviceType.producttype == 10202
					|| iDeviceType.producttype == 10680
					|| iDeviceType.producttype == 10681
					|| iDeviceType.producttype == 10682
					|| iDeviceType.producttype == 10672){
				set2708Device(false);
				setNeedShowFrameResource(false);
				set3515BDevice(false);
			}else if (iDeviceType.producttype == 120
					|| iDeviceType.producttype == 121
					|| iDeviceType.producttype == 122
					|| iDeviceType.producttype == 160
					|| iDeviceType.producttype == 161
					|| iDeviceType.producttype == 162 
					|| iDeviceType.producttype == 200
					|| iDeviceType.producttype == 201
					|| iDeviceType.producttype == 202
					|| iDeviceType.producttype == 150
					|| iDeviceType.producttype == 151
					|| iDeviceType.producttype == 152
					|| iDeviceType.producttype == 175){

				set2708Device(false);
				set3515BDevice(true);
				setNeedShowFrameResource(true);
				
			}else{
				set2708Device(false);
				setNeedShowFrameResource(true);
				set3515BDevice(false);
			}
			
			
			// This block and the mixing, alarm, hybrid, TVI and AHD blocks only set their flag to
			// true and never clear it here.
			if (iDeviceType.producttype == 10672
					|| iDeviceType.producttype == 10671
					|| iDeviceType.producttype == 10670
					|| iDeviceType.producttype == 10642
					|| iDeviceType.producttype == 10648
					|| iDeviceType.producttype == 180
					|| iDeviceType.producttype == 181
					|| iDeviceType.producttype == 182){
				
				set2716XDMDevice(true);
				setNeedShowFrameResource(false);
			}

			// Set explicitly either way; m_bFuHanDevice selects the split G.711 decoding path in
			// videoAudioDate.
			if(iDeviceType.producttype == 350 
					|| iDeviceType.producttype == 351 
					|| iDeviceType.producttype == 352
					|| iDeviceType.producttype == 720
					|| iDeviceType.producttype == 726
					|| iDeviceType.producttype == 165
					|| iDeviceType.producttype == 166){
				setFuHanDevice(true);
			}else{
				setFuHanDevice(false);
			}
			
			if (iDeviceType.producttype == 190 || iDeviceType.producttype == 191
					|| iDeviceType.producttype == 735
					|| iDeviceType.producttype == 736
					|| iDeviceType.producttype == 737
					|| iDeviceType.producttype == 770){
				setMixingDevice(true);
			}
			
			if (iDeviceType.producttype == 160
					|| iDeviceType.producttype == 161
					|| iDeviceType.producttype == 162 
					|| iDeviceType.producttype == 180
					|| iDeviceType.producttype == 181
					|| iDeviceType.producttype == 182
					|| iDeviceType.producttype == 165 
					|| iDeviceType.producttype == 166
					|| iDeviceType.producttype == 761
					|| iDeviceType.producttype == 762
					|| iDeviceType.producttype == 190
					|| iDeviceType.producttype == 191
					|| iDeviceType.producttype == 10720
					|| iDeviceType.producttype == 10721
					|| iDeviceType.producttype == 10722
					|| iDeviceType.producttype == 170
					|| iDeviceType.producttype == 171
					|| iDeviceType.producttype == 10730
					|| iDeviceType.producttype == 10740
					|| iDeviceType.producttype == 10741
					|| iDeviceType.producttype == 10742
					|| iDeviceType.producttype == 10745
					|| iDeviceType.producttype == 10746
					|| iDeviceType.producttype == 10747
					|| iDeviceType.producttype == 10725
					|| iDeviceType.producttype == 10726
					|| iDeviceType.producttype == 10727) {
				SetAlarmDevice(true);
			}
			
			// The hybrid flag set here can be cleared again in doLoginInformation when the device
			// reports no network video inputs.
			if (iDeviceType.producttype == 10730 
				|| iDeviceType.producttype == 10731 
				|| iDeviceType.producttype == 10732
				|| iDeviceType.producttype == 10740 
				|| iDeviceType.producttype == 10741 
				|| iDeviceType.producttype == 10742
				|| iDeviceType.producttype == 181
				|| iDeviceType.producttype == 10750 
				|| iDeviceType.producttype == 10751 
				|| iDeviceType.producttype == 10752
				|| iDeviceType.producttype == 10753
				|| iDeviceType.producttype == 10726
				|| iDeviceType.producttype == 10727) {
				SetHybridDevice(true);
			}
			
			if (iDeviceType.producttype == 10720
				|| iDeviceType.producttype == 10721
				|| iDeviceType.producttype == 10722
				|| iDeviceType.producttype == 10725
				|| iDeviceType.producttype == 10726
				|| iDeviceType.producttype == 10727
				|| iDeviceType.producttype == 10730
				|| iDeviceType.producttype == 10731
				|| iDeviceType.producttype == 10732
				|| iDeviceType.producttype == 10740 
				|| iDeviceType.producttype == 10741 
				|| iDeviceType.producttype == 10742
				|| iDeviceType.producttype == 10752
				|| iDeviceType.producttype == 10753
				|| iDeviceType.producttype == 10760){
				SetTVIDevice(true);
				setNeedShowFrameResource(false);
			}
			
			if (iDeviceType.producttype == 10767
				|| iDeviceType.producttype == 10745
				|| iDeviceType.producttype == 10746
				|| iDeviceType.producttype == 10747
				|| iDeviceType.producttype == 10790
				|| iDeviceType.producttype == 10791
				|| iDeviceType.producttype == 10792){
				SetAHDDevice(true);
				setNeedShowFrameResource(false);
			}
			
			// The only block that turns a flag off: SetTriggleAlarm(false) for these six product
			// types.
			if (iDeviceType.producttype == 10745
					|| iDeviceType.producttype == 10746
					|| iDeviceType.producttype == 10747
					|| iDeviceType.producttype == 10725
					|| iDeviceType.producttype == 10726 
					|| iDeviceType.producttype == 10727) {
				SetTriggleAlarm(false);
			}
			
			// Skips the 64-byte block so the next call parses a DataHead at the new read index.
			m_DataBufferReadIndex += 64;
			
			iCheckViesion = true;
			
			isConnectOk();
			
			return true;
		} else if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE) {
			try {
				if (m_DataBufferReadIndex < 0) {
					return false;
				}
				m_head = DataHead.deserialize(m_Databuf3, m_DataBufferReadIndex);
				// A negative length cannot be framed; the read index stays put and the call
				// reports no progress.
				if (m_head.iLen < 0) {
					return false;
				}
				// A zero-length head carries no command and only triggers onHeadFlag; it is
				// consumed below once PACKFLAG further bytes are buffered, and until then each
				// call notifies again.
				if (m_head.iLen == 0 && m_Notify != null) {
					m_Notify.onHeadFlag();
				}
			} catch (IOException e) {
				return false;
			}
			
			// The flag is peeked only once enough bytes exist for it; both branches wait until
			// DATASIZE + iLen bytes are buffered, let receivePack handle the packet, then advance.
			// Example: with iLen 100 the call needs DATASIZE + 100 bytes past the read index.
			if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + PACKFLAG) {
				DVR3PackFlag flag;
				try {
					flag = DVR3PackFlag.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE);
				} catch (IOException e) {
					return false;
				}
				if (havePacketFlag(flag.flag)) {
					if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + m_head.iLen) {
						this.receivePack();
						// The index moves only after receivePack, because it and the methods it
						// calls read at m_DataBufferReadIndex.
						m_DataBufferReadIndex += DATASIZE + m_head.iLen;
						return true;
					}

				} else {
					if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + m_head.iLen) {
						receivePack();
						m_DataBufferReadIndex += DATASIZE + m_head.iLen;
						return true;
					}
				}

			}
		}
		return false;
	}
	
	
	/**
	 * Compares the first four bytes with the ASCII letters P, A, C, K; a match marks one part of a
	 * multi-part packet.
	 */
	boolean havePacketFlag(byte[] data) {
		byte[] FLAG = { (byte) 'P', (byte) 'A', (byte) 'C', (byte) 'K' };
		if (FLAG[0] == data[0] && FLAG[1] == data[1] && FLAG[2] == data[2] && FLAG[3] == data[3]) {
			return true;
		}
		return false;
	}

	/**
	 * True when iOffset..iOffset+iLength lies within iLimit; comparing against iLimit - iLength
	 * avoids overflowing the sum. Example: offset 10, length 20, limit 30 gives 10 <= 10, true;
	 * limit 29 gives false. Negative offsets or lengths are rejected.
	 */
	private boolean isRangeInside(int iOffset, int iLength, int iLimit) {
		return iOffset >= 0 && iLength >= 0 && iOffset <= iLimit - iLength;
	}

	/**
	 * End of the valid received bytes, clamped to the array length so bounds checks against it
	 * never allow reading past m_Databuf3.
	 */
	private int getReceivedDataEnd() {
		return Math.min(m_DataBufferWriteIndex, m_Databuf3.length);
	}
	
	
	/**
	 * Called only when a whole packet sits at the read index. Marked parts are appended to
	 * m_OneFrameDate, and the final part hands the reassembled buffer, which starts with a
	 * DVR3CmdStruct, to videoAudioDate with bLarge true. Unmarked packets carry a DVR3CmdStruct
	 * right after the head: type 167772161 goes to videoAudioDate, every other type to command.
	 */
	void receivePack() {

		DVR3PackFlag flag;
		try {
			int iLen = DataHead.deserialize(m_Databuf3, m_DataBufferReadIndex).iLen;
			flag = DVR3PackFlag.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE);
		} catch (IOException e1) {
			return;
		}
		if (havePacketFlag(flag.flag)) {
			NetCombineData m_combine;
			try {
				m_combine = NetCombineData.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + PACKFLAG);
			} catch (IOException e) {
				return;
			}

			// Part 1 starts a new frame: it records the part count and resets the fill length,
			// discarding any unfinished earlier frame.
			if (m_combine.dwIndex == 1) {
				m_iPackTotalIndex = m_combine.dwTotalPack;
				m_iOneFrameLength = 0;
			}

			// The chunk must lie inside the received data and fit in the room left in
			// m_OneFrameDate; otherwise reassembly is abandoned until the next part 1. Example:
			// fill 1000, chunk 600, capacity 1500 gives 1000 <= 900, false, so the frame is
			// dropped.
			if (!isRangeInside(m_DataBufferReadIndex + DATASIZE + PACKFLAG + NETCOMIBINESIZE, m_combine.dwLen, getReceivedDataEnd())
					|| !isRangeInside(m_iOneFrameLength, m_combine.dwLen, m_OneFrameDate.length)) {
				m_iOneFrameLength = 0;
				return;
			}

			System.arraycopy(m_Databuf3, m_DataBufferReadIndex + DATASIZE + PACKFLAG + NETCOMIBINESIZE, m_OneFrameDate,
					m_iOneFrameLength, m_combine.dwLen);
			m_iOneFrameLength += m_combine.dwLen;

			// The final part is treated as a media frame without checking its command type;
			// offsets in videoAudioDate then count from the start of m_OneFrameDate.
			if (m_combine.dwIndex == m_iPackTotalIndex) {
				DVR3CmdStruct m_cmd;
				try {
					m_cmd = DVR3CmdStruct.deserialize(m_OneFrameDate, 0);
				} catch (IOException e) {
					return;
				}
				videoAudioDate(0, m_cmd.dataLen, 0, true);
				m_iOneFrameLength = 0;
			}

		} else {
			DVR3CmdStruct m_Cmd;
			try {
				m_Cmd = DVR3CmdStruct.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE);
			} catch (IOException e) {
				return;
			}
			int DataLen = m_Cmd.dataLen;

			switch (m_Cmd.CmdType) {
			case 167772161:
				// A begin index of DATASIZE places the DVR3CmdStruct right after the DataHead, and
				// the frame header follows it.
				videoAudioDate(DATASIZE, m_Cmd.dataLen, 0, false);
				break;
			default:
				// command reads its own DVR3CmdStruct again at the same offset.
				command(DATASIZE, false);
				break;

			}
		}
		return;
	}
	
	
	/**
	 * iPacketLength is the command's dataLen, which covers FRAME_INFO_EX plus the payload, so the
	 * payload is iPacketLength - FRAMESIZE bytes. The source is m_Databuf3 at read index + begin +
	 * CMDSIZE when bLarge is false, otherwise m_OneFrameDate at CMDSIZE. The method then switches
	 * on frameType.
	 */
	void videoAudioDate(int iPacketbeginIndex, int iPacketLength, int iPacketType, boolean bLarge) {
		FRAME_INFO_EX m_Frame;
		try {
			if (!bLarge) {
				m_Frame = FRAME_INFO_EX.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE);
			} else {
				m_Frame = FRAME_INFO_EX.deserialize(m_OneFrameDate, CMDSIZE);
			}
		} catch (IOException e) {
			return;
		}
		switch (m_Frame.frameType) {
		case 1: // video frame
			// The payload must fit both the source and the room in m_FrameData from m_RecvFramLen;
			// on failure the frame state is reset and nothing is delivered.
			int iVideoLen = iPacketLength - FRAMESIZE;
			int iVideoOffset = bLarge ? CMDSIZE + FRAMESIZE
					: m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE;
			if (!isRangeInside(iVideoOffset, iVideoLen, bLarge ? m_OneFrameDate.length : getReceivedDataEnd())
					|| !isRangeInside(m_RecvFramLen, iVideoLen, m_FrameData.length)) {
				removeAllPackdata();
				break;
			}
			bkeyFrame = (m_Frame.keyFrame > 0) ? true : false;
			
			if (!bLarge) {
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex
						+ CMDSIZE + FRAMESIZE, m_FrameData, m_RecvFramLen, iPacketLength - FRAMESIZE);
			} else {
				System.arraycopy(m_OneFrameDate, CMDSIZE + FRAMESIZE, m_FrameData, m_RecvFramLen, iPacketLength - FRAMESIZE);
			}

			// The length is assigned, not added, and removeAllPackdata zeroes it after addFrame,
			// so each video packet is delivered as one whole frame.
			m_RecvFramLen = iPacketLength - FRAMESIZE;
			
			// Channels are zero-based in the frame header and one-based for addFrame and the
			// listener.
			addFrame(m_Frame.channel + 1, m_FrameData, m_RecvFramLen, 
					m_Frame.time, bkeyFrame, m_Frame.width, m_Frame.height, 
					m_Frame.relativeTime, this, m_Frame.frameIndex, m_Frame.streamID);
			
			removeAllPackdata();
			break;

		case 2: // audio frame
			// Audio is copied to the start of m_AudioDate; a frame that does not fit is dropped
			// without touching video state. In the bLarge call iPacketbeginIndex is 0, so the
			// offset is CMDSIZE + FRAMESIZE.
			int iAudioLen = iPacketLength - FRAMESIZE;
			int iAudioOffset = bLarge ? CMDSIZE + iPacketbeginIndex + FRAMESIZE
					: m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE;
			if (!isRangeInside(iAudioOffset, iAudioLen, bLarge ? m_OneFrameDate.length : getReceivedDataEnd())
					|| !isRangeInside(0, iAudioLen, m_AudioDate.length)) {
				break;
			}
			if (!bLarge) {
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex
						+ CMDSIZE + FRAMESIZE, m_AudioDate, 0, iPacketLength - FRAMESIZE);
			} else {
				System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex + FRAMESIZE, m_AudioDate, 0, iPacketLength
						- FRAMESIZE);
			}

			// Tag-6 audio is handled only for the selected channel; m_CurAudioChannel is one-based
			// and 0 means none is selected.
			if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 6) {
				if (m_G711Decode != null && m_CurAudioChannel == (m_Frame.channel + 1)) { // 检查Audio通道是否是当前的音频通道

					// The payload is split into its first 320 bytes and the rest, each wrapped in
					// a 4-byte header of 0, 1, half the block length, 0 before decoding, and the
					// decoded blocks are joined in m_bAudioData. Example: an 800-byte payload
					// gives a 324-byte first block with 160 in byte 2, then a 484-byte second
					// block with 240 in byte 2.
					if(m_bFuHanDevice){
						int iAudioOutLen = 0;
						byte[] AudioOut = m_bAudioData;
						
						int iFreezeFrameLen = 320;		// 指定音频时间帧长
						byte[] pAudioFrameBuffer = new byte[3240];
						int iTotalLen = 0;
						
						pAudioFrameBuffer[0] = (byte)0;
						pAudioFrameBuffer[1] = (byte)1;
						pAudioFrameBuffer[2] = (byte)(iFreezeFrameLen/2);
						pAudioFrameBuffer[3] = (byte)0;
						
						System.arraycopy(m_AudioDate, 0, pAudioFrameBuffer, 4, iFreezeFrameLen);
						iTotalLen += iFreezeFrameLen + 4;
						
						// The decoder is read under the lock, and the lock is released before the
						// output is copied; m_bOpenAudio is checked again for the second block.
						m_audioDecodeLock.lock();
						if (m_bOpenAudio && m_G711Decode != null) {
							byte[] tempOut = m_G711Decode.DecodeOneAudio(pAudioFrameBuffer, iTotalLen);
							int iTempOutLen = m_G711Decode.GetDecodeAudioLength();
							m_audioDecodeLock.unlock();
							
							System.arraycopy(tempOut, 0, AudioOut, iAudioOutLen, iTempOutLen);
							iAudioOutLen += iTempOutLen;
						}else{
							m_audioDecodeLock.unlock();
							break;
						}
						
						iTotalLen = 0;
						
						pAudioFrameBuffer[0] = (byte)0;
						pAudioFrameBuffer[1] = (byte)1;
						pAudioFrameBuffer[2] = (byte)((iPacketLength - FRAMESIZE - iFreezeFrameLen)/2);
						pAudioFrameBuffer[3] = (byte)0;
						
						// The remainder must fit after the 4-byte header in the 3240-byte buffer,
						// so at most 3236 bytes; a payload shorter than 320 bytes gives a negative
						// remainder and also stops here.
						if (!isRangeInside(4, iPacketLength - FRAMESIZE - iFreezeFrameLen, pAudioFrameBuffer.length)) {
							break;
						}
						System.arraycopy(m_AudioDate, iFreezeFrameLen, pAudioFrameBuffer, 4, iPacketLength - FRAMESIZE - iFreezeFrameLen);
						iTotalLen += iPacketLength - FRAMESIZE - iFreezeFrameLen + 4;
						// On this path only the wrapped second block reaches the listener,
						// undecoded; the decoded first block in AudioOut is not passed on.
						if(m_iHardware[m_Frame.channel] != 0 && GlobalUnit.m_iPhoneVersion < 16)
						{
							if (m_Notify != null) {
								m_Notify.onAudioData(m_CurAudioChannel, pAudioFrameBuffer, iTotalLen, m_Frame.time, m_Frame.relativeTime);
							}
						}else
						{
							
							m_audioDecodeLock.lock();
							if (m_bOpenAudio && m_G711Decode != null) {
								byte[] tempOut = m_G711Decode.DecodeOneAudio(pAudioFrameBuffer, iTotalLen);
								int iTempOutLen = m_G711Decode.GetDecodeAudioLength();
								m_audioDecodeLock.unlock();
								
								System.arraycopy(tempOut, 0, AudioOut, iAudioOutLen, iTempOutLen);
								iAudioOutLen += iTempOutLen;
								// true selects the live-audio output; the talk case calls playPCM
								// with false.
								playPCM(AudioOut, iAudioOutLen, true);
							}else{
								m_audioDecodeLock.unlock();
								break;
							}
						}
					}else{

						// Without the split, the whole payload goes raw to the listener or is
						// decoded in one call and played.
						if (m_iHardware[m_Frame.channel] != 0 && GlobalUnit.m_iPhoneVersion < 16) {
							if (m_Notify != null) {
								m_Notify.onAudioData(m_CurAudioChannel, m_AudioDate, iPacketLength - FRAMESIZE, m_Frame.time,
										m_Frame.relativeTime);
							}
						} else {
							m_audioDecodeLock.lock();
							if (m_bOpenAudio && m_G711Decode != null) {
								byte[] m_bAudioData = this.m_bAudioData;
								byte[] AudioOut = m_G711Decode.DecodeOneAudio(m_AudioDate, iPacketLength - FRAMESIZE);
								int iAudioOutLen = m_G711Decode.GetDecodeAudioLength();
								m_audioDecodeLock.unlock();
								
								playPCM(AudioOut, iAudioOutLen, true);
								AudioOut = null;
								m_bAudioData = null;
							}else{
								m_audioDecodeLock.unlock();
								break;
							}
							
						}
					}
				}
			} else if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 17) {
				// Unlike the tag-6 path, the whole tag-17 branch runs under the lock, including
				// the listener callback and playPCM.
				m_audioDecodeLock.lock();
				if (m_bOpenAudio && m_ADPCMDecode != null && m_CurAudioChannel == (m_Frame.channel + 1)) {
					byte[] m_bAudioData = this.m_bAudioData;
					byte[] AudioOut = m_ADPCMDecode.DecodeOneAudio(m_AudioDate, iPacketLength - FRAMESIZE);
					int iAudioOutLen = m_ADPCMDecode.GetDecodeAudioLength();

					if (m_iHardware[m_Frame.channel] != 0 && GlobalUnit.m_iPhoneVersion < 16) {
						if (m_Notify != null) {
							m_Notify.onAudioData(m_CurAudioChannel, AudioOut, iAudioOutLen, m_Frame.time, m_Frame.relativeTime);
						}
					} else {
						playPCM(AudioOut, iAudioOutLen, true);
					}
				}
				m_audioDecodeLock.unlock();
			}

			break;
		// For a reassembled packet the header is not parsed, so width, height and compression come
		// from a default BITMAPINFOHEADER. After notifying the listener, the frame thread starts
		// if it is not running and the channel is added once, as a string, to iThrowFrameList.
		case 3: // video format header

			BITMAPINFOHEADER m_bitmap = new BITMAPINFOHEADER();
			
			if (!bLarge) {
				try {
					m_bitmap = BITMAPINFOHEADER.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			m_iVideoWidth = m_bitmap.biWidth;
			m_iVideoHeight = m_bitmap.biHeight;

			if (m_Notify != null) {
				m_iVideoEncodeType = GlobalUnit.JudgeVideoEncodeType(m_bitmap.biCompression);
				m_Notify.onVideoDataFormatHead(m_Frame.channel + 1, m_bitmap.biWidth, m_bitmap.biHeight, this,
						m_iVideoEncodeType, m_Frame.keyFrame > 0, m_Frame.frameIndex, m_Frame.streamID);
				if (!m_FramePlaying) {
					startFrameThread();
				}

				if (!arrayListExit(Integer.toString(m_Frame.channel + 1), iThrowFrameList)) {
					iThrowFrameList.add(Integer.toString(m_Frame.channel + 1));
				}
			}
			break;
		case 4: // audio format header
			// Only the selected audio channel's header counts; for a reassembled packet the
			// previous m_AudioFormat is reused.
			if (m_CurAudioChannel == m_Frame.channel + 1) {
				if (!bLarge) {
					try {
						m_AudioFormat = WAVEFORMATEX.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE
								+ FRAMESIZE);
					} catch (IOException e) {
					}
				}

				// Tag 6 gets a new IPCameraAudioCodec and tag 17 a new G711Decode after destroying
				// the old one; any other tag stops here without touching the player.
				if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 6) {
					m_audioDecodeLock.lock();
					if (m_G711Decode != null) {
						m_G711Decode = null;
					}
					m_G711Decode = new IPCameraAudioCodec();
					m_audioDecodeLock.unlock();
				} else if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 17) {
					m_audioDecodeLock.lock();
					if (m_ADPCMDecode != null) {
						m_ADPCMDecode.Destroy();
						m_ADPCMDecode = null;
					}
					m_ADPCMDecode = new G711Decode();
					m_audioDecodeLock.unlock();
				} else {
					break;
				}

				// On the hardware path the listener is told the tag; otherwise the local audio
				// player is prepared.
				if (m_iHardware[m_Frame.channel] != 0 && GlobalUnit.m_iPhoneVersion < 16) {
					if (m_Notify != null && m_AudioFormat != null) {
						m_Notify.onAudioDataHeader(m_CurAudioChannel, m_AudioFormat.wFormatTag);
					}
				} else {
					initAudioPlayer(true, true);
				}
			}

			break;

		case 9: // end of remote video

			if (m_Notify != null) {
				m_Notify.onRemoteVideoEnd();
			}
			break;

		// Talk audio follows the same bounds rules as live audio but is not filtered by
		// m_CurAudioChannel, and it is gated by m_bOpenTalk instead of m_bOpenAudio.
		case 7: // talk audio frame
			int iTalkLen = iPacketLength - FRAMESIZE;
			int iTalkOffset = bLarge ? CMDSIZE + iPacketbeginIndex + FRAMESIZE
					: m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE + FRAMESIZE;
			if (!isRangeInside(iTalkOffset, iTalkLen, bLarge ? m_OneFrameDate.length : getReceivedDataEnd())
					|| !isRangeInside(0, iTalkLen, m_AudioDate.length)) {
				break;
			}

			if (!bLarge) {
				System.arraycopy(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex
						+ CMDSIZE + FRAMESIZE, m_AudioDate, 0, iPacketLength - FRAMESIZE);
			} else {
				System.arraycopy(m_OneFrameDate, CMDSIZE + iPacketbeginIndex
						+ FRAMESIZE, m_AudioDate, 0, iPacketLength - FRAMESIZE);
			}

			if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 6) {

				// The same 320-byte split and 4-byte wrapping as the live-audio path, played with
				// false as the talk output.
				if (m_bFuHanDevice) {
					int iAudioOutLen = 0;
					byte[] AudioOut = m_bAudioData;

					int iFreezeFrameLen = 320;		// 指定音频时间帧长
					byte[] pAudioFrameBuffer = new byte[3240];
					int iTotalLen = 0;

					pAudioFrameBuffer[0] = (byte)0;
					pAudioFrameBuffer[1] = (byte)1;
					pAudioFrameBuffer[2] = (byte)(iFreezeFrameLen/2);
					pAudioFrameBuffer[3] = (byte)0;
					
					System.arraycopy(m_AudioDate, 0, pAudioFrameBuffer, 4, iFreezeFrameLen);
					iTotalLen += iFreezeFrameLen + 4;
					
					m_audioDecodeLock.lock();
					if (m_bOpenTalk && m_G711Decode != null) {
						byte[] tempOut = m_G711Decode.DecodeOneAudio(
								pAudioFrameBuffer, iTotalLen);
						int iTempOutLen = m_G711Decode.GetDecodeAudioLength();
						m_audioDecodeLock.unlock();

						System.arraycopy(tempOut, 0, AudioOut, iAudioOutLen,
								iTempOutLen);
						iAudioOutLen += iTempOutLen;
					} else {
						m_audioDecodeLock.unlock();
						break;
					}
					
					iTotalLen = 0;
					
					pAudioFrameBuffer[0] = (byte)0;
					pAudioFrameBuffer[1] = (byte)1;
					pAudioFrameBuffer[2] = (byte)((iPacketLength - FRAMESIZE - iFreezeFrameLen)/2);
					pAudioFrameBuffer[3] = (byte)0;

					if (!isRangeInside(4, iPacketLength - FRAMESIZE - iFreezeFrameLen, pAudioFrameBuffer.length)) {
						break;
					}
					System.arraycopy(m_AudioDate, iFreezeFrameLen,
							pAudioFrameBuffer, 4, iPacketLength - FRAMESIZE
									- iFreezeFrameLen);
					iTotalLen += iPacketLength - FRAMESIZE - iFreezeFrameLen + 4;
					
					m_audioDecodeLock.lock();
					if (m_bOpenTalk && m_G711Decode != null) {
						byte[] tempOut = m_G711Decode.DecodeOneAudio(pAudioFrameBuffer, iTotalLen);
						int iTempOutLen = m_G711Decode.GetDecodeAudioLength();
						m_audioDecodeLock.unlock();
						
						System.arraycopy(tempOut, 0, AudioOut, iAudioOutLen, iTempOutLen);
						iAudioOutLen += iTempOutLen;
						
						playPCM(AudioOut, iAudioOutLen, false);
						AudioOut = null;
					}else{
						m_audioDecodeLock.unlock();
						break;
					}
					
					
				} else {

					m_audioDecodeLock.lock();
					if (m_bOpenTalk && m_G711Decode != null) {
						byte[] m_bTalkData = this.m_bTalkData;
						byte[] AudioOut = m_G711Decode.DecodeOneAudio(
								m_AudioDate, iPacketLength - FRAMESIZE);
						int iAudioOutLen = m_G711Decode
								.GetDecodeAudioLength();
						m_audioDecodeLock.unlock();

						playPCM(AudioOut, iAudioOutLen, false);
						AudioOut = null;
						m_bTalkData = null;
					}else{
						m_audioDecodeLock.unlock();
						break;
					}
				}

			} else if (m_AudioFormat != null
					&& m_AudioFormat.wFormatTag == 17) {
				m_audioDecodeLock.lock();
				// The tag-17 talk decoder reports channel + 1 from the frame rather than
				// m_CurAudioChannel.
				if (m_TalkDecode != null && m_bOpenTalk) {
					byte[] m_bAudioData = this.m_bAudioData;
					byte[] AudioOut = m_TalkDecode.DecodeOneAudio(m_AudioDate,
							iPacketLength - FRAMESIZE);
					int iAudioOutLen = m_TalkDecode.GetDecodeAudioLength();
					if (m_iHardware[m_Frame.channel] != 0
							&& GlobalUnit.m_iPhoneVersion < 16) {
						if (m_Notify != null) {
							m_Notify.onAudioData(m_Frame.channel+1,
									AudioOut, iAudioOutLen,
									m_Frame.time,
									m_Frame.relativeTime);
						}
					} else {
						playPCM(AudioOut, iAudioOutLen, false);
					}
				}
				m_audioDecodeLock.unlock();
			}

			break;

		// The talk header replaces the shared m_AudioFormat and decoder; the tag-17 decoder also
		// gets InitEncode because sendTalkData encodes with it. Recorder and talk player are
		// started whatever the tag.
		case 8: // talk audio format header
			if (!bLarge) {
				try {
					m_AudioFormat = WAVEFORMATEX.deserialize(m_Databuf3, m_DataBufferReadIndex + iPacketbeginIndex + CMDSIZE
							+ FRAMESIZE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 6) {

				m_audioDecodeLock.lock();
				if (m_G711Decode != null) {
					m_G711Decode = null;
				}
				m_G711Decode = new IPCameraAudioCodec();
				m_audioDecodeLock.unlock();
			} else if (m_AudioFormat != null
					&& m_AudioFormat.wFormatTag == 17) {

				m_audioDecodeLock.lock();
				if (m_TalkDecode != null) {
					m_TalkDecode.Destroy();
					m_TalkDecode = null;
				}
				m_TalkDecode = new G711Decode();
				m_TalkDecode.InitEncode();
				m_audioDecodeLock.unlock();
			}
			initAudioRecorder();
			startAudioRecorder();// 开启录音
			initAudioPlayer(true,false);
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Parses only when bLarge is false, so a bLarge call returns at once. Every handler reads its
	 * payload at read index + ibeginIndex + CMDSIZE, and dataLen is checked once against the
	 * received data so the copies below stay in bounds.
	 */
	void command(int ibeginIndex, boolean bLarge) {
		DVR3CmdStruct m_cmd = null;
		
		if (!bLarge) {
			try {
				m_cmd = DVR3CmdStruct.deserialize(m_Databuf3, m_DataBufferReadIndex + ibeginIndex);
			} catch (IOException e) {
			}
			
		} 
		
		if(m_cmd == null){
			return;
		}
		
		if (!isRangeInside(m_DataBufferReadIndex + ibeginIndex + CMDSIZE, m_cmd.dataLen, getReceivedDataEnd())) {
			return;
		}
		
		// Every command is also parsed as NETSTATUS, but only the status cases read it; it stays
		// null if parsing fails.
		NETSTATUS ChannInfo = null;
		if (!bLarge) {
			try {
				ChannInfo = NETSTATUS.deserialize(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
			} catch (IOException e) {
			}
		} 

		switch (m_cmd.CmdType) {
		// Order on login success: parse the reply (which builds the DeviceItem and sizes
		// m_iHardware), report code 0, start both timers, then request PTZ presets and cruises.
		case 65537: // login success

			doLoginInformation(ibeginIndex, bLarge);
			

			if (m_Notify != null) {
				m_Notify.onInformation(this, 0);
			}

			createMessageTimer();
			createCheckConnectTimer();

			RequestPTZPresetAndCruise();
			break;
		// Status replies pass the channel status mask to the base-class setters and report code 2.
		case 150994946:
			setMontion(ChannInfo.status);// 视频移动
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		case 150994947:

			setSensor(ChannInfo.status);
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		case 150994948: // record status
		
			// Two payload sizes are accepted: NETRECSTATUS gives a mask per record kind, while the
			// shorter NETSTATUS applies one mask to all four kinds. Any other size is ignored and
			// nothing is reported.
			if(m_cmd.dataLen == NETRECSTATUS.GetStructSize() || m_cmd.dataLen == NETSTATUS.GetStructSize()){
				if(m_cmd.dataLen == NETRECSTATUS.GetStructSize()){
					NETRECSTATUS netRecStatus;
					try {
						netRecStatus = NETRECSTATUS.deserialize(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
						setManualRec(netRecStatus.ullManualRec);								// 手动录像
						setScheduleRec(netRecStatus.ullScheduleRec);							// 定时录像
						setMontionRec(netRecStatus.ullMotionRec);								// 视频移动
						setSensorRec(netRecStatus.ullSensorRec);
					} catch (IOException e) {
					}
				}else{
					setManualRec(ChannInfo.status);								// 手动录像
					setScheduleRec(ChannInfo.status);							// 定时录像
					setMontionRec(ChannInfo.status);							// 视频移动
					setSensorRec(ChannInfo.status);
				}
			
				if (m_Notify != null) {
					m_Notify.onInformation(this, 2);
				}
			}
			break;
		case 150994945:
			
			setVideoLoss(ChannInfo.status);// 视频丢失
			if (m_Notify != null) {
				m_Notify.onInformation(this, 2);
			}
			break;
		// The error code is read as a little-endian int at the payload start and stored globally
		// before the login listener gets code 1; the connection is then closed.
		case 65538: // login failed
			Log.i("info", "DVR3NetProtoCol.CMD_REPLY_LONGIN_FAIL123");
			System.out.println("DVR3NetProtoCol.CMD_REPLY_LONGIN_FAIL");

			int iErrorCode = ServerTool.le_byteArray2int(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE);

			GlobalUnit.iLoginFailCode = iErrorCode;
			if (m_LoginNotify != null) {
				m_LoginNotify.onSocketInformation(1, null);
			}
			closeConnection();
			break;

		// Reports code 10 and closes the connection.
		case -3:
			if (m_Notify != null) {
				m_Notify.onInformation(this, 10);
			}
			closeConnection();
			break;
		case 458764:
			if (m_Notify != null) {
				m_Notify.onInformation(this, 5);
			}
			break;

		case 458765:
			if (m_Notify != null) {
				m_Notify.onInformation(this, 6);
			}
			break;

		// The first reply after entering configuration reports the enter result; while
		// m_bEnterSuccess is set, it reports a save result.
		case 262145:
			if (m_bEnterSuccess) {
				m_Notify.Server_SaveConfigureResult(true);
			} else {
				if (m_Notify != null) {
					m_Notify.Server_EnterConfigureResult(true);
				}
				m_bEnterSuccess = true;
			}
			break;
		// The payload is copied out for the listener and, while m_bNeedRequestPtz is set, also
		// parsed here.
		case 262146:
			int offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			byte[] data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);

			if (m_Notify != null) {
				m_Notify.Server_QueryConfigureParams(m_cmd.CmdType, data, m_cmd.dataLen);
			}
			if (m_bNeedRequestPtz) {
				Server_QueryConfigureParams(data, m_cmd.dataLen);
			}

			break;
		case 262147:
			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);

			if (m_Notify != null) {
				m_Notify.Server_QueryConfigureParams(m_cmd.CmdType, data, m_cmd.dataLen);
			}

			break;
			
		case 393219:
		case 393223:
			// payload is handed to the listener as raw device data
			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);
			if (m_Notify != null) {
				m_Notify.ReplyDeviceData(m_cmd.CmdType, data, data.length);
			}
			break;
		case 262148:
			if (m_bEnterSuccess) {
				m_Notify.Server_SaveConfigureResult(false);
			} else {
				if (m_Notify != null) {
					m_Notify.Server_EnterConfigureResult(false);
				}
			}
			break;
		case 983047:
			if (m_Notify != null) {
				m_Notify.Server_CheckEmailResult(true);
			}
			break;
		case 983048:
			if (m_Notify != null) {
				m_Notify.Server_CheckEmailResult(false);
			}
			break;
		// The payload holds one DVR3NET_DATA_INFO followed by DVR3NET_SECTION_INFO records;
		// integer division drops a trailing partial record. Example: dataLen = info size + 2 ×
		// section size + 3 gives a count of 2. The listener gets the receive buffer and offset
		// rather than a copy.
		case 327681: // search result
			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE + DVR3NET_DATA_INFO.GetStructSize();
			int iCount = (m_cmd.dataLen - DVR3NET_DATA_INFO.GetStructSize()) / DVR3NET_SECTION_INFO.GetStructSize();
			if (m_Notify != null) {
				m_Notify.onSearchLiveData(m_Databuf3, offset, iCount);
			}
			break;
			
		// Error 1002 also reports code 7; the payload is forwarded in every case, with 0 as the
		// length argument.
		case 327683:
			iErrorCode = ServerTool.le_byteArray2int(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE);

			switch (iErrorCode)
			{
			case 1002:
				if (m_Notify != null)
				{
					m_Notify.onInformation(this, 7);
				}
				break;
			}

			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);
			if (m_Notify != null) {
				m_Notify.ReplyDeviceData(m_cmd.CmdType, data, 0);
			}
			break;
		// A talk refusal is reported only while talk is open.
		case 720897:
			if (m_Notify != null) {
				m_Notify.RequestTalkResult(true);
			}
			break;
		case 720898:
			if (m_Notify != null && m_bOpenTalk) {
				m_Notify.RequestTalkResult(false);
			}
			break;
			
		// 5121 and 393229 both forward a copied payload to ReplyServerEncodeCheck.
		case 5121:
			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);
			if (m_Notify != null) {
				m_Notify.ReplyServerEncodeCheck(m_cmd.CmdType, data, m_cmd.dataLen);
			}
			break;
			
		case 393229:
			System.out.println("CMD_REPLY_FIRST_CHECK_ENC_INFO ,datalen = "+m_cmd.dataLen );

			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);
			if (m_Notify != null) {
				m_Notify.ReplyServerEncodeCheck(m_cmd.CmdType, data, m_cmd.dataLen);
			}
			break;
			
		// 4609 forwards data with flags false, false; 4866 sends no data with true, false; 4865
		// sends data with true, true.
		case 4609:
			Log.i("info","CMD_REPLY_CHANNEL_CRRENT_VIDEO_ENCODE_INFO");
			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);
			
			if (m_Notify != null) {
				m_Notify.ReplyChannelVideoIncode(data, data.length,false,false,this);
			}
			break;
			
			
		case 4866:
			if (m_Notify != null) {
				m_Notify.ReplyChannelVideoIncode(null, 0,true,false,this);
			}
			break;
		case 4865:
			offset = m_DataBufferReadIndex + ibeginIndex + CMDSIZE;
			data = new byte[m_cmd.dataLen];
			System.arraycopy(m_Databuf3, offset, data, 0, data.length);
			if (m_Notify != null) {
				m_Notify.ReplyChannelVideoIncode(data, data.length,true,true,this);
			}
			break;

		}

	}
	
	
	/**
	 * Builds a DeviceItem from the login reply and gives it to the login listener with code 0. An
	 * IOException, including an unsupported charset, ends the method with no listener call.
	 */
	void doLoginInformation(int ibeginIndex, boolean bLarge) {

		try {

			DVR3NET_LOGIN_SUCCESS_REPLY m_Login = null;

			if (!bLarge) {
				m_Login = DVR3NET_LOGIN_SUCCESS_REPLY.deserialize(m_Databuf3, m_DataBufferReadIndex + ibeginIndex + CMDSIZE);
			}
			if (m_Login != null) {
				
				// The mask after >> 31 makes sign extension irrelevant, leaving the top bit of
				// function[0]. Bit 1 of function[1] sets the encode-check flag, and bit 2 sets
				// m_bPushDevice below.
				int itag = (m_Login.function[0] >> 31) & 0x1;
				m_bFUNC_SERVER_ENCODE_CHECK = ((m_Login.function[1] >> 1)&0x1) == 1;
				
				
				boolean bCONTROLSUBSTEAM = (itag == 1) ? true : false;
				setControlsubstream(bCONTROLSUBSTEAM);									// 码流设置

				setNVRDevice(m_Login.netVideoInputNum > 0);
				
				DeviceItem iItem = new DeviceItem();
				iItem.m_iSeverType = 6;
				iItem.m_ServerClient = this;
				iItem.m_bLoginDevice = m_bLoginDevice;
				iItem.m_iUserAuthority = m_Login.UserRight;
				// UserRight bits: 0x400 talk, 0x40 remote view, 0x20 PTZ control.
				iItem.m_bAuthAudioTalk = (m_Login.UserRight & 0x00000400) != 0 ? true : false;
				iItem.m_bAuthRemoteView = (m_Login.UserRight & 0x00000040) != 0 ? true : false;
				iItem.m_bAuthPTZCtrl = (m_Login.UserRight & 0x00000020) != 0 ? true : false;

				iItem.m_authRemoteViewCH = m_Login.authRemoteViewCH;
				iItem.m_authPTZCtrlCH = m_Login.authPTZCtrlCH;

				iItem.m_bSupportRecordState = true;
				// Audio counts as supported when the device has any audio streams or any network
				// video inputs.
				iItem.m_bSupportAudioState = (m_Login.audioStream + m_Login.netVideoInputNum > 0) ? true : false;
				iItem.m_bSupportTalkState = (m_Login.talkAudio != 0) ? true : false;
				iItem.m_strMac = GlobalUnit.bytes2HexString(m_Login.deviceMAC);

				iItem.m_bSupportPTZ = true;
				
				// The channel count is local plus network inputs; it is also the length of
				// m_iHardware and m_iEncodeType below.
				iItem.m_iTotalChannelCount = m_Login.localVideoInputNum + m_Login.netVideoInputNum;
				
				System.out.println("m_Login.localVideoInputNum = " + m_Login.localVideoInputNum+",m_Login.netVideoInputNum = " + m_Login.netVideoInputNum);
				setChannelCount(m_Login.localVideoInputNum + m_Login.netVideoInputNum);
				iItem.m_localVideoInputNum = m_Login.localVideoInputNum;
				iItem.m_localAudioInputNum = m_Login.audioInputNum;
				iItem.m_netVideoInputNum = m_Login.netVideoInputNum;
				
				//混合设备
				if(GetHybridDevice()){
					if(iItem.m_netVideoInputNum > 0){
						SetAlarmDevice(false);
						setNeedShowFrameResource(false);
					}else{
						SetHybridDevice(false);
					}
				}
				
				iItem.m_iTotalAudioChannelCount = m_Login.audioInputNum + m_Login.netVideoInputNum;
				iItem.m_iTotalSensorChannelCount = m_Login.sensorInputNum + m_Login.netVideoInputNum;
				iItem.m_iTotalAlarmOutputChannelCount = m_Login.relayOutputNum;

				iItem.m_strMac = GlobalUnit.bytes2HexString(m_Login.deviceMAC);
				// Version fields are decoded byte for byte with ISO-8859-1 and trimmed.
				iItem.m_iSoftVersion = new String(m_Login.firmwareVersion, 0, m_Login.firmwareVersion.length,"ISO-8859-1").trim();
				iItem.m_sHardVersion = new String( m_Login.hardwareVersion, 0, m_Login.hardwareVersion.length,"ISO-8859-1").trim();
				iItem.m_iKernelVersion = new String(m_Login.kernelVersion, 0, m_Login.kernelVersion.length,"ISO-8859-1").trim();
				iItem.m_iMCUVersion = new String(m_Login.MCUVersion, 0, m_Login.MCUVersion.length, "ISO-8859-1").trim();

				String strCompileTime = "";
				// buildDate packs year × 65536 + month × 256 + day, and month and day are
				// zero-padded to two digits. Example: 3 × 65536 + 4 × 256 + 5 gives year 3, month
				// 4, day 5 and the string 30405.
				int iYear = m_Login.buildDate / (256 * 256);
				int iMoth = (m_Login.buildDate % (256 * 256)) / 256;
				int iDay = (m_Login.buildDate % (256 * 256)) % 256;
				strCompileTime = strCompileTime + Integer.toString(iYear) + (iMoth > 9 ? Integer.toString(iMoth) : "0" + Integer.toString(iMoth))
						+ (iDay > 9 ? Integer.toString(iDay) : "0" + Integer.toString(iDay));
				iItem.m_iSoftBuildDate = strCompileTime;
				iItem.m_iDeviceID = m_Login.deviceID;
				
				// The name is taken only when a NUL appears after position 0, as the text before
				// the first NUL; otherwise m_strDeviceName is left unset.
				if(new String(m_Login.deviceName, "UTF-8").indexOf("\0") > 0){
					iItem.m_strDeviceName = new String(m_Login.deviceName, "UTF-8").split("\0")[0].trim();
				}
				iItem.m_bPushDevice = ((m_Login.function[1]>>2)&0x1)==1;
				
				int iChannelCount = iItem.m_iTotalChannelCount;
				// The arrays are created only here, so code that indexes m_iHardware works only
				// after a login reply has been parsed.
				m_iEncodeType = new int[iChannelCount];
				m_iHardware = new int[iChannelCount];
				
				if(m_LoginNotify != null){
					m_LoginNotify.onSocketInformation(0, iItem);
				}
			}
		} catch (IOException e) {
		}

	}


	
	/**
	 * Resets video frame assembly: clears the fill length and sets iFirstFrame.
	 */
	void removeAllPackdata() {

		m_RecvFramLen = 0;
		iFirstFrame = true;
	}

	/**
	 * Sends a bare DataHead with iLen 0 and no command, the same bytes as SendHeadFlag.
	 */
	public void sendTimeMessage() {
		DataHead m_head = new DataHead();
		m_head.headFlag = HEADFLAG;
		m_head.iLen = 0;
		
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

	/**
	 * Sends DataHead, command 257 and DVR3LoginStruct. Credentials are ISO-8859-1 bytes truncated
	 * to leave room for a NUL; for example "admin" fills indexes 0–4 and sets index 5 to 0.
	 * Returns false if encoding, serializing or sending fails.
	 */
	public boolean authentication(String strUserName, String strPassword) {

		DVR3LoginStruct m_login = new DVR3LoginStruct();
		// connectType is 2 when GlobalUnit.m_iLoginType is 0, otherwise 3.
		m_login.connectType = (GlobalUnit.m_iLoginType == 0) ? 2 : 3;

		byte[] m_temp;
		try {
			m_temp = strUserName.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		}
		
		int iNameLen = Math.min(m_temp.length, m_login.userName.length - 1);
		for (int i = 0; i < iNameLen; i++) {
			m_login.userName[i] = m_temp[i];
		}
		m_login.userName[iNameLen] = 0;

		try {
			m_temp = strPassword.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		}
		int iPassLen = Math.min(m_temp.length, m_login.password.length - 1);
		for (int i = 0; i < iPassLen; i++) {
			m_login.password[i] = m_temp[i];
		}
		m_login.password[iPassLen] = 0;//android似乎自动加0，由于和iOS对齐加不加都无妨
		m_login.netprotocolver = 0x4;
		m_login.IP = 0; // 登陆方式为IP登陆时，此值无效
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		m_cmd.CmdType = 257;
		m_cmd.dataLen = DVR3LoginStruct.GetStructSize();
		
		DataHead m_head = new DataHead();
		m_head.headFlag = HEADFLAG;
		m_head.iLen = DVR3LoginStruct.GetStructSize() + DVR3CmdStruct.GetStructSize();
		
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
		String strSendMsg = "";
		// ISO-8859-1 maps each byte 0–255 to one char, so the String holds the packet bytes one
		// for one.
		try {
			strSendMsg = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
					+ new String(bLogin, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		if (!sendMessage(strSendMsg)) {
			return false;
		}

		System.out.println("DVR3 " + m_strServerAddress + "发送用户登录信息");
		return true;
	}
	
	/**
	 * Control types 2, 4 and 5 become commands 16, 22 and 23 with iCommandType as the parameter;
	 * any other type sends iCommandType itself with parameter 0. Example: control 4, command 3
	 * gives cmdType 22, cmdPara 3. The one-based channel is sent zero-based.
	 */
	public void sendPtzCommand(int iCommandType, int iControlType, int iCurChannel, int ptzSpeed) {
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		NET_PTZ_CTRL m_ptz = new NET_PTZ_CTRL();
		int i = 0;

		if (iControlType == 2) {
			i = 16;
		} else if (iControlType == 4) {
			i = 22;
		} else if (iControlType == 5) {
			i = 23;
		} else {
			i = iCommandType;
			iCommandType = 0;
		}

		m_ptz.cmdType = i;
		m_ptz.chnn = iCurChannel - 1;
		m_ptz.cmdPara = iCommandType;
		m_ptz.speed = ptzSpeed;

		m_cmd.CmdType = 1794;
		m_cmd.dataLen = NET_PTZ_CTRL.GetStructSize();

		m_head.headFlag = HEADFLAG;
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
			return;
		}
		sendMessage(strMessage);
	}

	/**
	 * Sends command 516 with the channel as a single bit in slowVideoCH; channel 3 gives 1 << 2 =
	 * 4.
	 */
	public boolean requestIFrame(int iCurrentChannel) {

		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		DVR3NET_LIVESTREAM_CTRL_INFO LiveStart = new DVR3NET_LIVESTREAM_CTRL_INFO();
		LiveStart.audioCH = 0;								// 当前视频的音频信道
		LiveStart.fastVideoCH = 0;								// 第一子码流信道
		LiveStart.slowVideoCH = (1 << (iCurrentChannel - 1));	// 第二子码流信道
		LiveStart.streamID = 0;
		
		m_cmd.CmdType = 516;
		m_cmd.dataLen = DVR3NET_LIVESTREAM_CTRL_INFO.GetStructSize();

		m_head.headFlag = HEADFLAG;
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
		String strMessage;
		
		try {
			strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1") + new String(bLive, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return sendMessage(strMessage);
	}

	@Override
	public void sendTalkCommand(boolean bStart) {
		if (!bStart) {
			exitAudioPlayer(false);
			exitAudioRecorder();
		}
		m_audioDecodeLock.lock();
		m_bOpenTalk = bStart;
		m_audioDecodeLock.unlock();
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		m_cmd.CmdType = bStart ? 2817 : 2819;
		m_cmd.dataLen = 0;
		m_head.headFlag = HEADFLAG;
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
			return;
		}
		sendMessage(strMessage);
	}
	
	@Override
	public void sendTalkData(byte[] data, int iDataLen) {

		if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 6) {
			m_audioDecodeLock.lock();

			if (m_bOpenTalk && m_G711Decode != null) {
				byte[] AudioIn = m_G711Decode.EncodeOneAudio(data, iDataLen);
				int iAudioInLen = m_G711Decode.GetEncodeAudioLength();

				// The lock is released before the packet is built and sent, so sending never holds
				// the decoder lock.
				m_audioDecodeLock.unlock();
				
				DataHead m_head = new DataHead();
				DVR3CmdStruct m_cmd = new DVR3CmdStruct();
				FRAME_INFO_EX m_frame = new FRAME_INFO_EX();

				m_head.headFlag = HEADFLAG;
				m_head.iLen = CMDSIZE+ iAudioInLen + FRAMESIZE;

				m_cmd.CmdType = 2818;
				m_cmd.dataLen = iAudioInLen + FRAMESIZE;

				
				m_frame.frameType = 7;
				m_frame.length = iAudioInLen;
				
				byte[] bHead;
				byte[] bCmd;
				byte[] bFrame;
				try {
					bHead = m_head.serialize();
					bCmd = m_cmd.serialize();
					bFrame = m_frame.serialize();
				} catch (IOException e) {
					return;
				}
				
				String strMessage;
				try {
					strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
							+ new String(bFrame, "ISO-8859-1") + new String(AudioIn, 0, iAudioInLen, "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					return;
				}
				sendMessage(strMessage);
				
				AudioIn = null;
				
			} else {
				m_audioDecodeLock.unlock();
			}

		} else if (m_AudioFormat != null && m_AudioFormat.wFormatTag == 17) {
			// Leftover bytes in tempByte are joined with the new data in a 10000-byte scratch
			// array, then split into full blocks and a new remainder. Example: 1000 left plus 6000
			// new makes 7000, so blocks start at 0 and 3200 and the last 600 bytes, from 6400, are
			// kept for the next call.
			if (m_TalkDecode != null && tempByte != null) {
				byte[] audioData = new byte[10000];
				if (iLeftLen > 0) {
					System.arraycopy(tempByte, 0, audioData, 0, iLeftLen);
					System.arraycopy(data, 0, audioData, 0 + iLeftLen, iDataLen);
				} else {
					System.arraycopy(data, 0, audioData, 0, iDataLen);
				}

				int iCount = (iLeftLen + iDataLen) / VOICE_ENCODE_SIZE;
				iLeftLen = (iLeftLen + iDataLen) % VOICE_ENCODE_SIZE;

				// The loop runs iCount + 1 times; the extra pass only saves the remainder. An
				// exception from a copy ends the loop without sending.
				for (int i = 0; i < iCount + 1; i++) {
					if (i == iCount) {
						if (iLeftLen > 0) {
							try {
								System.arraycopy(audioData, i * VOICE_ENCODE_SIZE, tempByte, 0, iLeftLen);
							} catch (Exception e) {
								break;
							}
						} else {
							iLeftLen = 0;
						}
						break;
					}
					try {
						System.arraycopy(audioData, i * VOICE_ENCODE_SIZE, tempByte, 0, VOICE_ENCODE_SIZE);
					} catch (Exception e) {
						break;
					}

					m_audioDecodeLock.lock();
					if (m_bOpenTalk && m_TalkDecode != null) {
						byte[] AudioIn = m_TalkDecode.EncodeOneAudio(tempByte, VOICE_ENCODE_SIZE);
						int iAudioInLen = m_TalkDecode.GetEncodeAudioLength();
						m_audioDecodeLock.unlock();
						
						DataHead m_head = new DataHead();
						DVR3CmdStruct m_cmd = new DVR3CmdStruct();
						FRAME_INFO_EX m_frame = new FRAME_INFO_EX();

						m_head.headFlag = HEADFLAG;
						m_head.iLen = CMDSIZE + iAudioInLen + FRAMESIZE;

						m_cmd.CmdType = 2818;
						m_cmd.dataLen = iAudioInLen + FRAMESIZE;

						m_frame.frameType = (short) (7);
						m_frame.length = iAudioInLen;
						
						byte[] bHead;
						byte[] bCmd;
						byte[] bFrame;
						try {
							bHead = m_head.serialize();
							bCmd = m_cmd.serialize();
							bFrame = m_frame.serialize();
						} catch (IOException e) {
							return;
						}
						
						String strMessage;
						try {
							strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
									+ new String(bFrame, "ISO-8859-1") + new String(AudioIn, 0, iAudioInLen, "ISO-8859-1");
						} catch (UnsupportedEncodingException e) {
							return;
						}
						
						sendMessage(strMessage);
					} else {
						m_audioDecodeLock.unlock();
						break;
					}
				}
			}
		}
	}

	/**
	 * Does nothing unless the registered DeviceItem supports audio. Selects the one-based audio
	 * channel, or 0 to stop the player, then re-sends the live request through setChannel, saving
	 * and restoring that channel's m_iHardware entry because setChannel zeroes it.
	 */
	public void sendAudioCommand(int iCurChannel, boolean bOpenAudio, boolean m_bMainStreamCode) {
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(this);
		if (item == null || !item.m_bSupportAudioState) {
			return;

		}
		m_audioDecodeLock.lock();
		m_bOpenAudio = bOpenAudio;
		m_audioDecodeLock.unlock();
		
		m_bOpenAudio = bOpenAudio;
		if (m_bOpenAudio) {
			m_CurAudioChannel = iCurChannel;
		} else {
			m_CurAudioChannel = 0;
			exitAudioPlayer(true);
		}
		
		int iState = m_iHardware[iCurChannel - 1];
		setChannel(iCurChannel, false, false, m_bMainStreamCode);
		m_iHardware[iCurChannel - 1] = iState;
	}
	
	
	/**
	 * Bit mask of the channels requested live: bit i is channel i + 1.
	 */
	int CurChannel = 0;
	/**
	 * Decides whether the next requestLive sends 513 instead of 514; set again when the mask
	 * becomes empty and on disconnect.
	 */
	boolean m_bFirstTime = true;

	/**
	 * Adds or removes one channel bit and re-sends the whole mask, also clearing that channel's
	 * hardware flag. Example: mask 0b0101, stopping channel 3 clears bit 0b0100 and leaves 0b0001.
	 * Stopping the audio channel also stops the audio player.
	 */
	public void setChannel(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream) {
		if (iChannel != -1)
			m_iHardware[iChannel - 1] = 0;
		int ch = 1 << (iChannel - 1);
		if (bStopChannel == false) {
			CurChannel |= ch;
		} else {
			CurChannel = (CurChannel & (~ch));
			if (m_CurAudioChannel == iChannel) {
				m_CurAudioChannel = 0;
				exitAudioPlayer(true);
			}
		}
		requestLive(CurChannel, m_bFirstTime, bMainStream);

	}

	/**
	 * Takes a channel mask instead of a channel number. Example: 0b0110 clears m_iHardware[1] and
	 * [2], then adds or removes both bits.
	 */
	public void setChannel1(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream) {
		for (int i = 0; i < m_iHardware.length; i++) {
			if (((iChannel >> i) & 0x1) == 1)
				m_iHardware[i] = 0;
		}
		if (bStopChannel == false) {
			CurChannel |= iChannel;
		} else {
			CurChannel = (CurChannel & (~iChannel));
		}
		requestLive(CurChannel, m_bFirstTime, bMainStream);

	}
	
	
	/**
	 * Sends 513 for the first request, 514 after that and 515 when the mask is empty, which also
	 * makes the next request a 513 again. audioCH holds only the selected audio channel's bit, so
	 * channel 2 gives 0b10. The mask goes to fastVideoCH for the main stream and to slowVideoCH
	 * otherwise.
	 */
	public void requestLive(int iChannel, boolean bFirstTime, boolean bMainStream) {
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		DVR3NET_LIVESTREAM_CTRL_INFO LiveStart = new DVR3NET_LIVESTREAM_CTRL_INFO();
		if (bFirstTime) {
			m_cmd.CmdType = 513;
		} else {
			m_cmd.CmdType = 514;
		}

		if (iChannel == 0) {
			m_cmd.CmdType = 515;
			m_bFirstTime = true;
		} else {
			m_bFirstTime = false;
		}

		m_cmd.dataLen = DVR3NET_LIVESTREAM_CTRL_INFO.GetStructSize();

		LiveStart.audioCH =(m_CurAudioChannel==0)? 0 : 1 << (m_CurAudioChannel - 1); // 只打开选中的Channel的Audio数据流
		
		if (bMainStream) {
			LiveStart.fastVideoCH = iChannel;
			LiveStart.slowVideoCH = 0;
		} else {
			LiveStart.fastVideoCH = 0;
			LiveStart.slowVideoCH = iChannel;
		}
		
		LiveStart.threeVideoCH = 0;

		LiveStart.streamID = 0;
		
		m_head.headFlag = HEADFLAG;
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
			return;
		}
		sendMessage(strMessage);
	}
	
	
	/**
	 * Reports code 3 to the listener.
	 */
	public void receiveError() {
		if (m_Notify != null) {
			m_Notify.onInformation(this, 3);
		}
	}

	@Override
	public void requestSearchData(byte[] data) {
		if (data != null) {

			DataHead m_head = new DataHead();
			DVR3CmdStruct m_cmd = new DVR3CmdStruct();
			m_cmd.CmdType = 1281;
			m_cmd.dataLen = data.length;
			m_head.headFlag = HEADFLAG;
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
				strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
						+ new String(data, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			sendMessage(strMessage);
		}
	}

	@Override
	public void requestRemoteLiveData(int cmdType, byte[] data) {
		if (data != null) {
			DataHead m_head = new DataHead();
			DVR3CmdStruct m_cmd = new DVR3CmdStruct();
			m_cmd.CmdType = cmdType;
			m_cmd.dataLen = data.length;
			m_head.headFlag = HEADFLAG;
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
				strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
						+ new String(data, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			sendMessage(strMessage);
		}
	}
	
	
	@Override
	public void SendHeadFlag() {
		DataHead m_head = new DataHead();
		m_head.headFlag = HEADFLAG;
		m_head.iLen = 0;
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
	public void requestRemoteLiveSpeed(int cmdType, byte[] data) {
		if (data != null) {
			DataHead m_head = new DataHead();
			DVR3CmdStruct m_cmd = new DVR3CmdStruct();
			m_cmd.CmdType = cmdType;
			m_cmd.dataLen = data.length;
			m_head.headFlag = HEADFLAG;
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
				strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
						+ new String(data, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			sendMessage(strMessage);
		}
	}

	@Override
	public void replyRemoteLiveData(byte[] data) {
		if (data != null) {
			DataHead m_head = new DataHead();
			DVR3CmdStruct m_cmd = new DVR3CmdStruct();
			m_cmd.CmdType = 1291;
			m_cmd.dataLen = data.length;
			m_head.headFlag = HEADFLAG;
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
				strMessage = new String(bHead, "ISO-8859-1") + new String(bCmd, "ISO-8859-1")
						+ new String(data, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			sendMessage(strMessage);
		}
	}

	@Override
	public void onSocketDisconnect() {
		m_bFirstTime = true;
		closeConnection();
		GlobalUnit.m_GlobalItem.OnSocketDisconnect(m_strServerAddress);
	}

	/****************** Configure接口 **********************/

	public void RequestEnterConfigure() {
		DVR3CmdStruct pPackCmd = new DVR3CmdStruct();
		pPackCmd.CmdType = 1025;
		pPackCmd.dataLen = 0;

		DataHead sendHead = new DataHead();
		sendHead.headFlag = HEADFLAG;
		sendHead.iLen = CMDSIZE + pPackCmd.dataLen;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(sendHead.serialize());
			dos.write(pPackCmd.serialize());
			sendMessage(baos.toByteArray(), baos.size());
			baos.close();
			dos.close();
		} catch (IOException e) {
		}

	}

	/**
	 * Shared framing for the configuration and PTZ requests. The whole iBuffer is written while
	 * the header declares iBufferLen, so callers pass an array exactly iBufferLen long.
	 */
	void EncodeSendPacket(int iCommandID, byte[] iBuffer, int iBufferLen) {
		DVR3CmdStruct iCommand = new DVR3CmdStruct();
		iCommand.CmdType = iCommandID;
		iCommand.dataLen = iBufferLen;

		DataHead iDataHead = new DataHead();
		iDataHead.headFlag = HEADFLAG;
		iDataHead.iLen = CMDSIZE + iCommand.dataLen;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.write(iDataHead.serialize());
			dos.write(iCommand.serialize());
			if(iBuffer != null){
				dos.write(iBuffer);
			}
			sendMessage(baos.toByteArray(), baos.size());
			baos.close();
			dos.close();
		} catch (IOException e) {
		}
	}

	/**
	 * m_bEnterSuccess is cleared first so the next 262145 reply counts as an enter result; PTZ
	 * presets are then requested again if needed.
	 */
	public void RequestLeaveConfigure() {
		m_bEnterSuccess = false;
		DVR3CmdStruct pPackCmd = new DVR3CmdStruct();
		pPackCmd.CmdType = 1026;
		pPackCmd.dataLen = 0;

		DataHead sendHead = new DataHead();
		sendHead.headFlag = HEADFLAG;
		sendHead.iLen = CMDSIZE + pPackCmd.dataLen;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.write(sendHead.serialize());
			dos.write(pPackCmd.serialize());
			sendMessage(baos.toByteArray(), baos.size());
			baos.close();
			dos.close();
		} catch (IOException e) {
		}
		
		if (m_bNeedRequestPtz) {
			RequestPTZPresetAndCruise();
		}
	}

	/**
	 * Writes one NCFG_ITEM_HEAD per item ID with zero lengths; the short cast keeps the low 16
	 * bits of each ID. Sends 1029 for defaults or 1027 for current values; an empty or null list
	 * sends nothing.
	 */
	public void RequestConfigureItemParams(ArrayList<Integer> iConfgureItemArray, boolean bDefault) {
		if(iConfgureItemArray == null || iConfgureItemArray.size() == 0){
			return;
		}
		
		int iCount = iConfgureItemArray.size();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {

			NCFG_ITEM_HEAD pItemHeader = new NCFG_ITEM_HEAD();
			for(int i = 0; i < iCount; i++){
				int pID = iConfgureItemArray.get(i);
				pItemHeader.itemID = (short)pID;
				pItemHeader.len = 0;
				pItemHeader.num = 0;
				pItemHeader.subLen = 0;
				dos.write(pItemHeader.serialize());
			}
			
			EncodeSendPacket(bDefault? 1029 : 1027, baos.toByteArray(), baos.size());
			baos.close();
			dos.close();
		} catch (IOException e) {
		}
	}

	public void RequestSaveConfigureItemParams(byte[] pDataBuffer, int iDataLen) {
		// Command 1028 with the caller's item data as payload.
		EncodeSendPacket(1028, pDataBuffer, iDataLen);
	}

	public boolean GetEnterSucceed() {
		return m_bEnterSuccess;
	}

	/******************** navigation ********************/
	public void SendGetLastStreamError() {
		// Command 1292 with no payload.
		EncodeSendPacket(1292, null, 0);
	}

	/******************* PTZ ********************/

	public void RequestPtz(int iChannel, int iCommand, int iPointIndex, int iSpeed) {
		NET_PTZ_CTRL iPtz = new NET_PTZ_CTRL();
		iPtz.chnn = iChannel;
		iPtz.cmdType = iCommand;
		iPtz.cmdPara = iPointIndex;
		iPtz.speed = iSpeed;
		
		try {
			EncodeSendPacket(1794, iPtz.serialize(), NET_PTZ_CTRL.GetStructSize());
		} catch (IOException e) {
		}
	}

	/******************* eMail ********************/
	public void CheckEmail(byte[] pDataBuffer, int iDataLen) {
		// Command 3844; command reports the 983047 and 983048 replies as email check results.
		EncodeSendPacket(3844, pDataBuffer, iDataLen);
	}

	/****************** PTZPreview **********************/
	public void RequestPTZPreview(byte[] pDataBuffer, int iDataLen) {
		// Command 1800 with the caller's bytes as payload.
		EncodeSendPacket(1800, pDataBuffer, iDataLen);
	}
	
	@Override
	public void RequestNetworkItem() {
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		m_cmd.CmdType = 1543;
		m_cmd.dataLen = 0;
		m_head.headFlag = HEADFLAG;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			sendMessage(baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void RequestUsersItem() {
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		m_cmd.CmdType = 1539;
		m_cmd.dataLen = 0;
		m_head.headFlag = HEADFLAG;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			sendMessage(baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SetHardware(int iChannel, boolean bHardware) {
		if (iChannel <= m_iHardware.length && iChannel > 0) {
			m_iHardware[iChannel - 1] = bHardware ? 1 : 0;
		}
	}


	@Override
	public void RequestChannelVideoEncodeInfo(int ichannel) {
		Log.i("info","RequestChannelVideoEncodeInfo ichannel = "+ichannel);
		
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		m_cmd.CmdType = 4608;
		m_cmd.dataLen = 4;
		m_head.headFlag = HEADFLAG;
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
		Log.i("info","ServerDVR3 RequestModifyChannelVideoEncodeInfo");
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		
		m_cmd.CmdType = 4864;
		m_cmd.dataLen = pdata.length;
		m_head.headFlag = HEADFLAG;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			dos.write(pdata);
			sendMessage(baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Returns eight characters, most significant bit first; masking with 0x1 after each shift
	  * removes sign extension. Example: (byte) 5 gives 00000101 and (byte) -1 gives 11111111.
	  */
	 public static String byteToBit(byte b) {
		    return ""
		      + ((b >> 7) & 0x1) + ((b >> 6) & 0x1) 
		      + ((b >> 5) & 0x1) + ((b >> 4) & 0x1)
		      + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
		      + ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
		}
	
	@Override
	public void RequestServerEncodeCheck(int ichannel,ArrayList<CHECK_ENC_INFO> ItemArray) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			MyUtil m_util = new MyUtil();
			dos.writeInt(m_util.ntohl(ichannel));
			for(int i = 0;i < ItemArray.size();i++){
				CHECK_ENC_INFO   item = ItemArray.get(i);
				dos.write(item.serialize());
			}
			
			EncodeSendPacket(1550, baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void RequestChannelEncInfo(int iMainStream) {
		MyUtil mUtil = new MyUtil();
		byte[] testbyte = mUtil.int2bytes(mUtil.ntohl(iMainStream));
		EncodeSendPacket(5120, testbyte, 4);
	}

	
	/**
	 * Fills DEVICE_TOKEN_INFO with the push ID, language, OS version and app version as
	 * default-charset bytes, then sends command 4353. Each string must fit its field, or arraycopy
	 * throws before anything is sent.
	 */
	void SendTokenItem() {
		DEVICE_TOKEN_INFO iTokenInfo = new DEVICE_TOKEN_INFO();
		iTokenInfo.clientOSType = 1;
		iTokenInfo.tokenLen = PushMessageService.m_strSingleID.getBytes().length;
		System.arraycopy(PushMessageService.m_strSingleID.getBytes(), 0, iTokenInfo.token, 0, PushMessageService.m_strSingleID.getBytes().length);
		
		System.arraycopy(GlobalUnit.m_strLanguage.getBytes(), 0, iTokenInfo.language, 0, GlobalUnit.m_strLanguage.getBytes().length);
		System.arraycopy(GlobalUnit.m_strPhoneVersion.getBytes(), 0, iTokenInfo.OSVersion, 0, GlobalUnit.m_strPhoneVersion.getBytes().length);
		System.arraycopy(GlobalUnit.m_strVersionName.getBytes(), 0, iTokenInfo.softVersion, 0, GlobalUnit.m_strVersionName.getBytes().length);
		
		
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		m_cmd.CmdType = 4353;
		m_cmd.dataLen = DEVICE_TOKEN_INFO.GetStructSize();
		m_head.headFlag = HEADFLAG;
		m_head.iLen = CMDSIZE+ m_cmd.dataLen;
		
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			dos.write(iTokenInfo.serialize());
			sendMessage(baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getPresetCount(int iChannel) {
		int iReturn = 0;
		for(int i = 0; i <  m_PtzPointArray.size();i++){
			PresetAtom pAtom = m_PtzPointArray.get(i);
			if(pAtom.m_iPresetInChannel == iChannel){
				iReturn ++;
			}
		}
		return iReturn;
	}

	@Override
	public int getCruiseCount(int iChannel) {
		int iRetrun = 0;
		if(m_PtzCruiseArray != null){
			int iCount = m_PtzCruiseArray.size();
			for(int i = 0; i < iCount; i++){
				CruiseAtom pCruiseAtom = m_PtzCruiseArray.get(i);
				if(pCruiseAtom != null && pCruiseAtom.m_iCruiseInChannel == iChannel){
					iRetrun ++;
				}
			}
			return iRetrun;
		}
		return iRetrun;
	}

	@Override
	public void SendManaulAlarmCommand(int iCmdType, long iChannel) {
		DataHead m_head = new DataHead();
		DVR3CmdStruct m_cmd = new DVR3CmdStruct();
		m_cmd.CmdType = iCmdType;
		m_cmd.dataLen = 8;

		m_head.headFlag = HEADFLAG;
		m_head.iLen = CMDSIZE + m_cmd.dataLen;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			MyUtil myUtil=new MyUtil();
			byte[] testbyte=myUtil.long2bytes(iChannel);
			dos.write(m_head.serialize());
			dos.write(m_cmd.serialize());
			dos.write(testbyte,0,8);
			sendMessage(baos.toByteArray(), baos.size());
			dos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
