/*
 * Carries one RESULT value and turns it into a BODY XML fragment tagged DEVICECONTROLERRORACK.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DEVICECONTROLERRORACK extends BODY {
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
		buf.append("<INSTP>DEVICECONTROLERRORACK</INSTP>");
		// String concatenation turns an unset RESULT into the text null inside the element.
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
