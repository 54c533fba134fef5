/*
 * A button that stands for one Device: it picks its background drawable from the device type and
 * state and, once the application is registered, attaches a click action for that type. Types 2
 * and 3 toggle directly by sending a control message. Types 1 and 11 open a Light or Curtain
 * dialog kept in mDialog, and the other known types send a broadcast asking for a dialog by
 * number. refreshUI reloads the Device from DeviceData and redraws, and syncState sends one state
 * query per unsynced device. setDevice must be called first: refreshUI does nothing without a
 * device, and syncState dereferences it without a check.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * 设备按键
 */
public class DeviceButton extends Button {

	/** 设备 */
	private Device device;

	/** 弹出窗口 */
	private BaseDialog mDialog = null;

	/** 上下文 */
	private Context context;

	public DeviceButton(Context context) {
		super(context);
		this.context = context;
	}

	public DeviceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DeviceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * 设置设备背景
	 * 
	 * @param device
	 *            {@link Device}
	 */
	public void setDevice(Device device) {
		// Storing the device and redrawing together keeps the background and click action in step
		// with the device passed in.
		this.device = device;
		setBackground();
	}

	/**
	 * 发送弹出窗口广播
	 * 
	 * @param dialogId
	 *            窗口类型ID
	 */
	public void sendDialogBroadcast(int dialogId) {

		// Callers in setBackground use dialog numbers 0 to 5: 0 for type 144, 1 for type 135, 2
		// for type 5, 3 for type 8, 4 for type 4 and 5 for type 7.
		Intent intent = new Intent();
		Bundle mbundle = new Bundle();
		intent.setAction(ProcessResult.HOME_DIALOG_SHOW);
		// Each case puts the number it receives. Ids outside 0 to 5 still send the intent, but
		// with no HOME_DIALOG_DATA extra.
		switch (dialogId) {
		case 0:
			intent.putExtra(ProcessResult.HOME_DIALOG_DATA, 0);
			break;
		case 1:
			intent.putExtra(ProcessResult.HOME_DIALOG_DATA, 1);
			break;
		case 2:
			intent.putExtra(ProcessResult.HOME_DIALOG_DATA, 2);
			break;
		case 3:
			intent.putExtra(ProcessResult.HOME_DIALOG_DATA, 3);
			break;
		case 4:
			intent.putExtra(ProcessResult.HOME_DIALOG_DATA, 4);
			break;
		case 5:
			intent.putExtra(ProcessResult.HOME_DIALOG_DATA, 5);
			break;
		default:
			break;
		}
		// The device is sent both as separate fields and as a whole serialized object, so Device
		// must be Serializable. The device field must be set before this method is called.
		mbundle.putInt("hwid", device.getHwid());
		mbundle.putInt("id", device.getId());
		mbundle.putInt("rfid", device.getRfid());
		mbundle.putString("state", device.getState());
		mbundle.putSerializable("device", device);
		Log.e("DEVICE", device.getHwid() + "---" + device.getRfid());
		intent.putExtras(mbundle);
		context.sendBroadcast(intent);
	}

	public void setBackground() {

		if (device != null) {
			Log.d("DeviceButton", "" + device.getState());
			// Only the listed type codes change the look or the click action; any other type
			// leaves both untouched.
			switch (device.getType()) { // UI style changes according to the
										// device state
			case 1: // 可调光灯
				// The state is parsed as hexadecimal, so any positive value counts as on: "0080"
				// gives 128 and shows the on image, while "0000" gives 0 and shows off. A state
				// that is not valid hex throws NumberFormatException here.
				if (Integer.parseInt(device.getState(), 16) > 0) {
					setBackgroundResource(R.drawable.light_adjustable_on);
				} else {
					setBackgroundResource(R.drawable.light_adjustable_off);
				}

				// 向服务器订阅消息才能控制设备、查询设备状态
				if (MCApplication.isRegistryed) {
					// setOnClickListener replaces any earlier listener. When the application is
					// not registered no listener is set here, so one installed by an earlier call
					// stays.
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// An existing dialog that is hidden is shown again. When none exists,
							// or the existing one is already showing, a new Light dialog is built
							// for the current device and kept in mDialog.
							if (mDialog != null
									&& (!mDialog.isShowing())) {
								mDialog.show();

							} else {
								mDialog = new Light(context, device,
										R.style.Theme_LightDialog1);
								mDialog.show();
							}
						}
					});
				}
				break;
			case 2: // 不可调光灯
				// Only the exact string 00FF shows the on image; any other value, including
				// non-hex text, shows off.
				if (device.getState().equals("00FF")) {
					setBackgroundResource(R.drawable.light_noadjustable_on);
				} else {
					setBackgroundResource(R.drawable.light_noadjustable_off);
				}
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener reads the device field at click time, so it uses any
							// device swapped in by refreshUI. State 0000 is turned on with 00FF,
							// 00FF is turned off with 0000, and any other state is treated as off
							// and turned on with 00FF.
							if (device.getState().equals("0000")) {
								DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
								dev.setINSTP("DEVICECONTROLREQ");
								dev.setCONTROLTYPE("0");
								dev.setDEVICEID(Integer
										.toHexString(device.getId()));
								dev.setVALUE("00FF");
								dev.setRFID(DeviceUtil.intTohex(device.getRfid()));
								Log.d("devctl",
										DeviceUtil.intTohex(device.getId()));
								Msg msg = new Msg();
								msg.add(dev);
								msg.updateSERIALNUM();
								MCApplication.getInstance().writeMsg(msg);
							} else if (device.getState().equals("00FF")) {
								DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
								dev.setINSTP("DEVICECONTROLREQ");
								dev.setCONTROLTYPE("0");
								dev.setDEVICEID(Integer
										.toHexString(device.getId()));
								dev.setVALUE("0000");
								dev.setRFID(DeviceUtil.intTohex(device.getRfid()));

								Msg msg = new Msg();
								msg.add(dev);
								msg.updateSERIALNUM();
								MCApplication.getInstance().writeMsg(msg);

							} else { // if neither 0 nor 255, set to 255
										// (turn on the device)
								Log.d("devctl", "bktdg not recieve 0 or 255");
								DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
								dev.setINSTP("DEVICECONTROLREQ");
								dev.setCONTROLTYPE("0");
								dev.setDEVICEID(Integer
										.toHexString(device.getId()));
								dev.setVALUE("00FF");
								dev.setRFID(DeviceUtil.intTohex(device.getRfid()));
								Msg msg = new Msg();
								msg.add(dev);
								msg.updateSERIALNUM();
								MCApplication.getInstance().writeMsg(msg);

							}
						}
					});
				}
				break;
			case 3:
				if (device.getState().equals("00FF")) {
					setBackgroundResource(R.drawable.plugsocket_on);
				} else {
					setBackgroundResource(R.drawable.plugsocket_off);
				}
				// 向服务器订阅消息才能控制设备、查询设备状态
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same three-way toggle as type 2: 0000 sends 00FF, 00FF sends 0000,
							// and any other state sends 00FF.
							if (device.getState().equals("0000")) {
								DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
								dev.setINSTP("DEVICECONTROLREQ");
								dev.setCONTROLTYPE("0");
								dev.setDEVICEID(Integer
										.toHexString(device.getId()));
								dev.setVALUE("00FF");
								dev.setRFID(DeviceUtil.intTohex(device.getRfid()));

								Msg msg = new Msg();
								msg.add(dev);
								msg.updateSERIALNUM();
								MCApplication.getInstance().writeMsg(msg);
							} else if (device.getState().equals("00FF")) {

								DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
								dev.setINSTP("DEVICECONTROLREQ");
								dev.setCONTROLTYPE("0");
								dev.setDEVICEID(Integer
										.toHexString(device.getId()));
								dev.setVALUE("0000");
								dev.setRFID(DeviceUtil.intTohex(device.getRfid()));

								Msg msg = new Msg();
								msg.add(dev);
								msg.updateSERIALNUM();
								MCApplication.getInstance().writeMsg(msg);

							} else {// if neither 0 nor 255, set to 255
									// (turn on the device)
								Log.d("devctl", "cz not recieve 0 or 255");
								DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
								dev.setINSTP("DEVICECONTROLREQ");
								dev.setCONTROLTYPE("0");
								dev.setDEVICEID(Integer
										.toHexString(device.getId()));
								dev.setVALUE("00FF");
								dev.setRFID(DeviceUtil.intTohex(device.getRfid()));
								Msg msg = new Msg();
								msg.add(dev);
								msg.updateSERIALNUM();
								MCApplication.getInstance().writeMsg(msg);
							}
						}
					});
				}
				break;
			case 4: // 电视
				// The television uses getTvState rather than getState for its on check.
				if (device.getTvState().equals("10AF")) {
					setBackgroundResource(R.drawable.television_on);
				} else {
					setBackgroundResource(R.drawable.television_off);
				}
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendDialogBroadcast(4);
						}
					});
				}
				break;
			case 5: // 播放器
				// Types 5, 7, 8 and 135 each treat one exact code as on: 20AF, 40AF, 50AF and 60AF
				// respectively. All other states show off.
				if (device.getState().equals("20AF")) {
					setBackgroundResource(R.drawable.player_on);
				} else {
					setBackgroundResource(R.drawable.player_off);
				}
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendDialogBroadcast(2);
						}
					});
				}
				break;
			case 7: // 音响
				if (device.getState().equals("40AF")) {
					setBackgroundResource(R.drawable.musicbox_on);
				} else {
					setBackgroundResource(R.drawable.musicbox_off);
				}
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendDialogBroadcast(5);
						}
					});
				}
				break;
			case 8: // 空调
				if (device.getState().equals("50AF")) {
					setBackgroundResource(R.drawable.aircondition_on);
				} else {
					setBackgroundResource(R.drawable.aircondition_off);
				}
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							sendDialogBroadcast(3);
						}
					});
				}
				break;
			case 11: // 窗帘
				// Same three-way image choice as Curtain.getImageResID, but using this button's
				// own drawable set.
				if (device.getState().equals("0000")
						|| device.getState().equals("0")) {
					setBackgroundResource(R.drawable.closecurtain);
				} else if (device.getState().equals("00FF")) {
					setBackgroundResource(R.drawable.opencurtain);
				} else {
					setBackgroundResource(R.drawable.stopcurtain);
				}
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same reuse rule as the Light dialog, but building a Curtain. mDialog
							// holds whichever dialog this button created last.
							if (mDialog != null
									&& !mDialog.isShowing()) {
								mDialog.show();
							} else {
								mDialog = new Curtain(context,
										device, R.style.Theme_LightDialog1);
								mDialog.show();
							}
						}
					});
				}
				break;
			case 135:// 0x87 投影机
				if (device.getState().equals("60AF")) {
					setBackgroundResource(R.drawable.projector_on);
				} else {
					setBackgroundResource(R.drawable.projector_off);
				}
				// 向服务器订阅消息才能控制设备、查询设备状态
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendDialogBroadcast(1);
						}
					});
				}
				break;
			case 144: // 0x90 背景音乐
				// Parsed as hex like type 1, so any positive state is on, and non-hex text throws.
				if (Integer.parseInt(device.getState(), 16) > 0) {
					setBackgroundResource(R.drawable.backgroundmusic_on);
				} else {
					setBackgroundResource(R.drawable.backgroundmusic_off);
				}
				// 向服务器订阅消息才能控制设备、查询设备状态
				if (MCApplication.isRegistryed) {
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendDialogBroadcast(0);
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 刷新UI
	 */
	public void refreshUI() {
		if (device != null) {
			// Looks up a fresh Device by id. When DeviceData returns none, the old object and
			// background are kept and no dialog refresh happens.
			Device device = DeviceData.getDevicesById(this.device.getId());
			if (device != null) {
				this.device = device;
				Log.d("DeviceButton", "refreshUI()");
				setBackground();
				// A dialog this button created is told to redraw too, whether it is showing or
				// hidden.
				if (mDialog != null) {
					mDialog.refreshDialog();
				}
			}
		}
	}

	/**
	 * 设备同步
	 */
	public void syncState() {
		// device must be non-null here. A device already marked synced is skipped.
		if (!device.isSync()) {
			DEVICECONTROLREQ control = new DEVICECONTROLREQ();
			control.setINSTP("DEVICECONTROLREQ");
			control.setCONTROLTYPE("3");// 3是同步 0 是id控制
			// Types 4, 5, 7, 8 and 135 address the device by hwid. Each sends a code whose first
			// two hex digits match that type's on-state code in setBackground. Example: type 8
			// with hwid 5 sends DEVICEID "5" and VALUE "5000", matching 50AF.
			if (device.getType() == 4) {
				control.setDEVICEID(Integer.toHexString(device.getHwid()));
				control.setVALUE("1000");// 电视
			} else if (device.getType() == 5) {
				control.setDEVICEID(Integer.toHexString(device.getHwid()));
				control.setVALUE("2000");// 播放器
			}
			else if (device.getType() == 7) {
				control.setDEVICEID(Integer.toHexString(device.getHwid()));
				control.setVALUE("4000");// 音响
			}

			else if (device.getType() == 8) {
				control.setDEVICEID(Integer.toHexString(device.getHwid()));
				control.setVALUE("5000");// 空调
			}

			else if (device.getType() == 135) {
				control.setDEVICEID(Integer.toHexString(device.getHwid()));
				control.setVALUE("6000");// 投影机
			}

			else {
				// All other types, including types 1, 2, 3 and 11, use the device id and the value
				// 0000.
				control.setDEVICEID(Integer.toHexString(device.getId()));
				control.setVALUE("0000");// 灯和插座

			}

			// 同步设备状态前，设置控制协议的序列号
			if (MCApplication.isRegistryed) {
				// Nothing is sent while unregistered, and the synced flag is set only after
				// writeMsg. An unregistered call therefore leaves the device to be retried on the
				// next syncState.
				control.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(control);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
				device.setSync(true);
			}
		}
	}

}
