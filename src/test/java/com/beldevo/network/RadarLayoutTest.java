/*
 * Builds a device list and a RadarLayout in a bare Robolectric activity, swapping in a ServerLocal
 * whose ConnectDevice binds its two search sockets to the loopback by reflection and starts its
 * two receive loops. The test sends datagrams straight to those sockets, pumps the main looper
 * until the radar's ListView holds the expected rows, checks each row's texts, clicks one and
 * reads the add-device dialog, and finally stops the search. The static helpers await, texts and
 * find are shared with the namespace search test.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The radar view of the device list shows what ServerLocal parses from the LAN search answers
 * (built by the LAN search stand-in) and hands a picked device to the add-device form. No
 * multicast here: the search's two sockets are bound to the loopback and get the answers sent
 * to them directly; stubs/radar-netns.sh runs the real search inside a network namespace.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarLayoutTest {
	/**
	 * Filled by ConnectDevice: index 0 goes into m_MulticastSocket, index 1 into
	 * m_MulticastSocket4; answer() sends to them and the end checks both closed.
	 */
	final MulticastSocket[] sockets = new MulticastSocket[2];

	@Test
	public void answersOfBothSearchesAreListedAndAPickedDeviceFillsTheAddForm() throws Exception {
		// A fresh temporary directory for the app's files on each run.
		GlobalUnit.PATH = Files.createTempDirectory("radar").toString();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ServerListView2 list = new ServerListView2(activity, null);
		list.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		list.SetupLayout();
		activity.setContentView(list);

		RadarLayout radar = new RadarLayout(list, activity);
		// Replaces the radar's ServerLocal before SetupLayout and before any search starts.
		radar.m_iServerLocal = new ServerLocal() {
			@Override
			public void ConnectDevice() {
				try {
					for (int i = 0; i < 2; i++) {
						sockets[i] = new MulticastSocket(new InetSocketAddress("127.0.0.1", 0));
						// The private fields are set on this instance, so ServerLocal's own
						// receive loops read from these sockets.
						Field f = ServerLocal.class.getDeclaredField(i == 0 ? "m_MulticastSocket" : "m_MulticastSocket4");
						f.setAccessible(true);
						f.set(this, sockets[i]);
					}
				} catch (Exception e) {
					// Wrapped because ConnectDevice declares no checked exceptions.
					throw new IllegalStateException(e);
				}
				// One receive loop per socket, off the main thread, which is why await idles the
				// main looper.
				new Thread(doBackgroundThreadProcessing).start();
				new Thread(doBackgroundThreadProcessing4).start();
			}
		};
		list.addView(radar, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		radar.SetupLayout();
		ListView devices = find(radar, ListView.class).get(0);

		// the app's own search comes back from the group too: not a device
		MultiCastInfo search = new MultiCastInfo();
		search.head = ServerLocal.FLAG_MULTIHEAD;
		search.cmd = ServerLocal.MULTICAST_CMD_SEARCH;
		// Sent first, the echoed search must add no row: after the next answer the list must hold
		// exactly one.
		answer(0, search.serialize());
		answer(0, StandInLanSearch.reply("Camera", "192.168.7.20", 8007, 7));
		await(devices, 1);
		// The second socket's answer adds the second row; rows follow arrival order.
		answer(1, StandInLanSearch.reply("Recorder", "192.168.7.21", 8010, 10));
		await(devices, 2);
		// Each row's TextViews in tree order: the name, then address:port with the firmware text
		// after two spaces.
		assertEquals("[Camera, 192.168.7.20:8007  IPC1.2.3]", texts(devices.getAdapter().getView(0, null, devices)).toString());
		assertEquals("[Recorder, 192.168.7.21:8010  NVR1.2.3]", texts(devices.getAdapter().getView(1, null, devices)).toString());

		// Clicking row 0 opens the add-device dialog.
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		List<EditText> form = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
		assertEquals("Camera", form.get(0).getText().toString());
		assertEquals("192.168.7.20:8007", form.get(1).getText().toString());
		// The address field comes filled and cannot be edited.
		assertFalse(form.get(1).isEnabled());

		// Stopping the search detaches the radar from the list and closes both sockets.
		radar.StopRadarSearch();
		assertNull(radar.getParent());
		assertTrue(sockets[0].isClosed() && sockets[1].isClosed());
	}

	/**
	 * Sends from a throwaway loopback socket straight to the chosen search socket's bound address.
	 */
	void answer(int socket, byte[] data) throws Exception {
		try (DatagramSocket s = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
			s.send(new DatagramPacket(data, data.length, sockets[socket].getLocalSocketAddress()));
		}
	}

	/**
	 * Polls every 20 ms for up to 10 s, idling the main looper each time so work posted by the
	 * receive loops runs; the final check is exact, so an extra row fails as well as a missing
	 * one.
	 */
	static void await(ListView devices, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (devices.getAdapter().getCount() < count && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, devices.getAdapter().getCount());
	}

	/**
	 * Texts of every TextView under v, in the order find returns them.
	 */
	static List<String> texts(View v) {
		List<String> r = new ArrayList<String>();
		for (TextView t : find(v, TextView.class))
			r.add(t.getText().toString());
		return r;
	}

	/**
	 * Collects v and then its descendants, depth first, that are instances of c; an EditText also
	 * counts as a TextView.
	 */
	static <T> List<T> find(View v, Class<T> c) {
		List<T> r = new ArrayList<T>();
		if (c.isInstance(v))
			r.add(c.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				r.addAll(find(((ViewGroup) v).getChildAt(i), c));
		}
		return r;
	}
}
