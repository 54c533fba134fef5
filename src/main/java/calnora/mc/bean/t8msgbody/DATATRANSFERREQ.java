/*
 * Holds one TYPE string and renders it as a BODY XML fragment tagged DATATRANSFERREQ.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DATATRANSFERREQ extends BODY {
	private String TYPE;

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>DATATRANSFERREQ</INSTP>");
		// A TYPE of "A" yields <TYPE>A</TYPE>, while an unset TYPE yields <TYPE>null</TYPE>.
		buf.append("<TYPE>" + TYPE + "</TYPE>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
