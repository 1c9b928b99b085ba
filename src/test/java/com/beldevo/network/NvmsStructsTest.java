/*
 * Checks the binary wire structs and XML reply parsers used for NVMS devices, IP cameras and LAN
 * search. The binary tests build bytes by hand or through serialize, then read them back with
 * deserialize at a nonzero offset. This proves both the field offsets and that each struct's
 * serialized length equals GetStructSize. The XML tests wrap a content fragment in a success
 * response and check what each parser extracts, including empty elements and absent fields.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The NVMS / IP camera / LAN search wire structs: their layouts, sizes and the device XML. */
public class NvmsStructsTest {
	/**
	 * A fixed channel GUID in text form; the XML tests put it in braces as an item id and compare
	 * against GUID.GetGUID of the bare form.
	 */
	private static final String CHL = "11223344-5566-7788-99AA-BBCCDDEEFF00";

	@Test
	public void commandHeadAndTaskExtensionRoundTrip() throws Exception {
		ECMS_PACKCMD cmd = new ECMS_PACKCMD();
		cmd.byExtendInfo = 2;
		cmd.byHasReply = 1;
		cmd.dwCmdID = 0x101;
		cmd.dwCmdType = 0x20000501;
		cmd.dwDataLen = NET_STREAM_CTRL_INFO.GetStructSize();
		ECMS_PACKCMD_EXTEND_TASK task = new ECMS_PACKCMD_EXTEND_TASK();
		task.cmdextend.byDirect = 2;
		task.cmdextend.destID = GUID.GetGUID(CHL);
		task.taskguid = GUID.GetRandomGUID();
		task.isStart = 1;

		// Three leading bytes before the head make the test catch a deserialize that ignores its
		// offset argument.
		byte[] packet = new byte[3 + ECMS_PACKCMD.GetStructSize() + ECMS_PACKCMD_EXTEND_TASK.GetStructSize()];
		byte[] head = cmd.serialize();
		byte[] ext = task.serialize();
		assertEquals(ECMS_PACKCMD.GetStructSize(), head.length);
		assertEquals(ECMS_PACKCMD_EXTEND_TASK.GetStructSize(), ext.length);
		System.arraycopy(head, 0, packet, 3, head.length);
		System.arraycopy(ext, 0, packet, 3 + head.length, ext.length);

		ECMS_PACKCMD readCmd = ECMS_PACKCMD.deserialize(packet, 3);
		assertEquals(2, readCmd.byExtendInfo);
		assertEquals(0x20000501, readCmd.dwCmdType);
		assertEquals(NET_STREAM_CTRL_INFO.GetStructSize(), readCmd.dwDataLen);
		// Only the expected results of GetCmdProcType are fixed here: 2 for the command type just
		// sent and 3 for 0x30000101.
		assertEquals(2, ServerNVMSHeader.GetCmdProcType(readCmd.dwCmdType));
		assertEquals(3, ServerNVMSHeader.GetCmdProcType(0x30000101));
		ECMS_PACKCMD_EXTEND_TASK readTask = ECMS_PACKCMD_EXTEND_TASK.deserialize(packet, 3 + head.length);
		// Comparing with assertEquals relies on GUID equality by value, since the read GUID is
		// rebuilt from bytes.
		assertEquals(task.taskguid, readTask.taskguid);
		assertEquals(GUID.GetGUID(CHL), readTask.cmdextend.destID);
		assertEquals(1, readTask.isStart);
	}

	@Test
	public void streamAndFrameHeadsReadTheDocumentedLayout() throws Exception {
		long frameUs = 1700000000123456L;	// microseconds since 1970
		// The constant is the microseconds from 1601 to 1970, and multiplying by 10 turns
		// microseconds into 100 ns ticks, so GetTime must undo both steps to return frameUs.
		long ticks = (frameUs + 11644473600000000L) * 10;	// FILETIME: 100 ns since 1601
		// 65 bytes, all little-endian: 5 of padding, a 30-byte stream head (1+16+1+4+8), a 22-byte
		// frame head (1+1+4+8+8) and an 8-byte video extension (4+2+2).
		ByteBuffer b = ByteBuffer.allocate(5 + 30 + 22 + 8).order(ByteOrder.LITTLE_ENDIAN);
		b.position(5);
		b.put((byte) 7).put(GUID.GetGUID(CHL).serialize()).put((byte) 1).putInt(42).putLong(ticks);
		// The frame head's second time is ticks + 10, which is 1 microsecond later; the test reads
		// it as ftECMSTime, hence frameUs + 1 below.
		b.put((byte) 0).put((byte) 8).putInt(1234).putLong(ticks).putLong(ticks + 10);
		b.putInt(0x43564548).putShort((short) 1920).putShort((short) 1080);
		byte[] data = b.array();

		STREAM_HEADER_INFO stream = STREAM_HEADER_INFO.deserialize(data, 5);
		assertEquals(7, stream.byStreamType);
		assertEquals(GUID.GetGUID(CHL), stream.nodeID);
		assertEquals(1, stream.byIsKeyFrame);
		assertEquals(42, stream.dwSendFrameIndex);
		assertEquals(frameUs, stream.ftRecTime.GetTime());
		FRAME_HEADER_INFO frame = FRAME_HEADER_INFO.deserialize(data, 5 + STREAM_HEADER_INFO.GetStructSize());
		assertEquals(8, frame.byExtInfoLen);
		assertEquals(1234, frame.dwRealFrameLen);
		assertEquals(frameUs + 1, frame.ftECMSTime.GetTime());
		FRAME_VIDEO_EXTENSION_INFO video = FRAME_VIDEO_EXTENSION_INFO.deserialize(data, 5 + STREAM_HEADER_INFO.GetStructSize() + FRAME_HEADER_INFO.GetStructSize());
		assertEquals(0x43564548, video.dwVideoEncodeType);
		assertEquals(1920, video.swVideoWidth);
		assertEquals(1080, video.swVideoHeight);

		// playback hands the position in milliseconds and reads frame times in microseconds
		PLAY_CONTROL_INFO control = new PLAY_CONTROL_INFO();
		control.ftFrameTime.SetTime(frameUs / 1000);
		// SetTime takes milliseconds and GetTime returns microseconds, so the sub-millisecond
		// digits are lost: 1700000000123456 comes back as 1700000000123000.
		assertEquals(frameUs / 1000 * 1000, control.ftFrameTime.GetTime());
		// The frame time sits at byte 4 of the serialized control as ticks truncated to whole
		// milliseconds, 10000 ticks each.
		assertEquals(ticks / 10000 * 10000, ByteBuffer.wrap(control.serialize(), 4, 8).order(ByteOrder.LITTLE_ENDIAN).getLong());
	}

	@Test
	public void loginBodyAndReply() throws Exception {
		ECMS_NET_LOGIN_INFO login = new ECMS_NET_LOGIN_INFO();
		login.nodeType = 4;
		System.arraycopy("admin".getBytes(), 0, login.username, 0, 5);
		System.arraycopy("pw".getBytes(), 0, login.password, 0, 2);
		ByteBuffer b = ByteBuffer.wrap(login.serialize()).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(ECMS_NET_LOGIN_INFO.GetStructSize(), b.capacity());
		// nodeType is read as a little-endian int at offset 1.
		assertEquals(4, b.getInt(1));
		// The user name field is 64 bytes at offset 37 and the password follows at 101; trim drops
		// the zero padding because NUL is below the space character.
		assertEquals("admin", new String(login.serialize(), 37, 64).trim());
		assertEquals("pw", new String(login.serialize(), 101, 64).trim());

		// The reply buffer has two leading bytes: the node GUID goes at 2 and the remote GUID at
		// 18, 16 bytes each.
		byte[] reply = new byte[2 + ECMS_LOGIN_SUCCESS_INFO.GetStructSize()];
		GUID remote = GUID.GetRandomGUID();
		System.arraycopy(GUID.GetGUID(CHL).serialize(), 0, reply, 2, 16);
		System.arraycopy(remote.serialize(), 0, reply, 18, 16);
		ECMS_LOGIN_SUCCESS_INFO info = ECMS_LOGIN_SUCCESS_INFO.deserialize(reply, 2);
		assertEquals(GUID.GetGUID(CHL), info.nodeID);
		assertEquals(remote, info.remoteNodeID);
	}

	@Test
	public void serializedBodiesMatchTheirStructSize() throws Exception {
		Object[][] bodies = {
			{ new NET_STREAM_CTRL_INFO().serialize(), NET_STREAM_CTRL_INFO.GetStructSize() },
			{ new NET_REC_EVENT_CTRL_INFO().serialize(), NET_REC_EVENT_CTRL_INFO.GetStructSize() },
			{ new NET_PTZ_CTRL_INFO().serialize(), NET_PTZ_CTRL_INFO.GetStructSize() },
			{ new NET_PTZ_3DCTRL_INFO().serialize(), NET_PTZ_3DCTRL_INFO.GetStructSize() },
			{ new ECMS_NET_READY_INFO().serialize(), ECMS_NET_READY_INFO.GetStructSize() },
			{ new API_CONFIG_INFO().serialize(), API_CONFIG_INFO.GetStructSize() },
			{ new REC_DATA_SEARCH().serialize(), REC_DATA_SEARCH.GetStructSize() },
			{ new REPLY_INDEX_INFO().serialize(), REPLY_INDEX_INFO.GetStructSize() },
			{ new PLAY_CONTROL_INFO().serialize(), PLAY_CONTROL_INFO.GetStructSize() },
			{ new IPC_NET_REQUEST_STREAM_CTRL().serialize(), IPC_NET_REQUEST_STREAM_CTRL.GetStructSize() },
			{ new IPC_NET_REQUEST_I_FRAME().serialize(), IPC_NET_REQUEST_I_FRAME.GetStructSize() },
			{ new NewCard_avCheackInfor().serialize(), NewCard_avCheackInfor.GetStructSize() },
			{ new PUSH_MSG_HEADER().serialize(), PUSH_MSG_HEADER.GetStructSize() },
			{ new DEVICE_TOKEN_INFO_PNTS().serialize(), DEVICE_TOKEN_INFO_PNTS.GetStructSize() },
		};
		// Each default-constructed body must serialize to exactly its declared struct size.
		for (Object[] body : bodies)
			assertEquals(((Integer) body[1]).intValue(), ((byte[]) body[0]).length);

		// the old LAN search answer: ServerLocal reads back what a device writes
		MultiCastInfo answer = new MultiCastInfo();
		answer.head = ServerLocal.FLAG_MULTIHEAD;
		answer.ipaddr = 0x0100007F;	// 127.0.0.1
		answer.deviceType = 2;
		answer.nHttpPort = 8080;
		System.arraycopy("Cam".getBytes(), 0, answer.DevName, 0, 3);
		// Zero-padded to a 1024-byte datagram, checking that deserialize reads only its own bytes
		// out of a larger buffer.
		byte[] datagram = Arrays.copyOf(answer.serialize(), 1024);
		assertEquals(MultiCastInfo.GetStructSize(), answer.serialize().length);
		MultiCastInfo read = MultiCastInfo.deserialize(datagram, 0);
		assertEquals(ServerLocal.FLAG_MULTIHEAD, read.head);
		// The expected dotted form has the int's lowest byte, 0x7F, as the first octet.
		assertEquals("127.0.0.1", new ServerLocal().IntToBinaryString(read.ipaddr));
		assertEquals(8080, read.nHttpPort);
		// trim removes the zero padding after the three name bytes.
		assertEquals("Cam", new String(read.DevName, "UTF-8").trim());
	}

	private static String reply(String content) {
		// Wraps a content fragment in the success response the parsers expect.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>success</status>" + content + "</response>";
	}

	@Test
	public void statusRepliesParseFromDeviceXml() {
		ArrayList<NET_CHANNEL_STATUS> chls = NET_CHANNEL_STATUS.deserialize(reply("<content type=\"list\" total=\"2\">"
				+ "<item id=\"{" + CHL + "}\"><name>Front</name><online>true</online><motionStatus>alarming</motionStatus>"
				+ "<recStatus>recording</recStatus></item><item id=\"{" + CHL + "}\"><name>Back</name><online/></item></content>"));
		assertEquals(2, chls.size());
		assertEquals("Front", chls.get(0).name);
		assertEquals("alarming", chls.get(0).motionStatus);
		assertEquals("recording", chls.get(0).recStatus);
		// An empty online element parses as an empty string.
		assertEquals("", chls.get(1).online);

		ArrayList<NET_RECORD_STATUS> recs = NET_RECORD_STATUS.deserialize(reply("<content type=\"list\" total=\"1\">"
				+ "<item id=\"{" + CHL + "}\"><name>Front</name><recStatus>on</recStatus><recTypes><item>manual</item>"
				+ "<item>motion</item></recTypes><frameRate>25</frameRate><resolution>1920x1080</resolution></item></content>"));
		assertEquals(Arrays.asList("manual", "motion"), recs.get(0).recTypes);
		assertEquals("25", recs.get(0).frameRate);
		assertEquals("1920x1080", recs.get(0).resolution);

		NET_ALARM_STATUS alarms = NET_ALARM_STATUS.deserialize(reply("<content><alarmIn><item><sourceChl id=\"{" + CHL
				+ "}\">Sensor 1</sourceChl><alarmTime>2024-05-01 10:00:00</alarmTime><triggerRecChls><item id=\"{" + CHL
				+ "}\">Front</item></triggerRecChls><buzzerSwitch>true</buzzerSwitch></item></alarmIn><motion/>"
				+ "<abnormals><item><abnormalType>frontEndOffline</abnormalType></item></abnormals></content>"));
		assertEquals(1, alarms.alarmIn.size());
		// An empty motion element gives an empty list; emailSwitch, absent from the item, reads as
		// false below.
		assertEquals(0, alarms.motion.size());
		NET_ALARM alarm = alarms.alarmIn.get(0);
		assertEquals("Sensor 1", alarm.sourceChl.name);
		// The braced item id inside triggerRecChls is parsed into a GUID equal to the one built
		// from the bare text.
		assertEquals(GUID.GetGUID(CHL), alarm.triggerRecChls.get(0).nodeID);
		assertTrue(alarm.buzzerSwitch);
		assertFalse(alarm.emailSwitch);
		assertEquals("frontEndOffline", alarms.abnormals.get(0).abnormalType);

		// the three disk replies meet on the disk id
		NET_DISK_DETAIL_INFO disk = NET_DISK_DETAIL_INFO.deserialize(reply("<content type=\"list\" total=\"1\"><item id=\"{"
				+ CHL + "}\"><status>read/write</status></item></content>")).get(0);
		NET_DISK_DETAIL_INFO detail = NET_DISK_DETAIL_INFO.ParseDiskDetailInfo(reply("<content id=\"{" + CHL
				+ "}\"><source>local</source></content>"));
		assertEquals("read/write", disk.status);
		// The list reply and the detail reply are joined on the disk's nodeID, so both must parse
		// the same id.
		assertEquals(disk.nodeID, detail.nodeID);
		assertEquals("local", detail.source);

		NET_NETWORK_STATUS net = NET_NETWORK_STATUS.deserialize(reply("<content><IP>127.0.0.1</IP><MAC>00:11:22:33:44:55</MAC>"
				+ "<httpPort>80</httpPort></content>"));
		// IP, MAC and httpPort are all kept as text, the port included.
		assertArrayEquals(new String[] { "127.0.0.1", "00:11:22:33:44:55", "80" }, new String[] { net.IP, net.MAC, net.httpPort });
	}
}
