/*
 * Builds DVR4 structs, serializes them, and reads them back with deserialize, mostly at a non-zero
 * offset, checking that each serialized length equals GetStructSize() and that fields return
 * unchanged. join concatenates byte arrays, to put padding ahead of a struct or to lay out a
 * packet of several structs. The tests cover the login packet and device-ability reply, the hello,
 * data-frame and alarm structs, record files read at fixed strides, network status with online
 * users, and the sizes of bodies the senders count.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** The DVR4 structs as ServerDVR4, PlayBackListView and InformationView write and read them. */
public class DVR4StructsTest {

	/**
	 * Concatenates the parts in order into one array.
	 */
	private static byte[] join(byte[]... parts) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p);
		}
		return out.toByteArray();
	}

	@Test
	public void loginPackAndAbilityReply() throws IOException {
		// the login as ServerDVR4.authentication builds it
		DVR4_TVT_MSG_DATA_HEAD dataHead = new DVR4_TVT_MSG_DATA_HEAD();
		// One sub-block of 8 bytes follows the data head; msgDataLen counts the data head plus
		// those 8 bytes.
		dataHead.subNum = 1;
		dataHead.subLen = 8;
		dataHead.dataLen = 8;
		DVR4_TVT_MSG_PACK login = new DVR4_TVT_MSG_PACK();
		login.msgID = 4;
		login.msgDataLen = DVR4_TVT_MSG_DATA_HEAD.GetStructSize() + 8;
		System.arraycopy("admin".getBytes("ISO-8859-1"), 0, login.accoutID, 0, 5);
		DVR4_TVT_NET_DATA_HEAD head = new DVR4_TVT_NET_DATA_HEAD();
		head.debugHead = ServerDVR4.HEADFLAG;
		// dataLen counts everything after the net head: message pack, data head and 8 data bytes.
		head.dataLen = DVR4_TVT_MSG_DATA_HEAD.GetStructSize() + DVR4_TVT_MSG_PACK.GetStructSize() + 8;
		byte[] b = join(head.serialize(), login.serialize(), dataHead.serialize(), new byte[8]);

		// The packet is the net head plus dataLen bytes exactly.
		assertEquals(DVR4_TVT_NET_DATA_HEAD.GetStructSize() + head.dataLen, b.length);
		// The serialized HEADFLAG fills the first four bytes with the characters "1111".
		assertArrayEquals("1111".getBytes("ISO-8859-1"), Arrays.copyOf(b, 4));
		assertEquals(head.dataLen, DVR4_TVT_NET_DATA_HEAD.deserialize(b, 0).dataLen);
		// The message pack is read at byte 8, right after the net head.
		DVR4_TVT_MSG_PACK pack = DVR4_TVT_MSG_PACK.deserialize(b, 8);
		assertEquals(4, pack.msgID);
		// msgProtocolVer was never set, so the value read comes from the struct's own default.
		assertEquals(ServerDVR4Header.TVT_PROTOCOL_VER, pack.msgProtocolVer);
		assertEquals("admin", new String(pack.accoutID, 0, 5, "ISO-8859-1"));
		DVR4_TVT_MSG_DATA_HEAD readHead = DVR4_TVT_MSG_DATA_HEAD.deserialize(b, 8 + DVR4_TVT_MSG_PACK.GetStructSize());
		assertEquals(1, readHead.subNum);
		assertEquals(8, readHead.subLen);
		assertEquals(8, readHead.dataLen);

		// the device-ability reply: the channel and decode blocks fill DVR4_TVT_DEVICE_PARAM exactly
		byte[] param = new byte[DVR4_TVT_DEVICE_PARAM.GetStructSize()];
		// Bytes 1 and 16 hold the two channel counts, per the comments.
		param[1] = 4; // localVideoInNum
		param[16] = 2; // netVideoInNum
		// 756 + 64 * channel size - 1 is the last byte of the 64th channel block, so the blocks
		// start at byte 756; param's last byte must end the decode block.
		param[756 + 64 * DVR4_CHANNEL.GetStructSize() - 1] = 0x11;
		param[param.length - 1] = 0x22;
		// 20 bytes of padding check that deserialize honours the offset.
		DVR4_TVT_DEVICE_PARAM device = DVR4_TVT_DEVICE_PARAM.deserialize(join(new byte[20], param), 20);
		// 4 local plus 2 network channels gives 6.
		assertEquals(6, device.localVideoInNum + device.netVideoInNum);
		assertEquals(0x11, device.channel[63].data[DVR4_CHANNEL.GetStructSize() - 1]);
		assertEquals(0x22, device.decode.data[DVR4_DECODE.GetStructSize() - 1]);
	}

	@Test
	public void helloFrameAndAlarmReadBack() throws IOException {
		DVR4_TVT_PRE_SEND_DATA hello = new DVR4_TVT_PRE_SEND_DATA();
		hello.dwProductType = 10600;
		byte[] b = hello.serialize();
		assertEquals(DVR4_TVT_PRE_SEND_DATA.GetStructSize(), b.length);
		assertEquals(10600, DVR4_TVT_PRE_SEND_DATA.deserialize(b, 0).dwProductType);
		// dwBan was never set and reads back 0.
		assertEquals(0, DVR4_TVT_PRE_SEND_DATA.deserialize(b, 0).dwBan);

		DVR4_TVT_DATA_FRAME frame = new DVR4_TVT_DATA_FRAME();
		// length counts the struct plus a 5-byte payload; only the struct itself is serialized.
		frame.length = DVR4_TVT_DATA_FRAME.GetStructSize() + 5;
		frame.freameID = 7;
		frame.streamID = 3;
		frame.frame.streamType = 1;
		frame.frame.channel = 2;
		frame.frame.length = 5;
		frame.frame.width = 704;
		frame.frame.height = 576;
		frame.frame.bKeyFrame = 1;
		frame.frame.localTime.year = 2024;
		frame.frame.localTime.month = 5;
		frame.frame.localTime.mday = 6;
		frame.frame.localTime.hour = 7;
		frame.frame.time.seconds = 1700000000;
		frame.frame.time.microsecond = 250;
		byte[] f = frame.serialize();
		assertEquals(DVR4_TVT_DATA_FRAME.GetStructSize(), f.length);

		// 12 bytes of padding ahead of the frame.
		DVR4_TVT_DATA_FRAME r = DVR4_TVT_DATA_FRAME.deserialize(join(new byte[12], f), 12);
		assertEquals(frame.length, r.length);
		assertEquals(7, r.freameID);
		assertEquals(3, r.streamID);
		assertEquals(1, r.frame.streamType);
		assertEquals(2, r.frame.channel);
		assertEquals(5, r.frame.length);
		assertEquals(704, r.frame.width);
		assertEquals(576, r.frame.height);
		assertEquals(1, r.frame.bKeyFrame);
		assertEquals(frame.frame.localTime.GetTime(), r.frame.localTime.GetTime());
		// GetTime is in microseconds: 1700000000 * 1000000 + 250 = 1700000000000250.
		assertEquals(1700000000000250L, r.frame.time.GetTime());

		DVR4_TVT_ALARM_SIGNAL alarm = new DVR4_TVT_ALARM_SIGNAL();
		// One flag is set in each of three arrays; the other arrays stay zero and must read back
		// zero too.
		alarm.motion[3] = 1;
		alarm.vloss[63] = 1;
		alarm.exception[15] = 1;
		byte[] a = alarm.serialize();
		assertEquals(DVR4_TVT_ALARM_SIGNAL.GetStructSize(), a.length);
		DVR4_TVT_ALARM_SIGNAL ra = DVR4_TVT_ALARM_SIGNAL.deserialize(join(new byte[4], a), 4);
		assertArrayEquals(alarm.sensor, ra.sensor);
		assertArrayEquals(alarm.motion, ra.motion);
		assertArrayEquals(alarm.shelter, ra.shelter);
		assertArrayEquals(alarm.ivs, ra.ivs);
		assertArrayEquals(alarm.vloss, ra.vloss);
		assertArrayEquals(alarm.exception, ra.exception);
	}

	@Test
	public void recordFilesReadByStride() throws IOException {
		// PlayBackListView.onSearchLiveData reads subNum records at GetStructSize() strides
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 10 bytes ahead of the first record, as the reader's start offset.
		out.write(new byte[10]);
		for (int i = 0; i < 3; i++) {
			DVR4_TVT_REC_FILE_INFO info = new DVR4_TVT_REC_FILE_INFO();
			info.channel = i;
			info.localStartTime.year = info.localEndTime.year = 2024;
			info.localStartTime.month = info.localEndTime.month = 1;
			info.localStartTime.mday = info.localEndTime.mday = 2;
			// Start hour i, end hour i + 1 and end second 30: the span is 3600 s + 30 s =
			// 3630000000 microseconds.
			info.localStartTime.hour = (short) i;
			info.localEndTime.hour = (short) (i + 1);
			info.localEndTime.second = 30;
			byte[] b = info.serialize();
			assertEquals(DVR4_TVT_REC_FILE_INFO.GetStructSize(), b.length);
			out.write(b);
		}
		byte[] data = out.toByteArray();
		int iReadBefore = 10;
		for (int i = 0; i < 3; i++) {
			DVR4_TVT_REC_FILE_INFO info = DVR4_TVT_REC_FILE_INFO.deserialize(data, iReadBefore);
			// Each record starts GetStructSize() bytes after the one before.
			iReadBefore += DVR4_TVT_REC_FILE_INFO.GetStructSize();
			assertEquals(i, info.channel);
			assertEquals(3600L * 1000000 + 30000000, info.localEndTime.GetTime() - info.localStartTime.GetTime());
			assertEquals(i, info.localStartTime.hour);
		}
	}

	@Test
	public void networkStatusAndOnlineUsersReadBack() throws IOException {
		DVR4_TVT_NETWORK_STATUS status = new DVR4_TVT_NETWORK_STATUS();
		status.httpPort = 80;
		status.dataPort = 6036;
		status.ethNum = 1;
		DVR4_TVT_NETWORK_STATUS_Ethernet eth = new DVR4_TVT_NETWORK_STATUS_Ethernet();
		eth.nicStatus = 1;
		eth.IPv4.enable = 1;
		// The text is copied into zero-filled byte arrays; trim drops the trailing zero chars when
		// read back.
		System.arraycopy("192.168.1.10".getBytes(), 0, eth.IPv4.IP, 0, 12);
		System.arraycopy("8.8.4.4".getBytes(), 0, eth.IPv4.alternateDNS, 0, 7);
		"fe80::1".getChars(0, 7, eth.IPv6.gateway, 0);
		eth.PPPoE.usePPPoE = 1;
		// The entry goes at index 1, equal to ethNum, since the read side picks ethernet[ethNum];
		// the IPv6 gateway above is a char array, filled with getChars.
		status.ethernet[1] = eth;
		System.arraycopy("239.1.2.3".getBytes(), 0, status.multiCast.IP, 0, 9);
		byte[] b = status.serialize();
		assertEquals(DVR4_TVT_NETWORK_STATUS.GetStructSize(), b.length);

		DVR4_TVT_NETWORK_STATUS r = DVR4_TVT_NETWORK_STATUS.deserialize(b, 0);
		assertEquals(80, r.httpPort);
		assertEquals(6036, r.dataPort);
		assertEquals(1, r.ethNum);
		DVR4_TVT_NETWORK_STATUS_Ethernet re = r.ethernet[r.ethNum];
		assertEquals(1, re.nicStatus);
		assertEquals(1, re.IPv4.enable);
		assertEquals("192.168.1.10", new String(re.IPv4.IP).trim());
		assertEquals("8.8.4.4", new String(re.IPv4.alternateDNS).trim());
		// InformationView shows the IPv6 addresses through String.valueOf
		assertEquals("fe80::1", String.valueOf(re.IPv6.gateway).trim());
		assertEquals(1, re.PPPoE.usePPPoE);
		assertEquals("239.1.2.3", new String(r.multiCast.IP).trim());

		DVR4_TVT_ONLINE_USERS user = new DVR4_TVT_ONLINE_USERS();
		System.arraycopy("guest".getBytes(), 0, user.name, 0, 5);
		System.arraycopy("127.0.0.1".getBytes(), 0, user.networkAddr, 0, 9);
		// An empty user, then "guest", so the second record is read at offset GetStructSize().
		byte[] users = join(new DVR4_TVT_ONLINE_USERS().serialize(), user.serialize());
		// InformationView counts the users as length / GetStructSize()
		assertEquals(2, users.length / DVR4_TVT_ONLINE_USERS.GetStructSize());
		DVR4_TVT_ONLINE_USERS second = DVR4_TVT_ONLINE_USERS.deserialize(users, DVR4_TVT_ONLINE_USERS.GetStructSize());
		assertEquals("guest", new String(second.name, "UTF-8").trim());
		assertEquals("127.0.0.1", new String(second.networkAddr, "UTF-8").trim());
	}

	@Test
	public void sentBodiesAreTheSizeTheSendersCount() throws IOException {
		// senders put GetStructSize() into the length fields ahead of these bodies
		assertEquals(DVR4_TVT_MSG_PACK.GetStructSize(), new DVR4_TVT_MSG_PACK().serialize().length);
		// Each default-built body must serialize to exactly GetStructSize() bytes.
		assertEquals(DVR4_TVT_PTZ_CTRL.GetStructSize(), new DVR4_TVT_PTZ_CTRL().serialize().length);
		assertEquals(DVR4_TVT_DATE_TIME.GetStructSize(), new DVR4_TVT_DATE_TIME().serialize().length);
	}
}
