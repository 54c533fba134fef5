/*
 * Holds one RESULT string and renders it as a BODY fragment.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class HEARTBEATTIMEOUTNOTIFY extends BODY {

	private String RESULT;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rRESULT) {
		RESULT = rRESULT;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		// The type tag written is PROXYSTATUS rather than the class name, so receivers see this
		// body under that tag.
		buf.append("<INSTP>PROXYSTATUS</INSTP>");
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
