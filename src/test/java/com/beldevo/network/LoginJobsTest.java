/*
 * Drives the login screen, the main menu and the device list through AppLauncher.Host as a user
 * would: typing into fields by position, tapping by text or drawable, and holding a QR code up to
 * the camera shadow. Each test resets the static traversal and QR state and starts the app on the
 * login screen. Results are read from on-screen texts, from GlobalUnit's static items and from the
 * files the app writes under GlobalUnit.PATH.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldevo.network.camera.CameraPicture;
import com.beldevo.network.host.AppLauncher;

import java.io.File;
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

import standin.Device;

/**
 * The jobs of the login screen, the main menu and the device list, through the host of the start
 * command (AppLauncher.Host) against a DVR3 stand-in, with the camera stand-in for the QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPicture.class)
public class LoginJobsTest {
	private AppLauncher.Host host;
	private Device dvr;

	@Before
	public void startTheApp() throws Exception {
		// Both are static and last for the whole process, so each test resets them before the app
		// starts.
		GlobalUnit.m_bTraversalVizable = false;
		GlobalUnit.m_strDimensionalCode = "";
		dvr = StandIns.dvr3(6, "admin", "123456", 0, 0, 4).start();
		host = new AppLauncher.Host(null);
		start();
	}

	@After
	public void stop() {
		// as the log-off does
		GlobalUnit.m_GlobalItem.closeLogin();
		GlobalUnit.m_GlobalItem.CloseConnection();
		// Clears the picture held up to the camera, so no QR code waits for the next test's
		// scanner.
		CameraPicture.Place(null);
		dvr.stop();
	}

	void start() throws Exception {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		await(() -> host.top() instanceof SuperCamLogin);
	}

	void await(Callable<Boolean> condition) throws Exception {
		// At most 200 steps of 0.1 s of app time; the final assertTrue checks the condition once
		// more.
		for (int i = 0; i < 200 && !condition.call(); i++)
			host.settle(0.1);
		assertTrue(condition.call());
	}

	void steps(String... steps) throws Exception {
		for (String step : steps)
			host.step(step);
	}

	/** The texts of the views of the given type, on the top activity or (all) in every window. */
	List<String> texts(Class<? extends TextView> type) throws Exception {
		List<View> views = new ArrayList<View>();
		// Input fields are read from the top activity only, other texts from every window, so
		// dialog messages count.
		for (View root : type == EditText.class ? List.of(host.top().getWindow().getDecorView()) : host.windows())
			collect(root, v -> type.isInstance(v), views);
		List<String> texts = new ArrayList<String>();
		for (View view : views)
			texts.add(((TextView) view).getText().toString());
		return texts;
	}

	static void collect(View view, java.util.function.Predicate<View> which, List<View> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (which.test(view))
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), which, out);
	}

	/** Taps the index-th view (in the list's order) that shows the drawable. */
	void tapDrawable(String drawable, int index) throws Exception {
		List<View> views = new ArrayList<View>();
		// The index counts matching views in tree order, the order in which the list rows appear.
		collect(host.top().getWindow().getDecorView(), v -> drawable.equals(host.drawableName(v)), views);
		host.tap(views.get(index));
		// Half a second for the dialog the tap opens.
		host.settle(0.5);
	}

	String file(String strPath) throws Exception {
		File file = new File(strPath);
		// A missing file reads as empty, so contains checks fail instead of throwing.
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
	}

	@Test
	public void theLastLoginIsFilledInAgainAndLogOffReturnsToIt() throws Exception {
		steps("type 1 " + dvr.getAddress(), "type 2 admin", "type 3 123456", "tap Log in");
		await(() -> host.top() instanceof Main);
		steps("tap Log off");
		await(() -> host.top() instanceof SuperCamLogin);
		// Address, user and password are filled in again, in field order.
		assertEquals(dvr.getAddress() + ",admin,123456", String.join(",", texts(EditText.class)));
		assertTrue(file(GlobalUnit.PATH + GlobalUnit.LOGNAME).contains("admin log off!"));
		assertEquals(null, GlobalUnit.m_GlobalItem.GetLoginItem(dvr.getAddress()));
	}

	void add(String name, String address) throws Exception {
		// The fields are name, address, user and password, then Save.
		steps("tap Add", "type 1 " + name, "type 2 " + address, "type 3 admin", "type 4 1", "tap Save");
	}

	@Test
	public void theDeviceListAddsEditsDeletesBacksUpAndRestores() throws Exception {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), ServerListViewNew.class));
		add("Cam A", "127.0.0.1:8101");
		add("Cam B", "127.0.0.1:8102");
		add("Cam A", "127.0.0.1:8103");
		// The third add reuses Cam A's name and is refused.
		assertTrue(texts(TextView.class).contains("A device with this name already exists."));
		steps("tap OK", "type 1 Cam C", "type 2 127.0.0.1:8101", "tap Save");
		// Cam A's address under a new name is refused as already logged in.
		assertTrue(texts(TextView.class).contains("This device is already logged in."));
		steps("tap OK", "tap Cancel");
		// rows: Server Default, Cam A, Cam B
		tapDrawable("serverlist_btn_edit", 2);
		steps("type 1 Cam B2", "type 2 127.0.0.1:8104", "tap Save");
		// an edit to another device's address is refused and renames nothing
		tapDrawable("serverlist_btn_edit", 2);
		steps("type 1 Cam X", "type 2 127.0.0.1:8101", "tap Save", "tap OK", "tap Cancel");
		// Index 1 deletes Cam A, as the fav.txt check below shows.
		tapDrawable("favdelete", 1);
		steps("tap OK");
		String fav = file(GlobalUnit.PATH + "/fav.txt");
		// fav.txt keeps one device per entry, with fields joined by #@#: name, address, user,
		// password.
		assertTrue(fav.contains("Cam B2#@#127.0.0.1:8104#@#admin#@#1#@#") && !fav.contains("Cam A") && !fav.contains("8102") && !fav.contains("Cam X"));

		steps("tap Back up", "tap OK");
		assertTrue(texts(TextView.class).contains("Backup succeeded."));
		steps("tap OK");
		// With Cam A gone, index 1 is Cam B2, removed here so the restore has something to bring
		// back.
		tapDrawable("favdelete", 1);
		steps("tap OK", "tap Restore");
		// The backup held one device, Cam B2.
		assertTrue(texts(TextView.class).contains("Imported 1 device(s)"));
		// a new start reads the list back
		start();
		List<String> names = new ArrayList<String>();
		for (DeviceItem item : GlobalUnit.m_GlobalItem.getDeviceList())
			names.add(item.m_strServerName);
		// The default entry and the restored Cam B2 are all that is left.
		assertEquals("[Server Default, Cam B2]", names.toString());
	}

	@Test
	public void aQrCodeFillsTheLoginAndItsDeviceIsReachedAtItsLocalAddress() throws Exception {
		// the code is held up after the scanner opened (it waits for it)
		steps("tapimg code", "qr <sn>N0000000000T</sn><user>admin</user><ip>127.0.0.1</ip><port>" + dvr.getHttpPort() + "</port><ver>3</ver>");
		// The code's sn becomes the first field and its user the second.
		await(() -> host.top() instanceof SuperCamLogin && texts(EditText.class).get(0).equals("N0000000000T"));
		assertEquals("admin", texts(EditText.class).get(1));
		// no relay runs: the device is logged in to on its LAN address
		steps("type 3 123456", "tap Log in");
		await(() -> host.top() instanceof Main);
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem("N0000000000T");
		// The local address is the code's ip and port.
		assertEquals("127.0.0.1:" + dvr.getHttpPort(), item.m_strLocalAddress);
		assertTrue(item.m_bLoginState);
	}

	@Test
	public void theHiddenTraversalSettingIsSavedAndReadAtTheNextStart() throws Exception {
		// With the traversal name and password, Log in leads to the Traversal setting.
		steps("type 1 N0000000000T", "type 2 " + GlobalUnit.m_strTraversalName, "type 3 " + GlobalUnit.m_strTraversalPassword,
				"tap Log in", "tap Traversal", "type 1 127.0.0.1:99999", "tap Save");
		// 99999 is above 65535, the largest TCP port.
		assertTrue(texts(TextView.class).contains("The port is not valid."));
		steps("tap OK", "type 1 127.0.0.1:8989", "tap Save");
		// The file is in java.util.Properties format, which escapes the colon as \:.
		assertTrue(file(GlobalUnit.PATH + "/traversal.txt").contains("address=127.0.0.1\\:8989"));
		// Cleared so that the value after the restart can only come from traversal.txt.
		GlobalUnit.m_strTraversalAddress = "";
		start();
		assertEquals("127.0.0.1:8989", GlobalUnit.m_strTraversalAddress);
	}
}
