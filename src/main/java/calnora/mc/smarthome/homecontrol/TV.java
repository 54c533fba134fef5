/*
 * Presents a TV and IPTV remote-control screen for one device and turns each button press into a
 * single device-control message. Every handler builds a DEVICECONTROLREQ with the device's
 * hardware id and RF id plus a button-specific VALUE, wraps it in a Msg, stamps a serial number
 * and hands it to MCApplication for sending. The two power buttons read the cached tv_state and
 * iptv_state fields to decide between an on and an off command. Those fields are refreshed from
 * DeviceData by refreshUI, which runs once at creation and again whenever a DEVICE_STATE_UPDATE
 * broadcast arrives while the screen is between onResume and onStop. Six buttons share one
 * isLongClick flag so that a hold sends one value and the matching release sends another.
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

public class TV extends MCBasepage {
	/**
	 * Copied from the intent extras in onCreate; every command builder reads the hardware id and
	 * RF id from device instead of from these fields.
	 */
	private int id;
	private int rfid;
	private int state;
	/**
	 * Starts as the copy serialized into the intent and is swapped for DeviceData's current
	 * instance by refreshUI; all handlers and showPowerState dereference it, so it must be
	 * non-null once onCreate has read the extras.
	 */
	private Device device;
	private Button tv_power;
	private Button iptv_power;
	private Button avtv;
	private Button backlook;
	private Button chanelup;// 频道＋
	private Button chaneldown;// 频道－
	private Button soundup;// 音量＋
	private Button sounddown;// 音量－
	private Button up;
	private Button down;
	private Button left;
	private Button right;
	private Button ok;
	private Button shengdao;
	private Button collection;
	private Button menu;
	private Button exit;
	private Button lastpage;
	private Button nextpage;

	private Button closeDialog;
	private Context context;
	private LayoutInflater inflater = null;
	private BaseDialog mDialog = null;
	private Button num1;
	private Button num2;
	private Button num3;
	private Button num4;
	private Button num5;
	private Button num6;
	private Button num7;
	private Button num8;
	private Button num9;
	private Button num0;
	private Button tenadd;

	private Button tv_soundup;
	private Button tv_sounddown;
	private Button tv_define;
	private Button speakermute;

	/**
	 * Shared by all six hold-capable buttons: set by an onLongClick, read and cleared by the next
	 * ACTION_UP seen by any of their touch listeners.
	 */
	private boolean isLongClick = false;

	/**
	 * Created in onCreate before onResume first registers it, so registerReceiver never gets a
	 * null receiver.
	 */
	private DEVICESTATEUPDATEResultReceiver updateReceiver;// 设备状态协议更新监听广播
	/**
	 * Last TV power code shown by showPowerState and read by the tv_power click handler; it starts
	 * as the code that showPowerState draws as unknown until the first refresh overwrites it.
	 */
	private String tv_state = "10A8";// tv的状态
	/**
	 * Same role as tv_state for the IPTV power button, starting at the code showPowerState draws
	 * as unknown.
	 */
	private String iptv_state = "10E8";// ip tv的状态
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the base page has this page's layout information when
		// its own onCreate runs.
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);
		this.sendpagestateProcessResult(1);

		// The intent must carry extras; getExtras returns null otherwise and the following reads
		// would throw.
		Bundle bundle = getIntent().getExtras();
		this.id = bundle.getInt("id");
		this.rfid = bundle.getInt("rfid");
		this.state = bundle.getInt("state");
		// The serialized Device from the extras; init and sendQueryTvCommand both call its
		// getters, so a missing "device" extra fails here at creation.
		device = (Device) bundle.getSerializable("device");

		// Must run before refreshUI, because showPowerState sets backgrounds on tv_power and
		// iptv_power, which are only assigned inside init.
		init();
		// Sent before the receiver is registered in onResume; the power buttons keep their default
		// unknown codes until refreshUI reads fresher values from DeviceData.
		sendQueryTvCommand();
		// 设备状态协议更新监听广播
		updateReceiver = new DEVICESTATEUPDATEResultReceiver();
		// Draws whatever power state DeviceData already holds, since no DEVICE_STATE_UPDATE
		// broadcast can reach this page until onResume registers the receiver.
		refreshUI();
		getWindow().getAttributes().windowAnimations = R.style.activityAnim;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设备状态协议更新监听注册
		IntentFilter updateStateResultFilter = new IntentFilter(
				ProcessResult.DEVICE_STATE_UPDATE);
		// From here until onStop, each DEVICE_STATE_UPDATE broadcast triggers refreshUI; onResume
		// and onStop are the only places that register and unregister it.
		registerReceiver(updateReceiver, updateStateResultFilter);
	}

	@Override
	protected void onStop() {
		// The matching unregisterReceiver below drops the registration made in onResume, so no
		// refresh runs while the page is stopped.
		super.onStop();
		// 设备状态协议更新监听解除
		unregisterReceiver(updateReceiver);
	}

	private void init() {
		// The inflater is used once, to build the dialog_tv view tree that holds most of the
		// remote's buttons.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(
				R.layout.dialog_tv, null);
		// Hands the inflated tree to the base page; the buttons below except the two power buttons
		// are then found through dialogView directly.
		FillViewIntoConText(dialogView);
		// Looked up through the activity's own view tree rather than dialogView, as is iptv_power
		// further down.
		tv_power = (Button) findViewById(R.id.tv_open);
		tv_power.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("jdoe", "tv_power.OnClick,tv_state=" + tv_state);
				// Only the exact on code "10AF" sends the off value; off, unknown or any other
				// cached code falls through to the on value. The cache is not changed here, so two
				// quick taps send the same command twice until a state broadcast updates tv_state.
				if(tv_state.equals("10AF")){//当前tv电源状态是开的，发送关闭指令
					Log.d("jdoe", "send tv close command");
					DEVICECONTROLREQ req = new DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					// Integer.toHexString writes lowercase hex without leading zeros, e.g. hwid
					// 255 becomes "ff" and 16 becomes "10"; a negative hwid gives eight hex digits
					// in two's complement.
					req.setDEVICEID(Integer.toHexString(device.getHwid()));
					req.setVALUE("1022");// tv电源关
					// The RF id goes through DeviceUtil.intTohex rather than Integer.toHexString,
					// so its text form is whatever that helper produces, not necessarily the same
					// as DEVICEID's.
					req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(req);
					// The serial number is stamped after the request is added and before writeMsg,
					// the order every handler in this page uses.
					msg.updateSERIALNUM();
					// All commands leave through the application singleton; nothing here waits for
					// a reply or checks whether the write succeeded.
					MCApplication.getInstance().writeMsg(msg);
				}else{//当前tv电源状态不是开的，发送打开指令
					Log.d("jdoe", "send tv open command");
					DEVICECONTROLREQ req = new DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					req.setDEVICEID(Integer.toHexString(device.getHwid()));
					req.setVALUE("1000");// tv电源开
					req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(req);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				}
			}
		});

		// A plain click sends the fixed value "101A" and nothing else.
		tv_define = (Button) dialogView.findViewById(R.id.tv_define);
		tv_define.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("101A");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// This is the first of six buttons wired the same way: a tap sends one value, a hold sends
		// another, and the release after a hold sends "10FF".
		tv_sounddown = (Button) dialogView.findViewById(R.id.tv_sounddown);// TV音量减
		tv_sounddown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1011");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// Returning true consumes the long press, so Android does not also deliver onClick when
		// the finger lifts; a hold therefore sends "10F1" but not the tap value "1011".
		tv_sounddown.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("10F1");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick = true;
				return true;
			}
		});
		// The touch listener runs before the button's own touch handling, so on ACTION_UP it still
		// sees isLongClick as set by a long press fired earlier in the same gesture.
		tv_sounddown.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event matters; down and move events pass straight through
				// untouched.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isLongClick) {
						DEVICECONTROLREQ req = new DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("10FF");
						req.setRFID(DeviceUtil.intTohex(device.getRfid()));
						Msg msg = new Msg();
						msg.add(req);
						msg.updateSERIALNUM();
						MCApplication.getInstance().writeMsg(msg);
					}
					// Cleared on every ACTION_UP, so a later short tap on any of the six buttons
					// does not send "10FF". Example: a tap sends only "1011", while a hold sends
					// "10F1" once when the long-press delay elapses and "10FF" on release.
					isLongClick = false;

				}
				// Returning false lets the button keep its normal touch handling, which is what
				// detects the click and the long press at all.
				return false;
			}
		});
		// Same tap, hold and release pattern as tv_sounddown, with "1010" for a tap and "10F0" for
		// a hold.
		tv_soundup = (Button) dialogView.findViewById(R.id.tv_soundup);// TV音量加
		tv_soundup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1010");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		tv_soundup.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("10F0");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick = true;
				return true;
			}
		});
		tv_soundup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isLongClick) {
						DEVICECONTROLREQ req = new DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("10FF");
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
		// 静音设置
		speakermute = (Button) dialogView.findViewById(R.id.speaker_mute);// TV静音设置
		// A single click sends "100F"; this button has no hold behaviour.
		speakermute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("100F");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// Unlike tv_power, this handler sends nothing when iptv_state matches none of the three
		// codes it checks.
		iptv_power = (Button) findViewById(R.id.power_on);
		iptv_power.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("jdoe", "iptv_power.OnClick,iptv_state=" + iptv_state);
				// "10EF" sends "1023"; "10E0" or "10E8" sends "1017"; any other code, such as an
				// unexpected string from the device data, leaves the tap without effect.
				if(iptv_state.equals("10EF")){//当前iptv电源状态是开的，发送关闭指令
					Log.d("jdoe", "send iptv close command");
					DEVICECONTROLREQ req = new DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					req.setDEVICEID(Integer.toHexString(device.getHwid()));
					req.setVALUE("1023");
					req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(req);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				}else if(iptv_state.equals("10E0")||iptv_state.equals("10E8")){//当前iptv电源状态是关的或未知，发送打开指令
					Log.d("jdoe", "send iptv open command");
					DEVICECONTROLREQ req = new DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					req.setDEVICEID(Integer.toHexString(device.getHwid()));
					req.setVALUE("1017");
					req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(req);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				}
			}
		});
		// The digit buttons follow value = 0x1001 + digit, going by the channel comments: 1 gives
		// "1002", 5 gives "1006", 9 gives "100A" and 0 gives "1001".
		num1 = (Button) dialogView.findViewById(R.id.num01);
		num1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1002");// 频道1
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		num2 = (Button) dialogView.findViewById(R.id.num02);
		num2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1003");// 频道2
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		num3 = (Button) dialogView.findViewById(R.id.num03);
		num3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1004");// 频道3
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		num4 = (Button) dialogView.findViewById(R.id.num04);
		num4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1005");// 频道4
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		num5 = (Button) dialogView.findViewById(R.id.num05);
		num5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1006");// 频道5
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		num6 = (Button) dialogView.findViewById(R.id.num06);
		num6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1007");// 频道6
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		num7 = (Button) dialogView.findViewById(R.id.num07);
		num7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1008");// 频道7
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		num8 = (Button) dialogView.findViewById(R.id.num08);
		num8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1009");// 频道8
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		num9 = (Button) dialogView.findViewById(R.id.num09);
		num9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("100A");// 频道9
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// The layout id num10 holds this button, not a digit key, and it sends "1015".
		backlook = (Button) dialogView.findViewById(R.id.num10);// 回看
		backlook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1015");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// Found under layout id num11 but sends the digit-0 value "1001", which sits just below
		// the "1002" used for 1.
		num0 = (Button) dialogView.findViewById(R.id.num11);// 0频道
		num0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1001");// 频道0
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// Found under layout id num12 and sends "100B", the value just above the digit-9 code.
		tenadd = (Button) dialogView.findViewById(R.id.num12);// 10频道+
		tenadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("100B");// 频道十位+
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// Tap sends "1018"; the two listeners that follow add the shared hold and release pattern.
		soundup = (Button) dialogView.findViewById(R.id.soundup);
		soundup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1018");// 音量+
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// The hold value "10F4" is sent once when the long press is recognised, not again while
		// the finger stays down.
		soundup.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("10F4");// 音量开始连加
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick = true;
				return true;
			}
		});
		// Same release handling as the other held buttons: "10FF" only if a long press fired, then
		// the shared flag is cleared.
		soundup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isLongClick) {
						DEVICECONTROLREQ req = new DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("10FF");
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
		// Tap sends "1019", hold sends "10F5" and the release after a hold sends "10FF", mirroring
		// soundup.
		sounddown = (Button) dialogView.findViewById(R.id.sounddown);
		sounddown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1019");// 音量－
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		sounddown.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("10F5");// 音量开始连减
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick = true;
				return true;
			}
		});
		sounddown.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isLongClick) {
						DEVICECONTROLREQ req = new DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("10FF");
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
		// Tap sends "100C", hold sends "10F3" and the release after a hold sends "10FF".
		chanelup = (Button) dialogView.findViewById(R.id.chanelup);
		chanelup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("100C");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		chanelup.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("10F3");// 开始连续快速加频道
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick = true;
				return true;
			}
		});
		chanelup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isLongClick) {
						DEVICECONTROLREQ req = new DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("10FF");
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
		// Tap sends "100D", hold sends "10F2" and the release after a hold sends "10FF"; this is
		// the last of the six buttons that share isLongClick.
		chaneldown = (Button) dialogView.findViewById(R.id.chaneldown);
		chaneldown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("100D");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		chaneldown.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("10F2");// 开始连续减频道
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				isLongClick = true;
				return true;
			}
		});
		chaneldown.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isLongClick) {
						DEVICECONTROLREQ req = new DEVICECONTROLREQ();
						req.setINSTP("DEVICECONTROLREQ");
						req.setCONTROLTYPE("0");
						req.setDEVICEID(Integer.toHexString(device.getHwid()));
						req.setVALUE("10FF");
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
		// The four direction buttons and ok only react to clicks, taking the consecutive values
		// "101B" to "101E" and then "1016".
		up = (Button) dialogView.findViewById(R.id.up);
		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("101B");// 向上
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		down = (Button) dialogView.findViewById(R.id.down);
		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("101C");// 向下
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		left = (Button) dialogView.findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("101D");// 向左
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		right = (Button) dialogView.findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("101E");// 向右
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		ok = (Button) dialogView.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1016");// ok
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// A single click sends "100E"; the buttons from here to the end of init follow the same
		// click-only pattern.
		avtv = (Button) dialogView.findViewById(R.id.avtv);
		avtv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("100E");// AV/TV切换
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		shengdao = (Button) dialogView.findViewById(R.id.shengdao);
		shengdao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1021");// 声道
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		collection = (Button) dialogView.findViewById(R.id.collection);
		collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1012");// 收藏
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		menu = (Button) dialogView.findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1013");// 菜单
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		exit = (Button) dialogView.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1014");// 退出
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// Previous page and next page send "101F" and "1020"; the value "1021" sits between them
		// and this pair, used by shengdao above.
		lastpage = (Button) dialogView.findViewById(R.id.lastpage);
		lastpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("101F");// 上页
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		nextpage = (Button) dialogView.findViewById(R.id.nextpage);
		nextpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getHwid()));
				req.setVALUE("1020");// 下一页
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

	}

	/**
	 * The only request here with CONTROLTYPE "3", which the existing comment calls a query; it
	 * reuses "1000" as VALUE, the same value the tv_power handler sends for power on.
	 */
	public void sendQueryTvCommand() {
		DEVICECONTROLREQ req = new DEVICECONTROLREQ();
		req.setINSTP("DEVICECONTROLREQ");
		req.setCONTROLTYPE("3");// 查询
		req.setDEVICEID(Integer.toHexString(device.getHwid()));
		req.setVALUE("1000");
		req.setRFID(DeviceUtil.intTohex(device.getRfid()));
		Msg msg = new Msg();
		msg.add(req);
		msg.updateSERIALNUM();
		MCApplication.getInstance().writeMsg(msg);
	}

	/**
	 * 刷新页面显示
	 */
	public void refreshUI() {
		// If DeviceData knows the device by id, the page switches to that instance; if it returns
		// null, the older copy from the intent stays in use.
		if (device != null) {
			// Re-reading by id on each broadcast is what picks up new power codes, because
			// onReceive ignores the intent and relies on DeviceData having been updated.
			Device temp = DeviceData.getDevicesById(device.getId());
			if (temp != null)
				device = temp;
		}
		
		// Runs even when device is null, and showPowerState then throws on its first getter, so
		// the null check above only guards the lookup.
		showPowerState();
		
	}
	
	/**
	 * Reads both power codes from device into the cached fields that the power click handlers
	 * consult, then picks one background per button; getTvState and getIpTvState must not return
	 * null, because equals is called on the result.
	 */
	private void showPowerState() {
		//开关状态
		tv_state = device.getTvState();
		// The cached field is overwritten before it is checked, so even a code matching none of
		// the branches becomes the value the tv_power handler compares against.
		Log.i("jdoe","showPowerState(),tv_state="+tv_state);
		// An unrecognised code leaves the previous background in place rather than falling back to
		// the unknown image.
		if (tv_state.equals("10AF")) {// 开
			tv_power.setBackgroundResource(R.drawable.iptv_power_on);
		} else if (tv_state.equals("10A0")) {// 关
			tv_power.setBackgroundResource(R.drawable.iptv_power_off);
		}else if (tv_state.equals("10A8")) {// 未知
			tv_power.setBackgroundResource(R.drawable.iptv_power_unknow);
		}
		
		// Updated independently of tv_state; the two power buttons can show different states at
		// the same time.
		iptv_state = device.getIpTvState();
		Log.i("jdoe","showPowerState(),iptv_state="+iptv_state);
		// Uses the power_* drawables, while the TV button above uses the iptv_power_* drawables.
		if (iptv_state.equals("10EF")) {// 开
			iptv_power.setBackgroundResource(R.drawable.power_on);
		} else if (iptv_state.equals("10E0")) {// 关
			iptv_power.setBackgroundResource(R.drawable.power_off);
		}else if (iptv_state.equals("10E8")) {// 未知
			iptv_power.setBackgroundResource(R.drawable.power_unknow);
		}
	}
	

	/**
	 * Registered without a handler, so onReceive runs on the main thread and may update the views
	 * directly.
	 */
	public class DEVICESTATEUPDATEResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every DEVICE_STATE_UPDATE broadcast triggers a full refresh whatever device it
			// concerns, because neither the intent's action nor its extras are inspected.
			refreshUI();
		}
	}
}
