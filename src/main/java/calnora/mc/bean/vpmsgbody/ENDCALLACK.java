/*
 * Carries the RESULT of an ENDCALLACK body; toString wraps it after the INSTP tag inside BODY
 * tags, writing the text null if RESULT is unset.
 */
package calnora.mc.bean.vpmsgbody;

import calnora.mc.bean.BODY;

/**
 *         消息体标签：ENDCALLACK
 */
public class ENDCALLACK extends BODY {
	/**
	 * 标签：RESULT
	 */
	private String RESULT;

	public String getRESULT() {
		return this.RESULT;
	}

	public void setRESULT(String rESULT) {
		this.RESULT = rESULT;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>ENDCALLACK</INSTP>");
		buf.append("<RESULT>" + RESULT + "</RESULT>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
