package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.basepage.MCBasepage;
import calnora.mc.device.AFLS;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.homedefence.FQAlarmDialog;
import standin.GatewayStandIn;

/**
 * J20: a gateway alarm is recorded and pops up with its sound on the current page; a wrong
 * defence password sends nothing; the right one silences it, and the gateway's clear closes the
 * dialog, stops the sound and stamps the record; silence-and-disarm sends both requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void alarmIsRecordedShownSilencedAndCleared() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			Application app = RuntimeEnvironment.getApplication();
			ActivityController<MainActivity> menu = Panel.start();
			Panel.idle(1000);
			File afls = new File(DeviceConfig.filePath, "AFLS.TXT");
			assertEquals(140, afls.length());

			gateway.sendAlarm(0x04);
			assertTrue(Panel.waitFor(() -> MCBasepage.fQAlarmDialog != null && MCBasepage.fQAlarmDialog.isShowing(), 5000));
			FQAlarmDialog alarm = MCBasepage.fQAlarmDialog;
			ListView list = (ListView) alarm.findViewById(R.id.alarm_information);
			assertEquals("一楼客厅烟感(24小时)报警！", ((TextView) Panel.rows(list).get(0).findViewById(R.id.alarm_text)).getText().toString());
			Intent sound = shadowOf(app).getNextStartedService();
			ResolveInfo service = app.getPackageManager().resolveService(sound, 0);
			ServiceController<?> running = Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), sound)
					.create().startCommand(0, 1);
			assertEquals(280, afls.length());
			assertEquals("", AFLS.read().get(1).getXjTime());
			assertEquals(0xD1000003, AFLS.read().get(1).getTtid());

			alarm.findViewById(R.id.xiaojing).performClick();
			Dialog keypad = Panel.keypad();
			Panel.typePassword(keypad, "123456");
			Dialog tip = ShadowDialog.getLatestDialog();
			assertEquals(app.getString(R.string.error_defence_password),
					((TextView) tip.findViewById(R.id.showmessage_textview)).getText().toString());
			Panel.idle(1000);
			assertNull(gateway.await(b -> "4".equals(b.get("CONTROLTYPE")), 0));

			Panel.typePassword(keypad, "888888");
			assertTrue(gateway.await(b -> "4".equals(b.get("CONTROLTYPE")), 5000) != null);
			assertTrue(Panel.waitFor(() -> !alarm.isShowing(), 5000));
			assertEquals(app.getString(R.string.fqAlarm_process_success01),
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.showmessage_textview)).getText().toString().trim());
			assertEquals("action.AlarmService", shadowOf(app).getNextStoppedService().getAction());
			running.destroy();
			assertFalse(AFLS.read().get(1).getXjTime().isEmpty());

			gateway.sendAlarm(0x01);
			assertTrue(Panel.waitFor(() -> MCBasepage.fQAlarmDialog != null && MCBasepage.fQAlarmDialog.isShowing(), 5000));
			FQAlarmDialog second = MCBasepage.fQAlarmDialog;
			second.findViewById(R.id.xiaojingandchefang).performClick();
			Panel.typePassword(Panel.keypad(), "888888");
			assertTrue(gateway.await(b -> "1".equals(b.get("CONTROLTYPE")) && "0000".equals(b.get("VALUE")), 5000) != null);
			assertTrue(Panel.waitFor(() -> !second.isShowing(), 5000));
			assertEquals(app.getString(R.string.fqAlarm_process_success03),
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.showmessage_textview)).getText().toString().trim());
		}
	}
}
