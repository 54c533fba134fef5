/*
 * On a fresh install, the app's start copies the shipped raw files into the live folders and loads
 * the home from them. The test waits for the scene list to hold two scenes. It then checks the
 * copied file sizes and the loaded floor, rooms, registered devices, scenes, eight security zones
 * and one zone property.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calnora.mc.bean.Floor;
import calnora.mc.smarthome.data.AFXZData;
import calnora.mc.smarthome.data.CJData;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.FloorAndRoomData;
import calnora.mc.smarthome.data.SECURITYAREAData;

/** The app's start on a fresh install copies the shipped raw files and loads the home from them. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeInitTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	@Test
	public void freshInstallCopiesAndLoadsTheShippedHome() {
		// The test takes two loaded scenes as the sign the load is done; the checks below read the
		// data without waiting.
		assertTrue(Panel.waitFor(() -> CJData.getCJWJ().size() == 2, 10000));
		assertEquals(72, new File(DeviceConfig.filePath, "LCSP.TXT").length());
		assertEquals(576, new File(DeviceConfig.filePath, "HWSP.TXT").length());
		assertEquals(444, new File(DeviceConfig.casePath, "AFCJ.TXT").length());
		// the XTPZ record written before the start is kept, not replaced by the shipped one
		assertEquals(236, new File(DeviceConfig.filePath, "XTPZ.TXT").length());

		assertEquals(1, FloorAndRoomData.floors.size());
		Floor floor = FloorAndRoomData.floors.values().iterator().next();
		assertEquals("一楼", floor.getName());
		assertEquals(2, floor.getMap().size());
		// 0xC1000001 is the same room id the sync test renames.
		assertEquals("客厅", floor.getRoom(0xC1000001).getName());
		assertEquals(10, DeviceData.getDevicesByAllRegister().size());
		assertEquals("回家", CJData.getCJWJ().get(0).getName());
		assertEquals(8, SECURITYAREAData.getAll().size());
		assertEquals("24小时", AFXZData.searchByLast4("0003").getName());
	}
}
