package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.device.AFLS;
import calnora.mc.smarthome.HomeDefencePage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.homedefence.AlarmHistory;
import standin.GatewayStandIn;

/** J21: the alarm history lists the records, takes a new alarm, deletes a ticked one and then all. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void confirm() {
		Dialog question = ShadowDialog.getLatestDialog();
		question.findViewById(R.id.ok_imagebutton).performClick();
		Panel.idle(300);
	}

	@Test
	public void historyListsTakesNewAlarmsAndDeletes() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			ActivityController<MainActivity> menu = Panel.start();
			Panel.idle(1000);
			menu.get().findViewById(R.id.btn_homedefence).performClick();
			ActivityController<HomeDefencePage> defence = Panel.follow(menu);
			defence.get().findViewById(R.id.btnalarmhistry).performClick();
			ActivityController<AlarmHistory> history = Panel.follow(defence);
			AlarmHistory page = history.get();
			ListView list = (ListView) page.findViewById(R.id.alarmhistory_list);
			List<View> rows = Panel.rows(list);
			assertEquals(1, rows.size());
			assertEquals(" 一楼客厅门磁报警", text(rows.get(0), R.id.alarminfo));
			assertEquals("2024-01-01 08:00:00", text(rows.get(0), R.id.alarmtime));
			assertFalse(((CheckBox) Panel.rows(list).get(0).findViewById(R.id.cb)).isChecked());

			page.findViewById(R.id.deleteone).performClick();
			assertEquals(page.getString(R.string.null_record),
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_textview)).getText().toString());

			gateway.sendAlarm(0x02);
			assertTrue(Panel.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
			Panel.idle(300);
			shadowOf(list).performItemClick(positionOf(list, " 一楼客厅门磁报警"));
			page.findViewById(R.id.deleteone).performClick();
			confirm();
			List<AFLS> left = AFLS.read();
			assertEquals(1, left.size());
			assertEquals(0xD1000002, left.get(0).getTtid());

			page.findViewById(R.id.deleteall).performClick();
			confirm();
			assertEquals(0, new File(DeviceConfig.filePath, "AFLS.TXT").length());
		}
	}

	static int positionOf(ListView list, String info) {
		List<View> rows = Panel.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (info.equals(text(rows.get(i), R.id.alarminfo))) {
				return i;
			}
		}
		return -1;
	}
}
