/*
 * Holds device ID, type and value strings and renders them as a BODY XML fragment.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

public class DEVICESTATEUPDATEREQ extends BODY {
	private String DEVICEID;
	private String TYPE;
	private String VALUE;

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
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

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		// Sibling bodies write a fixed tag, but this one reads the inherited INSTP at call time.
		// It must be set on the object before rendering, or the tag carries whatever INSTP holds.
		buf.append("<INSTP>" + INSTP + "</INSTP>");
		// TYPE is written before DEVICEID, unlike the field order.
		buf.append("<TYPE>" + TYPE + "</TYPE>");
		buf.append("<DEVICEID>" + DEVICEID + "</DEVICEID>");
		buf.append("<VALUE>" + VALUE + "</VALUE>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
