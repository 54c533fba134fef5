/*
 * Holds one INSTP value and renders it as a BODY XML element; Msg concatenates these into a packet
 * body.
 */
package calnora.mc.bean;

public class BODY {
	public String INSTP;

	public String getINSTP() {
		return INSTP;
	}

	public void setINSTP(String iNSTP) {
		INSTP = iNSTP;
	}
	
	@Override
	public String toString() {
		StringBuffer buf=new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>"+INSTP+"</INSTP>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
