/*
 * Tests the helpers that configuration sync and the floor table use, with the plain Application so
 * the panel app never starts. It covers MD5 text, path parsing, and copying, sizing and clearing
 * folders. It checks that a failed copy to the live folder keeps the download, that a refused FTP
 * connection reports an error, and that an HTTP request logs in and sends UTF-8. It also covers
 * the UTC timestamp and appending, replacing and deleting 72-byte floor records.
 */
package calnora.mc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calnora.mc.Utils.DateUtils;
import calnora.mc.Utils.FileUtil;
import calnora.mc.Utils.HttpFacade;
import calnora.mc.Utils.Utils;
import calnora.mc.rs.net.FtpUtils;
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
		// The expected digest begins with two zero hex digits, so the full 32-digit match shows
		// leading zeros are kept; case is lowered before comparing.
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", FileUtil.getMD5(f).toLowerCase());
		// A missing file gives an empty string rather than an exception.
		assertEquals("", FileUtil.getMD5(new File(tmp.getRoot(), "missing")));

		// Both a Windows path and an FTP URL reduce to the part from the sync folder on, with
		// forward slashes.
		assertEquals("/HiThinkDeviceAJ/CJWJ.TXT", Utils.matchPath("C:\\pc\\HiThinkDeviceAJ\\CJWJ.TXT"));
		assertEquals("/HiThinkTEXT/LCSP.TXT", Utils.matchPath("ftp://127.0.0.1:2121/HiThinkTEXT/LCSP.TXT"));
		assertArrayEquals(new String[] { "127.0.0.1", "2121" }, Utils.urlToString("ftp://127.0.0.1:2121/"));
		// With no port in the URL, 21 is filled in.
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
		// 7 bytes in sub/a.TXT plus 5 in b.TXT give 12, so the copy went into subfolders and
		// created the missing deep/dst parents.
		assertEquals(12, FileUtil.sizeFolder(dst.getPath()));
		// Clearing removes the content but keeps the folder itself; a folder that does not exist
		// measures 0.
		FileUtil.delAllFile(dst.getPath());
		assertTrue(dst.isDirectory());
		assertEquals(0, dst.list().length);
		assertEquals(0, FileUtil.sizeFolder(new File(tmp.getRoot(), "none").getPath()));
	}

	@Test
	public void aFailedCopyKeepsTheDownloadAndARefusedFtpIsAnError() throws Exception {
		// The live folder path runs through a regular file, so it cannot be created and the copy
		// fails; the 72-byte download must still be in the interim folder.
		DeviceConfig.filePath = tmp.newFile("blocker") + "/live/";
		DeviceConfig.casePath = tmp.newFolder("live2") + "/";
		DeviceConfig.interimPath = tmp.newFolder("interim") + "/";
		DeviceConfig.interimCasePath = tmp.newFolder("interim2") + "/";
		Files.write(new File(DeviceConfig.interimPath, "LCSP.TXT").toPath(), new byte[72]);
		FtpUtils.copyFiles();
		assertEquals(72, new File(DeviceConfig.interimPath, "LCSP.TXT").length());

		int closed;
		// Binding port 0 takes a free port; closing the socket leaves nothing listening there, so
		// the connect is refused.
		try (ServerSocket probe = new ServerSocket(0)) {
			closed = probe.getLocalPort();
		}
		assertFalse(new FtpUtils().ftpConnect("127.0.0.1", closed, "ftp", "ftp"));
		// After the refused connect the progress reads -1.
		assertEquals(-1, FtpUtils.getProcess());
	}

	@Test
	public void httpRequestsLogInAndSendUtf8AndUtcTimesAreUtc() throws Exception {
		AtomicReference<String> received = new AtomicReference<String>();
		// The server listens on a free local port and requires Basic authentication for realm
		// panel, so the request gets its ok only if the facade sends admin/secret.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes(StandardCharsets.US_ASCII));
			exchange.close();
		}).setAuthenticator(new BasicAuthenticator("panel") {
			@Override
			public boolean checkCredentials(String user, String password) {
				return "admin".equals(user) && "secret".equals(password);
			}
		});
		server.start();
		try {
			HttpFacade http = new HttpFacade(RuntimeEnvironment.getApplication(),
					"http://127.0.0.1:" + server.getAddress().getPort() + "/", "admin", "secret");
			assertEquals("ok", http.request("<名称>客厅</名称>"));
			// The body must arrive as the same text when decoded as UTF-8.
			assertEquals("<名称>客厅</名称>", received.get());
		} finally {
			server.stop(0);
		}

		TimeZone before = TimeZone.getDefault();
		// With Asia/Shanghai as default, a stamp in local time would be 8 hours off, so parsing it
		// as UTC and landing within 5 s of now shows it is UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			long stamped = utc.parse(DateUtils.getCurrentTimeUtc()).getTime();
			assertTrue(Math.abs(System.currentTimeMillis() - stamped) < 5000);
		} finally {
			// The default zone is restored so later tests see their own.
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void floorRecordsAppendReplaceAndDelete() throws Exception {
		DeviceConfig.filePath = tmp.getRoot() + "/";
		LCSP one = floor(0xB0000001, "一楼");
		LCSP.write(List.of(one, floor(0xB0000002, "二楼")));
		LCSP.add(floor(0xB0000003, "三楼"));
		// Two written records plus one appended, 72 bytes each, give 216 bytes, and the appended
		// one reads back third.
		assertEquals(3 * 72, new File(tmp.getRoot(), "LCSP.TXT").length());
		assertEquals("三楼", LCSP.read().get(2).getName());
		assertEquals(0xB0000002, LCSP.read().get(1).getId());

		// Writing a list replaces the file rather than appending to it.
		LCSP.write(List.of(one));
		assertEquals(1, LCSP.read().size());
		LCSP.deleteAll();
		assertEquals(0, LCSP.read().size());
	}

	/**
	 * Builds a floor record of type 0xB0, matching the top byte of the floor ids used here.
	 */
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
