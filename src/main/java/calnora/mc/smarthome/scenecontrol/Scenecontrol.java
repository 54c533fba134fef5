/*
 * Shows the devices of the scene picked on HomeSceneControlPage as pages of device buttons in a
 * ViewFlipper, next to a room list and a row of device-type filter buttons. Clicking a room or a
 * type button posts code 4 or 3 to mhandler, which empties the flipper, filters the static
 * DevicesList through getDevice and rebuilds the pages in initFlipper. Receivers registered in
 * onResume handle two broadcasts: state updates post code 5 to refresh the visible page and the
 * room indicators, and dialog requests open the matching device control activity. Vertical or
 * horizontal flings change page only when there are more than eight devices.
 */
package calnora.mc.smarthome.scenecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Device;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.HomeSceneControlPage;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.FloorAndRoomData;
import calnora.mc.smarthome.homecontrol.Aircondition;
import calnora.mc.smarthome.homecontrol.Audio;
import calnora.mc.smarthome.homecontrol.Backaudio;
import calnora.mc.smarthome.homecontrol.ButtonGroups;
import calnora.mc.smarthome.homecontrol.DVD;
import calnora.mc.smarthome.homecontrol.DeviceTypeButton;
import calnora.mc.smarthome.homecontrol.DeviceTypeButtonLayout;
import calnora.mc.smarthome.homecontrol.DeviceTypeText;
import calnora.mc.smarthome.homecontrol.Projector;
import calnora.mc.smarthome.homecontrol.ScrollLayout;
import calnora.mc.smarthome.homecontrol.TV;

/**
 * Serves as its own gesture listener and click listener. The activity's touch events go to
 * detector, which calls back onFling, and every DeviceTypeButton made in setListButton uses this
 * class for clicks.
 */
public class Scenecontrol extends MCBasepage implements GestureDetector.OnGestureListener,
		View.OnTouchListener, View.OnClickListener {
	private View mSceneControlLayout = null;
	private ViewFlipper flipper;
	private AbsoluteLayout mLayout;
	private AbsoluteLayout layoutButton;
	/**
	 * Number of ButtonGroups pages, rounded up from device count over eight in initFlipper: 17
	 * devices give 17 / 8 = 2, plus 1 for the remainder, so 3.
	 */
	private int pages;
	/**
	 * Null until a device list longer than one page has been shown; onFling scrolls it along with
	 * the flipper.
	 */
	private ScrollLayout scrolllayout;
	private GestureDetector detector;
	/**
	 * Replaced on each initFlipper call and read by the anonymous ScrollLayout's computeScroll.
	 */
	private Scroller mScroller;

	private MyListAdapter adpater;
	/**
	 * Filled in getAreaData from HomeSceneControlPage's floor and room lists, index for index with
	 * fjidarray.
	 */
	private Integer[] lcidarray;
	private Integer[] fjidarray;
	private ListView lv = null;
	/**
	 * Rows of the room list: first the all-rooms row, then one row per distinct room name, each
	 * with keys cjarea, lcid and fjid; MyListAdapter reads this field directly.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Parsed from the hidden id TextViews of the clicked row and read by the handler when it
	 * processes codes 3 and 4.
	 */
	int floorid = 0;
	int roomid = 0;
	private int mIndex = -1;

	/**
	 * Device list currently paged into the flipper; getDevice replaces it and initFlipper splits
	 * it into pages.
	 */
	List<Device> AllDevices = new ArrayList<Device>();
	/**
	 * Row view clicked last; null until the first click.
	 */
	View mItem = null;
	// 当前选中的设备类型按钮
	DeviceTypeButton mButton = null;

	// 列表中选中的房间索引号(-1或0表示所有房间)
	private int roomChoice = -1;
	private DEVICESTATEUPDATEResultReceiver updateReceiver1;
	private DialoghandlerReceiver dialogReceiver;
	
	/**
	 * List position the adapter highlights; it starts at 0, so the all-rooms row is highlighted
	 * before any click.
	 */
	int mItem_selected = 0;

	private static List<Device> listdevice = new ArrayList<Device>();

	/**
	 * When true, the next initFlipper also rebuilds the type buttons from AllDevices and then
	 * clears the flag. Room clicks set it, so the buttons reflect the room's device types, while
	 * type clicks leave the buttons in place.
	 */
	private boolean listViewSelectedFlag = true;

	/**
	 * Values of the HOME_DIALOG_DATA extra handled by DialoghandlerReceiver; getDevice also
	 * compares the type filter against PROJECTOR and TV.
	 */
	public final static int BGMUSIC = 0;
	public final static int PROJECTOR = 1;
	public final static int PLAYER = 2;
	public final static int AIRCONDITION = 3;
	public final static int TV = 4;
	public final static int SOUNDBOX = 5;

	/**
	 * Loaded in onCreate; every static filter below iterates it, so it must be set before any
	 * filter runs.
	 */
	static List<Device> DevicesList;

	List<Device> DevicesListTemp;
	// 设备类型
	int type;

	/**
	 * The ids come from the text of the row's hidden views, so the all-rooms row yields 11 and 11.
	 * roomChoice is set before code 4 is posted because the handler, running after this listener
	 * returns, passes roomChoice to getDevice.
	 */
	private AdapterView.OnItemClickListener selectClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
			ViewHolder vholder = (ViewHolder) view.getTag();
			floorid = Integer.parseInt(((TextView) vholder.lcid).getText().toString());
			roomid = Integer.parseInt(((TextView) vholder.fjid).getText().toString());

			roomChoice = pos;

			// Code 4 drops any type filter and reloads every device of the chosen room.
			sendUpdateMsg(4);// 将所有房间的数据替换
			
			if (mItem != null) {
				clearOldBackground(view);
			}

			// Makes the rebuild triggered by code 4 also redraw the type buttons for the new room.
			listViewSelectedFlag = true;
			mItem = view;
			mItem_selected = pos;
			// Redraws the rows; getView reapplies the highlight from mItem_selected, and the
			// explicit call below sets it on the clicked view at once.
			adpater.notifyDataSetChanged();
			setSelectedBackground(view);
		}
	};

	/**
	 * Created on the main thread during construction, so its messages run there. Codes: 3 reloads
	 * with the current type filter, 4 reloads all types, 5 refreshes the visible page and the room
	 * list.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 3) {
				if (AllDevices != null)
					AllDevices.clear();
				// initFlipper only adds pages, so old pages must be removed first or they would
				// pile up.
				flipper.removeAllViews();
				getDeviceTypeByRoom(floorid, roomid, type);
			} else if (msg.what == 4) {
				if (AllDevices != null)
					AllDevices.clear();
				flipper.removeAllViews();

				getDeviceAllByRoom(floorid, roomid);
			} else if (msg.what == 5) {
				// 当前显示的view
				ButtonGroups bg = (ButtonGroups) flipper.getCurrentView();
				// getCurrentView returns null when the flipper has no pages, for example when the
				// filter matched no device.
				if (bg != null) {
					bg.refresh();
					adpater.notifyDataSetChanged();
				}

			}

			super.handleMessage(msg);
		}

	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initconctrolLayout();
		super.onCreate(savedInstanceState);
		sendpagestateProcessResult(1);

		mLayout = (AbsoluteLayout) this.findViewById(R.id.absolute02);
		layoutButton = (AbsoluteLayout) this
				.findViewById(R.id.absolutebutton02);
		detector = new GestureDetector(this, this);
		flipper = (ViewFlipper) this.findViewById(R.id.ViewFlipper20);

		lv = (ListView) this.findViewById(R.id.listviewarea);
		// Only the context argument is used; getAreaData fills the list field as a side effect,
		// and the adapter counts and binds from that field.
		adpater = new MyListAdapter(
				this,
				getAreaData(),
				R.layout.listview_cjarea,
				new String[] { "cjarea", "lcid", "fjid" },
				new int[] { R.id.areaname, R.id.lcid, R.id.fjid });
		lv.setAdapter(adpater);

		lv.setOnItemClickListener(selectClick);

		updateReceiver1 = new DEVICESTATEUPDATEResultReceiver();

		dialogReceiver = new DialoghandlerReceiver();


		// Both lists come from separate calls for the scene named by cjwjtemp; initFlipper then
		// builds the first pages and, since listViewSelectedFlag starts true, the type buttons.
		DevicesList = DeviceData.getDevicesByScene(HomeSceneControlPage.cjwjtemp);
		 AllDevices =DeviceData.getDevicesByScene(HomeSceneControlPage.cjwjtemp);
		 Log.e("AllDevices", ""+AllDevices.toString());
		
		initFlipper();

	}

	/**
	 * The inflated layout is cached in mSceneControlLayout, so repeated calls reuse the same view
	 * tree.
	 */
	private void initconctrolLayout() {
		setMCBasePageLayout(this);

		if (mSceneControlLayout == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mSceneControlLayout = layoutInflater.inflate(
					R.layout.sceneconctrol, null);
		}
		this.FillViewIntoConText(mSceneControlLayout);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册更新控件UI反馈
		IntentFilter updateStateResultFilter = new IntentFilter(
				ProcessResult.DEVICE_STATE_UPDATE);
		registerReceiver(updateReceiver1, updateStateResultFilter);

		// 注册设备控制界面弹出
		IntentFilter dialogFilter = new IntentFilter(
				ProcessResult.HOME_DIALOG_SHOW);
		registerReceiver(dialogReceiver, dialogFilter);
		// syncState of the visible page runs on a new background thread, so onResume does not wait
		// for it.
		new Thread() {
			public void run() {
				// 当前显示的view
				ButtonGroups bg = (ButtonGroups) flipper.getCurrentView();
				if (bg != null) {
					bg.syncState();
				}

			}
		}.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Receivers are registered in onResume and removed in onPause; the pairing must stay
		// balanced or unregisterReceiver throws on an unregistered receiver.
		unregisterReceiver(updateReceiver1);
		unregisterReceiver(dialogReceiver);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Paging applies only with more than eight devices. The threshold is 60 pixels, 50 when the
	 * screen is under 900 wide, and vertical swipes are tested before horizontal ones: e1.y 300 to
	 * e2.y 220 gives 80 > 60, a next page with the push-up animation, even if x also moved.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// 设备多于一页(8个)时才翻页
		if (AllDevices == null||AllDevices.size()>8) {
			
			int flingOffset=60;
			/**屏幕宽度小于900时，降低滑动敏感度。*/
			if(MCApplication.screenWidth<900){
				flingOffset=50;
			}
			// A positive difference means the finger moved up; the negated test below catches
			// downward swipes.
			if (e1.getY() - e2.getY() > flingOffset) {
				// 下一页（动画）
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_up_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_up_out));
				flipper.showNext();
				 if (scrolllayout!=null) {
					 scrolllayout.scrollNextPage();
				 }

				result = true;
			} else if (e1.getY() - e2.getY() < -flingOffset) {
				// 上一页(动画)
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_down_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_down_out));
				flipper.showPrevious();
				
				 if (scrolllayout!=null) {
					 scrolllayout.scrollPreviousPage();
				 }

				result = true;
			} else if (e1.getX() - e2.getX() > flingOffset) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.left_out));
				flipper.showNext();
				 if (scrolllayout!=null) {
					 scrolllayout.scrollNextPage();
				 }
				result = true;
			} else if (e1.getX() - e2.getX() < -flingOffset) {
				// 上一页（动画）

				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.right_out));
				flipper.showPrevious();
				
				 if (scrolllayout!=null) {
					 scrolllayout.scrollPreviousPage();
					 }
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the activity receives go to the gesture detector, which invokes onFling.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		return false;
	}

	// 点击Button事件监听器
	@Override
	public void onClick(View v) {

		// Only DeviceTypeButtons get this listener, so the cast holds; the old button's normal
		// background is restored before the new one is highlighted.
		if (mButton != null) {
			mButton.setBackground();
		}

		mButton = (DeviceTypeButton) v;
		mButton.setSelectedBackground();

		// Button types come from setListButton as slot index plus 2. Type 1 reloads all types; 2
		// filters type 1, which getDevice widens to 1 and 2; 3 is 11; 4 is 3; 5 is 4, widened to
		// 4, 5, 7 and 135; 6 is 8; 7 is 144.
		switch (mButton.getButtonType()) {
		case 1:
			sendUpdateMsg(4);

			break;
		case 2:
			type = 1;
			sendUpdateMsg(3);

			break;
		case 3:
			type = 11;
			sendUpdateMsg(3);

			break;
		case 4:
			type = 3;
			sendUpdateMsg(3);

			break;
		case 5:
			type = 4;
			sendUpdateMsg(3);

			break;
		case 6:
			type = 8;
			sendUpdateMsg(3);

			break;
		case 7:

			type = 144;
			sendUpdateMsg(3);

			break;

		default:
			break;
		}
	}

	// 设置ViewFlipper
	private void initFlipper() {
		// Devices per page; both screen-width branches give 8.
		int coluem = 8;
		if (MCApplication.screenWidth > 900) {
			coluem = 8;
		}
		pages = 0;
		// Ceiling division, so 0 devices give 0 pages and the loop below adds nothing.
		pages = AllDevices.size() / coluem;
		if (AllDevices.size() % coluem != 0) {
			pages = pages + 1;
		}
		if (listViewSelectedFlag) {
			setListButton(AllDevices);
			listViewSelectedFlag = false;
		}

		mScroller = new Scroller(getBaseContext());
		// 移除已有的
		if (AllDevices.size() > 0) {
			if (scrolllayout != null) {
				mLayout.removeView(scrolllayout);
			}
			if (AllDevices.size() > coluem) {
			// computeScroll moves the layout to the shared Scroller's current offset and calls
			// postInvalidate to keep animating until the scroll ends.
			scrolllayout = new ScrollLayout(getBaseContext(), mScroller, pages) {
				@Override
				public void computeScroll() {
					if (Scenecontrol.this.mScroller.computeScrollOffset()) {
						this.scrollTo(Scenecontrol.this.mScroller.getCurrX(), Scenecontrol.this.mScroller.getCurrY());
						postInvalidate();
					}
				}
			};
			
			mLayout.addView(scrolllayout,ScrollLayout.getParams());
			}
		}

		for (int i = 0; i < pages; i++) {

			ButtonGroups bGroup = new ButtonGroups(this);

			// Each page but the last takes exactly eight devices starting at i * 8. With 19
			// devices, pages 0 and 1 take indexes 0 to 15 and the last takes 19 - 16 = 3 devices
			// from index 16.
			if (i != (pages - 1)) {
				List<Device> pageDevices = new ArrayList<Device>();
				for (int j = 0; j < coluem; j++) {
					Device item = AllDevices.get(i * coluem + j);
					pageDevices.add(item);
				}
				
				bGroup.addDevices(pageDevices, this);

			} else {
				// True only for more than eight devices; with eight or fewer there is a single
				// page and the else branch copies the whole list.
				if (AllDevices.size() >= coluem && AllDevices.size() != coluem) {
					List<Device> pageDevices = new ArrayList<Device>();

					for (int k = 0; k < (AllDevices.size() - (pages - 1)
							* coluem); k++) {
						Device item = AllDevices.get(i * coluem + k);
						pageDevices.add(item);
					}
					bGroup.addDevices(pageDevices, this);

				} else {
					List<Device> pageDevices = new ArrayList<Device>();

					for (int k = 0; k < AllDevices.size(); k++) {
						Device item = AllDevices.get(k);
						pageDevices.add(item);
					}
					bGroup.addDevices(pageDevices, this);

				}

			}

			Log.e("+_=+++", "" + AllDevices.size());

			// Each ButtonGroups becomes one flipper child, in device-list order.
			flipper.addView(bGroup);

		}

	}

	// 列表反馈给的消息判断(判断列表是否有设备启动)
	public boolean roomDeviceState(List<Device> devices) {
		// Returns true at the first device whose state shows it as on for its type, and false for
		// null, empty or no match. Types 1 and 144 parse the state as hex, so "0A" gives 10 and
		// counts, and non-hex text throws NumberFormatException. Type 4 reads getTvState, type 11
		// counts anything but "0000" or "0", the other listed types need one exact code, and
		// unlisted types never count.
		if (devices != null) {
			if (devices.size() > 0) {
				for (int i = 0; i < devices.size(); i++) {
					Device device = devices.get(i);
					switch (device.getType()) {
					case 1:
						if (Integer.parseInt(device.getState(), 16) > 0)
							return true;
						break;
					case 2:
						if (device.getState().equals("00FF"))
							return true;
						break;
					case 3:

						if (device.getState().equals("00FF"))
							return true;
						break;
					case 4:
						if (device.getTvState().equals("10AF"))
							return true;
						break;
					case 5:
						if (device.getState().equals("20AF"))
							return true;
						break;
					case 7:
						if (device.getState().equals("40AF"))
							return true;
						break;
					case 8:
						if (device.getState().equals("50AF"))
							return true;
						break;
					case 11:
						if (!device.getState().equals("0000") && !device.getState().equals("0"))
							return true;
						break;
					case 135:
						if (device.getState().equals("60AF"))
							return true;
						break;
					case 144:
						if (Integer.parseInt(device.getState(), 16) > 0)
							return true;
						break;
					}
				}
			}

		}
		return false;
	}

	// 刷新当前显示的设备页
	private void refreshUI() {
		// The refresh goes through the handler queue as code 5 instead of touching views directly.
		sendUpdateMsg(5);
		
	}

	// 获取区城信息（获取房间信息）
	private List<Map<String, Object>> getAreaData() {
		// All-rooms row; its ids 11 are parsed by selectClick but ignored in getDevice, because
		// its position 0 sets roomChoice to 0.
		Map<String, Object> map11 = new HashMap<String, Object>();
		map11.put("cjarea", "所有房间");
		map11.put("lcid", 11);
		map11.put("fjid", 11);
		list.add(map11);
		int size = 0;
		size = HomeSceneControlPage.lcid.size();
		lcidarray = new Integer[size];
		fjidarray = new Integer[size];
		// The lcid and fjid lists are read as parallel lists indexed up to lcid.size(), so fjid
		// needs at least that many entries.
		lcidarray = HomeSceneControlPage.lcid.toArray(lcidarray);
		fjidarray = HomeSceneControlPage.fjid.toArray(fjidarray);

		List<String> areaname = new ArrayList<String>();
		Log.i("CON", "size()" + HomeSceneControlPage.lcid.size());
		for (int i = 0; i < HomeSceneControlPage.lcid.size(); i++) {
			areaname.add(FloorAndRoomData.lcidToName(lcidarray[i])
					+ FloorAndRoomData.fjidToName(fjidarray[i]));
		}
		String[] area = areaname.toArray(new String[size]);

		// 去除重复的房间
		for (int i = 0; i < size; i++) {
			for (int j = i; j < size - 1; j++) {
				if (area[i].equals(area[j + 1])) {
					area[j + 1] = "";
				}
				if (lcidarray[i] == lcidarray[j + 1]
						&& fjidarray[i] == fjidarray[j + 1]) {
					lcidarray[j + 1] = -11;
					fjidarray[j + 1] = -11;
				}
			}
		}
		Log.i("list", "areaname size= " + areaname.size());
		// Rows with blank names or a zero id are left out, which is what removes the duplicates
		// blanked above.
		for (int i = 0; i < area.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (area[i] != null && !area[i].equals("")
					&& lcidarray[i] != 0 && fjidarray[i] != 0) {

				map.put("cjarea", area[i]);
				map.put("lcid", lcidarray[i]);
				map.put("fjid", fjidarray[i]);
				Log.i("CON",area[i] + ":" + lcidarray[i] + ":"
						+ fjidarray[i]);
				list.add(map);
			}
			Log.i("list", area[i]);

		}
		
		return list;
	}

	// 控件反馈UI
	public class DEVICESTATEUPDATEResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each device state broadcast refreshes both the visible page and the room list
			// indicators.
			refreshUI();// 控件刷新
		}
	}

	// 设备类型显示
	public void getDevice(int FloorId, int RoomId, int type, int choice,
			boolean flag) {
		// Choice -1 or 0 means the all-rooms row or no click yet, so the floor and room ids are
		// ignored. Type -1 reloads the scene list from DeviceData, PROJECTOR (1) selects types 1
		// and 2, TV (4) selects 4, 5, 7 and 135, and any other value selects that one type.
		if (choice == -1 || choice == 0) {
			if (type == -1) {
				AllDevices = DeviceData
						.getDevicesByScene(HomeSceneControlPage.cjwjtemp);
			} else if (type == PROJECTOR) {
				AllDevices = getDevicesBySceneAll(1, 2);

			} else if (type == TV) {
				AllDevices = getDevicesByAllAudiovisual();

			} else {
				AllDevices = getDevicesByAll(type, -1);
			}

		} else {

			if (type == -1) {
				AllDevices = getDevicesByPosition(FloorId, RoomId);

			} else if (type == PROJECTOR) {
				AllDevices = getDevicesByAll(FloorId, RoomId, 1, 2);

			} else if (type == TV) {
				AllDevices = getDevicesByAudiovisual(FloorId, RoomId);

			} else {
				AllDevices = getDevicesByAll(FloorId, RoomId, type, -1);
			}

		}

		initFlipper();
		// Both shown callers pass false, so after the rebuild the new visible page is synced on
		// the calling thread.
		if (!flag) {
			// 当前显示的view
			ButtonGroups bg = (ButtonGroups) flipper.getCurrentView();
			if (bg != null) {

				bg.syncState();
			}
		}
	}

	private void sendUpdateMsg(int value) {
		// A new Message per call; it is handled after the current event finishes, so field changes
		// made by the caller around the send are visible to it.
		Message me = new Message();
		me.what = value;

		mhandler.sendMessage(me);
	}

	public void setListButton(List<Device> Devices) {

		// Slots: 0 for types 1 and 2, 1 for 11, 2 for 3, 3 for any other type, 4 for 8, 5 for 144.
		// The all button is added only for a non-empty list and becomes the selected mButton.
		layoutButton.removeAllViews();

		DeviceTypeButton btnALL = new DeviceTypeButton(this);
		int[] state = new int[6];

		if (Devices.size() > 0) {

			for (int j = 0; j < Devices.size(); j++) {
				Device device = Devices.get(j);

				switch (device.getType()) {
				case 1:
					state[0] = 1;
					break;
				case 2:
					state[0] = 1;
					break;
				case 11:
					state[1] = 1;
					break;
				case 3:
					state[2] = 1;
					break;
				case 8:
					state[4] = 1;
					break;
				case 144:
					state[5] = 1;
				break;
				default:
					state[3] = 1;					
					break;
				}
			}

			btnALL.setButtonType(1);

			btnALL.setSelectedBackground();
			mButton = btnALL;

			btnALL.setOnClickListener(this);

			layoutButton.addView(btnALL, DeviceTypeButtonLayout.getParam(0));

			TextView txt = new TextView(this);
			// Text is 19 pixels on screens wider than 900 and 15 pixels otherwise; the loop below
			// repeats the same rule.
			if (MCApplication.screenWidth > 900) {
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19);
			} else {
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
			}
			txt.setTextColor(Color.WHITE);
			txt.setText(getResources().getString(
					DeviceTypeText.getText(1)));

			layoutButton.addView(txt,
					DeviceTypeText.getParam(1, 0));
		}

		int h = 0;

		for (int i = 0; i < state.length; i++) {

			if (state[i] == 1) {

				DeviceTypeButton mbutton = new DeviceTypeButton(this);
				// Present slot i gets button type i + 2 at position h + 1, so buttons pack without
				// gaps: devices of types 3 and 144 give all at 0, button 4 at 1 and button 7 at 2.
				mbutton.setButtonType(i + 2);
				mbutton.setBackground();

				mbutton.setOnClickListener(this);

				layoutButton.addView(mbutton,
						DeviceTypeButtonLayout.getParam(h + 1));

				TextView text = new TextView(this);

				if (MCApplication.screenWidth > 900) {
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19);
				} else {
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
				}
				text.setTextColor(Color.WHITE);
				text.setText(getResources().getString(
						DeviceTypeText.getText(i + 2)));

				layoutButton.addView(text,
						DeviceTypeText.getParam(i + 2,
								h + 1));
				h++;

			}
		}

	}

	// 点击时使原来背景颜色消失
	private void clearOldBackground(View view) {
		
			// Normal row background, also reapplied by getView to rows that are not selected.
			view.setBackgroundResource(R.drawable.homecontrol_listview_itembg);
	}

	// 设置选中项的背景
	private void setSelectedBackground(View view) {
			view.setBackgroundResource(R.drawable.home_control_listview_seleced);
	}

	// 设置为开启按钮
	private void setOpenStateBackground(View view) {
		// hint_device1 is the row's indicator image; it is shown when roomDeviceState finds a
		// device on.
		view.findViewById(R.id.hint_device1 ).setVisibility(View.VISIBLE);
	}

	// 设置为关闭按钮
	private void setCloseStateBackground(View view) {
		
		view.findViewById(R.id.hint_device1 ).setVisibility(View.INVISIBLE);
	}

	public void getDeviceAllByRoom(int FloorId, int RoomId) {
		getDevice(FloorId, RoomId, -1, roomChoice, false);
	}

	public void getDeviceTypeByRoom(int FloorId, int RoomId, int Type) {

		getDevice(FloorId, RoomId, Type, roomChoice, false);
	}

	/**
	 * The HashSet removes duplicates by equals and hashCode, and its iteration order replaces
	 * scene order, so pages from this filter may list devices in a different order.
	 */
	public static List<Device> getDevicesBySceneAll(int type1, int type2) {
		List<Device> list = new ArrayList<Device>();
		for (Device device : DevicesList) {
			// Only registered devices are offered by this and each filter below.
			if (device.isHasRegister()) {
				if (device.getType() == type1 || device.getType() == type2) {
					list.add(device);
				}
			}
		}

		HashSet<Device> unique = new HashSet<Device>(list);
		list.clear();
		list.addAll(unique);

		return list;
	}

	/**
	 * Audiovisual types are 4, 5, 7 and 135, matching the group that type button 5 selects.
	 */
	public static List<Device> getDevicesByAllAudiovisual() {
		List<Device> list = new ArrayList<Device>();
		for (Device device : DevicesList) {
			if (device.isHasRegister()) {
				if (device.getType() == 4 || device.getType() == 5
						|| device.getType() == 7 || device.getType() == 135) {
					list.add(device);
				}
			}
		}
		return list;
	}

	/**
	 * The second type may be -1, in which case only type1 selects devices.
	 */
	public static List<Device> getDevicesByAll(int type1, int type2) {
		List<Device> list = new ArrayList<Device>();
		for (Device device : DevicesList) {
			if (device.isHasRegister()) {
				if (device.getType() == type1 || device.getType() == type2) {
					list.add(device);
				}
			}
		}
		return list;
	}

	/**
	 * Returns every registered device of one room, whatever its type.
	 */
	public static List<Device> getDevicesByPosition(int floorId, int roomId) {
		List<Device> list = new ArrayList<Device>();
		for (Device device : DevicesList) {
			if (device.isHasRegister()) {
				if (device.getFloorId() == floorId
						&& device.getRoomId() == roomId) {
					list.add(device);
				}
			}
		}
		return list;
	}

	/**
	 * Combines the room test with the one or two type codes, as the all-rooms variant does.
	 */
	public static List<Device> getDevicesByAll(int floorId, int roomId,
			int type1, int type2) {
		List<Device> list = new ArrayList<Device>();
		for (Device device : DevicesList) {
			if (device.isHasRegister()) {
				if (device.getFloorId() == floorId
						&& device.getRoomId() == roomId) {
					if (device.getType() == type1 || device.getType() == type2) {
						list.add(device);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Same audiovisual type set as getDevicesByAllAudiovisual, restricted to one room.
	 */
	public static List<Device> getDevicesByAudiovisual(int floorId, int roomId) {
		List<Device> list = new ArrayList<Device>();
		for (Device device : DevicesList) {
			if (device.isHasRegister()) {
				if (device.getFloorId() == floorId
						&& device.getRoomId() == roomId) {
					if (device.getType() == 4 || device.getType() == 5
							|| device.getType() == 7
							|| device.getType() == 135) {
						list.add(device);
					}
				}
			}
		}
		return list;
	}
	
	public class DialoghandlerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra defaults to -1, which matches no case, so nothing opens.
			int data = intent.getIntExtra(ProcessResult.HOME_DIALOG_DATA, -1);
			Bundle bundle = intent.getExtras();
			// The whole extras bundle is forwarded to the opened control activity.
			switch (data) {
			// 背景音乐
			case BGMUSIC:
				Intent intent5 = new Intent(Scenecontrol.this,
						Backaudio.class);
				intent5.putExtras(bundle);
				startActivity(intent5);
				break;
			// 投影机
			case PROJECTOR:
				Log.e("DialoghandlerReceiver", "PROJECTOR");
				Intent intent1 = new Intent(Scenecontrol.this,
						Projector.class);
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			// 播放器
			case PLAYER:
				Intent intent2 = new Intent(Scenecontrol.this, DVD.class);
				intent2.putExtras(bundle);
				startActivity(intent2);
				break;
			// 空调
			case AIRCONDITION:
				Intent intent3 = new Intent(Scenecontrol.this,
						Aircondition.class);
				intent3.putExtras(bundle);
				startActivity(intent3);
				break;
			// 电视
			case TV:
				Intent intent4 = new Intent(Scenecontrol.this, TV.class);
				intent4.putExtras(bundle);
				startActivity(intent4);
				break;
			case SOUNDBOX:
				Intent intent6 = new Intent(Scenecontrol.this, Audio.class);
				intent6.putExtras(bundle);
				startActivity(intent6);
				break;
			}

		}

	}
	/**
	 * Holds a row's views so getView does not search the layout again for recycled rows.
	 */
	public class ViewHolder {
		public ImageView img;
		public TextView area;
		//	楼层id
		public TextView lcid;
		//	房间id
		public TextView fjid;

	}

	/**
	 * Counts and binds rows from the activity's list field; getItem returns null and getItemId 0
	 * for every position.
	 */
	public  class MyListAdapter extends BaseAdapter {
		private LayoutInflater minflater;

		public MyListAdapter(Context context, List<Map<String, Object>> data,
		int resources, String[] from, int[] to) {
			minflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vholder = null;
			// 缓存， 性能优化
			if (convertView == null) {
				vholder = new ViewHolder();

				convertView = minflater.inflate(R.layout.listview_cjarea, null);
				
				vholder.img = (ImageView) convertView
						.findViewById(R.id.hint_device1);

				vholder.area = (TextView) convertView
						.findViewById(R.id.areaname);
				vholder.lcid = (TextView) convertView.findViewById(R.id.lcid);
				vholder.fjid = (TextView) convertView.findViewById(R.id.fjid);

				convertView.setTag(vholder);
			} else {
				vholder = (ViewHolder) convertView.getTag();
			}

			vholder.area.setText(list.get(position).get("cjarea")
					.toString());
			// These texts are what selectClick parses back into floor and room ids, so they must
			// stay the plain Integer values.
			vholder.lcid.setText(list.get(position).get("lcid")
					.toString());
			vholder.fjid.setText(list.get(position).get("fjid")
					.toString());
			// 设置选中项背景
			if (mItem_selected == position) {
				setSelectedBackground(convertView);
			} else {
				clearOldBackground(convertView);
			}
			Integer floorID = (Integer) list.get(position).get(
			                "lcid");
			Integer roomID = (Integer) list.get(position).get("fjid");

			// Row 0 shows the indicator for all registered devices and other rows for their room's
			// devices, recomputed on each bind, so code 5's notifyDataSetChanged brings it up to
			// date.
			if (position != 0) {
				List<Device> roomDevices = DeviceData.getDevicesByPosition(
						floorID, roomID);
				if (roomDeviceState(roomDevices)) {
					setOpenStateBackground(convertView);

				} else {
					setCloseStateBackground(convertView);

				}

			} else {
				List<Device> roomDevices = DeviceData.getDevicesByAllRegister();
				if (roomDeviceState(roomDevices)) {
					setOpenStateBackground(convertView);

				} else {
					setCloseStateBackground(convertView);

				}

			}

			return convertView;
		}
	}


}
