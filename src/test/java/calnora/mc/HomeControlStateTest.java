/*
 * Checks three things with a gateway object connected to the panel. A state report for device
 * 3000003 switches the socket's icon from plugsocket_off to plugsocket_on. Pausing and resuming
 * home control keeps the number of state receivers unchanged. Tapping the socket while
 * unregistered sends no control request. The report arrives on another thread, so waitFor runs the
 * main looper until the icon changes.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.HomeControlPage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.homecontrol.DeviceButton;
import standin.GatewayStandIn;

/** J5: a state report from the gateway changes the device's icon; unregistered, a tap sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class HomeControlStateTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void gatewayReportFlipsTheIconAndAnUnregisteredTapSendsNothing() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			ActivityController<MainActivity> menu = Panel.start();
			Panel.idle(1000);
			menu.get().findViewById(R.id.btn_homecontrol).performClick();
			ActivityController<HomeControlPage> control = Panel.follow(menu);
			// Keeps the last button in layout order whose device type is 3; if there is none,
			// socket stays null and the background lookup fails.
			DeviceButton socket = null;
			for (DeviceButton b : Panel.find(control.get().findViewById(R.id.ViewFlipper01), DeviceButton.class)) {
				if (b.getDevice().getType() == 3) {
					socket = b;
				}
			}
			assertEquals(R.drawable.plugsocket_off, Panel.background(socket));

			gateway.sendDeviceState("3000003", "00FF");
			DeviceButton shown = socket;
			// The lambda needs an effectively final reference, hence the copy into shown.
			assertTrue(Panel.waitFor(() -> Panel.background(shown) == R.drawable.plugsocket_on, 5000));
			assertFalse(socket.getDevice().isSync());

			// Counting before and after pause and resume would catch a resume that registers a
			// second receiver for DEVICE_STATE_UPDATE.
			long receivers = stateReceivers();
			control.pause().resume();
			assertEquals(receivers, stateReceivers());

			socket.performClick();
			Panel.idle(2000);
			// Any DEVICECONTROLREQ whose CONTROLTYPE is not "2" counts as a sent control; none may
			// have arrived during the 2 s idle after the tap.
			assertNull(gateway.await(b -> "DEVICECONTROLREQ".equals(b.get("INSTP")) && !"2".equals(b.get("CONTROLTYPE")), 0));
		}
	}

	/**
	 * Counts the application's registered receivers whose intent filter carries the
	 * DEVICE_STATE_UPDATE action.
	 */
	static long stateReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.getIntentFilter().hasAction(ProcessResult.DEVICE_STATE_UPDATE)).count();
	}
}
