/*
 * Holds the fields of a SECURITYAREA message body and renders them as a tagged text fragment
 * through toString. That fragment carries the INSTP type tag and then ORDER, FLOORNAME, ROOMNAME,
 * PROPERTY and NATURE in that fixed order. The open and warning flags live only on the object:
 * toString never writes them, though Java serialization carries them along with the string fields.
 */
package calnora.mc.bean.t8msgbody;

import java.io.Serializable;

import calnora.mc.bean.BODY;

/**
 *         消息体标签：SECURITYAREA
 */
public class SECURITYAREA extends BODY implements Serializable {

	private static final long serialVersionUID = -6946586360085113589L;
	// 增加防区测试时用到的变量，不发往终端
	private boolean open;// 是否打开
	private boolean warning;// 是否报警

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isWarning() {
		return warning;
	}

	public void setWarning(boolean warning) {
		this.warning = warning;
	}

	/**
	 * 标签：ORDER
	 */
	private String ORDER;
	/**
	 * 标签：FLOORNAME
	 */
	private String FLOORNAME;
	/**
	 * 标签：ROOMNAME
	 */
	private String ROOMNAME;
	/**
	 * 标签：PROPERTY
	 */
	private String PROPERTY;
	/**
	 * 标签：NATURE
	 */
	private String NATURE;

	public String getORDER() {
		return ORDER;
	}

	public void setORDER(String oRDER) {
		ORDER = oRDER;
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

	public String getPROPERTY() {
		return PROPERTY;
	}

	public void setPROPERTY(String pROPERTY) {
		PROPERTY = pROPERTY;
	}

	public String getNATURE() {
		return NATURE;
	}

	public void setNATURE(String nATURE) {
		NATURE = nATURE;
	}

	/**
	 * Each value is concatenated as-is between its tags, so an unset field appears as the text
	 * null, for example <ORDER>null</ORDER>. The append order here sets the order of the tags in
	 * the output.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>SECURITYAREA</INSTP>");
		buf.append("<ORDER>" + ORDER + "</ORDER>");
		buf.append("<FLOORNAME>" + FLOORNAME + "</FLOORNAME>");
		buf.append("<ROOMNAME>" + ROOMNAME + "</ROOMNAME>");
		buf.append("<PROPERTY>" + PROPERTY + "</PROPERTY>");
		buf.append("<NATURE>" + NATURE + "</NATURE>");
		buf.append("</BODY>");
		return buf.toString();

	}

}
