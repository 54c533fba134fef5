/*
 * Holds four camera description strings and renders them as a BODY fragment tagged
 * IPCAMERAUPDATEREQ. It is also marked Serializable, so instances can go through standard Java
 * object serialization.
 */
package calnora.mc.bean.t8msgbody;

import java.io.Serializable;

import calnora.mc.bean.BODY;

public class IPCAMERAUPDATEREQ extends BODY implements Serializable {

	/**
	 * The fixed serialVersionUID lets serialized instances be read back after recompiling.
	 * Changing it makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -8613906956561067649L;
	private String ID; // 监控摄像头ID
	private String IP; // 监控摄像头IP
	private String FLOORNAME; // 所属楼栋名称
	private String ROOMNAME; // 所在房间名称

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getFLOORNAME() {
		return FLOORNAME;
	}

	public void setFLOORNAME(String fLOORNAME) {
		FLOORNAME = fLOORNAME;
	}

	public String getROOMNAME() {
		return ROOMNAME;
	}

	public void setROOMNAME(String rOOMNAME) {
		ROOMNAME = rOOMNAME;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>IPCAMERAUPDATEREQ</INSTP>");
		// Elements follow the order ID, IP, FLOORNAME, ROOMNAME, and any unset one renders as the
		// text null.
		buf.append("<ID>" + ID + "</ID>");
		buf.append("<IP>" + IP + "</IP>");
		buf.append("<FLOORNAME>" + FLOORNAME + "</FLOORNAME>");
		buf.append("<ROOMNAME>" + ROOMNAME + "</ROOMNAME>");
		buf.append("</BODY>");
		return buf.toString();
	}
}
