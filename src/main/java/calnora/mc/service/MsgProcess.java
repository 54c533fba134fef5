/*
 * Dispatches protocol messages from the videophone and from the central server by the instruction
 * type of the first body. Many of them are answered with an acknowledgement that reuses the
 * incoming serial number, and results are passed to the rest of the app as package-scoped
 * broadcasts named in ProcessResult. The constructor starts a watchdog thread that compares the
 * last heartbeat time with the clock every five seconds, and heartbeat handlers on both paths
 * reset that time. Security-area, camera and alarm data are saved or applied on short-lived
 * threads, after the acknowledgement has been sent.
 */
package calnora.mc.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calnora.mc.Utils.DateUtils;
import calnora.mc.Utils.FileUtil;
import calnora.mc.Utils.FtpUtil;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.BODY;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DATATRANSFERACK;
import calnora.mc.bean.t8msgbody.DEVICECONTROLACK;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.bean.t8msgbody.DEVICESTATEUPDATEACK;
import calnora.mc.bean.t8msgbody.DEVICESTATEUPDATEREQ;
import calnora.mc.bean.t8msgbody.HEARTBEATACK;
import calnora.mc.bean.t8msgbody.IPCAMERAUPDATEACK;
import calnora.mc.bean.t8msgbody.IPCAMERAUPDATEREQ;
import calnora.mc.bean.t8msgbody.MEDIAACCESSACK;
import calnora.mc.bean.t8msgbody.MEDIACONTROLACK;
import calnora.mc.bean.t8msgbody.REGISTERDATAACK;
import calnora.mc.bean.t8msgbody.REGISTERDATAREQ;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.bean.t8msgbody.SECURITYAREAACK;
import calnora.mc.bean.t8msgbody.SETTINGWIFIACK;
import calnora.mc.bean.t8msgbody.SOFTWAREUPDATEREPORTACK;
import calnora.mc.bean.t8msgbody.SOFTWAREUPDATEREQ;
import calnora.mc.bean.vpmsgbody.CALLACCEPTEACK;
import calnora.mc.bean.vpmsgbody.CALLACCEPTED;
import calnora.mc.bean.vpmsgbody.CALLENDACK;
import calnora.mc.bean.vpmsgbody.RINGACK;
import calnora.mc.device.AFLS;
import calnora.mc.device.AFSP;
import calnora.mc.smarthome.data.AFFloorAndRoomData;
import calnora.mc.smarthome.data.AflsData;
import calnora.mc.smarthome.data.AfspData;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.DeviceUtil;
import calnora.mc.smarthome.data.IPCAMERAData;
import calnora.mc.smarthome.data.SECURITYAREAData;
import calnora.mc.smarthome.homedefence.AlarmHistory;

//处理消息
public class MsgProcess {
	/**
	 * Used for every broadcast, and also handed to the FTP helper and to AflsData.
	 */
	Context context;
	/**
	 * Remote folder that syncDownload copies into DeviceConfig.interimPath.
	 */
	private static final String ftpPath = "HiThinkTEXT/";//tts维护分区
	/**
	 * Remote folder that syncDownload copies into DeviceConfig.interimCasePath.
	 */
	private static final String ftpPath2 = "HiThinkDeviceAJ/";//tts维护分区
	/**
	 * Standard FTP control port, used by both ftpConnect calls.
	 */
	private static final int ftpPort = 21;//FTP端口号
	/**
	 * The user and password pair is passed unchanged to each ftpConnect call.
	 */
	private static final String ftpUSER = "ftp";
	private static final String ftpPWD = "ftp";
	/**
	 * Last area state string seen in a type-2 DEVICESTATEUPDATEREQ; it is static, so all instances
	 * share it. A type-2 alarm broadcast fires only when a new state differs from this stored
	 * value.
	 */
	private static String AFVALUE = "";
	public MsgProcess(Context context){
		// 启动线程
		MyThread myThread = new MyThread();
		// The watchdog may run before heartbeatTime is set; timeout() fills in an empty
		// heartbeatTime itself.
		myThread.start();
		// 开始计时
		heartbeatTime = getCurTime(sDateFormat);
		this.context = context;
	}

	/**
	 * Only the first body's INSTP chooses the branch; an empty body list or an unknown type does
	 * nothing. RING and CALLEND notify the UI first and then send an ack with RESULT "0" and the
	 * caller's serial number. The three *CALLACK types only drop the pending entry with that
	 * serial from the videophone message map.
	 */
	public void processMsgFromVideophone(Msg msg) {
		/* 从可视电话获取的消息内容，需要对收到的消息进行相应的处理 */
		Msg msg_respon = new Msg();
		Log.d("processMsgFromVideophone", msg.toString());
		List<BODY> bodylist = msg.getBodylist();

		// 处理消息 开始
		if (bodylist.size()<=0) {
		} else {
			BODY firstbody = bodylist.get(0);
			String inst = firstbody.getINSTP();
			if (inst.equals("HEARTBEATACK")) {
				//HEARTBEATACK
				/*
				 * B用于回复心跳消息，其消息结构如定义13所示，
				 * 应用层无需对其进行处理。
				 */
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				// A videophone heartbeat ack refreshes the same timestamp as a server HEARTBEAT,
				// so traffic on either link keeps the status at connected (0).
				heartbeatTime = getCurTime(sDateFormat);
				sendSmartHomeProcessResult(0);
			} else if (inst.equals("RING")) {
				//RING

				sendCallResponeResult();
				
				RINGACK body  = new RINGACK();
				body.setINSTP("RINGACK");
				body.setRESULT("0");
				msg_respon.add(body);
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				// Sent on the videophone link, not the T8 link used by processMsgFromServer.
				MCApplication.writeMsgToVideophone(msg_respon);
				
				
			} else if (inst.equals("CALLEND")) {
				//CALLEND

				sendHangupResponeResult();
				
				
				CALLENDACK body  = new CALLENDACK();
				body.setINSTP("CALLENDACK");
				body.setRESULT("0");
				msg_respon.add(body);
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				MCApplication.writeMsgToVideophone(msg_respon);
				
			} else if (inst.equals("CALLACCEPTED")) {
				//CALLACCEPTED
				
				CALLACCEPTEACK body  = new CALLACCEPTEACK();
				body.setINSTP("CALLACCEPTEACK");
				body.setRESULT("0");
				msg_respon.add(body);
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				MCApplication.writeMsgToVideophone(msg_respon);
				
				// 已经接待其他的人了
				CALLACCEPTED call = (CALLACCEPTED)firstbody;
				// Name holds the address of the endpoint that took the call; if it is not this
				// device's LocalIp, the UI gets the same hangup broadcast as for CALLEND.
				if (!call.getName().equals(MCApplication.LocalIp)) {
					
					sendHangupResponeResult();
				}

			} else if (inst.equals("ACCEPTCALLACK")) {
				/* 从可视电话获取的消息内容，每需要对收到的消息进行相应的处理,删除在消息池中对应的消息 */
				
				MCApplication.deleteMsgToMap(msg.getSERIALNUM());
				
			} else if (inst.equals("CANCELCALLACK")) {
				/* 从可视电话获取的消息内容，每需要对收到的消息进行相应的处理,删除在消息池中对应的消息 */
				MCApplication.deleteMsgToMap(msg.getSERIALNUM());
				
			} else if (inst.equals("ENDCALLACK")) {
				/* 从可视电话获取的消息内容，每需要对收到的消息进行相应的处理,删除在消息池中对应的消息*/
				MCApplication.deleteMsgToMap(msg.getSERIALNUM());
			}
		}

		// 消息处理 结束
	}

	/**
	 * Handles server messages the same way: the first body's INSTP picks the branch, and an empty
	 * list is ignored. Unlike the videophone path, the pending server entry with this serial is
	 * removed before any branch runs, so it is removed even for types with no handler.
	 */
	public void processMsgFromServer(Msg msg) {
		/* 从中心获取的消息内容，需要对收到的消息进行相应的处理 */
		Msg msg_respon = new Msg();
		List<BODY> bodylist = msg.getBodylist();
		
		// 处理消息 开始
		if (bodylist.size() <= 0) {
		} else {
			BODY firstbody = bodylist.get(0);
			String inst = firstbody.getINSTP();
			MCApplication.deleteServerMsgToMap(msg.getSERIALNUM());
			if (inst.equals("HEARTBEAT")) {
				//HEARTBEAT
				
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				// The heartbeat is answered with an ack carrying the same serial before the local
				// clock is refreshed.
				msg_respon.add(new HEARTBEATACK());
				MCApplication.getInstance().sendMsgToT8(msg_respon);
				
				
				heartbeatTime = getCurTime(sDateFormat);
				sendSmartHomeProcessResult(0);
				Log.i("HEART", "HEART-time-" + heartbeatTime);
				
			} else if (inst.equals("DEVICECONTROLACK")) {
				//DEVICECONTROLACK
				
				DEVICECONTROLACK ack =	(DEVICECONTROLACK)firstbody;
				
				ack.getRESULT();
				
			} else if (inst.equals("MEDIAACCESSACK")) {
				//MEDIAACCESSACK
				
				MEDIAACCESSACK ack =	(MEDIAACCESSACK)firstbody;
				
				String result = ack.getRESULT();	
				
				// RESULT is parsed as an int; a non-numeric value throws NumberFormatException out
				// of this method, and no broadcast is sent.
				sendvideoProcessResult(ProcessResult.VIDEO_TRANSFER, Integer.parseInt(result));
				
				
			} else if (inst.equals("MEDIACONTROLACK")) {
				//MEDIACONTROLACK
				
				MEDIACONTROLACK ack =	(MEDIACONTROLACK)firstbody;
				
				String result = ack.getRESULT();	
				
				
			} else if (inst.equals("DATATRANSFERACK")) {
				//DATATRANSFERACK
				
				DATATRANSFERACK ack =	(DATATRANSFERACK)firstbody;
				
				String result = ack.getRESULT();
				
				// ADMIT：允许FTP传输，其他：失败
				if(result.equals("ADMIT")){
					// The two FTP downloads run on the calling thread and finish before type 1 is
					// broadcast. Any result other than the exact, case-sensitive "ADMIT"
					// broadcasts type 2.
					syncDownload();
					sendDataTransferResult(ProcessResult.DATA_TRANSFER, 1);
				}else {
					sendDataTransferResult(ProcessResult.DATA_TRANSFER, 2);
				}
				
			} else if (inst.equals("SETTINGWIFIACK")) {
				//SETTINGWIFIACK // 设置wifi信息 -- retrun val
				SETTINGWIFIACK ack = (SETTINGWIFIACK)firstbody;
				String result = ack.getRESULT();
				// Only "0" and "-1" produce a broadcast; any other result is only received.
				if (result.equals("0")) { // 成功
					Log.e("pengxj", "receive SETTINGWIFIACK");
					sendSettingWifiProcessResult(0);
					
				} else if (result.equals("-1")) { // 失败
					Log.e("pengxj", "receive SETTINGWIFIACK");
					sendSettingWifiProcessResult(-1);
				}
				
			} else if (inst.equals("DEVICESTATEUPDATEREQ")) {
				//DEVICESTATEUPDATEREQ listen
				
				DEVICESTATEUPDATEREQ updateReq =	(DEVICESTATEUPDATEREQ)firstbody;
				
					// TYPE "0" carries networked device states, while "1", "2" and "3" carry
					// security-area bit states. Any other TYPE skips straight to the ack below.
					String type = updateReq.getTYPE();
					if("0".equals(type)){//联网设备
						//DATA CHANGGE
						for (BODY body : bodylist) {
							// Reads the leading run of DEVICESTATEUPDATEREQ bodies; the first body
							// of another type ends the loop, so matching bodies after it are
							// ignored.
							if(!body.getINSTP().equals("DEVICESTATEUPDATEREQ")){
								break;
							}
							DEVICESTATEUPDATEREQ changereq = (DEVICESTATEUPDATEREQ)body;
							
							// DEVICEID arrives as a hex string; it is turned into the hardware id,
							// which is then looked up to find the local device id.
							int heid = DeviceUtil.tranferHexStringToInt(changereq.getDEVICEID());
							int id = DeviceData.getIdbyHwid(heid);
							
							// When the lookup gives 0, the value is stored under the hardware id,
							// whatever it is. Otherwise a value updates the local id only if it is
							// in the listed set.
							if(id ==0 ){
								//无数据，更新即可
								DeviceData.updateDeviceState(heid, changereq.getVALUE());
							}else {
								//只更新以下状态
								
								if(changereq.getVALUE().equals("10A0")
										||changereq.getVALUE().equals("10A8")
										||changereq.getVALUE().equals("10AF")
										||changereq.getVALUE().equals("10E0")
										||changereq.getVALUE().equals("10E8")
										||changereq.getVALUE().equals("10EF")
										||changereq.getVALUE().equals("20A0")
										||changereq.getVALUE().equals("20A8")
										||changereq.getVALUE().equals("20AF")
										||changereq.getVALUE().equals("30A0")
										||changereq.getVALUE().equals("30A8")
										||changereq.getVALUE().equals("30AF")
										||changereq.getVALUE().equals("40A0")
										||changereq.getVALUE().equals("40A8")
										||changereq.getVALUE().equals("40AF")
										||changereq.getVALUE().equals("50A0")
										||changereq.getVALUE().equals("50A8")
										||changereq.getVALUE().equals("50AF")
										||changereq.getVALUE().equals("60A0")
										||changereq.getVALUE().equals("60A8")
										||changereq.getVALUE().equals("60AF")){
									DeviceData.updateDeviceState(id, changereq.getVALUE());
								}
							}
							
						}
						
						// One DEVICE_STATE_UPDATE broadcast is sent after the whole batch, not one
						// per device.
						sendProcessResult(ProcessResult.DEVICE_STATE_UPDATE);
					}else if("1".equals(type)){//AFLS
						
						String state = updateReq.getVALUE();
						boolean[] af_value = DeviceUtil.getAFValue(state);
						// The state string becomes one boolean per area, and these are applied as
						// warnings.
						SECURITYAREAData.changeWarn(af_value);
						
						//变化了
						AflsData.setContext(context);
						// Copied into a final local so the anonymous thread can read it.
						final boolean[] temp_value = af_value;
						// 等待报警记录不在刷新时再加入报警
						new Thread(){
							boolean v = true;
							public void run() {
								super.run();
								// Polls AlarmHistory.ISREFRESH with no pause until it reads false.
								// It then records the alarm, broadcasts alarm type 1 once and
								// exits.
								while(v){
									if(!AlarmHistory.ISREFRESH){
										AflsData.addAlarm(temp_value);
										sendFQAlarmProcessResult(ProcessResult.FQDialog_process, 1);
										v = false;
									}
								}
							};
						}.start();
						
						
					}else if("2".equals(type)){
						String state = updateReq.getVALUE();
						Log.i("AF", "NEW"+state);
						Log.i("AF", "OLD"+AFVALUE);
						
						// Type 2 applies the per-area flags through changeOff. The fqstate
						// broadcast is 1 if getFqState finds any open area, and 0 otherwise.
						SECURITYAREAData.changeOff(DeviceUtil.getAFValue(state));
						if(this.getFqState()){
							sendFqstateProcessResult(1);
						}else{
							sendFqstateProcessResult(0);
						}
						
						sendProcessResult(ProcessResult.AFFQLIST_STATE_UPDATE);
						
						// For example, the state A followed by A broadcasts type 2 only the first
						// time; a later B broadcasts again and becomes the stored value.
						if(!AFVALUE.equals(state)){
							sendFQAlarmProcessResult(ProcessResult.FQDialog_process,2);
							AFVALUE = state;
						}
					}else if("3".equals(type)){
						String state = updateReq.getVALUE();
						// Type 3 applies warnings, then stamps the current formatted date into
						// every AFLS whose XjTime is empty, both in memory and through
						// AFLS.writeXjTime. Areas that already have a time keep it.
						SECURITYAREAData.changeWarn(DeviceUtil.getAFValue(state));
						//遍历每一个防区的数据并为相应的时间赋值
						for(Integer key : AflsData.getAll().keySet()){
							AFLS af = (AFLS) AflsData.getAll().get(key);
							if(af.getXjTime().equals("")) {
								af.setXjTime(DateUtils.formatDate(new Date()));
								AFLS.writeXjTime(DateUtils.formatDate(new Date()));
							}
						}
						sendFQAlarmProcessResult(ProcessResult.FQDialog_process,3);
					}
				
				// Every DEVICESTATEUPDATEREQ gets this ack, including one with an unrecognised
				// TYPE.
				DEVICESTATEUPDATEACK ack =	new DEVICESTATEUPDATEACK();
				ack.setINSTP("DEVICESTATEUPDATEACK");
				ack.setRESULT("0");
				msg_respon.add(ack);
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				MCApplication.getInstance().sendMsgToT8(msg_respon);
				
			} else if (inst.equals("SECURITYAREA")) {
				//SECURITYAREA
				// save data
				Log.i("AF", "SECURITYAREA SAVE");
				List<SECURITYAREA> list = new ArrayList<SECURITYAREA>();
				
				// As with device states, only the leading run of SECURITYAREA bodies is collected.
				for (BODY body : bodylist) {
					if(!body.getINSTP().equals("SECURITYAREA")){
						break;
					}
					SECURITYAREA area = (SECURITYAREA)body;
					list.add(area);
				}
				
				// The ack goes out before the areas are saved, so the server gets RESULT "0" even
				// if the later save fails.
				SECURITYAREAACK ack =	new SECURITYAREAACK();
				ack.setINSTP("SECURITYAREAACK");
				ack.setRESULT("0");
				msg_respon.add(ack);
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				MCApplication.getInstance().sendMsgToT8(msg_respon);
				// 下发防区数据 存入文件中 
				final List<SECURITYAREA> secList = list;
				new Thread(){

					public void run() {
						// Order matters: the areas are saved, the floor and room data are then
						// updated and re-initialised from them, and finally the area state is
						// queried.
						SECURITYAREAData.save(secList);
						// 新防区的楼层和房间名加入安防楼层和防区
						AFFloorAndRoomData.update();
						AFFloorAndRoomData.init();
						
						queryAFState();
					};
				}.start();
				
				
				
			} else if (inst.equals("REGISTERDATAREQ")) {
				//REGISTERDATAREQ
				
				REGISTERDATAREQ firsraReq =	(REGISTERDATAREQ)firstbody;
				
				String result = firsraReq.getRESULT();
				/** 00FF=注册 **/
				String deviceID = firsraReq.getDEVICEID();
				String rfid = firsraReq.getRFID();

				// A RESULT of "00FF" only hands DEVICEID and RFID to the UI by broadcast, and no
				// ack is sent here. Any other RESULT gets an ack that echoes DEVICEID, RFID and
				// SERIAL.
				if(result.equals("00FF")){
					sendRegister(deviceID, rfid);
				}else{
					//回复  消息REGISTERDATAACK 
					REGISTERDATAACK ack =	new REGISTERDATAACK();
					ack.setINSTP("REGISTERDATAACK");
					ack.setRESULT("0");
					ack.setDEVICEID(firsraReq.getDEVICEID());
					ack.setRFID(firsraReq.getRFID());
					ack.setSERIAL(firsraReq.getSERIAL());
					
					msg_respon.add(ack);
					msg_respon.setSERIALNUM(msg.getSERIALNUM());
					MCApplication.getInstance().sendMsgToT8(msg_respon);
				}
				
				
			} else if (inst.equals("IPCAMERAUPDATEREQ")) {
				//IPCAMERAUPDATEREQ
				
				List<IPCAMERAUPDATEREQ> ipcameralist = new ArrayList<IPCAMERAUPDATEREQ>();
				// Only the leading run of IPCAMERAUPDATEREQ bodies is collected, as in the other
				// list messages.
				for (BODY body : bodylist) {
					if(!body.getINSTP().equals("IPCAMERAUPDATEREQ")){
						break;
					}
					IPCAMERAUPDATEREQ req = (IPCAMERAUPDATEREQ)body;
					ipcameralist.add(req);
				}
				
				//回复  消息IPCAMERAUPDATEACK 
				IPCAMERAUPDATEACK ack =	new IPCAMERAUPDATEACK();
				ack.setINSTP("IPCAMERAUPDATEACK");
				ack.setRESULT("0");
				msg_respon.add(ack);
				msg_respon.setSERIALNUM(msg.getSERIALNUM());
				MCApplication.getInstance().sendMsgToT8(msg_respon);
				
				
				// 保存网络摄像头数据
				final List<IPCAMERAUPDATEREQ> tempipCamera = ipcameralist;
				new Thread(){
					public void run() {
						// Runs off the calling thread; the camera list refresh is broadcast only
						// after the save.
						IPCAMERAData.save(tempipCamera);
						IPCAMERAData.printTest();
						// 发送消息到ui 刷新摄像头列表
						sendRefreshVideoCamList(9);
					};
				}.start();
				
			} else if (inst.equals("SOFTWAREUPDATEREQ")) {
				//SOFTWAREUPDATEREQ
				
				SOFTWAREUPDATEREQ  firsraReq =	(SOFTWAREUPDATEREQ)firstbody;
				String result = firsraReq.getVERSION();
				if(result.equals("")){
				}
				
			} else if (inst.equals("SOFTWAREUPDATEREPORTACK")) {
				//SOFTWAREUPDATEREPORTACK
				
				SOFTWAREUPDATEREPORTACK  firsraReq =	(SOFTWAREUPDATEREPORTACK)firstbody;
				String result = firsraReq.getRESULT();
			}
		}
		// 消息处理 结束
	}
	
	/**
	 * Both local folders are created first. Then each remote folder gets its own ftpConnect before
	 * its download: first ftpPath into interimPath, then ftpPath2 into interimCasePath.
	 */
	private void syncDownload(){
		FtpUtil ftp = new FtpUtil();
		ftp.context = context;
		
		// Both target folders are created before any connection is made, so each download has a
		// destination.
		FileUtil.newFolder(DeviceConfig.interimPath);
		FileUtil.newFolder(DeviceConfig.interimCasePath);
		
		// The second connection is opened before ftpPath2 is read, so the two downloads do not
		// share one session.
		ftp.ftpConnect(MCApplication.ServerIp, ftpPort, ftpUSER, ftpPWD);
		Log.d("syncDownload", "ftpConnect");
		ftp.ftpDownloadFolder(ftpPath, DeviceConfig.interimPath);
		Log.d("syncDownload", "ftpDownloadFolder");
		ftp.ftpConnect(MCApplication.ServerIp, ftpPort, ftpUSER, ftpPWD);
		ftp.ftpDownloadFolder(ftpPath2, DeviceConfig.interimCasePath);
	}

	public void sendCallResponeResult() {
		Intent intent = new Intent();
		intent.setAction(ProcessResult.CALL_RESPONE);
		// setPackage limits delivery to receivers in this app; the same applies to every broadcast
		// helper below.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public void sendHangupResponeResult() {
		Intent intent = new Intent();
		intent.setAction(ProcessResult.HANGUP_RESPONE);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public void sendProcessResult(String result, int status) {
		Intent intent = new Intent(result);
		// The status travels under the "ftpstatus" extra key.
		intent.putExtra("ftpstatus", status);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	//设备文件传输返回消息
		public void sendDataTransferResult(String result, int type) {
			Intent intent = new Intent(result);
			// 1 means ADMIT and the downloads have finished; 2 means the transfer was refused.
			intent.putExtra("type", type);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	
	//媒体码流返回消息
			public void sendvideoProcessResult(String result, int video) {
				Intent intent = new Intent(result);
				// Carries MEDIAACCESSACK's parsed RESULT under the "video" extra.
				intent.putExtra("video", video);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}
			
			//防区状态
			public void sendFqstateProcessResult(int fqState) {
				Intent intent = new Intent(ProcessResult.FQ_STATUE);
				// 1 if any security area is open, 0 if none is.
				intent.putExtra("fqstate", fqState);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}

	public void sendProcessResult(String result) {
		Intent intent = new Intent(result);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Written by the message handlers and read by the watchdog thread; volatile makes each write
	 * visible to that thread.
	 */
	private volatile String heartbeatTime = "";
	private String currentTime = "";

	/**
	 * The "HH" pattern is a 24-hour clock with no date. Times are compared only within that form.
	 */
	SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
	String date = "";
	
	private void timeout() {
		// An empty value means no heartbeat has been recorded yet, so the check starts counting
		// from now.
		if (heartbeatTime == "") {
			//若第一次进入，初始化heartbeatTime的时间 
			heartbeatTime = getCurTime(sDateFormat);
		}
		currentTime = getCurTime(sDateFormat);
		// For example, a heartbeat at 10:00:00 checked at 10:00:25 gives 25, which is at least 20,
		// so status 1 (disconnected) is broadcast.
		long temp = compareTime(heartbeatTime, currentTime, sDateFormat);
		// While the link is silent, status 1 is rebroadcast on every five-second tick. Status 0
		// comes only from the heartbeat handlers, never from here.
		if (temp >= 20) {
			// 认为断网了
			sendSmartHomeProcessResult(1);
		}else{
		}
	}
	//向UI界面发送消息
	private void sendRefreshVideoCamList(int Status){
		Intent intent = new Intent(ProcessResult.VIDEO_TRANSFER);
		// Shares the VIDEO_TRANSFER action with sendvideoProcessResult; this sender uses the
		// "refresh" key, and the IP camera handler passes 9.
		intent.putExtra("refresh", Status);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	private void sendSmartHomeProcessResult(int status){
		Intent intent = new Intent(ProcessResult.SMARTHOME_STATE);
		intent.putExtra("status", status);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	private void sendSettingWifiProcessResult(int result) {
		Intent intent = new Intent(ProcessResult.SMARTHOME_SETTING_WIFI);
		intent.putExtra("result", result);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	private void sendFQAlarmProcessResult(String result,int type){
		Intent intent = new Intent(result);
		// Type 1 comes from AFLS alarms, 2 from a changed area state and 3 from stamped times.
		intent.putExtra("type", type);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		
	}
	
	private void sendRegister(String deviceid,String rfid){
		Log.e("sendRegister", "sendRegister");
		Intent intent = new Intent(ProcessResult.DEVICE_REGISTER);
		intent.putExtra("deviceid", deviceid);
		intent.putExtra("rfid", rfid);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static String getCurTime(SimpleDateFormat dateFormate) {
		Date currentTime = new Date(System.currentTimeMillis());
		// SimpleDateFormat is not thread-safe, and one instance is shared by the watchdog and the
		// handler threads, so each use locks on it.
		synchronized (dateFormate) {
			return dateFormate.format(currentTime);
		}
	}
	/**
	 * Returns the seconds from begin to end on a clock with no date, so an end earlier than begin
	 * means the clock passed midnight. If either string fails to parse, it returns 0, which reads
	 * as no timeout.
	 */
	public static long compareTime(String beginString, String endString,
			SimpleDateFormat dateFormate) {
		long temp = 0;
		try {
			Date begin, end;
			synchronized (dateFormate) {
				begin = dateFormate.parse(beginString);
				end = dateFormate.parse(endString);
			}
			long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
			// Wrapping over one day handles midnight. For example, 23:59:50 to 00:00:15 gives 15 -
			// 86390 = -86375, and adding 86400 gives 25.
			return (between + 24 * 3600) % (24 * 3600);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	class MyThread extends Thread {
		public void run() {
			while (true) {
				try {
					// An interrupt during the sleep is swallowed and the loop carries on, so
					// interrupting the thread does not stop it.
					timeout();
					Thread.sleep(5000);// 线程暂停5秒，单位毫秒
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Returns true as soon as one area reports open; an empty area list gives false.
	 */
	public boolean getFqState() {
		List<SECURITYAREA> list = SECURITYAREAData.getAll();
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			SECURITYAREA secu= list.get(i);
			if(secu.isOpen()){
				flag = true;
				break;
			}else{
				flag = false;
				continue;
			}
		}
		return flag;
	}
	
	
	private void queryAFState(){
		// Nothing is sent until the device is registered.
		if (MCApplication.isRegistryed) {
			// 查询防区状态
			AFSP afsp = AfspData.getAFSP();
			Msg sendToT8Msg = new Msg();
			// Gets a fresh serial number, because this is a new request and not a reply.
			sendToT8Msg.updateSERIALNUM();
			DEVICECONTROLREQ firstBody = new DEVICECONTROLREQ();
			firstBody.setCONTROLTYPE("2");// 查询防区状态
			// The AFSP id is sent in hex, matching how incoming DEVICEIDs are parsed from hex.
			firstBody.setDEVICEID(Integer.toHexString(afsp.getID()));
			firstBody.setINSTP("DEVICECONTROLREQ");
			firstBody.setRFID("0000");
			firstBody.setVALUE("0000");
			sendToT8Msg.add(firstBody);
			// Sent through writeMsg, not sendMsgToT8, which the replies above use.
			MCApplication.getInstance().writeMsg(sendToT8Msg);// 发送消息
			
		}
	}
}
