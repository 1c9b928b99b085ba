/*
 * Drives the information screen through AppLauncher.Host, the way a user reaches it. setUp starts
 * a local update server, points the app at it through a system property, clears the static update
 * state and starts the app. open() logs in and waits for the main menu's update check before
 * entering the screen. rows(), qrCode() and decode() read what the screen shows, and until() runs
 * the app until a condition holds. tearDown undoes the static login and update state and stops the
 * device, the DVR4 if one was started, and the update server.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.clientupdate.Downloader;
import com.beldevo.network.host.AppLauncher;
import com.beldevo.network.host.GLSurfaceViewShadow;
import com.beldevo.skin.UICheckBox;
import com.beltalia.network.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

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

/**
 * The information screen's jobs as the user reaches them from the start screen, logged in to the
 * DVR3 stand-in, with the update server's stand-in offering version 9.9: the device's and the
 * app's values, the device's network state and online users, the manual alarm (also on the DVR4
 * stand-in), and the update (QR code, download with pause and resume, the installer; a network
 * error when the server is gone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { GLSurfaceViewShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InformationViewTest {
	StandInDVR3 device;
	StandInDVR4 dvr4;
	UpdateServer update;
	byte[] updateFile = new byte[120000];
	AppLauncher.Host host;

	@Before
	public void setUp() throws Exception {
		// Seed 19 gives the same bytes every run, and the update test compares the installed file
		// against them byte for byte.
		new Random(19).nextBytes(updateFile);
		update = new UpdateServer(0, "9.9", updateFile, null, 0);
		update.SetRate(40000);			// three seconds: time to pause it
		System.setProperty("beltalia.update.host", "127.0.0.1:" + update.GetPort());
		// what the app learnt of updates lives as long as its process
		ReflectionHelpers.setField(ClientUpdate.GetClientUpdate(), "_qrDownUrl", null);
		// Emptied so open(), which waits for 9.9 here, only goes on after this test's own update
		// check.
		GlobalUnit.m_strNewVersionName = "";
		device = (StandInDVR3) StandIns.dvr3(6, "admin", "123456", 0, 0, 4);
		device.start();
		host = new AppLauncher.Host(Files.createTempDirectory("information").toFile());
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		host.settle(1);
	}

	@After
	public void tearDown() {
		// the log-off path's part of the app's static state
		Downloader.getDownloader().pause();
		ClientUpdate.GetClientUpdate().Logoff();
		GlobalUnit.m_GlobalItem.setLoginInterface(null);
		GlobalUnit.m_GlobalItem.closeLogin();
		GlobalUnit.m_GlobalItem.CloseConnection();
		device.stop();
		if (dvr4 != null)
			dvr4.stop();
		update.Stop();
	}

	@Test
	public void systemInformationShowsTheDevicesAndTheAppsValues() throws Exception {
		Activity info = open();
		Map<String, String> rows = rows();
		// The nine names pair by index with values; the last value is the Android release the test
		// runs on, taken from Build.
		int[] names = { R.string.devicename, R.string.Information_Device_No, R.string.Information_Hardware_version,
				R.string.Information_MCU_Version, R.string.Information_Kernel_Version, R.string.Information_Firmware_Version,
				R.string.builddate, R.string.version, R.string.Information_Sys_Version };
		String[] values = { "DVR3", "1", "1.0", "1.2", "4.9", "3.0.0", "20260101", "1.0", Build.VERSION.RELEASE };
		for (int i = 0; i < names.length; i++)
			assertEquals(values[i], rows.get(info.getString(names[i])));
	}

	@Test
	public void networkStateAndOnlineUsersAreTheDevicesOwn() throws Exception {
		Activity info = open();
		host.step("tap " + info.getString(R.string.Information_Network_State));
		// The tap starts the load and the rows come later, so the test waits for the address row
		// before reading any.
		until(() -> rows().containsKey(info.getString(R.string.Information_Network_Addr)));
		Map<String, String> rows = rows();
		assertEquals(String.valueOf(device.getHttpPort()), rows.get(info.getString(R.string.Information_Http_Port)));
		assertEquals(String.valueOf(device.getPort()), rows.get(info.getString(R.string.Information_Server_Port)));
		int[] names = { R.string.Information_Network_Addr, R.string.Information_Subnet_Mask, R.string.Information_Gateway,
				R.string.Information_Prefer_Domain_Name_Server, R.string.Information_Alternate_Domain_Name_Server };
		for (int i = 0; i < names.length; i++)
			assertEquals(device.netAddresses[i], rows.get(info.getString(names[i])));

		host.step("tap " + info.getString(R.string.Information_User_Online));
		until(() -> rows().containsKey("admin"));
		// The online users list is keyed by user name, with the address the user came from as its
		// content: this test's own connection from 127.0.0.1.
		assertEquals("127.0.0.1", rows().get("admin"));
	}

	@Test
	public void manualAlarmSwitchesTheDevicesOutputsOnAndOff() throws Exception {
		manualAlarm(open(), () -> device.alarmOut);
	}

	@Test
	public void manualAlarmOfADVR4SwitchesItsOutputsOnAndOff() throws Exception {
		dvr4 = (StandInDVR4) StandIns.dvr4("admin", "123456", 0, 0, 2, 2).start();
		manualAlarm(open(dvr4), () -> dvr4.alarmOut);
	}

	/** The manual alarm tab lists the device's four outputs; the second and fourth ticked go on, then off. */
	void manualAlarm(Activity info, LongSupplier alarmOut) throws Exception {
		host.step("tap " + info.getString(R.string.Information_Manaul_Alarm));
		// View 1000 is the manual alarm button; once it exists, the tab is built.
		until(() -> info.findViewById(1000) != null);
		host.find("AlarmOut4", false);
		List<UICheckBox> boxes = views(info.getWindow().getDecorView(), UICheckBox.class);
		// Exactly four check boxes in the whole window, so indexes 1 and 3 are the second and
		// fourth outputs.
		assertEquals(4, boxes.size());
		host.tap(boxes.get(1));
		host.tap(boxes.get(3));
		host.tap(info.findViewById(1000));		// manual alarm
		// Output n sets bit n-1, so the second and fourth outputs give bits 1 and 3: 0b1010, which
		// is 10.
		until(() -> alarmOut.getAsLong() == 0b1010);
		host.tap(info.findViewById(1001));		// clear alarm
		until(() -> alarmOut.getAsLong() == 0);
	}

	@Test
	public void updateIsDownloadedWithPauseAndResumeAndHandedToTheInstaller() throws Exception {
		Activity info = open();
		host.step("tap " + info.getString(R.string.QR_code));
		until(() -> qrCode() != null);
		assertEquals("http://127.0.0.1:" + update.GetPort() + "/Download.aspx?AppID=AND_M_PH_Insight", decode(qrCode()));
		host.step("tap " + info.getString(R.string.ok));

		Downloader downloader = Downloader.getDownloader();
		host.tap(host.find(info.getString(R.string.version), false));
		// Some bytes have arrived; at 40000 bytes a second, the 120000-byte file is far from done
		// when pause is tapped.
		until(() -> downloader.GetDownloadFile() > 0);
		host.tap(host.find(info.getString(R.string.pause), false));
		until(() -> !downloader.isdownloading());
		long paused = new File(GlobalUnit.STORAGEPATH + "/Insight/" + info.getString(R.string.app_name) + ".apk").length();
		// Strictly between 0 and the full length: the file on disk is only the part fetched before
		// the pause.
		assertTrue(paused > 0 && paused < updateFile.length);
		host.find(info.getString(R.string.Paused), false);
		host.find(DiskOperation.convert(updateFile.length), false);

		host.step("tap " + info.getString(R.string.Start));
		// host.outside holds the intents the app sent out of itself; the first one, after the
		// resumed download ends, must be the installer's.
		until(() -> !host.outside.isEmpty());
		Intent install = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The whole file must match, so the part fetched after resuming was joined to the paused
		// part without gaps or repeats.
		assertArrayEquals(updateFile, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void updateWithTheServerGoneReportsANetworkError() throws Exception {
		Activity info = open();
		update.Stop();
		host.step("tap " + info.getString(R.string.version));
		until(() -> {
			try {
				// find throws while the text is not yet shown; the catch turns that into false so
				// until keeps waiting.
				return host.find(info.getString(R.string.Network_error), false) != null;
			} catch (Exception notYet) {
				return false;
			}
		});
		host.find(info.getString(R.string.Start), false);
		assertTrue(host.outside.isEmpty());
	}

	Activity open() throws Exception {
		return open(device);
	}

	/** Logged in to the device, the information screen from the main menu, once the main menu's update check has found 9.9. */
	Activity open(Device d) throws Exception {
		host.step("type 1 " + d.getAddress());
		host.step("type 2 admin");
		host.step("type 3 123456");
		host.step("tap Log in");
		until(() -> host.top() instanceof Main);
		// Waiting on the version name lets the main menu's update check finish before the
		// information screen opens.
		until(() -> "9.9".equals(GlobalUnit.m_strNewVersionName));
		host.step("tap Information");
		return host.top();
	}

	/** Name -> content of every row the screen lists now, trimmed as the rows show them. */
	Map<String, String> rows() {
		// A LinkedHashMap keeps the screen's order; a name shown twice keeps the later row's
		// content.
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (ListView list : views(host.top().getWindow().getDecorView(), ListView.class)) {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				InformationView.InformationItem item = (InformationView.InformationItem) list.getAdapter().getItem(i);
				rows.put(item.name.trim(), item.content.trim());
			}
		}
		return rows;
	}

	/** The picture of the QR code dialog (the only large one). */
	Bitmap qrCode() {
		try {
			// Every window is searched, dialogs included; pictures 100 pixels wide or less are
			// icons, not the code.
			for (View root : host.windows())
				for (ImageView image : views(root, ImageView.class))
					if (image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 100)
						return ((BitmapDrawable) image.getDrawable()).getBitmap();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return null;
	}

	static String decode(Bitmap b) throws Exception {
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// TRY_HARDER makes the reader spend more effort on the scaled picture; a picture with no
		// readable code throws NotFoundException.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))),
				java.util.Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
	}

	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Pre-order and depth-first: the root comes before its children, and hidden views are
		// included.
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** Runs the app until the condition holds (20 s at most). */
	void until(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// The condition is checked before each step, so one that already holds costs no time.
			assertTrue("timed out", System.currentTimeMillis() < end);
			host.settle(0.05);
		}
	}
}
