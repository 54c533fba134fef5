/*
 * Holds an IP string and renders it as a BODY fragment tagged MEDIAACCESSREQ.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class MEDIAACCESSREQ extends BODY {

	private String IP;

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>MEDIAACCESSREQ</INSTP>");
		// An unset IP gives <IP>null</IP>.
		buf.append("<IP>" + IP + "</IP>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
