/*
 * Holds control type, device ID, RFID and value strings and writes them as a BODY fragment tagged
 * DEVICECONTROLERRORREQ. Its setters store values without any checks, and only toString reads the
 * fields back.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DEVICECONTROLERRORREQ extends BODY {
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
		buf.append("<INSTP>DEVICECONTROLERRORREQ</INSTP>");
		// Elements are written in the order CONTROLTYPE, DEVICEID, VALUE, RFID, which differs from
		// the field order above. Each unset field appears as the text null.
		buf.append("<CONTROLTYPE>" + CONTROLTYPE + "</CONTROLTYPE>");
		buf.append("<DEVICEID>" + DEVICEID + "</DEVICEID>");
		buf.append("<VALUE>" + VALUE + "</VALUE>");
		buf.append("<RFID>" + RFID + "</RFID>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
