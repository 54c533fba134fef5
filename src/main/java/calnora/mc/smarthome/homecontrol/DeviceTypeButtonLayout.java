/*
 * Holds two fixed tables of seven absolute positions for the device-type buttons, one for wide
 * screens and one for narrow screens. getParam picks an entry by index after checking
 * MCApplication.screenWidth against 900. The LayoutParams are static objects built once, so every
 * caller asking for the same index gets the same instance.
 */
package calnora.mc.smarthome.homecontrol;

import android.widget.AbsoluteLayout.LayoutParams;

import calnora.mc.basepage.MCApplication;

/**
 * 获取DeviceTypeButton的布局参数
 */
public class DeviceTypeButtonLayout {

	/**
	 * Each of these fields receives its value as a side effect of the assignment inside the params
	 * array initializer below.
	 */
	private static LayoutParams param1;
	private static LayoutParams param2;
	private static LayoutParams param3;
	private static LayoutParams param4;
	private static LayoutParams param5;
	private static LayoutParams param6;
	private static LayoutParams param7;
	
	/**
	 * Wide-screen table: x starts at 37 and steps by 136 (37, 173, 309 … 853), all at y 0, and
	 * index 0 to 6 follows the button order.
	 */
	public static LayoutParams[] params = {
		(param1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 37, 0)),
		(param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 173, 0)),
		(param3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 309, 0)),
		(param4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 445, 0)),
		(param5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 581, 0)),
		(param6 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 717, 0)),
		(param7 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 853, 0)) };
	
	/**
	 * Filled the same way from the params2 initializer. The narrow table steps by 110 from 16 (16,
	 * 126, 236 … 676).
	 */
	private static LayoutParams param21;
	private static LayoutParams param22;
	private static LayoutParams param23;
	private static LayoutParams param24;
	private static LayoutParams param25;
	private static LayoutParams param26;
	private static LayoutParams param27;
	
	//屏幕宽度不大于900时使用的布局参数
	public static LayoutParams[] params2 = {
			
		(param21 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 16, 0)),
		(param22 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 126, 0)),
		(param23 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 236, 0)),
		(param24 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 346, 0)),
		(param25 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 456, 0)),
		(param26 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 566, 0)),
		(param27 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 676, 0)) };

	
	/**
	 * The index must be 0 to 6, or the array access throws ArrayIndexOutOfBoundsException.
	 * Example: with screenWidth 1280 and i 2, x is 309; with screenWidth 800, it is 236 from
	 * params2.
	 */
	public static LayoutParams getParam(int i){
		LayoutParams param;
		if (MCApplication.screenWidth>900) {
			param = params[i];
		} else {
			param = params2[i];
		}
		return param;
	}
}
