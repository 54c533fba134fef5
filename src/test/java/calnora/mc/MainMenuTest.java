/*
 * Starts the menu and checks its clock labels, then checks that each of four buttons starts its
 * page and that the manage button shows the password keypad instead. Pages are checked only
 * through the next started intent recorded by the shadow; none of them is built.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.smarthome.HomeControlPage;
import calnora.mc.smarthome.HomeDefencePage;
import calnora.mc.smarthome.HomeSceneControlPage;
import calnora.mc.smarthome.HomeVideoMonitorPage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.homedefence.FQAlarmPasswordDialog;

/** J1: the main menu shows the clock and opens each page; manage asks for the password. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void menuShowsTheClockAndOpensEachPage() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		MainActivity main = menu.get();
		// The hour label is two digits, so hour 7 must read "07".
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		assertEquals(String.format("%02d", hour), ((TextView) main.findViewById(R.id.hours)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.dataTimeLabel)).getText().toString().contains("年"));

		int[] buttons = { R.id.btn_homecontrol, R.id.btn_homedefence, R.id.btn_scenecontrol, R.id.btn_homevideo };
		Class<?>[] pages = { HomeControlPage.class, HomeDefencePage.class, HomeSceneControlPage.class, HomeVideoMonitorPage.class };
		// Buttons and pages pair by index. getNextStartedActivity consumes one intent per call, so
		// each assertion sees the intent from its own click.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Manage starts no activity; it shows the FQAlarmPasswordDialog keypad.
		main.findViewById(R.id.btn_homemanage).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FQAlarmPasswordDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
