/*
 * Drives ServerNVMS through Login against a local StandInNVMS device and checks what reaches the
 * screen's proxy against what the device holds: its channel GUIDs and names, its records and the
 * frames it logged in sentFrames. Each test logs in with login(), which waits for the first
 * onInformation call and takes the server from it. Later callbacks are awaited by name, and calls
 * of other methods that arrive first are dropped. keep turns two callbacks' arguments into values
 * that can be read later. tearDown releases the login before it stops the device.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.H264Source;

/**
 * Logging in to the NVMS stand-in through the app's Login, HttpEngine and ServerNVMS, as the
 * login screen does, then live video, record search and remote playback. The device sends
 * packets longer than 600 bytes in pieces (the channel list XML and every video frame among them).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerNVMSTest extends ServerInterfaceCalls {
	/**
	 * One channel is expected per name, so the channel count, the GUID loop and the status names
	 * all follow this array's four entries.
	 */
	static final String[] NAMES = { "Front door", "Yard", "Garage", "Hall" };
	StandInNVMS device;
	/** A record search's entries are read at once. */
	@Override
	Object[] keep(Method m, Object[] args) throws Exception {
		// A search hands over a buffer, an offset and a count, and entry i starts at offset + i ×
		// GetStructSize(). With offset 0, entry 1 starts one struct size in. The server reuses
		// that buffer, so reading it later could give other data.
		if (m.getName().equals("onSearchLiveData")) {
			List<RECORD_EVENT_LOG> logs = new ArrayList<RECORD_EVENT_LOG>();
			for (int i = 0; i < (Integer) args[2]; i++)
				logs.add(RECORD_EVENT_LOG.deserialize((byte[]) args[0], (Integer) args[1] + i * RECORD_EVENT_LOG.GetStructSize()));
			args = new Object[] { logs };
		} else if (m.getName().equals("ReplyDeviceData"))
			args = new Object[] { args[0], new String((byte[]) args[1], "UTF-8") };
		return args;
	}

	Login login;

	@Before
	public void setUp() throws Exception {
		GlobalUnit.PATH = Files.createTempDirectory("nvms").toString();
		device = (StandInNVMS) StandIns.nvms("admin", "4321", 0, 0, NAMES);
		device.packSize = 600;
		device.start();
	}

	@After
	public void tearDown() {
		// login is still null if a test failed before creating one.
		if (login != null)
			login.ReleaseAllResource();
		device.stop();
	}

	ServerBase login(String password) throws InterruptedException {
		login = new Login(null, screen, "nvms", device.getAddress(), "", "admin", password, true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
		// Any calls that come before the first onInformation are discarded by await.
		return (ServerBase) await("onInformation")[0];
	}

	@Test
	public void loginGivesTheDevicesChannels() throws Exception {
		ServerBase server = login("4321");
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(device.getAddress());
		assertTrue(item.m_bLoginState);
		assertEquals(10, item.m_iSeverType);
		assertEquals(NAMES.length, item.m_iTotalChannelCount);
		// GetChannelGUID counts channels from 1 and channelIDs from 0, hence i + 1.
		for (int i = 0; i < NAMES.length; i++)
			assertEquals(device.channelIDs[i], server.GetChannelGUID(i + 1));
	}

	@Test
	public void wrongPasswordGivesTheUserOrPasswordCode() throws Exception {
		login = new Login(null, screen, "nvms", device.getAddress(), "", "admin", "wrong", true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
		assertEquals(1, await("onInformation")[1]);
		assertEquals(2, GlobalUnit.iLoginFailCode);	// SuperCamLogin: usernameorpasserror
	}

	/** The channel status tab names the channels as the device does, in the channel list's order. */
	@Test
	public void channelStatusNamesTheDevicesChannels() throws Exception {
		ServerBase server = login("4321");
		server.RequestConfigureItemParams(new ArrayList<Integer>(Arrays.asList(4103)), false);
		Object[] reply = await("ReplyDeviceData");
		assertEquals(4103, reply[0]);
		List<String> names = new ArrayList<String>();
		// Names keep the order deserialize returns, so a missing or reordered channel fails the
		// list comparison.
		for (NET_CHANNEL_STATUS s : NET_CHANNEL_STATUS.deserialize((String) reply[1]))
			names.add(s.name);
		assertEquals(Arrays.asList(NAMES), names);
	}

	/** A save the device refuses (a channel it does not have) leaves the later requests answered. */
	@Test
	public void refusedSaveLeavesLaterRequestsWorking() throws Exception {
		ServerBase server = login("4321");
		// A freshly generated GUID cannot match any of the device's channelIDs.
		server.RequestSaveConfigureItemParams(4122, "editNodeEncodeInfo", "<content type=\"list\" total=\"1\"><item id=\"{"
				+ GUID.GetRandomGUID().GetGuidString() + "}\"><sub res=\"352x288\" fps=\"25\" QoI=\"256\"></sub></item></content>");
		assertEquals(false, await("Server_SaveConfigureResult")[0]);
		// This is the same request the channel status test makes, and an answer to it shows the
		// connection survived the refusal.
		server.RequestConfigureItemParams(new ArrayList<Integer>(Arrays.asList(4103)), false);
		assertEquals(4103, await("ReplyDeviceData")[0]);
	}

	@Test
	public void liveBringsTheDevicesFramesToOnVideoData() throws Exception {
		ServerBase server = login("4321");
		// The channel is a bit mask: 1 << 2 sets bit 2, which is channel 3 in the head and in
		// every frame.
		server.setChannel1(1 << 2, true, false, true);
		Object[] head = await("onVideoDataFormatHead");
		assertEquals(3, head[0]);
		assertEquals(StandInNVMS.WIDTH, head[1]);
		assertEquals(0, head[4]);	// H.264
		Set<Boolean> kinds = new HashSet<Boolean>();
		// The loop ends once both a key frame and another frame have come. Each one is trimmed to
		// its length v[2] and must match, byte for byte, a channel 3 frame the device logged with
		// stream type 1.
		while (kinds.size() < 2) {
			Object[] v = await("onVideoData");
			assertEquals(3, v[0]);
			byte[] data = Arrays.copyOf((byte[]) v[1], (Integer) v[2]);
			assertEquals(H264Source.isKeyFrame(data), v[4]);
			assertTrue("not a frame the device sent", sent(3, 1, data));
			kinds.add((Boolean) v[4]);
		}
	}

	/** The records of channel 2 in a two-hour window, then a day that has none. */
	@Test
	public void recordSearchListsTheDevicesRecords() throws Exception {
		ServerBase server = login("4321");
		// A records entry is {zero-based channel, start, end} in seconds. The window starts 1800 s
		// after the first record begins and lasts 7200 s.
		int start = device.records.get(0)[1] + 1800;
		server.requestData(1 << 1, search(start, start + 7200));
		List<String> found = new ArrayList<String>();
		for (RECORD_EVENT_LOG log : logs())
			found.add(server.GetChannelIndex(log.nodeID.nodeID_GUID) + " " + log.dwStartTime + "-" + log.dwEndTime);
		List<String> held = new ArrayList<String>();
		for (int[] r : device.records) {
			// A record is listed if it overlaps the window: it ends after start and begins before
			// start + 7200. r[0] == 1 is written as channel 2, the one-based number
			// GetChannelIndex gives.
			if (r[0] == 1 && r[2] > start && r[1] < start + 7200)
				held.add("2 " + r[1] + "-" + r[2]);
		}
		assertEquals(2, held.size());
		assertEquals(held, found);
		// This is a one-day window 30 to 29 days before start. The next onSearchLiveData must
		// still arrive, with no entries.
		server.requestData(1 << 1, search(start - 30 * 86400, start - 29 * 86400));
		assertEquals(0, logs().size());
	}

	@Test
	public void remotePlaybackPlaysTheRecord() throws Exception {
		ServerBase server = login("4321");
		int[] record = device.records.get(5);	// channel 2
		server.requestRemoteLiveData(0x803, search(record[1], record[1] + 86400), record[0]);
		assertEquals(9, await("onInformation")[1]);
		Object[] v = await("onVideoData");
		// Playback frames carry the one-based channel, and the device's log holds them under
		// stream type 7, not live's 1.
		assertEquals(record[0] + 1, v[0]);
		assertEquals(record[1] * 1000000L, v[3]);	// the record's time, µs
		assertTrue("not a frame the device sent", sent(record[0] + 1, 7, Arrays.copyOf((byte[]) v[1], (Integer) v[2])));
	}

	/**
	 * Builds the serialized request for one channel with the four low event-type bits set. The
	 * channel itself comes from the mask passed beside it.
	 */
	byte[] search(int start, int end) throws Exception {
		REC_DATA_SEARCH s = new REC_DATA_SEARCH();
		s.dwStartTime = start;
		s.dwEndTime = end;
		s.byChannelCount = 1;
		s.uEventTypeMASK = 0x0f;
		return s.serialize();
	}

	@SuppressWarnings("unchecked")
	List<RECORD_EVENT_LOG> logs() throws InterruptedException {
		return (List<RECORD_EVENT_LOG>) await("onSearchLiveData")[0];
	}

	boolean sent(int channel, int streamType, byte[] data) {
		// The scan holds the lock on sentFrames while it iterates the list.
		synchronized (device.sentFrames) {
			for (Object[] f : device.sentFrames) {
				if ((Integer) f[0] == channel && (Integer) f[1] == streamType && Arrays.equals((byte[]) f[2], data))
					return true;
			}
		}
		return false;
	}
}
