/*
 * Opens home control from the menu on a fresh install and checks the device grid: all ten shipped
 * devices, then the devices of one room, then those of one type within another room. grid walks
 * every DeviceButton under the flipper, whether shown or not, in layout order, so it lists all
 * pages at once. After each selection the test idles briefly so the main looper rebuilds the grid
 * before it is read.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.smarthome.HomeControlPage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.homecontrol.DeviceButton;
import calnora.mc.smarthome.homecontrol.DeviceTypeButton;

/** J4: home control shows the shipped home's devices, eight to a page, by room and by type. */
@RunWith(RobolectricTestRunner.class)
public class HomeControlBrowseTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	static List<String> grid(HomeControlPage page) {
		ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.ViewFlipper01);
		List<String> names = new ArrayList<String>();
		for (DeviceButton b : Panel.find(flipper, DeviceButton.class)) {
			names.add(b.getDevice().getName());
		}
		return names;
	}

	@Test
	public void gridByRoomAndByType() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		Panel.idle(1000);
		menu.get().findViewById(R.id.btn_homecontrol).performClick();
		ActivityController<HomeControlPage> control = Panel.follow(menu);
		HomeControlPage page = control.get();
		// While the panel is unregistered, entering home control shows the register tip.
		assertEquals(page.getString(R.string.register_tip),
				Panel.dialogText(R.id.showmessage_textview));

		ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.ViewFlipper01);
		// Ten devices at eight to a page need two flipper pages: 8 + 2.
		assertEquals(2, flipper.getChildCount());
		assertEquals(10, grid(page).size());

		ListView rooms = (ListView) page.findViewById(R.id.listview);
		assertEquals(3, rooms.getAdapter().getCount());
		// Index 2 is the last of the three rooms; its grid holds four devices in the order
		// asserted.
		shadowOf(rooms).performItemClick(2);
		Panel.idle(200);
		assertEquals(List.of("吊灯", "窗帘", "音响", "空调"), grid(page));

		shadowOf(rooms).performItemClick(0);
		Panel.idle(200);
		// The type filter applies within the room chosen just before (index 0); only the type
		// buttons whose getButtonType is 2 are clicked.
		for (DeviceTypeButton type : Panel.find(page.findViewById(R.id.absolutebutton), DeviceTypeButton.class)) {
			if (type.getButtonType() == 2) {
				type.performClick();
			}
		}
		Panel.idle(200);
		assertEquals(List.of("调光灯", "吊灯"), grid(page));
	}
}
