package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.H264Source;

/**
 * Logging in to the PC card stand-in (type 4) through the app's Login, HttpEngine (DataPort /
 * CmdPort), ServerNewCard and SocketEngine, and live video on a data connection per channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerNewCardTest extends ServerInterfaceCalls {
	StandInNewCard device;
	Login login;

	@Before
	public void setUp() throws Exception {
		GlobalUnit.PATH = Files.createTempDirectory("newcard").toString();
		device = (StandInNewCard) StandIns.newCard("admin", "4321", 0, 0, 4);
		device.start();
	}

	@After
	public void tearDown() {
		if (login != null)
			login.ReleaseAllResource();
		device.stop();
	}

	void login(String password) {
		login = new Login(null, screen, "card", device.getAddress(), "", "admin", password, true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
	}

	@Test
	public void wrongPasswordGivesTheUserOrPasswordCode() throws Exception {
		login("4322");
		assertEquals(1, await("onInformation")[1]);
		assertEquals(2, GlobalUnit.iLoginFailCode);
	}

	/** Channels 2 and 4 each come on a data connection of their own, with the card's frames. */
	@Test
	public void loginAndLiveBringEachChannelsFramesToOnVideoData() throws Exception {
		login("4321");
		Object[] info = await("onInformation");
		assertEquals(0, info[1]);
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(device.getAddress());
		assertEquals(4, item.m_iSeverType);
		assertEquals(4, item.m_iTotalChannelCount);
		assertEquals(device.getPort(), item.m_iServerDataPort);
		ServerBase server = (ServerBase) info[0];
		server.setChannel(2, true, false, false);
		server.setChannel(4, true, false, false);
		boolean[] seen = new boolean[5];
		while (!seen[2] || !seen[4]) {
			Object[] v = await("onVideoData");
			int channel = (Integer) v[0];
			byte[] data = Arrays.copyOf((byte[]) v[1], (Integer) v[2]);
			assertTrue("not a frame the card sent on channel " + channel, sent(channel - 1, data));
			seen[channel] = true;
		}
	}

	/** The frame sent on the channel (the app's copy carries the 8-byte time after it). */
	boolean sent(int channel, byte[] data) {
		synchronized (device.sentFrames) {
			for (Object[] f : device.sentFrames) {
				byte[] s = (byte[]) f[1];
				if ((Integer) f[0] == channel && data.length == s.length + 8 && Arrays.equals(s, Arrays.copyOf(data, s.length))
						&& H264Source.isKeyFrame(s) == H264Source.isKeyFrame(data))
					return true;
			}
		}
		return false;
	}
}
