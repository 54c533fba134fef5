/*
 * Checks that BACK on the main menu raises the exit question, and that its OK calls
 * System.exit(0), stops the alarm service and frees ports 6868 and 8080. For the click, a
 * SecurityManager turns the exit into an Exited exception that carries the status, so the JVM
 * running the test keeps going. The previous manager is restored in finally. bindable probes a
 * port by binding it, so a port that is not bindable is one the app holds.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import java.security.Permission;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.smarthome.MainActivity;

/** J3: the exit question, from BACK on the menu; OK shuts the app down and exits. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/**
	 * Extends SecurityException so that checkExit may throw it, and carries the status passed to
	 * System.exit.
	 */
	static class Exited extends SecurityException {
		final int status;

		Exited(int status) {
			this.status = status;
		}
	}

	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	@SuppressWarnings("removal")
	public void backOnTheMenuAsksAndOkExits() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		// Waits up to 5 s until the app holds both ports; without this, the final check that they
		// become free again would prove nothing.
		assertTrue(Panel.waitFor(() -> !bindable(6868) && !bindable(8080), 5000));
		MainActivity main = menu.get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		assertEquals(main.getString(R.string.exit_question),
				((TextView) question.findViewById(R.id.showmessage_textview)).getText().toString());

		SecurityManager before = System.getSecurityManager();
		// checkPermission is left empty so that everything else the app does stays allowed; only
		// an exit throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exited(status);
			}
		});
		try {
			question.findViewById(R.id.ok_imagebutton).performClick();
			// Reached only if the OK click returns without trying to exit.
			fail("the app did not exit");
		} catch (Exited e) {
			assertEquals(0, e.status);
		} finally {
			System.setSecurityManager(before);
		}
		// The service is stopped by an action-only intent, so it is matched by action rather than
		// by component.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals("action.AlarmService", stopped.getAction());
		// Once the exit has been intercepted, both ports must become free within 3 s.
		assertTrue(Panel.waitFor(() -> bindable(6868) && bindable(8080), 3000));
	}

	/**
	 * try-with-resources closes the probe socket at once, so the probe itself does not keep the
	 * port bound.
	 */
	static boolean bindable(int port) {
		try (ServerSocket socket = new ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
