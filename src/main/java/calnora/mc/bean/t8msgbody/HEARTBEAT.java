/*
 * Holds the SERVERIP string and renders it as a BODY fragment tagged HEARTBEAT.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class HEARTBEAT extends BODY {
	// 本终端IP
	private String SERVERIP;

	public String getSERVERIP() {
		return SERVERIP;
	}

	public void setSERVERIP(String sERVERIP) {
		SERVERIP = sERVERIP;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>HEARTBEAT</INSTP>");
		// With SERVERIP unset, the element reads <SERVERIP>null</SERVERIP>, since concatenation
		// prints null references as text.
		buf.append("<SERVERIP>" + SERVERIP + "</SERVERIP>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
