/*
 * Checks the settings screen against a StandInDVR3 device that each test starts with user admin
 * and password 4321, in a fresh settings folder. A test logs in through Login with a proxy that
 * queues the onInformation codes, makes the logged-in device current, builds ConfigureViewNew
 * under Robolectric and opens one page by clicking its list row. The helpers walk the view tree
 * for pages, fields and labels, run the main looper, and poll until the page's progress view is
 * gone. Most tests change a field, save, reopen the page and read the value again; tearDown
 * releases the login and stops the device.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldevo.configure.BaseConfigure;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.UICheckBox;
import com.beltalia.network.R;

/**
 * The settings screen against the DVR3 stand-in: each page as the list opens it shows what the
 * device holds, a change saved on it comes back when the page is opened again, and the checks of
 * a page refuse a wrong value with their message; the e-mail test reaches the SMTP server typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureViewNewTest {
	StandInDVR3 device;
	Login login;
	ConfigureViewNew screen;

	@Before
	public void setUp() throws Exception {
		// A new temporary folder per test, so settings files written by one test are never read by
		// another.
		GlobalUnit.PATH = Files.createTempDirectory("settings").toString();
		GlobalUnit.m_iScreenWidth = 480;
		GlobalUnit.m_iScreenHeight = 800;
		device = (StandInDVR3) StandIns.dvr3(6, "admin", "4321", 0, 0, 2);
		device.start();
	}

	@After
	public void tearDown() {
		// login stays null when a test failed before logging in.
		if (login != null)
			login.ReleaseAllResource();
		device.stop();
	}

	/** Logs in as the login screen does; the first onInformation code: 0 logged in, 1 refused. */
	int login(String password) throws InterruptedException {
		final BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		// The proxy answers every ServerInterface call with null and does nothing, except that
		// onInformation's second argument is queued as the login result.
		ServerInterface callbacks = (ServerInterface) Proxy.newProxyInstance(ServerInterface.class.getClassLoader(),
				new Class<?>[] { ServerInterface.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("onInformation"))
							codes.add((Integer) args[1]);
						return null;
					}
				});
		// A test may log in more than once; the earlier Login is released before the next one is
		// built.
		if (login != null)
			login.ReleaseAllResource();
		login = new Login(null, callbacks, "dvr3", device.getAddress(), "", "admin", password, true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
		// Waits up to 15 seconds for the first code; none at all fails the test here.
		Integer code = codes.poll(15, TimeUnit.SECONDS);
		assertNotNull(code);
		return code;
	}

	void openScreen() throws InterruptedException {
		assertEquals(0, login("4321"));
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(device.getAddress());
		// The device item created by the login is made current before the activity is built.
		GlobalUnit.m_GlobalItem.setCurrentDevice(item);
		screen = Robolectric.buildActivity(ConfigureViewNew.class).setup().get();
		idle();
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so UI work posted by the screen happens on the
		// test thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 20 ms for up to 15 seconds, running the main looper between checks so results
	 * posted from the network reach the views.
	 */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Collects root and every descendant of the type, depth first, but does not look inside a
	 * UICheckBox, so a check box's own label is never returned as a field or text.
	 */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup && !(root instanceof UICheckBox)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	BaseConfigure page() {
		// The first BaseConfigure in the window is the page shown; null while only the list is up.
		List<BaseConfigure> pages = views(screen.getWindow().getDecorView(), BaseConfigure.class);
		return pages.isEmpty() ? null : pages.get(0);
	}

	/** Taps the list row of the page, as the user does, and waits for its items. */
	BaseConfigure open(int item) {
		screen.findViewById(item).performClick();
		// page() is asked again on each check, since the page found can change while it loads.
		waitUntil(() -> page() != null && !page().IsProgressShowing());
		return page();
	}

	void reopen(int item) {
		// ReturnResponse leaves the page, then the row is opened again so the page is built anew
		// and the saved value must come from the device.
		page().ReturnResponse();
		idle();
		open(item);
	}

	void click(String text) {
		for (TextView v : views(page(), TextView.class)) {
			// Only visible labels count; the label is often inside a clickable row or button, so
			// the walk climbs parents until one has a click listener.
			if (v.getText().toString().equals(text) && v.getVisibility() == View.VISIBLE) {
				View target = v;
				while (!target.hasOnClickListeners())
					target = (View) target.getParent();
				target.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	void save() {
		click(screen.getString(R.string.Configure_Base_Save));
		// Saving is done when the page's progress view is gone.
		waitUntil(() -> !page().IsProgressShowing());
	}

	String alert() {
		// The latest dialog shown, or null when none has been; tests read it right after the click
		// that should raise it.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	List<String> texts(Class<? extends TextView> type) {
		List<String> t = new ArrayList<String>();
		for (TextView v : views(page(), type))
			t.add(v.getText().toString());
		return t;
	}

	@Test
	public void deviceNameEmptyIsRefusedAndAChangedOneComesBack() throws Exception {
		openScreen();
		open(1);
		// The page's first field is the device name, as the device reports it.
		EditText name = views(page(), EditText.class).get(0);
		assertEquals("DVR3", name.getText().toString());
		name.setText("");
		// A plain click with no wait: an empty name is refused with an alert on the page itself.
		click(screen.getString(R.string.Configure_Base_Save));
		assertEquals(screen.getString(R.string.Configure_Basic_Alert_DeviceNameNil), alert());
		name.setText("Hall");
		save();
		reopen(1);
		assertEquals("Hall", views(page(), EditText.class).get(0).getText().toString());
	}

	@Test
	public void scheduleHourTappedOffIsSavedAndComesBack() throws Exception {
		openScreen();
		open(4);
		// the device records channel 1 all week: hour cells are tagged day * 24 + hour
		View sundayMidnight = page().findViewWithTag(0);
		// Tag 0 is day 0, hour 0 by day * 24 + hour.
		assertNotNull(sundayMidnight);
		// A non-zero background colour marks an hour that records.
		assertTrue(((android.graphics.drawable.ColorDrawable) sundayMidnight.getBackground()).getColor() != 0);
		sundayMidnight.performClick();
		save();
		reopen(4);
		// Only the tapped hour turned off: tag 1, day 0 hour 1 (0 * 24 + 1), keeps its colour.
		assertEquals(0, ((android.graphics.drawable.ColorDrawable) page().findViewWithTag(0).getBackground()).getColor());
		assertTrue(((android.graphics.drawable.ColorDrawable) page().findViewWithTag(1).getBackground()).getColor() != 0);
	}

	@Test
	public void sensorNameEmptyIsRefusedAndAChangedOneComesBack() throws Exception {
		openScreen();
		open(5);
		List<EditText> names = views(page(), EditText.class);
		// The sensor names come in order, one field each.
		assertEquals("Sensor1", names.get(0).getText().toString());
		assertEquals("Sensor2", names.get(1).getText().toString());
		names.get(0).setText("");
		// The empty first name must be refused with its alert before anything is saved.
		click(screen.getString(R.string.Configure_Base_Save));
		assertEquals(screen.getString(R.string.Configure_Alarm_Sensor_NameNil), alert());
		names.get(0).setText("Door");
		save();
		reopen(5);
		assertEquals("Door", views(page(), EditText.class).get(0).getText().toString());
	}

	@Test
	public void ptzPresetSavedReachesTheLiveViewAndACruisePreviewRuns() throws Exception {
		openScreen();
		open(7);
		List<EditText> address = views(page(), EditText.class);
		assertEquals("1", address.get(0).getText().toString());
		assertEquals("2", address.get(1).getText().toString());
		// the advanced tab: channel 1's presets, then its cruise
		click(screen.getString(R.string.Configure_PTZ_Advanced));
		// The advanced tab loads after the click, so the wait is for its fields as well as for the
		// progress view.
		waitUntil(() -> !page().IsProgressShowing() && views(page(), EditText.class).size() > 0);
		List<EditText> edits = views(page(), EditText.class);
		assertEquals("Preset1", edits.get(0).getText().toString());
		// Field 2 is the cruise name, following the presets' fields.
		assertEquals("Cruise1", edits.get(2).getText().toString());
		edits.get(0).setText("Gate");
		save();
		// what the live view knows of the presets is read again after the save
		ServerBase server = GlobalUnit.m_GlobalItem.getCurrentDevice().m_ServerClient;
		// The save makes the current device's server read the presets again; done when the request
		// is no longer pending and two presets are known for channel 0.
		waitUntil(() -> !server.getNeedRequestPtz() && server.getPresetCount(0) == 2);
		assertEquals("Gate", server.m_PtzPointArray.get(0).m_strPresetName);
		idle();
		// the cruise shown runs on the camera: channel 0, cruise 1 of 2 points
		click(screen.getString(R.string.Configure_PTZ_Advanced_Cruise_Preview));
		waitUntil(() -> texts(Button.class).contains(screen.getString(R.string.Configure_PTZ_Advanced_Cruise_Preview_Return)));
		// The device thread fills previews; locked while read, and le_byteArray2int reads
		// little-endian ints at bytes 0 and 8.
		synchronized (device.previews) {
			assertEquals(0, ServerTool.le_byteArray2int(device.previews.get(0), 0));
			assertEquals(2, ServerTool.le_byteArray2int(device.previews.get(0), 8));
		}
	}

	@Test
	public void emailTestTalksToTheSmtpServerOfTheSettings() throws Exception {
		// an SMTP server that greets and takes every command, keeping them
		ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The server thread adds lines while the test reads them, hence the synchronized list.
		List<String> got = java.util.Collections.synchronizedList(new ArrayList<String>());
		new Thread(() -> {
			try (Socket s = smtp.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				s.getOutputStream().write("220 smtp\r\n".getBytes());
				// Every line read gets "250 ok", so any command the client sends is taken; the
				// loop ends when the client closes.
				for (String line; (line = in.readLine()) != null; s.getOutputStream().write("250 ok\r\n".getBytes()))
					got.add(line);
			} catch (IOException e) {
			}
		}).start();
		openScreen();
		open(6);
		click(screen.getString(R.string.Configure_Network_UI_Email));
		waitUntil(() -> views(page(), EditText.class).size() > 0);
		List<EditText> fields = views(page(), EditText.class);
		// Fields 0, 1, 2 and 4 are filled; field 3 is left as the page shows it.
		fields.get(0).setText("127.0.0.1");
		fields.get(1).setText("" + smtp.getLocalPort());
		fields.get(2).setText("dvr3@localhost");
		fields.get(4).setText("admin@localhost");
		click(screen.getString(R.string.Configure_Network_Email_Test));
		waitUntil(() -> texts(TextView.class).contains(screen.getString(R.string.IPCConfigure_Email_Account_Test_Succeed)));
		// The sender and recipient typed must appear as MAIL FROM and RCPT TO lines.
		assertTrue(got.contains("MAIL FROM:<dvr3@localhost>") && got.contains("RCPT TO:<admin@localhost>"));
		// nothing listens there any more
		smtp.close();
		// With the listener closed the connection cannot be made, so the page must show the
		// failure text.
		click(screen.getString(R.string.Configure_Network_Email_Test));
		waitUntil(() -> texts(TextView.class).contains(screen.getString(R.string.IPCConfigure_Email_Account_Test_Fail)));
	}

	@Test
	public void ownPasswordChangedIsCheckedAndTheDeviceTakesItAtLogin() throws Exception {
		openScreen();
		open(8);
		assertTrue(texts(TextView.class).contains("admin"));
		click(screen.getString(R.string.Configure_Account_UI_ChangePassword));
		List<EditText> fields = views(page(), EditText.class);
		// The new password is typed twice the same; only the old one is wrong, so that alert is
		// the expected one.
		fields.get(0).setText("wrong");
		fields.get(1).setText("9999");
		fields.get(2).setText("9999");
		click(screen.getString(R.string.Configure_OK));
		assertEquals(screen.getString(R.string.Configure_Account_Password_OldCheck), alert());
		fields.get(0).setText("4321");
		// With the right old password the change goes to the device.
		click(screen.getString(R.string.Configure_OK));
		waitUntil(() -> !page().IsProgressShowing());
		// Each login releases the previous one; the old password is now refused (1) and the new
		// one accepted (0).
		assertEquals(1, login("4321"));
		assertEquals(0, login("9999"));
	}

	@Test
	public void localSettingsSurviveARestart() throws Exception {
		// The storage path is the temporary folder, and the StatFs shadow gets counts registered
		// for it.
		GlobalUnit.STORAGEPATH = GlobalUnit.PATH;
		ShadowStatFs.registerStats(GlobalUnit.STORAGEPATH, 100000, 100000, 100000);
		openScreen();
		// The local-settings row is found by its label and clicked through its parent.
		for (TextView v : views(screen.getWindow().getDecorView(), TextView.class)) {
			if (v.getText().toString().equals(screen.getString(R.string.Configure_UI_Item_Local)))
				((View) v.getParent()).performClick();
		}
		idle();
		EditText reserved = views(page(), EditText.class).get(0);
		reserved.setText("7");
		click(screen.getString(R.string.Configure_Base_Save));
		// a new start of the app reads the file back
		GlobalUnit.m_iReserveredSize = 1;
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(7, GlobalUnit.m_iReserveredSize);
	}
}
