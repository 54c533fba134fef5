/*
 * Holds IP and VALUE strings and renders them, IP first, as a BODY fragment tagged
 * MEDIACONTROLREQ.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class MEDIACONTROLREQ extends BODY {
	private String IP;
	private String VALUE;

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String vALUE) {
		VALUE = vALUE;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>MEDIACONTROLREQ</INSTP>");
		buf.append("<IP>" + IP + "</IP>");
		// VALUE is placed as given; when it is unset, the output is <VALUE>null</VALUE>.
		buf.append("<VALUE>" + VALUE + "</VALUE>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
