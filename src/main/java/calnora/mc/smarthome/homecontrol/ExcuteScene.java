/*
 * A progress dialog shown while a scene runs. The constructor inflates execute_page and starts a
 * worker thread that ticks once a second. Each tick posts message 0 to a main-looper handler,
 * which updates the progress bar and the tip text. When the count reaches totalTime, the dialog
 * cancels itself and sends an ACTION_VIEW broadcast. The cancel button and dismiss both cancel the
 * Timer passed in by the caller, and the cancel button also clears HomeSceneControlPage.onScene.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import calnora.mc.R;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.smarthome.HomeSceneControlPage;

public class ExcuteScene extends BaseDialog {

	private Context context;
	private ProgressBar progressbar;
	private TextView title;
	private TextView tip;
	private Button cancelButton;
	private HomeSceneControlPage homescene;
	private int totalTime;
	private int passTime;
	private String executeTip;
	/**
	 * The Timer belongs to the caller; this dialog only ever cancels it.
	 */
	private Timer mtimer;

	private String LOG_TAG = "executeSceneDialog";

	// 接受线程的消息，更新界面控件
	Handler mViewUpdateHandler = new ExecuteDialogHandler(
			Looper.getMainLooper());

	public ExcuteScene(Context context , int theme , int total ,Timer timer) {
		super(context, theme);
		this.context=context;
		this.mtimer =timer;
		initexecuteSceneDialog(total ,mtimer);
	}
	
	public void initexecuteSceneDialog(int total , Timer timer) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout measureLayout = (RelativeLayout) inflater.inflate(
				R.layout.execute_page, null);

		progressbar = (ProgressBar) measureLayout
				.findViewById(R.id.executepage_progress);
		title = (TextView) measureLayout.findViewById(R.id.executepage_title);
		tip = (TextView) measureLayout.findViewById(R.id.executepage_tip);
		executeTip = context.getResources().getString(R.string.executepage_tip);
		cancelButton = (Button) measureLayout
				.findViewById(R.id.executepage_cancel);
		
		this.setContentView(measureLayout);
		// A total of 0 is replaced by 3 seconds, which also keeps the percentage calculation in
		// the handler from dividing by zero.
		totalTime=total;
        
        //总时间为0时默认使用3秒
		if (totalTime==0) {
			totalTime=3;
		}	
        // Cancelling stops the caller's timer and clears the running flag. Setting totalTime to -1
        // makes the worker loop end after its current sleep without sending the completion.
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mtimer.cancel();
				HomeSceneControlPage.onScene = false;
				ExcuteScene.this.cancel();
				totalTime=-1;
			}
		});
        // Each pass sends a tick and then sleeps a second. With totalTime 3, passTime runs 0, 1,
        // 2, 3, giving four updates over about four seconds.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				passTime=0;
				while (passTime<=totalTime) {
					Log.i(LOG_TAG, "totalTime=" + totalTime + ",remainTime="
							+ passTime);
					mViewUpdateHandler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Completion is detected after the sleep of the last pass. The dialog is
					// cancelled from this worker thread, and the broadcast carries only the
					// ACTION_VIEW action.
					if(passTime == totalTime){
						ExcuteScene.this.cancel();
						Intent sd = new Intent(Intent.ACTION_VIEW);
						context.sendBroadcast(sd);
					}
					passTime++;
				}
			}
		}).start();
	
	}
	
	public class ExecuteDialogHandler extends Handler {

		public ExecuteDialogHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				// The progress is a percentage; for example, passTime 2 of totalTime 4 gives 50.
				try {
					// passTime is read here while the worker thread changes it.
					progressbar.setProgress((passTime) * 100 / totalTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The tip resource text must contain the words total and remain, which are
				// replaced by numbers. For example, total 5 at passTime 2 shows 5 and 3.
				String tempTip = executeTip.replace("total", totalTime + "")
						.replace("remain", (totalTime - passTime) + "");

				tip.setText(tempTip);
			}

		}
	}

	/**
	 * Setting totalTime to 0 ends the worker loop at its next check once passTime has passed 0.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		mtimer.cancel();
		totalTime=0;
	}
}
