/*
 * Provides a numeric keypad dialog that checks a defence password and, when the check passes,
 * sends the control messages it was given. Digits collect in `inputNum` and are echoed in
 * `result`; OK compares them with the password read once from preferences at construction. What
 * happens on a match depends on which of `msg1` and `msg2` are non-null and on
 * `MainActivity.flag`: the messages are written through `MCApplication`, or the handler is sent
 * message 1, or a "startActivity" broadcast is sent. When `MCBasepage.preSmartHomeState` is false,
 * no comparison is made and a failure tip chosen by `MCBasepage.DealAlarmEvent` is shown instead.
 * Separately, `DefenceSceneOnClickListenerProcess` shows a scene dialog and sends an 8-bit value,
 * and `Run` refreshes that dialog on the main thread.
 */
package calnora.mc.smarthome.homedefence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.device.AFSP;
import calnora.mc.smarthome.HomeDefencePage;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.AfspData;

public class FQAlarmPasswordDialog extends BaseDialog {
	private Context context;// 上下文
	/**
	 * Null until the first key is pressed; `clear` sets it to "" afterwards.
	 */
	private String inputNum;// 键盘按键的值
	private TextView result;// 显示的密码
	/**
	 * Read once in `initPasswordDialog`; a password stored later is only seen by a new dialog.
	 */
	private String read_password;
	private Button backto, clear;// 返回按键,清除按键
	private Button num1, num2, num3, num4, num5, num6, num7, num8, num9, num0,
			password_ok;// 键盘按键
	private SharedPreferences password;
	private HomeDefencePage mhdfpage;
	private BaseDialog mDialog = null;
	private Msg msg1 ;
	private Msg msg2 ;
	/**
	 * When set, it receives message 1 from the branch where both messages are null and
	 * `MainActivity.flag` is false.
	 */
	private Handler mHandler;
	private DefenceSceneControlDialog mDefenceSceneControlDialog;

	public FQAlarmPasswordDialog(Context context, int theme,Msg msg1 ,Msg msg2,Handler mHandler) {
		super(context, theme);
		this.context = context;
		this.msg1 = msg1;
		this.msg2 = msg2;
		this.mHandler = mHandler;
		initPasswordDialog();
	}

	/**
	 * 创建密码输入对话框
	 */
	private void initPasswordDialog() {
		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_fqalarmpassword, null);
		this.setContentView(dialogView);
		password = context.getSharedPreferences("vpshared",
				Context.MODE_PRIVATE);
		read_password = getDefencePassword();
		result = (TextView) dialogView.findViewById(R.id.password_edit);
		backto = (Button) dialogView.findViewById(R.id.backto);
		backto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogdismiss();
			}
		});

		// The layout ids do not follow the digits: zero is `num11`, OK is `num10` and clear is
		// `num12`.
		num0 = (Button) dialogView.findViewById(R.id.num11);
		num0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // A key is accepted only while the entry has at most 5 characters, so input caps
				 // at 6 digits: "12345" plus one key gives "123456", and further presses are
				 // ignored.
				 if(inputNum == null ||inputNum.length() <=5 ){
						 addKey("0");
				 }
				
			}
		});
		num1 = (Button) dialogView.findViewById(R.id.num01);
		num1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(inputNum == null  ||inputNum.length() <=5 ){
						 addKey("1");
				 }
			}
		});
		num2 = (Button) dialogView.findViewById(R.id.num02);
		num2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
					 addKey("2");
					}
			}
		});
		num3 = (Button) dialogView.findViewById(R.id.num03);
		num3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
					 addKey("3");
				 }
			}
		});
		num4 = (Button) dialogView.findViewById(R.id.num04);
		num4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
						 addKey("4");
				 }
			}
		});
		num5 = (Button) dialogView.findViewById(R.id.num05);
		num5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
						addKey("5");
				 }
			}
		});
		num6 = (Button) dialogView.findViewById(R.id.num06);
		num6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
						 addKey("6");
				 }
			}
		});
		num7 = (Button) dialogView.findViewById(R.id.num07);
		num7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
						 addKey("7");
				 }
			}
		});
		num8 = (Button) dialogView.findViewById(R.id.num08);
		num8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
						addKey("8");
				 }
			}
		});
		num9 = (Button) dialogView.findViewById(R.id.num09);
		num9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(inputNum == null  ||inputNum.length() <=5 ){
						 addKey("9");
				 }
			}
		});
		password_ok = (Button) dialogView.findViewById(R.id.num10);// 输入时的确定键
		password_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//布防
				if(MCBasepage.preSmartHomeState){
					//判断操作密码是否输入正确
	                if (read_password.equals(inputNum)) {
	                	// The branches cover msg1 only, both messages, and neither message (split
	                	// on `MainActivity.flag`); msg2 without msg1 matches none, so the input is
	                	// kept and the dialog stays open.
	                	if(msg1 != null && msg2 == null && inputNum.length() > 0){
	                		MCApplication.getInstance().writeMsg(msg1);
	                		clear();
	                		dialogdismiss();
	                	}else if(msg1 != null && msg2 != null && inputNum.length() > 0){
	                		MCApplication.getInstance().writeMsg(msg1);
	                		// `msg1` is written before `msg2`, keeping the order in which they
	                		// were built.
	                		MCApplication.getInstance().writeMsg(msg2);
	                		clear();
	                		dialogdismiss();
	                	}else if(msg1 == null && msg2 == null && inputNum.length() > 0 && !MainActivity.flag){
	                		if(mHandler != null){
								mHandler.sendEmptyMessage(1);
							}
							clear();
							dialogdismiss();
	                	}
	                	else if(msg1 == null && msg2 == null && inputNum.length() > 0 && MainActivity.flag){
	                		// The flag is reset before the broadcast; `dialogdismiss` resets it as
	                		// well.
	                		MainActivity.flag =false;
	                		clear();
	                		dialogdismiss();
	                		context.sendBroadcast(new Intent().setAction("startActivity"));
	                		
	                	}
	                } else {
						// On a wrong password, the input is cleared but the dialog stays open for
						// another try.
						errorTip(R.string.error_defence_password);
						clear();
	                }
				}else{
					// The tip is keyed by `DealAlarmEvent`: 2 gives fail03, 1 gives fail01, and
					// anything else gives fail02.
					if(MCBasepage.DealAlarmEvent==2){//处理告警	
						errorTip(R.string.fqAlarm_process_fail03);
					}else if (MCBasepage.DealAlarmEvent==1){  //处理告警
						errorTip(R.string.fqAlarm_process_fail01);
					}else{
						errorTip(R.string.fqAlarm_process_fail02);
					}
					clear();
				}
			}
		});
		clear = (Button) dialogView.findViewById(R.id.num12);// 清除
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				clearNumber();				
			}
		});

	}
	/**
	 * 键盘的监听事件
	 * 
	 * @param key
	 */
	public void addKey(String key) {
		// The null check covers the first key, since `inputNum` starts as null.
		if (inputNum == null) {
			inputNum = key;
		} else {
			inputNum = inputNum + key;
		}
		result.setText(inputNum);
		result.invalidate();
	}

	/**
	 * 按退格键的监听事件,清除一位密码
	 */
	private void clearNumber() {
		int length = 0;
		if(inputNum != null){
			length = inputNum.length();
		}
		// One digit becomes "", more digits lose the last character, and an empty or null entry is
		// left unchanged.
		if (1 == length) {// 输入数字只有一个时
			inputNum = "";
		} else if (length > 1) {// 输入数字多于一个
			inputNum = inputNum.substring(0, length - 1);
		}
		result.setText(inputNum);
		result.invalidate();
	}

	/**
	 * 输入的密码被清除
	 */
	private void clear() {
		result.setText("");
		inputNum = "";

	}

	public void dialogdismiss() {
		super.dismiss();
		// Every close path, including the back button, resets `MainActivity.flag`.
		MainActivity.flag = false;
	}

	/**
	 * 错误提示
	 */
	public void errorTip(int resId) {
		errorinput_tip(context.getString(resId));
	}
	/**
	 * 2s定时器,用于提示错误信息，并清除信息
	 */
	public void errorinput_tip(String tipStr) {
		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_nobutton, null);

		// A visible earlier tip is cancelled so that only one tip shows at a time; the new one is
		// cancelled by a timer after 2000 ms.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		mDialog = new BaseDialog(context,
				R.style.Theme1_Dialog);
		mDialog.setContentView(dialogView);
		mDialog.show();
		TextView showMessageTextView = (TextView) dialogView
				.findViewById(R.id.showmessage_textview);
		showMessageTextView.setText(tipStr);
		// 定时器,定时显示完后把此dialog取掉
		final Timer time = new Timer();
			time.schedule(new TimerTask() {
				@Override
				public void run() {
					mDialog.cancel();
					time.cancel();
				}
			}, 2000);
	}

	/**
	 * Replaces any showing scene dialog with a new one, then sends the value through `control`.
	 */
	public void DefenceSceneOnClickListenerProcess(String name, String value) {
		if (mDefenceSceneControlDialog != null
				&& mDefenceSceneControlDialog.isShowing()) {
			mDefenceSceneControlDialog.dismiss();
		}
		mDefenceSceneControlDialog = new DefenceSceneControlDialog(context,
				R.style.Theme1_Dialog, name, value);
		mDefenceSceneControlDialog.showDialog();
		
		control(name,value);
	}

	private void control(String name,String value) {
		// Only an 8-character value is used; any other length, or null, sends nothing.
		if(value == null || value.length() != 8){
			return;
		}
		try {
			
			// The value is read as binary and padded to 4 hex digits, e.g. "00010110" gives 22,
			// then "16", then "0016"; a non-binary character throws, the exception is printed, and
			// nothing is sent.
			int value_ = Integer.parseInt(value, 2);
			String value_16 = Integer.toHexString(value_);
			int length = value_16.length();
			for(int i=0 ; i< 4-length ; i++){
				value_16 = "0" + value_16;
			}
			Log.w("value_16", value_16);
			AFSP sp = AfspData.getAFSP();
			DEVICECONTROLREQ req = new DEVICECONTROLREQ();
			
			req.setCONTROLTYPE("1");
			req.setDEVICEID(Integer.toHexString(sp.getID()));
			req.setINSTP("DEVICECONTROLREQ");
			req.setRFID("0000");
			req.setVALUE(value_16);
			
			Msg msg = new Msg();
			msg.add(req);
			// The serial number is updated after the request is added; `FQAlarmDialog` updates it
			// before adding.
			msg.updateSERIALNUM();
			
			// 发送
			MCApplication.getInstance().writeMsg(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A background thread sleeps for 1 s, then posts message 0 to a main-looper handler that
	 * refreshes the scene dialog; `DefenceSceneOnClickListenerProcess` must have created that
	 * dialog first.
	 */
	public void Run() {
		Thread th = new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Handler doWorkHandler = new TipHandler(Looper
						.getMainLooper());
				doWorkHandler.sendEmptyMessage(0);
				Log.e("Thread", "_________is running");
			}
		};
		th.start();
	}

	class TipHandler extends Handler {
		public TipHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled, and it touches the view only on the main looper.
			if (msg.what == 0) {
				mDefenceSceneControlDialog.refreshDialog();
			}
		}
	}

	/**
	 * Reads "defencePassword" from the "registryInfo" preferences, falling back to a built-in
	 * default when the key is absent.
	 */
	public String getDefencePassword() {
		return context.getSharedPreferences("registryInfo",
				Context.MODE_PRIVATE).getString("defencePassword", "888888");
	}
}
