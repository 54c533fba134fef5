/*
 * Shows a control screen for one projector device and turns button taps into DEVICECONTROLREQ
 * messages written through MCApplication. onCreate reads the device's hwid, rfid and Device from
 * the launching intent, builds the buttons, then sends a query with control type 3. While the page
 * is between onResume and onStop, each DEVICE_STATE_UPDATE broadcast calls refreshUI. refreshUI
 * reloads the Device from DeviceData and repaints the power button from its state string. The
 * power button's action depends on that cached state string, not on anything the tap itself
 * changes.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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

public class Projector extends MCBasepage {

	private LayoutInflater inflater = null;
	private Device device;
	private int hwid;
	private int rfid;
	private int state;
	private BaseDialog mDialog = null;
	private Button power;
	/**
	 * Starts at "60A8", which showPowerState draws as power_unknow, so a power tap before any
	 * state is read takes the else branch and sends 6000.
	 */
	private String projector_state = "60A8";
	private boolean onFlag = true;

	private DEVICESTATEUPDATEResultReceiver updateReceiver;;

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keep this ahead of super.onCreate, so the base page is given this page before its own
		// onCreate runs.
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);
		sendpagestateProcessResult(1);
		// The launching intent must carry extras with hwid, rfid, state and device. The Device
		// needs a non-null state, because showPowerState reads it without a check.
		Bundle bundle = this.getIntent().getExtras();
		hwid = bundle.getInt("hwid");
		rfid = bundle.getInt("rfid");
		state = bundle.getInt("state");
		device = (Device) bundle.getSerializable("device");
		// Must run before anything that reaches showPowerState, because that method paints the
		// power field assigned inside initProjector.
		initProjector();
		sendQueryProjectorCommand();
		// Created here but registered only in onResume, so broadcasts sent before the page resumes
		// are not handled.
		updateReceiver = new DEVICESTATEUPDATEResultReceiver();
		getWindow().getAttributes().windowAnimations = R.style.activityAnim;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 通过设备状态变化通知刷新页面
		IntentFilter updateStateResultFilter = new IntentFilter(
				ProcessResult.DEVICE_STATE_UPDATE);
		this.registerReceiver(updateReceiver, updateStateResultFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the registration from onResume, so state updates repaint the page only between
		// onResume and onStop.
		unregisterReceiver(updateReceiver);

	}

	public void initProjector() {

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.dialog_projector, null);
		FillViewIntoConText(view);

		power = (Button) view.findViewById(R.id.power_on);
		// Placeholder image, which the refreshUI call just below replaces from the device's stored
		// state.
		power.setBackgroundResource(R.drawable.power_unknow);
		refreshUI();
		power.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("hcdebug", "power.OnClick,projector_state="
						+ projector_state);
				// Decides from the cached state string, not from the button image. "60AF" sends
				// 6001, and every other value sends 6000, including "60A8" and strings
				// showPowerState does not recognise. The cache is not changed here; only refreshUI
				// updates it.
				if (projector_state.equals("60AF")) {
					Log.d("hcdebug", "send projector close command");
					DEVICECONTROLREQ req = new DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					// DEVICEID is hwid in lowercase hex without padding; for example, hwid 26
					// gives "1a".
					req
							.setDEVICEID(Integer.toHexString(hwid));
					req.setVALUE("6001");
					req.setRFID(DeviceUtil.intTohex(rfid));

					Msg msg = new Msg();
					msg.add(req);
					// The serial number is set after the request is added and before writeMsg.
					// Every button below repeats this same sequence with its own VALUE.
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				} else {
					Log.d("hcdebug", "send projector open command");
					DEVICECONTROLREQ req = new DEVICECONTROLREQ();
					req.setINSTP("DEVICECONTROLREQ");
					req.setCONTROLTYPE("0");
					req
							.setDEVICEID(Integer.toHexString(hwid));
					req.setVALUE("6000");
					req.setRFID(DeviceUtil.intTohex(rfid));

					Msg msg = new Msg();
					msg.add(req);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				}
			}
		});

		// The remaining buttons differ only in VALUE: rise 6006, stop 6007, descend 6008, vga
		// 6002, hdmi1 6003, hdmi2 6009, cblsat2 6004, svideo 6005.
		Button rise = (Button) view.findViewById(R.id.rise);
		rise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6006");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button stop = (Button) view.findViewById(R.id.device_stop);
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6007");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button descend = (Button) view.findViewById(R.id.descend);
		descend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6008");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button vga = (Button) view.findViewById(R.id.vga);
		vga.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6002");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button hdmi1 = (Button) view.findViewById(R.id.hdmi1);
		hdmi1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();

				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6003");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button hdmi2 = (Button) view.findViewById(R.id.hdmi2);
		hdmi2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();

				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6009");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button cblsat2 = (Button) view.findViewById(R.id.cblsat2);
		cblsat2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();

				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6004");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button svideo = (Button) view.findViewById(R.id.svideo);
		svideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();

				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(hwid));
				req.setVALUE("6005");
				req.setRFID(DeviceUtil.intTohex(rfid));

				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

	}

	/**
	 * Uses the same hwid and rfid addressing as the buttons, but with CONTROLTYPE "3" instead of
	 * "0". It is sent once from onCreate.
	 */
	public void sendQueryProjectorCommand() {
		DEVICECONTROLREQ req = new DEVICECONTROLREQ();
		req.setINSTP("DEVICECONTROLREQ");
		req.setCONTROLTYPE("3");
		req.setDEVICEID(Integer.toHexString(hwid));
		req.setVALUE("6000");
		req.setRFID(DeviceUtil.intTohex(rfid));

		Msg msg = new Msg();
		msg.add(req);
		msg.updateSERIALNUM();
		MCApplication.getInstance().writeMsg(msg);
	}

	/**
	 * Swaps in the latest Device from DeviceData by id, keeping the old object when the lookup
	 * returns null, then repaints. Runs at setup and on every state broadcast.
	 */
	public void refreshUI() {

		if (device != null) {
			Device temp = DeviceData.getDevicesById(device.getId());
			if (temp != null) {
				device = temp;
			}
		}
		showPowerState();

	}

	private void showPowerState() {
		// Cached for the power click handler even when it matches none of the three values below.
		// In that case the button keeps whatever image it already had.
		projector_state = device.getState();
		Log.i("hcdebug", "showPowerState(),projector_state=" + projector_state);
		if (projector_state.equals("60AF") || projector_state.equals("60A0")
				|| projector_state.equals("60A8")) {
			if (projector_state.equals("60AF")) {
				power.setBackgroundResource(R.drawable.power_on);
			} else if (projector_state.equals("60A0")) {
				power.setBackgroundResource(R.drawable.power_off);
			} else if (projector_state.equals("60A8")) {
				power.setBackgroundResource(R.drawable.power_unknow);
			}

		}
	}

	// 设备状态更新接收
	public class DEVICESTATEUPDATEResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores the intent's contents and refreshes from DeviceData whichever device
			// changed. A receiver registered this way runs on the main thread, so it can touch the
			// power button.
			refreshUI();
		}
	}

}
