/*
 * Carries the RESULT of a CALLACCEPTEACK body; toString places it after the INSTP tag inside BODY
 * tags, writing the text null when RESULT is unset.
 */
package calnora.mc.bean.vpmsgbody;

import calnora.mc.bean.BODY;

/**
	消息体标签：CALLACCEPTEACK
*/
public class CALLACCEPTEACK extends BODY
{
	/**
	标签：RESULT
	*/
	private String RESULT;

	public String getRESULT()
	{
		return RESULT;
	}

	public void setRESULT( String rESULT )
	{
		RESULT = rESULT;
	}

	public String toString()
	{	
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append( "<INSTP>CALLACCEPTEACK</INSTP>" );
		buf.append( "<RESULT>" + RESULT +"</RESULT>" );
		buf.append("</BODY>");
		return buf.toString();
	}

}
