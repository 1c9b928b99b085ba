/*
 * Decodes a login success reply into a NET_LOGIN_SUCCESS_REPLY after skipping iReadBefore bytes.
 * It reads four single-byte picture defaults, eighteen ints, two 8-byte longs, a 6-byte MAC and a
 * 34-byte device name, strictly in field declaration order. Multi-byte numbers go through one
 * reused scratch buffer and MyUtil, while the two byte arrays are filled in place.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NET_LOGIN_SUCCESS_REPLY {

	byte defBrightness;
	byte defHue;
	byte defSaturation;
	byte defContrast;

	int videoFormat;
	int videoInputNum;
	int sensorInNum;
	int alarmOutNum;
	int PTZPresetNum; // 每个通道最多支持的PTZ预置点数目
	int PTZCruiseNum; // 每个通道最多支持的PTZ巡航线路数目

	int PTZPresetNumForCruise; // PTZ巡航线路上最多允许的预置点数目。
	int PresetNameMaxLen; // PTZ预置点名称的最大长度

	int CruiseNameMaxLen; // PTZ巡航线路名称的最大长度
	int ConfigDataLen; // 配置信息数据的长度

	int doblueStream; // 双流
	int audioStream; // 音频
	int twowayAduio; // 双向语音
	int UserRight; // 用户的访问权限
	int bOperatePassword;
	int softwareVer;
	int buildDate;
	int deviceID;
	long chnnBits;// 编码通道状态
	long audioNum;// 音频支持的通道
	// 设备物理地址
	byte[] MAC;

	byte[] deviceName;

	{
		// These fixed sizes set how many bytes deserialize copies into each array.
		MAC = new byte[6];
		deviceName = new byte[34];
	}

	public static int GetStructSize() {
		return 228;
	}

	public static NET_LOGIN_SUCCESS_REPLY deserialize(byte[] data, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		NET_LOGIN_SUCCESS_REPLY daHead = new NET_LOGIN_SUCCESS_REPLY();
		// Reading the prefix into data only moves the stream past it; the struct starts right
		// after.
		dis.read(data, 0, iReadBefore);

		// These four bytes are taken directly with readByte, so no conversion is applied.
		daHead.defBrightness = dis.readByte();
		daHead.defHue = dis.readByte();
		daHead.defSaturation = dis.readByte();
		daHead.defContrast = dis.readByte();

		// A single 34-byte buffer is reused for every 4- and 8-byte read below. Each read
		// overwrites only its leading bytes, and the whole buffer is handed to the converter.
		byte[] testbyte = new byte[34];

		dis.read(testbyte, 0, 4);
		daHead.videoFormat = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.videoInputNum = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.sensorInNum = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.alarmOutNum = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.PTZPresetNum = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.PTZCruiseNum = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.PTZPresetNumForCruise = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.PresetNameMaxLen = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.CruiseNameMaxLen = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.ConfigDataLen = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.doblueStream = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.audioStream = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.twowayAduio = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.UserRight = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.bOperatePassword = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.softwareVer = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.buildDate = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.deviceID = m_util.bytes2int(testbyte);

		// The two 64-bit values switch to 8-byte reads and MyUtil.byte2long.
		dis.read(testbyte, 0, 8);
		daHead.chnnBits = m_util.byte2long(testbyte);

		dis.read(testbyte, 0, 8);
		daHead.audioNum = m_util.byte2long(testbyte);

		dis.read(daHead.MAC, 0, 6);
		dis.read(daHead.deviceName, 0, 34);

		bais.close();
		dis.close();

		return daHead;
	}
}
