/*
 * Holds one RESULT string and renders it as a BODY fragment tagged REGISTERSTARTACK.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class REGISTERSTARTACK extends BODY {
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
		buf.append("<INSTP>REGISTERSTARTACK</INSTP>");// 信息类型

		// An unset RESULT renders as the text null inside the element.
		buf.append("<RESULT>" + RESULT + "</RESULT>");// 结果

		buf.append("</BODY>");
		return buf.toString();
	}
}
