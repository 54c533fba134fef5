/*
 * Exercises the record stores directly, with the plain Application so the panel app never starts.
 * Each test points the live folder at a fresh temporary folder, writes through a store and reads
 * back. A room's state and one byte of the alarm host's record must survive the round trip. A
 * background-audio device must land in the infrared store and follow registration and deletion.
 * The first template floors and room must get the first ids.
 */
package calnora.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import calnora.mc.bean.Device;
import calnora.mc.device.AFSP;
import calnora.mc.device.FJSP;
import calnora.mc.device.HWSP;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.FloorAndRoomDataLB;

/** The stored records the home is loaded from: their layouts, the store each device type uses, new ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoredRecordsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void folder() {
		// Each test gets its own empty folder, so records written by one test never reach another.
		DeviceConfig.filePath = tmp.getRoot() + "/";
	}

	@Test
	public void recordsReadBackTheFieldsTheyStore() throws Exception {
		FJSP room = new FJSP();
		room.setName("客厅");
		room.setIco("FJ00.PNG");
		room.setId(0xC1000001);
		room.setLcid(0xB0000001);
		room.setState((short) 5);
		FJSP.write(List.of(room));
		assertEquals(5, FJSP.read().get(0).getState());

		// A 220-byte file holds one alarm host record; byte 216 set to 7 must come back through
		// getY7.
		byte[] host = new byte[220];
		host[216] = 7;
		Files.write(new File(tmp.getRoot(), DeviceConfig.AFSP_filename).toPath(), host);
		assertEquals(7, AFSP.read().get(0).getY7());
	}

	@Test
	public void backgroundAudioLivesInTheInfraredStore() {
		Device audio = new Device();
		audio.setName("背景音乐");
		audio.setType(144);
		audio.setFloorId(0xB0000001);
		audio.setRoomId(0xC1000001);
		assertTrue(DeviceData.addDevice(audio));
		// The id the store assigned is read back, since register looks the device up by it.
		int id = HWSP.read().get(0).getId();

		// Registering replaces the stored id with 0x90000009 and stores 0x1234 as the RFID, both
		// checked on the HWSP record.
		DeviceData.register(id, 144, 0x90000009, 0x1234);
		assertEquals(0x90000009, HWSP.read().get(0).getId());
		assertEquals(0x1234, HWSP.read().get(0).getRfid());

		DeviceData.deleteFromFile(audio);
		assertEquals(0, HWSP.read().size());
	}

	@Test
	public void firstTemplateFloorAndRoomTakeTheFirstIdsOfTheirType() {
		// Both lists are static and are cleared so the first saves get the first ids: floors
		// 0xB0000001 and 0xB0000002, room 0xC1000001.
		FloorAndRoomDataLB.floors.clear();
		FloorAndRoomDataLB.rooms.clear();
		assertTrue(FloorAndRoomDataLB.saveFloor("一楼"));
		assertTrue(FloorAndRoomDataLB.saveRoom("客厅"));
		assertTrue(FloorAndRoomDataLB.saveFloor("二楼"));
		assertEquals(0xB0000001, FloorAndRoomDataLB.floors.get(0).getId());
		assertEquals(0xB0000002, FloorAndRoomDataLB.floors.get(1).getId());
		assertEquals(0xC1000001, FloorAndRoomDataLB.rooms.get(0).getId());
	}
}
