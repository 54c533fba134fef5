/*
 * Builds the text of an SSDP M-SEARCH discovery request. Every field has a default, so a new
 * instance can be serialized with toString() as it stands. Setters can replace any line's value
 * before sending.
 */
package calnora.mc.rs.msg;

/**
 * 组播探测信息
 */

public class MSEARCH {
	/**
	 * Every line ends in CRLF, as HTTP-style headers require.
	 */
	private static final String END = "\r\n";
	// 第一行 start---------------
	private String HTTPTAG = "M-SEARCH * HTTP/1.1"; //此行固定
	// 第一行 end ---------------
	
	
	// 第2-n行 start---------------
/*	HOST ：组播IP地址和UDP端口号，此行必须为239.255.255.250:1900。*/
	private String HOST = "239.255.255.250:1900";
/*	MAN：探测消息的生存范围，此行必须为"ssdp:discover"。*/
	private String MAN = "ssdp:discover";
/*	MX：可选。等待设备响应时间，单位：秒。重要：设备在0 和这个值之间的一个随机时间内才回复探测信号。最小值为1 ，最大值为5。*/
	private String MX = "2";
/*	ST：可选。目标设备的类型*/
	private String ST = "ssdp:all";
	// 第2-n行  end---------------
	
	
	 @Override
		public String toString() {
		 StringBuilder sb = new StringBuilder();
		 // The defaults give five lines and then an empty line. The final extra END makes that
		 // empty line, which closes the header block.
		 sb.append(HTTPTAG).append(END)
		 .append("HOST:").append(HOST).append(END)
		 .append("MAN:").append(MAN).append(END)
		 .append("MX:").append(MX).append(END)
		 .append("ST:").append(ST).append(END)
		 .append(END);
		return sb.toString();
	}
	public String getHTTPTAG() {
		return HTTPTAG;
	}
	public void setHTTPTAG(String hTTPTAG) {
		HTTPTAG = hTTPTAG;
	}
	public String getHOST() {
		return HOST;
	}
	public void setHOST(String hOST) {
		HOST = hOST;
	}
	public String getMAN() {
		return MAN;
	}
	public void setMAN(String mAN) {
		MAN = mAN;
	}
	public String getMX() {
		return MX;
	}
	public void setMX(String mX) {
		MX = mX;
	}
	public String getST() {
		return ST;
	}
	public void setST(String sT) {
		ST = sT;
	}
	 
}
