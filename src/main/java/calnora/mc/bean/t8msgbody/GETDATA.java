/*
 * Holds one PARAMETER string and renders it as a BODY fragment tagged GETDATA.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class GETDATA extends BODY {
	private String PARAMETER;

	public String getPARAMETER() {
		return PARAMETER;
	}

	public void setPARAMETER(String pARAMETER) {
		PARAMETER = pARAMETER;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>GETDATA</INSTP>");
		// A PARAMETER of "x" gives <PARAMETER>x</PARAMETER>, while an unset one gives the text
		// null.
		buf.append("<PARAMETER>" + PARAMETER + "</PARAMETER>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
