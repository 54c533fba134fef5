/*
 * Holds one RESULT string and renders it as a BODY XML fragment tagged DATATRANSFERACK.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DATATRANSFERACK extends BODY {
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
		buf.append("<INSTP>DATATRANSFERACK</INSTP>");
		// String concatenation turns an unset RESULT into the text null, giving
		// <RESULT>null</RESULT>.
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
