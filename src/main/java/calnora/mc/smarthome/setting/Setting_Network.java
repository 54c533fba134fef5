package calnora.mc.smarthome.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.smarthome.data.DeviceUtil;

public class Setting_Network extends Activity {

	public static String mCurrentPage = null;
	private Button btn_ok;
	private EditText edit_serverip;
	private TextView localip;
	private BaseDialog mDialog = null;

	public static final String filename = "/data/data/calnora.mc/smarthome.properties";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_setting_network);

		// The Wi-Fi lookup runs only while the cached address is the placeholder, so once it is
		// set, later visits reuse it without querying WifiManager.
		if (MCApplication.LocalIp.equals("0.0.0.0")) {
			WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifi_service.getConnectionInfo();
			// DeviceUtil.intToString turns the integer address from WifiInfo into the text shown
			// below.
			MCApplication.LocalIp = DeviceUtil
					.intToString(wifiinfo.getIpAddress());
		}

		localip = (TextView) this.findViewById(R.id.home_localip_data);
		localip.setText(MCApplication.LocalIp);

		btn_ok = (Button) this.findViewById(R.id.confirm_button);
		edit_serverip = (EditText) this
				.findViewById(R.id.home_serverip_edittext);

		serverip = MCApplication.ServerIp;
		Log.e("ManagePage", String.valueOf(serverip));
		// A null server IP is shown as an empty field.
		if (null == serverip) {
			serverip = "";
		}
		edit_serverip.setText(serverip);

		// 确定设置服务器ip
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				str_serverip = Setting_Network.this.edit_serverip.getText()
						.toString();
				Log.e("str_serverip", str_serverip);
				// Empty input skips validation and goes to the else branch, which shows the
				// ipaddr_null prompt.
				if ((null != str_serverip) && !str_serverip.equals("")) {
					if (!checkIP(str_serverip)) {
						Log.e("dev_user", "str_serverip=" + str_serverip);
						showImageAddTextDialog(R.string.ipaddr_error,
								R.drawable.dialog_checkmark);
					} else {
						saveConfigFile();
						SettingSuccessDialog(getResources().getString(
								R.string.ipaddr_setting_success));
					}
				} else {
					showImageAddTextDialog(R.string.ipaddr_null,
							R.drawable.dialog_checkmark);
				}
			}

		});

	}

	private boolean checkIP(String IP) {
		Pattern pattern = Pattern
				.compile("^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$");
		return pattern.matcher(IP).matches();
	}

	private String serverip;
	private String str_serverip;

	// 配置成功对话框
	public void SettingSuccessDialog(String strings) {
		// Builds the success dialog only when no dialog is showing, so while the timed prompt is
		// still visible this call does nothing.
		if ((mDialog == null) || !mDialog.isShowing()) {
			RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_onebutton, null);
			mDialog = new BaseDialog(this, R.style.Theme_Dialog);
			mDialog.setContentView(dialogView);
			Button okButton = (Button) dialogView
					.findViewById(R.id.ok_imagebutton);
			TextView showMessageTextView = (TextView) dialogView
					.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(strings);
			showMessageTextView.setTextColor(Color.WHITE);

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("dev_user", "str_serverip=" + str_serverip);
					// Calls getServerIp on the application instance before closing; the returned
					// value is not used here.
					MCApplication.getInstance().getServerIp();
					mDialog.cancel();
				}

			});
			mDialog.show();
		}
	}

	private void saveConfigFile() {
		// Stores the address through the application object; str_serverip must already hold the
		// text validated in onClick.
		MCApplication.getInstance().setServerIp(str_serverip);
		return;
	}

	public void showImageAddTextDialog(int stringId, int imageId) {

		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_image, null);

		// Cancels a dialog that is still showing, so the new prompt replaces it.
		if ((mDialog != null) && mDialog.isShowing()) {
			mDialog.cancel();
		}
		mDialog = new BaseDialog(this, R.style.Theme1_Dialog);
		mDialog.setContentView(dialogView);
		mDialog.show();

		ImageView image = (ImageView) dialogView
				.findViewById(R.id.image_imageview);
		image.setBackgroundResource(imageId);
		TextView text = (TextView) dialogView.findViewById(R.id.text_textview);
		text.setText(stringId);

		// 定时关闭对话框
		Timer time = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mDialog.cancel();
			}
		};
		int showtimedelay = 2000;
		// Schedules the close 2000 ms later on a fresh Timer.
		time.schedule(task, showtimedelay); 
	}
}
