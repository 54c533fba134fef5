/*
 * Pushes a home's resources from a PC tool object twice: the first time the panel's download
 * question is cancelled, the second time it is accepted after one pushed file has been
 * overwritten. The rooms file FJSP.TXT is read before both pushes and compared afterwards, and
 * room 0xC1000001 must still map to its installed name, so neither push may change the installed
 * data. answer waits up to 5 s for the question dialog, then clicks the given button on it.
 */
package calnora.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.FloorAndRoomData;
import standin.PcToolStandIn;

/**
 * J31, its error paths: a refused push answers 1000 and changes nothing; a file whose content no
 * longer matches its MD5 is not applied, and the push ends in 1003 with the timeout tip.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncRefusedTest {
	@BeforeClass
	public static void install() throws Exception {
		Panel.freshInstall();
	}

	/**
	 * Matches the dialog by its question text, so a tip still showing from an earlier step is not
	 * clicked by mistake.
	 */
	static void answer(MainActivity main, int button) {
		String question = main.getString(R.string.question_datadownload);
		assertTrue(Panel.waitFor(() -> question.equals(Panel.dialogText(R.id.showmessage_textview)), 5000));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void refusedOrMismatchedPushChangesNothing() throws Exception {
		ActivityController<MainActivity> menu = Panel.start();
		MainActivity main = menu.get();
		Panel.idle(1500);
		byte[] rooms = Files.readAllBytes(new File(DeviceConfig.filePath, "FJSP.TXT").toPath());
		File pc = ResourceSyncTest.pushedHome();

		// Each tool lives in its own try block, so the first is closed before the second push
		// starts.
		try (PcToolStandIn tool = new PcToolStandIn(pc)) {
			tool.push("K1");
			answer(main, R.id.cancel_imagebutton);
			// Cancelling answers the push with code 1000 and the refusal text.
			assertArrayEquals(new String[] { "MSG_UPLOAD_FILE_RSP", "User refused to download resources", "1000" },
					tool.await("MSG_UPLOAD_FILE_RSP", 3000));
		}
		try (PcToolStandIn tool = new PcToolStandIn(pc)) {
			tool.push("K2");
			// Overwrites the pushed FJSP.TXT with 64 zero bytes after push K2 began, so its
			// content no longer matches the MD5 sent with the push.
			Files.write(new File(pc, "HiThinkTEXT/FJSP.TXT").toPath(), new byte[64]);
			answer(main, R.id.ok_imagebutton);
			// Allows up to 90 s for the push to end in 1003.
			assertArrayEquals(new String[] { "MSG_UPLOAD_COMPLETE_REQ", "Unkown Error", "1003" },
					tool.await("MSG_UPLOAD_COMPLETE_REQ", 90000));
			assertTrue(Panel.waitFor(() -> main.getString(R.string.data_transfer_timeout).equals(Panel.dialogText(R.id.text_textview)), 3000));
			Panel.idle(500);
			// After the timeout tip, the progress dialog flag must be cleared.
			assertFalse(main.mProgressDialogFlag);
		}
		assertArrayEquals(rooms, Files.readAllBytes(new File(DeviceConfig.filePath, "FJSP.TXT").toPath()));
		assertEquals("客厅", FloorAndRoomData.fjidToName(0xC1000001));
	}
}
