package calnora.mc.videophone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.BODY;
import calnora.mc.bean.Msg;
import calnora.mc.bean.RTPPARAM;
import calnora.mc.medialib.VideoComm;
import calnora.mc.service.ProcessResult;

/**
 * 可视对讲通话页面：振铃时打开，接听、挂断，对方挂断时关闭
 */
public class Videophone extends MCBasepage implements OnClickListener {
	private SurfaceView surfaceView;
	private VideoComm videoComm = null;
	private boolean answered = false;
	private HangupReceiver mHangupReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View page = inflater.inflate(R.layout.videophone, null);
		FillViewIntoConText(page);

		surfaceView = (SurfaceView) findViewById(R.id.videophone_video);
		((Button) findViewById(R.id.videophone_answer)).setOnClickListener(this);
		((Button) findViewById(R.id.videophone_hangup)).setOnClickListener(this);

		mHangupReceiver = new HangupReceiver();
		registerReceiver(mHangupReceiver, new IntentFilter(ProcessResult.HANGUP_RESPONE));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mHangupReceiver);
		stopVideo();
		super.onDestroy();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.videophone_answer) {
			if (!answered) {
				answered = true;
				sendToVideophone("ACCEPTCALL");
				startVideo();
			}
		} else {
			sendToVideophone(answered ? "ENDCALL" : "CANCELCALL");
			stopVideo();
			finish();
		}
	}

	private void sendToVideophone(String instp) {
		Msg msg = new Msg();
		BODY body = new BODY();
		body.setINSTP(instp);
		msg.add(body);
		MCApplication.writeRepeatMsgVideophone(msg);
	}

	private void startVideo() {
		RTPPARAM param = new RTPPARAM();
		param.szRemoteIP = MCApplication.videophoneRemoteIP;
		videoComm = new VideoComm();
		videoComm.Init(surfaceView.getHolder().getSurface(), param);
		videoComm.Start();
	}

	private void stopVideo() {
		if (videoComm != null) {
			videoComm.Stop();
			videoComm = null;
		}
	}

	// 对方挂断或其他终端已接听
	public class HangupReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopVideo();
			finish();
		}
	}
}
