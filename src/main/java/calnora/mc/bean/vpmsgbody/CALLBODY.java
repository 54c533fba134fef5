package calnora.mc.bean.vpmsgbody;

import calnora.mc.bean.BODY;

/**
 *         呼叫消息体：RING、CALLEND、CALLACCEPTED 共用的 cmdType 和 name
 */
public abstract class CALLBODY extends BODY {

	/**
	 * 标签：cmdType
	 */
	private String cmdType;
	/**
	 * 标签：name
	 */
	private String name;

	protected CALLBODY(String instp) {
		setINSTP(instp);
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append("<INSTP>" + getINSTP() + "</INSTP>");
		buf.append("<cmdType>" + cmdType + "</cmdType>");
		buf.append("<name>" + name + "</name>");
		buf.append("</BODY>");
		return buf.toString();
	}

}
