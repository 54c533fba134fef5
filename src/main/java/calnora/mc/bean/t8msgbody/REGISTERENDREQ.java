/*
 * Renders a fixed BODY fragment with only the REGISTERENDREQ type tag and no data fields.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class REGISTERENDREQ extends BODY{


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>REGISTERENDREQ</INSTP>");// 信息类型
		buf.append("</BODY>");
		return buf.toString();
	}
}
