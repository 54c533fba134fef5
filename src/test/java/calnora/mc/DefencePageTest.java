package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.smarthome.HomeDefencePage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.AFFloorAndRoomData;
import calnora.mc.smarthome.data.SECURITYAREAData;
import standin.GatewayStandIn;

/**
 * J17-J19: the zones and defence scenes; the gateway's zone push is stored and shown, its armed
 * mask drawn zone by zone (bit i = the i-th zone); unregistered, arming sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DefencePageTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	static String[] zone(int n, String room) {
		return new String[] { String.format("%04d", n), "一楼", room, "000" + (1 + n % 3), "0002" };
	}

	@Test
	public void zonesAndScenesShowAndArmingIsGated() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			ActivityController<MainActivity> menu = Panel.start();
			Panel.idle(1000);
			gateway.pushZones(zone(1, "客厅"), zone(2, "客厅"), zone(3, "客厅"), zone(4, "卧室"), zone(5, "卧室"),
					zone(6, "卧室"), zone(7, "客厅"), zone(8, "书房"));
			assertTrue(Panel.waitFor(() -> "书房".equals(SECURITYAREAData.getAll().get(7).getROOMNAME()), 5000));
			SECURITYAREAData.load();
			assertEquals("书房", SECURITYAREAData.getAll().get(7).getROOMNAME());
			assertTrue(Panel.waitFor(() -> AFFloorAndRoomData.reachRoomId("书房") != 0, 3000));

			menu.get().findViewById(R.id.btn_homedefence).performClick();
			ActivityController<HomeDefencePage> defence = Panel.follow(menu);
			HomeDefencePage page = defence.get();
			assertEquals(page.getString(R.string.register_tip),
					Panel.dialogText(R.id.showmessage_textview));
			ListView zones = (ListView) page.findViewById(R.id.fq_listview);
			List<View> rows = Panel.rows(zones);
			assertEquals(8, rows.size());
			assertEquals("防区1            一楼客厅 红外探测器(延时)",
					((TextView) rows.get(0).findViewById(R.id.fqshow_item_textview)).getText().toString());
			assertTrue(((TextView) rows.get(7).findViewById(R.id.fqshow_item_textview)).getText().toString().contains("一楼书房"));
			assertEquals(List.of("  全部布防", "  撤防", "  夜间布防"), Panel.texts(page.findViewById(R.id.listview)));

			gateway.setArmed(0x05);
			assertTrue(Panel.waitFor(() -> Panel.image(Panel.rows(zones).get(2).findViewById(R.id.fqshow_item_background)) == R.drawable.defence_status, 5000));
			rows = Panel.rows(zones);
			for (int i = 0; i < 8; i++) {
				int expected = (i == 0 || i == 2) ? R.drawable.defence_status : R.drawable.undefence_status;
				assertEquals("zone " + (i + 1), expected, Panel.image(rows.get(i).findViewById(R.id.fqshow_item_background)));
			}

			zones.performItemClick(zones.getChildAt(1), 1, 1);
			page.findViewById(R.id.btnbufang).performClick();
			page.findViewById(R.id.btnchefang).performClick();
			Panel.idle(1500);
			assertNull(gateway.await(b -> "1".equals(b.get("CONTROLTYPE")), 0));
			assertEquals(0x05, gateway.armedMask());

			gateway.pushZones(zone(1, "客厅"), zone(2, "客厅"), zone(3, "客厅"), zone(4, "卧室"), zone(5, "卧室"), zone(6, "卧室"));
			assertTrue(Panel.waitFor(() -> SECURITYAREAData.getAll().size() == 6, 5000));
			gateway.setArmed(0x01);
			assertTrue(Panel.waitFor(() -> zones.getAdapter().getCount() == 6, 5000));
			Panel.rows(zones);
			assertEquals(View.VISIBLE, zones.getVisibility());
		}
	}
}
