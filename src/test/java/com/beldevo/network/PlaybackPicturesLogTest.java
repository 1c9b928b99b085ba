package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldevo.network.host.AppLauncher.Host;
import com.beldevo.network.host.GLSurfaceViewShadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.Device;
import standin.H264Source;

/**
 * The jobs of playback, pictures and the log from the start screen through the app's own screens
 * (AppLauncher's host): local recordings listed, played and deleted, the remote search of the DVR3
 * and DVR4 stand-ins, a remote record played to its end, the playback of an alarm (DVR3, NVMS);
 * snapshots browsed, zoomed and deleted; the log filtered and cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { GLSurfaceViewShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackPicturesLogTest {
	Host host;
	Device device;

	@Before
	public void startHost() {
		host = new Host(null);		// no pictures of the screens
	}

	@After
	public void logOff() {
		// as Main's log-off does
		GlobalUnit.m_GlobalItem.setLoginInterface(null);
		GlobalUnit.m_GlobalItem.closeLogin();
		GlobalUnit.m_GlobalItem.CloseConnection();
		GlobalUnit.m_bPlaybackView = false;
		device.stop();
	}

	/** Starts the app and logs in to the stand-in: Main shows. */
	void login(Device d) throws Exception {
		device = d.start();
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		waitFor(() -> host.top() instanceof SuperCamLogin);
		host.step("type 1 " + device.getAddress());
		host.step("type 2 admin");
		host.step("type 3 123456");
		host.step("tap Log in");
		waitFor(() -> host.top() instanceof Main);
	}

	interface Check {
		boolean done() throws Exception;
	}

	/** Lets the app run until the check holds (at most 30 s). */
	void waitFor(Check check) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (check.done())
				return;
			host.settle(0.1);
		}
		assertTrue(check.done());
	}

	boolean shows(String text) {
		try {
			return ((TextView) host.find(text, false)).getText().toString().equals(text);
		} catch (Exception e) {
			return false;
		}
	}

	/** A recording of channel ch as live view's recorder writes it: 15 frames, 200 ms apart. */
	File record(int ch, String name) {
		File folder = new File(GlobalUnit.STORAGEPATH + "/Insight/" + GlobalUnit.m_GlobalItem.getCurrentDevice().m_strMac + "/" + ch);
		folder.mkdirs();
		File file = new File(folder, name + ".avi");
		RecorderInterface writer = new RecorderInterface();
		writer.OpenWriteAviFile(file.getPath(), 352, 288, 0);
		H264Source source = new H264Source(352, 288, ch);
		for (int i = 0; i < 15; i++) {
			byte[] frame = source.nextFrame();
			writer.AviWriteFrameData(frame, frame.length, source.lastWasKeyFrame(), 1000000000L + i * 200000L);
		}
		writer.CloseWriteAviFile();
		return file;
	}

	/** A snapshot as live view's capture writes it: the decoder's picture of a frame, as a BMP. */
	File snapshot(String name, int ch) {
		File folder = new File(GlobalUnit.STORAGEPATH + "/Insight/" + GlobalUnit.m_GlobalItem.getCurrentDevice().m_strMac);
		folder.mkdirs();
		File file = new File(folder, name + ".bmp");
		H264Decode decoder = new H264Decode();
		decoder.initDecode(0);
		byte[] frame = new H264Source(352, 288, ch).nextFrame();
		assertEquals(0, decoder.decodeOneFrame(frame, frame.length, 352, 288, file.getPath()));
		decoder.cleanup();
		return file;
	}

	<T extends View> List<T> views(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		for (View root : host.windows())
			collect(root, type, found);
		return found;
	}

	static <T extends View> void collect(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), type, found);
	}

	/** The record sections the time view draws after a search: {channel, start x, end x}. */
	List<Integer> sections() throws Exception {
		List<Integer> channels = new ArrayList<Integer>();
		for (LivePlaybackView view : views(LivePlaybackView.class))
			for (Object rec : (List<?>) ReflectionHelpers.getField(view, "iDataContent"))
				channels.add(ReflectionHelpers.getField(rec, "channel"));
		return channels;
	}

	static int today(int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), hour, minute, second);
		return (int) (c.getTimeInMillis() / 1000);
	}

	@Test
	public void localRecordingsListedPlayedAndDeleted() throws Exception {
		login(StandIns.dvr2("admin", "123456", 0, 0, 4));	// no remote playback: the title button clears
		File first = record(1, "20260101080000");
		File second = record(1, "20260101090000");
		File other = record(2, "20260101100000");
		host.step("tap Playback");
		host.step("tap CH: 1");
		host.step("tap 20260101080000");
		PlayBackView play = (PlayBackView) host.top();
		host.step("tapimg playadd");
		host.step("swipe 300 300 60 300");		// on to the next recording, at normal speed
		assertEquals("20260101090000", ((TextView) ReflectionHelpers.getField(play, "txtTitle")).getText().toString());
		assertEquals("1X", ((TextView) ReflectionHelpers.getField(play, "txtSpeed")).getText().toString());
		// every frame drawn by the renderer, then the end
		waitFor(() -> shows(play.getString(com.beltalia.network.R.string.stop)));
		assertTrue(((TextView) ReflectionHelpers.getField(play, "m_ResolutionTV")).getText().toString().startsWith("352X288"));
		host.step("back");
		host.step("longpress 20260101080000");
		host.step("tap Delete recording");
		host.step("tap OK");
		assertFalse(first.exists());
		assertTrue(second.exists());
		assertFalse(shows("20260101080000"));
		host.step("back");
		host.step("tap Clear");
		host.step("tap OK");
		assertFalse(second.exists() || other.exists());
		assertFalse(shows("CH: 1") || shows("CH: 2"));
	}

	@Test
	public void dvr3SearchByTimeAndByEventAndAnEmptyDay() throws Exception {
		login(StandIns.dvr3(6, "admin", "123456", 0, 0, 4));
		host.step("tap Playback");
		host.step("tap Remote");
		host.step("tap Search");
		waitFor(() -> sections().size() == 12);		// 08:MM, 20:MM and since it started, on every channel
		host.step("back");
		host.step("tap Event");
		host.step("tap Search");
		waitFor(() -> sections().size() == 4);		// the 20:MM motion records
		host.step("back");
		WheelView year = views(WheelView.class).get(0);		// year, month, day
		int[] at = new int[2];
		year.getLocationInWindow(at);
		int thisYear = year.getCurrentItem();
		host.step("swipe " + (at[0] + 20) + " " + (at[1] + 40) + " " + (at[0] + 20) + " " + (at[1] + 140));
		assertTrue(year.getCurrentItem() < thisYear);		// an earlier year
		host.step("tap Search");
		waitFor(() -> shows(RuntimeEnvironment.getApplication().getString(com.beltalia.network.R.string.nolivedata)));
	}

	@Test
	public void dvr4SearchListsTheRecords() throws Exception {
		login(StandIns.dvr4("admin", "123456", 0, 0, 2, 2));
		host.step("tap Playback");
		host.step("tap Remote");
		host.step("tap Search");
		waitFor(() -> sections().size() == 8);
	}

	@Test
	public void remoteRecordPlayedToItsEnd() throws Exception {
		StandInDVR3 dvr3 = (StandInDVR3) StandIns.dvr3(6, "admin", "123456", 0, 0, 4);
		dvr3.records.clear();
		dvr3.records.add(new int[] { 0, today(12, 0, 0), today(12, 0, 3), 1 });
		login(dvr3);
		host.step("tap Playback");
		host.step("tap Remote");
		host.step("tap Search");
		waitFor(() -> sections().size() == 1);
		// touch channel 1's line at 11:00: the stream runs from there to the record's end
		LivePlaybackView time = views(LivePlaybackView.class).get(0);
		int[] at = new int[2];
		time.getLocationInWindow(at);
		float x = time.getWidth() * 11 / 24f - at[0] / 2 - 0.5f;	// the line adds half its left edge
		host.step("tapxy " + (at[0] + x) + " " + (at[1] + time.getHeight() / 4));
		waitFor(() -> shows(RuntimeEnvironment.getApplication().getString(com.beltalia.network.R.string.playend)));
		// the frames' times moved the bar on
		assertTrue(views(SeekBar.class).get(0).getProgress() > 90);
	}

	@Test
	public void alarmPlaybackPlaysTheAlarmsChannel() throws Exception {
		StandInDVR3 dvr3 = (StandInDVR3) StandIns.dvr3(6, "admin", "123456", 0, 0, 4);
		login(dvr3);
		Intent alarm = new Intent(RuntimeEnvironment.getApplication(), PlayBackListView.class);
		alarm.putExtra("Playback_Boolean", true);
		alarm.putExtra("Playback_Address", device.getAddress());
		alarm.putExtra("Playback_Channel", 3);
		alarm.putExtra("Playback_Time", (long) today(20, 2, 30));	// in channel 3's motion record
		host.launch(alarm);
		waitFor(() -> views(SeekBar.class).size() > 0 && views(SeekBar.class).get(0).getProgress() > 0);
		synchronized (dvr3.playbacks) {
			assertEquals(2, dvr3.playbacks.values().iterator().next().channel);
		}
	}

	@Test
	public void nvmsAlarmPlaybackPlaysToItsEnd() throws Exception {
		StandInNVMS nvms = (StandInNVMS) StandIns.nvms("admin", "123456", 0, 0, "Door", "Yard");
		login(nvms);
		int[] record = nvms.records.get(nvms.records.size() - 1);
		Intent alarm = new Intent(RuntimeEnvironment.getApplication(), PlayBackListView.class);
		alarm.putExtra("Playback_Boolean", true);
		alarm.putExtra("Playback_Address", device.getAddress());
		alarm.putExtra("Playback_Channel", record[0] + 1);
		alarm.putExtra("Playback_Time", (long) record[1] + 60);	// a minute into the record
		host.launch(alarm);
		// its ten seconds, asked for in the NVMS's own form
		waitFor(() -> shows(RuntimeEnvironment.getApplication().getString(com.beltalia.network.R.string.playend)));
		assertTrue(views(SeekBar.class).get(0).getProgress() > 90);
		// back on the time view, a touch is answered: each channel keeps its end time
		host.step("tap OK");
		host.step("back");
		LivePlaybackView time = views(LivePlaybackView.class).get(0);
		int[] at = new int[2];
		time.getLocationInWindow(at);
		host.step("tapxy " + (at[0] + time.getWidth() / 2) + " " + (at[1] + time.getHeight() / 4));
		waitFor(() -> shows(RuntimeEnvironment.getApplication().getString(com.beltalia.network.R.string.nolivedata)));
	}

	@Test
	public void picturesBrowsedZoomedAndDeleted() throws Exception {
		// a phone without an sdcard: snapshots go to the app's own folder
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		login(StandIns.dvr2("admin", "123456", 0, 0, 4));
		File first = snapshot("20260101080000000", 1);
		snapshot("20260101090000000", 2);
		snapshot("20260101100000000", 3);
		// the last one already has the size of the picture band (PNG bytes: any format is read)
		try (FileOutputStream out = new FileOutputStream(new File(first.getParentFile(), "20260101110000000.bmp"))) {
			Bitmap.createBitmap(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight * 180 / 320, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.step("tap Pictures");
		PictureView pictures = (PictureView) host.top();
		ImageView image = ReflectionHelpers.getField(pictures, "m_Image");
		String[] steps = { "lastpicture", "prepicture", "nextpicture", "nextpicture", "firstpicture" };
		int[] shown = { 3, 2, 3, 0, 0 };		// next wraps round to the first
		for (int i = 0; i < steps.length; i++) {
			host.step("tapimg " + steps[i]);
			assertEquals(shown[i], (int) (Integer) ReflectionHelpers.getField(pictures, "m_iCurPicIndex"));
			assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
		}
		host.step("tapimg large");
		assertEquals(2 * 360, image.getLayoutParams().width);
		int x = ((android.widget.AbsoluteLayout.LayoutParams) image.getLayoutParams()).x;
		host.step("swipe 100 300 200 300");		// drags the picture to the right
		assertTrue(((android.widget.AbsoluteLayout.LayoutParams) image.getLayoutParams()).x > x);
		host.step("tapimg small");
		assertEquals(360, image.getLayoutParams().width);
		host.step("tapimg delete");
		host.step("tap Yes");
		assertFalse(first.exists());
		assertEquals(3, first.getParentFile().list((dir, file) -> file.endsWith(".bmp")).length);
	}

	@Test
	public void logFilteredByTypeChannelAndTimeThenCleared() throws Exception {
		login(StandIns.dvr2("admin", "123456", 0, 0, 4));
		// a log-off as Main logs it (type 1), alarms as live view logs them: device name and
		// channel, type 2 video loss, 3 sensor, 4 motion
		GlobalUnit.WriteLog("User admin log off!", "1");
		String name = GlobalUnit.m_GlobalItem.getCurrentDevice().m_strServerName;
		GlobalUnit.WriteLog(name + " 1", "4");
		GlobalUnit.WriteLog(name + " 2", "4");
		GlobalUnit.WriteLog(name + " 2", "4");
		GlobalUnit.WriteLog(name + " 3", "3");
		host.step("tap Log");
		assertTrue(shows("User operation") && shows("Motion") && shows("Sensor"));
		host.step("tap User operation");
		assertTrue(shows("User admin log off!"));
		host.step("back");
		host.step("tap Motion");
		assertTrue(shows("Channel: " + name + " 1") && shows("Channel: " + name + " 2"));
		host.step("tap Channel: " + name + " 2");
		ListView times = ReflectionHelpers.getField(host.top(), "timeListView");
		assertEquals(2, times.getAdapter().getCount());
		host.step("back");
		host.step("back");
		host.step("tap Clear");
		host.step("tap Yes");
		assertFalse(shows("Motion"));
		assertEquals(0, new File(GlobalUnit.PATH + "/log.txt").length());
	}
}
