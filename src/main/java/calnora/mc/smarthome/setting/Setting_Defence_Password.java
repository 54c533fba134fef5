/*
 * Lets the user change a defence password stored under "defencePassword" in the "registryInfo"
 * SharedPreferences. onCreate caches the stored value in read_password. The confirm button then
 * checks, in order: the old field is filled, it matches the cache, the new field is filled, the
 * confirm field is filled, and new equals confirm. Only that last case writes through
 * WriteDefencePassword and re-reads the cache, so later attempts compare against the new value.
 * Every outcome is reported by showImageAddTextDialog, a short-lived dialog closed by a timer.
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
import calnora.mc.customviews.BaseDialog;

public class Setting_Defence_Password extends Activity {
	private LayoutInflater inflater = null;
	public static String mCurrentPage = null;

	private View mSettingPasswordLayout = null;
	private EditText old_password;
	private EditText new_password;
	private EditText confirm_password;
	private String str_old = "";
	private String str_new = "";
	private String str_confirm = "";
	private Button btn_ok;
	/**
	 * Cached copy of the stored password, compared with the old-password field on each click and
	 * refreshed after a successful write.
	 */
	private String read_password;
	private BaseDialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_setting_defence_password);
		read_password = this.getDefencePassword();

		old_password = (EditText) this.findViewById(R.id.old_password_edittext);
		new_password = (EditText) this.findViewById(R.id.new_password_edittext);
		confirm_password = (EditText) this
				.findViewById(R.id.ok_password_edittext);
		btn_ok = (Button) this.findViewById(R.id.confirm_button);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				str_old = old_password.getText().toString();
				str_new = new_password.getText().toString();
				str_confirm = confirm_password.getText().toString();

				// An empty old field is reported before any comparison, so an empty entry is never
				// checked against the cached value.
				if (str_old.equals("")) {
					showImageAddTextDialog(R.string.input_old_password,
							R.drawable.dialog_checkmark);
				} else if (!str_old.equals(read_password)) {
					showImageAddTextDialog(R.string.oldpassword_error,
							R.drawable.dialog_checkmark);
					// A wrong old password clears all three fields, so the user must retype
					// everything.
					old_password.setText("");
					new_password.setText("");
					confirm_password.setText("");
				} else if (str_old.equals(read_password)) {
					// Reached only when the old password matches; the new and confirm fields are
					// checked for emptiness before they are compared.
					if (str_new.equals("")) {
						showImageAddTextDialog(R.string.input_new_password,
								R.drawable.dialog_checkmark);
					} else if (str_confirm.equals("")) {
						showImageAddTextDialog(
								R.string.input_confirm_password,
								R.drawable.dialog_checkmark);
					} else if (str_new.equals(str_confirm)) {
						showImageAddTextDialog(R.string.set_password_success,
								R.drawable.dialog_checkmark);
						// After writing, the cache is reloaded below so the next change must quote
						// the new password; e.g. after changing to 123456, 123456 becomes the
						// required old value.
						WriteDefencePassword(str_new);
						old_password.setText("");
						new_password.setText("");
						confirm_password.setText("");
						read_password = getDefencePassword();
					} else if (!str_new.equals(str_confirm)) {
						showImageAddTextDialog(R.string.not_same_password,
								R.drawable.dialog_checkmark);
						// On a mismatch only the new and confirm fields are cleared, so the
						// verified old password stays entered.
						new_password.setText("");
						confirm_password.setText("");
					}
				}
			}
		});
	}

	public String getDefencePassword() {
		SharedPreferences sp = this.getSharedPreferences("registryInfo",
				MODE_PRIVATE);
		// Returns the fixed default when nothing has been stored yet, so a fresh install starts
		// with a known password.
		String defencePassword = sp.getString("defencePassword", "888888");
		return defencePassword;
	}

	public void WriteDefencePassword(String safepassword) {
		SharedPreferences sp = this.getSharedPreferences("registryInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("defencePassword", safepassword);
		editor.commit(); // 提交修改

	}

	// //提示对话框(带图片的)
	public void showImageAddTextDialog(int stringId, int imageId) {
		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_image, null);

		// Cancels any dialog still on screen, so rapid repeated clicks replace it instead of
		// stacking.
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
			public void run() {
				mDialog.cancel();
			}
		};
		// Closes the dialog two seconds (2 * 1000 ms) later, using a Timer created for this call.
		time.schedule(task, 2 * 1000);
	}

}
