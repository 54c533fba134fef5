/*
 * Renders a fixed BODY fragment that carries only the DATATRANSFEROVERACK type tag and no data
 * fields.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DATATRANSFEROVERACK extends BODY {
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>DATATRANSFEROVERACK</INSTP>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
