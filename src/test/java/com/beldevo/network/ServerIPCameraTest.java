package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.H264Source;

/**
 * Logging in to the IP camera stand-in (type 7) through the app's Login, HttpEngine,
 * ServerIPCamera and SocketEngine, as the login screen does, and watching live video arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerIPCameraTest extends ServerInterfaceCalls {
	StandInIPCamera device;
	Login login;

	@Before
	public void setUp() throws Exception {
		GlobalUnit.PATH = Files.createTempDirectory("ipc").toString();
		device = (StandInIPCamera) StandIns.ipCamera("admin", "4321", 0, 0);
		device.packSize = 2600;
		device.start();
	}

	@After
	public void tearDown() {
		if (login != null)
			login.ReleaseAllResource();
		device.stop();
	}

	void login(String password) {
		login = new Login(null, screen, "ipc", device.getAddress(), "", "admin", password, true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
	}

	@Test
	public void wrongPasswordGivesTheUserOrPasswordCode() throws Exception {
		login("4322");
		assertEquals(1, await("onInformation")[1]);
		assertEquals(2, GlobalUnit.iLoginFailCode);	// SuperCamLogin: usernameorpasserror
	}

	/**
	 * The login's names go XORed with the greeting's parameter; live waits for the streams of
	 * item 3646 and asks for one of them. Key frames (about 2.9 kB) come in IPC_NetCombineData
	 * pieces, the others (about 2.3 kB) whole.
	 */
	@Test
	public void loginAndLiveBringTheCamerasFramesToOnVideoData() throws Exception {
		login("4321");
		Object[] info = await("onInformation");
		assertEquals(0, info[1]);
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(device.getAddress());
		assertEquals(7, item.m_iSeverType);
		assertEquals("1.2.3", item.m_iSoftVersion);
		ServerBase server = (ServerBase) info[0];
		server.setChannel(1, true, false, false);
		Object[] head = await("onVideoDataFormatHead");
		assertEquals(1, head[0]);
		assertEquals(StandInIPCamera.WIDTH, head[1]);
		assertEquals(0, head[4]);	// H.264
		Set<Boolean> kinds = new HashSet<Boolean>();
		while (kinds.size() < 2) {
			Object[] v = await("onVideoData");
			byte[] data = new byte[(Integer) v[2]];
			System.arraycopy(v[1], 0, data, 0, data.length);
			assertEquals(H264Source.isKeyFrame(data), v[4]);
			assertTrue("not a frame the camera sent", sent(data));
			kinds.add((Boolean) v[4]);
		}
	}

	/** The frame sent (the app's copy carries the padding to 4 bytes). */
	boolean sent(byte[] data) {
		synchronized (device.sentFrames) {
			for (Object[] f : device.sentFrames) {
				byte[] s = (byte[]) f[1];
				if ((Integer) f[0] == 1 && data.length == (s.length + 3) / 4 * 4
						&& java.util.Arrays.equals(s, java.util.Arrays.copyOf(data, s.length)))
					return true;
			}
		}
		return false;
	}
}
