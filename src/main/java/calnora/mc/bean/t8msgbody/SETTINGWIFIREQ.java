/*
 * Carries the DEVNAME of a SETTINGWIFIREQ body; toString emits the INSTP tag and then DEVNAME
 * inside BODY tags, with the text null when DEVNAME is unset.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

/**
 * 		消息体标签：SETTINGWIFIREQ
 */
public class SETTINGWIFIREQ extends BODY
{	
	/**
	 * 标签：DEVNAME
	 */
	private String DEVNAME;

	public String getDEVNAME() {
		return DEVNAME;
	}

	public void setDEVNAME(String devname) {
		DEVNAME = devname;
	}

public String toString()
	{	
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append( "<INSTP>SETTINGWIFIREQ</INSTP>" );
		buf.append( "<DEVNAME>" + DEVNAME +"</DEVNAME>" );
		buf.append("</BODY>");
		return buf.toString();
	}

}
