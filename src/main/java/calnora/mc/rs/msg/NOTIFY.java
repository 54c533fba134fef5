/*
 * Builds the text of an SSDP NOTIFY advertisement. toString() writes the fixed start line and then
 * the HOST, CACHE-CONTROL, LOCATION, NT, NTS, SERVER and USN headers in that order, each ended by
 * CRLF, with an empty line at the close. The fields start with defaults and can be changed through
 * setters before serialization. Unlike the M-SEARCH reply, USN is written exactly as set and is
 * not derived from the MAC address.
 */
package calnora.mc.rs.msg;

public class NOTIFY {
	/**
	 * Each line ends in CRLF, and an extra one after the last header closes the message.
	 */
	private static final String END = "\r\n";
	// 第一行 start---------------
	private String HTTPTAG = "NOTIFY * HTTP/1.1"; //此行固定
	// 第一行 end ---------------
	
	
	// 第2-n行 start---------------
/*	HOST ：组播IP地址和UDP端口号，DLNA是239.255.255.250:1900。*/
	private String HOST = "239.255.255.250:1900";
/*
cache-control：指示响应消息存活期，即超过这个时间长度没收到应答或通知，则认为相应的控制点（客户端）或设备（服务器端）发生故障。
·上位机典型值为：CACHE-CONTROL:max-age=1800。
·漫游设备典型值为：CACHE-CONTROL:max-age=300。
*/
	private String CACHECONTROL = "1800";
/*	LOCATION ：设备描述服务信息的URL的路径和端口。
*/
	private String LOCATION = "http://192.168.1.1:1900/igd.xml";
/*	NT ：一般为UPnP命名空间，或设备和服务描述的UUID
*/
	private String NT = "uuid:upnp-InternetGatewayDevice-192168115678900001";
/*	NTS ：当为ssdp：alive时，表示服务正常；为ssdp：byebye时，表示正在停止服务；为ssdp：update时，向客户通知有更新。NTS 作为XML元素也在NOTIFY 消息体中含有同样的信息
*/
	private String NTS = "ssdp:alive";
/*	SERVER ：由逗号分开的一系列描述设备信息的tokens。
*/	
	private String SERVER = " TP-LINK Wireless Router WR541G/5http://www.tp-link.com, UPnP/1.0";
/*	USN ：整个描述的唯一名字，通常和设备相关联，一般是整个设备描述的描述详情的名字。
*/
	private String USN = "uuid:upnp-InternetGatewayDevice-192168115678900001";
	// 第2-n行  end---------------


	/**
	 * 序列化
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(HTTPTAG)
				.append(END);

		sb.append("HOST:" + HOST)
				.append(END);

		// CACHECONTROL holds only the number, and the "max-age=" prefix is added here. For
		// example, "1800" gives "CACHE-CONTROL:max-age=1800".
		sb.append("CACHE-CONTROL:" + "max-age=" + CACHECONTROL)
				.append(END);

		sb.append("LOCATION:" + LOCATION)
				.append(END);

		sb.append("NT:" + NT)
				.append(END);
		sb.append("NTS:" + NTS)
				.append(END);

		sb.append("SERVER:" + SERVER)
				.append(END);

		// The second END leaves an empty line, which ends the header block.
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

	public String getHOST() {
		return HOST;
	}

	public void setHOST(String hOST) {
		HOST = hOST;
	}

	public String getCACHECONTROL() {
		return CACHECONTROL;
	}

	public void setCACHECONTROL(String cACHECONTROL) {
		CACHECONTROL = cACHECONTROL;
	}

	public String getLOCATION() {
		return LOCATION;
	}

	public void setLOCATION(String lOCATION) {
		LOCATION = lOCATION;
	}

	public String getNT() {
		return NT;
	}

	public void setNT(String nT) {
		NT = nT;
	}

	public String getNTS() {
		return NTS;
	}

	public void setNTS(String nTS) {
		NTS = nTS;
	}

	public String getSERVER() {
		return SERVER;
	}

	public void setSERVER(String sERVER) {
		SERVER = sERVER;
	}

	public String getUSN() {
		return USN;
	}

	public void setUSN(String uSN) {
		USN = uSN;
	}

 
}
