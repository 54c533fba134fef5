/*
 * Works on the network tab of home management. The local and server addresses both start at
 * 127.0.0.1. An empty or out-of-range server address each shows its tip and leaves the XTPZ record
 * unchanged. A valid address is written to XTPZ at once but reaches MCApplication.ServerIp only
 * when the success dialog's OK is pressed. enter types into the server field and presses confirm.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.basepage.MCApplication;
import calnora.mc.device.XTPZ;
import calnora.mc.smarthome.HomeManagePage;
import calnora.mc.smarthome.MainActivity;

/** J25: the server address is checked, saved into XTPZ.TXT, and taken on the success dialog's OK. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	static void enter(Activity network, String ip) {
		((EditText) network.findViewById(R.id.home_serverip_edittext)).setText(ip);
		network.findViewById(R.id.confirm_button).performClick();
	}

	@Test
	public void serverAddressIsCheckedSavedAndTaken() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		Panel.idle(1500);
		ActivityController<HomeManagePage> manage = Panel.manage(menu, "888888");
		Activity network = Panel.tab(manage);
		// The local address comes from the Wi-Fi info Panel.start sets, and the server address
		// from the XTPZ record freshInstall wrote; both are 127.0.0.1.
		assertEquals("127.0.0.1", ((TextView) network.findViewById(R.id.home_localip_data)).getText().toString());
		assertEquals("127.0.0.1", ((EditText) network.findViewById(R.id.home_serverip_edittext)).getText().toString());

		enter(network, "");
		assertEquals(network.getString(R.string.ipaddr_null), Panel.dialogText(R.id.text_textview));
		// 300 is above 255, so this address is rejected as malformed, not as empty.
		enter(network, "127.0.0.300");
		assertEquals(network.getString(R.string.ipaddr_error), Panel.dialogText(R.id.text_textview));
		// Neither rejected address reached the XTPZ record on disk.
		assertEquals("127.0.0.1", XTPZ.read().get(0).getIp());
		Panel.idle(2500);

		enter(network, "127.0.0.2");
		assertEquals(network.getString(R.string.ipaddr_setting_success), Panel.dialogText(R.id.showmessage_textview));
		assertEquals("127.0.0.2", XTPZ.read().get(0).getIp());
		// The valid address is saved to XTPZ, but the running app keeps the old address until OK.
		assertEquals("127.0.0.1", MCApplication.ServerIp);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_imagebutton).performClick();
		assertEquals("127.0.0.2", MCApplication.ServerIp);
	}
}
