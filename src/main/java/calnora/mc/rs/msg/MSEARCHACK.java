/*
 * Builds the text of the HTTP 200 reply to an SSDP M-SEARCH request. toString() writes the fixed
 * start line and then one header per field, each ended by CRLF, with an empty line at the close.
 * Before writing, toString() always rebuilds USN from the device's MAC address held in
 * MCApplication. A USN given through setUSN() is therefore replaced on every serialization, while
 * every other field is written as it was last set.
 */
package calnora.mc.rs.msg;

import calnora.mc.basepage.MCApplication;

/**
 * 组播探测回复信息
 */

public class MSEARCHACK {
	private static final String END = "\r\n";
	// 第一行 start---------------
	private String HTTPTAG = "HTTP/1.1 200 OK"; //此行固定
	// 第一行 end ---------------
	
	
	// 第2-n行 start---------------
	private String CACHECONTROL = "1800";
	private String HOST = "239.255.255.250:1900";
	private String DATE = "Tue, 10 Jan 2006 23:55:33 GMT";
	private String EXT = "";
	private String LOCATION = "http://192.168.1.1:1900/igd.xml";
	private String SERVER = "UPnP/1.0";
	private String ST = "schemas-UPnP-org:device:SmartHomeController:1";
	/**
	 * This default, and any value passed to setUSN(), is overwritten by setUUID() each time
	 * toString() runs.
	 */
	private String USN = "uuid:192168115678900000::urn:schemas-UPnP-org:device:SmartHomeController:1";
	// 第2-n行  end---------------
	
	/**
	 * 序列化
	 */
	@Override
	public String toString() {
		// This runs first so that the USN line reflects the current MAC address even if that
		// address changed since the last call.
		setUUID();
		StringBuffer sb = new StringBuffer();
		sb.append(HTTPTAG)
				.append(END);

		sb.append("HOST:" + HOST)
				.append(END);

		// CACHECONTROL holds only the number, and the "max-age=" prefix is added here. For
		// example, "1800" gives "CACHE-CONTROL:max-age=1800".
		sb.append("CACHE-CONTROL:" + "max-age=" + CACHECONTROL)
				.append(END);

		sb.append("DATE:" + DATE)
				.append(END);
		sb.append("EXT:" + EXT)
				.append(END);

		sb.append("LOCATION:" + LOCATION)
				.append(END);

		sb.append("SERVER:" + SERVER)
				.append(END);

		sb.append("ST:" + ST)
				.append(END);

		sb.append("USN:" + USN)
				.append(END).append(END);
		return sb.toString();
	}
	public String getHTTPTAG() {
		return HTTPTAG;
	}
	public void setHTTPTAG(String hTTPTAG) {
		HTTPTAG = hTTPTAG;
	}
	public String getCACHECONTROL() {
		return CACHECONTROL;
	}
	public void setCACHECONTROL(String cACHECONTROL) {
		CACHECONTROL = cACHECONTROL;
	}
	public String getDATE() {
		return DATE;
	}
	public void setDATE(String dATE) {
		DATE = dATE;
	}
	public String getEXT() {
		return EXT;
	}
	public void setEXT(String eXT) {
		EXT = eXT;
	}
	public String getLOCATION() {
		return LOCATION;
	}
	public void setLOCATION(String lOCATION) {
		LOCATION = lOCATION;
	}
	public String getSERVER() {
		return SERVER;
	}
	public void setSERVER(String sERVER) {
		SERVER = sERVER;
	}
	public String getST() {
		return ST;
	}
	public void setST(String sT) {
		ST = sT;
	}
	public String getUSN() {
		return USN;
	}
	public void setUSN(String uSN) {
		USN = uSN;
	}
	public void setHOST(String hOST) {
		HOST = hOST;
	}

	// mac 改变，-->uuid 改变
	private void setUUID() {
		// Colons and dots are removed and letters are upper-cased, so a colon-separated MAC
		// becomes its bare hex digits. If any step throws, for example because localMacAdress is
		// null, reg is never reassigned and keeps "123456789ABC". The result is appended after the
		// "uuid:123456" prefix.
		String macDemo  = MCApplication.localMacAdress;
		
		String reg = "123456789ABC";
		try {
			macDemo = macDemo.replace(":", "");
			macDemo = macDemo.toUpperCase();
			macDemo =  macDemo.replace(".", "");
			reg = macDemo.trim();
		}catch(Exception e) {
			
		}
		setUSN("uuid:123456" + reg + 
		"::urn:schemas-UPnP-org:device:SmartHomeController:1");
	
	}
}
