package calnora.mc.customviews;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

public class BaseProgressDialog extends ProgressDialog {
	public BaseProgressDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK and SEARCH are consumed, so a running download cannot be dismissed by mistake.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SEARCH:
			Log.i("onKeyDown", "key " + keyCode + " ignored");
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
