/*
 * Inflates the status bar layout and drives its icons and text: network state, Wi-Fi level,
 * battery level, current page logo, defence status and clock. Callers push state through the
 * public setters. The battery icon is the exception: mBatInfoReceiver computes a percentage from
 * battery broadcasts and hands it to initBattery. initLogo and initWifistate also refresh the
 * clock, so the time shown is only as fresh as the last of these calls. Every setter uses views
 * bound in the constructor, so the object must be built before any of them runs.
 */
package calnora.mc.basepage;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import calnora.mc.R;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.smarthome.data.SECURITYAREAData;

public class SystemStatusView extends RelativeLayout {
	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * true 表示智能家居已启动
	 * false 表示智能家居已关闭
	 */
	private static boolean mIsSmartHomeEnabled = false;
	/**
	 * Raw level and scale from the last battery broadcast, read only inside mBatInfoReceiver to
	 * derive BatteryLength.
	 */
	private int intLevel;
	private int intScale;
	
	
	/**
	 * Indexed by wifiLoca - 1 in initWifistate, so valid input is 1 to 4, and 4 selects wifi0.
	 */
	private static int[] WIFI_STATE_IMAGEBUTTON_RESID = 
		new int[] {	R.drawable.wifi1, R.drawable.wifi2,
					R.drawable.wifi3, R.drawable.wifi0 };
	
	private static int[] SMARTHOME_STATE_IMAGEBUTTON_RESID = 
		new int[] { R.drawable.online, R.drawable.offline };
	
	/**
	 * Index 8 is used only for a 0% reading, while indexes 0 to 7 cover the eight ranges tested in
	 * initBattery.
	 */
	private static int[] BATTERY_STATE_IMAGEBUTTON_RESID = 
		new int[] {	 R.drawable.batterystate1, R.drawable.batterystate2,
		             R.drawable.batterystate3, R.drawable.batterystate4,
				     R.drawable.batterystate5, R.drawable.batterystate6,
				     R.drawable.batterystate7, R.drawable.batterystate8,
					 R.drawable.batterystate1	};
	
	/**
	 * Indexed directly by initLogo, so valid positions are 0 to 5.
	 */
	private static int[] LOGO_STATE_RESID = 
		new int[] {	 R.drawable.zhinengshenghuozhuanjia, R.drawable.homecontrol,
					R.drawable.homedenfence, R.drawable.scenecontrol,
					R.drawable.videocontrol, R.drawable.homemanger };
	
	/**
	 * Index 0 or 1, chosen by fqstatus.
	 */
	private static int[] BUFANG_STATE_RESID = 
		new int[] {	R.drawable.undefence_status, R.drawable.defence_status };
	
	/**
	 * Static, so each new instance replaces it, and it refers to the return button of the most
	 * recently built view.
	 */
	public static ImageButton returnbtn;
	private RelativeLayout.LayoutParams para;
	/**
	 *  电池电量百分比
	 */
	private int BatteryLength = 0;
	
	/**
	 * true 显示未接通电话的数量
	 */
	public boolean mShouldMissedCallBeShowm = false;
	private RelativeLayout.LayoutParams mLayoutParams = null;
	
	private Context context;
	private ImageButton netWork;
	private ImageButton Battery;
	
	private TextView batteryLen;
	
	private ImageButton wifiStatus;
	
	ContentResolver contentResolver;
	
	private ImageButton logoStatus;
	private TextView statustime;
	private ImageButton bufangstatus;
	Message msg = null;
	Drawable dw;
	
	/**
	 * 
	 * @param context
	 * @param isMainPage
	 * @throws Settings.SettingNotFoundException
	 * 
	 */
	public SystemStatusView(Context context, boolean isMainPage) 
												throws Settings.SettingNotFoundException {
		super(context);
		this.context = context;
		
		// 得到Layout填充器
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		// The inflated layout must be added before the findViewById calls below, since they search
		// this view's children.
		addView(inflater.inflate(R.layout.sysstatus, null));
		
		//绑定
		netWork = (ImageButton) findViewById(R.id.connectStatus);
		Battery = (ImageButton) findViewById(R.id.battery);

		batteryLen = (TextView) findViewById(R.id.batteryLength);
		
		wifiStatus = (ImageButton) findViewById(R.id.wifiStatus);
		
		returnbtn = (ImageButton) findViewById(R.id.returnbtn);
		
		logoStatus = (ImageButton) findViewById(R.id.logo);
		
		statustime = (TextView) findViewById(R.id.statustime);
		
		bufangstatus =(ImageButton) findViewById(R.id.bufangstatus);
		contentResolver = context.getContentResolver();
	}//end SystemStausView()
	
	/**
	 * 设置系统时间
	 * @param time
	 */
	public void setStatusTime(String time){
		statustime.setText(time);
	}
	
	public void fqstatus(int state){
		// state must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		bufangstatus.setBackgroundResource(BUFANG_STATE_RESID[state]);	
	}
	
	/**
	 * 居家防护启用状态
	 */
	public void defenceState(){
		bufangstatus.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 居家防护未启用状态
	 */
	public void undefenceState(){
		bufangstatus.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 已经联网状态
	 */
	public void enableSmartHomeState() {
		try {
			// Records the online state in MCBasepage's static flag before switching to the online
			// icon.
			MCBasepage.preNetworkState = true;
		} catch (IllegalThreadStateException e) {
			
		}
		netWork.setBackgroundResource(SMARTHOME_STATE_IMAGEBUTTON_RESID[0]);
	}; // enableSmartHomeState()
	
	/**
	 * 未联网状态
	 */
	public void disableSmartHomeState() {
		try {
			MCBasepage.preNetworkState = false;
		} catch (IllegalThreadStateException e) {
			
		}
		netWork.setBackgroundResource(SMARTHOME_STATE_IMAGEBUTTON_RESID[1]);
	}; // disableSmartHomeState()
	
	/**
	 * 初始化状态栏图标
	 * @param locat
	 */
	public void initLogo(int locat){
			logoStatus.setBackgroundResource(LOGO_STATE_RESID[locat]);
			refreshStatusTimes();
	}
	
	
	/**
	 * 初始化wifi状态
	 * @param wifiLoca wifi状态图片位置
	 */
	public void initWifistate(int wifiLoca) { 
		// A wifiLoca of 0 or above 4 falls outside the four images and throws.
		wifiStatus.setBackgroundResource(WIFI_STATE_IMAGEBUTTON_RESID[wifiLoca-1]);
		refreshStatusTimes();
	}// initWifistate() end
	
	/**
	 * 刷新电池电量显示
	 */
	public void initBattery(){
		// Maps the percentage to one of eight images in steps of about an eighth; for example, 25
		// falls in (12, 25] and picks index 1, while 26 picks index 2. Values above 100 or below 0
		// match no branch and leave the icon unchanged, though the text still shows the number.
		Log.i("BatteryLength",String.valueOf(BatteryLength));
		batteryLen.setText(String.valueOf(String.valueOf(BatteryLength))+"%");

		// 电量为0时使用数组最后一个元素
		if (BatteryLength == 0) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[8]);
		} else if (BatteryLength > 0 && BatteryLength <= 12) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[0]);
		} else if (BatteryLength > 12 && BatteryLength <= 25) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[1]);
		} else if (BatteryLength > 25 && BatteryLength <= 37) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[2]);
		} else if (BatteryLength > 37 && BatteryLength <= 49) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[3]);
		} else if (BatteryLength > 49 && BatteryLength <= 62) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[4]);
		} else if (BatteryLength > 62 && BatteryLength <= 75) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[5]);
		} else if (BatteryLength > 75 && BatteryLength <= 87) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[6]);
		} else if (BatteryLength > 87 && BatteryLength <= 100) {
			Battery.setBackgroundResource(BATTERY_STATE_IMAGEBUTTON_RESID[7]);
		}
	}
	
	/**
	 * 刷新状态栏系统时间
	 */
	public void refreshStatusTimes(){
		
		Calendar myCalendar = Calendar.getInstance();
		// 获取时间
		String hour = null;
		
		String minute = null;
		
		// Pads hour and minute to two digits on the 24-hour clock, so 9:05 becomes 09:05 and 14:30
		// stays 14:30.
		if(myCalendar.get(Calendar.HOUR_OF_DAY) >= 10){
		hour = String.valueOf(myCalendar.get(Calendar.HOUR_OF_DAY));
		}else{
			hour ="0"+ String.valueOf(myCalendar.get(Calendar.HOUR_OF_DAY));
		}
		if(myCalendar.get(Calendar.MINUTE)  < 10){
			minute = "0"+ String.valueOf(myCalendar.get(Calendar.MINUTE));
		}else{
			minute =String.valueOf( myCalendar.get(Calendar.MINUTE));
		}
		setStatusTime(String.valueOf(hour + ":" + minute));
	}
	
	/**
	 * 监听电池状态
	 */

	public BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {  
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        String action = intent.getAction();  
	      
	        // Other broadcast actions are ignored.
	        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {  
	            intLevel = intent.getIntExtra("level", 0);  
	            intScale = intent.getIntExtra("scale", 100);
	            // Integer percentage from level and scale; level 50 with scale 200 gives 25. A
	            // missing scale defaults to 100, so level is then read directly as a percentage.
	            BatteryLength = intLevel * 100 / intScale;
	            initBattery();
	        }  
	    }  
	};
	
	public boolean getFqState(){
    	// Returns true as soon as any security area reports open; an empty list leaves it false.
    	List<SECURITYAREA> sas = SECURITYAREAData.getAll();
        boolean isOpen = false;
        for(int i=0; i<sas.size(); i++){
        	SECURITYAREA sa = sas.get(i);
        	if(sa.isOpen()){
        		isOpen = true;
        		break;
        	}else{
        		isOpen = false;
        	}
        }
        
        return isOpen;
    }
}
