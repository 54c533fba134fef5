/*
 * Holds device ID, RFID, serial and result strings and renders them as a BODY fragment tagged
 * REGISTERDATAREQ. Setters store values without checks, and only toString reads the fields.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class REGISTERDATAREQ extends BODY {

	private String DEVICEID;
	private String RFID;
	private String SERIAL;
	private String RESULT;

	public String getSERIAL() {
		return SERIAL;
	}
	public void setSERIAL(String sERIAL) {
		SERIAL = sERIAL;
	}
	public String getRESULT() {
		return RESULT;
	}
	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}
	public String getDEVICEID() {
		return DEVICEID;
	}
	public void setDEVICEID(String dEVICEID) {
		DEVICEID = dEVICEID;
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
		buf.append("<INSTP>REGISTERDATAREQ</INSTP>");// 信息类型
		// The order is DEVICEID, RFID, SERIAL, RESULT regardless of getter order. For example, all
		// fields unset gives
		// <DEVICEID>null</DEVICEID><RFID>null</RFID><SERIAL>null</SERIAL><RESULT>null</RESULT>.
		buf.append("<DEVICEID>" + DEVICEID + "</DEVICEID>");
		buf.append("<RFID>" + RFID + "</RFID>");
		buf.append("<SERIAL>" + SERIAL + "</SERIAL>");
		buf.append("<RESULT>" + RESULT + "</RESULT>");// 结果
		buf.append("</BODY>");
		return buf.toString();
	}
}
