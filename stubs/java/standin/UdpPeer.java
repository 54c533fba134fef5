/*
 * Stand-in support: the UDP side of a device that talks to the panel in its XML envelope
 * (<PACKET><HEAD><SERIALNUM/></HEAD><BODY><INSTP/>...</BODY></PACKET>). Used by the gateway and
 * videophone stand-ins, which are outside devices that these machines lack.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class UdpPeer implements AutoCloseable {
	/** One body: INSTP and its fields, in wire order. */
	public static Map<String, String> body(String instp, String... fieldsAndValues) {
		Map<String, String> b = new LinkedHashMap<>();
		b.put("INSTP", instp);
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
			b.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return b;
	}

	/** A datagram from the panel: its SERIALNUM and bodies. */
	public static final class Message {
		public final String serial;
		public final List<Map<String, String>> bodies;

		Message(String serial, List<Map<String, String>> bodies) {
			this.serial = serial;
			this.bodies = bodies;
		}

		public String instp() {
			return bodies.isEmpty() ? "" : bodies.get(0).get("INSTP");
		}
	}

	private final DatagramSocket socket;
	private final InetSocketAddress panel;
	private final Map<String, byte[]> pending = new ConcurrentHashMap<>();
	private final Map<String, List<byte[]>> answered = new ConcurrentHashMap<>();
	private final Map<String, Long> answeredAt = new ConcurrentHashMap<>();
	/** Every message the panel sent, in order of arrival (repeats included). */
	public final List<Message> received = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;
	private int serial = 0;

	protected UdpPeer(int port, int panelPort) throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		socket = new DatagramSocket(new InetSocketAddress(loopback, port));
		panel = new InetSocketAddress(loopback, panelPort);
		thread("receive", this::receiveLoop);
		thread("resend", () -> {
			while (running) {
				pending.values().forEach(this::sendRaw);
				answeredAt.entrySet().removeIf(e -> e.getValue() < System.currentTimeMillis() - 5000 && answered.remove(e.getKey()) != null);
				pause(500);
			}
		});
	}

	/** Answers one new request of the panel; the answer is sent at once and again on a repeat. */
	protected abstract List<Map<String, String>> handle(Message m);

	/** Sends bodies under a serial of our own, outside the panel's 80000000-ffffffff. */
	protected synchronized String send(List<Map<String, String>> bodies, boolean repeatUntilAcked) {
		String s = String.format("%08x", ++serial);
		byte[] data = packet(s, bodies);
		if (repeatUntilAcked) {
			pending.put(s, data);
		}
		sendRaw(data);
		return s;
	}

	public boolean acked(String ownSerial) {
		return !pending.containsKey(ownSerial);
	}

	/** Waits for a body the panel sent that the test accepts; null after the timeout. */
	public Map<String, String> await(Predicate<Map<String, String>> test, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			for (Message m : received) {
				for (Map<String, String> b : m.bodies) {
					if (test.test(b)) {
						return b;
					}
				}
			}
			pause(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	public Map<String, String> await(String instp, long millis) {
		return await(b -> instp.equals(b.get("INSTP")), millis);
	}

	@Override
	public void close() {
		running = false;
		socket.close();
	}

	protected static void thread(String name, Runnable r) {
		Thread t = new Thread(r, "standin-" + name);
		t.setDaemon(true);
		t.start();
	}

	protected static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void receiveLoop() {
		byte[] buf = new byte[65536];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				Message m = parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
				received.add(m);
				if (m.instp().endsWith("ACK")) {
					pending.remove(m.serial);
				} else if (answered.containsKey(m.serial)) {
					answered.get(m.serial).forEach(this::sendRaw);
				} else {
					List<Map<String, String>> reply = handle(m);
					List<byte[]> sent = new ArrayList<>();
					if (reply != null && !reply.isEmpty()) {
						sent.add(packet(m.serial, reply));
					}
					answered.put(m.serial, sent);
					answeredAt.put(m.serial, System.currentTimeMillis());
					sent.forEach(this::sendRaw);
				}
			} catch (Exception e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	private void sendRaw(byte[] data) {
		try {
			socket.send(new DatagramPacket(data, data.length, panel));
		} catch (Exception e) {
			if (running) {
				e.printStackTrace();
			}
		}
	}

	private static byte[] packet(String serial, List<Map<String, String>> bodies) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PACKET><HEAD><SERIALNUM>")
				.append(serial).append("</SERIALNUM></HEAD>");
		for (Map<String, String> b : bodies) {
			sb.append("<BODY>");
			b.forEach((k, v) -> sb.append('<').append(k).append('>').append(escape(v)).append("</").append(k).append('>'));
			sb.append("</BODY>");
		}
		return sb.append("</PACKET>").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Message parse(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		String serial = "";
		List<Map<String, String>> bodies = new ArrayList<>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Map<String, String> fields = new LinkedHashMap<>();
			for (Node f = n.getFirstChild(); f != null; f = f.getNextSibling()) {
				if (f.getNodeType() == Node.ELEMENT_NODE) {
					fields.put(f.getNodeName(), f.getTextContent());
				}
			}
			if ("HEAD".equals(n.getNodeName())) {
				serial = fields.getOrDefault("SERIALNUM", "");
			} else if ("BODY".equals(n.getNodeName())) {
				bodies.add(fields);
			}
		}
		return new Message(serial, bodies);
	}
}
