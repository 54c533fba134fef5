/*
 * A dialog for controlling one light. It shows an image and a seek bar position derived from the
 * device's hex state string. The on, off and slider-release actions each build a DEVICECONTROLREQ
 * with the device id and RFID, wrap it in a Msg, stamp a serial number and write it through
 * MCApplication. The state is read from the Device passed in, and refreshDialog re-reads it, so
 * callers update that Device and call refreshDialog to show new state. getValue turns slider
 * positions into hex brightness strings, and getProgress turns states back into positions.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.smarthome.data.DeviceUtil;

public class Light extends BaseDialog {
	private Context context;
	private Button closeDialog;
	private Button lightOpen;
	private Button lightClose;
	private TextView text;
	private SeekBar seekBar;// 调节光度的滑块
	private Device device;
	private ImageView LightState;
	
	public Light(Context context, Device device, int theme) {
		super(context, theme);
		this.context = context;
		this.device = device;
		initLightDialog();
		this.setCanceledOnTouchOutside(true);
	}

	public void initLightDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialog_light = (RelativeLayout) inflater.inflate(
				R.layout.dialog_light, null);

		this.setContentView(dialog_light);

		// Some views are looked up through the dialog and others through the inflated layout; both
		// lookups work only because setContentView has already run.
		lightOpen = (Button) findViewById(R.id.open);
		lightClose = (Button) findViewById(R.id.close);
		LightState = (ImageView) dialog_light
				.findViewById(R.id.device_image);
		closeDialog = (Button) dialog_light.findViewById(R.id.dialog_close);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		text=(TextView)findViewById(R.id.text);
		refreshDialog();
		seekBar.setProgress(getProgress(device));

		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Light.this.dismiss();
			}
		});
		/**
		 * 打开
		 */
		lightOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On sends 00E0 and off sends 0000. The device id is sent as lowercase hex from
				// Integer.toHexString, so id 26 becomes 1a. If the device reports 00E0 (224) back,
				// the image is the brightest one and getProgress gives 237.
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getId()));
				req.setVALUE("00E0");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		/**
		 * 关闭
		 */
		lightClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getId()));
				req.setVALUE("0000");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		/**
		 * seekbar
		 */
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A command is sent only when the slider is released, so one drag produces a
				// single request carrying the final position.
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getId()));
				req.setVALUE(getValue(seekBar.getProgress()));
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,	
					boolean fromUser) {
				
			
				// Keeps progress within 7 to 249. setProgress calls back into this listener with
				// the clamped value, and getValue turns 7 into 0000, meaning off.
				if (progress < 8)// 确保滑块到了头
					seekBar.setProgress(7);
				 if(progress>249){
					seekBar.setProgress(249);
				}	
         
			}
		});
	}
	/**
	 * 刷新Dialog显示
	 */
	@Override
	public void refreshDialog() {
		super.refreshDialog();
		LightState.setImageResource(getImageResID(device));
		seekBar.setProgress(getProgress(device));
	}	
	/**
	 * 获得图片资源
	 * 
	 */
	private int getImageResID(Device device) {
		int ResId;
		// The state is a hex string. 0000 is off, 1 to 101 selects the dimmest image, 102 to 152
		// the middle one, and 153 to 255 the brightest. Text that is not hex makes parseInt throw
		// NumberFormatException.
		if (device.getState().equals("0000")) {// 检查开关状态，若是关闭该图片需要设置成关闭状态
			ResId = R.drawable.dialog_light_close;
		}else if ((Integer.parseInt(device.getState(), 16)>0)&&(Integer.parseInt(device.getState(), 16)<102)) {
			ResId = R.drawable.dialog_light_weiguan;
		}
		else if ((Integer.parseInt(device.getState(), 16)>101)&&(Integer.parseInt(device.getState(), 16)<153)) {
			ResId = R.drawable.dialog_light_rouhe;
		}
		else if ((Integer.parseInt(device.getState(), 16)>152)&&(Integer.parseInt(device.getState(), 16)<256)) {
			ResId = R.drawable.dialog_light_huihuang;
		}
        //其他状况，比如值错误，则默认显示关闭图片
		else
			ResId = R.drawable.dialog_light_close;
		return ResId;
	}

	
	/**
	 * 获得进度
	 * 
	 */
	private int getProgress(Device device) {
		// States move in bands of 17 units, each mapped to a slider position about 22 apart. For
		// example, state 0044 (68) falls in 68 to 84 and gives 84, and 00FF gives 249. Anything
		// outside 1 to 255 gives 8.
		int progress=8;
		if (device.getState().equals("0000")) {
			progress = 8;
		}else if((Integer.parseInt(device.getState(), 16)>0)&&Integer.parseInt(device.getState(), 16)<34)
			progress = 19;
		else if((Integer.parseInt(device.getState(), 16)>33)&&Integer.parseInt(device.getState(), 16)<51)
			progress = 40;
		else if((Integer.parseInt(device.getState(), 16)>50)&&Integer.parseInt(device.getState(), 16)<68)
			progress = 62;
		else if((Integer.parseInt(device.getState(), 16)>67)&&Integer.parseInt(device.getState(), 16)<85)
			progress = 84;
		else if((Integer.parseInt(device.getState(), 16)>84)&&Integer.parseInt(device.getState(), 16)<102)
			progress = 106;
		else if((Integer.parseInt(device.getState(), 16)>101)&&Integer.parseInt(device.getState(), 16)<119)
			progress = 128;
		else if((Integer.parseInt(device.getState(), 16)>118)&&Integer.parseInt(device.getState(), 16)<136)
			progress = 150;
		else if((Integer.parseInt(device.getState(), 16)>135)&&Integer.parseInt(device.getState(), 16)<153)
			progress = 172;
		else if((Integer.parseInt(device.getState(), 16)>152)&&Integer.parseInt(device.getState(), 16)<170)
			progress = 194;
		else if((Integer.parseInt(device.getState(), 16)>169)&&Integer.parseInt(device.getState(), 16)<187)
			progress = 216;
		else if((Integer.parseInt(device.getState(), 16)>186)&&Integer.parseInt(device.getState(), 16)<255)
			progress = 237;
		else if((Integer.parseInt(device.getState(), 16)==255))
			progress = 249;
		else progress=8;
		return progress;
	}
	/**
	 * 返回滑动条的值
	 * 
	 * @param progress
	 * @return
	 */
	public String getValue(int progress) {
		// Works as the inverse of getProgress in steps of 0x11. For example, progress 84 passes
		// the 95 bound and gives 0044, which getProgress maps back to 84. Progress 249 gives 00FF,
		// and anything up to 8 gives 0000.
		String value;
		if (progress <= 8) {
			value = "0000";
		} 
		else if(progress<=29){
			value="0011";
		}
		else if(progress<=51){
			value="0022";
		}
		else if(progress<=73){
			value="0033";
		}
		else if(progress<=95){
			value="0044";
		}
		else if(progress<=117){
			value="0055";
		}
		else if(progress<=139){
			value="0066";
		}
		else if(progress<=161){
			value="0077";
		}
		else if(progress<=183){
			value="0088";
		}
		else if(progress<=205){
			value="0099";
		}
		else if(progress<=227){
			value="00AA";
		}
		else if(progress<=248){
			value="00BB";
		}
		else{
			  value="00FF";
		}
		return value;
	}
}
