/*
 * Decodes a large device-capability record from a byte array and has no serialize counterpart.
 * deserialize skips iReadBefore bytes, then reads 25 single-byte counts, 3 reserved bytes, eight
 * 4-byte function words, three ints, the MAC and ten fixed-width strings. Last come 64 channel
 * records and one decode record. Each of these is handed to that type's deserialize through a
 * shared 1028-byte scratch buffer.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR4_TVT_DEVICE_PARAM {
	public byte localAudioNum;/*本地音频输入信道*/
	public byte localVideoInNum;/*本地视频输入信道*/
	
	public byte lineInNum; 
	public byte lineOutNum;
	
	public byte localSensorInNum;/*开关量输入信道*/
	public byte localRelayOutNum;/*继电器输出信道*/
	
	public byte diskCtrlNum;
	public byte eSataNum;
	public byte networkPortNum;/*设备网络端口数量*/
	public byte rs485Mode;
	public byte rs232Num; /*232端口数量*/
	public byte rs485Num; /*485端口数量*/
	public byte hdmiNum;
	public byte cvbsNum;
	public byte vgaNum;
	public byte usbNum;
	
	public byte netVideoInNum;/*设备网络视频输入信道*/
	public byte netSensorInNum;/*设备开关量输入信道*/
	public byte netRelayOutNum;/*设备继电器输出信道*/

	public byte maxOnlineUserNum;/*设备能支持的客户端连接的数量*/
	public byte clientLiveVideoNum;
	public byte clientPlaybackNum;
	public byte localLiveVideoNum;/*设备能支持的本地直播的数量*/
	public byte localPlaybakNum;/*设备能支持的本地回放的数量*/
	public byte localLivePlaybackNum;/*设备能支持的本地直播和回放*/
	public byte recv1[] = new byte[3];
	
	/**
	 * Each element is filled from a 4-byte bytes2int result, so it holds an int value widened to
	 * long.
	 */
	public long function[] = new long[8];
	public byte mac[] = new byte[8];
	public int	videoFormat;	/*当前设置的视频格式*/
	public int	deviceLanguage; /*当前设置的语言*/
	
	public int  	deviceID;/*设备ID*/
	public byte  	deviceName[] = new byte[68];/*设备名称*/
	public byte  	deviceSN[] = new byte[68];/*设备序列号*/
	public byte 	firmwareVersion[] = new byte[68];/*固件版本*/
	public byte 	firmwareBuildDate[] = new byte[68];/*固件构建日期*/
	public byte 	hardwareVersion[] = new byte[68];/*硬件版本*/
	public byte 	kernelVersion[] = new byte[68];/*内核版本*/
	public byte 	mcuVersion[] = new byte[68];/*MCU版本*/
	public byte 	language[] = new byte[64];/*语言*/
	public byte 	productionDate[] = new byte[68];/*生产日期*/
	public byte 	manufacturer[] = new byte[68];/*生产厂商*/
	/**
	 * Starts as 64 nulls, and deserialize fills every slot.
	 */
	public DVR4_CHANNEL	  	channel[] = new DVR4_CHANNEL[64];/*信道参数*/
	public DVR4_DECODE	  	decode = new DVR4_DECODE();
	
	public static DVR4_TVT_DEVICE_PARAM deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_DEVICE_PARAM daHead = new DVR4_TVT_DEVICE_PARAM();
		// Copies the prefix onto itself, so the only effect is to move the stream past iReadBefore
		// bytes.
		dis.read(data, 0, iReadBefore);

		// Scratch buffer shared by the int reads and the nested records. If
		// DVR4_CHANNEL.GetStructSize or DVR4_DECODE.GetStructSize exceeded 1028, the read would
		// throw IndexOutOfBoundsException.
		byte[] testbyte = new byte[1024+4];
		daHead.localAudioNum = dis.readByte();
		daHead.localVideoInNum = dis.readByte();
		
		daHead.lineInNum = dis.readByte(); 
		daHead.lineOutNum = dis.readByte();
		
		daHead.localSensorInNum = dis.readByte();
		daHead.localRelayOutNum =  dis.readByte();
		
		daHead.diskCtrlNum = dis.readByte();
		daHead.eSataNum = dis.readByte();
		daHead.networkPortNum = dis.readByte();
		daHead.rs485Mode = dis.readByte();
		daHead.rs232Num = dis.readByte();
		daHead.rs485Num = dis.readByte();
		
		daHead.hdmiNum = dis.readByte();
		daHead.cvbsNum = dis.readByte();
		daHead.vgaNum = dis.readByte();
		daHead.usbNum = dis.readByte();

		daHead.netVideoInNum = dis.readByte();
		daHead.netSensorInNum = dis.readByte();
		daHead.netRelayOutNum = dis.readByte();
		
		daHead.maxOnlineUserNum	= dis.readByte();
		daHead.clientLiveVideoNum = dis.readByte();
		daHead.clientPlaybackNum = dis.readByte();
		daHead.localLiveVideoNum = dis.readByte();
		daHead.localPlaybakNum = dis.readByte();
		daHead.localLivePlaybackNum = dis.readByte();
		// The 25 single bytes read so far plus these 3 reserved bytes make a 28-byte header.
		dis.read(daHead.recv1, 0, daHead.recv1.length);
		
		for(int i=0; i<8; ++i)
		{
			// The eight words take 32 bytes, ending 60 bytes past the skipped prefix.
			dis.read(testbyte, 0, 4);
			daHead.function[i] = m_util.bytes2int(testbyte);
		}
		
		// The wire order is deviceID, videoFormat, deviceLanguage, then mac, which differs from
		// the field declaration order. The reads must keep this sequence.
		dis.read(testbyte, 0, 4);
		daHead.deviceID = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.videoFormat = m_util.bytes2int(testbyte);
		
		dis.read(testbyte, 0, 4);
		daHead.deviceLanguage = m_util.bytes2int(testbyte);
		
		dis.read(daHead.mac, 0, daHead.mac.length);
		// The MAC (8 bytes) and these ten strings (676 bytes) end 756 bytes past the prefix, where
		// the channel records begin.
		dis.read(daHead.deviceName, 0, daHead.deviceName.length);
		dis.read(daHead.deviceSN, 0, daHead.deviceSN.length);
		dis.read(daHead.firmwareVersion, 0, daHead.firmwareVersion.length);
		dis.read(daHead.firmwareBuildDate, 0, daHead.firmwareBuildDate.length);
		dis.read(daHead.hardwareVersion, 0, daHead.hardwareVersion.length);
		dis.read(daHead.kernelVersion, 0, daHead.kernelVersion.length);
		dis.read(daHead.mcuVersion, 0, daHead.mcuVersion.length);
		dis.read(daHead.language, 0, daHead.language.length);
		dis.read(daHead.productionDate, 0, daHead.productionDate.length);
		dis.read(daHead.manufacturer, 0, daHead.manufacturer.length);
		
		for(int i=0; i<daHead.channel.length; ++i)
		{
			// Each channel is copied into the front of testbyte and parsed from offset 0. Bytes
			// beyond GetStructSize keep older content but lie outside the record.
			dis.read(testbyte, 0, DVR4_CHANNEL.GetStructSize());
			daHead.channel[i]=DVR4_CHANNEL.deserialize(testbyte, 0);
		}
		dis.read(testbyte, 0, DVR4_DECODE.GetStructSize());
		// Replaces the default DVR4_DECODE created when the field was initialized.
		daHead.decode = DVR4_DECODE.deserialize(testbyte, 0);
		
		bais.close();
		dis.close();
		testbyte = null;
		return daHead;
	}
	
	public static int GetStructSize() {
		return 29432;
	}
}
