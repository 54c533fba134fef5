/*
 * Shows the settings About screen by setting its layout at creation; it keeps no state or logic.
 */
package calnora.mc.smarthome.setting;

import android.app.Activity;
import android.os.Bundle;

import calnora.mc.R;

/**
 * 
 * 设置窗口的About视图
 */
public class Setting_About  extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_setting_about);
	}
}
