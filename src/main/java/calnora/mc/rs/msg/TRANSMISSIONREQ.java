/*
 * Builds the XML report for transfer progress under the MSG_TRANSMISSION_REPORT_REQ type.
 * toString() writes the version, header, security code and percentage. It does not advance the
 * sequence and prints whatever MSGSEQ holds.
 */
package calnora.mc.rs.msg;

/**
 * 传输百分比请求
 */
public class TRANSMISSIONREQ extends MSG {
	
	
	private String PERCENTAGE;// 传输百分比


	public TRANSMISSIONREQ() {
		super();
		super.setMSGTYPE("MSG_TRANSMISSION_REPORT_REQ");
	}


	public String getPERCENTAGE() {
		return PERCENTAGE;
	}

	public void setPERCENTAGE(String pERCENTAGE) {
		PERCENTAGE = pERCENTAGE;
	}

	@Override
	public String toString() {
		   StringBuffer sb = new StringBuffer(); 
		    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") ;
			//<MESSAGE Version="String">
			sb.append("<MESSAGE Version=\"" + super.getVERSION() + "\">");
		 
			sb.append("<HEADER MsgType=\"" + super.getMSGTYPE() + "\" MsgSeq=\"" +super.getMSGSEQ()  + "\" />	"); 
			
			
		//	<SECURITY_CODE>ABCDEFG</SECURITY_CODE>
			sb.append("<SECURITY_CODE>" + super.getSECURITY_CODE() + "</SECURITY_CODE>");
			
			// PERCENTAGE is inserted verbatim. If it was never set, string concatenation writes
			// the text "null".
			sb.append("<TRANSMISSION_PERCENTAGE>"+PERCENTAGE + "</TRANSMISSION_PERCENTAGE>");
			
			
			sb.append("</MESSAGE>");
		 return sb.toString();
	}

}
