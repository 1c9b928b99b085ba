/*
 * Runs MainActivity in an AppLauncher.Host under Robolectric and drives its screens through text
 * steps such as "type" and "tap". The first test checks that the first start stores a screen width
 * and screen.txt, and that a later launch starts SuperCamLogin at once. The second logs in to a
 * local StandIns.dvr3 device: a wrong password brings the refusal message, and the right one
 * reaches Main. waitFor polls a condition between settle steps until the app catches up.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.beldevo.network.host.AppLauncher;
import com.beldevo.network.host.GLSurfaceViewShadow;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;

/** The start chain and a login from the login screen, as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { GLSurfaceViewShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();
	private final Application m_App = RuntimeEnvironment.getApplication();
	private Device m_Device;

	@After
	public void stopDevice() {
		if (m_Device != null)
			m_Device.stop();
	}

	// settle(1) lets the start chain reach its first screen before host.top() is read.
	private AppLauncher.Host start() throws Exception {
		AppLauncher.Host host = new AppLauncher.Host(null);
		host.launch(new Intent(m_App, MainActivity.class));
		host.settle(1);
		return host;
	}

	@Test
	public void firstRunMeasuresTheScreenLaterRunsGoStraightToLogin() throws Exception {
		AppLauncher.Host host = start();
		assertEquals(SuperCamLogin.class, host.top().getClass());
		assertTrue(m_App.getSharedPreferences("Insight", Context.MODE_PRIVATE).getInt("screenwidth", 0) > 0);
		assertTrue(new File(m_App.getFilesDir(), "screen.txt").exists());

		host.launch(new Intent(m_App, MainActivity.class));
		// no measuring on a later run: the login screen is started at once
		assertEquals(SuperCamLogin.class.getName(), shadowOf(m_App).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginReachesMainAndAWrongPasswordIsRefused() throws Exception {
		m_Device = StandIns.dvr3(6, "admin", "123456", 0, 0, 4).start();
		AppLauncher.Host host = start();
		host.step("type 1 " + m_Device.getAddress());
		host.step("type 2 admin");
		host.step("type 3 wrong");
		host.step("tap Log in");
		// The refusal shows as on-screen text, and the login screen must still be on top.
		waitFor(host, () -> host.find("Wrong user name or password.", false) != null);
		assertEquals(SuperCamLogin.class, host.top().getClass());

		host.step("tap OK");
		host.step("type 3 123456");
		host.step("tap Log in");
		waitFor(host, () -> host.top() instanceof Main);
		// Once Main is reached, no further activity start is left pending.
		assertNull(shadowOf(m_App).peekNextStartedActivity());
	}

	// A Condition may throw any checked exception, so callers can pass host calls without wrapping
	// them.
	interface Condition {
		boolean holds() throws Exception;
	}

	// Checks up to 40 times with settle(0.5) between checks, 20 s in all. An
	// IllegalArgumentException from the condition counts as not yet, and any other exception ends
	// the wait.
	static void waitFor(AppLauncher.Host host, Condition condition) throws Exception {
		for (int i = 0; i < 40; i++) {
			try {
				if (condition.holds())
					return;
			} catch (IllegalArgumentException notYet) {
				// nothing on screen shows it yet
			}
			host.settle(0.5);
		}
		throw new AssertionError("not reached in 20 s");
	}
}
