/*
 * Base activity group that each page of the app runs on. setMCBasePageLayout builds a status bar
 * and a content area, and onCreate adds them to the window. Inner handlers push state from
 * background code into the shared status view, raise zone alarm dialogs and drive a file download.
 * The download goes through a confirmation dialog, a progress bar fed by a polling thread, and
 * timed result tips. Static fields carry state across pages: mCurrentInstance is the page last
 * resumed and is the one the handlers update, and needAlarmDialog carries a dismissed alarm over
 * to the next resume. A page must call setMCBasePageLayout(this) before this class's onCreate
 * runs, because onCreate dereferences the layout.
 */
package calnora.mc.basepage;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import calnora.mc.customviews.BaseProgressDialog;
import calnora.mc.rs.net.FtpUtils;
import calnora.mc.rs.net.TcpMessageParser;
import calnora.mc.rs.net.TcpServer;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.MainActivity;
import calnora.mc.smarthome.data.SECURITYAREAData;
import calnora.mc.smarthome.homedefence.FQAlarmDialog;
import calnora.mc.videophone.Videophone;

public class MCBasepage extends ActivityGroup
{
	/**
	 * Alarm dialog that is currently shown, shared by every page; lastFQAlarmDialog holds the one
	 * most recently shown or refreshed, and refreshCurrentFQAlarmDialog closes both.
	 */
	public static FQAlarmDialog fQAlarmDialog = null;
	public static FQAlarmDialog lastFQAlarmDialog = null;
	public SystemStatusView mSystemStateView = null;

	public MCBasepageLayout mMCBasePageLayout = null;
	Context pageContext = null;

	/**
	 * Assigned in onResume, so the handlers below update whichever page is in front, not the page
	 * that created them.
	 */
	public static MCBasepage mCurrentInstance = null;
	/**
	 * 0 means the smart home is enabled and any other value means it is disabled. SmartHomeHandler
	 * writes it for every message except 100, and onResume reads it.
	 */
	public static int initstate = 1;
	/**
	 * Set once a MainActivity has resumed and cleared when that MainActivity is destroyed. While
	 * it is false, any other page that resumes is sent to MainActivity.
	 */
	public static boolean registerReceiver = false;
	public static boolean preNetworkState = false;
	/**
	 * Set by onPause when it dismisses a showing alarm dialog, so that the next onResume builds
	 * the dialog again.
	 */
	public static boolean needAlarmDialog = false;
	public static boolean fQAlarmProcesstip = false;
	public static boolean preSmartHomeState = true;
	public static boolean RESEND_SCENECONTROL_FLAG = false;

	/**
	 * Content sizes for the two screen classes: 800x449 up to a width of 1000, and 1024x560 above
	 * it. The subtracted 31 and 40 are the status bar heights that onCreate uses.
	 */
	private RelativeLayout.LayoutParams CurrentPageFillParams = new RelativeLayout.LayoutParams(800, 480 - 31);
	private RelativeLayout.LayoutParams CurrentPageFillParamsHigh = new RelativeLayout.LayoutParams(1024, 600 - 40);
	/**
	 * Every call to setNotification uses this one id, so each new notification replaces the
	 * previous one.
	 */
	private static final int NOTIFICATION_ID = 1;
	private NotificationManager myNotification;
	private Notification myNoti;
	private Intent intent;
	public static int AlarmType = 0;
	public static int DealAlarmEvent = 0;
	public String mCurrentPage = null;

	public static final String VPSHARED = "vpshared";
	public static final String VPSHARED_DEFENCEPASSWORD = "defencepassword";

	public static MCBasepage getCurrentInstance()
	{
		return mCurrentInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intent = getIntent();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Log.e("DisplayMetrics", dm.widthPixels + "*" + dm.heightPixels);
		// FillViewIntoConText later reads screenWidth to choose the content size.
		MCApplication.screenWidth = dm.widthPixels;
		MCApplication.screenHeight = dm.heightPixels;
		contentResolver = this.getContentResolver();

		// Created once here, registered in each onResume and unregistered in each onPause.
		mCallResponeReceiver = new CallResponeReceiver();
		// requestWindowFeature must come before setContentView, which follows below; Android
		// throws if a window feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A screen wider than 1000 px gets a 40 px status bar, and any other gets 31 px. The value
		// -1 is MATCH_PARENT, so the content area fills the rest of the layout.
		if (dm.widthPixels > 1000)
		{
			mMCBasePageLayout.addView(mMCBasePageLayout.mStatusbarLayout, -1, 40);
			mMCBasePageLayout.addView(mMCBasePageLayout.mContextLayout, -1, -1);
		} else
		{
			mMCBasePageLayout.addView(mMCBasePageLayout.mStatusbarLayout, -1, 31);
			mMCBasePageLayout.addView(mMCBasePageLayout.mContextLayout, -1, -1);
		}
		if (mMCBasePageLayout != null)
		{
			this.setContentView(mMCBasePageLayout);
		}

		myNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		myNoti = new Notification();
		// returnbtn is a static button on SystemStatusView and acts like the back key:
		// MainActivity asks whether to exit, and any other page simply finishes.
		SystemStatusView.returnbtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Class<?> c = pageContext.getClass();

				if (MainActivity.class == c)
				{
					isExitDiaolog(getResources().getString(R.string.exit_question));
				} else
				{
					finish();
				}

			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		IntentFilter mIntentFilter = new IntentFilter(ProcessResult.REGISTRY_STATE);

		// Must be set before the status view calls below, which go through mCurrentInstance.
		mCurrentInstance = this;

		if (fQAlarmDialog != null && fQAlarmDialog.isShowing())
		{
			fQAlarmDialog.refresh();
		}

		// The flag is cleared only if a dialog is actually showing afterwards. If no alarm areas
		// remain, it stays set and the next resume tries again.
		if (needAlarmDialog)
		{
			popUpFQAlarmDialog();

			if (fQAlarmDialog != null && fQAlarmDialog.isShowing())
			{
				needAlarmDialog = false;
				Log.i("WQP", "fQAlarmDialog is destroyed,renew it");
			}
		}

		// The redirect does not return early, so the receivers below are still registered, and
		// onPause unregisters them as the page finishes.
		if (!registerReceiver)
		{
			if (getClass() == MainActivity.class)
			{
				registerReceiver = true;
			} else
			{
				Intent intent = new Intent();
				intent.setClass(pageContext, MainActivity.class);
				startActivity(intent);
				finish();
				System.gc();

			}
		}

		IntentFilter CallResponeFilter = new IntentFilter(ProcessResult.CALL_RESPONE);

		registerReceiver(mCallResponeReceiver, CallResponeFilter);

		if (initstate == 0)
		{
			mCurrentInstance.mSystemStateView.enableSmartHomeState();
		} else
		{
			mCurrentInstance.mSystemStateView.disableSmartHomeState();
		}
		// A new handler is made on each resume and handed to TcpServer, so download messages reach
		// the page that is visible.
		mDownloadHandler = new Downloadhandler(getMainLooper());
		TcpServer.setHandler(mDownloadHandler);
		registerReceiver(mCurrentInstance.mSystemStateView.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	// Each unregister here pairs with a register in onResume. Android throws
	// IllegalArgumentException when a receiver that was not registered is unregistered.
	unregisterReceiver(mCallResponeReceiver);

	unregisterReceiver(mCurrentInstance.mSystemStateView.mBatInfoReceiver);
	// The dialog is dismissed while the page pauses, and needAlarmDialog lets the next resumed
	// page rebuild it.
	if (fQAlarmDialog != null && fQAlarmDialog.isShowing())
	{
	    fQAlarmDialog.dismiss();
	    needAlarmDialog = true;
	}
	// The static mDialog of FQAlarmDialog is dismissed without setting a flag, so it is not
	// restored on resume.
	if (FQAlarmDialog.mDialog != null && FQAlarmDialog.mDialog.isShowing())
	{
	    FQAlarmDialog.mDialog.dismiss();

	}
    }

	@Override
	protected void onStop()
	{
		// Runs before the activity stops, so an ongoing notification remains while the page is
		// hidden; tapping it reopens this page's class.
		setNotification(R.drawable.notification, getString(R.string.notification), getString(R.string.notifi_name));
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only a destroyed MainActivity clears the flag. After that, the next non-main page to
		// resume redirects to MainActivity.
		if (registerReceiver&&getClass() == MainActivity.class)
		{
			registerReceiver = false;
		}

	}

	// initialize layout
	public void setMCBasePageLayout(Context context)
	{
		// pageContext is the concrete page. Checks such as MainActivity.class == c compare
		// against its runtime class.
		pageContext = context;
		mMCBasePageLayout = new MCBasepageLayout(context);

		try
		{
			// The context is cast to MCBasepage, so callers must pass the page itself. If the
			// constructor throws, the exception is only printed and mSystemStateView keeps its
			// earlier value.
			mSystemStateView = new SystemStatusView((MCBasepage) context, false);

		} catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}

		if (mMCBasePageLayout.mStatusbarLayout != null)
		{
			// Index 0 puts the status view before any other child of the status bar.
			mMCBasePageLayout.mStatusbarLayout.addView(mSystemStateView, 0);

		}

	}

	/**
	 * Fill a view into ConText part at MCBasePage.
	 * 
	 * @param viewCastedByXML
	 */
	public void FillViewIntoConText(View viewCastedByXML)
	{
		// The same LayoutParams object of this instance is reused for every view added here.
		if (MCApplication.screenWidth > 1000)
		{
			mMCBasePageLayout.mContextLayout.addView(viewCastedByXML, CurrentPageFillParamsHigh);
		} else
		{
			mMCBasePageLayout.mContextLayout.addView(viewCastedByXML, CurrentPageFillParams);
		}
	}

	/**
	 * what 1 builds or refreshes the alarm dialog from the current alarm areas, what 2 and 3 both
	 * close the current and the last dialog, and other values are ignored.
	 */
	public class FQAlarmHandler extends Handler
	{
		public FQAlarmHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 生成防区报警对话框
			case 1:
				popUpFQAlarmDialog();
				break;
			case 2:
				refreshCurrentFQAlarmDialog();
				break;
			case 3:
				refreshCurrentFQAlarmDialog();
				break;

			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Sets fQAlarmProcesstip before closing. Both fields are closed one after the other even
	 * though they may refer to the same dialog.
	 */
	private void refreshCurrentFQAlarmDialog()
	{
		if (fQAlarmDialog != null)
		{
			fQAlarmProcesstip = true;
			fQAlarmDialog.closeDialog();
		}
		if (lastFQAlarmDialog != null)
		{
			lastFQAlarmDialog.closeDialog();
		}
	}

	/**
	 * what 0 shows the undefended state and any other value shows the defended state.
	 */
	public class FQHandler extends Handler
	{
		public FQHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				mCurrentInstance.mSystemStateView.undefenceState();
			} else
			{
				mCurrentInstance.mSystemStateView.defenceState();
			}
			Log.i("AF", "FQHandler  " + (msg.what == 0 ? "NO" : "YES"));
			super.handleMessage(msg);
		}
	}

	public class WIFIHandler extends Handler
	{
		public WIFIHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// msg.what is passed straight through as the WiFi state code.
			mCurrentInstance.mSystemStateView.initWifistate(msg.what);
			super.handleMessage(msg);
		}
	}

	public class PAGEHandler extends Handler
	{
		public PAGEHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			mCurrentInstance.mSystemStateView.initLogo(msg.what);
			super.handleMessage(msg);
		}
	}

	public class SmartHomeHandler extends Handler
	{

		public SmartHomeHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// 0 enables the smart home state, 1 disables it, 100 opens the videophone and leaves
			// the state as it is
			if (msg.what != 100)
				initstate = msg.what;
			// Case 0 stops the local IP thread and case 1 starts it. Any other value except 100 is
			// stored in initstate without an action here, and onResume then shows it as disabled.
			switch (msg.what)
			{
			case 0:
				mCurrentInstance.mSystemStateView.enableSmartHomeState();
				MCApplication.getInstance().stopLocalipThread();
				break;
			case 1:
				mCurrentInstance.mSystemStateView.disableSmartHomeState();
				MCApplication.getInstance().startLocalipThread();
				break;
			case 100:
				Intent userintent = new Intent();
				userintent.setClass(pageContext, Videophone.class);
				startActivity(userintent);

				break;

			}

			super.handleMessage(msg);
		}

	}

	// FQAlarmHandler.
	private void popUpFQAlarmDialog()
	{
		// The linkage list is emptied before each build of the dialog.
		SECURITYAREAData.getLiandongList().clear();
		List<SECURITYAREA> alarmarea = SECURITYAREAData.getAlarmSecurityArea();
		// With several areas, the first loop pass creates the dialog if none is showing, and every
		// later area goes to refreshSecurityArea(area). For areas A, B and C, A creates the dialog
		// and then B and C are passed to it in turn.
		if (alarmarea != null && alarmarea.size() > 1)
		{
			for (SECURITYAREA area : alarmarea)
			{
				if (fQAlarmDialog == null || !fQAlarmDialog.isShowing())
				{
					fQAlarmDialog = new FQAlarmDialog(this, R.style.Theme_AlarmDialog, area);
					fQAlarmDialog.show();
					lastFQAlarmDialog = fQAlarmDialog;					
				} else
				{
					if (fQAlarmDialog != null && fQAlarmDialog.isShowing())
					{
						fQAlarmDialog.refreshSecurityArea(area);
						lastFQAlarmDialog = fQAlarmDialog;
					}
				}
			}
		} else if (alarmarea != null && alarmarea.size() == 1)
		{
			// With exactly one area, the area comes from getOneAlarmSecurityArea rather than from
			// the list, and a refresh uses the overload with no argument.
			SECURITYAREA area = SECURITYAREAData.getOneAlarmSecurityArea();
			if (fQAlarmDialog == null || !fQAlarmDialog.isShowing())
			{
				fQAlarmDialog = new FQAlarmDialog(this, R.style.Theme_AlarmDialog, area);
				fQAlarmDialog.show();
				lastFQAlarmDialog = fQAlarmDialog;
			} else
			{
				if (fQAlarmDialog != null && fQAlarmDialog.isShowing())
				{
					fQAlarmDialog.refreshSecurityArea();
					lastFQAlarmDialog = fQAlarmDialog;
				}
			}
		}
		// Posts one notification per alarm under the same id, so only the last one stays. With 3
		// alarms, the final notice shows count 3 and the third alarm's text as its ticker.
		for (int i = 0; i < FQAlarmDialog.alarms.size(); i++)
		{

			setNotification(R.drawable.defence_status, FQAlarmDialog.alarms.get(i).toString(), "请注意！发现"
					+ (i + 1) + "个报警信息！！详情请点击查看");
		}

	}

	/**
	 * Built by onCreateDialog(1). mProgressDialogFlag keeps the polling thread running until the
	 * handler clears it on completion, failure or timeout.
	 */
	protected ProgressDialog mProgressDialog = null;
	public boolean mProgressDialogFlag = true;

	/**
	 * what 0 asks for confirmation (dialog 0), what 2 shows the progress bar (dialog 1), what 1
	 * polls progress and what 3 handles a timeout.
	 */
	public class Downloadhandler extends Handler
	{
		public Dialog dialog = null;

		public Downloadhandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// A showing alert is dismissed first; in both branches the confirmation dialog
				// with id 0 is shown.
				if (alert == null)
				{
					showDialog(0);
					break;
				} else if (alert.isShowing())
				{
					alert.dismiss();
				}
				showDialog(0);
				break;
			case 1:
				// A negative value means failure and stops polling. Otherwise the bar moves, for
				// example to 45, and a value of exactly 100 closes the bar and shows the
				// completion tip.
				int process = FtpUtils.getProcess();
				if (process < 0)
				{
					mProgressDialog.dismiss();
					mProgressDialogFlag = false;
					showImageAddTextDialog(R.string.data_transfer_failure, R.drawable.dialog_checkmark);
					break;
				}

				mProgressDialog.setProgress(process);
				if (process == MAX_PROGRESS)
				{
					mProgressDialog.dismiss();
					mProgressDialogFlag = false;
					showDownLoadTip(R.string.data_complete, R.drawable.dialog_checkmark);
				}
				break;
			case 2:
				showDialog(1);
				break;
			case 3:
				// A timeout dismisses the progress dialog and ends the polling thread.
				mProgressDialog.dismiss();
				mProgressDialogFlag = false;
				showImageAddTextDialog(R.string.data_transfer_timeout, R.drawable.dialog_checkmark);
				break;

			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Scale of the progress bar and the value that getProcess reaches when the download is done.
	 */
	protected static final int MAX_PROGRESS = 100;
	protected Handler mDownloadHandler;

	/**
	 * Activity calls this only the first time each id is shown and reuses that dialog afterwards,
	 * so mProgressDialog is built once per page. Ids other than 0 and 1 return null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
		case 0:
			dialog = getDownLoadDialog();
			break;

		case 1:
			mProgressDialog = new BaseProgressDialog(this);
			mProgressDialog.setTitle(R.string.data_download);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(MAX_PROGRESS);
			mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			dialog = mProgressDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private BaseDialog mAlertDialog = null;

	/**
	 * OK replies 0, starts the download, shows the progress bar and starts polling. Cancel replies
	 * 1000 and starts nothing.
	 */
	private BaseDialog getDownLoadDialog()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_twobutton, null);
		mAlertDialog = new BaseDialog(this, R.style.Theme_Dialog);
		mAlertDialog.setContentView(dialogView);
		TextView showMessageTextView = (TextView) dialogView.findViewById(R.id.showmessage_textview);
		showMessageTextView.setText(R.string.question_datadownload);
		Button okButton = (Button) dialogView.findViewById(R.id.ok_imagebutton);
		okButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mAlertDialog.cancel();
				TcpMessageParser.sendUploadFileRSP(0);
				TcpMessageParser.download();
				// Message 2 is queued before the thread sends any message 1. The main looper
				// handles them in order, so mProgressDialog exists before the first progress poll.
				mDownloadHandler.sendEmptyMessage(2);;
				// Polls the download progress every 200 ms until the handler clears the flag
				Thread progressDialogThread = new Thread()
				{
					public void run()
					{

						// Set inside the background thread; the main-thread handler clears it to
						// end the loop.
						mProgressDialogFlag = true;

						while (mProgressDialogFlag)
						{
							mDownloadHandler.sendEmptyMessage(1);
							try
							{
								Thread.sleep(200);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							super.run();
						}

					}
				};
				progressDialogThread.start();

			}
		});
		Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_imagebutton);
		cancelButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mAlertDialog.cancel();
				TcpMessageParser.sendUploadFileRSP(1000);
			}
		});

		return mAlertDialog;
	}

	protected AlertDialog alert = null;

	/**
	 * Any showing mDialog is replaced. The timer task reads mDialog when it fires 2000 ms later,
	 * so it cancels whichever dialog the field holds at that moment.
	 */
	public void showImageAddTextDialog(int stringId, int imageId)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_image, null);
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.cancel();
		}
		mDialog = new BaseDialog(this, R.style.Theme1_Dialog);
		mDialog.setContentView(dialogView);
		mDialog.show();
		ImageView image = (ImageView) dialogView.findViewById(R.id.image_imageview);
		image.setBackgroundResource(imageId);
		TextView text = (TextView) dialogView.findViewById(R.id.text_textview);
		text.setText(stringId);
		Timer time = new Timer();
		time.schedule(new TimerTask()
		{
			public void run()
			{
				mDialog.cancel();
			}
		}, 2 * 1000);
	}

	/**
	 * Works like showImageAddTextDialog, but after the 2 s tip any page other than MainActivity
	 * opens MainActivity and finishes.
	 */
	public void showDownLoadTip(int stringId, int imageId)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_image, null);
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.cancel();
		}
		mDialog = new BaseDialog(this, R.style.Theme1_Dialog);
		mDialog.setContentView(dialogView);
		mDialog.show();
		ImageView image = (ImageView) dialogView.findViewById(R.id.image_imageview);
		image.setBackgroundResource(imageId);
		TextView text = (TextView) dialogView.findViewById(R.id.text_textview);
		text.setText(stringId);
		Timer time = new Timer();
		time.schedule(new TimerTask()
		{
			public void run()
			{

				mDialog.cancel();
				Class<?> c = pageContext.getClass();
				if (MainActivity.class != c)
				{
					Intent intent = new Intent();
					intent.setClass(pageContext, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 2 * 1000);
	}

	private BaseDialog mDialog = null;

	/**
	 * Does nothing while another mDialog is showing. OK removes the notification, switches WiFi
	 * off only when MCApplication.wifiState is false, and then calls the application's destroy.
	 */
	public void isExitDiaolog(String strings)
	{
		if (mDialog == null || !mDialog.isShowing())
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_twobutton, null);
			mDialog = new BaseDialog(this, R.style.Theme_Dialog);
			mDialog.setContentView(dialogView);
			TextView showMessageTextView = (TextView) dialogView.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(strings);
			Button okButton = (Button) dialogView.findViewById(R.id.ok_imagebutton);
			okButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{

					myNotification.cancel(NOTIFICATION_ID);
					WifiManager wifi_service = (WifiManager) MCBasepage.this.getSystemService(Context.WIFI_SERVICE);
					if (!MCApplication.wifiState)
					{

						wifi_service.setWifiEnabled(false);
					}
					MCApplication.getInstance().destroy();
				}
			});
			Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_imagebutton);
			cancelButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					mDialog.cancel();
				}
			});
			mDialog.show();
		}

	}

	// Handles the back, HOME and menu keys
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// HOME and MENU are consumed with no action by returning true; the back key behaves like
		// the status bar return button.
		boolean returnState = true;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_MENU:
			break;

		case KeyEvent.KEYCODE_BACK:
			Class<?> c = pageContext.getClass();
			if (MainActivity.class == c)
			{
				isExitDiaolog(getResources().getString(R.string.exit_question));
			} else
			{
				finish();
			}
			break;

		default:
			returnState = super.onKeyDown(keyCode, event);
		}
		return returnState;
	}

	// Shows a toast with the given text
	public void showTip(String alarmString)
	{
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.calnora_toast2, null);
		TextView text = (TextView) layout.findViewById(R.id.calnora_alarm_text);
		text.setText(alarmString);
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		// Places the toast at the top of the screen, 240 px down.
		toast.setGravity(Gravity.TOP, 0, 240);
		toast.show();
	}

	/**
	 * Same toast as the String version, with its text taken from a string resource.
	 */
	public void showTip(int StringId)
	{
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.calnora_toast2, null);
		TextView text = (TextView) layout.findViewById(R.id.calnora_alarm_text);
		text.setText(StringId);
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.setGravity(Gravity.TOP, 0, 240);
		toast.show();
	}

	/**
	 * Broadcasts the result under the extra key "pagestate"; sendfqstateProcessResult does the
	 * same with FQ_STATUE and "fqstate".
	 */
	public void sendpagestateProcessResult(int result)
	{
		Intent intent = new Intent(ProcessResult.PAGE_STATUE);
		intent.putExtra("pagestate", result);
		sendBroadcast(intent);
	}

	public void sendfqstateProcessResult(int result)
	{
		Intent intent = new Intent(ProcessResult.FQ_STATUE);
		intent.putExtra("fqstate", result);
		sendBroadcast(intent);
	}

	// 注册DIALOG
	public void showRegistryTipDialog()
	{
		// Shows the registration tip only when no other mDialog is showing; OK just closes it.
		if (mDialog == null || !mDialog.isShowing())
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_register_tip, null);
			if (mDialog != null && mDialog.isShowing())
			{
				mDialog.cancel();
			}
			mDialog = new BaseDialog(this, R.style.Theme_Dialog);
			mDialog.setContentView(dialogView);
			Button okButton = (Button) dialogView.findViewById(R.id.ok_imagebutton);
			TextView showMessageTextView = (TextView) dialogView.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(R.string.register_tip);
			okButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					mDialog.cancel();
				}
			});
			mDialog.show();

		}
	}

	/**
	 * Registered for CALL_RESPONE and opens Videophone unless the current page is already
	 * Videophone.
	 */
	public class CallResponeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

			Class<?> c = pageContext.getClass();
			if (Videophone.class != c)
			{
				Intent userintent = new Intent();
				userintent.setClass(pageContext, Videophone.class);
				startActivity(userintent);
			}
		}
	}

	protected CallResponeReceiver mCallResponeReceiver = null;
	ContentResolver contentResolver;

	public void setNotification(int iconId, String text, String str)
	{

		// The intent targets the current page's class with SINGLE_TOP, so a tap reuses that page
		// if it is on top of its task.
		Intent notifyIntent = new Intent(this, pageContext.getClass());

		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 and flags 0 mean PendingIntent reuses any existing matching intent
		// instead of making a new one.
		PendingIntent appIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);
		myNoti.icon = iconId;

		myNoti.tickerText = text;
		myNoti.defaults = Notification.DEFAULT_LIGHTS;

		// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user; isExitDiaolog
		// removes it by id.
		myNoti.flags = Notification.FLAG_ONGOING_EVENT;
		myNoti.setLatestEventInfo(this, getString(R.string.app_name), str, appIntent);

		myNotification.notify(NOTIFICATION_ID, myNoti);

	}


}
