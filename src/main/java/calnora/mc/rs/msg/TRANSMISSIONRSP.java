/*
 * Carries a reply value and an error code, which default to OK and 0, under the
 * MSG_TRANSMISSION_REPORT_RSP type. It builds no XML body of its own.
 */
package calnora.mc.rs.msg;

/**
 * 传输百分比请求响应
 */
public class TRANSMISSIONRSP extends MSG {
	
	
	private String VALUE = "OK" ;// 答复值(OK或NO)
	private String ERRORCODE = "0"; // 错误码
	
	
	public TRANSMISSIONRSP() {
		super();
		super.setMSGTYPE("MSG_TRANSMISSION_REPORT_RSP");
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

	
}
