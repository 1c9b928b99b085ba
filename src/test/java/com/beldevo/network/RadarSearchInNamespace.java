package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsoluteLayout;
import android.widget.ListView;

import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/**
 * The radar view's real LAN search, run by stubs/radar-netns.sh inside a network namespace of its
 * own: the device list's radar button starts ServerLocal, which multicasts both searches; the LAN
 * search stand-in answers for the IP camera and DVR3 stand-ins (old form) and an NVR (4.0 form);
 * the radar lists them with name, address and port. Not run by the Maven tests (its name), and it
 * refuses to start where an interface other than the loopback is up.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarSearchInNamespace {
	@Test
	public void theRadarListsTheDevicesThatAnswerTheSearch() throws Exception {
		assertTrue("only inside a network namespace of its own: stubs/radar-netns.sh", StandInLanSearch.onlyLoopback());
		GlobalUnit.PATH = Files.createTempDirectory("radar").toString();
		Device ipc = StandIns.ipCamera("admin", "123456", 8007, 9007).start();
		Device dvr = StandIns.dvr3(6, "admin", "123456", 8006, 9006, 4).start();
		Device nvr = new Device("NVR", 10, "admin", "123456", 8010, 9010) {
			protected void serve(Socket socket) {
			}
		}.start();
		StandInLanSearch lan = new StandInLanSearch(ipc, dvr, nvr).start();

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ServerListView2 list = new ServerListView2(activity, null);
		list.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		list.SetupLayout();
		activity.setContentView(list);
		list.ClickRadar();
		RadarLayout radar = RadarLayoutTest.find(list, RadarLayout.class).get(0);
		ListView devices = RadarLayoutTest.find(radar, ListView.class).get(0);
		RadarLayoutTest.await(devices, 3);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 3; i++)
			rows.add(RadarLayoutTest.texts(devices.getAdapter().getView(i, null, devices)).toString());
		System.out.println("radar: " + rows);
		java.util.Collections.sort(rows);
		assertEquals("[[DVR3, 127.0.0.1:8006  DVR1.2.3], [IPC, 127.0.0.1:8007  IPC1.2.3], [NVR, 127.0.0.1:8010  NVR1.2.3]]",
				rows.toString());

		list.StopRadarSearch();
		assertTrue(!list.getRadarStatus() && radar.getParent() == null);
		lan.stop();
		ipc.stop();
		dvr.stop();
		nvr.stop();
	}
}
