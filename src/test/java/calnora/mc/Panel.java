package calnora.mc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import calnora.mc.device.XTPZ;
import calnora.mc.smarthome.HomeManagePage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.homedefence.FQAlarmPasswordDialog;

/**
 * The host's part, shared by the tests and the start: a fresh install on a panel whose own XTPZ
 * setting points the gateway and the videophone at 127.0.0.1, Wi-Fi connected at 127.0.0.1, the
 * app started as Android starts it, and the main looper kept running while real threads work.
 */
public final class Panel {
	/**
	 * Temp folder of the latest fresh install; each call replaces it.
	 */
	public static File root;

	private Panel() {
	}

	/** Before the app starts (@BeforeClass): fresh folders, and the XTPZ record at 127.0.0.1. */
	public static File freshInstall() throws Exception {
		// A new temp folder per call, so no test class sees files left by an earlier one.
		root = Files.createTempDirectory("panel").toFile();
		DeviceConfig.filePath = root + "/HiThinkTEXT/";
		DeviceConfig.casePath = root + "/HiThinkDeviceAJ/";
		DeviceConfig.interimPath = root + "/interimFile/";
		DeviceConfig.interimCasePath = root + "/interimFile2/";
		DeviceConfig.backupPath = root + "/sdcard/calnora.mc/HiThinkTEXT/";
		DeviceConfig.backupCasePath = root + "/sdcard/calnora.mc/HiThinkDeviceAJ/";
		// Only the text folder is created before XTPZ.write.
		new File(DeviceConfig.filePath).mkdirs();
		XTPZ xtpz = new XTPZ();
		xtpz.setName("admin");
		xtpz.setType(20);
		xtpz.setAdminPass("admin");
		xtpz.setGuestPass("admin");
		xtpz.setIp("127.0.0.1");
		xtpz.setDuijiangIp("127.0.0.1");
		xtpz.setVideoId("1");
		xtpz.setGatewayId("1");
		xtpz.setRemoteIp("1");
		List<XTPZ> list = new ArrayList<XTPZ>();
		list.add(xtpz);
		// One record only; tests read it back as XTPZ.read().get(0).
		XTPZ.write(list);
		return root;
	}

	/** The app started, Wi-Fi connected at 127.0.0.1, then MainActivity through its launcher intent. */
	public static ActivityController<MainActivity> start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setRssi(-50);
		shadowOf(info).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	/** Opens the activity that `from` started, as Android would: `from` pauses, the new one resumes. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> follow(ActivityController<? extends Activity> from) throws Exception {
		Intent next = shadowOf(from.get()).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("nothing was started");
		}
		// Android's order: the old activity pauses, the new one is created and resumed, then the
		// old one stops.
		from.pause();
		Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
		ActivityController<T> to = Robolectric.buildActivity(c, next).setup();
		from.stop();
		return to;
	}

	/** Types the digits on a password keypad and presses its OK. */
	public static void typePassword(Dialog keypad, String digits) {
		// Indexed by digit: '0' maps to num11 and '1'–'9' to num01–num09; num10 is OK. A non-digit
		// character falls outside the array and throws.
		int[] keys = { R.id.num11, R.id.num01, R.id.num02, R.id.num03, R.id.num04, R.id.num05, R.id.num06, R.id.num07,
				R.id.num08, R.id.num09 };
		for (char c : digits.toCharArray()) {
			keypad.findViewById(keys[c - '0']).performClick();
		}
		keypad.findViewById(R.id.num10).performClick();
	}

	/** The password keypad that shows. */
	public static Dialog keypad() {
		// Searched newest first, so the latest keypad still showing wins over earlier ones.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof FQAlarmPasswordDialog && shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no password keypad shows");
	}

	/** Home management from the menu, with the defence password. */
	public static ActivityController<HomeManagePage> manage(ActivityController<MainActivity> menu, String password) throws Exception {
		menu.get().findViewById(R.id.btn_homemanage).performClick();
		typePassword(keypad(), password);
		// Lets the check run and management start before it is followed.
		idle(200);
		return follow(menu);
	}

	/** The setting activity that home management shows in its current tab. */
	public static Activity tab(ActivityController<HomeManagePage> manage) {
		return manage.get().getLocalActivityManager().getCurrentActivity();
	}

	/** The text of the latest dialog's message view. */
	public static String dialogText(int id) {
		Dialog latest = ShadowDialog.getLatestDialog();
		TextView text = latest == null ? null : (TextView) latest.findViewById(id);
		// Returns "" when there is no dialog or no such view; otherwise the text is trimmed.
		return text == null ? "" : text.getText().toString().trim();
	}

	/** Runs the main looper for about that long, in step with the real threads. */
	public static void idle(long millis) {
		// Paced by wall-clock time because the app's threads run on it; the looper advances in 50
		// ms steps alongside. Even 0 runs one step.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; false after the timeout. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// The deadline is checked only while the condition fails, so a condition already true
			// returns at once without idling.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(50);
		}
		return true;
	}

	/** The views of that class under the view, in layout order, shown or not. */
	public static <V extends View> List<V> find(View v, Class<V> type) {
		List<V> out = new ArrayList<V>();
		// The view itself counts if it matches, before its children.
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}

	/** The row views of a list, made by its adapter. */
	public static List<View> rows(ListView list) {
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Fresh views with no convertView, not the rows on screen.
			out.add(list.getAdapter().getView(i, null, list));
		}
		return out;
	}

	/** The drawable resource an image view shows. */
	public static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** The drawable resource a view's background was made from. */
	public static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Every text shown under the view, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Invisible or gone views and everything under them are skipped, unlike find.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it; idling continues.
			Thread.currentThread().interrupt();
		}
	}
}
