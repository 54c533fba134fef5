/*
 * Stand-in for the home gateway ("T8"), the server that commands the home's devices, which these
 * machines lack. It takes the panel's UDP on 127.0.0.1:6877 and answers to the panel's port 6899
 * from 127.0.0.1: heartbeats, device control with the state reports it computes, the security
 * zones, cameras and media acks, and the configuration download through a real FTP server
 * (Apache FtpServer on 127.0.0.1:21, user ftp/ftp).
 */
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ftpserver.FtpServer;

public class GatewayStandIn extends UdpPeer {
	public static final int PORT = 6877;

	private final String alarmHostId;
	private final Map<String, String> deviceState = new ConcurrentHashMap<>();
	private final List<String[]> cameras = new ArrayList<>();
	private volatile int armed = 0;
	private volatile int alarm = 0;
	private volatile boolean beating = true;
	private FtpServer ftp;

	/** alarmHostId: the DEVICEID of the alarm host (the panel's AFSP id, in lowercase hex). */
	public GatewayStandIn(String alarmHostId) throws Exception {
		super(PORT, 6899);
		this.alarmHostId = alarmHostId;
		thread("heartbeat", () -> {
			while (beating) {
				send(List.of(body("HEARTBEAT", "SERVERIP", "127.0.0.1")), false);
				pause(3000);
			}
		});
	}

	@Override
	protected List<Map<String, String>> handle(Message m) {
		switch (m.instp()) {
		case "DEVICECONTROLREQ":
			List<Map<String, String>> reports = new ArrayList<>();
			for (Map<String, String> b : m.bodies) {
				Map<String, String> r = control(b.get("CONTROLTYPE"), b.get("DEVICEID"), b.get("VALUE"));
				if (r != null) {
					reports.add(r);
				}
			}
			if (!reports.isEmpty()) {
				thread("report", () -> {
					pause(100);
					for (Map<String, String> r : reports) {
						send(List.of(r), true);
					}
				});
			}
			return List.of(body("DEVICECONTROLACK", "RESULT", "0"));
		case "MEDIAACCESSREQ":
			return List.of(body("MEDIAACCESSACK", "RESULT", knownCamera(m.bodies.get(0).get("IP")) ? "0" : "1"));
		case "MEDIACONTROLREQ":
			return List.of(body("MEDIACONTROLACK", "RESULT", knownCamera(m.bodies.get(0).get("IP")) ? "0" : "1"));
		case "DATATRANSFERREQ":
			boolean admit = ftp != null && !ftp.isStopped() && "DOWNLOAD".equals(m.bodies.get(0).get("TYPE"));
			return List.of(body("DATATRANSFERACK", "RESULT", admit ? "ADMIT" : "REFUSE"));
		default:
			return null;
		}
	}

	private Map<String, String> control(String type, String id, String value) {
		switch (type == null ? "" : type) {
		case "1":
			if (!alarmHostId.equals(id)) {
				return control("0", id, value);
			}
			armed = Integer.parseInt(value, 16) & 0xff;
			return armedReport();
		case "2":
			return armedReport();
		case "4":
			alarm = 0;
			return report("3", id, "0000");
		case "0":
			deviceState.put(id, value);
			return report("0", id, value);
		case "3":
			return report("0", id, deviceState.getOrDefault(id, "0000"));
		default:
			return null;
		}
	}

	private Map<String, String> armedReport() {
		return report("2", alarmHostId, String.format("%04x", armed));
	}

	private static Map<String, String> report(String type, String id, String value) {
		return body("DEVICESTATEUPDATEREQ", "TYPE", type, "DEVICEID", id, "VALUE", value);
	}

	private boolean knownCamera(String ip) {
		synchronized (cameras) {
			return cameras.stream().anyMatch(c -> c[1].equals(ip));
		}
	}

	public int armedMask() {
		return armed;
	}

	public String deviceState(String id) {
		return deviceState.get(id);
	}

	/** An alarm on the zones of the mask (bit i = the i-th zone); repeated until acked. */
	public String sendAlarm(int zones) {
		alarm |= zones;
		return send(List.of(report("1", alarmHostId, String.format("%04x", alarm))), true);
	}

	/** The zones were armed elsewhere (bit i = the i-th zone); repeated until acked. */
	public String setArmed(int mask) {
		armed = mask & 0xff;
		return send(List.of(armedReport()), true);
	}

	/** A device's state changed at the device; repeated until acked. */
	public String sendDeviceState(String id, String value) {
		deviceState.put(id, value);
		return send(List.of(report("0", id, value)), true);
	}

	/** The eight zones, each {ORDER, FLOORNAME, ROOMNAME, PROPERTY, NATURE}; repeated until acked. */
	public String pushZones(String[]... zones) {
		List<Map<String, String>> bodies = new ArrayList<>();
		for (String[] z : zones) {
			bodies.add(body("SECURITYAREA", "ORDER", z[0], "FLOORNAME", z[1], "ROOMNAME", z[2], "PROPERTY", z[3], "NATURE", z[4]));
		}
		return send(bodies, true);
	}

	/** Cameras, each {ID, IP, FLOORNAME, ROOMNAME}; they replace the known ones. Repeated until acked. */
	public String pushCameras(String[]... cams) {
		List<Map<String, String>> bodies = new ArrayList<>();
		synchronized (cameras) {
			cameras.clear();
			cameras.addAll(Arrays.asList(cams));
		}
		for (String[] c : cams) {
			bodies.add(body("IPCAMERAUPDATEREQ", "ID", c[0], "IP", c[1], "FLOORNAME", c[2], "ROOMNAME", c[3]));
		}
		return send(bodies, true);
	}

	/** Stops the heartbeat, as a gateway that went away. */
	public void stopHeartbeat() {
		beating = false;
	}

	/** Serves the folder (holding HiThinkTEXT/ and HiThinkDeviceAJ/) on 127.0.0.1:21, passive mode. */
	public void startFtp(File root) throws Exception {
		ftp = FtpFolder.serve(root, 21, "30000-30100");
	}

	@Override
	public void close() {
		beating = false;
		if (ftp != null) {
			ftp.stop();
		}
		super.close();
	}
}
