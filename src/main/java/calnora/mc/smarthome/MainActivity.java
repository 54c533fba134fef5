/*
 * Main menu of the smart-home app. It shows the date and a two-part clock, opens the feature pages
 * from its buttons, and starts the local network services once Wi-Fi has an address. onCreate
 * switches Wi-Fi on if it is off, stores the saved registration flag in
 * MCApplication.isRegistryed, and launches checkWifiState's polling thread. That thread waits for
 * a usable local IP, starts the HTTP, multicast and TCP servers, then queries the AFSP state. Time
 * broadcasts and a permission-protected startActivity broadcast are received only between onResume
 * and onPause.
 */
package calnora.mc.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import calnora.mc.R;
import calnora.mc.smarthome.data.DeviceUtil;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.device.AFSP;
import calnora.mc.rs.net.HttpServer;
import calnora.mc.rs.net.MulticastUtil;
import calnora.mc.rs.net.TcpServer;
import calnora.mc.smarthome.data.AfspData;
import calnora.mc.smarthome.homedefence.FQAlarmPasswordDialog;

public class MainActivity extends MCBasepage implements View.OnClickListener
{
	private Button btn_homecontrol, btn_app_exit, btn_homedefence, btn_scenecontrol,
			btn_homevideo, btn_homemanage;
	private LayoutInflater inflater = null;
	public static boolean flag = false;
	private TextView datetimelable = null;
	private TextView hourslable = null;
	private TextView minutelable = null;
	private mybrocast startReceiver;
	String hour = null;
	String minute = null;
	/**
	 * Kept so that a second tap on the manage button does not open another password dialog while
	 * one is showing.
	 */
	private FQAlarmPasswordDialog mFQPassword;
	private Msg msg1;
	private Msg msg2;
 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View Mainpage = inflater.inflate(R.layout.smarthome, null);
 
		FillViewIntoConText(Mainpage);

		WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// If Wi-Fi is off or turning off, the app-wide wifiState is cleared and Wi-Fi is switched
		// on; the polling thread then waits for an address.
		if (wifi_service.getWifiState() == WifiManager.WIFI_STATE_DISABLING
				|| wifi_service.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
		{
			MCApplication.wifiState = false;
			wifi_service.setWifiEnabled(true);
			wifi_service.getWifiState();
		}
		checkWifiState();
		// Read from the registryInfo preferences, defaulting to false when never saved;
		// queryAFState and the video page check this flag.
		MCApplication.isRegistryed = checkRegInfo();
 
		btn_homecontrol = (Button) findViewById(R.id.btn_homecontrol);
		btn_app_exit = (Button) findViewById(R.id.btn_ExitApp);
		btn_homedefence = (Button) findViewById(R.id.btn_homedefence);
		btn_scenecontrol = (Button) findViewById(R.id.btn_scenecontrol);
		btn_homevideo = (Button) findViewById(R.id.btn_homevideo);
		btn_homemanage = (Button) findViewById(R.id.btn_homemanage);
		datetimelable = (TextView) findViewById(R.id.dataTimeLabel);
		hourslable = (TextView) findViewById(R.id.hours);
		minutelable = (TextView) findViewById(R.id.minutes);
 
		btn_homecontrol.setOnClickListener(this);
		btn_app_exit.setOnClickListener(this);
		btn_homedefence.setOnClickListener(this);
		btn_scenecontrol.setOnClickListener(this);
		btn_homevideo.setOnClickListener(this);
		btn_homemanage.setOnClickListener(this);
		refreshTimes();
		mSystemStateView.refreshStatusTimes();
		// Created here but registered only in onResume.
		startReceiver = new mybrocast();
	}

	/**
	 * 描述：开启资源同步服务
	 */
	private void startResourceSynServer()
	{
		// The whole of assets/device.xml is read into one buffer sized by available(). That size
		// is passed as a string to HttpServer along with the wrapped content before the server
		// starts. An exception in this block does not stop the multicast or TCP start below.
		try
		{
			InputStream read = this.getAssets().open("device.xml");
			int size = read.available();
			byte[] buffer = new byte[size];
			read.read(buffer);
			read.close();
			HttpServer.setXmlSize(String.valueOf(size));
			String xmlContent = HttpServer.getHttpMsg(new String(buffer));
			HttpServer.setXmlContent(xmlContent);
			HttpServer.startHttpServer();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
 
		try
		{
			MulticastUtil.startMultiSocketThread();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		TcpServer.startTcpServer();
	}

	/**
	 *  描述：检查wifi是否连接
	 */
	private void checkWifiState()
	{

		// Polls once a second on a background thread. threadFlag ends the loop after the services
		// start, so they start once per call.
		Thread thread = new Thread()
		{
			Boolean threadFlag = true;

			@Override
			public void run()
			{
				while (threadFlag)
				{
					WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);// 获取网络连接
					if (wifi_service.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
					{
						WifiInfo wifiinfo = wifi_service.getConnectionInfo();
						MulticastUtil.LOCALIP = DeviceUtil.intToString(wifiinfo.getIpAddress());
						MCApplication.LocalIp = MulticastUtil.LOCALIP;
						Log.i("checkWifiState",MulticastUtil.LOCALIP );
						// An address beginning with 0 is treated as not yet assigned, so the loop
						// keeps waiting. Otherwise LOCALURL is set to the device.xml address on
						// port 8080 and the services start.
						if (!MulticastUtil.LOCALIP.startsWith("0"))
						{
							MulticastUtil.LOCALURL = "http://"+MulticastUtil.LOCALIP + ":8080/device.xml";
							startResourceSynServer();
							MCApplication.getInstance().startLocalipThread();
							queryAFState();
							threadFlag = false;
						}
					}
					try
					{
						sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 *  描述：判断是否注册
	 */
	private boolean checkRegInfo()
	{
		SharedPreferences exitRef = getSharedPreferences("registryInfo", 0);
		return exitRef.getBoolean("isRegistry", false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports page index 0 on every resume, matching the 1 to 5 reported when the other pages
		// are opened.
		sendpagestateProcessResult(0);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		registerReceiver(mIntentReceiver, filter, null, null);
		IntentFilter mybcastFilter = new IntentFilter("startActivity");
		// Only senders holding calnora.mc.permission.START_MANAGE can reach startReceiver.
		registerReceiver(startReceiver, mybcastFilter, "calnora.mc.permission.START_MANAGE", null);

	}

	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			refreshTimes();

		}
	};

	/**
	 *  描述：更新显示的时间
	 */
	private void refreshTimes()
	{

		Calendar myCalendar = Calendar.getInstance();
		SimpleDateFormat today = new SimpleDateFormat("yyyy年MM月dd日  E");
		// Replaces 周 with 星期, so a weekday formatted as 周三 is shown as 星期三.
		String data = today.format(new Date()).replace("周", "星期");
		datetimelable.setText(data);
 
		// Both fields are zero-padded to two digits: 9:05 shows as 09 and 05, and 14:30 as 14 and
		// 30.
		if (myCalendar.get(Calendar.HOUR_OF_DAY) >= 10)
		{
			hour = String.valueOf(myCalendar.get(Calendar.HOUR_OF_DAY));
		}
		else
		{
			hour = "0" + String.valueOf(myCalendar.get(Calendar.HOUR_OF_DAY));
		}
		if (myCalendar.get(Calendar.MINUTE) < 10)
		{
			minute = "0" + String.valueOf(myCalendar.get(Calendar.MINUTE));
		}
		else
		{
			minute = String.valueOf(myCalendar.get(Calendar.MINUTE));
		}
 
		hourslable.setText(hour);
		minutelable.setText(minute);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Unregisters both receivers registered in onResume. The two methods must stay paired,
		// because unregistering a receiver that was never registered throws.
		unregisterReceiver(mIntentReceiver);
		unregisterReceiver(startReceiver);
	}
 
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_homecontrol:// 进入家居控制
			Intent homecontrol = new Intent(this, HomeControlPage.class);
			startActivity(homecontrol);
			sendpagestateProcessResult(1);
			break;
		case R.id.btn_homedefence:// 进入安防管理
			Intent homedefence = new Intent(this, HomeDefencePage.class);
			startActivity(homedefence);
			sendpagestateProcessResult(2);
			break;
		case R.id.btn_scenecontrol:// 进入情景控制
			Intent scenecontrol = new Intent(this, HomeSceneControlPage.class);
			startActivity(scenecontrol);
			sendpagestateProcessResult(3);
			break;
		case R.id.btn_homevideo:// 进入家居视频管理
			Intent homevideo = new Intent(this, HomeVideoMonitorPage.class);
			startActivity(homevideo);
			sendpagestateProcessResult(4);
			break;
		case R.id.btn_homemanage:// 管理员权限设置管理员输入密码
			flag = true;
			// Nothing happens while the password dialog is already showing; otherwise a new dialog
			// is created and shown.
			if ((mFQPassword != null) && mFQPassword.isShowing())
			{
			}
			else
			{

				// 输入密码
				mFQPassword = new FQAlarmPasswordDialog(MainActivity.this, R.style.Theme_LightDialog, msg1, msg2, null);
				mFQPassword.show();
			}
			break;
		case R.id.btn_ExitApp:
			isExitDiaolog(getResources().getString(R.string.exit_question));
			break;
		}
	}

	/**
	 * Fired by the startActivity broadcast; it opens the manage page directly and reports index 5.
	 */
	public class mybrocast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Intent homemanage = new Intent(MainActivity.this, HomeManagePage.class);
			MainActivity.this.startActivity(homemanage);
			sendpagestateProcessResult(5);

		}
	}
	/**
	 * 描述：查询所有安放状态
	 */
	private void queryAFState(){
		// Skipped when the app is not registered. Otherwise it sends one DEVICECONTROLREQ with
		// control type 2 for the AFSP device from AfspData. The device ID is written in hex (ID 26
		// becomes 1a), and RFID and value are set to 0000.
		if(!MCApplication.isRegistryed){
			return;
		}
		AFSP afsp = AfspData.getAFSP();
		Msg msg = new Msg();
		msg.updateSERIALNUM();
		DEVICECONTROLREQ deb = new DEVICECONTROLREQ();
		deb.setCONTROLTYPE("2");
		deb.setDEVICEID(Integer.toHexString(afsp.getID()));
		deb.setINSTP("DEVICECONTROLREQ");
		deb.setRFID("0000");
		deb.setVALUE("0000");
		msg.add(deb);
		MCApplication.getInstance().writeMsg(msg);
	}

}
