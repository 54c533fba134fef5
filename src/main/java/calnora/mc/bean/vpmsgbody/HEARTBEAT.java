/*
 * Carries the MCTIP value of a HEARTBEAT body; toString emits the INSTP tag followed by MCTIP
 * inside BODY tags, with null when unset.
 */
package calnora.mc.bean.vpmsgbody;

import calnora.mc.bean.BODY;

/**
 *         消息体标签：HEARTBEAT
 */
public class HEARTBEAT extends BODY {

	/**
	 * 标签：MCTIP
	 */
	private String MCTIP;

	public String getMCTIP() {
		return MCTIP;
	}

	public void setMCTIP(String MCTIP) {
		this.MCTIP = MCTIP;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>HEARTBEAT</INSTP>");
		buf.append("<MCTIP>" + MCTIP + "</MCTIP>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
