/*
 * Carries the RESULT of a SOFTWAREUPDATEACK body and renders it via toString as a BODY fragment;
 * this class does not extend BODY, so it cannot be passed where a BODY is expected.
 */
package calnora.mc.bean.t8msgbody;

/**
 * 		消息体标签：SOFTWAREUPDATEACK
 */
public class SOFTWAREUPDATEACK
{	
	/**
	 * 标签：RESULT
	 */
	private String RESULT;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

public String toString()
	{	
		StringBuffer buf = new StringBuffer();
		buf.append("<BODY>");
		buf.append( "<INSTP>SOFTWAREUPDATEACK</INSTP>" );
		buf.append( "<RESULT>" + RESULT +"</RESULT>" );
		buf.append("</BODY>");
		return buf.toString();
	}

}
