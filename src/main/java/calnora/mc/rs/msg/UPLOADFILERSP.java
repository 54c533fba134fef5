/*
 * Builds the XML reply to a file upload under the MSG_UPLOAD_FILE_RSP type. toString() writes the
 * declaration, the MESSAGE version, a HEADER with type and sequence, the security code, and a
 * RESULT element carrying VALUE and ERRORCODE. The sequence is printed as it stands, so
 * updateSERIALNUM() must run beforehand for a new number.
 */
package calnora.mc.rs.msg;

public class UPLOADFILERSP extends MSG{
	private String VALUE = "OK" ;// 答复值(OK或NO)
	private String ERRORCODE = "0"; // 错误码
	
	public UPLOADFILERSP(){
		super();
		super.setMSGTYPE("MSG_UPLOAD_FILE_RSP");
	}
	
	public String getVALUE() {
		return VALUE;
	}
	public void setVALUE(String vALUE) {
		VALUE = vALUE;
	}
	public String getERRORCODE() {
		return ERRORCODE;
	}
	public void setERRORCODE(String eRRORCODE) {
		ERRORCODE = eRRORCODE;
	}
	
	@Override
	public String toString() {
		   StringBuffer sb = new StringBuffer(); 
		    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") ;
			//<MESSAGE Version="String">
			sb.append("<MESSAGE Version=\"" + super.getVERSION() + "\">");
		 
			sb.append("<HEADER MsgType=\"" + super.getMSGTYPE() + "\" MsgSeq=\"" +super.getMSGSEQ()  + "\" />	"); 
			
			
			sb.append("<SECURITY_CODE>" + super.getSECURITY_CODE() + "</SECURITY_CODE>");
			
			// With the defaults this writes RESULT Value="OK" ErrorCode="0". Values are inserted
			// verbatim.
			sb.append("<RESULT Value=\""+ VALUE+"\" ErrorCode=\""+ ERRORCODE + "\" />");
			
			sb.append("</MESSAGE>");
		 return sb.toString();
	}

}
