package com.beldevo.network.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevo.network.MainActivity;
import com.beldevo.network.PushMessageView;
import com.beldevo.network.PushPublisher;
import com.beldevo.network.camera.CameraPicture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.beltalia.network.R;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric from its launcher activity, MainActivity, and does the host's
 * part: it follows each activity the app starts, finishes or starts for a result, starts the services
 * it asks for, and takes the user's part from an optional file of steps:
 *
 * <pre>
 * tap TEXT          tap the view whose text is TEXT (else the first whose text holds it)
 * tapimg NAME       tap the view that shows the drawable NAME
 * tapxy X Y         tap the top window at X,Y (pixels)
 * longpress TEXT    hold a finger on the view whose text is TEXT (as tap finds it) for a second
 * swipe X1 Y1 X2 Y2 drag a finger across the top window from X1,Y1 to X2,Y2 (pixels)
 * type N TEXT       put TEXT in the N-th edit field (from 1) of the top window
 * back              press Back
 * qr TEXT           hold a QR code of TEXT in front of the camera (the scanner reads it)
 * wait SECONDS      let background threads and the main looper run
 * shot NAME         save target/screens/NAME.png
 * drag X1 Y1 X2 Y2  move one finger from X1,Y1 to X2,Y2, hold it still, lift it (scrolls a strip)
 * doubletap X Y     tap twice quickly at X,Y
 * pinch X Y D1 D2   two fingers about X,Y, D1 apart, moved to D2 apart (D2 > D1: zoom in)
 * swipe2 X1 Y X2    two fingers side by side moved together from X1,Y to X2,Y
 * files             list the files the app keeps in its storage and copy them to target/screens/files
 * standin ...       a stand-in device in this process (see StandIns.step): start, stop, alarm
 * publish MAC CH TEXT  the push server sends an alarm (motion) of the device MAC on channel CH
 *                   through the MQTT broker (PushPublisher; beltalia.mqtt.host/port)
 * slide TEXT        drag a finger sideways across the view whose text is TEXT (in any window)
 * close             the user removes the app's task (Recents): its activities go, its services stay
 * notification      the user opens the latest notification
 * </pre>
 *
 * After each step it prints the screen's visible texts and controls and writes a PNG of the screen to
 * target/screens. The phone's storage (target/phone) is kept from one run to the next.
 * Not a test: surefire does not run it (see the README's start command).
 */
public class AppLauncher {

	public static void main(String[] args) {
		System.setProperty("app.steps", args.length > 0 ? args[0] : "");
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w360dp-h640dp", shadows = { GLSurfaceViewShadow.class, CameraPicture.class })
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			// the phone's storage (app files, preferences, sdcard) outlives a run, as on a phone;
			// -Dapp.fresh=true starts from an empty one
			Application app = RuntimeEnvironment.getApplication();
			File phone = new File("target/phone");
			File[][] places = { { new File(phone, "data"), app.getDataDir() },
					{ new File(phone, "sdcard"), android.os.Environment.getExternalStorageDirectory() } };
			if (Boolean.getBoolean("app.fresh"))
				delete(phone);
			for (File[] place : places)
				copy(place[0], place[1], false);
			Runnable save = () -> {
				for (File[] place : places) {
					delete(place[0]);
					copy(place[1], place[0], false);
				}
			};
			Host host = new Host(new File("target/screens"));
			// the app may end its process itself (System.exit)
			Thread quit = new Thread(() -> System.out.println("[the app has ended its process]"));
			Runtime.getRuntime().addShutdownHook(quit);
			host.launch(new Intent(app, MainActivity.class));
			host.settle(3);
			host.report("start");
			save.run();
			String steps = System.getProperty("app.steps", "");
			if (!steps.isEmpty()) {
				try (BufferedReader in = new BufferedReader(new FileReader(steps))) {
					String line;
					while ((line = in.readLine()) != null) {
						line = line.trim();
						if (line.isEmpty() || line.startsWith("#"))
							continue;
						host.step(line);
						save.run();
					}
				}
			}
			Runtime.getRuntime().removeShutdownHook(quit);
		}
	}

	/** Copies a file or folder; list prints each file copied. */
	static void copy(File from, File to, boolean list) {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File child : from.listFiles())
				copy(child, new File(to, child.getName()), list);
		} else if (from.isFile()) {
			if (list)
				System.out.println("  file " + from.getPath() + " (" + from.length() + " bytes) -> " + to.getPath());
			try {
				java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** One activity on the back stack, with the request that started it for a result, if any. */
	public static class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		int requestCode = -1;
		Entry resultTo;
	}

	/** The host: the activity stack, the main looper, the user's steps and what the screen shows. */
	public static class Host {
		final Application app = RuntimeEnvironment.getApplication();
		final List<Entry> stack = new ArrayList<>();
		final List<Service> services = new ArrayList<>();
		final Map<Drawable.ConstantState, String> drawableNames = new HashMap<>();
		final File screens;
		int shots;
		int toastsSeen;
		/** What the app handed to other apps (an installer, a browser), in order. */
		public final List<Intent> outside = new ArrayList<>();

		public Host(File screens) {
			this.screens = screens;
			if (screens != null)
				screens.mkdirs();
			// the phone is on Wi-Fi, the network its devices are reached by
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			// and has an sdcard, and room for recordings and snapshots: 4 GB free on its storage
			ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			for (File storage : new File[] { app.getFilesDir(), android.os.Environment.getExternalStorageDirectory() })
				ShadowStatFs.registerStats(storage, 2097152, 1048576, 1048576);
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
			// and plays the app's sounds (MediaPlayer.create of its raw resources): each a second long
			org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
			// and has a microphone: it hears a 440 Hz tone, 16-bit samples read as fast as they are heard
			org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
				long samples;

				@Override
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					int rate = record.getSampleRate();
					for (int i = 0; i < size; i++, samples++)
						data[offset + i] = (short) (3000 * Math.sin(2 * Math.PI * 440 * samples / rate));
					try {
						Thread.sleep(size * 1000L / rate);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					return size;
				}

				@Override
				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					short[] pcm = new short[size / 2];
					readInShortArray(pcm, 0, pcm.length, blocking);
					for (int i = 0; i < pcm.length; i++) {
						data[offset + 2 * i] = (byte) pcm[i];
						data[offset + 2 * i + 1] = (byte) (pcm[i] >> 8);
					}
					return pcm.length * 2;
				}
			});
			// and its ANDROID_ID, which Android hands out from Settings.System too (Robolectric's System table does not)
			Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d0b7e685");
			// the app's process is new: no push message overlay (a static) from an earlier one
			if (PushMessageView.GetPushMessageView() != null)
				PushMessageView.GetPushMessageView().SetPushMessageView(null);
			// and has a home screen, an activity of another package
			ResolveInfo home = new ResolveInfo();
			home.activityInfo = new ActivityInfo();
			home.activityInfo.packageName = "com.android.launcher";
			home.activityInfo.name = "com.android.launcher.Home";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		}

		public Activity top() {
			return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void launch(Intent intent) throws Exception {
			Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = stack.size() - 1; i >= 0; i--) {
					if (stack.get(i).activity.getClass() == type) {
						while (stack.size() > i + 1)
							destroy(stack.remove(stack.size() - 1));
						Entry found = stack.get(i);
						found.controller.newIntent(intent);
						found.controller.restart().resume();
						return;
					}
				}
			}
			// an activity that the manifest marks singleTop and that is on top takes the intent itself
			if (caller != null && caller.activity.getClass() == type
					&& app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
				System.out.println("-> new intent for " + type.getSimpleName());
				caller.controller.pause();
				caller.controller.newIntent(intent);
				caller.controller.resume().topActivityResumed(true);
				return;
			}
			Entry entry = new Entry();
			entry.intent = intent;
			if (caller != null) {
				ShadowActivity.IntentForResult forResult = shadowOf(caller.activity).peekNextStartedActivityForResult();
				if (forResult != null && forResult.intent == intent) {
					shadowOf(caller.activity).getNextStartedActivityForResult();
					entry.requestCode = forResult.requestCode;
					entry.resultTo = caller;
				}
				caller.controller.pause();
			}
			System.out.println("-> start " + type.getSimpleName());
			entry.controller = (ActivityController) Robolectric.buildActivity(type, intent);
			entry.activity = entry.controller.get();
			stack.add(entry);
			entry.controller.create().start().postCreate(null).resume().visible().topActivityResumed(true);
			if (caller != null && !caller.activity.isFinishing())
				caller.controller.stop();
		}

		void destroy(Entry entry) {
			System.out.println("<- finish " + entry.activity.getClass().getSimpleName());
			if (!entry.activity.isDestroyed()) {
				entry.controller.pause().stop().destroy();
			}
		}

		/** Starts what the app asked for and drops what it finished, as Android would. */
		public boolean follow() throws Exception {
			boolean changed = false;
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
					// with the file it hands on (an installer is given the downloaded package)
					System.out.println("-> outside intent " + next + (next.getData() == null ? "" : " " + next.getData()
							+ ("file".equals(next.getData().getScheme()) ? " (" + new File(next.getData().getPath()).length() + " bytes)" : "")));
					outside.add(next);
					continue;
				}
				launch(next);
				changed = true;
			}
			while ((next = shadowOf(app).getNextStartedService()) != null) {
				Class<?> type = Class.forName(next.getComponent().getClassName());
				Service running = null;
				for (Service service : services)
					running = service.getClass() == type ? service : running;
				if (running != null) {
					// a service runs once: a later start only hands it the intent
					running.onStartCommand(next, 0, services.size() + 1);
					continue;
				}
				System.out.println("-> service " + type.getSimpleName());
				@SuppressWarnings({ "unchecked", "rawtypes" })
				Service service = (Service) Robolectric.buildService((Class) type, next).create().startCommand(0, services.size() + 1).get();
				services.add(service);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry entry = stack.get(i);
				if (!entry.activity.isFinishing())
					continue;
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				destroy(entry);
				changed = true;
				if (entry.resultTo != null && stack.contains(entry.resultTo)) {
					ShadowActivity shadow = shadowOf(entry.activity);
					shadowOf(entry.resultTo.activity).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
				}
				if (wasTop && !stack.isEmpty()) {
					Entry back = stack.get(stack.size() - 1);
					back.controller.restart().resume().topActivityResumed(true);
				}
			}
			tasks();
			return changed;
		}

		String lastTask = "";

		/** The app's task (its first and its top activity) as ActivityManager.getRunningTasks tells it. */
		void tasks() {
			String now = stack.isEmpty() ? "" : stack.get(0).activity.getComponentName() + ">" + top().getComponentName();
			if (now.equals(lastTask))
				return;
			lastTask = now;
			List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
			if (!stack.isEmpty()) {
				ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
				info.baseActivity = stack.get(0).activity.getComponentName();
				info.topActivity = top().getComponentName();
				tasks.add(info);
			}
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
		}

		/** Runs the main looper in step with real time while background threads work. */
		public void settle(double seconds) throws Exception {
			long end = System.currentTimeMillis() + (long) (seconds * 1000);
			do {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				follow();
				Thread.sleep(20);
			} while (System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			follow();
		}

		public void step(String line) throws Exception {
			System.out.println();
			System.out.println("== " + line);
			String[] words = line.split("\\s+", 2);
			String arg = words.length > 1 ? words[1] : "";
			switch (words[0]) {
			case "tap":
				tap(find(arg, false));
				break;
			case "tapimg":
				tap(find(arg, true));
				break;
			case "tapxy": {
				String[] xy = arg.split("\\s+");
				touch(windows().get(windows().size() - 1), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				break;
			}
			case "longpress": {
				View view = find(arg, false);
				int[] at = new int[2];
				view.getLocationInWindow(at);
				long now = SystemClock.uptimeMillis();
				float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
				MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
				view.getRootView().dispatchTouchEvent(down);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
				MotionEvent up = MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0);
				view.getRootView().dispatchTouchEvent(up);
				down.recycle();
				up.recycle();
				break;
			}
			case "swipe": {
				String[] xy = arg.split("\\s+");
				swipe(windows().get(windows().size() - 1), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]),
						Float.parseFloat(xy[3]));
				break;
			}
			case "type": {
				String[] parts = arg.split("\\s+", 2);
				List<View> edits = new ArrayList<>();
				collect(windows().get(windows().size() - 1), edits, EditText.class);
				EditText edit = (EditText) edits.get(Integer.parseInt(parts[0]) - 1);
				edit.requestFocus();
				edit.setText(parts.length > 1 ? parts[1] : "");
				break;
			}
			case "back": {
				// the key goes to the window that has the focus, as Android sends it
				List<View> roots = windows();
				View focused = null;
				for (View root : roots) {
					ViewGroup.LayoutParams params = root.getLayoutParams();
					if (!(params instanceof WindowManager.LayoutParams)
							|| (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
						focused = root;
				}
				if (focused != null) {
					focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
				break;
			}
			case "qr": {
				// a QR code of TEXT in front of the phone's camera (CameraPicture), for the scanner
				BitMatrix matrix = new QRCodeWriter().encode(arg, BarcodeFormat.QR_CODE, 240, 240);
				BufferedImage picture = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < 240; y++)
					for (int x = 0; x < 240; x++)
						picture.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
				File file = File.createTempFile("qrcode", ".png");
				file.deleteOnExit();
				ImageIO.write(picture, "png", file);
				CameraPicture.Place(file.getPath());
				break;
			}
			case "wait":
				settle(Double.parseDouble(arg));
				break;
			case "shot":
				screenshot(arg);
				break;
			case "drag": {
				String[] xy = arg.split("\\s+");
				drag(windows().get(windows().size() - 1), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]),
						Float.parseFloat(xy[3]));
				break;
			}
			case "doubletap": {
				String[] xy = arg.split("\\s+");
				View root = windows().get(windows().size() - 1);
				touch(root, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
				touch(root, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				break;
			}
			case "pinch": {
				String[] xy = arg.split("\\s+");
				pinch(windows().get(windows().size() - 1), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]),
						Float.parseFloat(xy[3]), 0);
				break;
			}
			case "swipe2": {
				String[] xy = arg.split("\\s+");
				pinch(windows().get(windows().size() - 1), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 60, 60,
						Float.parseFloat(xy[2]) - Float.parseFloat(xy[0]));
				break;
			}
			case "publish": {
				String[] parts = arg.split("\\s+", 3);
				PushPublisher.Publish(System.getProperty("beltalia.mqtt.host", "127.0.0.1") + ":" + Integer.getInteger("beltalia.mqtt.port", 1883),
						parts[0], Integer.parseInt(parts[1]), 1, parts.length > 2 ? parts[2] : "Motion");
				break;
			}
			case "slide": {
				// a finger across the view that shows TEXT, in whichever window it is (the push overlay's list)
				View view = find(arg, false);
				int[] at = new int[2];
				view.getLocationInWindow(at);
				swipe(view.getRootView(), at[0], at[1] + view.getHeight() / 2f, at[0] + view.getWidth(), at[1] + view.getHeight() / 2f);
				break;
			}
			case "close":
				app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
				while (!stack.isEmpty())
					destroy(stack.remove(stack.size() - 1));
				break;
			case "notification": {
				NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				List<Notification> all = shadowOf(manager).getAllNotifications();
				Notification latest = all.get(all.size() - 1);
				System.out.println("  notification: " + shadowOf(latest).getContentTitle() + ": " + shadowOf(latest).getContentText().toString().trim());
				launch(shadowOf(latest.contentIntent).getSavedIntent());
				break;
			}
			case "files":
				for (File storage : new File[] { app.getFilesDir(), android.os.Environment.getExternalStorageDirectory() })
					copy(storage, new File(screens, "files"), true);
				break;
			case "standin":
				com.beldevo.network.StandIns.step(arg);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
			}
			settle(0.5);
			report(words[0]);
		}

		/** The root views of all windows, bottom first (overlays, then each activity with its dialogs and popups). */
		@SuppressWarnings("unchecked")
		public List<View> windows() throws Exception {
			Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
			Field views = global.getClass().getDeclaredField("mViews");
			views.setAccessible(true);
			List<View> all = new ArrayList<>();
			for (View view : new ArrayList<>((List<View>) views.get(global))) {
				if (view.getVisibility() == View.VISIBLE && view.isAttachedToWindow())
					all.add(view);
			}
			// as a phone orders them: each activity's window in the stack's order, above it the windows it
			// opened (dialogs, and popups of its windows), whenever they were added; the others (the push
			// message overlay, a system window that the picture draws on top) are no step's top window
			List<View> ordered = new ArrayList<>();
			for (Entry entry : stack) {
				int own = ordered.size();
				if (all.remove(entry.activity.getWindow().peekDecorView()))
					ordered.add(entry.activity.getWindow().peekDecorView());
				for (View view : new ArrayList<>(all)) {
					android.os.IBinder token = ((WindowManager.LayoutParams) view.getLayoutParams()).token;
					boolean opened = token == entry.activity.getWindow().getAttributes().token;
					for (int i = own; i < ordered.size() && !opened; i++)
						opened = token == ordered.get(i).getWindowToken();
					if (opened) {
						all.remove(view);
						ordered.add(view);
					}
				}
			}
			all.addAll(ordered);
			return all;
		}

		public View find(String what, boolean byDrawable) throws Exception {
			List<View> roots = windows();
			View partial = null;
			for (int w = roots.size() - 1; w >= 0; w--) {
				List<View> views = new ArrayList<>();
				collect(roots.get(w), views, View.class);
				for (View view : views) {
					if (byDrawable) {
						if (what.equals(drawableName(view)))
							return view;
					} else if (view instanceof TextView) {
						String text = ((TextView) view).getText().toString().trim();
						if (text.equals(what))
							return view;
						if (partial == null && text.contains(what))
							partial = view;
					}
				}
				if (partial != null)
					return partial;
			}
			throw new IllegalArgumentException("nothing on screen shows " + what);
		}

		public void tap(View view) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		}

		void touch(View root, float x, float y) {
			long now = SystemClock.uptimeMillis();
			MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
			MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
			root.dispatchTouchEvent(down);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			root.dispatchTouchEvent(up);
			down.recycle();
			up.recycle();
		}

		/** Down at the start, ten moves 10 ms apart, up at the end; then a frame drawn after the views have settled (a scroll moves on when drawn). */
		void swipe(View root, float x1, float y1, float x2, float y2) {
			long start = SystemClock.uptimeMillis();
			for (int i = 0; i <= 11; i++) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				float f = Math.min(i, 10) / 10f;
				MotionEvent event = MotionEvent.obtain(start, start + 10 * Math.min(i, 10), action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
				root.dispatchTouchEvent(event);
				event.recycle();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
		}

		/** One finger down at X1,Y1, ten moves 10 ms apart to X2,Y2, held still there 300 ms (no fling), up. */
		void drag(View root, float x1, float y1, float x2, float y2) {
			long start = SystemClock.uptimeMillis();
			MotionEvent down = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, y1, 0);
			root.dispatchTouchEvent(down);
			down.recycle();
			for (int i = 1; i <= 14; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i > 10 ? 100 : 10));
				int step = Math.min(i, 10);
				MotionEvent move = MotionEvent.obtain(start, SystemClock.uptimeMillis(), i == 14 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
						x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10, 0);
				root.dispatchTouchEvent(move);
				move.recycle();
			}
		}

		/** Two fingers on a horizontal line through X,Y: down D1 apart, ten moves to D2 apart about X+DX, up. */
		void pinch(View root, float x, float y, float d1, float d2, float dx) {
			long start = SystemClock.uptimeMillis();
			MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
			for (int i = 0; i < 2; i++) {
				props[i] = new MotionEvent.PointerProperties();
				props[i].id = i;
				props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			}
			for (int i = 0; i <= 11; i++) {
				float step = Math.min(Math.max(i - 1, 0), 10) / 10f;
				float d = d1 + (d2 - d1) * step;
				MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
				for (int p = 0; p < 2; p++) {
					coords[p] = new MotionEvent.PointerCoords();
					coords[p].x = x + dx * step + (p == 0 ? -d : d) / 2;
					coords[p].y = y;
					coords[p].pressure = 1;
					coords[p].size = 1;
				}
				int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
						: i == 11 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
				if (i == 0) {
					MotionEvent down = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, coords[0].x, y, 0);
					root.dispatchTouchEvent(down);
					down.recycle();
				}
				MotionEvent e = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
				root.dispatchTouchEvent(e);
				e.recycle();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			}
			MotionEvent up = MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx - d2 / 2, y, 0);
			root.dispatchTouchEvent(up);
			up.recycle();
		}

		static void collect(View view, List<View> out, Class<? extends View> type) {
			if (view.getVisibility() != View.VISIBLE)
				return;
			if (type.isInstance(view))
				out.add(view);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++)
					collect(group.getChildAt(i), out, type);
			}
		}

		public String drawableName(View view) {
			if (drawableNames.isEmpty()) {
				for (Class<?> type : new Class<?>[] { R.drawable.class, R.layout.class }) {
					for (Field field : type.getFields()) {
						try {
							Drawable drawable = app.getResources().getDrawable(field.getInt(null), null);
							if (drawable != null && drawable.getConstantState() != null)
								drawableNames.put(drawable.getConstantState(), field.getName());
						} catch (Exception notADrawable) {
							// a resource the app does not have, or a layout that is no drawable
						}
					}
				}
			}
			Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
			String name = drawable == null ? null : drawableNames.get(drawable.getConstantState());
			if (name == null && view.getBackground() != null)
				name = drawableNames.get(view.getBackground().getConstantState());
			return name;
		}

		/** Prints what the user would see, then saves it as a PNG (not for a host made without a folder). */
		public void report(String label) throws Exception {
			if (screens == null)
				return;
			Activity top = top();
			System.out.println("[screen: " + (top == null ? "none" : top.getClass().getSimpleName()) + "]");
			List<Toast> toasts = shadowOf(app).getShownToasts();
			for (; toastsSeen < toasts.size(); toastsSeen++) {
				View toastView = toasts.get(toastsSeen).getView();
				String text = toastView instanceof TextView ? ((TextView) toastView).getText().toString()
						: org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
				System.out.println("  toast: " + text);
			}
			for (View root : windows()) {
				List<View> views = new ArrayList<>();
				collect(root, views, View.class);
				for (View view : views) {
					Rect r = new Rect();
					// a page (WebView, which Robolectric neither lays out nor draws): the start of its text
					android.webkit.WebView page = view instanceof android.webkit.WebView ? (android.webkit.WebView) view : null;
					if (page != null && shadowOf(page).getLastLoadDataWithBaseURL() == null)
						page = null;
					if (page == null && (!view.getGlobalVisibleRect(r) || r.isEmpty()))
						continue;
					String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
					if (page != null) {
						text = android.text.Html.fromHtml(shadowOf(page).getLastLoadDataWithBaseURL().data.replaceAll("(?is)<style.*?</style>", ""), 0).toString().replaceAll("\\s+", " ").trim();
						text = text.substring(0, Math.min(120, text.length()));
					}
					String drawable = drawableName(view);
					if (text.isEmpty() && drawable == null && !view.isClickable())
						continue;
					System.out.println(String.format("  %-14s %-30s %s @%d,%d %dx%d%s", view.getClass().getSimpleName(),
							text.isEmpty() ? "" : "\"" + text.replace('\n', ' ') + "\"", drawable == null ? "" : "[" + drawable + "]",
							r.left, r.top, r.width(), r.height(), view.isClickable() ? " clickable" : ""));
				}
			}
			screenshot(String.format("%02d-%s", ++shots, label));
		}

		public void screenshot(String name) throws Exception {
			List<View> roots = windows();
			// system windows (the push message overlay, TYPE_SYSTEM_ALERT) lie above the app's windows
			roots.sort(java.util.Comparator.comparing(root -> root.getLayoutParams() instanceof WindowManager.LayoutParams
					&& ((WindowManager.LayoutParams) root.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW));
			if (roots.isEmpty())
				return;
			View base = roots.get(0);
			int width = Math.max(1, top() != null ? top().getWindow().getDecorView().getWidth() : base.getWidth());
			int height = Math.max(1, top() != null ? top().getWindow().getDecorView().getHeight() : base.getHeight());
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.BLACK);
			for (View root : roots) {
				if (root.getWidth() == 0 || root.getHeight() == 0)
					continue;
				Rect where = new Rect();
				ViewGroup.LayoutParams params = root.getLayoutParams();
				if (params instanceof WindowManager.LayoutParams && root.getWidth() < width | root.getHeight() < height) {
					WindowManager.LayoutParams wp = (WindowManager.LayoutParams) params;
					Gravity.apply(wp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : wp.gravity, root.getWidth(), root.getHeight(),
							new Rect(0, 0, width, height), wp.x, wp.y, where);
				}
				canvas.save();
				canvas.translate(where.left, where.top);
				root.draw(canvas);
				canvas.restore();
			}
			File file = new File(screens, name + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  (picture: " + file.getPath() + ")");
		}
	}
}
