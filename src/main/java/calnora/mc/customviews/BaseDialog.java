/*
 * Dialog that swallows the Back and Search keys: onKeyDown only logs them and returns true, so
 * Back does not dismiss the dialog. Every other key goes to the default Dialog handling.
 */
package calnora.mc.customviews;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

public class BaseDialog extends Dialog {
	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public BaseDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("onKeyDown", "KEYCODE_BACK");
			break;
		case KeyEvent.KEYCODE_SEARCH:
			Log.i("onKeyDown", "KEYCODE_SEARCH");
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
	

/**
 * Does nothing here and can be overridden by subclasses.
 */
public void refreshDialog(){
	
}
}
