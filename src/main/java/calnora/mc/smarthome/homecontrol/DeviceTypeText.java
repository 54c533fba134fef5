/*
 * Pairs each device-type button with its label. getText maps the type code to a string resource.
 * getParam places the label under its button by taking the button's x from DeviceTypeButtonLayout
 * and adding an offset. Both the y value and the offset follow the same 900-pixel width split as
 * the buttons.
 */
package calnora.mc.smarthome.homecontrol;

import android.widget.AbsoluteLayout.LayoutParams;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;

/**
 * 由于一个图标和一个文字要配对，所以封装一个类来处理这些
 */
public class DeviceTypeText {

	/**
	 * 获取设备类别的名称
	 * @param deviceType 设备类型的数字表示
	 * @return
	 */
	public static int getText(int deviceType) {
		// Any code outside 1 to 6, such as 0 or 8, falls through to the music string.
		int stringId;
		if (deviceType==1) {
			stringId = R.string.type_alldevice;
		}else if (deviceType==2) {
			stringId = R.string.type_light;
		}else if (deviceType==3) {
			stringId = R.string.type_curtain;
		}else if (deviceType==4) {
			stringId = R.string.type_tv;
		}else if (deviceType==5) {
			stringId = R.string.type_movie;
		}else if (deviceType==6) {
			stringId = R.string.type_aircondition;
		}else {
			stringId = R.string.type_music;
		}
		return stringId;
	}
	
	/**
	 * 获取设备类别名称的布局参数
	 * @param deviceType 设备类别的数字表示
	 * @param index 第几个布局，取值是0-6
	 * @return
	 */
	public static LayoutParams getParam(int deviceType,int index) {
		
		//设置设备类别名称的y
		int y;
		if (MCApplication.screenWidth>900) {
			y = 65;
		}else {
			y = 52;
		}
		
		//设置类别名称的x，是图标的左上角x的基础上加一个值
		int x = DeviceTypeButtonLayout.getParam(index).x;
		
		// Types 2, 3 and 6 get a larger offset than the others. Example on a wide screen, type 2
		// at index 1: 173 + 50 gives x 223, with y 65.
		int value;
		if (MCApplication.screenWidth>900) {
			if (deviceType==2||deviceType==3||deviceType==6) {
				value = 50;
			}else {
				value = 31;
			}
		} else {
			if (deviceType==2||deviceType==3||deviceType==6) {
				value = 38;
			}else {
				value = 24;
			}
		}
		
		x = x + value;
		
		// A new object is built on every call, unlike the shared button parameters.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, x, y);
		
		return param;
	}
}
