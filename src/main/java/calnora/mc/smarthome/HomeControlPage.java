/*
 * Shows the home's devices as pages of eight buttons in a ViewFlipper, filtered by a room list on
 * the side and by a row of device-type buttons. onCreate builds the room list from
 * FloorAndRoomData, then loads every registered device. Room clicks and type-button clicks set the
 * shared floorid, roomid, type and roomChoice fields and post a message to mhandler, which clears
 * the flipper and rebuilds the pages through getDevice. A device-state broadcast only redraws the
 * current page and the room list, while a dialog broadcast opens the control screen matching the
 * device type it carries.
 */
package calnora.mc.smarthome;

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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Device;
import calnora.mc.bean.Floor;
import calnora.mc.bean.Room;
import calnora.mc.service.ProcessResult;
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
 * Acts as its own gesture and click listener; onClick casts every clicked view to
 * DeviceTypeButton, so it must only be attached to the type buttons built in setListButton.
 */
public class HomeControlPage extends MCBasepage implements OnTouchListener,
		 OnGestureListener,OnClickListener  {

	// 背景音乐类型
	public static final int BGMUSIC = 0;
	// 投影仪类型
	public static final int PROJECTOR = 1;
	// 影音播放器类型
	public static final int PLAYER = 2;
	// 空调类型
	public static final int AIRCONDITION = 3;
	// 电视机类型
	public static final int TV =4;
	// 音响类型
	public static final int SOUNDBOX =5;

	/**
	 * Does not rebuild anything itself: refreshUI posts MSG_UPDATA_DEVICE_ALL_SYNC, so only the
	 * visible page and the room list's on/off hints are redrawn.
	 */
	public class DEVICESTATEUPDATEResultReceiver extends BroadcastReceiver {
		@Override
		// 重写BroadcastReceiver的onReceive(android框架以广播的形式来分发事件)方法
		public void onReceive(Context context, Intent intent) {
			refreshUI();
		}
	}
	/**
	 * Maps the int in the HOME_DIALOG_DATA extra to a control activity; a missing extra yields -1,
	 * falls to default and launches nothing.
	 */
	public class DialoghandlerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			int deviceType = intent.getIntExtra(ProcessResult.HOME_DIALOG_DATA, -1);
			// The whole extras bundle is forwarded, so each control screen receives the same data
			// the broadcaster sent, including the type value itself.
			Bundle bundle = intent.getExtras();
			switch (deviceType) {
			case PROJECTOR:// 投影仪
				Log.e("DialoghandlerReceiver","PROJECTOR");
				Intent in1=new Intent(HomeControlPage.this, Projector.class);
				in1.putExtras(bundle);
				startActivity(in1);	//启动intent
				break;
			case PLAYER:// 影音播放器
				Intent in2=new Intent(HomeControlPage.this, DVD.class);
				in2.putExtras(bundle);
				startActivity(in2);	//启动intent
				break;
			case AIRCONDITION:// 空调
				Intent in3=new Intent(HomeControlPage.this, Aircondition.class);
				in3.putExtras(bundle);
				startActivity(in3);	//启动intent
				break;
			case BGMUSIC:// 背景音乐
				Intent in4=new Intent(HomeControlPage.this, Backaudio.class);
				in4.putExtras(bundle);
				startActivity(in4);	//启动intent
				break;
		case TV:// 电视机
			Intent in5=new Intent(HomeControlPage.this, TV.class);
			in5.putExtras(bundle);
			startActivity(in5);	//啟動intent
			break;

		case SOUNDBOX:// 音响
			Intent in6=new Intent(HomeControlPage.this, Audio.class);
			in6.putExtras(bundle);
			startActivity(in6);	//啟動intent
			break;
		default:
			break;
		}
		}		
	}
	LayoutInflater inflater =null;
	private DEVICESTATEUPDATEResultReceiver updateReceiver;
	private DialoghandlerReceiver dialogReceiver;
	/**
	 * Holds the device-type buttons and their labels, and is rebuilt from scratch in
	 * setListButton.
	 */
	private AbsoluteLayout layoutButton;
	/**
	 * Parent of the page-indicator ScrollLayout that getDevice swaps when the device list changes.
	 */
	private AbsoluteLayout mScrollLayout;
	private ListView listView;
	private ImageView sceneButton;
	private SimpleAdapter simpleAdapter;
	private GestureDetector detector;
	private Scroller mScroller;
	private ViewFlipper flipper;// 视图翻转
	/**
	 * Page count for AllDevices at eight devices per page, recomputed on every getDevice call.
	 */
	private int pages = 0;

	ArrayList<String> room_information = new ArrayList<String>();
	/**
	 * Filled in step with floor_name, one entry per floor key, in the key order of
	 * FloorAndRoomData.floors.
	 */
	ArrayList<Integer> floor_id =new ArrayList<Integer>();
	ArrayList<String> floor_name=new ArrayList<String>();
	ArrayList<String> devices_id=new ArrayList<String>();
	/**
	 * Current filter read by mhandler. getRoomAreaInformation also uses floorid as its loop
	 * variable, so until a room row is chosen it holds the last floor's id; this has no effect
	 * while roomChoice is -1, since getDevice then ignores the ids.
	 */
	int floorid =0;
	int roomid =0;
	int type =0;
	ArrayList<HashMap<String,Object>> items=new ArrayList<HashMap<String,Object>>();
	/**
	 * Row 0 is always the all-rooms entry with floorid and roomid 0; every later row is a room
	 * that has at least one device.
	 */
	ArrayList<HashMap<String,Object>> room_items=new ArrayList<HashMap<String,Object>>();//房間信息集合
	/**
	 * List position drawn with the selected background by ListAdapter.getView.
	 */
	int mItem_selected=0;//標準選中條目位置
	/**
	 * The type button currently shown as selected; onClick restores its normal background before
	 * selecting another.
	 */
	DeviceTypeButton mButton = null;
	/**
	 * AllDevices is the list the pages were built from; roomDevices is only updated on unfiltered
	 * (type -1) loads.
	 */
	List<Device> AllDevices ;
	List<Device> roomDevices;
	/**
	 * When true, the next getDevice also rebuilds the type buttons, then clears the flag, so
	 * filtering by type keeps the button row as it is; a room change sets it again.
	 */
	private boolean listViewSelectedFlag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These base-page calls run before super.onCreate, and the window flag is set before any
		// content is filled in.
		setMCBasePageLayout(this);
		sendpagestateProcessResult(1);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		super.onCreate(savedInstanceState);		
		inflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.home_homecontrol, null);
		FillViewIntoConText(v);

		// The views are looked up only after FillViewIntoConText has placed the inflated layout.
		mScrollLayout=(AbsoluteLayout)findViewById(R.id.scrolllayout);
		layoutButton = (AbsoluteLayout) findViewById(R.id.absolutebutton); 
		listView=(ListView)findViewById(R.id.listview);
		detector = new GestureDetector(this, this);// 创建手势检测器
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
		// Must run before the listeners are set, because they call
		// simpleAdapter.notifyDataSetChanged and read the ids bound into each row.
		getRoomAreaInformation();//传递房间信息并设置list
		setListViewOnSelectedListener();//傳遞房間信息并設定監聽
		// Both receivers are only created here; registering them happens in onResume.
		updateReceiver = new DEVICESTATEUPDATEResultReceiver();
		sceneButton=(ImageView)findViewById(R.id.changescene);
		sceneButton.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(HomeControlPage.this, HomeSceneControlPage.class);
				startActivity(intent);
				// The scene page replaces this one instead of stacking on top of it.
				finish();
			}
		});
		dialogReceiver=new DialoghandlerReceiver();
		// The tip dialog is shown on top of a fully built page; loading is not skipped when
		// unregistered.
		if(!MCApplication.isRegistryed)
		{
			showRegistryTipDialog();
		}	
	}
	protected void onResume() {
		super.onResume();
		// 注册receiver对象以过滤改变数据完成
		IntentFilter updateStateResultFilter = new IntentFilter(
				ProcessResult.DEVICE_STATE_UPDATE);
		// Receivers are registered in onResume and unregistered in onPause.
		registerReceiver(updateReceiver, updateStateResultFilter);
		IntentFilter dialogFilter = new IntentFilter(ProcessResult.HOME_DIALOG_SHOW);
		registerReceiver(dialogReceiver, dialogFilter);
		
		// syncState for the visible page runs on a background thread here, while getDevice calls
		// it on the main thread after a rebuild.
		new Thread() {
			public void run() {
				ButtonGroups gridview = (ButtonGroups) flipper
						.getCurrentView();
				if (null != gridview) {
					gridview.syncState();
				}
			}
		}.start();
		// Posts a refresh so the current page and the room hints are redrawn when returning to the
		// screen.
		refreshUI();
	}
	protected void onPause() {
		super.onPause();
		// 注销receiver对象以过滤改变数据完成
		unregisterReceiver(updateReceiver);
		unregisterReceiver(dialogReceiver);
	}
	
	private void getRoomAreaInformation(){
		String titlename = getResources().getString(R.string.roomarea);
		// Collects floor ids and names first; the second loop walks the floors again by id to
		// reach their rooms.
		Iterator<Integer> iterator = FloorAndRoomData.floors.keySet().iterator();
		while(iterator.hasNext()){
			Integer key = iterator.next();
			Floor floor = FloorAndRoomData.floors.get(key);				
			floor_id.add(floor.getId());
			Log.i("floor.getId()","floor.getId()");
			// 获得floor的名称
			floor_name.add(floor.getName());				
		}	
		
		HashMap<String, Object> listview_item=new HashMap<String, Object>();
		listview_item.put("floorname",getResources().getString(R.string.list_item_allroom));
		listview_item.put("roomname","");
		listview_item.put("floorid",0);
		listview_item.put("roomid",0);														
		 
		 // The all-rooms row goes first so that list position 0 matches roomDefaultFlag in
		 // getDevice.
		 room_items.add(listview_item);
		for (int i = 0; i < floor_id.size(); i++) {
			floorid = floor_id.get(i);

			Floor floor = FloorAndRoomData.floors.get(floorid);
			Map<Integer, Room> rooms = floor.getMap();
			Iterator<Integer> iterator2 = rooms.keySet().iterator();
			while (iterator2.hasNext()) {
				Integer keys = iterator2.next();				
				Room room = rooms.get(keys);	
				List<Device> list = DeviceData.getDevicesByPosition(floorid,room.getId());
				// Rooms with no devices get no row, so list positions do not match room indexes
				// inside a floor.
				if (list.size() > 0) 
				{								
					HashMap<String, Object> listview_item1=new HashMap<String, Object>();
					listview_item1.put("title",titlename);
					listview_item1.put("floorname",floor.getName());
					listview_item1.put("roomname",room.getName());
					listview_item1.put("floorid",floorid);
					listview_item1.put("roomid",room.getId());														
					room_items.add(listview_item1);														
				}

			}
		}
		Log.i("pengxj","room_items="+room_items);
		// With only the all-rooms row there is nothing to choose, so the list is hidden but still
		// keeps its adapter.
		if(room_items.size() == 1 || room_items==null){			
			listView.setVisibility(View.INVISIBLE);
			
		}else {
			listView.setVisibility(View.VISIBLE);
			
		}
		// floorid and roomid are bound into hidden TextViews so the click handlers can parse them
		// back from the row view.
		simpleAdapter = new ListAdapter(HomeControlPage.this,
				room_items, R.layout.roomchoice,
				new String[] { "floorname", "roomname", "floorid", "roomid",
				"bg" }, 
				new int[] { R.id.floorname, R.id.roomname, R.id.floorid,
						R.id.roomid }); 
		listView.setAdapter(simpleAdapter);// 为ListView对象设置Adapter
	
	}
	
	private void setListViewOnSelectedListener(){
		// roomChoice is still -1 here, so this first load shows all registered devices, and
		// because listViewSelectedFlag starts true it also builds the type buttons.
		getDeviceAllByRoom(0,0);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {																	
				// Parses the ids back from the row's text; the all-rooms row yields 0 and 0.
				floorid = Integer.parseInt(((TextView)view.findViewById(R.id.floorid)).getText().toString());
				roomid = Integer.parseInt(((TextView)view.findViewById(R.id.roomid)).getText().toString());				
				// Position 0 equals roomDefaultFlag, so choosing the all-rooms row makes getDevice
				// use the whole-house queries.
				roomChoice = position;
				// The rebuild is posted, not run here; the flag set below is therefore already
				// true when the handler calls getDevice, so the type buttons are rebuilt for the
				// new room.
				sendUpdateMsg(MSG_UPDATE_DEVICE_ALL);
				listViewSelectedFlag = true;
				mItem_selected = position;// 选中状态
				simpleAdapter.notifyDataSetChanged();// 更新状态
				Log.i("listView", "click");
			}
		});			
		// Same as the click path, for selection by keys or trackball; a selection and a click on
		// the same row each post their own rebuild.
		listView.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				floorid = Integer.parseInt(((TextView)view.findViewById(R.id.floorid)).getText().toString());
				roomid = Integer.parseInt(((TextView)view.findViewById(R.id.roomid)).getText().toString());				
				roomChoice = position;
				sendUpdateMsg(MSG_UPDATE_DEVICE_ALL);
				listViewSelectedFlag = true;
				mItem_selected = position;// 选中状态
				simpleAdapter.notifyDataSetChanged();// 更新状态
				Log.i("listView", "select");
			}
			public void onNothingSelected(AdapterView<?> parent) {}

		});
	}
	
	/**
	 * -1 before any row is chosen, 0 for the all-rooms row, otherwise the chosen list position.
	 */
	private int roomChoice = -1;
	
	public void getDeviceAllByRoom(int FloorId,int RoomId){		
		getDevice(FloorId, RoomId, -1,roomChoice, false);	
	
	}
	public void getDeviceTypeByRoom(int FloorId,int RoomId,int Type){
		getDevice(FloorId, RoomId, Type,roomChoice, false);
	}

	/**
	 * Chooses the query by scope and type: roomFlag -1 or 0 means the whole house, otherwise the
	 * given floor and room. Type -1 means all devices, 1 means lights (types 1 and 2), 4 means
	 * audiovisual devices, and any other value means that single type. oncreateshow is false at
	 * every call shown, so the visible page is always synced at the end.
	 */
	public void getDevice(int FloorId, int RoomId, int type,int roomFlag, boolean oncreateshow) {
		if (roomFlag == -1 || roomFlag == roomDefaultFlag) {
			if (type == -1) {
				AllDevices = DeviceData.getDevicesByAllRegister();
				roomDevices = AllDevices;
			} else if (type == 1) {// 灯类型
				AllDevices = DeviceData.getDevicesByAll(1, 2);
			} else if (type == 4) {// 音视频
				AllDevices = DeviceData.getDevicesByAllAudiovisual();
			} else {
				AllDevices = DeviceData.getDevicesByAll(type, -1);
			}
		}else {
			if (type == -1) {
				AllDevices = DeviceData.getDevicesByPosition(FloorId,RoomId);
				roomDevices = AllDevices;
			} else if (type == 1) {// 灯类型
				AllDevices = DeviceData.getDevicesByAll(FloorId,RoomId,1, 2);
			} else if (type == 4) {// 音视频
				AllDevices = DeviceData.getDevicesByAudiovisual(FloorId,RoomId);
			} else {
				AllDevices = DeviceData.getDevicesByAll(FloorId,RoomId,type, -1);
			}
		}
		
		// Pages are rounded up: 19 devices give 19 / 8 = 2 plus 1 for the remainder, so 3 pages; 0
		// devices give 0 pages and nothing is added to the flipper.
		final int numbers = 8;
		pages = AllDevices.size() / numbers;
		if (AllDevices.size() % numbers != 0) {
			pages++;
		}
		if(listViewSelectedFlag){
			setListButton(AllDevices);
			
			
			listViewSelectedFlag = false;
		}

		
		// A new Scroller is made on every call, and the anonymous ScrollLayout's computeScroll
		// follows this field, so the indicator animates with the latest Scroller.
		mScroller = new Scroller(getBaseContext());
		if (AllDevices.size()>0)
		{
			// The old indicator is removed only when the new list is not empty, and a new one is
			// added only when there are more than eight devices, that is, more than one page.
			if (null!=scrolllayout ){
				mScrollLayout.removeView(scrolllayout);
			}
			if (AllDevices.size()>numbers)
			{
				scrolllayout = new ScrollLayout(getBaseContext(), mScroller,pages) {
					public void computeScroll() {
						if (HomeControlPage.this.mScroller.computeScrollOffset()) {
							scrollTo(HomeControlPage.this.mScroller.getCurrX(), HomeControlPage.this.mScroller.getCurrY());
							postInvalidate();
						}
					}
				}; 
				mScrollLayout.addView(scrolllayout,
						ScrollLayout.getParams());
			}
			
		}
		// Every page except the last takes exactly eight devices starting at 8 * j.
		for (int j = 0; j < pages; j++) {
			ButtonGroups gridview = new ButtonGroups(this);
			if (j != (pages - 1)) {
				List<Device> pageDevices = new ArrayList<Device>();
				for (int i = 0; i < numbers; i++) {
					Device device = AllDevices.get(numbers * j + i);
					pageDevices.add(device);
				}
				gridview.addDevices(pageDevices, this);
			} else {
				// For the last page when there are more than eight devices, the count is size - 8
				// * (pages - 1): with 19 devices, 19 - 16 = 3, taking indexes 16 to 18; with 16,
				// 16 - 8 = 8, taking indexes 8 to 15.
				if (AllDevices.size() >= numbers
						&& AllDevices.size() != numbers) {
					List<Device> pageDevices = new ArrayList<Device>();
					for (int i = 0; i < AllDevices.size()
							- numbers * (pages - 1); i++) {
						Device device = AllDevices.get(numbers * j + i);
						pageDevices.add(device);
					}
					gridview.addDevices(pageDevices, this);
				} else {
					// One page only (eight or fewer devices): every device from index 0 goes on
					// it.
					List<Device> pageDevices = new ArrayList<Device>();
					for (int i = 0; i < AllDevices.size(); i++) {
						Device device = AllDevices.get(i);
						pageDevices.add(device);
					}
					gridview.addDevices(pageDevices, this);
				}
			}
			flipper.addView(gridview);
		}
		
		if (!oncreateshow) {
			ButtonGroups gridview = (ButtonGroups) flipper
					.getCurrentView();
			if (null != gridview) {
				gridview.syncState();
			}
		}
	}
	/**
	 * Returns true on the first device found to be on, so a room row gets its hint if any one
	 * device is on. Types 1 and 144 count as on when their hex state is above zero, type 4 reads
	 * getTvState, type 11 counts as on for any state other than "0000" or "0", and the other
	 * listed types must equal a fixed code. Unlisted types never count, and a null or empty list
	 * gives false.
	 */
	public boolean roomDeviceState(List<Device> roomDevices){
		if (null != roomDevices && roomDevices.size()>0) {
			for(int i = 0; i < roomDevices.size(); i++){
				Device device = roomDevices.get(i);
				switch (device.getType()) {
				case 1:
				{					
					// Integer.parseInt with radix 16 throws NumberFormatException if the state is
					// not a hex string.
					int state = Integer.parseInt(device.getState(), 16);
					if (state>0)
					{
						return true;
					}	
					break;
				}
				case 2:
				{
					String state = device.getState();
					if (state.equals("00FF")) {
						return true;
					}
					break;
				}
				case 3:
				{
					String state = device.getState();
					if (state.equals("00FF")) {
						return true;
					}
					break;
				}
				case 4:
				{
					String state = device.getTvState();
					if (state.equals("10AF")) {
						return true;
					}
					break;
				}
				case 5:
				{
					String state = device.getState();
					if (state.equals("20AF")) {
						return true;
					}
					break;
				}
				case 7:
				{
					String state = device.getState();
					if (state.equals("40AF")) {
						return true;
					}
					break;
				}
				case 8:
				{
					String state = device.getState();
					if (state.equals("50AF")) {
						return true;
					}
					break;
				}
				case 11:
				{
					String state = device.getState();
					if (!(state.equals("0000") || state.equals("0"))) {
						return true;
					}
					break;
				}
				case 135:
				{
					String state = device.getState();
					if (state.equals("60AF")) {
						return true;
					}
					break;
				}
				case 144:
				{					
					int state = Integer.parseInt(device.getState(), 16);
					if (state>0)
					{
						return true;
					}	
					break;
				}
				default:
					break;

				}
			}
			
		}
		return false;	
		
	}
	/**
	 * Rebuilds the type-button row from the devices in AllDevices. Button type 1 is "all", and
	 * slot i of deviceTypeExistFlag becomes button type i + 2, which onClick maps back to a query
	 * type. An empty list leaves the row empty, with no "all" button either.
	 */
	public void setListButton(List<Device> AllDevices){
		layoutButton.removeAllViews(); 	
		
		// 全部设备按钮
		final DeviceTypeButton button = new DeviceTypeButton(this); 
		
		// Slots: 0 lights (types 1 and 2), 1 type 11, 2 type 3, 3 every other type, 4 type 8, 5
		// type 144.
		boolean[] deviceTypeExistFlag = new boolean[6];
		
		if (AllDevices.size()>0)
		{
			for(int i = 0; i < AllDevices.size(); i++){
				Device device = AllDevices.get(i);
				switch(device.getType()){
					case 1:
					case 2:
						deviceTypeExistFlag[0] = true;
						break;
					case 11:
						deviceTypeExistFlag[1] = true;
						break;
					case 3:
						deviceTypeExistFlag[2] = true;
						break;
					case 8:
						deviceTypeExistFlag[4] = true;
						break; 
					case 144:
						deviceTypeExistFlag[5] = true;
						break;
					default:
						deviceTypeExistFlag[3] = true;
						break;
						}
			}
				// The "all" button starts selected and becomes mButton, so the first type click
				// restores its normal background.
				button.setButtonType(1); 
				button.setSelectedBackground(); 
				mButton = button; 
				 			
				button .setOnClickListener(this); 
				layoutButton.addView(button,DeviceTypeButtonLayout.getParam(0)); 
				TextView text = new TextView(this);
				// Label size is 19 px on screens wider than 900 px and 15 px otherwise, matching
				// the same check for every type label.
				if(MCApplication.screenWidth >900)
				{
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19);
				}
				else {
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
				}
				text .setTextColor(Color.WHITE); 
			 
				text.setText(getResources().getString(DeviceTypeText.getText(1))); 
				layoutButton.addView(text,DeviceTypeText.getParam(1, 0)); 
		}
			
				// paramsIndex counts only the types that are present, so missing types leave no
				// gaps; layout position 0 is reserved for the "all" button.
				int paramsIndex = 0;
				// 为存在的设备类型建立按钮
				for(int i = 0; i < deviceTypeExistFlag.length; i++){
					if(deviceTypeExistFlag[i]){
						final DeviceTypeButton button1 = new DeviceTypeButton(this); 
						 
						button1.setButtonType(i+2); 
						button1.setBackground(); 
						 			
						button1 .setOnClickListener(this); 
						layoutButton.addView(button1,DeviceTypeButtonLayout.getParam(paramsIndex+1)); 
						TextView text1 = new TextView(this);
						if(MCApplication.screenWidth >900)
						{
						text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19);
						}
						else {
							text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
						}
						text1 .setTextColor(Color.WHITE); 
						 
						text1.setText(getResources().getString(DeviceTypeText.getText(i+2))); 
						layoutButton.addView(text1,DeviceTypeText.getParam(i+2, paramsIndex+1));
						paramsIndex++;
					}
				}
	}
	/**
	 * Sending through mhandler delays the work until the current listener returns, on the main
	 * looper.
	 */
	private void sendUpdateMsg(int newMsg) {
		Message me = new Message();
		me.what = newMsg;
		mhandler.sendMessage(me);
	}
	public boolean onTouchEvent(MotionEvent event) {
		
		return detector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	/**
	 * Paging by fling only happens when there are more than eight devices (or before any list
	 * exists). The swipe threshold is 60 px, or 50 px on screens narrower than 900 px. Vertical
	 * movement is checked before horizontal, so a drag 70 px up and 100 px left counts as up. Up
	 * or left shows the next page, down or right the previous one, and the indicator scrolls with
	 * it. Returns true only when a page changed.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean rev = false;		
		if (null == AllDevices  || AllDevices.size() > 8) {	
		int flag = 60;
		if (MCApplication.screenWidth < 900)
		{
			flag = 50;
		}	

			if (e1.getY() - e2.getY() > flag) {
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_up_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_up_out));
				this.flipper.showNext();// 往上切换视图
				if (null != scrolllayout) {
					scrolllayout.scrollNextPage();
				}
				rev = true;
			} else if (e1.getY() - e2.getY() < -flag) {
			
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_down_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_down_out));
				this.flipper.showPrevious();// 往下切换视图
				if (null != scrolllayout) {
					scrolllayout.scrollPreviousPage();
				}
				rev = true;
			} else if (e1.getX() - e2.getX() > flag) {
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.left_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.left_out));
				this.flipper.showNext();// 向左切换视图
				if (null != scrolllayout) {
					scrolllayout.scrollNextPage();
				}
				rev = true;
			} else if (e1.getX() - e2.getX() < -flag) {
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.right_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.right_out));
				this.flipper.showPrevious();// 向右切换视图
				if (null != scrolllayout) {
					scrolllayout.scrollPreviousPage();
				}
				rev = true;
			}
		
		}
		return rev;
	}

	public void onLongPress(MotionEvent e) {}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {return false;}

	public void onShowPress(MotionEvent e) {}

	public boolean onSingleTapUp(MotionEvent e) {return false;}
	
	private void refreshUI() {
		sendUpdateMsg(MSG_UPDATA_DEVICE_ALL_SYNC);
	}
	
	private static final int MSG_UPDATE_DEVICE_TYPE = 3;// 更新设备类型
	private static final int MSG_UPDATE_DEVICE_ALL = 4;// 更新所有设备
	private static final int MSG_UPDATA_DEVICE_ALL_SYNC = 5;//刷新
	
	/**
	 * Runs on the main thread. Both rebuild messages clear AllDevices and every page before
	 * calling getDevice, so no pages from the previous filter are left. The sync message only
	 * refreshes the visible page and the list hints, and skips both when no page exists.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == MSG_UPDATE_DEVICE_TYPE){
				if (null != AllDevices) {
					AllDevices.clear();
				}
				flipper.removeAllViews();
				getDeviceTypeByRoom(floorid, roomid, type);
			}else if (msg.what == MSG_UPDATE_DEVICE_ALL) {
				// 根据房间获得所有设备
				if (null != AllDevices) {
					AllDevices.clear();
				}
				flipper.removeAllViews();
				getDeviceAllByRoom(floorid, roomid);
			}
			else if(msg.what == MSG_UPDATA_DEVICE_ALL_SYNC){
				ButtonGroups gridview = (ButtonGroups) flipper
				.getCurrentView();
				if (null != gridview) {
					gridview.refresh();
					// Redraws every visible row, so ListAdapter.getView re-evaluates each room's
					// on/off hint from the current device states.
					simpleAdapter.notifyDataSetChanged();
				}
			}
			super.handleMessage(msg);
		}
	};

	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
	/**
	 * Type buttons keep the room chosen in the list; only the type changes. Button types 2 to 7
	 * set type to 1, 11, 3, 4, 8 and 144, so the catch-all slot (button 5) loads the audiovisual
	 * query. Button 1 reloads all devices of the current room.
	 */
	public void onClick(View controlButton) {	
		if (mButton!=null) {
			mButton.setBackground();
		}		
					
		mButton = (DeviceTypeButton)controlButton;
		mButton.setSelectedBackground();
		switch(mButton.getButtonType()){
			case 1:
				sendUpdateMsg(MSG_UPDATE_DEVICE_ALL);
				break;
			case 2:
				type = 1;
				sendUpdateMsg(MSG_UPDATE_DEVICE_TYPE);
				break;
			case 3:
				type = 11;
				sendUpdateMsg(MSG_UPDATE_DEVICE_TYPE);
				break;
			case 4:
				type = 3;
				sendUpdateMsg(MSG_UPDATE_DEVICE_TYPE);
				break;
			case 5:
				type = 4;
				sendUpdateMsg(MSG_UPDATE_DEVICE_TYPE);
				break;
			case 6:
				type = 8;
				sendUpdateMsg(MSG_UPDATE_DEVICE_TYPE);
				break;
			case 7:
				type = 144;
				sendUpdateMsg(MSG_UPDATE_DEVICE_TYPE);
				break;
		}
		
		
	}
	
	 private void clearOldBackground(View view) {  
		 view.setBackgroundResource(R.drawable.homecontrol_listview_itembg);  
     }  

	 private void setSelectedBackground(View view) {     
		 view.setBackgroundResource(R.drawable.home_control_listview_seleced);     
    } 
	 
	 /**
	  * The hint_device view is visible for a row whose room has at least one device that
	  * roomDeviceState counts as on.
	  */
	 private void setOpenStateBackground(View view) {     
		 view.findViewById(R.id.hint_device).setVisibility(View.VISIBLE);     
    } 
	 
	 private void setCloseStateBackground(View view) {     
		 view.findViewById(R.id.hint_device).setVisibility(View.INVISIBLE);     
    }
	 private ScrollLayout scrolllayout = null;
     
	/**
	 * List position of the all-rooms row; getDevice treats it like roomChoice -1.
	 */
	private static final int roomDefaultFlag = 0; 
    /**
     * Extends SimpleAdapter to draw the selected row and each room's on/off hint; both are
     * recomputed on every getView call by querying DeviceData again.
     */
    public class ListAdapter extends SimpleAdapter {  
         
        public ListAdapter(Context context, List<? extends Map<String, ?>> data,  
                int resource, String[] from, int[] to) {  
            super(context, data, resource, from, to);  
        }  
       
       
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            View view = super.getView(position, convertView, parent);  
            if (mItem_selected == position) {  
                setSelectedBackground(view);  
            } else {  
                clearOldBackground(view);  
            }          
            
            Integer floorID=null;
    		Integer roomID=null;
            if (room_items.size()>0)
            {
            	floorID = (Integer) room_items.get(position).get("floorid");
            	roomID = (Integer) room_items.get(position).get("roomid");
            	
            	// Row 0 judges all registered devices; every other row judges only the devices at
            	// that row's floor and room.
            	if (position!=0)
            	{
            		if (roomDeviceState(DeviceData.getDevicesByPosition(floorID, roomID))){	
            			setOpenStateBackground(view);		
            		}else {
            			setCloseStateBackground(view);
            		}
            	}
            	else
            	{
            		if (roomDeviceState(DeviceData.getDevicesByAllRegister())){	
            			setOpenStateBackground(view);		
            		}else {
            			setCloseStateBackground(view);
            		}
            	}
            	
        	}          
            return view;
        }       
    } 
}
