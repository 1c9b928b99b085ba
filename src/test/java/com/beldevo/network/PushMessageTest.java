package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.beldevo.network.host.AppLauncher;
import com.beldevo.network.host.GLSurfaceViewShadow;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.function.BooleanSupplier;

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
 * The push jobs from the start command's host, logged in to the DVR3 stand-in (MAC
 * 00-18-AE-00-00-06), with the update and PNTS stand-ins and a broker (Debian's mosquitto) of
 * their own: the phone's registration with PNTS, alarms published on the broker in the message
 * overlay, and an alarm's notification opening its channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { GLSurfaceViewShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {
	static final String MAC = "00-18-AE-00-00-06";
	/** How a row and the notification begin: the alarm's date and time. */
	static final String DATE_TIME = "\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2} ";
	standin.Device device;
	PntsServer pnts;
	UpdateServer update;
	// Destroyed and waited for in tearDown, so it has exited before the next test starts its own
	// broker.
	Process broker;
	File conf;
	AppLauncher.Host host;

	@Before
	public void setUp() throws Exception {
		// Started first because the login steps type its address.
		device = StandIns.dvr3(6, "admin", "123456", 0, 0, 4).start();
		// the push port stays below 32768 (the app holds it in a short)
		for (int port = 20000 + new Random().nextInt(10000); pnts == null; port++) {
			try {
				// A taken port leaves pnts null, so the loop condition tries again.
				pnts = new PntsServer(port);
			} catch (java.net.BindException taken) {
			}
		}
		// No property names PNTS; its address and port reach the app only by way of this update
		// server.
		update = new UpdateServer(0, "1.0", new byte[0], "127.0.0.1", pnts.GetPort());
		System.setProperty("beltalia.update.host", "127.0.0.1:" + update.GetPort());
		// Binding port 0 yields a free loopback port, closed at once so the broker can listen on
		// it.
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int brokerPort = free.getLocalPort();
		free.close();
		// the app's session outlives its connections (it connects and disconnects by turns): the
		// broker keeps its alarms in between
		conf = File.createTempFile("mosquitto", ".conf");
		// Loopback only and no credentials; queue_qos0_messages keeps QoS 0 alarms queued for the
		// app's session while it is disconnected.
		Files.write(conf.toPath(), ("listener " + brokerPort + " 127.0.0.1\nallow_anonymous true\nqueue_qos0_messages true\n").getBytes());
		// Output is merged and discarded, so no unread pipe can fill and stall the broker.
		broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Retries a TCP connect every 50 ms and fails after 100 refusals, about 5 seconds.
		for (int i = 0;; i++) {
			try {
				new Socket("127.0.0.1", brokerPort).close();
				break;
			} catch (java.io.IOException e) {
				assertTrue(i < 100);
				Thread.sleep(50);
			}
		}
		// Set only once the broker answers and before the app is launched below.
		System.setProperty("beltalia.mqtt.port", String.valueOf(brokerPort));

		// Each test gets its own temporary directory for the host.
		host = new AppLauncher.Host(Files.createTempDirectory("push").toFile());
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		host.settle(1);
		host.step("type 1 " + device.getAddress());
		host.step("type 2 admin");
		host.step("type 3 123456");
		host.step("tap Log in");
		// Every test starts from here, with Main on top.
		waitFor(() -> host.top() instanceof Main);
	}

	@After
	public void tearDown() throws Exception {
		broker.destroy();
		broker.waitFor();
		conf.delete();
		pnts.Stop();
		update.Stop();
		device.stop();
	}

	// Settles the host 0.2 between checks and fails after 200 unmet checks.
	void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue(i < 200);
			host.settle(0.2);
		}
	}

	// The number on the floating push button, as text.
	String count() throws Exception {
		return ((TextView) host.find("push_float", true)).getText().toString();
	}

	// Reads the top activity's private m_VideoWindow by reflection; the first window's player
	// index is the channel number playing, e.g. 3 after the channel 3 alarm.
	int liveChannel() {
		VideoView[] windows = ReflectionHelpers.getField(host.top(), "m_VideoWindow");
		return windows[0].getPlayerIndex();
	}

	@Test
	public void loginRegistersTheTokenAndThePushDeviceWithPnts() throws Exception {
		// Registration arrives after login on its own time, so wait for the first one.
		waitFor(() -> !pnts.GetRegistrations().isEmpty());
		PntsServer.Registration registration = pnts.GetRegistrations().get(0);
		assertEquals("3f2a9c41d0b7e685", registration.m_strToken);	// the phone's ANDROID_ID (the host's)
		// One provider id: the MAC with its dashes removed.
		assertEquals(Arrays.asList("0018AE000006"), registration.m_iProviderIds);
	}

	@Test
	public void alarmsFillTheOverlayAndOneOpensItsChannelLive() throws Exception {
		host.step("publish 11-22-33-44-55-66 1 Unknown");	// of no device here: dropped
		// Two alarms on channels 1 and 2, so the count reads 2; the unknown MAC adds nothing.
		host.step("publish " + MAC + " 1 Motion");
		host.step("publish " + MAC + " 2 Motion");
		waitFor(() -> {
			try {
				// count() can throw while the button is not there yet, which counts as not yet.
				return count().equals("2");
			} catch (Exception e) {
				return false;
			}
		});
		host.step("tapimg push_float");
		host.find("CH:1", false);
		// The row is found by today's date prefix and must then be exactly a date, a time and the
		// alarm name.
		String row = ((TextView) host.find(new SimpleDateFormat("yyyy/MM/dd ").format(new Date()), false)).getText().toString();
		assertTrue(row, row.matches(DATE_TIME + "Motion"));
		// Sliding the CH:2 row away leaves one alarm, so the count drops to 1.
		host.step("slide CH:2");
		host.settle(1);
		assertEquals("1", count());
		// Playing the remaining alarm, on channel 1, opens the live view on it.
		host.step("tapimg pushlist_play");
		waitFor(() -> host.top() instanceof LiveViewNew);
		assertEquals(1, liveChannel());
	}

	@Test
	public void theAlarmsNotificationLogsInAndOpensItsChannel() throws Exception {
		// With the app closed, the alarm has to show as a system notification.
		host.step("close");
		host.step("publish " + MAC + " 3 Motion");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).size() == 1);
		// Trimmed, since the pattern allows no surrounding whitespace.
		String text = shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString().trim();
		assertTrue(text, text.matches(DATE_TIME + "Motion"));
		// Tapping the notification logs in again and opens channel 3 live.
		host.step("notification");
		waitFor(() -> host.top() instanceof LiveViewNew);
		assertEquals(3, liveChannel());
	}
}
