/*
 * On the register tab (btn05), checks that the machine code is MCApplication.localMacAdress with
 * colons removed and upper-cased, so "00:11:22:33:44:55" shows as "001122334455". Pressing
 * register with no code shows register_nonumber, and with a wrong code shows register_wrong.
 * Afterwards the panel is still unregistered in both MCApplication.isRegistryed and the
 * "isRegistry" preference.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.basepage.MCApplication;
import calnora.mc.smarthome.HomeManagePage;
import calnora.mc.smarthome.MainActivity;

/** J29: the machine code shows; an empty or a wrong code shows its tip and the panel stays unregistered. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void emptyAndWrongCodesLeaveThePanelUnregistered() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		ActivityController<HomeManagePage> manage = Panel.manage(menu, "888888");
		manage.get().findViewById(R.id.btn05).performClick();
		Activity page = Panel.tab(manage);
		String machine = ((TextView) page.findViewById(R.id.setting_register_mac)).getText().toString();
		assertEquals(MCApplication.localMacAdress.replace(":", "").toUpperCase(), machine);
		// While unregistered, the register number label is INVISIBLE and the code field stays
		// VISIBLE.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.setting_register_number).getVisibility());

		page.findViewById(R.id.setting_register_button).performClick();
		assertEquals(page.getString(R.string.register_nonumber), Panel.dialogText(R.id.text_textview));
		((EditText) page.findViewById(R.id.setting_register_number_Edit)).setText("WRONG-CODE");
		page.findViewById(R.id.setting_register_button).performClick();
		assertEquals(page.getString(R.string.register_wrong), Panel.dialogText(R.id.text_textview));

		assertFalse(MCApplication.isRegistryed);
		// The default is false, so this also passes when the key was never written; either way the
		// code was not accepted.
		assertFalse(page.getSharedPreferences("registryInfo", Context.MODE_PRIVATE).getBoolean("isRegistry", false));
		assertEquals(View.VISIBLE, page.findViewById(R.id.setting_register_number_Edit).getVisibility());
	}
}
