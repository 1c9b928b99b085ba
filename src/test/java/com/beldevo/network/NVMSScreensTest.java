/*
 * Drives the NVMS configuration and information screens under Robolectric against a StandInNVMS
 * device, with a temporary data folder. setUp logs in through Login, waits for the code it
 * reports, makes that device current and builds ConfigureViewNew. Each settings test opens a page,
 * edits fields and saves, then waits on the device's stored settings before reopening the page to
 * see the saved values. The find helpers repeatedly idle the main looper and search the view tree,
 * so work posted by the replies runs before a view is looked for.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevo.configure.BaseConfigure;
import com.beldevo.skin.DropView;
import com.beltalia.network.R;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The NVMS screens against the NVMS stand-in: the settings pages (NBasicConfigure,
 * NRecordConfigure) in the settings screen show the device's stored value, a save changes the
 * store and the page read again shows the new value; the device information's disk tab lists
 * the device's disks.
 */
@RunWith(RobolectricTestRunner.class)
public class NVMSScreensTest {
	StandInNVMS device;
	Login login;
	ConfigureViewNew activity;

	@Before
	public void setUp() throws Exception {
		// Points the app's storage at a fresh temporary folder, so each test starts without files
		// from another run.
		GlobalUnit.PATH = Files.createTempDirectory("nvms").toString();
		device = (StandInNVMS) StandIns.nvms("admin", "4321", 0, 0, "Front door", "Yard");
		device.start();
		final BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		// A dynamic proxy implements the screen callback: only onInformation is recorded, by
		// queuing its second argument, and every call returns null.
		ServerInterface screen = (ServerInterface) Proxy.newProxyInstance(ServerInterface.class.getClassLoader(),
				new Class<?>[] { ServerInterface.class }, (proxy, m, args) -> {
					if (m.getName().equals("onInformation"))
						codes.add((Integer) args[1]);
					return null;
				});
		login = new Login(null, screen, "nvms", device.getAddress(), "", "admin", "4321", true,
				LoginState.LOGIN_STATE_LOGIN_DEVICE, 3, 0, 0);
		// The login must report code 0 within 20 seconds; a null from poll on timeout also fails
		// here.
		assertEquals(Integer.valueOf(0), codes.poll(20, TimeUnit.SECONDS));
		// Set before the activity is built, which the test relies on for the screens to address
		// this device.
		GlobalUnit.m_GlobalItem.setCurrentDevice(GlobalUnit.m_GlobalItem.getDeviceItem(device.getAddress()));
		activity = Robolectric.buildActivity(ConfigureViewNew.class).setup().get();
	}

	@After
	public void tearDown() {
		GlobalUnit.m_GlobalItem.setLoginInterface(null);	// as the screens do when left: no disconnect message after the test
		login.ReleaseAllResource();
		device.stop();
	}

	@Test
	public void basicSettingsReadAndSaved() throws Exception {
		activity.ListItemClicked(100);
		EditText name = find(EditText.class, e -> e.getText().toString().equals("NVMS"));
		name.setText("Office");
		DropView resolution = find(DropView.class, d -> d.GetText().trim().equals("1920x1080"));	// the device's, not the list's first
		// Index 1 of the resolution list is expected to be stored on the device as 1280x1024.
		resolution.SetIntValue(1);
		find(BaseConfigure.class, p -> true).SaveResponse();
		// Polls the device's store rather than the screen, so the save is checked where it lands.
		waitUntil(() -> "Office".equals(device.setting("basic", "name")) && "1280x1024".equals(device.setting("basic", "resolution")));
		find(TextView.class, t -> t.getText().toString().equals(activity.getString(R.string.Configure_Save_Succeed)));
		// Reopening the page must now show the saved values.
		activity.ListItemClicked(100);
		find(EditText.class, e -> e.getText().toString().equals("Office"));
		find(DropView.class, d -> d.GetText().trim().equals("1280x1024"));
	}

	@Test
	public void recordModeReadAndSaved() throws Exception {
		activity.ListItemClicked(101);
		DropView mode = find(DropView.class, d -> d.getId() == 10000);	// the record mode
		assertEquals(0, mode.GetIntValue());		// auto
		mode.SetIntValue(1);
		find(BaseConfigure.class, p -> true).SaveResponse();
		// Index 1 of the mode list is expected to be stored as manually.
		waitUntil(() -> "manually".equals(device.setting("distribute", "mode")));
		find(TextView.class, t -> t.getText().toString().equals(activity.getString(R.string.Configure_Save_Succeed)));
		activity.ListItemClicked(101);
		assertEquals(1, find(DropView.class, d -> d.getId() == 10000).GetIntValue());
	}

	@Test
	public void diskTabListsEveryDisk() throws Exception {
		GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();	// as the start screen sets them
		GlobalUnit.m_strVersionName = "1.0";
		InformationView info = Robolectric.buildActivity(InformationView.class).setup().get();
		// The tab's label is found by its text; its parent view is what takes the click.
		View tab = (View) find(info, TextView.class, t -> t.getText().toString().equals(info.getString(R.string.Information_Disk_Info))).getParent();
		tab.performClick();
		for (Object[] disk : device.disks) {
			String name = info.getString(R.string.Information_Disk) + disk[1];
			// Each disk needs its own five-row list whose second row names that disk: the label
			// text followed by disk[1].
			find(info, ListView.class, l -> l.getAdapter() != null && l.getAdapter().getCount() == 5
					&& ((InformationView.InformationItem) l.getAdapter().getItem(1)).content.equals(name));
		}
	}

	/** The first view of the type that matches, once the main looper has run what the replies posted. */
	<T extends View> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
		return find(activity, type, test);
	}

	<T extends View> T find(android.app.Activity activity, Class<T> type, Predicate<T> test) throws InterruptedException {
		// Retries for up to 20 seconds, idling the main looper before each search so posted UI
		// work has run.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = find(activity.getWindow().getDecorView(), type, test);
			if (v != null)
				return v;
			Thread.sleep(50);
		}
		throw new AssertionError("no such " + type.getSimpleName());
	}

	/**
	 * Depth-first with the root first: returns the first match in child order, or null when
	 * nothing in the subtree matches.
	 */
	static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
		if (type.isInstance(v) && test.test(type.cast(v)))
			return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Fails once 20 seconds pass without the condition holding; the looper is idled on every
		// round so the save reply can be processed.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not saved");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
