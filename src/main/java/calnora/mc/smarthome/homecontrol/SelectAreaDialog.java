/*
 * Lists every device from DeviceData.getDevicesByAll(0x90, -1) by floor and room name, under a
 * leading all-areas row. The choice is written into Backaudio's static text and device fields. A
 * row either supplies that device, or builds an all-areas Device from the current
 * Backaudio.device. Then empty message 0 goes to the handler and the dialog closes, so the handler
 * runs after Backaudio is updated.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import calnora.mc.R;
import calnora.mc.bean.Device;
import calnora.mc.bean.Floor;
import calnora.mc.bean.Room;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.device.HWSP;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.FloorAndRoomData;

public class SelectAreaDialog extends BaseDialog {

	private Context context;
	private int hwid;
	private int rfid;
	private int selectedrfid;
	private int selectedhwid;
	private ListView listView;
	private int saveindex = 0;
	/**
	 * Static, so one array is shared by all instances and rebuilt on each construction.
	 */
	private static String[] selected;
	private Device device;
	private HWSP hwsp;
	List<Device> AllDevices;

	/**
	 * device must be non-null, because initSelectHwDialog logs its hwid. list is already created
	 * when that method runs, since field initializers run before the constructor body.
	 */
	public SelectAreaDialog(Context context, Device device, Handler handler, int theme) {
		super(context, theme);
		this.handler = handler;
		this.context = context;
		this.device = device;
		initSelectHwDialog();
		setTitle(R.string.area_select_qustion);
		setCanceledOnTouchOutside(true);

	}

	private SimpleAdapter adapter;
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Handler handler;

	public void initSelectHwDialog() {

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View selectdialog = mLayoutInflater.inflate(
				R.layout.dialog_select_hwcontroler, null);
		this.setContentView(selectdialog);
		listView = (ListView) selectdialog.findViewById(R.id.listview);
		Log.d("dialog-DeviceHwid", "DeviceHwid=" + device.getHwid());

		// 获取设备所在的楼层和房间名称
		AllDevices = DeviceData.getDevicesByAll(0x90, -1);
		Iterator<Device> it1 = AllDevices.iterator();
		int j = 0;
		selected = new String[AllDevices.size()];
		if (selected.length > 0) {
			Log.d("hcdebug", "selected[0]=" + selected[0]);
		}
		while (it1.hasNext()) {
			Device devicedata = (Device) it1.next();
			int floorid = devicedata.getFloorId();
			// Each device's floor id must be a key of FloorAndRoomData.floors, and its room must
			// exist on that floor. A missing one throws before the dialog is shown.
			Floor floor = FloorAndRoomData.floors.get(floorid);
			String floorname = floor.getName();
			Log.d("hcdebug", "floorname=" + floorname);
			int roomid = devicedata.getRoomId();
			Room room = floor.getRoom(roomid);
			String roomname = room.getName();
			Log.d("hcdebug", "roomname=" + roomname);
			String allinf = floorname + roomname;
			// The index is taken before the right side is evaluated. So j++ stores at index 0
			// while the label already reads 1, and the first device shows as "1:" followed by its
			// floor and room names.
			selected[j++] = j + ":" + allinf;
		}

		// The all-areas row is inserted first, which is why the listener subtracts 1 from the
		// position.
		Map<String, Object> item0 = new HashMap<String, Object>();
		item0.put("area", "全部区域");
		list.add(item0);

		for (int i = 0; i < selected.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("area", selected[i]);
			list.add(item);
		}

		adapter = new SimpleAdapter(context, list, R.layout.listitem,
				new String[] { "area" }, new int[] { R.id.bjyy, });

		listView.setAdapter(adapter);
		listView.setSelection(0);

		// A tap, or the centre key on the highlighted row, chooses an area and closes the dialog.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Backaudio.text = list.get(position).get("area").toString();
				// Matches by label text, and only row 0 carries this value, because device rows
				// always start with a number and a colon.
				if ("全部区域".equals(Backaudio.text)) {
					// A new device addresses all areas, so the stored device keeps its own id.
					Device all = new Device();
					// Backaudio.device must already be set, since its floor, room, hwid and rfid
					// are copied into the all-areas device.
					all.setFloorId(Backaudio.device.getFloorId());
					all.setRoomId(Backaudio.device.getRoomId());
					all.setHwid(Backaudio.device.getHwid());
					all.setRfid(Backaudio.device.getRfid());
					all.setId(0x900000FF);
					Backaudio.device = all;
				} else {
					// AllDevices keeps the same order as the rows built from it.
					Backaudio.device = AllDevices.get(position-1);
				}
				handler.sendEmptyMessage(0);
				SelectAreaDialog.this.dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}
}
