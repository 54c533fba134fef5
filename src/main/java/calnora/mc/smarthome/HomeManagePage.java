/*
 * Shows a settings screen that hosts one embedded settings activity at a time inside a container
 * view. onCreate builds the page, makes this class the click listener for five buttons, and opens
 * the network pane. Each click highlights its own button, resets the other four, and passes an
 * index from 0 to 4 to SwitchActivity. SwitchActivity empties the container, starts the chosen
 * activity through the local activity manager, and adds that activity's window view to the
 * container. The page finishes itself whenever it is paused.
 */
package calnora.mc.smarthome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import calnora.mc.R;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.smarthome.setting.Setting_About;
import calnora.mc.smarthome.setting.Setting_Datasync;
import calnora.mc.smarthome.setting.Setting_Defence_Password;
import calnora.mc.smarthome.setting.Setting_Network;
import calnora.mc.smarthome.setting.Setting_Register_Info;

public class HomeManagePage extends MCBasepage implements OnClickListener{
	
	public static String mCurrentPage = null;	
	private LayoutInflater inflater = null;
	public RelativeLayout container;
	private Button btn01;
	private Button btn03;
	private Button btn04;
	private Button btn05;
	private Button btn06;
	public final static String filename = "/data/data/calnora.mc/smarthome.properties";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, which builds the page from the layout that this sets up.
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);
		sendpagestateProcessResult(5);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The lookups below use the activity's findViewById, so they can find these views only
		// once FillViewIntoConText has put the inflated layout into the page.
		View hmanage = inflater.inflate(R.layout.home_manger, null);
		FillViewIntoConText(hmanage);
		// This must be assigned before any SwitchActivity call, because SwitchActivity clears this
		// container first.
		container = (RelativeLayout) findViewById(R.id.Container);
		this.btn01 = (Button) this.findViewById(R.id.btn01);
		this.btn03 = (Button) this.findViewById(R.id.btn03);
		this.btn04 = (Button) this.findViewById(R.id.btn04);
		this.btn05 = (Button) this.findViewById(R.id.btn05);
		this.btn06 = (Button) this.findViewById(R.id.btn06);
		// All five buttons share one listener, and onClick tells them apart by view id.
		this.btn01.setOnClickListener(this);
		this.btn03.setOnClickListener(this);
		this.btn04.setOnClickListener(this);
		this.btn05.setOnClickListener(this);
		this.btn06.setOnClickListener(this);
		// Any exception from opening the first pane is swallowed, so the page still opens,
		// possibly with an empty container.
		try {
			SwitchActivity(0);
		} catch (Exception ex) {

		}
	}
	
	/**
	 * Handles only indices 0 to 4. Any other id leaves intent null, and the addFlags call then
	 * throws a NullPointerException.
	 */
	public void SwitchActivity(int id) {
		Window subActivity;
		Intent intent = null;
		// Clearing the container first means only one pane's view is ever shown.
		container.removeAllViews();
		switch (id) {
		case 0:
			// 网络设置
			intent = new Intent(this, Setting_Network.class);
			
			break;
		case 1:
			// 安防密码设置
			intent = new Intent(this, Setting_Defence_Password.class);
			
			break;
		case 2:
			// 云端数据同步
			intent = new Intent(this, Setting_Datasync.class);
			
			break;
		case 3:
			// 注册信息
			intent = new Intent(this, Setting_Register_Info.class);
			
			break;
		case 4:
			// 关于我们
			intent = new Intent(this, Setting_About.class);
			break;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Every pane is started under the same id, "subActivity", so each switch reuses that one
		// slot in the manager instead of keeping one per button.
		subActivity = getLocalActivityManager().startActivity("subActivity",
				intent);
		// The started window's decor view is stretched to fill the container.
		container.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The cases for btn01, btn03, btn04, btn05 and btn06 map to indices 0 to 4 in order. For
		// example, btn04 gets itembutton_manage01, the other four get itembutton_manage1, and
		// index 2 opens the data sync pane.
		switch (v.getId()) {
		case R.id.btn01:
			this.btn01.setBackgroundResource(R.drawable.itembutton_manage01);
			this.btn03.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn04.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn05.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn06.setBackgroundResource(R.drawable.itembutton_manage1);
			SwitchActivity(0);
			break;
		case R.id.btn03:
			this.btn01.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn03.setBackgroundResource(R.drawable.itembutton_manage01);
			this.btn04.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn05.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn06.setBackgroundResource(R.drawable.itembutton_manage1);
			SwitchActivity(1);
			break;
		case R.id.btn04:
			this.btn01.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn03.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn04.setBackgroundResource(R.drawable.itembutton_manage01);
			this.btn05.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn06.setBackgroundResource(R.drawable.itembutton_manage1);
			SwitchActivity(2);
			break;
		case R.id.btn05:
			this.btn01.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn03.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn04.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn05.setBackgroundResource(R.drawable.itembutton_manage01);
			this.btn06.setBackgroundResource(R.drawable.itembutton_manage1);
			SwitchActivity(3);
			break;
		case R.id.btn06:
			this.btn01.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn03.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn04.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn05.setBackgroundResource(R.drawable.itembutton_manage1);
			this.btn06.setBackgroundResource(R.drawable.itembutton_manage01);
			SwitchActivity(4);
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here means that coming back rebuilds the page through onCreate, which reopens
		// the network pane.
		this.finish();
	}
	

}
