/*
 * Lays out one device button with a name label per device at fixed pixel positions in a grid of
 * two rows and four columns. It keeps the created DeviceButton objects so they can be redrawn and
 * resynchronised later. addDevices rebuilds the whole grid from a device list and picks one of two
 * position tables by screen width. refresh and syncState walk the kept buttons in insertion order.
 * Making the group visible triggers refresh, so the buttons pick up current device state each time
 * the page is shown.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.Device;

//页面按键组
public class ButtonGroups extends AbsoluteLayout {

	/** 设备按键列表 */
	private List<DeviceButton> buttonsList = new ArrayList<DeviceButton>();
	/** 上下文 */
	private Context context;

	/**
	 * Subtracted from every x in params to shift the narrow-screen grid left. It is declared above
	 * params because instance field initializers run in textual order, so the array entries see
	 * 184 here. Example: the first column sits at 235 - 184 = 51 px.
	 */
	int marginLeft1 = 184;
	/**
	 * These fields are assigned as a side effect while params and paramsH are built, so after
	 * construction buttonParam2 to buttonParam10 hold the paramsH objects. addDevices reads only
	 * the two arrays.
	 */
	AbsoluteLayout.LayoutParams buttonParam1, buttonParam2, buttonParam3,
			buttonParam4, buttonParam5, buttonParam6, buttonParam7,
			buttonParam8, buttonParam9, buttonParam10;

	/**
	 * Narrow-screen positions, indexed by device position. Entries 0-3 form the top row at y 80
	 * with x 51, 190, 329 and 468, which are 139 px apart. Entries 4-7 form the bottom row at y
	 * 205 with the same x values. The table has only eight slots, so the grid covers device
	 * indices 0 to 7.
	 */
	AbsoluteLayout.LayoutParams[] params = {
			// 水平标尺
			buttonParam2 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 235 - marginLeft1,
					80),
			buttonParam3 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 374 - marginLeft1,
					80),
			buttonParam4 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 513 - marginLeft1,
					80),
			buttonParam5 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 652 - marginLeft1,
					80),

			buttonParam7 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 235 - marginLeft1,
					205),
			buttonParam8 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 374 - marginLeft1,
					205),
			buttonParam9 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 513 - marginLeft1,
					205),

			buttonParam10 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 652 - marginLeft1,
					205), };

	/**
	 * Left shift for the wide-screen table, applied the same way as marginLeft1: 300 - 230 puts
	 * the first column at x 70.
	 */
	int marginLeft2 = 230;

	/**
	 * Wide-screen positions in the same index order as params. The top row is at y 97 with x 70,
	 * 250, 430 and 610, which are 180 px apart, and the bottom row is at y 259 with the same x
	 * values.
	 */
	AbsoluteLayout.LayoutParams[] paramsH = {
			buttonParam2 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 300 - marginLeft2,
					97),
			buttonParam3 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 480 - marginLeft2,
					97),
			buttonParam4 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 660 - marginLeft2,
					97),
			buttonParam5 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 840 - marginLeft2,
					97),

			buttonParam7 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 300 - marginLeft2,
					259),
			buttonParam8 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 480 - marginLeft2,
					259),
			buttonParam9 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 660 - marginLeft2,
					259),

			buttonParam10 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 840 - marginLeft2,
					259) };

	/**
	 * 构造
	 * 
	 * @param context
	 *            {@link Context}
	 */
	public ButtonGroups(Context context) {
		super(context);
		// Kept for the layout inflater lookup in addDevices.
		this.context = context;
	}

	/**
	 * 添加设备按键
	 * 
	 * @param devices
	 *            设备列表
	 * @param onTouch
	 *            点击事件
	 */
	public void addDevices(List<Device> devices, OnTouchListener onTouch) {

		// Clearing both the child views and buttonsList first makes each call a full replacement,
		// so refresh never touches buttons from an earlier list. The LayoutParams objects
		// themselves are reused across calls.
		this.removeAllViews();
		buttonsList.clear();
		// An empty list leaves the group with no children and no tracked buttons.
		if (devices.size() > 0) {

			for (int i = 0; i < devices.size(); i++) {
				LinearLayout buttonText = null;
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Device device = devices.get(i);
				// Each device gets its own freshly inflated container holding the icon button and
				// the name text. Inflating with a null parent means the position comes only from
				// the addView call below.
				buttonText = (LinearLayout) inflater.inflate(
						R.layout.button_add_text, null);

				// The inflated container must hold a DeviceButton under deviceicon, otherwise this
				// cast fails.
				DeviceButton btn = (DeviceButton) buttonText
						.findViewById(R.id.deviceicon);
				TextView tv = (TextView) buttonText
						.findViewById(R.id.devicename);
				// setDevice also draws the background and, when registered, installs the click
				// listener, so the touch listener added next works alongside that click action.
				btn.setDevice(device);
				btn.setOnTouchListener(onTouch);
				// Tracked so that refresh and syncState can reach the button without searching the
				// view tree.
				buttonsList.add(btn);
				tv.setText(device.getName());
				// Screens narrower than 900 px use the tighter params table and wider ones use
				// paramsH. In either table, i selects the same grid cell.
				if (MCApplication.screenWidth < 900) {
					this.addView(buttonText, params[i]);
				} else {
					this.addView(buttonText, paramsH[i]);
				}

			}
		}
	}

	/**
	 * 刷新控制页设备状态
	 */
	public void refresh() {
		for (DeviceButton button : buttonsList) {
			Log.e("ButtonGroups", "button.refreshUI()");
			// refreshUI reloads the device and redraws before syncState, so any sync request is
			// built from the freshest Device object.
			button.refreshUI();
			button.syncState();
		}
	}

	/**
	 * 设备状态同步刷新
	 */
	public void syncState() {
		for (DeviceButton button : buttonsList) {
			Log.e("ButtonGroups", "button.syncState()");
			// Each button sends a request only when its device is not yet marked synced, so
			// repeated calls send nothing once every device is synced.
			button.syncState();
		}
	}

	// 重写setVisibility 用于当该ButtonsGroups可见时刷新设备状态
	@Override
	public void setVisibility(int visibility) {
		// The visibility change is applied first. Only a change to VISIBLE triggers refresh;
		// INVISIBLE and GONE do not.
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			refresh();
		}
	}

}
