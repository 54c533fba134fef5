/*
 * Places device buttons at fixed absolute positions in two rows of five, inflating one
 * icon-and-label view per ItemsButton. addDevices uses the params grid when
 * MCApplication.screenWidth is below 900 and the paramsH grid otherwise. With isSoundAble it
 * shifts items so that the first slot of each row stays free. Click, long-click and touch
 * listeners are attached only when MCApplication.isRegistryed is true.
 */
package calnora.mc.smarthome.homedefence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;

public class ItemsButtonGroups extends AbsoluteLayout {
	private Context context;
	private List<ItemsButton> buttonsList = new ArrayList<ItemsButton>();
	/**
	 * Narrow-screen slots as x,y: indices 0 to 4 form the first row at y 85, and 5 to 9 the second
	 * at y 240, with x stepping by 140 from 70. They are static, so every instance shares these
	 * LayoutParams objects.
	 */
	public static LayoutParams param1 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 70, 85);// x,y
	public static LayoutParams param2 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 210, 85);
	public static LayoutParams param3 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 350, 85);
	public static LayoutParams param4 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 490, 85);
	public static LayoutParams param5 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 630, 85);
	public static LayoutParams param6 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 70, 240);
	public static LayoutParams param7 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 210, 240);
	public static LayoutParams param8 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 350, 240);
	public static LayoutParams param9 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 490, 240);
	public static LayoutParams param10 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 630, 240);

	public static LayoutParams[] params = { param1, param2, param3, param4,
			param5, param6, param7, param8, param9, param10 };

	/**
	 * Wide-screen slots with the same ordering: x steps by 180 from 110, and the rows sit at y 100
	 * and 330.
	 */
	LayoutParams paramH1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 110, 100);
	LayoutParams paramH2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 290, 100);
	LayoutParams paramH3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 470, 100);
	LayoutParams paramH4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 650, 100);
	LayoutParams paramH5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 830, 100);
	LayoutParams paramH6 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 110, 330);
	LayoutParams paramH7 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 290, 330);
	LayoutParams paramH8 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 470, 330);
	LayoutParams paramH9 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 650, 330);
	LayoutParams paramH10 = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 830, 330);

	LayoutParams[] paramsH = { paramH1, paramH2, paramH3, paramH4, paramH5,
			paramH6, paramH7, paramH8, paramH9, paramH10 };

	public ItemsButtonGroups(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * deviceList may hold up to ten items without isSoundAble and eight with it, since the chosen
	 * slot index must stay below ten.
	 */
	public void addDevices(List<ItemsButton> deviceList,
			OnTouchListener onTouch, boolean isSoundAble) {
		// Clearing first makes each call replace the previous buttons instead of stacking onto
		// them.
		this.removeAllViews();
		buttonsList.clear();
		if (deviceList.size() > 0) {
			for (int i = 0; i < deviceList.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				ItemsButton item = deviceList.get(i);
				LinearLayout scene = (LinearLayout) inflater.inflate(
						R.layout.button_add_text2, null);

				Button deviceButton = (Button) scene
						.findViewById(R.id.deviceicon);
				TextView deviceText = (TextView) scene
						.findViewById(R.id.devicename);

				deviceButton.setBackgroundResource(item.getBackground());
				// When not registered, the buttons show their icon and name but get none of the
				// listeners.
				if (MCApplication.isRegistryed) {
					deviceButton.setOnClickListener(item.getListner());
					deviceButton.setOnLongClickListener(item.getLongListener());
					deviceButton.setOnTouchListener(onTouch);
				}
				deviceText.setText(item.getName());
				// Screens narrower than 900 use params, and all others use paramsH.
				if (MCApplication.screenWidth < 900) {
					if (isSoundAble) {
						// With isSoundAble, items 0 to 3 take slots 1 to 4 and items 4 to 7 take
						// slots 6 to 9. So item 4 sits in the second row's second column, leaving
						// slots 0 and 5 empty.
						if (i >= 4) {
							this.addView(scene, params[i + 2]);
						} else {
							this.addView(scene, params[i + 1]);
						}
					} else {
						// Without isSoundAble, item i takes slot i directly.
						this.addView(scene, params[i]);
					}
				} else {
					if (isSoundAble) {
						if (i >= 4) {
							this.addView(scene, paramsH[i + 2]);
						} else {
							this.addView(scene, paramsH[i + 1]);
						}
					} else {
						this.addView(scene, paramsH[i]);
					}
				}
			}
		}

	}
}
