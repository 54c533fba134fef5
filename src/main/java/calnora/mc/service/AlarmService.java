package calnora.mc.service;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * Answers "action.AlarmService": plays the system's default alarm sound while it runs.
 */
public class AlarmService extends Service {
	private Ringtone ringtone;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ringtone == null) {
			ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		}
		if (ringtone != null && !ringtone.isPlaying()) {
			ringtone.play();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (ringtone != null) {
			ringtone.stop();
		}
		super.onDestroy();
	}
}
