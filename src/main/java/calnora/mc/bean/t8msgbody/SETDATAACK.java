/*
 * Holds the RESULT and REASON of a SETDATAACK body and renders both through toString as a tagged
 * BODY fragment.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

/**
 *         消息体标签：SETDATAACK
 */
public class SETDATAACK extends BODY {

	/**
	 * 标签：RESULT
	 */
	private String RESULT;
	/**
	 * 标签：REASON
	 */
	private String REASON;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

	public String getREASON() {
		return REASON;
	}

	public void setREASON(String rEASON) {
		REASON = rEASON;
	}

	/**
	 * RESULT always precedes REASON after the INSTP tag; either field left unset appears as the
	 * text null between its tags.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>SETDATAACK</INSTP>");
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("<REASON>" + REASON + "</REASON>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
