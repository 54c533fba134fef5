/*
 * Stand-in for the videophone (the door intercom), a device these machines lack. It takes the
 * panel's UDP on 127.0.0.1:10000, rings the panel's port 61000, tells it who took the call or
 * that the call ended, and acks the panel's ACCEPTCALL, CANCELCALL and ENDCALL.
 */
package standin;

import java.util.List;
import java.util.Map;

public class VideophoneStandIn extends UdpPeer {
	public static final int PORT = 10000;

	public VideophoneStandIn() throws Exception {
		super(PORT, 61000);
	}

	@Override
	protected List<Map<String, String>> handle(Message m) {
		switch (m.instp()) {
		case "ACCEPTCALL":
		case "CANCELCALL":
		case "ENDCALL":
			return List.of(body(m.instp() + "ACK", "RESULT", "0"));
		default:
			return null;
		}
	}

	/** Rings the panel; repeated until RINGACK. */
	public String ring() {
		return send(List.of(body("RING", "cmdType", "1", "name", "door")), true);
	}

	/** The call was taken by the panel named; repeated until acked. */
	public String callAccepted(String panel) {
		return send(List.of(body("CALLACCEPTED", "cmdType", "1", "name", panel)), true);
	}

	/** The caller hung up; repeated until acked. */
	public String callEnd() {
		return send(List.of(body("CALLEND", "cmdType", "1", "name", "door")), true);
	}
}
