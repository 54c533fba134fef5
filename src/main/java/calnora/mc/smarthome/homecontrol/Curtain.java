/*
 * Shows a dialog for one curtain device with open, close and stop buttons and an image of its last
 * known state. Each button builds a DEVICECONTROLREQ carrying the device id in hex, the rfid and a
 * fixed value. It wraps the request in a Msg and passes it to the application's writeMsg. Clicking
 * does not change the image itself. The image changes only when refreshDialog runs: once during
 * construction and again whenever DeviceButton.refreshUI calls it.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * 窗帘控制
 */
public class Curtain extends BaseDialog {

	// 上下文
	private Context context;

	private Button close;

	private Button open;

	// 关闭按钮
	private Button closeDialog;

	private Button stop;
	// 图标
	private ImageView CurtainState;

	private Device device; // 设备

	/**
	 * The device is stored before initCurtainDialog runs because that setup ends by calling
	 * refreshDialog, which reads it.
	 */
	public Curtain(Context context, Device device, int theme) {
		super(context, theme);
		this.context = context;
		this.device = device;
		initCurtainDialog();
		// Touching outside the dialog window dismisses it.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 窗帘初始化布局
	 */
	public void initCurtainDialog() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_curtain, null);

		setContentView(mainLayout);

		// CurtainState must be found before the refreshDialog call at the end of this method,
		// which sets its image.
		CurtainState = (ImageView) mainLayout.findViewById(R.id.curtain_image);
		// 获取控件
		closeDialog = (Button) mainLayout
				.findViewById(R.id.curtain_dialog_close);

		open = (Button) mainLayout.findViewById(R.id.curtain_open);

		close = (Button) mainLayout.findViewById(R.id.curtain_close);
		stop = (Button) mainLayout.findViewById(R.id.curtain_stop);
		refreshDialog();
		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
				dev.setINSTP("DEVICECONTROLREQ");
				dev.setCONTROLTYPE("0");
				// Integer.toHexString gives lowercase hex with no padding, so id 26 becomes "1a".
				dev.setDEVICEID(Integer.toHexString(device.getId()));
				// Open sends 00FF, close sends 0000 and stop sends 0080. getImageResID maps these
				// same values back to images, and any state other than 0000, 0 or 00FF is shown as
				// stopped.
				dev.setVALUE("00FF");
				dev.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(dev);
				// The serial number is updated only after the body is added and before the message
				// is written.
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
				dev.setINSTP("DEVICECONTROLREQ");
				dev.setCONTROLTYPE("0");
				dev.setDEVICEID(Integer.toHexString(device.getId()));
				dev.setVALUE("0000");
				dev.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(dev);
				msg.updateSERIALNUM(); // set serial number
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ dev = new DEVICECONTROLREQ();
				dev.setINSTP("DEVICECONTROLREQ");
				dev.setCONTROLTYPE("0");
				dev.setDEVICEID(Integer.toHexString(device.getId()));
				dev.setVALUE("0080");
				dev.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(dev);
				msg.updateSERIALNUM();// set serial number
				MCApplication.getInstance().writeMsg(msg);
			}

		});

	}

	/**
	 * 刷新
	 */
	@Override
	public void refreshDialog() {
		super.refreshDialog();
		// The image is taken from the Device object passed to the constructor.
		CurtainState.setImageResource(getImageResID(device));
	}

	/**
	 * 获取图片ID
	 */
	private int getImageResID(Device device) {
		int ResId = 0;
		// Both "0000" and the short form "0" count as closed. The state must be non-null because
		// equals is called on it. Example: 0080 matches neither test and falls through to the
		// stopped image.
		if (device.getState().equals("0000") || device.getState().equals("0")) {
			ResId = R.drawable.curtain_close;
		} else if (device.getState().equals("00FF")) {
			ResId = R.drawable.curtain_open;
		} else {
			ResId = R.drawable.stopcurtain1;
		}
		return ResId;
	}

}
