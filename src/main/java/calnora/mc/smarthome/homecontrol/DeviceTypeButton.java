/*
 * A Button whose background comes from a fixed set of drawables chosen by an integer type code
 * from 1 to 7. setBackground picks the normal image and setSelectedBackground picks the selected
 * one, so callers toggle between the two. setButtonType must be called first, because both methods
 * read buttonType.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.widget.Button;

import calnora.mc.R;

/**
 * 设备类别按钮，按类别显示不同的背景，可直接当做Button来使用
 *
 */
public class DeviceTypeButton extends Button{

	private Context context;
	
	private int buttonType;
	
	public DeviceTypeButton(Context context) {
		super(context);
		
		this.context = context;
	}

	/**
	 * 设置控件的背景
	 */
	public void setBackground(){
		// Codes 1 to 7 each select the normal drawable. Any other value, including the default 0
		// before setButtonType is called, leaves the current background unchanged.
		if (buttonType==1) {
			this.setBackgroundResource(R.drawable.type_alldevice1);
		}else if (buttonType==2) {
			this.setBackgroundResource(R.drawable.type_light1);
		}else if (buttonType==3) {
			this.setBackgroundResource(R.drawable.type_curtain1);
		}else if (buttonType==4) {
			this.setBackgroundResource(R.drawable.type_socket1);
		}else if (buttonType==5) {
			this.setBackgroundResource(R.drawable.type_movie1);
		}else if (buttonType==6) {
			this.setBackgroundResource(R.drawable.type_aircondition1);
		}else if (buttonType==7) {
			this.setBackgroundResource(R.drawable.type_music1);
		}
	}
	/**
	 * 设置控件被点击时的背景
	 */
	public void setSelectedBackground(){
		// Uses the same codes as setBackground but selects the selected variant of each drawable,
		// so the two methods form a pair for highlighting one button.
		if (buttonType==1) {
			this.setBackgroundResource(R.drawable.type_alldevice01);
		}else if (buttonType==2) {
			this.setBackgroundResource(R.drawable.type_light01);
		}else if (buttonType==3) {
			this.setBackgroundResource(R.drawable.type_curtain01);
		}else if (buttonType==4) {
			this.setBackgroundResource(R.drawable.type_socket01);
		}else if (buttonType==5) {
			this.setBackgroundResource(R.drawable.type_movie01);
		}else if (buttonType==6) {
			this.setBackgroundResource(R.drawable.type_aircondition01);
		}else if (buttonType==7) {
			this.setBackgroundResource(R.drawable.type_music01);
		}
	}

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}
	
	
	
}
