/*
 * Checks the configuration push from the PC tool end to end on a freshly installed panel. The test
 * first proves the listener on port 6868 rejects a malformed request. It then builds the tool's
 * folder from the panel's own live files with one room renamed. The tool discovers the panel,
 * reads its description and pushes. The panel asks for confirmation; after OK the tool must see
 * the upload reply, a transmission report and the completion. The new name must then reach the
 * room table and the home-control room list.
 */
package calnora.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.Utils.FileUtil;
import calnora.mc.smarthome.HomeControlPage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.FloorAndRoomData;
import standin.PcToolStandIn;

/** J31: the PC tool finds the panel, pushes a home with a renamed room, and the panel applies it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	/** The panel's own configuration, with the living room renamed, as the PC tool's folder. */
	static File pushedHome() throws Exception {
		File pc = new File(Panel.root, "pctool");
		// Both live folders are copied whole, so the pushed home differs from the panel's only by
		// the rename.
		FileUtil.copyFolder(DeviceConfig.filePath, pc + "/HiThinkTEXT");
		FileUtil.copyFolder(DeviceConfig.casePath, pc + "/HiThinkDeviceAJ");
		File rooms = new File(pc, "HiThinkTEXT/FJSP.TXT");
		// ISO-8859-1 maps each byte to one char and back, so the replace below acts on raw bytes
		// and leaves every other byte as it was.
		String bytes = new String(Files.readAllBytes(rooms.toPath()), StandardCharsets.ISO_8859_1);
		// The names are matched as UTF-16LE bytes; both have two characters, so each becomes four
		// bytes and the file keeps its length.
		String from = new String("客厅".getBytes(StandardCharsets.UTF_16LE), StandardCharsets.ISO_8859_1);
		String to = new String("大厅".getBytes(StandardCharsets.UTF_16LE), StandardCharsets.ISO_8859_1);
		Files.write(rooms.toPath(), bytes.replace(from, to).getBytes(StandardCharsets.ISO_8859_1));
		return pc;
	}

	@Test
	public void pushedHomeIsDownloadedCheckedAndApplied() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		Panel.idle(1500);
		// The HEADER element is never closed, so the request cannot be parsed; the reply, read
		// within the 5 s socket timeout, must name the parse failure.
		try (Socket garbled = new Socket("127.0.0.1", 6868)) {
			garbled.setSoTimeout(5000);
			garbled.getOutputStream().write("<MESSAGE><HEADER MsgType=\"MSG_UPLOAD_FILE_REQ\"></MESSAGE>".getBytes(StandardCharsets.UTF_8));
			byte[] reply = new byte[4096];
			int n = garbled.getInputStream().read(reply);
			assertTrue(n > 0 && new String(reply, 0, n, StandardCharsets.UTF_8).contains("Command parsing failure"));
		}
		try (PcToolStandIn tool = new PcToolStandIn(pushedHome())) {
			// Discovery must resolve to the panel's description URL within 10 s.
			String location = tool.discover(10000);
			assertEquals("http://127.0.0.1:8080/device.xml", location);
			assertTrue(tool.describe(location).contains("SmartHomeController:1"));

			tool.push("K1");
			String question = menu.get().getString(R.string.question_datadownload);
			assertTrue(Panel.waitFor(() -> question.equals(Panel.dialogText(R.id.showmessage_textview)), 5000));
			// Confirming the dialog lets the download go on; the three awaits then need the upload
			// reply, a transmission report and the completion reply, waiting up to 10 s for the
			// last.
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_imagebutton).performClick();
			assertArrayEquals(new String[] { "MSG_UPLOAD_FILE_RSP", "OK", "0" }, tool.await("MSG_UPLOAD_FILE_RSP", 3000));
			assertNotNull(tool.await("MSG_TRANSMISSION_REPORT_REQ", 3000));
			assertArrayEquals(new String[] { "MSG_UPLOAD_COMPLETE_REQ", "OK", "0" }, tool.await("MSG_UPLOAD_COMPLETE_REQ", 10000));
			assertTrue(Panel.waitFor(() -> menu.get().getString(R.string.data_complete).equals(Panel.dialogText(R.id.text_textview)), 3000));

			// Polls for the pushed name under room id 0xC1000001, which changes only once the
			// downloaded files are loaded into the room table.
			assertTrue(Panel.waitFor(() -> "大厅".equals(FloorAndRoomData.fjidToName(0xC1000001)), 5000));
			Panel.idle(2500);
			menu.get().findViewById(R.id.btn_homecontrol).performClick();
			ActivityController<HomeControlPage> control = Panel.follow(menu);
			// The names are read from the page's ListView, so the rename must reach the screen,
			// not just the data.
			List<String> rooms = Panel.texts(control.get().findViewById(R.id.listview));
			assertTrue(rooms.toString(), rooms.contains("大厅"));
		}
	}
}
