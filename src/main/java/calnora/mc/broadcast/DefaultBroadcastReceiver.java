/*
 * Receives broadcasts, maps each action string to an integer id through DefaultIntentFilter, and
 * forwards one integer extra to the current MCBasepage instance. Each handler reads its own named
 * extra, defaulting to -1 when absent. It then builds a fresh inner handler of that page on the
 * main looper and sends the value as the message's what code. If no page instance is current, the
 * event is dropped, except that the dialog process type is still stored in a static field.
 */
package calnora.mc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import calnora.mc.basepage.MCBasepage;

public class DefaultBroadcastReceiver  extends BroadcastReceiver{
	public static final String TAG = "DefaultBroadcastReceiver";
	
	public DefaultBroadcastReceiver() {
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isStartReceiver = intent.getAction().equals(
				Intent.ACTION_BOOT_COMPLETED);
			
		// Actions not in the filter's table resolve to ACTION_ID_NONE (0), which matches no case
		// below, so such broadcasts are only logged.
		int curActionID = DefaultIntentFilter
		.getActionID(intent.getAction());
		Log.d(TAG, "ACTION-:" + intent.getAction() + "\t:" + curActionID);
		switch (curActionID){
		case DefaultIntentFilter.ACTION_ID_FQDIALOG_PROCESS:
			handleFQDialogProcess(intent);
			break;
		case DefaultIntentFilter.ACTION_ID_SMARTHOME_STATE:
			handleSmarthomeState(intent);
			break;
		case DefaultIntentFilter.ACTION_ID_WIFISTATE:
			handleWifiState(intent);
			break;
		case DefaultIntentFilter.ACTION_ID_PAGESTATE:
			handlePageState(intent);
			break;
		case DefaultIntentFilter.ACTION_ID_FQSTATE:
			handleFqState(intent);
			break;
		}	
	}

	private void handleFQDialogProcess(Intent intent){
		int status = intent.getIntExtra("type", -1);
		// Stored before the null check, so the alarm type is kept even when no page is current to
		// receive the message.
		MCBasepage.AlarmType=status;
		MCBasepage mBasepage =MCBasepage.getCurrentInstance();
		if(mBasepage!=null){
			// The handler is bound to the main looper, so the page's handling of the message runs
			// on the main thread.
			MCBasepage.FQAlarmHandler mHandler = mBasepage.new FQAlarmHandler(Looper.getMainLooper());
			// The extra value itself becomes the message's what code, so a missing "type" extra
			// arrives as -1.
			mHandler.sendEmptyMessage(status);
			Log.d(TAG, "type=" + status);
		}
	}
	private void handleSmarthomeState(Intent intent){
		int status = intent.getIntExtra("status", -1);
		MCBasepage mBasepage =MCBasepage.getCurrentInstance();
		if(mBasepage!=null){
			MCBasepage.SmartHomeHandler mHandler = mBasepage.new SmartHomeHandler(Looper.getMainLooper());
			mHandler.sendEmptyMessage(status);
			Log.d(TAG, "status=" + status);
		}
	}
	private void handleWifiState(Intent intent){
		int wifistatus = intent.getIntExtra("wifistate", -1);
		MCBasepage mBasepage =MCBasepage.getCurrentInstance();
		if(mBasepage!=null){
			MCBasepage.WIFIHandler mHandler = mBasepage.new WIFIHandler(Looper.getMainLooper());
			mHandler.sendEmptyMessage(wifistatus);
			Log.d(TAG, "wifistatus=" + wifistatus);
		}
	}
	private void handlePageState(Intent intent){
		int pagestatus = intent.getIntExtra("pagestate", -1);
		MCBasepage mBasepage =MCBasepage.getCurrentInstance();
		if(mBasepage!=null){
			MCBasepage.PAGEHandler mHandler = mBasepage.new PAGEHandler(Looper.getMainLooper());
			mHandler.sendEmptyMessage(pagestatus);
			Log.d(TAG, "pagestatus=" + pagestatus);
		}
	}
	private void handleFqState(Intent intent){
		int fqstatus = intent.getIntExtra("fqstate", -1);
		MCBasepage mBasepage =MCBasepage.getCurrentInstance();
		if(mBasepage!=null){
			MCBasepage.FQHandler mHandler = mBasepage.new FQHandler(Looper.getMainLooper());
			mHandler.sendEmptyMessage(fqstatus);
			// Same pattern as the other handlers, but this one logs under a different tag, so its
			// output won't appear under TAG.
			Log.d("AF", "fqstatus=" + fqstatus);
		}
	}
	
}
