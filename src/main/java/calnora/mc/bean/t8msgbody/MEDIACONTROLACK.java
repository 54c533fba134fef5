/*
 * Stores one RESULT string and renders it as a BODY fragment tagged MEDIACONTROLACK.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class MEDIACONTROLACK extends BODY {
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
		buf.append("<INSTP>MEDIACONTROLACK</INSTP>");
		// An unset RESULT renders as the literal text null between the tags.
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
