/*
 * Shows a dialog that lists security-area alarms, newest first, and starts an alarm audio service
 * while it is up. Alarm lines live in the static `alarms` list, so they are shared by every
 * instance until `dismiss` clears it. The constructor and both `refreshSecurityArea` overloads add
 * a line built by `getAlarmText`, and `getAlarminfo` then rebuilds the list rows. The two buttons
 * build control messages (`xiaojing` alone, or `xiaojing` plus `chefang`) and pass them to an
 * `FQAlarmPasswordDialog`, which sends them. `closeDialog` stops the audio, clears the static
 * references on `MCBasepage`, picks a success tip from `DealAlarmEvent` and `AlarmType`, then
 * resets both flags to 0.
 */
package calnora.mc.smarthome.homedefence;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import calnora.mc.R;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.device.AFMC;
import calnora.mc.device.AFSP;
import calnora.mc.device.AFXZ;
import calnora.mc.smarthome.data.AFMCData;
import calnora.mc.smarthome.data.AFXZData;
import calnora.mc.smarthome.data.AfspData;
import calnora.mc.smarthome.data.SECURITYAREAData;

public class FQAlarmDialog extends BaseDialog{

	/**
	 * Holds the tip dialog currently shown by `showTip`; a new tip cancels a visible earlier one
	 * before replacing it.
	 */
	public static BaseDialog mDialog = null;
	/**
	 * Static, so lines survive across instances until `dismiss` clears them; each entry is one
	 * formatted alarm line.
	 */
	public static ArrayList<String >alarms=new ArrayList<String>();
	private Context context;
    private SimpleAdapter simpleAdapter;
    /**
     * Adapter rows; each map holds a single key, "alarmInfo", which is bound to `R.id.alarm_text`.
     */
    ArrayList<HashMap<String,Object>> alarminfo= new ArrayList<HashMap<String,Object>>();
    private ListView alarmList;
    private Button button1,button2;
	/**
	 * Both messages stay null until a button builds them, and are then handed to the password
	 * dialog.
	 */
	private Msg msg1 ;
	private Msg msg2 ;
	private SECURITYAREA securityarea;
	private FQAlarmPasswordDialog mFQAlarmPasswordDialog;
	private TextView tv,textview;

	public FQAlarmDialog(Context context, int theme,SECURITYAREA securityarea) {
		super(context, theme);
		this.context = context;
		this.securityarea = securityarea;	
		// The area is appended before `initAlarmDialog` so that the first build of the list
		// already contains it.
		alarms.add(new StringBuilder().append(getAlarmText(securityarea)).append(context.getString(R.string.fqAlarmDialog_tx)).toString());
		initAlarmDialog();
		
	}

	private void initAlarmDialog() {
		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_fqalarm, null);
		this.setContentView(dialogView);
		alarmList=(ListView)dialogView.findViewById(R.id.alarm_information);
		tv=(TextView)dialogView.findViewById(R.id.fqalarm_title);
		button1=(Button)dialogView.findViewById(R.id.xiaojingandchefang);
		button2=(Button)dialogView.findViewById(R.id.xiaojing);
		button1.setOnClickListener(xiaojingandchefang);
		button2.setOnClickListener(xiaojing);
		
		getAlarminfo();
			
		// Audio starts once, at construction; only `closeDialog` stops it.
		playAlarmAudio();
	}
	private void getAlarminfo(){
		for(int i=0;i<alarms.size();i++){
        	HashMap<String,Object> map=new HashMap<String, Object>();
        	map.put("alarmInfo", alarms.get(i));
        	// Inserting at index 0 reverses the order so the latest alarm is on top, e.g. alarms
        	// [A, B, C] become rows [C, B, A].
        	alarminfo.add(0,map);
        	Log.e("area",alarminfo.toString());
        }
		// A new adapter is created on each call; `refresh` only re-attaches whichever adapter was
		// built last.
		simpleAdapter=new SimpleAdapter(context, alarminfo, R.layout.alarm_info, new String[] { "alarmInfo" },new int[] { R.id.alarm_text });
        alarmList.setAdapter(simpleAdapter);
	}	
	public void refresh(){
		alarmList.setAdapter(simpleAdapter);
		
	}
    public void refreshSecurityArea(){
        // This overload takes the area from `SECURITYAREAData` instead of from the caller.
        SECURITYAREA alarmarea=SECURITYAREAData.getOneAlarmSecurityArea();
        alarms.add(new StringBuilder().append(getAlarmText(alarmarea)).append(context.getString(R.string.fqAlarmDialog_tx)).toString());
        // The clear is needed because `getAlarminfo` re-adds every entry of `alarms`; without it,
        // rows would be duplicated.
        alarminfo.clear();
        Log.d("refreshSecurityArea ", "refresh alarmarea="+alarmarea);
        getAlarminfo();
    }
    public void refreshSecurityArea(SECURITYAREA area){
        Log.e("lianDongAlarm", "refresh alarmarea="+area);
        alarms.add(new StringBuilder().append(getAlarmText(area)).append(context.getString(R.string.fqAlarmDialog_tx)).toString());
        alarminfo.clear();
        getAlarminfo();
    }

	private String getAlarmText(SECURITYAREA area) {
		String FLOORNAME = area.getFLOORNAME();
		String ROOMNAME = area.getROOMNAME();
		String PROPERTY_ = area.getPROPERTY();
		String NATURE_ = area.getNATURE();
		
		// Both names are looked up by code, and a missing match leaves an empty name, e.g. floor
		// "1F", room "Hall", no property match and nature name "Smoke" give "1FHall(Smoke)".
		AFMC afmc = AFMCData.searchByLast4(PROPERTY_);
		AFXZ afxz = AFXZData.searchByLast4(NATURE_);
		
		String PROPERTY = "";
		String NATURE = "";
		if(afmc != null){
			PROPERTY = afmc.getName();
		}
		if(afxz != null){
			NATURE = afxz.getName();
		}
		
		String temp = FLOORNAME + ROOMNAME + PROPERTY + "("+NATURE + ")";
		return temp;
	}

	public void closeDialog() {
		// `dismiss` also clears the shared `alarms` list before the audio is stopped.
		dismiss();
		stopAlarmAudio();
		if(mFQAlarmPasswordDialog != null && mFQAlarmPasswordDialog.isShowing()){
			mFQAlarmPasswordDialog.dismiss();
		}
		MCBasepage.fQAlarmDialog=null;
		MCBasepage.lastFQAlarmDialog = null;
	// `DealAlarmEvent` is 2 after the combined button and 1 after the single one. Event 2 with
	// type 2 or 3 shows success03; otherwise type 2 shows success02 and type 3 shows success01;
	// any other type shows no tip.
	if(MCBasepage.DealAlarmEvent ==2 &&(MCBasepage.AlarmType==2||MCBasepage.AlarmType==3)){  //处理告警
			showTip(context.getResources().getString(R.string.fqAlarm_process_success03));
	}else if(MCBasepage.DealAlarmEvent!=2 && MCBasepage.AlarmType==2){    //处理告警
			showTip(context.getResources().getString(R.string.fqAlarm_process_success02));
		
	}else if(MCBasepage.DealAlarmEvent!=2 &&MCBasepage.AlarmType==3){    //处理告警
			showTip(context.getResources().getString(R.string.fqAlarm_process_success01));
	}
	// The reset makes the next alarm start without leftover flags.
	MCBasepage.DealAlarmEvent = 0;
	MCBasepage.AlarmType=0;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the static list here means the next dialog starts with only its own area.
		alarms.clear();
	}
	/**
	 * 报警处理成功提示
	 */
	public void showTip(String resId) {
		Log.i("show", "showTip");
		
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// While the keyguard restricts input, no tip is shown at all.
		if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
			Log.i("show", "inKeyguardRestrictedInputMode");
		} else {
			Log.i("show", "IS SHOWING");
			RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_nobutton, null);

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			mDialog = new BaseDialog(context,
					R.style.Theme1_Dialog);
			mDialog.setContentView(dialogView);
			mDialog.show();
			TextView showMessageTextView = (TextView) dialogView
					.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText("            " + resId);
			// 定时器,定时显示完后把此dialog取掉
			final Timer time = new Timer();

			// After 2000 ms, on the timer's thread, this cancels whatever dialog `mDialog` refers
			// to at that moment and then stops the timer.
			time.schedule(new TimerTask() {
				@Override
				public void run() {
					mDialog.cancel();
					time.cancel();
				}
			}, 2000);
		}
	}	
	View.OnClickListener xiaojingandchefang = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 处理报警,打开密码对话框
			MCBasepage.DealAlarmEvent = 2;
			xiaojing();
			chefang();
		
			// A new password dialog opens only if none is showing, so repeated taps do not stack
			// dialogs.
			if(mFQAlarmPasswordDialog == null || !mFQAlarmPasswordDialog.isShowing()){
				// Both messages are passed with a null handler, so a correct password writes
				// `msg1` and then `msg2`.
				mFQAlarmPasswordDialog = new FQAlarmPasswordDialog(context, R.style.Theme_LightDialog,msg1,msg2,null);//此时已经执行撤防  ,所以不需要更新主界面
				mFQAlarmPasswordDialog.show();
			}
		}
	};
	View.OnClickListener xiaojing = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 处理报警,打开密码对话框
			MCBasepage.DealAlarmEvent = 1;
			xiaojing();
			if (mFQAlarmPasswordDialog == null || !mFQAlarmPasswordDialog.isShowing()) {
				// Only `msg1` is passed, so the password dialog takes its single-message branch.
				mFQAlarmPasswordDialog = new FQAlarmPasswordDialog(context,R.style.Theme_LightDialog, msg1 ,null,null);
				mFQAlarmPasswordDialog.show();
			}
			
		}
	};
	/**
	 * Builds `msg1` with a new serial number and one `DEVICECONTROLREQ` of type "4" addressed to
	 * the AFSP id in hex (e.g. id 26 gives "1a"); it does not send anything.
	 */
	public void xiaojing() {
		AFSP sp = AfspData.getAFSP();
		
		msg1 = new Msg();
		msg1.updateSERIALNUM();
		
		DEVICECONTROLREQ req = new DEVICECONTROLREQ();
		req.setCONTROLTYPE("4");
		req.setDEVICEID(Integer.toHexString(sp.getID()));
		req.setINSTP("DEVICECONTROLREQ");
		req.setRFID("0000");
		req.setVALUE("0000");
		
		msg1.add(req);		
	}
	/**
	 * Same as `xiaojing`, but it fills `msg2` with control type "1".
	 */
	public void chefang() {
		AFSP sp = AfspData.getAFSP();
		
		msg2 = new Msg();
		msg2.updateSERIALNUM();
		
		DEVICECONTROLREQ req = new DEVICECONTROLREQ();
		req.setCONTROLTYPE("1");
		req.setDEVICEID(Integer.toHexString(sp.getID()));
		req.setINSTP("DEVICECONTROLREQ");
		req.setRFID("0000");
		req.setVALUE("0000");
		msg2.add(req);		
	}

	/**
	 * 启动service播放报警音频
	 */
	private void playAlarmAudio(){
		Intent intent = new Intent();
		// Start and stop use the same implicit action, so `stopAlarmAudio` targets the service
		// started here.
		intent.setAction("action.AlarmService");
		context.startService(intent);
	}
	
	/**
	 * 关闭service播放报警音频
	 */
	private void stopAlarmAudio(){
		Intent intent = new Intent();
		intent.setAction("action.AlarmService");
		context.stopService(intent);
	}

}
