/*
 * Base class for the XML messages. It holds the protocol version, message type, sequence number
 * and security code that every subclass writes into its HEADER and SECURITY_CODE elements.
 * Subclasses set MSGTYPE in their constructors.
 */
package calnora.mc.rs.msg;

public class MSG {
	/**
	 * This counter is static, so all instances of MSG and of every subclass share one sequence. It
	 * stays between 1 and 65535.
	 */
	private static int SERIAL_NUM = 1;// 消息序列号
	
	protected String VERSION = "1.0";// 对应协议版本
	protected String MSGTYPE = "MSG_TRANSMISSION_REPORT_REQ";// 消息类型
	protected String MSGSEQ = "1"; // 消息序列号
	protected String SECURITY_CODE = "ABCDEFG";// 校验码
	
	

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		this.VERSION = vERSION;
	}

	public String getMSGTYPE() {
		return MSGTYPE;
	}

	public void setMSGTYPE(String mSGTYPE) {
		this.MSGTYPE = mSGTYPE;
	}

	public String getMSGSEQ() {
		return this.MSGSEQ;
	}
	
	
	public void setMSGSEQ(String mSGSEQ) {
		this.MSGSEQ = mSGSEQ;
	}
	
	public String getSECURITY_CODE() {
		return SECURITY_CODE;
	}

	public void setSECURITY_CODE(String sECURITYCODE) {
		this.SECURITY_CODE = sECURITYCODE;
	}
	/**
	 * 更新序列号
	 */
	public void updateSERIALNUM() {
		// The current counter is copied first and then advanced. A counter of 65535 gives MSGSEQ
		// "65535" and wraps back to 1.
		MSGSEQ = Integer.toString(SERIAL_NUM);
		SERIAL_NUM++;
		if(SERIAL_NUM > 65535){
			SERIAL_NUM = 1;
		}
	}
}
