package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.smarthome.HomeVideoMonitorPage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.IPCAMERAData;
import standin.GatewayStandIn;

/** J23: cameras pushed by the gateway are stored and appear on the open page; unregistered, a choice sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class VideoMonitorTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void pushedCamerasAppearAndAChoiceIsGated() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			ActivityController<MainActivity> menu = Panel.start();
			Panel.idle(1000);
			menu.get().findViewById(R.id.btn_homevideo).performClick();
			ActivityController<HomeVideoMonitorPage> video = Panel.follow(menu);
			HomeVideoMonitorPage page = video.get();
			assertEquals(page.getString(R.string.register_tip),
					Panel.dialogText(R.id.showmessage_textview));
			ListView cameras = (ListView) page.findViewById(R.id.homevideo_listview);
			assertEquals(0, cameras.getAdapter().getCount());

			String acked = gateway.pushCameras(new String[] { "1", "127.0.0.1", "一楼", "客厅" },
					new String[] { "2", "127.0.0.2", "一楼", "客厅" });
			assertTrue(Panel.waitFor(() -> cameras.getAdapter().getCount() == 2, 5000));
			assertTrue(gateway.acked(acked));
			// Each row is the id, a space, then floor name, room name and id run together.
			assertEquals(List.of("1 一楼客厅1", "2 一楼客厅2"), Panel.texts(cameras));
			// Reloading from the store shows the cameras were saved, not only listed; the second
			// keeps its own IP.
			IPCAMERAData.load();
			assertEquals("127.0.0.2", IPCAMERAData.getAll().get(1).getIP());

			shadowOf(cameras).performItemClick(0);
			Panel.idle(1500);
			assertNull(gateway.await("MEDIAACCESSREQ", 0));
		}
	}
}
