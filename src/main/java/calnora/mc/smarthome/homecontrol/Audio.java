/*
 * Shows a remote-control panel for one audio device and turns each button press into a device
 * control request, sent through the application's shared message writer. onCreate reads the device
 * from the launching intent, inflates the panel, wires the buttons, then sends a status query.
 * Every request follows one pattern: a DEVICECONTROLREQ with a control type, the hardware id as
 * hex, a four-character command value and the RF id, wrapped in a Msg that gets a serial number
 * before writeMsg. Between onResume and onStop, each DEVICE_STATE_UPDATE broadcast triggers
 * refreshUI, which reloads the device from DeviceData and redraws the power button.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.DeviceUtil;

public class Audio extends MCBasepage{
	
	private LayoutInflater inflater = null;
	private BaseDialog mDialog = null;
	private Button closeDialog;
	private Button power;//power button
	private Button speakermute;	//speaker mute button
	private Button soundup; //Sound up button
	private Button sounddown; //sound down button
	private Button eq;	//EQ button
	private Button cd; //CD button
	private Button vcrdvr; //VCR/DVR button
	private Button cblsat; //CBL/SAT button
	private Button tuner;	//Tuner  button
	private Button soundsources;	//Soundsources button 
	private Button dvd;
	private Button game;
	private Button aux1;
	private Button aux2;
	private Button setting;  //settings button
	private Context context;
	private int id;
	private int rfid;
	private int state;
	private Device device;
	/**
	 * Created in onCreate and registered in onResume, so it exists before its first registration;
	 * onStop unregisters it, so state broadcasts sent while the page is stopped never reach it.
	 */
	private DEVICESTATEUPDATEResultReceiver updateReceiver;
	/** 
	 * 音响的电源状态（开: 40AF，关闭：40A0，未知查询状态（无窗口打开，未作任何操作）：40A8）
	 */
	private String soundbox_state = "40A8";
	/**
	 * Shared by the volume up and volume down buttons: set when a long press sends a
	 * continuous-step command, then read and cleared on the next finger lift by either button's
	 * touch listener.
	 */
	private boolean isLongClick = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setMCBasePageLayout(Audio.this);
		super.onCreate(savedInstanceState);
		this.sendpagestateProcessResult(1);
		// The extras are expected to hold ints under "id", "rfid" and "state" and a serializable
		// Device under "device"; every request built later reads that Device's hardware id and RF
		// id.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getInt("id");
		rfid = bundle.getInt("rfid");
		state = bundle.getInt("state");
		device = (Device)bundle.getSerializable("device");
		// Must run before anything that draws state, because it inflates the panel and binds the
		// power button that showPowerState changes.
		init();
		sendQuerySoundboxCommand(); // 向服务器发送音响查询状态的命令，query/status
		
		updateReceiver = new DEVICESTATEUPDATEResultReceiver();
		getWindow().getAttributes().windowAnimations = R.style.activityAnim;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter updateStateResultFilter = new IntentFilter(ProcessResult.DEVICE_STATE_UPDATE);
		// From here until onStop, each broadcast with the DEVICE_STATE_UPDATE action ends in
		// refreshUI.
		registerReceiver(updateReceiver, updateStateResultFilter); 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(updateReceiver);
	}
	
	private void init()
	{
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so inflate applies no layout params to the root;
		// FillViewIntoConText receives the whole panel.
		RelativeLayout dialog = (RelativeLayout) inflater.inflate(R.layout.dialog_soundbox, null);
		
		FillViewIntoConText(dialog);

		power = (Button) dialog.findViewById(R.id.power_on);
		
		// Starts on the unknown image; refreshUI on the next line replaces it only if the stored
		// device state is one of the three known codes.
		power.setBackgroundResource(R.drawable.power_unknow);
		
		// Called after power is bound and with device already set, since showPowerState uses both;
		// it also overwrites soundbox_state from the stored device, and the power click below
		// reads that value.
		refreshUI();

		speakermute = (Button) dialog.findViewById(R.id.speaker_mute);
		speakermute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// DEVICEID is Integer.toHexString of the hardware id, lowercase and unpadded, e.g.
				// hwid 26 gives "1a". The serial number is set after the request is added and
				// before writeMsg; every handler below repeats this sequence with only VALUE
				// changed.
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4001");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// Chooses by the last known state: "40AF" sends "400E", while anything else, including the
		// starting "40A8", "40A0" or an unrecognised code, sends "4000". The click itself leaves
		// soundbox_state unchanged; only a later refresh updates it, so repeated clicks before an
		// update resend the same command.
		power.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Log.d("dev_user", "power.OnClick,soundbox_state="+soundbox_state);
				if(soundbox_state.equals("40AF"))//音响是开的，发关闭命令
				{
					Log.d("dev_user", "send soundbox close command");
					DEVICECONTROLREQ req;
					req = new  DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					req.setDEVICEID(Integer.toHexString(device.getHwid()));
					req.setVALUE("400E");
					req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(req);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				}
				else//音响是关闭或未知查询状态，发开启命令（不管查询到是未知状态还是关闭状态，点击power按钮都发开启命令）
				{
					Log.d("dev_user", "send soundbox open command");
					DEVICECONTROLREQ req;
					req = new  DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					req.setDEVICEID(Integer.toHexString(device.getHwid()));
					req.setVALUE("4000");
					req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(req);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				}
			}
		});
	
		sounddown = (Button) dialog.findViewById(R.id.sounddown);
		sounddown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4003");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// Fires while the finger is still down and sends "40F1" instead of the single step "4003";
		// returning true consumes the gesture, so onClick does not also fire on release.
		sounddown.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("40F1");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick =  true;
				return true;
			}
		});
		// Touch listeners run before the button's own touch handling, and returning false keeps
		// click and long-click detection working. On a lift after a long press it sends "40FF",
		// and the flag is cleared on every lift so a later short tap stays a plain click. Example:
		// hold sounddown, "40F1" is sent once; lift, "40FF" is sent and no "4003" follows.
		sounddown.setOnTouchListener(new View.OnTouchListener() {
				 
			@Override
			public boolean onTouch(View v, MotionEvent events) {
				if (events.getAction() == MotionEvent.ACTION_UP) {
					if(isLongClick){
						DEVICECONTROLREQ req;
						req = new  DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("40FF");
						req.setRFID(DeviceUtil.intTohex(device.getRfid()));
						Msg msg = new Msg();
						msg.add(req);
						msg.updateSERIALNUM();
						MCApplication.getInstance().writeMsg(msg);
					}
					isLongClick = false;
				}
				return false;
			}
		});
		
		soundup = (Button) dialog.findViewById(R.id.soundup);
		soundup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4002");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// Same scheme as sounddown but with "40F0"; because isLongClick is shared, both directions
		// finish with the same "40FF" on release.
		soundup.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("40F0");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick =  true;
				return true;
			}
		});
		soundup.setOnTouchListener(new View.OnTouchListener() {
			 
			@Override
			public boolean onTouch(View v, MotionEvent events) {
				if (events.getAction() == MotionEvent.ACTION_UP) {
					if(isLongClick){
						DEVICECONTROLREQ req;
						req = new  DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("40FF");
						req.setRFID(DeviceUtil.intTohex(device.getRfid()));
						Msg msg = new Msg();
						msg.add(req);
						msg.updateSERIALNUM();
						MCApplication.getInstance().writeMsg(msg);
					}
					isLongClick = false;
				}
				return false;
			}
		});
		
		// EQ and the source buttons from here on each send one fixed value on click, with no
		// long-press handling, and none of them reads or changes soundbox_state.
		eq = (Button) dialog.findViewById(R.id.eq);
		eq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("400D");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		cd = (Button) dialog.findViewById(R.id.cd);
		cd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("400F");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		vcrdvr = (Button) dialog.findViewById(R.id.vcrdvr);
		vcrdvr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4004");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		cblsat = (Button) dialog.findViewById(R.id.cblsat);
		cblsat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4005");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		tuner = (Button) dialog.findViewById(R.id.tuner);
		tuner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4006");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		soundsources = (Button) dialog.findViewById(R.id.soundsources);
		soundsources.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("400A");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		dvd = (Button) dialog.findViewById(R.id.dvd);
		dvd.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4010");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		game = (Button) dialog.findViewById(R.id.game);
		game.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4011");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		aux1 = (Button) dialog.findViewById(R.id.aux1);
		aux1.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4012");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				
			}
		});
		aux2 = (Button) dialog.findViewById(R.id.aux2);
		aux2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DEVICECONTROLREQ req;
				req = new  DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("4013");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
	}
	
	/**
	 * Only re-sends the status query and draws nothing itself; the power image changes only when a
	 * DEVICE_STATE_UPDATE broadcast leads to refreshUI.
	 */
	public void show()
	{		
		sendQuerySoundboxCommand(); // 向服务器发送音响查询状态的命令，query/status
	}
	
	public void sendQuerySoundboxCommand()
	{
		DEVICECONTROLREQ req;
		req = new  DEVICECONTROLREQ();
		req.setINSTP("DEVICECONTROLREQ");
		// Control type "3" marks this as a query; the same value "4000" under control type "0" is
		// the power-on command, so the control type alone tells the two apart.
		req.setCONTROLTYPE("3");
		req.setDEVICEID(Integer.toHexString(device.getHwid()));
		req.setVALUE("4000");
		req.setRFID(DeviceUtil.intTohex(device.getRfid()));
		
		Msg msg = new Msg();
		msg.add(req);
		msg.updateSERIALNUM();
		MCApplication.getInstance().writeMsg(msg);
	}
	
	/**
	 *  刷新界面
	 */
	public void refreshUI()
	{
		if(device!=null)
		{
			// Reloads the device by its id so the latest stored state is shown; if the lookup
			// returns null, the previous object is kept and its state may be older.
			Device temp=DeviceData.getDevicesById(device.getId());
			if(temp!=null)
			{
				device=temp;
			}
		}
		showPowerState();
	}
	
	/**
	 * 显示电源状态
	 */
	private void showPowerState()
	{
		// Copies the state even when it matches none of the three codes. In that case the image
		// keeps whatever it showed before, yet a power click sends "4000" because the value is not
		// "40AF".
		soundbox_state=device.getState();
		Log.i("dev_user", "showPowerState(),soundbox_state="+soundbox_state);
		if(soundbox_state.equals("40AF") || soundbox_state.equals("40A0") || soundbox_state.equals("40A8"))
		{
			if(soundbox_state.equals("40AF"))
			{
				power.setBackgroundResource(R.drawable.power_on);
			}
			else if(soundbox_state.equals("40A0"))
			{
				power.setBackgroundResource(R.drawable.power_off);
			}
			else if(soundbox_state.equals("40A8"))
			{
				power.setBackgroundResource(R.drawable.power_unknow);
			}
		}
	}
	
	/**
	 * Registered only for ProcessResult.DEVICE_STATE_UPDATE, the receiver also carries the page's
	 * redraw.
	 */
	public class DEVICESTATEUPDATEResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("Audio", "UI");
			refreshUI();
		}
	}
}
