package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import calnora.mc.smarthome.HomeControlPage;
import calnora.mc.smarthome.MainActivity;
import standin.GatewayStandIn;

/** J2: the status bar follows the gateway, the Wi-Fi, the zones, the page and the battery. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void statusBarFollowsGatewayWifiZonesPageAndBattery() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn("a000001")) {
			ActivityController<MainActivity> menu = Panel.start();
			MainActivity main = menu.get();
			View online = main.findViewById(R.id.connectStatus);
			assertTrue(Panel.waitFor(() -> Panel.background(online) == R.drawable.online, 10000));
			assertEquals(R.drawable.wifi3, Panel.background(main.findViewById(R.id.wifiStatus)));

			assertEquals(View.INVISIBLE, main.findViewById(R.id.bufangstatus).getVisibility());
			// setArmed(0x01) sends an armed-state report with value 0001, zone 1 armed, repeated
			// until the panel acks it.
			gateway.setArmed(0x01);
			assertTrue(Panel.waitFor(() -> main.findViewById(R.id.bufangstatus).getVisibility() == View.VISIBLE, 5000));

			// A level of 50 on a scale of 100 must show as 50% with the batterystate5 icon.
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
			Panel.idle(200);
			assertEquals("50%", ((TextView) main.findViewById(R.id.batteryLength)).getText().toString());
			assertEquals(R.drawable.batterystate5, Panel.background(main.findViewById(R.id.battery)));

			main.findViewById(R.id.btn_homecontrol).performClick();
			ActivityController<HomeControlPage> page = Panel.follow(menu);
			View logo = page.get().findViewById(R.id.logo);
			assertTrue(Panel.waitFor(() -> Panel.background(logo) == R.drawable.homecontrol, 3000));
			page.get().findViewById(R.id.returnbtn).performClick();
			assertTrue(page.get().isFinishing());

			// From here the home-control page's views are read; the 40 s limit gives the panel
			// time to notice heartbeats have stopped.
			gateway.stopHeartbeat();
			View pageOnline = page.get().findViewById(R.id.connectStatus);
			assertTrue(Panel.waitFor(() -> Panel.background(pageOnline) == R.drawable.offline, 40000));

			WifiInfo lost = ShadowWifiInfo.newInstance();
			shadowOf(lost).setInetAddress(InetAddress.getByName("0.0.0.0"));
			shadowOf(lost).setRssi(-127);
			shadowOf((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(lost);
			View wifi = page.get().findViewById(R.id.wifiStatus);
			assertTrue(Panel.waitFor(() -> Panel.background(wifi) == R.drawable.wifi0, 5000));
		}
	}
}
