/*
 * Holds the process-wide application singleton and the shared network settings, and starts the
 * background threads that carry all message traffic. The constructor loads the gateway and
 * videophone addresses from the stored configuration. onCreate then reads the Wi‑Fi address and
 * calls startSocketListener, which runs two UDP listeners that parse incoming text into Msg
 * objects for MsgProcess, a resend loop, a heartbeat loop and a one-second Wi‑Fi and security-area
 * status poll that broadcasts Intents. Messages that must be repeated sit in two pairs of
 * concurrent maps keyed by serial number, one holding the message and one its send count. destroy
 * clears the shared threadFlag and then exits the process.
 */
package calnora.mc.basepage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import calnora.mc.Utils.NetworkUtils;
import calnora.mc.bean.BODY;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.bean.vpmsgbody.HEARTBEAT;
import calnora.mc.device.XTPZ;
import calnora.mc.rs.net.HttpServer;
import calnora.mc.rs.net.MulticastUtil;
import calnora.mc.rs.net.TcpServer;
import calnora.mc.service.MessageParser;
import calnora.mc.service.MsgProcess;
import calnora.mc.service.ProcessResult;
import calnora.mc.service.SmartHomeInit;
import calnora.mc.smarthome.data.DeviceUtil;
import calnora.mc.smarthome.data.SECURITYAREAData;

public class MCApplication extends Application {
	private static MCApplication sMe;
	private MsgProcess mMsgProcess;
	/**
	 * These three addresses are only defaults: the constructor replaces the two remote ones from
	 * storage, and onCreate and the Wi‑Fi poll overwrite LocalIp.
	 */
	public static  String LocalIp="127.0.0.1";
	public static  String ServerIp="192.168.1.201";
	public static  String videophoneRemoteIP="192.168.1.88";
	public final static int localPort=6899;
	public static final int videophonelocalPort = 61000;
	public final static int videophoneRemotePort = 10000;
	public final static int GateWayPort=6877;
	public final static int notifyPort=5877;
	public static String localMacAdress=null;
	public final static String registerPreferName="REGISTER_PROPERTY";
	public final static String  REGISTER_NUMBER="number";
	public static String registerNumber=null;
	public   static boolean isRegistryed=false;

	/**
	 * Videophone messages waiting to be resent; msgNumberMap below holds how many resends each has
	 * had, under the same serial-number key.
	 */
	private  static  ConcurrentHashMap<String, Msg> msgMap = new ConcurrentHashMap<>();
	private static  ConcurrentHashMap<String, Integer> msgNumberMap =new ConcurrentHashMap<>();
	/**
	 * Gateway messages waiting to be resent, paired with serverMsgNumberMap in the same way.
	 */
	private static  ConcurrentHashMap<String, Msg> serverMsgMap = new ConcurrentHashMap<>();
    private static  ConcurrentHashMap<String, Integer> serverMsgNumberMap =new ConcurrentHashMap<>();
	public static int screenWidth=800;
	public static int screenHeight=480;
	public static  String LOG_TAG = "MCApplication";
	public static boolean wifiState=true;
	public MCApplication(){
		// The singleton is set before getServerIp runs, so getInstance already works during
		// construction, before onCreate.
		sMe = this;
		getServerIp();
	}
	public static MCApplication getInstance() {
		return sMe;
	}
   //从数据库获取IP地址
   public void getServerIp(){
	   List<XTPZ> list = XTPZ.read();
	   // Only the first stored row is read; a null field keeps the address that was already in the
	   // static.
	   if(!list.isEmpty()){
		   XTPZ xtpz = list.get(0);
		   if(xtpz.getIp()!=null)
		   {
			   ServerIp=xtpz.getIp();
		   }
		   if(xtpz.getDuijiangIp()!=null)
		   {
			   videophoneRemoteIP=xtpz.getDuijiangIp();
		   }

	   }
	   Log.d(LOG_TAG, "getServerIp(),ServerIP="+ServerIp+",videophoneRemoteIP="+videophoneRemoteIP);
	   sendRegisterLocalIpMsg();
   }
   //将服务器IP写入数据库
   public void setServerIp(String ip){
	   // The stored list is always rewritten with a single row.
	   List<XTPZ> list = XTPZ.read();
	   if(!list.isEmpty())
	   {
		   XTPZ xtpz = list.get(0);
		   xtpz.setIp(ip);
		   list.clear();
		   list.add(xtpz);
		   XTPZ.write(list);
	   }
	   else
	   {
		   // With nothing stored, a full default row is created, and the given IP is also used as
		   // the videophone address.
		   XTPZ xtpz = new XTPZ();
		   xtpz.setIp(ip);
		   xtpz.setName("admin");
		   xtpz.setType(20);
		   xtpz.setAdminPass("admin");
		   xtpz.setGuestPass("admin");
		   xtpz.setDuijiangIp(ip);
		   xtpz.setVideoId("1");
		   xtpz.setGatewayId("1");
		   xtpz.setRemoteIp("1");
		   list.clear();
		   list.add(xtpz);
		   XTPZ.write(list);
	   }
   }

	//注册本机IP到网关
   public void sendRegisterLocalIpMsg(){
	   // Nothing is sent while isRegistryed is false, which is its starting value.
	   if(isRegistryed)
	   {
		   Msg msg = new Msg();
		   BODY body = new BODY();
		   body.setINSTP("REGISTERMAGICTOUCH");
		   msg.add(body);
		   sendMsgToT8(msg);
		   Log.d(LOG_TAG, "sendRegisterLocalIpMsg(),msg="+msg.toString());
	   }


   }
   //注册本机IP线程
   private boolean threadFlag = true;
   private Thread localLipThread=null;
   private boolean localLipThreadFlag = true;
   public void startLocalipThread(){
	   // A new thread is created only if none exists or the previous one has finished, so repeated
	   // calls never run two loops.
	   if(localLipThread==null||!localLipThread.isAlive())
	   {
		   localLipThreadFlag = true;
		   localLipThread= new Thread(){
			   @Override
			   public void run() {
				   // The loop ends when either flag is cleared. stopLocalipThread clears its own
				   // flag and interrupts the sleep, so the loop checks the flag again at once
				   // instead of after up to 60 s.
				   while (threadFlag&&localLipThreadFlag) {
					   sendRegisterLocalIpMsg();
					   try {
						   sleep(60000);
					   } catch (InterruptedException e) {
						   e.printStackTrace();
						   Log.d(LOG_TAG, "InterruptedException,localLipThread stop");
					   }
				   }
			   }
		   };
		   localLipThread.start();
	   }

   }
   public void stopLocalipThread(){
	   localLipThreadFlag = false;
	   if(localLipThread!=null&&localLipThread.isAlive()){
		   localLipThread.interrupt();
	   }
   }
	public void onCreate(){
		mMsgProcess = new MsgProcess(this);
		WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiinfo = wifi_service.getConnectionInfo();
		// WifiInfo gives the IPv4 address as an int; DeviceUtil turns it into the dotted string
		// used everywhere else.
		LocalIp = DeviceUtil.intToString(wifiinfo.getIpAddress());
		localMacAdress = wifiinfo.getMacAddress();
		Log.i(LOG_TAG, "MCAPP--onCreate(),LocalIp="+LocalIp+"MacAdress"+localMacAdress);
		startSocketListener();
		super.onCreate();
	}
	
	public void startSocketListener(){
		SmartHomeInit.setContext(this);
		SmartHomeInit.init();
		initWifiStatus();
		try {
			t8ListenerThread = new Thread() {
				@Override
				public void run() {

					try {
						byte[] buf;
						DatagramPacket dgp;
						String xmlString;
						Msg msg;
						Log.d("listenerThreadServer","DatagramSocket");
						DatagramSocket sk = new DatagramSocket(localPort);
						while (threadFlag) {
							// A fresh 10000-byte buffer is used for each datagram; a longer
							// datagram is cut to the buffer size by DatagramSocket.
							buf = new byte[10000];
							dgp = new DatagramPacket(buf, buf.length);
							sk.receive(dgp);
							// Only the received length is decoded, using the platform default
							// charset.
							xmlString = new String (dgp.getData(), 0, dgp.getLength());
							try {// 只处理来自网关的消息
									// Datagrams from any host other than the current ServerIp are
									// dropped. A parse or processing error is logged, and the loop
									// goes on to the next packet.
									if (dgp.getAddress().getHostAddress().equals(ServerIp))
									{
										msg = MessageParser.parseFromString(xmlString);
										mMsgProcess.processMsgFromServer(msg);
										Log.d("listenerThreadServer",String.valueOf(msg.getSERIALNUM())+msg.getBody());
									}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			t8ListenerThread.start();

			 videophoneListenerThread = new Thread() {
				@Override
				public void run() {

					try {
						byte[] buf;
						DatagramPacket dgp;
						String xmlString;
						Msg msg;
						// Unlike the gateway listener, this one accepts datagrams from any sender.
						DatagramSocket sk = new DatagramSocket(videophonelocalPort);

						while (threadFlag) {
							buf = new byte[10000];
							dgp = new DatagramPacket(buf, buf.length);
							sk.receive(dgp);
							xmlString = new String (dgp.getData(), 0, dgp.getLength());
							Log.d("videophonelistenerThread",xmlString);
							try {
								msg = MessageParser.parseFromString(xmlString);
								mMsgProcess.processMsgFromVideophone(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};


			// Every 400 ms both resend queues are walked, so each pending message is repeated at
			// that interval until its count reaches the limit.
			reSendThread=new Thread(){
				@Override
				public void run() {
					while(threadFlag){
						MCApplication.sendAllMsgVideophone();
						MCApplication.this.sendAllServerMsg();
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			reSendThread.start();
			videophoneListenerThread.start();
			heartBeatThread=new Thread() {
				@Override
				public void run() {
					// This loop ignores threadFlag and only stops when the process exits. Each
					// heartbeat is sent once at once and then queued for three more sends by the
					// resend loop.
					while (true){
						HEARTBEAT heartbeatreg = new HEARTBEAT();
						heartbeatreg.setMCTIP(LocalIp);
						Msg msg = new Msg();
						msg.add(heartbeatreg);
						msg.updateSERIALNUM();
						writeRepeatMsgVideophone(msg);
						try {
							sleep(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			heartBeatThread.start();


			
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	private Thread wifiThread=null;
	   private Thread t8ListenerThread=null;
	   private Thread videophoneListenerThread=null;
	   private Thread  reSendThread=null;
	   private Thread  heartBeatThread=null;
	   public void sendMsgToT8(Msg msg) {
		String content = msg.toString();
		NetworkUtils.send(ServerIp, GateWayPort, content);
	}
	/**
	 * 添加T8反馈消息	
	 */
	public void writeMsg(Msg msg) {
		// The message is only queued, not sent here; the first send comes on the resend loop's
		// next pass.
		addServerMsgToMap(msg);
	}
	public static void addServerMsgToMap(Msg msg){
		// Queuing a serial number that is already present replaces the message and resets its
		// count to 0.
		serverMsgMap.put(msg.getSERIALNUM(), msg);
		serverMsgNumberMap.put(msg.getSERIALNUM(), 0);
	}
	public static void deleteServerMsgToMap(String serialNUM){
		// An unknown serial number is ignored.
		if(serverMsgMap.containsKey(serialNUM)){
		    serverMsgMap.remove(serialNUM);
		    serverMsgNumberMap.remove(serialNUM);
		}
	}
	public static void addServerMsgNumber(String serialNUM){
		if(serverMsgNumberMap.containsKey(serialNUM)){
			int number = serverMsgNumberMap.get(serialNUM);
			number++;
			serverMsgNumberMap.put(serialNUM, number);
		}
	}
	public void sendAllServerMsg(){
		if(!serverMsgMap.isEmpty()){
			// Removing entries while iterating is allowed here because ConcurrentHashMap key-set
			// iterators are weakly consistent and never throw ConcurrentModificationException.
			Set<String>  key = serverMsgMap.keySet(); 
			Iterator<String> it =key.iterator();
			while (it.hasNext()) {
				String serialNUM = it.next();
				// A message with no count entry is neither sent nor removed.
				if(serverMsgNumberMap.containsKey(serialNUM)){
					// Counts 0 to 3 are each sent, so a gateway message goes out four times; it is
					// removed on the fifth pass, about 2 s after being queued.
					if(serverMsgNumberMap.get(serialNUM)>3){
						deleteServerMsgToMap(serialNUM);		
					}else{
						sendMsgToT8(serverMsgMap.get(serialNUM));
						addServerMsgNumber(serialNUM);
					}
				}
			}
		}
	}

	public static  void writeMsgToVideophone(Msg msg){
		String content = msg.toString();
		NetworkUtils.send(videophoneRemoteIP, videophoneRemotePort, content);
	}
	public static void writeRepeatMsgVideophone(Msg msg) {
		// The serial number is refreshed before sending, so the map key always matches the copy
		// that went out.
		msg.updateSERIALNUM();
		writeMsgToVideophone(msg);
		addMsgToMap(msg);
	}
	public static void addMsgToMap(Msg msg){
		msgMap.put(msg.getSERIALNUM(), msg);
		msgNumberMap.put(msg.getSERIALNUM(), 0);
	}
	public static void deleteMsgToMap(String serialNUM){
		if(msgMap.containsKey(serialNUM)){
			msgMap.remove(serialNUM);
			msgNumberMap.remove(serialNUM);
		}
	}
	public static void sendAllMsgVideophone(){
		if(!msgMap.isEmpty()){
			Set<String>  key = msgMap.keySet();
			Iterator<String> it =key.iterator();
			while (it.hasNext()) {
				String serialNUM = it.next();
				if(msgNumberMap.containsKey(serialNUM)){
					// The limit here is >=3, against >3 for the gateway queue. A heartbeat is sent
					// once by writeRepeatMsgVideophone, then resent at counts 0, 1 and 2, which
					// makes four sends in total.
					if(msgNumberMap.get(serialNUM)>=3){
						deleteMsgToMap(serialNUM);
					}else{
						writeMsgToVideophone(msgMap.get(serialNUM));
						addMsgNumber(serialNUM);
					}
				}
			}
		}
	}
	public static void addMsgNumber(String serialNUM){
		if(msgNumberMap.containsKey(serialNUM)){
			int number = msgNumberMap.get(serialNUM);
			number++;
			msgNumberMap.put(serialNUM, number);
		}
	}

	public void initWifiStatus() {
		new Thread() {

			@Override
			public void run() {
				// The poll runs every second for the life of the process; an interrupt is
				// swallowed and the loop goes on.
				while (true) {
					try {
						getWifistate();
						fqstate();
						sleep(1000);
					} catch (InterruptedException e) {

					}
				}
			}
		}.start();
	}
	private void getWifistate(){
		WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiinfo = wifi_service.getConnectionInfo();
		int rssi=wifiinfo.getRssi();
		String ip= DeviceUtil.intToString(wifiinfo.getIpAddress());
		// LocalIpFlag starts false, so the multicast restart only happens after the no-signal
		// branch below has set it. The first usable address then restarts multicast once and
		// clears the flag.
		if(LocalIpFlag){
			LocalIp = ip;
			if(!ip.startsWith("0"))
			{
				try {
					MulticastUtil.LOCALIP=ip;
					MulticastUtil.LOCALURL="http://" + MulticastUtil.LOCALIP + ":8080" + "/device.xml";
					Log.i("MulticastUtil", "restart SocketThread");
					MulticastUtil.startMultiSocketThread();
				} catch (IOException e) {
					e.printStackTrace();
				}
				LocalIpFlag = false;
			}
		}
		// 信号强度转换为等级，4 表示无信号且无IP
		if(rssi>=-70){
			rssi=3;
		}else if(rssi>=-100){
			rssi=2;
		}else if(rssi>-127){
			rssi=1;
		}else {
			rssi=4;
			if(!ip.startsWith("0"))
			{
				rssi=1;
			}
			else
			{
				// An address starting with "0" means there is no IP: multicast is stopped and the
				// flag is set, so the next valid address restarts it.
				LocalIpFlag = true;
				MulticastUtil.stopMultiSocketThread();
				Log.d("MulticastUtil","stopMultiSocketThread");
			}
		}
		sendSettingWifistateProcessResult(rssi);
	}
	private boolean LocalIpFlag = false;
	private void sendSettingWifistateProcessResult(int result){
		Intent intent = new Intent(ProcessResult.SMARTHOME_SETTING_WIFI_STATE);
        intent.putExtra("wifistate",result);
        sendBroadcast(intent);
	}

    /**
     * The exit notice is multicast first, and the 300 ms pause gives it time to leave before the
     * sockets are stopped.
     */
    public void destroy(){
    	MulticastUtil.sendNotifyExit();
    	try {
    		Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	MulticastUtil.stopMultiSocketThread();
    	TcpServer.stopTcpServer();
    	HttpServer.stopHttpServer();
    	Intent intent = new Intent();
		intent.setAction("action.AlarmService");    
        stopService(intent);
        // Threads blocked in receive never see this flag; System.exit below ends them along with
        // everything else.
        threadFlag=false;
		System.gc();
		System.exit(0);
    }
    
	public boolean getFqState()
	{
		// The result is true as soon as any area is open; an empty list returns false.
		boolean bFqOpened = false;
		List<SECURITYAREA> lSecurityarea = SECURITYAREAData.getAll();
		for (int i = 0; i<lSecurityarea.size(); i++) 
		{
			SECURITYAREA area = lSecurityarea.get(i);
			if(area.isOpen())
			{
				bFqOpened = true;
				break;
			}
			else
			{
				bFqOpened = false;
			}
		}
		return bFqOpened;
	}
	public void fqstate()
	{
		// The boolean is broadcast as 1 or 0.
		int nOpenFq = (getFqState()?1:0);
		sendSettingfqstateProcessResult(nOpenFq);
	}
	private void sendSettingfqstateProcessResult(int result){
		Intent intent = new Intent(ProcessResult.FQ_STATUE);
        intent.putExtra("fqstate",result);
        sendBroadcast(intent);
	}
}
