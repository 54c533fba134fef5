package calnora.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import calnora.mc.Utils.FileUtil;
import calnora.mc.Utils.Utils;
import calnora.mc.device.LCSP;
import calnora.mc.smarthome.data.DeviceConfig;

/** The rules that configuration sync and the floor table rest on, without the app running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void md5KeepsLeadingZerosAndPathsKeepTheirFolder() throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), "363".getBytes(StandardCharsets.US_ASCII));
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", FileUtil.getMD5(f).toLowerCase());
		assertEquals("", FileUtil.getMD5(new File(tmp.getRoot(), "missing")));

		assertEquals("/HiThinkDeviceAJ/CJWJ.TXT", Utils.matchPath("C:\\pc\\HiThinkDeviceAJ\\CJWJ.TXT"));
		assertEquals("/HiThinkTEXT/LCSP.TXT", Utils.matchPath("ftp://127.0.0.1:2121/HiThinkTEXT/LCSP.TXT"));
		assertArrayEquals(new String[] { "127.0.0.1", "2121" }, Utils.urlToString("ftp://127.0.0.1:2121/"));
		assertArrayEquals(new String[] { "127.0.0.1", "21" }, Utils.urlToString("ftp://127.0.0.1"));
	}

	@Test
	public void foldersAreEmptiedKeptAndCopiedWhole() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		Files.write(new File(src, "sub/a.TXT").toPath(), new byte[7]);
		Files.write(new File(src, "b.TXT").toPath(), new byte[5]);
		File dst = new File(tmp.getRoot(), "deep/dst");
		FileUtil.copyFolder(src.getPath(), dst.getPath());
		assertEquals(12, FileUtil.sizeFolder(dst.getPath()));
		FileUtil.delAllFile(dst.getPath());
		assertTrue(dst.isDirectory());
		assertEquals(0, dst.list().length);
		assertEquals(0, FileUtil.sizeFolder(new File(tmp.getRoot(), "none").getPath()));
	}

	@Test
	public void floorRecordsAppendReplaceAndDelete() throws Exception {
		DeviceConfig.filePath = tmp.getRoot() + "/";
		LCSP one = floor(0xB0000001, "一楼");
		LCSP.write(List.of(one, floor(0xB0000002, "二楼")));
		LCSP.add(floor(0xB0000003, "三楼"));
		assertEquals(3 * 72, new File(tmp.getRoot(), "LCSP.TXT").length());
		assertEquals("三楼", LCSP.read().get(2).getName());
		assertEquals(0xB0000002, LCSP.read().get(1).getId());

		LCSP.write(List.of(one));
		assertEquals(1, LCSP.read().size());
		LCSP.deleteAll();
		assertEquals(0, LCSP.read().size());
	}

	static LCSP floor(int id, String name) {
		LCSP f = new LCSP();
		f.setId(id);
		f.setName(name);
		f.setIco("LC00.PNG");
		f.setFile("");
		f.setType(0xB0);
		return f;
	}
}
