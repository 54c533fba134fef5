/*
 * Settings page offering three actions, each started from a two-button confirmation dialog: export
 * copies the live config and case folders into backup folders, import copies them back and
 * reinitialises, and download sends a DATATRANSFERREQ message and waits for a result. A download
 * starts DataTransferThread, which keeps calling DataTransferTimeout until flag is cleared, either
 * by the 60 s timeout or by DataTransferReceiver getting a result broadcast. The receiver passes
 * the result type to FTPHandler on the main looper, which closes the progress dialog, shows a
 * short result dialog and, on success, moves the interim download into place through copyFiles.
 * Export and import report through handler, and mDialog is the one slot shared by every dialog the
 * page opens.
 */
package calnora.mc.smarthome.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import calnora.mc.R;
import calnora.mc.Utils.FileUtil;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DATATRANSFERREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.customviews.BaseProgressDialog;
import calnora.mc.service.MsgProcess;
import calnora.mc.service.ProcessResult;
import calnora.mc.service.SmartHomeInit;
import calnora.mc.smarthome.data.DeviceConfig;

/**
 * 
 * 数据同步页面类
 */
public class Setting_Datasync extends Activity{
	private Button download;
	private Button  dataImport ;
	private Button dataExport;
	/**
	 * Progress dialog built in onCreateDialog for DOWN_SHOW; FTPHandler cancels it when a result
	 * arrives and onPause dismisses it.
	 */
	private	ProgressDialog dialog ;
	public static String mCurrentPage = null;
	private DataTransferReceiver mDataTransferReceiver = null;
	/**
	 * Marked volatile so the loop in DataTransferThread sees a clear made on another thread by the
	 * receiver.
	 */
	private volatile boolean flag = false;	//定时器线程执行标志位
	/**
	 * Set in HH:mm:ss form when a download is confirmed; DataTransferTimeout measures elapsed
	 * seconds from it.
	 */
	private String startTime = "";
	private String currentTime = "";
	/**
	 * Public and static; set to 1 when a download request is sent.
	 */
	public static int loadflag = -1;
	/**
	 * The same formatter is passed to getCurTime and compareTime, so both times are written and
	 * read in one HH:mm:ss form.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Codes posted to handler by export and import: 0 and 1 select the error texts, 2 and 3 the
	 * success texts.
	 */
	private final static  int DATA_EXPORT_ERROR=0;
	private final static  int DATA_IMPORT_ERROR=1;
	private final static  int DATA_EXPORT_SUCCESS=2;
	private final static  int DATA_IMPORT_SUCCESS=3;
	/**
	 * Single dialog slot: each new dialog replaces it, and the three confirmation methods open a
	 * dialog only when none is showing.
	 */
	private BaseDialog  mDialog= null;
	private  LayoutInflater inflater = null;
	private Handler handler = null;
	/**
	 * Ids for showDialog and onCreateDialog; only DOWN_SHOW is built there, and UP_SHOW would fall
	 * to the default branch.
	 */
	private static final int UP_SHOW  = 0;
	private static final int DOWN_SHOW  = 1;
	/**
	 * Title and message of the download progress dialog, read from resources in onCreate before
	 * any dialog can be built.
	 */
	private String title2;
	private String message2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_setting_datasync);
		// Created once; registered in onResume and unregistered in onPause.
		mDataTransferReceiver = new DataTransferReceiver(); //	获取广播
		download = (Button) findViewById(R.id.download);
		dataImport = (Button) findViewById(R.id.data_import);
		dataExport = (Button) findViewById(R.id.data_export);
		
		title2 = getResources().getString(R.string.data_download);
		message2 = getResources().getString(R.string.wait_download);

		// Each button only opens a confirmation dialog with its own question text; the actual work
		// runs from that dialog's OK button.
		download.setOnClickListener(new OnClickListener() {
			@Override					
			public void onClick(View v) {
				DataDownLoad(getResources().getString(R.string.question_datadownload));								
			}
		});
		
		dataExport.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				DataOutput(getResources().getString(R.string.question_dataexport));				
			}
		});
		
		dataImport.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				DataInput(getResources().getString(R.string.question_dataimport));				
			}
		});
		//显示导入导出结果
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Every code shows the same checkmark image; only the text differs, and unknown
				// codes show nothing.
				switch (msg.what) {
				case DATA_EXPORT_ERROR:
					showImageAddTextDialog(R.string.data_export_error,R.drawable.dialog_checkmark);
				break;
					
				case DATA_IMPORT_ERROR:
					showImageAddTextDialog(R.string.data_import_error,R.drawable.dialog_checkmark);
					break;
				
				case DATA_EXPORT_SUCCESS:
					showImageAddTextDialog(R.string.data_export_success,R.drawable.dialog_checkmark);
				break;
				
				case DATA_IMPORT_SUCCESS:
					showImageAddTextDialog(R.string.data_import_success,R.drawable.dialog_checkmark);
					break;
					
				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and unregistered in onPause, so the two calls stay paired and
		// results are delivered only while the page is in the foreground.
		IntentFilter DataTransferResultFilter = new IntentFilter(ProcessResult.DATA_TRANSFER);
		this.registerReceiver(mDataTransferReceiver, DataTransferResultFilter);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The progress dialog is closed on pause so it is not left open over a page that can no
		// longer receive the result.
		if(dialog !=null && dialog.isShowing()){
			dialog.dismiss();
		}
		unregisterReceiver(mDataTransferReceiver);
	}
	
	/**
	 * For DOWN_SHOW, builds a cancellable spinner dialog, stores it in the dialog field so
	 * FTPHandler and onPause can close it, and keeps the screen on while it shows; other ids go to
	 * the default.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DOWN_SHOW:
			// Assigns the field, not the local of the same name declared above.
			this.dialog = new BaseProgressDialog(this);
			this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.dialog.setTitle(title2);
			this.dialog.setMessage(message2);
			this.dialog.setIndeterminate(false);
			this.dialog.setCancelable(true);
			this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return this.dialog;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	//复制到固定文件夹内
	private void copy(int rawid,String frmName){
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getResources().openRawResource(rawid);
			out = new FileOutputStream(frmName);
			byte[] bt = new byte[1024];
			int c;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the c
			// bytes actually read into the 1024-byte buffer.
			while ((c = in.read(bt)) > 0) {
				out.write(bt, 0, c);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if (in != null)
					in.close();
				if(out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Called repeatedly by DataTransferThread. Once 60 s or more have passed since startTime, it
	 * broadcasts result type 2 (timeout) and clears flag. Example: startTime 10:00:00,
	 * currentTime 10:01:00 gives 60, which times out.
	 */
	private void DataTransferTimeout(){
		currentTime = MsgProcess.getCurTime(sdf);
		if(MsgProcess.compareTime(startTime, currentTime,sdf) >= 60)
		{    //耗时超过60s，发送超时结果
			new MsgProcess(Setting_Datasync.this).sendDataTransferResult(ProcessResult.DATA_TRANSFER,2);
			Log.e("DataTransferTimeout", "DataTransferTimeout");
			// Clearing flag makes DataTransferThread leave its loop, so one timeout result is sent
			// per download.
			flag = false;
		}    
	}
	
	/**
	 * 用于显示注册提醒dialog
	 */
	public void showRegistryTipDialog() {
		// 获取视图
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = (RelativeLayout) inflater.inflate(
				R.layout.dialog_register_tip, null);
		// 设置视图
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		// Replaces whatever mDialog held; the previous one is cancelled just above so it is not
		// left open without a reference.
		mDialog = new BaseDialog(this, R.style.Theme_Dialog);
		mDialog.setContentView(dialogView);
		Button okButton = (Button) dialogView
				.findViewById(R.id.ok_imagebutton);
		TextView showMessageTextView = (TextView) dialogView
				.findViewById(R.id.showmessage_textview);
		showMessageTextView.setText(R.string.register_tip);

		// 确定按钮，关闭对话框
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		mDialog.show();
	}		
	
	/**
	 * 用于显示对话框，根据传人的图标资源文件和字符串资源文件显示对话框
	 * 
	 * @param textID
	 * @param imageID
	 */
	public void showImageAddTextDialog(int textID, int imageID) {
		// 获取视图
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = (RelativeLayout) inflater.inflate(
				R.layout.dialog_image, null);
		// 设置视图
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		mDialog = new BaseDialog(this, R.style.Theme1_Dialog);
		mDialog.setContentView(dialogView);
		mDialog.show();
		// 消息显示图标
		ImageView image = (ImageView) dialogView
				.findViewById(R.id.image_imageview);
		image.setBackgroundResource(imageID);

		// 消息显示文本
		TextView text = (TextView) dialogView
				.findViewById(R.id.text_textview);
		text.setText(textID);
		// A Timer closes the dialog after 2 * 1000 ms, that is 2 s; the task cancels whatever
		// mDialog holds at that moment.
		Timer time = new Timer();
		time.schedule(new TimerTask() {
			public void run() {
				mDialog.cancel();
			}
		}, 2 * 1000);
	}
	
	private void DataOutput(String message){
		
		// Opens the confirmation only when no dialog is showing, so repeated taps do not stack
		// dialogs.
		if (mDialog == null || !mDialog.isShowing()) {
			// 获取视图
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialogView = (RelativeLayout) inflater.inflate(
					R.layout.dialog_twobutton, null);
			// 设置视图
			mDialog = new BaseDialog(this,
					R.style.Theme_Dialog);
			mDialog.setContentView(dialogView);

			// 提示信息文字显示
			TextView showMessageTextView = (TextView) dialogView
					.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(message);

			// 确定按钮
			Button okButton = (Button) dialogView
					.findViewById(R.id.ok_imagebutton);
			okButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Log.i("DataOutput",Environment.getExternalStorageState());
					// Export runs only with external storage mounted; otherwise the tap does
					// nothing and the confirmation stays open.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						Log.i("sdcard","usable");
						try {
							// The backup folders are emptied before copying so they hold only the
							// current files; any exception along the way posts DATA_EXPORT_ERROR
							// instead of success.
							FileUtil.delAllFile(DeviceConfig.backupPath);
							FileUtil.delAllFile(DeviceConfig.backupCasePath);
							FileUtil.copyFolder(DeviceConfig.filePath, DeviceConfig.backupPath);
							FileUtil.copyFolder(DeviceConfig.casePath, DeviceConfig.backupCasePath);
							// The result dialog shown by handler cancels this confirmation, since
							// showImageAddTextDialog cancels any showing mDialog.
							handler.sendEmptyMessage(DATA_EXPORT_SUCCESS);
						} catch (Exception e) {
							Log.e("Faile", "Faile");
							handler.sendEmptyMessage(DATA_EXPORT_ERROR);
							e.printStackTrace();
						}
						
					}
				}
			});
			Button cancelButton = (Button) dialogView
					.findViewById(R.id.cancel_imagebutton);
			cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.cancel();
				}
			});
			mDialog.show();

		}
	}
	
	private void DataInput(String message){
		if (mDialog == null || !mDialog.isShowing()) {
			// 获取视图
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialogView = (RelativeLayout) inflater.inflate(
					R.layout.dialog_twobutton, null);
			// 设置视图
			mDialog = new BaseDialog(this,
					R.style.Theme_Dialog);
			mDialog.setContentView(dialogView);

			// 提示信息文字显示
			TextView showMessageTextView = (TextView) dialogView
					.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(message);

			// 确定按钮
			Button okButton = (Button) dialogView
					.findViewById(R.id.ok_imagebutton);
			okButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						Log.i("sdcard","usable");
						try {
							// Import runs only when sizeFolder reports more than zero for both
							// backup folders, so an empty backup never wipes the live folders; for
							// example, case files present but an empty config backup gives
							// DATA_IMPORT_ERROR.
							if((FileUtil.sizeFolder(DeviceConfig.backupPath) > 0) && (FileUtil.sizeFolder(DeviceConfig.backupCasePath) > 0))
							{
							FileUtil.delAllFile(DeviceConfig.filePath);
							FileUtil.delAllFile(DeviceConfig.casePath);
							FileUtil.copyFolder(DeviceConfig.backupPath,DeviceConfig.filePath);
							FileUtil.copyFolder(DeviceConfig.backupCasePath,DeviceConfig.casePath);
							handler.sendEmptyMessage(DATA_IMPORT_SUCCESS);
							// Reinitialises from the restored files after the success message has
							// been queued.
							SmartHomeInit.init();
							}else{
								handler.sendEmptyMessage(DATA_IMPORT_ERROR);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(DATA_IMPORT_ERROR);
							e.printStackTrace();
						}
					}
				}
			});
			Button cancelButton = (Button) dialogView
					.findViewById(R.id.cancel_imagebutton);
			cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.cancel();
				}
			});
			mDialog.show();

		}
	}
		
	private void DataDownLoad(String message){
				
		if (mDialog == null || !mDialog.isShowing()) {
			// 获取视图
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialogView = (RelativeLayout) inflater.inflate(
					R.layout.dialog_twobutton, null);
			// 设置视图
			mDialog = new BaseDialog(this,
					R.style.Theme_Dialog);
			mDialog.setContentView(dialogView);

			// 提示信息文字显示
			TextView showMessageTextView = (TextView) dialogView
					.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(message);

			// 确定按钮
			Button okButton = (Button) dialogView
					.findViewById(R.id.ok_imagebutton);
			okButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The confirmation closes first; without registration only the registry tip
					// dialog opens and no request is sent.
					mDialog.cancel();
					if(MCApplication.isRegistryed)
					{	
						// startTime must be set before the thread starts because the timeout is
						// measured from it.
						startTime = MsgProcess.getCurTime(sdf);
						new DataTransferThread().start();
						loadflag = 1;	//下载配置
						// The request is a Msg holding one DATATRANSFERREQ of type DOWNLOAD with a
						// fresh serial number, written through the application instance.
						DATATRANSFERREQ req = new DATATRANSFERREQ();
						req.setINSTP("DATATRANSFERREQ");
						req.setTYPE("DOWNLOAD");
						Msg msg = new Msg();
						msg.add(req);
						msg.updateSERIALNUM();
						MCApplication.getInstance().writeMsg(msg);
						// The progress dialog stays until FTPHandler or onPause closes it.
						showDialog(DOWN_SHOW);
					}
					else
					{
						showRegistryTipDialog();
					}					
				}
			});
			Button cancelButton = (Button) dialogView
					.findViewById(R.id.cancel_imagebutton);
			cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.cancel();
				}
			});
			mDialog.show();

		}
		
	}

	/**
	 * 用下载的配置替换当前配置并重新初始化
	 */
	public void copyFiles() {
		// Copies three files from the live config into the interim download folder, so the current
		// versions of these files are among what is copied back below.
		FileUtil.copyFile(DeviceConfig.filePath + DeviceConfig.SEAREA_filename,DeviceConfig.interimPath + DeviceConfig.SEAREA_filename);
		FileUtil.copyFile(DeviceConfig.filePath + DeviceConfig.CAMERA_filename,DeviceConfig.interimPath + DeviceConfig.CAMERA_filename);
		FileUtil.copyFile(DeviceConfig.filePath + DeviceConfig.AFLS_filename,DeviceConfig.interimPath + DeviceConfig.AFLS_filename);
		// The live case and config folders are emptied before the interim folders are copied in.
		FileUtil.delAllFile(DeviceConfig.casePath);
		FileUtil.delAllFile(DeviceConfig.filePath);
		try {
			FileUtil.copyFolder(DeviceConfig.interimPath, DeviceConfig.filePath);
			FileUtil.copyFolder(DeviceConfig.interimCasePath, DeviceConfig.casePath);
		} catch (Exception e) {
			// On a failed copy the downloaded folders are kept.
			e.printStackTrace();
			return;
		}
		// The interim folders are cleared and the system reinitialised only after both copies have
		// succeeded.
		FileUtil.delAllFile(DeviceConfig.interimPath);
		FileUtil.delAllFile(DeviceConfig.interimCasePath);
		SmartHomeInit.init();
	}

	
	public class DataTransferReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) { 
			flag = false; //停止定时器线程
			// A missing type extra gives -1, which FTPHandler ignores because it acts only on 1, 2
			// and 3.
			int type = intent.getIntExtra("type", -1);
			// A new handler bound to the main looper, so the dialogs and copyFiles run on the UI
			// thread.
			FTPHandler ftphandler = new FTPHandler(Looper.getMainLooper());
			ftphandler.sendEmptyMessage(type);	
			Log.e("DataTransferReceiver", "type=" + type);
		}	
	}
	
	
	/**
	 * 定时检测数据传输是否超时的线程
	 */
	class DataTransferThread extends Thread {

		@Override
		public void run() {
			// flag is set on the new thread; the loop then calls DataTransferTimeout without pause
			// until the receiver or the timeout clears it.
			flag = true;
			while(true)
			{            
			    if(flag == true){
			    	DataTransferTimeout();					//超时检测
			    }else{
			    	break;
			    }
		     }
		}
	}

	/**
	 * Handles transfer results on the main looper. The progress dialog is absent when the result
	 * comes from a download started by an earlier page.
	 */
	public class FTPHandler extends Handler{
		
			public FTPHandler(Looper mainLooper) {
				super(mainLooper);
			}
		
			@Override
			public void handleMessage(Message msg) {
				// Types 1, 2 and 3 mean complete, timeout and failure; only complete calls
				// copyFiles, after the result dialog has been shown.
				switch(msg.what){
				case 1: 
					if (dialog != null) dialog.cancel(); 
					showImageAddTextDialog(R.string.data_complete,R.drawable.dialog_checkmark);
					copyFiles();
				    break;
				case 2:   
					if (dialog != null) dialog.cancel(); 
					showImageAddTextDialog(R.string.data_transfer_timeout,R.drawable.dialog_checkmark);
					break;
				case 3:   
					if (dialog != null) dialog.cancel(); 
					showImageAddTextDialog(R.string.data_transfer_failure,R.drawable.dialog_checkmark);
					break;
				}
				super.handleMessage(msg);
			}
	}
}
