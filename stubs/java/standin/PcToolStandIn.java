/*
 * Stand-in for the installer's PC configuration tool, an outside program these machines lack. It
 * finds the panel by SSDP, reads its device description over HTTP, pushes the files of its folder
 * over TCP 6868 as one MSG_UPLOAD_FILE_REQ (each with the MD5 it computes), serves them from its
 * own FTP server (Apache FtpServer on 127.0.0.1:2121) and collects the panel's replies.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;

public class PcToolStandIn implements AutoCloseable {
	public static final int FTP_PORT = 2121;
	private static final Pattern REPLY = Pattern.compile("MsgType=\"([^\"]*)\".*?(?:<RESULT Value=\"([^\"]*)\" ErrorCode=\"([^\"]*)\"|<TRANSMISSION_PERCENTAGE>([^<]*)<)", Pattern.DOTALL);

	private final File folder;
	private final FtpServer ftp;
	private Socket tcp;
	/** The panel's replies, each {MsgType, Value or percentage, ErrorCode}, in order. */
	public final List<String[]> replies = new CopyOnWriteArrayList<>();

	/** folder holds HiThinkTEXT/ and HiThinkDeviceAJ/, served by FTP as user ftp/ftp. */
	public PcToolStandIn(File folder) throws Exception {
		this.folder = folder;
		ftp = FtpFolder.serve(folder, FTP_PORT, "30200-30300");
	}

	/** SSDP M-SEARCH to the panel's port 1900 until it answers; the LOCATION of its reply, or null. */
	public String discover(long millis) throws Exception {
		String search = "M-SEARCH * HTTP/1.1\r\nHOST:239.255.255.250:1900\r\nMAN:\"ssdp:discover\"\r\nMX:2\r\n"
				+ "ST:urn:schemas-UPnP-org:device:SmartHomeController:1\r\n\r\n";
		byte[] out = search.getBytes(StandardCharsets.US_ASCII);
		long end = System.currentTimeMillis() + millis;
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(500);
			while (System.currentTimeMillis() < end) {
				socket.send(new DatagramPacket(out, out.length, new InetSocketAddress("127.0.0.1", 1900)));
				try {
					byte[] buf = new byte[2048];
					DatagramPacket reply = new DatagramPacket(buf, buf.length);
					socket.receive(reply);
					Matcher m = Pattern.compile("LOCATION:\\s*(\\S+)", Pattern.CASE_INSENSITIVE)
							.matcher(new String(buf, 0, reply.getLength(), StandardCharsets.US_ASCII));
					if (m.find()) {
						return m.group(1);
					}
				} catch (SocketTimeoutException again) {
					// the panel's SSDP listener may not be up yet
				}
			}
		}
		return null;
	}

	/** The body that the description URL serves, read to its Content-Length. */
	public String describe(String location) throws Exception {
		URL url = new URL(location);
		try (Socket http = new Socket(url.getHost(), url.getPort())) {
			http.setSoTimeout(5000);
			http.getOutputStream().write(("GET " + url.getPath() + " HTTP/1.1\r\nHost: " + url.getHost() + "\r\n\r\n")
					.getBytes(StandardCharsets.US_ASCII));
			InputStream in = http.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				head.write(in.read());
			}
			Matcher m = Pattern.compile("CONTENT-LENGTH:\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(head.toString(StandardCharsets.ISO_8859_1));
			int length = m.find() ? Integer.parseInt(m.group(1)) : 0;
			return new String(in.readNBytes(length), StandardCharsets.UTF_8);
		}
	}

	/** Sends one upload request for every file of the folder to the panel's TCP 6868. */
	public void push(String securityCode) throws Exception {
		StringBuilder req = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MESSAGE Version=\"1.0\">")
				.append("<HEADER MsgType=\"MSG_UPLOAD_FILE_REQ\" MsgSeq=\"1\"/><MESSAGE><SECURITY_CODE>").append(securityCode)
				.append("</SECURITY_CODE><FTP_URL_BASE>ftp://127.0.0.1:").append(FTP_PORT).append("/</FTP_URL_BASE></MESSAGE>")
				.append("<AUTHENTICATION Username=\"ftp\" Password=\"ftp\"/>");
		try (Stream<Path> files = Files.walk(folder.toPath())) {
			for (Path f : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
				String path = "/" + folder.toPath().relativize(f).toString().replace(File.separatorChar, '/');
				req.append("<FILE_INFO PATH=\"").append(path).append("\" MD5=\"").append(md5(f)).append("\"/>");
			}
		}
		req.append("</MESSAGE>");
		tcp = new Socket("127.0.0.1", 6868);
		OutputStream out = tcp.getOutputStream();
		out.write(req.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
		UdpPeer.thread("pctool-read", this::readReplies);
	}

	/** Waits for a reply of that type; null after the timeout. */
	public String[] await(String msgType, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			for (String[] r : replies) {
				if (r[0].equals(msgType)) {
					return r;
				}
			}
			UdpPeer.pause(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	private void readReplies() {
		try {
			InputStream in = tcp.getInputStream();
			StringBuilder text = new StringBuilder();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
				int end;
				while ((end = text.indexOf("</MESSAGE>")) >= 0) {
					Matcher m = REPLY.matcher(text.substring(0, end));
					if (m.find()) {
						replies.add(m.group(4) != null ? new String[] { m.group(1), m.group(4), "" }
								: new String[] { m.group(1), m.group(2), m.group(3) });
					}
					text.delete(0, end + "</MESSAGE>".length());
				}
			}
		} catch (Exception closed) {
			// the connection ended
		}
	}

	private static String md5(Path f) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	@Override
	public void close() throws Exception {
		if (tcp != null) {
			tcp.close();
		}
		ftp.stop();
	}
}
