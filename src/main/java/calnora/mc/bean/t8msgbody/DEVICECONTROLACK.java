/*
 * Holds a single RESULT string and serializes it into a BODY fragment whose type tag is
 * DEVICECONTROLACK.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DEVICECONTROLACK extends BODY {
	private String RESULT;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>DEVICECONTROLACK</INSTP>");
		// RESULT is placed between its tags as given, and when unset the element reads null.
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
