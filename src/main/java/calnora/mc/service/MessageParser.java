/*
 * Turns an XML message string into a Msg: parseFromString copies the header fields from the first
 * HEAD element and passes the BODY nodes to getBODY, which builds one typed body object per
 * recognised INSTP value. Each body type is assignable to BODY and is chosen by comparing INSTP
 * against a fixed set of names. Only the child fields that type carries are copied. Both methods
 * are static and make their own XmlUtil, so calls share no state.
 */
package calnora.mc.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.Utils.XmlUtil;
import calnora.mc.bean.BODY;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DATATRANSFERACK;
import calnora.mc.bean.t8msgbody.DEVICECONTROLACK;
import calnora.mc.bean.t8msgbody.DEVICESTATEUPDATEREQ;
import calnora.mc.bean.t8msgbody.HEARTBEATACK;
import calnora.mc.bean.t8msgbody.HEARTBEATTIMEOUTNOTIFY;
import calnora.mc.bean.t8msgbody.IPCAMERAUPDATEREQ;
import calnora.mc.bean.t8msgbody.MEDIAACCESSACK;
import calnora.mc.bean.t8msgbody.MEDIACONTROLACK;
import calnora.mc.bean.t8msgbody.REGISTERDATAREQ;
import calnora.mc.bean.t8msgbody.REGISTERENDACK;
import calnora.mc.bean.t8msgbody.REGISTERSTARTACK;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.bean.t8msgbody.SETDATAACK;
import calnora.mc.bean.t8msgbody.SETTINGWIFIACK;
import calnora.mc.bean.vpmsgbody.ACCEPTCALLACK;
import calnora.mc.bean.vpmsgbody.CALLACCEPTED;
import calnora.mc.bean.vpmsgbody.CALLEND;
import calnora.mc.bean.vpmsgbody.CANCELCALLACK;
import calnora.mc.bean.vpmsgbody.ENDCALLACK;
import calnora.mc.bean.vpmsgbody.HEARTBEAT;
import calnora.mc.bean.vpmsgbody.RING;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageParser {
	/**
	 * Returns a new Msg filled from xml. Any exception raised inside, from parsing or from reading
	 * fields, is printed and replaced by a plain Exception with the message "parse message
	 * error.", so callers get no cause chain.
	 */
	public static Msg parseFromString(String xml) throws Exception{
		Msg xmlMsg = new Msg();
		XmlUtil xu = new XmlUtil();
		try{
			Document document = xu.parseFromString(xml, false);
			Element root = document.getDocumentElement();
			
			// getElementsByTagName searches all descendants in document order, so a nested HEAD
			// also counts and only the first match is read. With no HEAD, the header setters are
			// never called and Msg keeps whatever values it was constructed with.
			NodeList headList = root.getElementsByTagName("HEAD");
			if(headList.getLength()>0){
				Node n = headList.item(0);
				// The tag names must match the incoming XML exactly, including the spelling
				// ENCRYTION, which the Msg setter also uses.
				xmlMsg.setID(xu.getNodeValue(n, null, "ID"));
				xmlMsg.setENCRYTION(xu.getNodeValue(n, null, "ENCRYTION"));
				xmlMsg.setLOGINNAME(xu.getNodeValue(n, null, "LOGINNAME"));
				xmlMsg.setPASSWORD(xu.getNodeValue(n, null, "PASSWORD"));
				xmlMsg.setSERIALNUM(xu.getNodeValue(n, null, "SERIALNUM"));
				xmlMsg.setSERVICEID(xu.getNodeValue(n, null, "SERVICEID"));
				xmlMsg.setTIMESTAMP(xu.getNodeValue(n, null, "TIMESTAMP"));
				xmlMsg.setVERSION(xu.getNodeValue(n, null, "VERSION"));
			}

			// getBODY always returns a new list, so after a successful parse the Msg body list is
			// set and non-null even when there are no BODY nodes.
			List<Node> bodys = xu.getNodeList(root, null, "BODY");
			List<BODY> bodylist = getBODY(bodys);
			xmlMsg.setBodylist(bodylist);
			
		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception("parse message error.");
		}
		
		return xmlMsg;
	}
	
	/**
	 * Converts each BODY node to a typed object and keeps the input order. A node whose INSTP
	 * matches none of the names below is logged and dropped, so the result can be shorter than
	 * bodys: nodes with INSTP HEARTBEAT, FOO, SETDATAACK yield a two-element list of HEARTBEAT
	 * then SETDATAACK.
	 */
	public static List<BODY> getBODY(List<Node> bodys){
		XmlUtil xu = new XmlUtil();
		List<BODY> bodylist = new ArrayList<BODY>();
		for(Node n:bodys){
			// This BODY only holds INSTP so a branch can be picked. It is never added to the list;
			// each branch adds its own typed object instead.
			BODY body = new BODY();
			body.setINSTP(xu.getNodeValue(n, null, "INSTP"));
			
			// Matching uses case-sensitive String.equals, so "setdataack" falls through to the
			// unsupported branch.
			if(body.getINSTP().equals("SETDATAACK")){
				SETDATAACK o = new SETDATAACK();
				o.setINSTP("SETDATAACK");
				o.setREASON(xu.getNodeValue(n, null, "REASON"));
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("HEARTBEAT")){
				HEARTBEAT o = new HEARTBEAT();
				o.setINSTP("HEARTBEAT");
				// The SERVERIP child is stored in the MCTIP field, so renaming either the tag or
				// the setter breaks this mapping.
				o.setMCTIP(xu.getNodeValue(n, null, "SERVERIP"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("HEARTBEATACK")){
				HEARTBEATACK o = new HEARTBEATACK();
				o.setINSTP("HEARTBEATACK");
				bodylist.add(o);
			}else if(body.getINSTP().equals("MEDIAACCESSACK")){
				MEDIAACCESSACK o = new MEDIAACCESSACK();
				o.setINSTP("MEDIAACCESSACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("DEVICECONTROLACK")){
				DEVICECONTROLACK o = new DEVICECONTROLACK();
				o.setINSTP("DEVICECONTROLACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("DEVICESTATEUPDATEREQ")){
				DEVICESTATEUPDATEREQ o = new DEVICESTATEUPDATEREQ();
				o.setINSTP("DEVICESTATEUPDATEREQ");
				o.setDEVICEID(xu.getNodeValue(n, null, "DEVICEID"));
				o.setTYPE(xu.getNodeValue(n, null, "TYPE"));
				o.setVALUE(xu.getNodeValue(n, null, "VALUE"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("SECURITYAREA")){
				SECURITYAREA o = new SECURITYAREA();
				o.setINSTP("SECURITYAREA");
				o.setORDER(xu.getNodeValue(n, null, "ORDER"));
				o.setFLOORNAME(xu.getNodeValue(n, null, "FLOORNAME"));
				o.setROOMNAME(xu.getNodeValue(n, null, "ROOMNAME"));
				o.setPROPERTY(xu.getNodeValue(n, null, "PROPERTY"));
				o.setNATURE(xu.getNodeValue(n, null, "NATURE"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("REGISTERSTARTACK")){
				REGISTERSTARTACK o = new REGISTERSTARTACK();
				o.setINSTP("REGISTERSTARTACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("REGISTERENDACK")){
				REGISTERENDACK o = new REGISTERENDACK();
				o.setINSTP("REGISTERENDACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("REGISTERDATAREQ")){
				REGISTERDATAREQ o = new REGISTERDATAREQ();
				o.setINSTP("REGISTERDATAREQ");
				o.setDEVICEID(xu.getNodeValue(n, null, "DEVICEID"));
				o.setRFID(xu.getNodeValue(n, null, "RFID"));
				o.setSERIAL(xu.getNodeValue(n, null, "SERIAL"));
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("IPCAMERAUPDATEREQ")){
				IPCAMERAUPDATEREQ o = new IPCAMERAUPDATEREQ();
				o.setINSTP("IPCAMERAUPDATEREQ");
				o.setID(xu.getNodeValue(n, null, "ID"));
				o.setFLOORNAME(xu.getNodeValue(n, null, "FLOORNAME"));
				o.setROOMNAME(xu.getNodeValue(n, null, "ROOMNAME"));
				o.setIP(xu.getNodeValue(n, null, "IP"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("MEDIACONTROLACK")){
				MEDIACONTROLACK o = new MEDIACONTROLACK();
				o.setINSTP("MEDIACONTROLACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("DATATRANSFERACK")){
				DATATRANSFERACK o = new DATATRANSFERACK();
				o.setINSTP("DATATRANSFERACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("PROXYSTATUS")){
				// PROXYSTATUS builds a HEARTBEATTIMEOUTNOTIFY but keeps INSTP "PROXYSTATUS". Code
				// that dispatches on INSTP must test for PROXYSTATUS, while code that dispatches
				// on class sees HEARTBEATTIMEOUTNOTIFY.
				HEARTBEATTIMEOUTNOTIFY o = new HEARTBEATTIMEOUTNOTIFY();
				o.setINSTP("PROXYSTATUS");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("SETTINGWIFIACK")){
				SETTINGWIFIACK o = new SETTINGWIFIACK();
				o.setINSTP("SETTINGWIFIACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("RING")){
				RING o = new RING();
				o.setINSTP("RING");
				// RING, CALLEND and CALLACCEPTED read the lowercase child tags cmdType and name,
				// unlike the uppercase tags used by every other type here.
				o.setCmdType(xu.getNodeValue(n, null, "cmdType"));
				o.setName(xu.getNodeValue(n, null, "name"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("ACCEPTCALLACK")){
				ACCEPTCALLACK o = new ACCEPTCALLACK();
				o.setINSTP("ACCEPTCALLACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
				// Each of the three call acks (accept, cancel, end) is logged at error level after
				// it is added, with its toString as the message.
				Log.e("ACCEPTCALLACK", o.toString());
			}else if(body.getINSTP().equals("CANCELCALLACK")){
				CANCELCALLACK o = new CANCELCALLACK();
				o.setINSTP("CANCELCALLACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
				Log.e("CANCELCALLACK", o.toString());
			}else if(body.getINSTP().equals("ENDCALLACK")){
				ENDCALLACK o = new ENDCALLACK();
				o.setINSTP("ENDCALLACK");
				o.setRESULT(xu.getNodeValue(n, null, "RESULT"));
				bodylist.add(o);
				Log.e("ENDCALLACK", o.toString());
			}else if(body.getINSTP().equals("CALLEND")){
				CALLEND o = new CALLEND();
				o.setINSTP("CALLEND");
				o.setCmdType(xu.getNodeValue(n, null, "cmdType"));
				o.setName(xu.getNodeValue(n, null, "name"));
				bodylist.add(o);
			}else if(body.getINSTP().equals("CALLACCEPTED")){
				CALLACCEPTED o = new CALLACCEPTED();
				o.setINSTP("CALLACCEPTED");
				o.setCmdType(xu.getNodeValue(n, null, "cmdType"));
				o.setName(xu.getNodeValue(n, null, "name"));
				bodylist.add(o);
			}else{
				// The log line leaves out the INSTP value, nothing is thrown, and the loop goes on
				// with the next node.
				Log.e("MessageParser", "unsupport msg");
			}
		}
		return bodylist;
	}
}
