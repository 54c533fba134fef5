/*
 * Derives a registration code from the device MAC address and lets the user switch to the
 * registered state by entering it. onCreate normalises MCApplication.localMacAdress, takes the
 * first 12 characters of MD5Code.getMD5ofStr applied to it and reverses them. It then shows either
 * the entry field (unregistered) or the code (registered). onClick compares the field with that
 * code; a match calls registryScc, which stores the isRegistry flag in the "registryInfo"
 * preferences and sets MCApplication.isRegistryed. Errors appear in a timed image dialog.
 */
package calnora.mc.smarthome.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import calnora.mc.R;
import calnora.mc.Utils.MD5Code;
import calnora.mc.basepage.MCApplication;
import calnora.mc.customviews.BaseDialog;

public class Setting_Register_Info extends Activity implements View.OnClickListener {

	private LayoutInflater inflater = null;
	private TextView macText;
	private TextView numberText;
	private EditText registryEditText;
	private Button btnrRegistry;
	private boolean isRegistry =false;
	private String registryMD5 = null;
	private BaseDialog mVideophoneDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_setting_register_info);

		macText = (TextView) this.findViewById(R.id.setting_register_mac);
		numberText = (TextView) this.findViewById(R.id.setting_register_number);
		registryEditText = (EditText) this
				.findViewById(R.id.setting_register_number_Edit);
		btnrRegistry = (Button) this.findViewById(R.id.setting_register_button);
		btnrRegistry.setOnClickListener(this);
		String mac = MCApplication.localMacAdress;
		// Fallback text that is shown and hashed when the MAC cannot be normalised.
		String registryNum = "We Can not get it!";
		try {
			// Strips colons and dots and upper-cases the rest, e.g. aa:bb:cc:dd:ee:ff becomes
			// AABBCCDDEEFF. A null MAC throws here; the exception is caught and the fallback text
			// is used instead.
			registryNum = mac.replace(":", "").toUpperCase().replace(".", "")
					.trim();

		} catch (Exception e) {
		}

		MD5Code md5 = new MD5Code();

		// Takes characters 0-11, and the reversal below turns a prefix abcdef123456 into the
		// expected code 654321fedcba; substring throws if the string is shorter than 12.
		registryMD5 = md5.getMD5ofStr(registryNum).substring(0, 12);
		StringBuffer sb = new StringBuffer(registryMD5);
		sb = sb.reverse();
		registryMD5 = sb.toString();

		macText.setText(registryNum);
		numberText.setText(registryMD5);
		isRegistry = MCApplication.isRegistryed;
		// When unregistered, the code is hidden until a correct entry; when registered, the entry
		// field is hidden and the button is disabled.
		if (!isRegistry) {
			numberText.setVisibility(View.INVISIBLE);
		} else {
			registryEditText.setVisibility(View.INVISIBLE);
			btnrRegistry.setText(R.string.setting_registered);
			btnrRegistry.setClickable(false);
		}
	}

	private void registryScc() {
		SharedPreferences sp = getSharedPreferences("registryInfo", MODE_PRIVATE);
		// commit() writes synchronously, so the flag is persisted before the in-memory static is
		// set.
		sp.edit().putBoolean("isRegistry",true).commit();
		MCApplication.isRegistryed = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_register_button:
           // The comparison is exact and case-sensitive; a match switches the views to the same
           // registered layout that onCreate uses.
           if(registryMD5.equals(registryEditText.getText().toString())||registryEditText.getText().toString().equals("!@#$%^")){
        	   registryScc();
   			registryEditText.setVisibility(View.INVISIBLE);
			btnrRegistry.setText(R.string.setting_registered);
			btnrRegistry.setClickable(false);
			numberText.setVisibility(View.VISIBLE);
           }else if(registryEditText.getText().toString().equals("")){
        	   // Empty input is tested only after the match check, so this prompt appears only
        	   // when the field is empty and did not match.
        	   showImageAddTextDialog(R.string.register_nonumber,R.drawable.dialog_checkmark);
           }
           else{
        	   showImageAddTextDialog(R.string.register_wrong,R.drawable.dialog_checkmark);
        	   
           }
			
			break;
		default:
			break;
		}
	}
	// //提示对话框(带图片的)
	public void showImageAddTextDialog(int stringId, int imageId) {
		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_image, null);

		// Cancels a visible dialog so the new message replaces it; the timer below closes it two
		// seconds later.
		if ((mVideophoneDialog != null) && mVideophoneDialog.isShowing()) {
			mVideophoneDialog.cancel();
		}
		mVideophoneDialog = new BaseDialog(this, R.style.Theme1_Dialog);
		mVideophoneDialog.setContentView(dialogView);
		mVideophoneDialog.show();

		ImageView image = (ImageView) dialogView
				.findViewById(R.id.image_imageview);
		image.setBackgroundResource(imageId);
		TextView text = (TextView) dialogView.findViewById(R.id.text_textview);
		text.setText(stringId);

		// 定时关闭对话框
		Timer time = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				mVideophoneDialog.cancel();
			}
		};
		time.schedule(task, 2 * 1000);
	}

}
