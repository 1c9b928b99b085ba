/*
 * Drives the live view through AppLauncher.Host, with each test starting from a fresh login that
 * opens the live screen on a four-channel device and waits for the first window to play.
 * Assertions read both sides: the screen's video windows through reflection, the frames, PTZ
 * commands and alarms the device records, and the snapshot, recording, preference, log and
 * notification output of the app. logOff puts back the static login, split and stream settings
 * that tests change.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.beldevo.network.camera.CameraPicture;
import com.beldevo.network.host.AppLauncher;
import com.beldevo.network.host.GLSurfaceViewShadow;
import com.beltalia.network.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live view's jobs through the start command's host (AppLauncher.Host), from the login screen,
 * against a DVR3 stand-in of 4 channels: the view opens on all four in a 4-split.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { GLSurfaceViewShadow.class, CameraPicture.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {
	private AppLauncher.Host host;
	private StandInDVR3 dvr;

	@Before
	public void logInAndOpenLive() throws Exception {
		dvr = (StandInDVR3) StandIns.dvr3(6, "admin", "123456", 0, 0, 4).start();
		host = new AppLauncher.Host(null);
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Waits for the login screen before logIn types into it.
		await(() -> host.top() instanceof SuperCamLogin);
		logIn();
	}

	@After
	public void logOff() {
		// as the log-off does
		GlobalUnit.m_GlobalItem.closeLogin();
		GlobalUnit.m_GlobalItem.CloseConnection();
		// Default channels, split mode 1 and the sub stream are static, so a split or stream
		// chosen in one test would carry into the next.
		GlobalUnit.ClearDefaultChannel();
		GlobalUnit.m_iDisPlayMode = 1;
		GlobalUnit.m_bMainCodeStream = false;
		dvr.stop();
	}

	void logIn() throws Exception {
		steps("type 1 " + dvr.getAddress(), "type 2 admin", "type 3 123456", "tap Log in");
		await(() -> host.top() instanceof Main);
		steps("tap Live");
		await(() -> host.top() instanceof LiveViewNew && playing(window(0)));
	}

	void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++)
			host.settle(0.1);
		assertTrue(condition.call());
	}

	void steps(String... steps) throws Exception {
		for (String step : steps)
			host.step(step);
	}

	VideoView window(int i) {
		// m_VideoWindow is read from whatever activity is on top, so this works only while that is
		// the live screen.
		return ((VideoView[]) ReflectionHelpers.getField(host.top(), "m_VideoWindow"))[i];
	}

	/** Frames of its channel reached the window: the waiting wheel that the request put up is gone. */
	static boolean playing(VideoView window) {
		return window.getPlayerIndex() != -1 && window.getProgressBar().getVisibility() != View.VISIBLE && window.GetFrameWidth() > 0;
	}

	/** The channels (1-based) of the stand-in's last video frames. */
	List<Integer> channelsSent(int frames) {
		List<Integer> channels = new ArrayList<Integer>();
		// Copied while holding the list's lock, so frames added meanwhile cannot disturb the read.
		synchronized (dvr.sentFrames) {
			List<Object[]> sent = new ArrayList<Object[]>(dvr.sentFrames);
			// Only the last frames count: with 20, frames from channels 0 to 3 give [1, 2, 3, 4],
			// each once, sorted in natural order.
			for (Object[] frame : sent.subList(Math.max(0, sent.size() - frames), sent.size()))
				if (!channels.contains((Integer) frame[0] + 1))
					channels.add((Integer) frame[0] + 1);
		}
		channels.sort(null);
		return channels;
	}

	/** The drawables shown by the views under a view. */
	List<String> drawables(View view) {
		List<String> names = new ArrayList<String>();
		// A hidden view hides its whole subtree, so none of its drawables count.
		if (view.getVisibility() != View.VISIBLE)
			return names;
		if (host.drawableName(view) != null)
			names.add(host.drawableName(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			names.addAll(drawables(((ViewGroup) view).getChildAt(i)));
		return names;
	}

	File[] files(String folder, String ending) {
		File[] found = new File(GlobalUnit.STORAGEPATH + "/Insight/00-18-AE-00-00-06" + folder).listFiles((dir, name) -> name.endsWith(ending));
		// listFiles returns null for a missing folder, so callers always get an array.
		return found == null ? new File[0] : found;
	}

	@Test
	public void liveFramesReachTheWindowsOfTheChannelsShown() throws Exception {
		for (int i = 0; i < 4; i++) {
			final int window = i;
			await(() -> playing(window(window)));
			// Window i plays channel i + 1 at the device's frame width.
			assertEquals(i + 1, window(i).getPlayerIndex());
			assertEquals(StandInDVR.WIDTH, window(i).GetFrameWidth());
		}
		assertEquals(List.of(1, 2, 3, 4), channelsSent(20));
	}

	@Test
	public void aSplitChangeRequestsTheChosenChannels() throws Exception {
		// A single split, with channel 3 chosen and confirmed.
		steps("tapimg dis_one", "tap 3", "tap OK");
		await(() -> window(0).getPlayerIndex() == 3 && playing(window(0)));
		// One second for frames of the old channels still under way to pass, so the last three are
		// all from channel 3.
		host.settle(1);
		assertEquals(List.of(3), channelsSent(3));
	}

	@Test
	public void ptzReachesTheDevice() throws Exception {
		steps("tapimg ptz", "tapimg ptz_up", "tapimg playstart", "tapimg preset_go");
		await(() -> dvr.ptzCommands.size() >= 3);
		synchronized (dvr.ptzCommands) {
			// up at the speed bar's 4, stop, preset 1: channel 1 (0 on the wire)
			int[][] expected = { { 0, 3, 0 }, { 0, 0, 0 }, { 0, 16, 0 } };
			for (int i = 0; i < expected.length; i++) {
				NET_PTZ_CTRL ptz = dvr.ptzCommands.get(i);
				assertArrayEquals(expected[i], new int[] { ptz.chnn, ptz.cmdType, ptz.cmdPara });
			}
			assertEquals(4, dvr.ptzCommands.get(0).speed);
		}
	}

	@Test
	public void snapshotWritesABmp() throws Exception {
		steps("tapimg capture");
		await(() -> files("", ".bmp").length == 1);
		try (RandomAccessFile bmp = new RandomAccessFile(files("", ".bmp")[0], "r")) {
			// The first 26 bytes hold the BMP signature and, at offsets 18 and 22, the width and
			// height.
			byte[] head = new byte[26];
			bmp.readFully(head);
			assertEquals("BM", new String(head, 0, 2, "US-ASCII"));
			// BMP stores these little-endian while ByteBuffer reads big-endian, hence
			// reverseBytes.
			assertEquals(StandInDVR.WIDTH, Integer.reverseBytes(java.nio.ByteBuffer.wrap(head, 18, 4).getInt()));
			assertEquals(StandInDVR.HEIGHT, Integer.reverseBytes(java.nio.ByteBuffer.wrap(head, 22, 4).getInt()));
			// A 54-byte header plus 3 bytes for each pixel, with no row padding.
			assertEquals(54 + StandInDVR.WIDTH * 3 * StandInDVR.HEIGHT, bmp.length());
		}
	}

	@Test
	public void recordWritesAnAviThatRecorderInterfaceReadsBack() throws Exception {
		steps("tapimg dis_one", "tap OK");
		await(() -> playing(window(0)));
		// Recording runs for about 3 s before it is stopped again.
		steps("tapimg record", "wait 3", "tapimg recordon");
		File[] avi = files("/1", ".avi");
		assertEquals(1, avi.length);
		RecorderInterface reader = new RecorderInterface();
		assertEquals(1, reader.OpenReadAviFile(avi[0].getPath()));
		assertTrue(reader.GetReadAviFileFrameCount() >= 5);
		assertEquals(StandInDVR.WIDTH, reader.GetReadAviFileWidth());
		// the recording starts at a key frame of channel 1 as the device sent it
		byte[] first = reader.AviReadFrameData(0);
		reader.CloseAviReadFrame();
		boolean bSent = false;
		synchronized (dvr.sentFrames) {
			for (Object[] frame : dvr.sentFrames)
				bSent |= (Integer) frame[0] == 0 && java.util.Arrays.equals(first, (byte[]) frame[1]);
		}
		assertTrue(bSent);
		assertTrue(standin.H264Source.isKeyFrame(first));
	}

	@Test
	public void theMainStreamChosenIsKeptForTheNextLogin() throws Exception {
		steps("tapimg dis_one", "tap OK");
		await(() -> playing(window(0)));
		// the sub-stream bar's right end: the main stream
		steps("tapxy 290 544");
		await(() -> window(0).GetFrameWidth() == 1280);
		// The choice is saved under CodeStreamType in the preferences named after the app, with 1
		// for the main stream.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getString(R.string.app_name), Context.MODE_PRIVATE).getInt("CodeStreamType", 0));
		steps("back", "tap OK");
		await(() -> host.top() instanceof Main);
		steps("tap Log off");
		await(() -> host.top() instanceof SuperCamLogin);
		// A full new login; the main stream must come back without being chosen again.
		logIn();
		steps("tapimg dis_one", "tap OK");
		await(() -> window(0).GetFrameWidth() == 1280);
	}

	@Test
	public void anAlarmFromTheDeviceShowsAndWhileHiddenIsLoggedAndNotified() throws Exception {
		await(() -> playing(window(1)));
		// Mask 1 << 1 is bit 1, channel 2, so window 1 must show the motion alarm and window 0
		// must not.
		dvr.pushAlarm(150994946, 0, 1 << 1);
		await(() -> drawables(window(1)).contains("motionalarm"));
		assertTrue(!drawables(window(0)).contains("motionalarm"));
		// A mask of 0 ends the alarm.
		dvr.pushAlarm(150994946, 0, 0);
		await(() -> !drawables(window(1)).contains("motionalarm"));
		// While the screen is shown, the alarm is not written to the log file.
		assertTrue(!new File(GlobalUnit.PATH + GlobalUnit.LOGNAME).exists());

		LiveViewNew live = (LiveViewNew) host.top();
		// The drag brings the hide button into view; once the screen is hidden, alarms are logged
		// and notified.
		steps("drag 300 606 150 606", "tapimg hide");
		// Mask 1 is channel 1, the one the notification text names.
		dvr.pushAlarm(150994947, 0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(manager).getNotification(2) != null);
		assertTrue(shadowOf(shadowOf(manager).getNotification(2)).getContentText().toString().contains("Channel 1"));
		String log = new String(Files.readAllBytes(new File(GlobalUnit.PATH + GlobalUnit.LOGNAME).toPath()));
		assertTrue(log, log.startsWith("3@" + dvr.getAddress() + " 1@"));
		assertArrayEquals(new long[] { 100, 10, 100, 1000 },
				shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

		// back from the notification: the same screen, its streams asked for again
		synchronized (dvr.sentFrames) {
			// Emptied so that only frames sent after the return count.
			dvr.sentFrames.clear();
		}
		steps("notification");
		await(() -> channelsSent(20).equals(List.of(1, 2, 3, 4)));
		// The same activity instance comes back, not a new live screen.
		assertTrue(live == host.top());
	}
}
