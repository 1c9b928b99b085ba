/*
 * Packs and unpacks the device's fixed-layout configure records at explicit byte offsets. Numbers
 * go through ServerTool's little-endian helpers and fixed-size byte fields through
 * System.arraycopy. Each combined method writes one record at offset and returns offset plus the
 * record's GetSize, so callers can chain calls through one buffer. Each parse method builds a new
 * object and leaves advancing to the caller. These methods do no length checks of their own: the
 * caller sizes the buffer from the GetSize values, and a short buffer makes System.arraycopy throw
 * IndexOutOfBoundsException.
 */
package com.beldevo.configure;

import com.beldevo.server.ServerTool;

/**
 * Writes the configure structs into a byte buffer (combinedX: returns the offset after them) and
 * reads them out of one (parseX), little-endian as the device has them. A configure block is
 * |NCFG_BLOCK_HEAD|NCFG_ITEM_HEAD|...|NCFG_ITEM_HEAD|body|body|...|.
 */
public class CombinedData {

	/**
	 * Writes biSize, ItemNum and netcfgver as three ints at +0, +4 and +8, then returns offset +
	 * 12, where the first item head goes.
	 */
	public static int combinedNcfgBlockHead(NCFG_BLOCK_HEAD head, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(head.biSize, data, offset);
		ServerTool.le_int2byteArray(head.ItemNum, data, offset + 4);
		ServerTool.le_int2byteArray(head.netcfgver, data, offset + 8);
		return offset + NCFG_BLOCK_HEAD.GetSize();
	}

	/**
	 * Reads the same three ints back without judging them; the caller must check ItemNum against
	 * the data length before walking the item heads.
	 */
	public static NCFG_BLOCK_HEAD parseNcfgBlockHead(byte[] data, int offset)
	{
		NCFG_BLOCK_HEAD head = new NCFG_BLOCK_HEAD();
		head.biSize = ServerTool.le_byteArray2int(data, offset);
		head.ItemNum = ServerTool.le_byteArray2int(data, offset + 4);
		head.netcfgver = ServerTool.le_byteArray2int(data, offset + 8);
		return head;
	}

	/**
	 * Writes itemID, num, subLen and len at +0, +2, +4 and +6. len is an int in Java and goes out
	 * as an unsigned 2-byte value, so a body of up to 65535 bytes round-trips where a signed short
	 * would turn negative.
	 */
	public static int combinedNcfgItemHead(NCFG_ITEM_HEAD head, byte[] data, int offset)
	{
		ServerTool.le_short2byteArray(head.itemID, data, offset);
		ServerTool.le_short2byteArray(head.num, data, offset + 2);
		ServerTool.le_short2byteArray(head.subLen, data, offset + 4);
		ServerTool.le_unsignedshort2byteArray(head.len, data, offset + 6);
		return offset + NCFG_ITEM_HEAD.GetSize();
	}

	/**
	 * itemID comes back as a signed short, so ids at or above 0x8000 arrive negative and callers
	 * mask them with 0xFFFF. For example, 0xF803 is read as -2045 and the mask restores 63491.
	 */
	public static NCFG_ITEM_HEAD parseNcfgItemHead(byte[] data, int offset)
	{
		NCFG_ITEM_HEAD head = new NCFG_ITEM_HEAD();
		head.itemID = ServerTool.le_byteArray2short(data, offset);
		head.num = ServerTool.le_byteArray2short(data, offset + 2);
		head.subLen = ServerTool.le_byteArray2short(data, offset + 4);
		head.len = ServerTool.le_byteArray2unsignedshort(data, offset + 6);
		return head;
	}

	/**
	 * Copies exactly GetSize (68) bytes, so name must be at least that long, as the constructor
	 * allocates it.
	 */
	public static int combinedNcfgInfoShortName(NCFG_INFO_SHORT_NAME name, byte[] data, int offset)
	{
		System.arraycopy(name.name, 0, data, offset, NCFG_INFO_SHORT_NAME.GetSize());
		return offset + NCFG_INFO_SHORT_NAME.GetSize();
	}

	public static NCFG_INFO_SHORT_NAME parseNcfgInfoShortName(byte[] data, int offset)
	{
		NCFG_INFO_SHORT_NAME name = new NCFG_INFO_SHORT_NAME();
		System.arraycopy(data, offset, name.name, 0, NCFG_INFO_SHORT_NAME.GetSize());
		return name;
	}

	/**
	 * Same as the short name, with NCFG_INFO_LONG_NAME's size for both the copy and the advance.
	 */
	public static int combinedNcfgInfoLongName(NCFG_INFO_LONG_NAME name, byte[] data, int offset)
	{
		System.arraycopy(name.name, 0, data, offset, NCFG_INFO_LONG_NAME.GetSize());
		return offset + NCFG_INFO_LONG_NAME.GetSize();
	}

	public static NCFG_INFO_LONG_NAME parseNcfgInfoLongName(byte[] data, int offset)
	{
		NCFG_INFO_LONG_NAME name = new NCFG_INFO_LONG_NAME();
		System.arraycopy(data, offset, name.name, 0, NCFG_INFO_LONG_NAME.GetSize());
		return name;
	}

	/**
	 * Eight ints at 4-byte steps, in field order, ending at +32.
	 */
	public static NCFG_INFO_SUPPORT_FRAME_RATE parseNcfgInfoSupportFrameRate(byte[] data, int offset)
	{
		NCFG_INFO_SUPPORT_FRAME_RATE rate = new NCFG_INFO_SUPPORT_FRAME_RATE();
		rate.dwResolution = ServerTool.le_byteArray2int(data, offset);
		rate.chnnRatePalOnCif = ServerTool.le_byteArray2int(data, offset + 4);
		rate.chnnRateNtscOnCif = ServerTool.le_byteArray2int(data, offset + 8);
		rate.totalRatePalOnCif = ServerTool.le_byteArray2int(data, offset + 12);
		rate.totalRateNtscOnCif = ServerTool.le_byteArray2int(data, offset + 16);
		rate.defauChnnRateNumPal = ServerTool.le_byteArray2int(data, offset + 20);
		rate.defauChnnRateNumNtsc = ServerTool.le_byteArray2int(data, offset + 24);
		rate.defaResolution = ServerTool.le_byteArray2int(data, offset + 28);
		return rate;
	}

	/**
	 * bSupport at +0, then the 8-byte channel mask at +4, 12 bytes in all.
	 */
	public static NCFG_INFO_ENCODE_SPEC_FRAME_RATE parseNcfgInfoEncodeSpecFrameRate(byte[] data, int offset)
	{
		NCFG_INFO_ENCODE_SPEC_FRAME_RATE rate = new NCFG_INFO_ENCODE_SPEC_FRAME_RATE();
		rate.bSupport = ServerTool.le_byteArray2int(data, offset);
		rate.videoSizeD1ChnnBits = ServerTool.le_byteArray2long(data, offset + 4);
		return rate;
	}

	/**
	 * Reads three ints, then the 36-byte name at +12. The parameter offset is the record's
	 * position in the buffer, while head.offset is the record's own field saying where its points
	 * start in the item body.
	 */
	public static NCFG_INFO_CRUISE_HEAD parseNcfgInfoCruiseHead(byte[] data, int offset)
	{
		NCFG_INFO_CRUISE_HEAD head = new NCFG_INFO_CRUISE_HEAD();
		head.index = ServerTool.le_byteArray2int(data, offset);
		head.cruisepointnum = ServerTool.le_byteArray2int(data, offset + 4);
		head.offset = ServerTool.le_byteArray2int(data, offset + 8);
		System.arraycopy(data, offset + 12, head.name, 0, head.name.length);
		return head;
	}

	/**
	 * enable and index at +0 and +4, then as many name bytes as the name array holds, from +8.
	 */
	public static PTZ_PRESET parsePtzPreset(byte[] data, int offset)
	{
		PTZ_PRESET preset = new PTZ_PRESET();
		preset.enable = ServerTool.le_byteArray2int(data, offset);
		preset.index = ServerTool.le_byteArray2int(data, offset + 4);
		System.arraycopy(data, offset + 8, preset.name, 0, preset.name.length);
		return preset;
	}

	public static PTZ_CURISE_POINT parsePtzCurisePoint(byte[] data, int offset)
	{
		PTZ_CURISE_POINT point = new PTZ_CURISE_POINT();
		point.preset = ServerTool.le_byteArray2int(data, offset);
		point.dwellSpeed = ServerTool.le_byteArray2int(data, offset + 4);
		point.dwellTime = ServerTool.le_byteArray2int(data, offset + 8);
		return point;
	}

	/**
	 * Mirror of parsePtzPreset. The return advances by PTZ_PRESET.GetSize, which has to equal 8
	 * plus the name length for consecutive presets to line up.
	 */
	public static int combinedPtzPreset(PTZ_PRESET preset, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(preset.enable, data, offset);
		ServerTool.le_int2byteArray(preset.index, data, offset + 4);
		System.arraycopy(preset.name, 0, data, offset + 8, preset.name.length);
		return offset + PTZ_PRESET.GetSize();
	}

	/**
	 * head.offset is written as given, so the caller computes where the points will sit before
	 * calling.
	 */
	public static int combinedNcfgInfoCruiseHead(NCFG_INFO_CRUISE_HEAD head, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(head.index, data, offset);
		ServerTool.le_int2byteArray(head.cruisepointnum, data, offset + 4);
		ServerTool.le_int2byteArray(head.offset, data, offset + 8);
		System.arraycopy(head.name, 0, data, offset + 12, head.name.length);
		return offset + NCFG_INFO_CRUISE_HEAD.GetSize();
	}

	/**
	 * Three ints in the order preset, dwellSpeed, dwellTime. No name or padding follows them.
	 */
	public static int combinedPtzCurisePoint(PTZ_CURISE_POINT point, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(point.preset, data, offset);
		ServerTool.le_int2byteArray(point.dwellSpeed, data, offset + 4);
		ServerTool.le_int2byteArray(point.dwellTime, data, offset + 8);
		return offset + PTZ_CURISE_POINT.GetSize();
	}

	/**
	 * Writes group, authority and bindMac at +0, +4 and +8, the 8-byte MAC at +12, the 36-byte
	 * name at +20 and the 36-byte password at +56. The record ends at 92, the value GetSize
	 * returns.
	 */
	public static int combinedNcfgInfoUser(NCFG_INFO_USER user, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(user.group, data, offset);
		ServerTool.le_int2byteArray(user.authority, data, offset + 4);
		ServerTool.le_int2byteArray(user.bindMac, data, offset + 8);
		System.arraycopy(user.MAC, 0, data, offset + 12, 8);
		System.arraycopy(user.name, 0, data, offset + 20, 36);
		System.arraycopy(user.password, 0, data, offset + 56, 36);
		return offset + NCFG_INFO_USER.GetSize();
	}

	/**
	 * Inverse of combinedNcfgInfoUser with the same offsets and byte counts.
	 */
	public static NCFG_INFO_USER parseNcfgInfoUser(byte[] data, int offset)
	{
		NCFG_INFO_USER user = new NCFG_INFO_USER();
		user.group = ServerTool.le_byteArray2int(data, offset);
		user.authority = ServerTool.le_byteArray2int(data, offset + 4);
		user.bindMac = ServerTool.le_byteArray2int(data, offset + 8);
		System.arraycopy(data, offset + 12, user.MAC, 0, 8);
		System.arraycopy(data, offset + 20, user.name, 0, 36);
		System.arraycopy(data, offset + 56, user.password, 0, 36);
		return user;
	}

	/**
	 * bEnable, x and y as three ints, 12 bytes.
	 */
	public static int combinedOsdInfo(OSD_INFO osd, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(osd.bEnable, data, offset);
		ServerTool.le_int2byteArray(osd.x, data, offset + 4);
		ServerTool.le_int2byteArray(osd.y, data, offset + 8);
		return offset + OSD_INFO.GetSize();
	}

	public static OSD_INFO parseOsdInfo(byte[] data, int offset)
	{
		OSD_INFO osd = new OSD_INFO();
		osd.bEnable = ServerTool.le_byteArray2int(data, offset);
		osd.x = ServerTool.le_byteArray2int(data, offset + 4);
		osd.y = ServerTool.le_byteArray2int(data, offset + 8);
		return osd;
	}

	/** ENCODE_INFO in C order: resolution (4), encodeType (1), a pad byte, lBitStream (2), hBitStream (2), quality (1), rate (1). */
	public static int combinedEncodeInfo(ENCODE_INFO info, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(info.resolution, data, offset);
		data[offset + 4] = info.encodeType;
		// The pad byte is zeroed rather than left as whatever the buffer held. It keeps lBitStream
		// at +6.
		data[offset + 5] = 0;
		ServerTool.le_unsignedshort2byteArray(info.lBitStream, data, offset + 6);
		ServerTool.le_unsignedshort2byteArray(info.hBitStream, data, offset + 8);
		data[offset + 10] = info.quality;
		data[offset + 11] = info.rate;
		return offset + ENCODE_INFO.GetSize();
	}

	public static ENCODE_INFO parseEncodeInfo(byte[] data, int offset)
	{
		ENCODE_INFO info = new ENCODE_INFO();
		info.resolution = ServerTool.le_byteArray2int(data, offset);
		// The pad byte at +5 is skipped on read.
		info.encodeType = data[offset + 4];
		info.lBitStream = ServerTool.le_byteArray2unsignedshort(data, offset + 6);
		info.hBitStream = ServerTool.le_byteArray2unsignedshort(data, offset + 8);
		info.quality = data[offset + 10];
		info.rate = data[offset + 11];
		return info;
	}

	/**
	 * This layout needs no padding: resolution at +0, rate as a 2-byte short at +4, encodeType at
	 * +6, quality at +7, and the two bit rates as ints at +8 and +12, ending at 16.
	 */
	public static int combinedEncodeExInfo(ENCODE_INFO_EX info, byte[] data, int offset)
	{
		ServerTool.le_int2byteArray(info.resolution, data, offset);
		ServerTool.le_short2byteArray(info.rate, data, offset + 4);
		data[offset + 6] = info.encodeType;
		data[offset + 7] = info.quality;
		ServerTool.le_int2byteArray(info.lBitStream, data, offset + 8);
		ServerTool.le_int2byteArray(info.hBitStream, data, offset + 12);
		return offset + ENCODE_INFO_EX.GetSize();
	}

	public static ENCODE_INFO_EX parseEncodeInfoEx(byte[] data, int offset)
	{
		ENCODE_INFO_EX info = new ENCODE_INFO_EX();
		info.resolution = ServerTool.le_byteArray2int(data, offset);
		info.rate = ServerTool.le_byteArray2short(data, offset + 4);
		info.encodeType = data[offset + 6];
		info.quality = data[offset + 7];
		info.lBitStream = ServerTool.le_byteArray2int(data, offset + 8);
		info.hBitStream = ServerTool.le_byteArray2int(data, offset + 12);
		return info;
	}

	/**
	 * server takes 68 bytes at +0, port sits at +68 and bSSL at +72, the sender takes 68 bytes at
	 * +76 and the password 36 bytes at +144. 144 + 36 = 180, which is GetSize.
	 */
	public static int combinedMailSendInfo(MAIL_SEND_INFO info, byte[] data, int offset)
	{
		System.arraycopy(info.server, 0, data, offset, 68);
		ServerTool.le_int2byteArray(info.port, data, offset + 68);
		ServerTool.le_int2byteArray(info.bSSL, data, offset + 72);
		System.arraycopy(info.name, 0, data, offset + 76, 68);
		System.arraycopy(info.passwd, 0, data, offset + 144, 36);
		return offset + MAIL_SEND_INFO.GetSize();
	}

	public static MAIL_SEND_INFO parseMailSendInfo(byte[] data, int offset)
	{
		MAIL_SEND_INFO info = new MAIL_SEND_INFO();
		System.arraycopy(data, offset, info.server, 0, 68);
		info.port = ServerTool.le_byteArray2int(data, offset + 68);
		info.bSSL = ServerTool.le_byteArray2int(data, offset + 72);
		System.arraycopy(data, offset + 76, info.name, 0, 68);
		System.arraycopy(data, offset + 144, info.passwd, 0, 36);
		return info;
	}

	/**
	 * The whole record is the 68-byte address, copied as raw bytes.
	 */
	public static int combinedMailRecvInfo(MAIL_RECV_INFO info, byte[] data, int offset)
	{
		System.arraycopy(info.recvname, 0, data, offset, MAIL_RECV_INFO.GetSize());
		return offset + MAIL_RECV_INFO.GetSize();
	}

	public static MAIL_RECV_INFO parseMailRecvInfo(byte[] data, int offset)
	{
		MAIL_RECV_INFO info = new MAIL_RECV_INFO();
		System.arraycopy(data, offset, info.recvname, 0, MAIL_RECV_INFO.GetSize());
		return info;
	}

	/**
	 * A single int, the supported video size bit mask.
	 */
	public static CHANNEL_RECP parseChannelRecp(byte[] data, int offset)
	{
		CHANNEL_RECP recp = new CHANNEL_RECP();
		recp.supVS = ServerTool.le_byteArray2int(data, offset);
		return recp;
	}

	/**
	 * Reads resolution at +0, then one int per vsforbrr entry at +4 + 4*i. The array's length
	 * decides how many are read: a length of 4 reads ints at +4, +8, +12 and +16.
	 */
	public static VS_SUPBRR parseVSSUPBRR(byte[] data, int offset)
	{
		VS_SUPBRR brr = new VS_SUPBRR();
		brr.resolution = ServerTool.le_byteArray2int(data, offset);
		for (int i = 0; i < brr.vsforbrr.length; i++)
			brr.vsforbrr[i] = ServerTool.le_byteArray2int(data, offset + 4 + 4 * i);
		return brr;
	}
}
