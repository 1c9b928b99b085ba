package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;
import standin.H264Source;

/**
 * Logging in to the DVR3 stand-in through the app's Login, HttpEngine, ServerDVR3 and
 * SocketEngine, as the login screen does, and watching live video arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDVR3Test extends ServerInterfaceCalls {
	StandInDVR3 device;
	Login login;

	@Before
	public void setUp() throws Exception {
		GlobalUnit.PATH = Files.createTempDirectory("core").toString();
		// Cast to StandInDVR3 to reach packSize and sentFrames.
		device = (StandInDVR3) StandIns.dvr3(6, "admin", "4321", 0, 0, 4);
		// 2600 lies between the ordinary frames and the key frames, so only key frames are split.
		device.packSize = 2600;
		device.start();
	}

	@After
	public void tearDown() {
		if (login != null)
			login.ReleaseAllResource();
		device.stop();
	}

	/**
	 * Arguments as the login screen passes them; only the password differs between tests.
	 */
	void login(String password) {
		login = new Login(null, screen, "dvr3", device.getAddress(), "", "admin", password, true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
	}

	@Test
	public void loginReachesLoggedInStateWithTheDevicesChannelCount() throws Exception {
		login("4321");
		// Code 0 in the second argument is a successful login.
		assertEquals(0, await("onInformation")[1]);
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(device.getAddress());
		assertNotNull(item);
		assertTrue(item.m_bLoginState);
		assertEquals(6, item.m_iSeverType);
		assertEquals(4, item.m_iTotalChannelCount);
		// then the PTZ presets and cruises come as configure items: 2 presets, 1 cruise a channel
		long end = System.currentTimeMillis() + 10000;
		while (item.m_ServerClient.getCruiseCount(3) == 0 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(2, item.m_ServerClient.getPresetCount(3));
		assertEquals(1, item.m_ServerClient.getCruiseCount(3));
	}

	@Test
	public void wrongPasswordGivesTheUserOrPasswordCode() throws Exception {
		login("wrong");
		// Code 1 is a failed login.
		assertEquals(1, await("onInformation")[1]);
		assertEquals(2, GlobalUnit.iLoginFailCode);	// SuperCamLogin: usernameorpasserror
	}

	/** Key frames (about 2.9 kB) come in "PACK" pieces, the others (about 2.3 kB) whole. */
	@Test
	public void liveBringsTheDevicesFramesToOnVideoData() throws Exception {
		login("4321");
		Object[] info = await("onInformation");
		ServerBase server = (ServerBase) info[0];
		server.setChannel1(1 << 2, true, false, false);
		Object[] head = await("onVideoDataFormatHead");
		assertEquals(3, head[0]);
		assertEquals(StandInDVR.WIDTH, head[1]);
		Set<Boolean> kinds = new HashSet<Boolean>();
		// Loops until both a key frame and an ordinary frame have arrived, each matched byte for
		// byte to a sent frame.
		while (kinds.size() < 2) {
			Object[] v = await("onVideoData");
			assertEquals(3, v[0]);
			// v[2] is the frame's length within the buffer v[1].
			byte[] data = new byte[(Integer) v[2]];
			System.arraycopy(v[1], 0, data, 0, data.length);
			// v[4] is the key-frame flag, checked against the frame's own bytes.
			assertEquals(H264Source.isKeyFrame(data), v[4]);
			assertTrue("not a frame the device sent", sent(2, data));
			kinds.add((Boolean) v[4]);
		}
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
