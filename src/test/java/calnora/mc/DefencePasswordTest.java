/*
 * Drives the password tab of home management through rejected changes and one accepted change,
 * checking the tip each attempt shows and the value kept under "defencePassword" in the
 * "registryInfo" preferences. The tab is reached by opening management with 888888 and pressing
 * btn03. The attempts run in a fixed order because the last one changes the stored password that
 * every earlier attempt relies on.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.smarthome.HomeManagePage;
import calnora.mc.smarthome.MainActivity;

/** J26: the defence password changes only with the old one and a matching confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DefencePasswordTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	/**
	 * Fills the old, new and confirmation fields, presses confirm, and returns the trimmed
	 * text_textview of the latest dialog, or "" when there is none. Each attempt must therefore
	 * raise its own dialog, or the previous attempt's tip is read.
	 */
	static String change(Activity page, String old, String fresh, String confirm) {
		((EditText) page.findViewById(R.id.old_password_edittext)).setText(old);
		((EditText) page.findViewById(R.id.new_password_edittext)).setText(fresh);
		((EditText) page.findViewById(R.id.ok_password_edittext)).setText(confirm);
		page.findViewById(R.id.confirm_button).performClick();
		return Panel.dialogText(R.id.text_textview);
	}

	@Test
	public void passwordChangesOnlyWithTheOldOneAndAMatchingConfirmation() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		ActivityController<HomeManagePage> manage = Panel.manage(menu, "888888");
		manage.get().findViewById(R.id.btn03).performClick();
		Activity page = Panel.tab(manage);

		// Each rejected attempt breaks one rule: all fields empty, a wrong old password (two
		// values), an empty new password, an empty confirmation, and finally a mismatch such as
		// 123456 against 654321.
		assertEquals(page.getString(R.string.input_old_password), change(page, "", "", ""));
		assertEquals(page.getString(R.string.oldpassword_error), change(page, "111111", "123456", "123456"));
		assertEquals(page.getString(R.string.oldpassword_error), change(page, "200888", "123456", "123456"));
		assertEquals(page.getString(R.string.input_new_password), change(page, "888888", "", ""));
		assertEquals(page.getString(R.string.input_confirm_password), change(page, "888888", "123456", ""));
		assertEquals(page.getString(R.string.not_same_password), change(page, "888888", "123456", "654321"));
		// Read after every rejection and before the success, so it shows the rejected attempts
		// left the installed value in place.
		String stored = page.getSharedPreferences("registryInfo", Context.MODE_PRIVATE).getString("defencePassword", "888888");
		assertEquals("888888", stored);

		// The same attempt with a matching confirmation succeeds, and the preference then holds
		// the new value.
		assertEquals(page.getString(R.string.set_password_success), change(page, "888888", "123456", "123456"));
		assertEquals("123456", page.getSharedPreferences("registryInfo", Context.MODE_PRIVATE).getString("defencePassword", ""));
	}
}
