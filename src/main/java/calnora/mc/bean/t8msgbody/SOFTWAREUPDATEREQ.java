/*
 * Holds the VERSION and ADDRESS values of a SOFTWAREUPDATEREQ body and renders them through
 * toString as a tagged BODY fragment.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

/**
 * 		 消息体标签：SOFTWAREUPDATEREQ
 */
public class SOFTWAREUPDATEREQ extends BODY
{	
	/**
	 * 标签：VERSION
	 */
	private String VERSION;
	/**
	 * 标签：ADDRESS
	 */
	private String ADDRESS;

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

/**
 * VERSION is written before ADDRESS after the INSTP tag; a field never set is printed as the text
 * null between its tags.
 */
public String toString()
	{	
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append( "<INSTP>SOFTWAREUPDATEREQ</INSTP>" );
		buf.append( "<VERSION>" + VERSION +"</VERSION>" );
		buf.append( "<ADDRESS>" + ADDRESS +"</ADDRESS>" );
		buf.append("</BODY>");
		return buf.toString();
	}

}
