/*
 * Carries the RESULT of a RINGACK body; toString emits the INSTP tag followed by RESULT inside
 * BODY tags, with null when unset.
 */
package calnora.mc.bean.vpmsgbody;

import calnora.mc.bean.BODY;

/**
 *         消息体标签：RINGACK
 */
public class RINGACK extends BODY {

	/**
	 * 标签：RESULT
	 */
	private String RESULT;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>RINGACK</INSTP>");
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
