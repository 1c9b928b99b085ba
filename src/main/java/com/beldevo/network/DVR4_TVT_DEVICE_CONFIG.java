/*
 * Holds a device's identity strings and port counts and converts them to and from a fixed byte
 * layout. serialize writes the fields in declaration order: the int ID, ten fixed-width byte
 * strings, eighteen byte-swapped shorts, then two ints. deserialize skips iReadBefore bytes and
 * reads the same sequence back. Ints pass through MyUtil.ntohl on the way out and bytes2int on the
 * way in. Shorts use Short.reverseBytes out and bytes2short in.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_DEVICE_CONFIG {
	public int  	deviceID;			/* 4 */
	/**
	 * The byte arrays are written and read whole, so their declared lengths fix every later
	 * offset. Nine arrays of 68 bytes and one of 64 give 676 bytes after the 4-byte ID.
	 */
	public byte  	deviceName[] = new byte[68];
	public byte  	deviceSN[] = new byte[68];
	public byte 	firmwareVersion[] = new byte[68];
	public byte 	firmwareBuildDate[] = new byte[68];
	public byte 	hardwareVersion[] = new byte[68];
	public byte 	kernelVersion[] = new byte[68];
	public byte 	mcuVersion[] = new byte[68];
	public byte 	language[] = new byte[64];
	public byte 	productionDate[] = new byte[68];
	public byte 	manufacturer[] = new byte[68];
	/**
	 * The eighteen shorts take 36 bytes, bringing the running total to 716.
	 */
	public short  	audioNum; 		/* 2 */
	public short    localVideoInNum;  	  	/* 2 */
	public short  	netVideoInNum;	  	/* 2 */
	public short  	sensorInNum; 		/* 2 */
	public short  	relayOutNum; 		/* 2 */
	public short  	voiceInNum;/* 2 */
	public short    videoOutNum;  	  		/* 2 */
	public short  	netVideoOutNum;	  	/* 2 */
	public short    rs232Num; 				/* 2 */
	public short    rs485Num; 				/* 2 */
	public short    networkPortNum; 		/* 2 */
	public short  	maxOnlineUserNum; /* 2 */
	public short    vgaNum;					/* 2 */
	public short    hdmiNum;					/* 2 */
	public short    cvbsNum;					/* 2 */
	public short    usbNum;					/* 2 */
	public short    sdNum;						/* 2 */
	public short    eSataNum;					/* 2 */
	public int  	keyboard;					/* 4 */
	public int  	productID;  		/* 4 */

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
	
		// The result of ntohl overwrites the field itself, so after serialize the object holds the
		// converted ID instead of the caller's value. keyboard and productID are handled the same
		// way below.
		deviceID = m_util.ntohl(deviceID);
		dos.writeInt(deviceID);
		// Each array is written at its full length, including any trailing zeros, so every field
		// stays at a fixed offset.
		dos.write(deviceName);
		dos.write(deviceSN);
		dos.write(firmwareVersion);
		dos.write(firmwareBuildDate);
		dos.write(hardwareVersion);
		dos.write(kernelVersion);
		dos.write(mcuVersion);
		dos.write(language);
		dos.write(productionDate);
		dos.write(manufacturer);
		
		// Shorts are byte-swapped on the way out, matching the order the int fields get.
		dos.writeShort(Short.reverseBytes(audioNum));
		dos.writeShort(Short.reverseBytes(localVideoInNum));
		dos.writeShort(Short.reverseBytes(netVideoInNum));
		dos.writeShort(Short.reverseBytes(sensorInNum));
		dos.writeShort(Short.reverseBytes(relayOutNum));
		dos.writeShort(Short.reverseBytes(voiceInNum));
		dos.writeShort(Short.reverseBytes(videoOutNum));
		dos.writeShort(Short.reverseBytes(netVideoOutNum));
		dos.writeShort(Short.reverseBytes(rs232Num));
		dos.writeShort(Short.reverseBytes(rs485Num));
		dos.writeShort(Short.reverseBytes(networkPortNum));
		dos.writeShort(Short.reverseBytes(maxOnlineUserNum));
		dos.writeShort(Short.reverseBytes(vgaNum));
		dos.writeShort(Short.reverseBytes(hdmiNum));
		dos.writeShort(Short.reverseBytes(cvbsNum));
		dos.writeShort(Short.reverseBytes(usbNum));
		dos.writeShort(Short.reverseBytes(sdNum));
		dos.writeShort(Short.reverseBytes(eSataNum));
		
		keyboard = m_util.ntohl(keyboard);
		dos.writeInt(keyboard);
		productID = m_util.ntohl(productID);
		dos.writeInt(productID);
		return baos.toByteArray();
	}

	public static DVR4_TVT_DEVICE_CONFIG deserialize(byte[] data, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_DEVICE_CONFIG iReturn = new DVR4_TVT_DEVICE_CONFIG();
		MyUtil m_util = new MyUtil();
		// Four-byte scratch buffer, reused for every int and short read below.
		byte[] testbyte = new byte[Integer.SIZE/8];
		// Reading the first iReadBefore bytes back into data copies them onto themselves. The only
		// effect is to move the stream to the start of this structure.
		dis.read(data, 0, iReadBefore);

		dis.read(testbyte, 0, Integer.SIZE/8);
		iReturn.deviceID = m_util.bytes2int(testbyte);
		
		// Each read fills the instance's own pre-sized array, so these lengths must stay equal to
		// the ones serialize writes.
		dis.read(iReturn.deviceName, 0, iReturn.deviceName.length);
		dis.read(iReturn.deviceSN, 0, iReturn.deviceSN.length);
		dis.read(iReturn.firmwareVersion, 0, iReturn.firmwareVersion.length);
		dis.read(iReturn.firmwareBuildDate, 0, iReturn.firmwareBuildDate.length);
		dis.read(iReturn.hardwareVersion, 0, iReturn.hardwareVersion.length);
		dis.read(iReturn.kernelVersion, 0, iReturn.kernelVersion.length);
		dis.read(iReturn.mcuVersion, 0, iReturn.mcuVersion.length);
		dis.read(iReturn.language, 0, iReturn.language.length);
		dis.read(iReturn.productionDate, 0, iReturn.productionDate.length);
		dis.read(iReturn.manufacturer, 0, iReturn.manufacturer.length);
		
		// A short read refreshes only the first two bytes of testbyte. The last two still hold
		// bytes from the previous int read, and bytes2short receives the whole buffer.
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.audioNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.localVideoInNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.netVideoInNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.sensorInNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.relayOutNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.voiceInNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.videoOutNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.netVideoOutNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.rs232Num = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.rs485Num = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.networkPortNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.maxOnlineUserNum = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.vgaNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.hdmiNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.cvbsNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.usbNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.sdNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, Short.SIZE/8);
		iReturn.eSataNum = m_util.bytes2short(testbyte);

		// The two trailing ints refill all four bytes of testbyte.
		dis.read(testbyte, 0, Integer.SIZE/8);
		iReturn.keyboard = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, Integer.SIZE/8);
		iReturn.productID = m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();
		return iReturn;
	}
	
	/**
	 * Equals the byte count serialize produces: 4 + 676 + 36 + 8 = 724.
	 */
	public static int GetStructSize() {
		return 724;
	}
}
