/*
 * Holds the PARAMETER, TYPE and DATA values of a SETDATA body, filled through the setters and read
 * back by toString into a tagged BODY fragment.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

/**
 *         消息体标签：SETDATA
 */
public class SETDATA extends BODY {

	/**
	 * 标签：PARAMETER
	 */
	private String PARAMETER;
	/**
	 * 标签：TYPE
	 */
	private String TYPE;
	/**
	 * 标签：DATA
	 */
	private String DATA;

	public String getPARAMETER() {
		return PARAMETER;
	}

	public void setPARAMETER(String pARAMETER) {
		PARAMETER = pARAMETER;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getDATA() {
		return DATA;
	}

	public void setDATA(String dATA) {
		DATA = dATA;
	}

	/**
	 * Writes INSTP first, then PARAMETER, TYPE and DATA in that order; a value that was never set
	 * is written as the literal null, e.g. <TYPE>null</TYPE>.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>SETDATA</INSTP>");
		buf.append("<PARAMETER>" + PARAMETER + "</PARAMETER>");
		buf.append("<TYPE>" + TYPE + "</TYPE>");
		buf.append("<DATA>" + DATA + "</DATA>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
