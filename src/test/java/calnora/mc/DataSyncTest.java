package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.HomeManagePage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.DeviceConfig;
import standin.GatewayStandIn;

/** J27-J28: export to and import from the SD card, each after its confirm; the download is gated. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	static String confirm(Activity page, int button) {
		page.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_imagebutton).performClick();
		Panel.idle(300);
		return Panel.dialogText(R.id.text_textview);
	}

	@Test
	public void exportImportAndAGatedDownload() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ActivityController<MainActivity> menu = Panel.start();
			Panel.idle(1500);
			ActivityController<HomeManagePage> manage = Panel.manage(menu, "888888");
			manage.get().findViewById(R.id.btn04).performClick();
			Activity page = Panel.tab(manage);

			assertEquals(page.getString(R.string.data_export_success), confirm(page, R.id.data_export));
			assertEquals(576, new File(DeviceConfig.backupPath, "HWSP.TXT").length());
			assertEquals(296, new File(DeviceConfig.backupCasePath, "CJWJ.TXT").length());
			Panel.idle(2500);

			new File(DeviceConfig.casePath, "CJWJ.TXT").delete();
			assertEquals(page.getString(R.string.data_import_success), confirm(page, R.id.data_import));
			assertEquals(296, new File(DeviceConfig.casePath, "CJWJ.TXT").length());
			Panel.idle(2500);

			page.findViewById(R.id.download).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_imagebutton).performClick();
			assertEquals(page.getString(R.string.register_tip), Panel.dialogText(R.id.showmessage_textview));
			Panel.idle(1000);
			assertNull(gateway.await("DATATRANSFERREQ", 0));

			manage.pause().resume();
			page.sendBroadcast(new Intent(ProcessResult.DATA_TRANSFER).putExtra("type", 2));
			Panel.idle(300);
			assertEquals(page.getString(R.string.data_transfer_timeout), Panel.dialogText(R.id.text_textview));
			assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
					.filter(w -> w.getIntentFilter().hasAction(ProcessResult.DATA_TRANSFER)).count());
		}
	}
}
