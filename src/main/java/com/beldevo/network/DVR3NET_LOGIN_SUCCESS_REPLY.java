/*
 * Parses the DVR3 login reply that starts iReadBefore bytes into a buffer. The numbers are read
 * one after another in the order they are declared, ints through bytes2int and the two channel
 * masks through byte2long. The fixed-size MAC and text arrays are then copied whole. The result is
 * a new object, and the buffer is left as it was.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * DVR3 login reply (CmdType 65537): the counts and rights as 4-byte ints, the two channel masks as
 * 8-byte values, eight function words, then the MAC and the text fields; 288 bytes in all.
 */
class DVR3NET_LOGIN_SUCCESS_REPLY {
	int localVideoInputNum;		// 本地视频输入数
	int audioInputNum;			// 音频输入数
	int sensorInputNum;			// 传感器输入数
	int relayOutputNum;			// 继电器输出数
	int netVideoInputNum;		// 网络视频输入数
	int audioStream;
	int talkAudio;				// 对讲
	int UserRight;				// 用户的访问权限
	long authRemoteViewCH;		// 可远程预览的通道
	long authPTZCtrlCH;			// 可控制云台的通道
	int deviceID;
	int buildDate;				// 年*65536 + 月*256 + 日
	int[] function = new int[8];
	byte[] deviceMAC = new byte[8];
	byte[] deviceName = new byte[36];
	byte[] firmwareVersion = new byte[36];
	byte[] hardwareVersion = new byte[36];
	byte[] kernelVersion = new byte[36];
	byte[] MCUVersion = new byte[36];

	public static DVR3NET_LOGIN_SUCCESS_REPLY deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR3NET_LOGIN_SUCCESS_REPLY daHead = new DVR3NET_LOGIN_SUCCESS_REPLY();

		// Skips the first iReadBefore bytes. read copies them from data back onto the same place,
		// so data is unchanged and the stream is left at the start of this struct.
		dis.read(data, 0, iReadBefore);

		// One 8-byte scratch array serves every number. The 4-byte fields fill only its first
		// half.
		byte[] testbyte = new byte[8];
		dis.read(testbyte, 0, 4);
		daHead.localVideoInputNum = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.audioInputNum = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.sensorInputNum = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.relayOutputNum = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.netVideoInputNum = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.audioStream = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.talkAudio = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.UserRight = m_util.bytes2int(testbyte);
		// Only these two fields are 8 bytes wide. Reading them as 4 would shift every later field.
		dis.read(testbyte, 0, 8);
		daHead.authRemoteViewCH = m_util.byte2long(testbyte);
		dis.read(testbyte, 0, 8);
		daHead.authPTZCtrlCH = m_util.byte2long(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.deviceID = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.buildDate = m_util.bytes2int(testbyte);
		// The eight function words are read in index order, 32 bytes in all.
		for (int i = 0; i < daHead.function.length; i++) {
			dis.read(testbyte, 0, 4);
			daHead.function[i] = m_util.bytes2int(testbyte);
		}
		// Each array is filled to its own length, so resizing one moves where every later field is
		// read.
		dis.read(daHead.deviceMAC, 0, daHead.deviceMAC.length);
		dis.read(daHead.deviceName, 0, daHead.deviceName.length);
		dis.read(daHead.firmwareVersion, 0, daHead.firmwareVersion.length);
		dis.read(daHead.hardwareVersion, 0, daHead.hardwareVersion.length);
		dis.read(daHead.kernelVersion, 0, daHead.kernelVersion.length);
		dis.read(daHead.MCUVersion, 0, daHead.MCUVersion.length);

		bais.close();
		dis.close();
		return daHead;
	}
}
