/*
 * Holds parameter, type and data strings and renders them as a BODY fragment tagged GETDATAACK,
 * always in the order PARAMETER, TYPE, DATA.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class GETDATAACK extends BODY {
	private String PARAMETER;
	private String TYPE;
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

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>GETDATAACK</INSTP>");
		buf.append("<PARAMETER>" + PARAMETER + "</PARAMETER>");
		buf.append("<TYPE>" + TYPE + "</TYPE>");
		// Each value is placed between its tags exactly as given, and a null one renders as the
		// text null, so an empty reply shows <DATA>null</DATA>.
		buf.append("<DATA>" + DATA + "</DATA>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
