package calnora.mc.smarthome.homedefence;

import android.view.View;

/**
 * One scene button of an ItemsButtonGroups page: its icon, its name and its handlers.
 */
public class ItemsButton {
	private int background;
	private String name;
	private View.OnClickListener listner;
	private View.OnLongClickListener longListener;

	public int getBackground() {
		return background;
	}
	public void setBackground(int background) {
		this.background = background;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public View.OnClickListener getListner() {
		return listner;
	}
	public void setListner(View.OnClickListener listner) {
		this.listner = listner;
	}
	public View.OnLongClickListener getLongListener() {
		return longListener;
	}
	public void setLongListener(View.OnLongClickListener longListener) {
		this.longListener = longListener;
	}
}
