/*
 * Covers the password gate in front of home management and the tabs behind it. Two wrong passwords
 * each show error_defence_password and start nothing, and neither does a "startActivity" broadcast
 * sent from another installed package. The right password, 888888, opens HomeManagePage exactly
 * once, even though the menu was paused and resumed twice beforehand. Panel.manage consumes the
 * one started intent through follow, so a null next intent afterwards means no second start.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.RelativeLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.smarthome.HomeManagePage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.setting.Setting_About;
import calnora.mc.smarthome.setting.Setting_Network;

/**
 * J24, J30: the manage button asks for the defence password; a wrong one shows its tip, the right
 * one opens home management once, even after returns to the menu; its tabs embed the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePageTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void passwordOpensManagementOnceWithItsTabs() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		// Two pause/resume cycles run before any password is typed, so that a start that repeats
		// per resume would show up below.
		menu.pause().resume().pause().resume();
		MainActivity main = menu.get();
		main.findViewById(R.id.btn_homemanage).performClick();
		Panel.typePassword(Panel.keypad(), "123456");
		assertEquals(main.getString(R.string.error_defence_password), Panel.dialogText(R.id.showmessage_textview));
		Panel.typePassword(Panel.keypad(), "200888");
		assertEquals(main.getString(R.string.error_defence_password), Panel.dialogText(R.id.showmessage_textview));
		Panel.idle(300);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Installs a second package and broadcasts "startActivity" from its context; management
		// must not open in response.
		PackageInfo other = new PackageInfo();
		other.packageName = "other.app";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = "other.app";
		shadowOf(main.getPackageManager()).installPackage(other);
		main.createPackageContext("other.app", 0).sendBroadcast(new Intent("startActivity"));
		Panel.idle(300);
		assertNull(shadowOf(main).getNextStartedActivity());

		ActivityController<HomeManagePage> manage = Panel.manage(menu, "888888");
		// follow already took the one started intent, so a null here rules out a duplicate start.
		assertNull(shadowOf(main).getNextStartedActivity());
		RelativeLayout container = (RelativeLayout) manage.get().findViewById(R.id.Container);
		// The container holds a single child, the current tab's view, and the first tab is
		// Setting_Network.
		assertEquals(1, container.getChildCount());
		assertTrue(Panel.tab(manage) instanceof Setting_Network);

		manage.get().findViewById(R.id.btn06).performClick();
		assertTrue(Panel.tab(manage) instanceof Setting_About);
		// The selected tab's button uses itembutton_manage01 while the others use
		// itembutton_manage1.
		assertEquals(R.drawable.itembutton_manage01, Panel.background(manage.get().findViewById(R.id.btn06)));
		assertEquals(R.drawable.itembutton_manage1, Panel.background(manage.get().findViewById(R.id.btn01)));
		// texts skips any view that is not VISIBLE, so the app name must actually show in the
		// about tab.
		assertTrue(Panel.texts(container).contains(main.getString(R.string.app_name)));
	}
}
