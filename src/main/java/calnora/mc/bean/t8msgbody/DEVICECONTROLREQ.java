/*
 * Holds control type, device ID, RFID and value strings and writes them as a BODY fragment tagged
 * DEVICECONTROLREQ. Its fields and element layout match DEVICECONTROLERRORREQ apart from that tag.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DEVICECONTROLREQ extends BODY {
	private String CONTROLTYPE;
	private String DEVICEID;
	private String RFID;
	private String VALUE;

	public String getCONTROLTYPE() {
		return CONTROLTYPE;
	}

	public void setCONTROLTYPE(String cONTROLTYPE) {
		CONTROLTYPE = cONTROLTYPE;
	}

	public String getDEVICEID() {
		return DEVICEID;
	}

	public void setDEVICEID(String dEVICEID) {
		DEVICEID = dEVICEID;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String vALUE) {
		VALUE = vALUE;
	}

	public String getRFID() {
		return RFID;
	}

	public void setRFID(String rFID) {
		RFID = rFID;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>DEVICECONTROLREQ</INSTP>");
		// Output order is fixed here as CONTROLTYPE, DEVICEID, VALUE, RFID, whatever the
		// declaration order. For example, values a, b, c, d give
		// <CONTROLTYPE>a</CONTROLTYPE><DEVICEID>b</DEVICEID><VALUE>c</VALUE><RFID>d</RFID>.
		buf.append("<CONTROLTYPE>" + CONTROLTYPE + "</CONTROLTYPE>");
		buf.append("<DEVICEID>" + DEVICEID + "</DEVICEID>");
		buf.append("<VALUE>" + VALUE + "</VALUE>");
		buf.append("<RFID>" + RFID + "</RFID>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
