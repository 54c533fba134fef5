package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.smarthome.HomeControlPage;
import calnora.mc.smarthome.HomeSceneControlPage;
import calnora.mc.smarthome.MainActivity;
import standin.GatewayStandIn;

/** J15-J16: the scene list from the shipped scenes; unregistered, a tap runs nothing; back to home control. */
@RunWith(RobolectricTestRunner.class)
public class SceneListTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void sceneListShowsNamesAndIconsAndTapsAreGated() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			ActivityController<MainActivity> menu = Panel.start();
			Panel.idle(1000);
			menu.get().findViewById(R.id.btn_scenecontrol).performClick();
			ActivityController<HomeSceneControlPage> scenes = Panel.follow(menu);
			HomeSceneControlPage page = scenes.get();
			assertEquals(page.getString(R.string.register_tip),
					Panel.dialogText(R.id.showmessage_textview));

			List<Button> icons = Panel.find(page.findViewById(R.id.ViewFlipper03), Button.class);
			assertEquals(2, icons.size());
			assertEquals(R.drawable.gohome, Panel.background(icons.get(0)));
			assertEquals(R.drawable.awayfromhome, Panel.background(icons.get(1)));
			assertTrue(Panel.texts(page.findViewById(R.id.ViewFlipper03)).containsAll(List.of("回家", "离家")));

			// Counting dialogs before the taps lets the check catch any new one, including one
			// shown during the 1.5 s idle.
			int dialogs = ShadowDialog.getShownDialogs().size();
			icons.get(0).performClick();
			icons.get(0).performLongClick();
			Panel.idle(1500);
			assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
			assertNull(shadowOf(page).getNextStartedActivity());
			assertNull(gateway.await(b -> "0".equals(b.get("CONTROLTYPE")), 0));

			page.findViewById(R.id.back_to_homecontrol).performClick();
			// Back must start home control and close the scene page, not just return to the menu.
			assertEquals(HomeControlPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
			assertTrue(page.isFinishing());
		}
	}
}
