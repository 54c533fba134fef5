/*
 * Shows a no-button progress dialog for a defence scene change and ends it as a success or a
 * timeout. showDialog starts a thread that sleeps wait_time seconds. If refreshDialog has not
 * cleared the volatile wait flag by then, the thread dismisses the dialog, posts to a TipHandler
 * on the main looper to show the failure dialog, and broadcasts AFFQLIST_STATE_UPDATE.
 * refreshDialog clears the flag, dismisses the dialog and shows the success dialog. Both result
 * dialogs go through showImageAddTextDialog.
 */
package calnora.mc.smarthome.homedefence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import calnora.mc.R;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.data.SECURITYAREAData;

public class DefenceSceneControlDialog extends BaseDialog {

	/**
	 * Holds the result dialog, which is separate from this progress dialog.
	 */
	private BaseDialog mDialog;
	private Context context;
	private String name;
	private String value;
	private TextView title;
	/**
	 * Timeout in seconds, shared by every instance.
	 */
	private static int wait_time = 8;
	/**
	 * Written by refreshDialog and read by the timeout thread, hence volatile.
	 */
	private volatile boolean wait;

	public DefenceSceneControlDialog(Context context, int theme, String name,
			String value) {
		super(context, theme);
		mDialog = null;
		this.context = context;
		this.name = name;
		this.value = value;
		this.wait = true;
		initDefenceSceneControlDialog();
	}

	private void initDefenceSceneControlDialog() {
		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_nobutton, null);

		setContentView(dialogView);

		title = (TextView) dialogView.findViewById(R.id.showmessage_textview);
		title.setText(name
				+ context.getString(R.string.defence_scene_process));

		Log.e("tester_b", "initDefenceSceneControlDialog");
	}

	public void refreshDialog() {
		String current_value = "";
		List<SECURITYAREA> list = SECURITYAREAData.getAll();

		Log.e("tester_a", "SECURITYAREA.size=" + list.size());

		// Prepends one digit per area, 1 for open and 0 for closed, so the last area ends up
		// leftmost. Example: open, closed, closed gives "1", then "01", then "001". The string is
		// only logged next to value, and the success dialog is shown either way.
		for (SECURITYAREA item : list) {
			String temp;
			if (item.isOpen()) {
				temp = "1";
			} else {
				temp = "0";
			}
			current_value = temp + current_value;
		}
		Log.e("current_value", current_value);
		Log.e("value", value);
		wait = false;
		dismiss();
		showImageAddTextDialog(name
				+ context.getString(R.string.defence_scene_process_success),
				R.drawable.dialog_checkmark);
		Log.e("tester_b", "equals");
		Log.e("tester_b", "refreshDialog");
	}

	public void showDialog() {
		super.show();
		Log.e("tester_b", "showDialog");
		// An interrupt ends the sleep early, and the wait check then runs at once.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(wait_time * 1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (wait) {
					dismiss();
					// The failure dialog is built on the main looper through TipHandler, not on
					// this thread.
					new TipHandler(Looper.getMainLooper()).sendEmptyMessage(0);
					Intent intent = new Intent(
							ProcessResult.AFFQLIST_STATE_UPDATE);
					context.sendBroadcast(intent);
				}
			}
		}.start();
	}

	// 自定义toast
	public void showTip(String alarmString) {
		// 得到LayoutInflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.calnora_toast2, null);

		TextView text = (TextView) layout.findViewById(R.id.calnora_alarm_text);
		text.setText(alarmString);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		// Places the toast at the top of the screen, 240 pixels down.
		toast.setGravity(Gravity.TOP, 0, 240);
		toast.show();
	}

	public void showImageAddTextDialog(String stringId, int imageId) {
		RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_image, null);

		// Cancels a result dialog from this instance that is still showing, so only one result
		// dialog is open at a time.
		if (mDialog != null && mDialog != null
				&& mDialog.isShowing()) {
			mDialog.cancel();
		}

		mDialog = new BaseDialog(context, R.style.Theme1_Dialog);

		mDialog.setContentView(dialogView);

		mDialog.show();

		ImageView image = (ImageView) dialogView
				.findViewById(R.id.image_imageview);
		image.setBackgroundResource(imageId);

		TextView text = (TextView) dialogView.findViewById(R.id.text_textview);
		text.setText(stringId);
		final Timer time = new Timer();
		// The result dialog closes after 2000 ms. The cancel runs on the Timer thread, not the UI
		// thread, and the Timer ends with it.
		time.schedule(new TimerTask() {

			@Override
			public void run() {
				mDialog.cancel();
				time.cancel();
			}

		}, 2000);
	}

	/**
	 * Bound to the looper given to it; any message, whatever its what value, shows the failure
	 * text with the system alert icon.
	 */
	class TipHandler extends Handler {
		public TipHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			showImageAddTextDialog(name
					+ context.getString(R.string.defence_scene_process_fail),
					android.R.drawable.ic_dialog_alert);
		}

	}

}
