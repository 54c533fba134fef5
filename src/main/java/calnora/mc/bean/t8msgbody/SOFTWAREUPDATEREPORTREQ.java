/*
 * Holds the VERSION and UPDATERESULT values of a SOFTWAREUPDATEREPORTREQ body and renders them
 * through toString as a tagged BODY fragment.
 */
package calnora.mc.bean.t8msgbody;

import calnora.mc.bean.BODY;

/**
 * 		消息体标签：SOFTWAREUPDATEREPORTREQ
 */
public class SOFTWAREUPDATEREPORTREQ extends BODY
{	
	/**
	 * 标签：VERSION
	 */
	private String VERSION;
	/**
	 * 标签：UPDATERESULT
	 */
	private String UPDATERESULT;

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public String getUPDATERESULT() {
		return UPDATERESULT;
	}

	public void setUPDATERESULT(String uPDATERESULT) {
		UPDATERESULT = uPDATERESULT;
	}

/**
 * The INSTP tag comes first, then VERSION, then UPDATERESULT; each value is appended unchanged, so
 * an unset one shows as <VERSION>null</VERSION>.
 */
public String toString()
	{	
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append( "<INSTP>SOFTWAREUPDATEREPORTREQ</INSTP>" );
		buf.append( "<VERSION>" + VERSION +"</VERSION>" );
		buf.append( "<UPDATERESULT>" + UPDATERESULT +"</UPDATERESULT>" );
		buf.append("</BODY>");
		return buf.toString();
	}

}
