/*
 * Stores one RESULT string and renders it as a BODY fragment tagged DEVICESTATEUPDATEACK.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DEVICESTATEUPDATEACK extends BODY {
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
		buf.append("<INSTP>DEVICESTATEUPDATEACK</INSTP>");
		// An unset RESULT becomes the literal text null inside the element.
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
