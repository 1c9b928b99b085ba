package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.H264Source;

/**
 * The DVR4 stand-in through the app's Login, HttpEngine (Digest), ServerDVR4 and SocketEngine:
 * login, live video, record search with its time conversion, remote playback, network state and
 * online users. Messages longer than 3000 bytes come in "PCMD" / "PACK" pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDVR4Test extends ServerInterfaceCalls {
	StandInDVR4 device;
	/** Buffers the server reuses are copied. */
	@Override
	Object[] keep(Method m, Object[] args) throws Exception {
		// Only these two callbacks have their first argument copied; all others keep their
		// arguments as given.
		if (m.getName().equals("onSearchLiveData") || m.getName().equals("RequestDVR4LiveData"))
			args[0] = ((byte[]) args[0]).clone();
		return args;
	}

	Login login;

	@Before
	public void setUp() throws Exception {
		GlobalUnit.PATH = Files.createTempDirectory("dvr4").toString();
		// 3 local channels and 1 network channel, read back as 4.
		device = (StandInDVR4) StandIns.dvr4("admin", "4321", 0, 0, 3, 1);
		// Key frames of about 3.3 kB with their heads exceed 3000 bytes and come in pieces; other
		// frames fit.
		device.packSize = 3000;
		device.start();
	}

	@After
	public void tearDown() {
		if (login != null)
			login.ReleaseAllResource();
		device.stop();
	}

	/** Logged in through /server.js (Digest), as the login screen does; returns the server. */
	ServerDVR4 login() throws InterruptedException {
		// Type and port are given as 0, so the login must find them out first.
		login = new Login(null, screen, "dvr4", device.getAddress(), "", "admin", "4321", true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
		// Waits for code 0, skipping other codes; the first argument is the server.
		return (ServerDVR4) onInformation(0)[0];
	}

	/**
	 * Drops onInformation calls with other codes and returns the first with the given one; the 20
	 * s limit is checked only between awaits.
	 */
	Object[] onInformation(int code) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Object[] args = await("onInformation");
			if (args[1].equals(code))
				return args;
		}
		throw new AssertionError("no onInformation " + code);
	}

	@Test
	public void loginGivesTheDevicesChannelsNameAndAlarmState() throws Exception {
		// Motion on channel index 2 is set before login, so the alarm state that follows shows it.
		device.alarm.motion[2] = 1;
		ServerDVR4 server = login();
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(device.getAddress());
		assertNotNull(item);
		assertTrue(item.m_bLoginState);
		// 8 is the DVR4 server type, where the DVR3 test expects 6.
		assertEquals(8, item.m_iSeverType);
		assertEquals(device.getPort(), item.m_iServerCmdPort);
		assertEquals(4, item.m_iTotalChannelCount);		// 3 local + 1 network
		assertEquals("DVR4", item.m_strDeviceName.trim());
		assertEquals("4.0.0", item.m_iSoftVersion.trim());
		assertEquals("00-18-AE-00-00-08", item.m_strMac);
		// Code 2 comes before the motion mask is read: bit 2 set, 1L << 2 = 4.
		onInformation(2);
		assertEquals(1L << 2, server.getMontion());
	}

	@Test
	public void wrongPasswordGivesTheUserOrPasswordCode() throws Exception {
		// Reset so that the 2 below must come from this login.
		GlobalUnit.iLoginFailCode = 0;
		// a saved device (type and port known) goes straight to the protocol login
		login = new Login(null, screen, "dvr4", device.getAddress(), "", "admin", "wrong", false,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 8, device.getPort());
		onInformation(1);
		assertEquals(2, GlobalUnit.iLoginFailCode);	// SuperCamLogin: usernameorpasserror
	}

	/** Key frames (about 3.3 kB with their heads) come in "PACK" pieces, the others whole. */
	@Test
	public void liveBringsTheDevicesFramesToOnVideoData() throws Exception {
		ServerDVR4 server = login();
		server.setChannel(3, true, false, false);
		Object[] head = await("onVideoDataFormatHead", 3);
		assertEquals(StandInDVR4.WIDTH, head[1]);
		Set<Boolean> kinds = new HashSet<Boolean>();
		while (kinds.size() < 2) {
			Object[] v = await("onVideoData");
			assertEquals(3, v[0]);
			byte[] data = new byte[(Integer) v[2]];
			System.arraycopy(v[1], 0, data, 0, data.length);
			assertEquals(H264Source.isKeyFrame(data), v[4]);
			assertTrue("not a frame the device sent", sent(2, data));
			kinds.add((Boolean) v[4]);
		}
	}

	/**
	 * As PlayBackListView: today's midnight converted to the device's seconds (133), the search
	 * (88) lists the records the device holds, and a record plays from a time converted back
	 * (134, then 94) to its end.
	 */
	@Test
	public void recordSearchListsTheDevicesRecordsAndOnePlays() throws Exception {
		ServerDVR4 server = login();
		Calendar today = Calendar.getInstance();
		// The old Timestamp constructor takes the year minus 1900 and a zero-based month, which
		// gives today's local midnight.
		Timestamp midnight = new Timestamp(today.get(Calendar.YEAR) - 1900, today.get(Calendar.MONTH),
				today.get(Calendar.DATE), 0, 0, 0, 0);
		DVR4_TVT_GET_RECORD info = new DVR4_TVT_GET_RECORD();
		info.startTime = StandInDVR4.localTime(midnight.getTime());
		// 86399000 ms after midnight is 23:59:59 of the same day.
		info.endTime = StandInDVR4.localTime(midnight.getTime() + 86399000);
		info.recordTypeMask = 0x1f000000L;
		// Entries 0 and 3 select the channels whose records the loop below keeps, r[0] equal to 0
		// or 3.
		info.channelMask[0] = info.channelMask[3] = 1;
		server.requestData(133, info.startTime.serialize());
		server.requestData(88, info.serialize());
		Object[] found = await("onSearchLiveData");
		// The conversion reply has set m_iCurrentData to midnight in epoch seconds.
		assertEquals((int) (midnight.getTime() / 1000), server.m_iCurrentData);

		List<String> listed = new ArrayList<String>();
		// found[1] is the offset of the first record in found[0] and found[2] the count; records
		// lie back to back, GetStructSize() bytes apart.
		int offset = (Integer) found[1];
		for (int i = 0; i < (Integer) found[2]; i++, offset += DVR4_TVT_REC_FILE_INFO.GetStructSize()) {
			DVR4_TVT_REC_FILE_INFO r = DVR4_TVT_REC_FILE_INFO.deserialize((byte[]) found[0], offset);
			listed.add(r.channel + "@" + r.localStartTime.GetTime() / 1000 + "-" + r.localEndTime.GetTime() / 1000);
		}
		List<String> held = new ArrayList<String>();
		long[] last = null;
		for (long[] r : device.records) {
			if ((r[0] == 0 || r[0] == 3) && r[1] >= midnight.getTime()) {
				held.add(r[0] + "@" + r[1] + "-" + r[2]);
				last = r;
			}
		}
		assertEquals(4, held.size());
		assertEquals(held, listed);

		// the last of them (channel 4, 20:03), from two seconds before its end
		DVR4_TVT_DATE_TIME from = new DVR4_TVT_DATE_TIME();
		// Two seconds before the record's end, in epoch seconds.
		from.seconds = (int) (last[2] / 1000) - 2;
		server.requestData(134, from.serialize());
		Object[] converted = await("RequestDVR4LiveData", null);
		DVR4_TVT_LOCAL_TIME playTime = DVR4_TVT_LOCAL_TIME.deserialize((byte[]) converted[0], (Integer) converted[1]);
		// The converted time comes back in microseconds: seconds times 1000000.
		assertEquals(from.seconds * 1000000L, playTime.GetTime());
		DVR4_TVT_DOWNLOAD_RECORD play = new DVR4_TVT_DOWNLOAD_RECORD();
		play.playTime = playTime;
		play.bSynchro = 1;
		play.channelNum = 1;
		play.indexNo = -1;
		play.streamType[3] = 1;
		server.requestData(94, play.serialize());
		// Counts until both the record's end has arrived and 2 * FPS frames, two seconds of video,
		// have arrived; the final check then rejects any surplus.
		int frames = 0;
		boolean bEnd = false;
		while (!bEnd || frames < 2 * StandInDVR4.FPS) {
			// Polls the raw queue rather than await, so calls of every name come in order; 20 s
			// without any call fails.
			Object[] call = calls.poll(20, TimeUnit.SECONDS);
			assertNotNull(bEnd ? "frames missing" : "no end of the record", call);
			Object[] args = (Object[]) call[1];
			if (call[0].equals("onRemoteVideoEnd"))
				bEnd = true;
			if (call[0].equals("onVideoData")) {
				assertEquals(4, args[0]);
				byte[] data = new byte[(Integer) args[2]];
				System.arraycopy(args[1], 0, data, 0, data.length);
				assertTrue("not a frame the device sent", sent(3, data));
				// Each playback frame carries the server's current DVR4 stream id in args[10].
				assertEquals(server.m_iDVR4StreamID, args[10]);
				frames++;
			}
		}
		assertEquals(2 * StandInDVR4.FPS, frames);
	}

	@Test
	public void networkStateAndOnlineUsers() throws Exception {
		ServerDVR4 server = login();
		server.RequestNetworkItem();
		// 113 and 114 tag the network status and online users replies.
		Object[] reply = await("ReplyDeviceData", 113);
		DVR4_TVT_NETWORK_STATUS status = DVR4_TVT_NETWORK_STATUS.deserialize((byte[]) reply[1], 0);
		assertEquals((short) device.getHttpPort(), status.httpPort);
		assertEquals((short) device.getPort(), status.dataPort);
		assertEquals(1, status.ethernet[status.ethNum].IPv4.enable);
		assertEquals("127.0.0.1", new String(status.ethernet[status.ethNum].IPv4.IP).trim());
		server.RequestUsersItem();
		reply = await("ReplyDeviceData", 114);
		// The reply is exactly one struct long: one user online.
		assertEquals(DVR4_TVT_ONLINE_USERS.GetStructSize(), reply[2]);
		DVR4_TVT_ONLINE_USERS user = DVR4_TVT_ONLINE_USERS.deserialize((byte[]) reply[1], 0);
		assertEquals("admin", new String(user.name).trim());
		assertEquals("127.0.0.1", new String(user.networkAddr).trim());
	}

	/** The manual alarm's configure items, also when the device sends the reply in pieces. */
	@Test
	public void configureItemsComeWholeFromAReplyInPieces() throws Exception {
		ServerDVR4 server = login();
		List<Integer> ids = Arrays.asList(1541, 1795);
		// The reply that holds both items is sent in 64-byte pieces.
		device.packSize = 64;
		server.RequestConfigureItemParams(new ArrayList<Integer>(ids), false);
		byte[] block = StandInDVR3.block(device.items, ids);
		assertArrayEquals(block, Arrays.copyOf((byte[]) await("Server_QueryConfigureParams")[1], block.length));
	}

	boolean sent(int channel, byte[] data) {
		synchronized (device.sentFrames) {
			for (Object[] f : device.sentFrames) {
				if ((Integer) f[0] == channel && java.util.Arrays.equals((byte[]) f[1], data))
					return true;
			}
		}
		return false;
	}
}
