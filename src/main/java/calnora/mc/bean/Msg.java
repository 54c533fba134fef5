/*
 * Builds an XML packet string. A HEAD element comes from the fixed header fields plus a freshly
 * formatted timestamp. It is followed by the toString output of each BODY in bodylist, and
 * everything is wrapped in PACKET after an XML declaration. updateSERIALNUM draws command serial
 * numbers from a counter shared by all instances.
 */
package calnora.mc.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calnora.mc.Utils.DateUtils;

public class Msg {
	
	private String TIMESTAMP="0";
	private String SERVICEID="0001";
	private String VERSION="V01.00";
	private String ENCRYTION="0001";
	/**
	 * Shared counter for serial numbers; it starts at the smallest int, whose hex form is
	 * 80000000.
	 */
	private static int SERIAL_NUM=Integer.MIN_VALUE;
	private String ID="0100000000000000";
	private String SERIALNUM="80000000";
	private String LOGINNAME="admin";
	private String PASSWORD="admin";
	private List<BODY> bodylist=new ArrayList<BODY>();
	public List<BODY> getBodylist() {
		return bodylist;
	}
	public void setBodylist(List<BODY> bodylist) {
		this.bodylist = bodylist;
	}
	
	public void add(BODY body){
		bodylist.add(body);
	}	
	
	//<TIMESTAMP>0</TIMESTAMP> 
	public String getTIMESTAMP() {
		return TIMESTAMP;
	}
	public void setTIMESTAMP(String tIMESTAMP) {
		TIMESTAMP = tIMESTAMP;
	}
	//<SERVICEID>0001</SERVICEID> 
	public String getSERVICEID() {
		return SERVICEID;
	}
	public void setSERVICEID(String sERVICEID) {
		SERVICEID = sERVICEID;
	}

	//<VERSION>V01.00</VERSION> 
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	//<ENCRYTION>0001</ENCRYTION>
	public String getENCRYTION() {
		return ENCRYTION;
	}
	public void setENCRYTION(String eNCRYTION) {
		ENCRYTION = eNCRYTION;
	}
	//<ID>0100000000000000</ID>
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	
	//<SERIALNUM>80000000</SERIALNUM> 
	public String getSERIALNUM() {
		return SERIALNUM;
	}
	public void setSERIALNUM(String sERIALNUM) {
		SERIALNUM = sERIALNUM;
	}
   //<LOGINNAME> admin</LOGINNAME> 
	public String getLOGINNAME() {
		return LOGINNAME;
	}
	public void setLOGINNAME(String lOGINNAME) {
		LOGINNAME = lOGINNAME;
	}
	
	//<PASSWORD>admin </PASSWORD> 
	public String getPASSWORD() {
		return PASSWORD;
	}
	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}
	public String getHead(){
		// The TIMESTAMP element is filled from getCurrentTime at each call, not from the TIMESTAMP
		// field.
		String head="<HEAD>" +
				"<TIMESTAMP>" + getCurrentTime() + "</TIMESTAMP>" +
				"<SERVICEID>" + SERVICEID + "</SERVICEID>" + 
				"<VERSION>" + VERSION + "</VERSION>" + 
				"<ENCRYTION>" + ENCRYTION + "</ENCRYTION>" + 
				"<ID>" + ID + "</ID>" +
				"<SERIALNUM>" + SERIALNUM + "</SERIALNUM>" + 
				"<LOGINNAME>" + LOGINNAME + "</LOGINNAME>" +
				"<PASSWORD>" + PASSWORD + "</PASSWORD>" +
				"</HEAD>";
		return head;
	}
	
	public String getBody(){
		StringBuffer buf=new StringBuffer();
		// An empty bodylist yields an empty body, leaving only the header inside PACKET.
		for(BODY body:bodylist){
			buf.append(body.toString());
		}
		return buf.toString();
	}
	
	public static String getCurrentTime(){
		return DateUtils.formatDate(new Date(),"yyyy-MM-dd-HH:mm");
	}
	
	@Override
	public String toString() {
		StringBuffer xml=new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<PACKET>");
		xml.append(getHead());
		xml.append(getBody());
		xml.append("</PACKET>");
		return xml.toString();
	}

	
	/**
	 * 累加指令序号，从0x80000000至0xFFFFFFFF后,再重头循环 
	 */
	public void updateSERIALNUM(){
		// toHexString treats the int as unsigned, so the counter runs from 80000000 to ffffffff.
		// After -1 (ffffffff) is used, the increment reaches 0, which is above -1, so it resets to
		// the smallest int and the next call gives 80000000 again. Because the counter is static,
		// all Msg instances share one sequence.
		SERIALNUM=Integer.toHexString(SERIAL_NUM);
		SERIAL_NUM++;
		if(SERIAL_NUM>-1){
			SERIAL_NUM=Integer.MIN_VALUE;
		}
			
	}
	
			
}
