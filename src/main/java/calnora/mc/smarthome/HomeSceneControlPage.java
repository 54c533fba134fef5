/*
 * Shows the saved scenes as pages of buttons and runs a scene when one is tapped. onCreate turns
 * each CJWJ from CJData into an ItemsButton with an icon and click and long-click listeners, and
 * initFlipper splits the buttons into pages of ten inside a ViewFlipper that onFling pages
 * through. A tap goes through QJButtonListener to sceneProcess. sceneProcess sends one group of
 * the scene's CJPZ entries at once in messages of at most 50 entries, sends the rest second by
 * second on a Timer, then shows the ExcuteScene dialog. A long press goes through
 * openSceneControl, which fills the static lcid and fjid lists and, through TipHandler, opens
 * Scenecontrol; the static onScene and onLongScene flags block a second run until they are
 * cleared.
 */
package calnora.mc.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.device.CJPZ;
import calnora.mc.device.CJWJ;
import calnora.mc.smarthome.data.CJData;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.DeviceUtil;
import calnora.mc.smarthome.data.FloorAndRoomData;
import calnora.mc.smarthome.homecontrol.ExcuteScene;
import calnora.mc.smarthome.homecontrol.ScrollLayout;
import calnora.mc.smarthome.homedefence.ItemsButton;
import calnora.mc.smarthome.homedefence.ItemsButtonGroups;
import calnora.mc.smarthome.scenecontrol.Scenecontrol;

/**
 * The page is its own gesture and touch listener, so onTouchEvent and onTouch both feed the same
 * GestureDetector, and only onFling acts on the result.
 */
public class HomeSceneControlPage extends MCBasepage implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	// 当前处理的场景
	public static CJWJ cjwjtemp;
	// 场景中设备所在的楼层和房间
	public static List<Integer> lcid;
	/**
	 * Filled in step with lcid, so index n of both lists is the floor and room of the same CJPZ
	 * entry.
	 */
	public static List<Integer> fjid;
	public static int i = 0;
	public static int j = 0;
	private static List<Device> list = new ArrayList<Device>();
	/**
	 * Static, so it outlives this instance; QJButtonListener sets it before sceneProcess, and it
	 * is cleared on the failing paths of sceneProcess and by TipHandler when message 0 arrives.
	 */
	public static boolean onScene = false;
	public static boolean onLongScene = false;
	/**
	 * Loaded in onCreate; entries 0 to 10 are compared in order against each scene's icon name, so
	 * the array needs at least eleven entries whenever an icon matches none of entries 0 to 9.
	 */
	private String SceneIconName[];

	private ImageButton backToHomecontrol;

	int floorid;

	int roomid;

	private View mSceneControlPageLayout = null;
	private ExcuteScene mExecuteSceneDialog = null;

	private AbsoluteLayout mScrollLayout;

	// 场景按钮
	List<ItemsButton> ItemsButtons = new ArrayList<ItemsButton>();
	ArrayList<Integer> floor_id = new ArrayList<Integer>();
	ArrayList<String> floor_name = new ArrayList<String>();

	// 取执行场景时所需要执行的最大延时时间
	private int maxDelay = 0;

	// 记录软网器件延时（最大为7）

	private int hwdelay = 0;

	/**
	 * Number of flipper pages at ten buttons per page, rounded up; set by initFlipper and passed
	 * to ScrollLayout.
	 */
	private int pages;

	/**
	 * Number of scenes read from CJData; zero skips the button-building loop and leaves the
	 * flipper empty.
	 */
	private int add_count;

	private GestureDetector detector;

	private ViewFlipper flipper;

	// 区分普通控制器件和新风
	private String controlType = "";

	// 定义一个TImer变量
	private Timer timer;

	// 定义接收广播的类
	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Any broadcast matching the ACTION_VIEW filter registered in onResume becomes
			// TipHandler message 0, which opens Scenecontrol and clears onScene.
			mHandler.sendEmptyMessage(0);
		}
	}

	// 自定义的广播接收器
	private MyBroadCastReceiver mybcast;

	// 定义横向滚动布局
	private ScrollLayout scrolllayout = null;

	/**
	 * Last scene tapped or long-pressed, written by both listeners.
	 */
	private CJWJ temp;

	// 处理消息，打开场景控制页面
	Handler mHandler = new TipHandler(Looper.getMainLooper());

	/**
	 * Each scene button gets its own listener bound to its CJWJ, so the click knows which scene to
	 * run.
	 */
	class QJButtonListener implements View.OnClickListener {
		private CJWJ cjwj;

		public QJButtonListener(CJWJ cjwj) {
			this.cjwj = cjwj;
		}

		@Override
		public void onClick(View arg0) {
			temp = cjwj;

			// onScene stops a second tap from starting another run while one is in progress.
			if (!HomeSceneControlPage.onScene) {
				HomeSceneControlPage.onScene = true;
				sceneProcess(cjwj);
			}
		}
	}

	class QJButtonLongListener implements View.OnLongClickListener {
		private CJWJ cjwj;

		public QJButtonLongListener(CJWJ cjwj) {
			this.cjwj = cjwj;
		}

		@Override
		public boolean onLongClick(View arg0) {
			temp = cjwj;
			// onLongScene guards the long press the same way; openSceneControl always clears it
			// before returning.
			if (!HomeSceneControlPage.onLongScene) {
				HomeSceneControlPage.onLongScene = true;
				openSceneControl(cjwj);
			}
			// Returning true consumes the long press, so it is not also handled as a normal click.
			return true;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);

		LayoutInflater mlayoutinflater;
		mlayoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载场景控制页面
		mSceneControlPageLayout = (RelativeLayout) mlayoutinflater.inflate(
				R.layout.home_scenecontrol, null);

		FillViewIntoConText(mSceneControlPageLayout);
		sendpagestateProcessResult(3);
		i = 0;

		// 返回home_control 事件监听
		backToHomecontrol = (ImageButton) findViewById(R.id.back_to_homecontrol);
		backToHomecontrol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent itent = new Intent(HomeSceneControlPage.this,
						HomeControlPage.class);
				startActivity(itent);
				// finish() closes this page after HomeControlPage starts, so going back does not
				// return here.
				finish();
			}
		});

		// 自定义BroadCastReceiver
		mybcast = new MyBroadCastReceiver();
		SceneIconName = getResources().getStringArray(R.array.SceneIconName);
		// 横向滚动画面
		mScrollLayout = (AbsoluteLayout) findViewById(R.id.scrolllayout);

		List<CJWJ> cjwjlist = CJData.getCJWJ();
		add_count = cjwjlist.size();

		if (add_count > 0) {
			for (CJWJ item : cjwjlist) {
				ItemsButton qj_item = new ItemsButton();
				String item_scenename = item.getName();
				String item_picname = item.getIco();
				// Names are compared in array order and the first match picks the drawable; any
				// name matching none falls back to newscene, the same drawable as entry 0.
				// getIco() must not return null, since equals is called on it.
				if (item_picname.equals(SceneIconName[0])) {
					qj_item.setBackground(R.drawable.newscene);
				} else if (item_picname.equals(SceneIconName[1])) {
					qj_item.setBackground(R.drawable.gohome);
				} else if (item_picname.equals(SceneIconName[2])) {
					qj_item.setBackground(R.drawable.awayfromhome);
				} else if (item_picname.equals(SceneIconName[3])) {
					qj_item.setBackground(R.drawable.dinner);
				} else if (item_picname.equals(SceneIconName[4])) {
					qj_item.setBackground(R.drawable.game);
				} else if (item_picname.equals(SceneIconName[5])) {
					qj_item.setBackground(R.drawable.gotobed);
				} else if (item_picname.equals(SceneIconName[6])) {
					qj_item.setBackground(R.drawable.getup);
				} else if (item_picname.equals(SceneIconName[7])) {
					qj_item.setBackground(R.drawable.ktv);
				} else if (item_picname.equals(SceneIconName[8])) {
					qj_item.setBackground(R.drawable.meetguest);
				} else if (item_picname.equals(SceneIconName[9])) {
					qj_item.setBackground(R.drawable.moviehouse);
				} else if (item_picname.equals(SceneIconName[10])) {
					qj_item.setBackground(R.drawable.music);
				} else {
					qj_item.setBackground(R.drawable.newscene);
				}
				qj_item.setName(item_scenename);
				// Both listeners hold the same CJWJ, so a tap and a long press act on the same
				// scene.
				qj_item.setListner(new QJButtonListener(item));
				qj_item.setLongListener(new QJButtonLongListener(item));
				ItemsButtons.add(qj_item);

			}

		}

		detector = new GestureDetector(this, this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper03);
		initFlipper();
		if (!MCApplication.isRegistryed) {
			showRegistryTipDialog();
		}
	}

	/**
	 * Shared with the anonymous ScrollLayout in initFlipper, whose computeScroll reads this
	 * Scroller; each initFlipper call replaces it.
	 */
	private Scroller mScroller; // 滚动布局使用的Scroller

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and unregistered in onStop, so ACTION_VIEW broadcasts reach
		// the page only in between.
		IntentFilter mybcastFilter = new IntentFilter(Intent.ACTION_VIEW);
		registerReceiver(mybcast, mybcastFilter);
		Log.d("pengxj", "RESEND_SCENECONTROL_FLAG=" + RESEND_SCENECONTROL_FLAG);
		// The flag that onPause sets when it dismisses a running scene dialog is only cleared
		// here.
		if (RESEND_SCENECONTROL_FLAG) {
			RESEND_SCENECONTROL_FLAG = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the page while the ExcuteScene dialog is up dismisses it and sets
		// RESEND_SCENECONTROL_FLAG, which onResume clears.
		if (mExecuteSceneDialog != null && mExecuteSceneDialog.isShowing()) {
			Log.d("pengxj", "mExecuteSceneDialog!=null");
			mExecuteSceneDialog.dismiss();
			RESEND_SCENECONTROL_FLAG = true;
		}
	}

	/**
	 * 初始化Flipper Layout
	 */
	private void initFlipper() {

		int number = 10;
		// Pages are rounded up: 23 buttons give 23/10 = 2 plus 1 for the remainder of 3, so 3
		// pages; with no buttons pages is 0 and the loop below adds nothing.
		pages = ItemsButtons.size() / number;
		if (ItemsButtons.size() % number != 0) {
			pages = pages + 1;
		}

		final int appsize = ItemsButtons.size();

		mScroller = new Scroller(this.getBaseContext());
		if (appsize > 0) {
			// Removing the earlier ScrollLayout first keeps only one attached if initFlipper runs
			// again.
			if (scrolllayout != null) {
				mScrollLayout.removeView(scrolllayout);
			}
			// A ScrollLayout is added only for more than ten buttons, that is more than one page;
			// onFling null-checks scrolllayout for the fewer-button case.
			if (ItemsButtons.size() > number) {
				scrolllayout = new ScrollLayout(this.getBaseContext(),
						mScroller, pages) {

					@Override
					public void computeScroll() {
						// While the Scroller animates, each redraw moves to its current offset and
						// postInvalidate requests the next frame, until computeScrollOffset
						// returns false.
						if (HomeSceneControlPage.this.mScroller.computeScrollOffset()) {
							scrollTo(HomeSceneControlPage.this.mScroller.getCurrX(),
									HomeSceneControlPage.this.mScroller.getCurrY());
							postInvalidate();// 通知重绘
						}
					}
				};
				mScrollLayout.addView(scrolllayout, ScrollLayout.getParams());
			}

		}

		for (int i = 0; i < pages; i++) {
			ItemsButtonGroups groups = new ItemsButtonGroups(this);

			// Every page but the last is full and takes buttons i*10 to i*10+9.
			if (i != pages - 1) {
				List<ItemsButton> devices = new ArrayList<ItemsButton>();
				for (int j = 0; j < number; j++) {

					ItemsButton programInfo = ItemsButtons.get(i * number + j);

					devices.add(programInfo);
				}

				groups.addDevices(devices, this, false);
			} else {
				// With at most ten buttons there is a single page holding them all.
				if (ItemsButtons.size() < number
						|| ItemsButtons.size() == number) {
					List<ItemsButton> devices = new ArrayList<ItemsButton>();
					for (int j = 0; j < ItemsButtons.size(); j++) {
						ItemsButton programInfo = ItemsButtons.get(j);
						devices.add(programInfo);
					}
					groups.addDevices(devices, this, false);
				} else {
					List<ItemsButton> devices = new ArrayList<ItemsButton>();
					// The last of several pages takes the remainder: with 23 buttons, 23 - 2*10 =
					// 3 buttons starting at index 20.
					for (int j = 0; j < ItemsButtons.size() - (pages - 1)
							* number; j++) {
						ItemsButton programInfo = ItemsButtons.get(i * number
								+ j);

						devices.add(programInfo);
					}

					groups.addDevices(devices, this, false);
				}
			}
			// Pages are added as flipper children in order, and showNext and showPrevious step
			// through them.
			flipper.addView(groups);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return detector.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Paging runs only with more than ten buttons, since ten or fewer fit on one page.
		if (ItemsButtons == null || ItemsButtons.size() > 10) {
			// A swipe must travel more than 60 px, or 50 px when MCApplication.screenWidth is
			// below 900.
			int Offest = 60;
			if(MCApplication.screenWidth<900){
				Offest = 50;
			}
			// Vertical travel is tested before horizontal. An upward or leftward swipe shows the
			// next page, and a downward or rightward swipe shows the previous one; the
			// ScrollLayout, when present, moves in step with the flipper.
			if (e1.getY() - e2.getY() > Offest) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_up_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_up_out));
				flipper.showNext();

				if (scrolllayout != null) {
					scrolllayout.scrollNextPage();
				}

				return true;
			} else if (e1.getY() - e2.getY() < -Offest) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_down_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.push_down_out));
				flipper.showPrevious();

				if (scrolllayout != null) {
					scrolllayout.scrollPreviousPage();
				}

				return true;
			} else if (e1.getX() - e2.getX() > Offest) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.left_out));
				flipper.showNext();

				if (scrolllayout != null) {
					scrolllayout.scrollNextPage();
				}

				return true;
			} else if (e1.getX() - e2.getX() < -Offest) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.layout.right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.layout.right_out));
				flipper.showPrevious();

				if (scrolllayout != null) {
					scrolllayout.scrollPreviousPage();
				}

				return true;
			}

		}

		// Short swipes, and any swipe with ten or fewer buttons, go unhandled.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Routes view touches to the same detector as onTouchEvent, so a view using this listener
		// pages the flipper the same way.
		return detector.onTouchEvent(event);
	}

	/**
	 * 长按场景：收集设备位置并打开场景控制页面
	 */
	private void openSceneControl(CJWJ cjwj) {

		cjwj.loadPZ();
		cjwjtemp = cjwj;
		lcid = new ArrayList<Integer>();
		fjid = new ArrayList<Integer>();
		lcid.clear();
		fjid.clear();
		Log.e("cjwj", cjwj.toString());

		List<CJPZ> cjlist = cjwj.getCjlist();

		if (cjlist.size() != 0) {

			for (CJPZ item : cjlist) {
				// Entries with floor id or room id 0 are left out, so lcid and fjid can be shorter
				// than the CJPZ list but stay paired index by index.
				if (item.getLcid() != 0 && item.getFjid() != 0) {

					lcid.add(item.getLcid());
					fjid.add(item.getFjid());

				}
			}
			// The static cjwjtemp, lcid and fjid are set before message 0 is sent; TipHandler then
			// starts Scenecontrol on the main looper.
			mHandler.sendEmptyMessage(0);
			HomeSceneControlPage.onLongScene = false;
		} else {
			// An empty scene shows the scene_setting_null dialog instead of opening Scenecontrol.
			showImageAddTextDialog(R.string.scene_setting_null,
					R.drawable.dialog_checkmark);
			HomeSceneControlPage.onLongScene = false;
		}
		Log.e("xiaoming", lcid.toString() + fjid.toString());
	}

	/**
	 * Sends one scene's control commands and shows the ExcuteScene dialog. Entries of type 4, 5,
	 * 7, 8 or 135 go out at once, with their delay carried inside the value. All other entries are
	 * grouped by start time and sent that many seconds later, and maxDelay tracks the largest
	 * start time to size both the send loop and the dialog.
	 */
	public void sceneProcess(CJWJ cjwj) {
		cjwj.loadPZ();
		cjwjtemp = cjwj;
		lcid = new ArrayList<Integer>();
		fjid = new ArrayList<Integer>();
		lcid.clear();
		fjid.clear();
		Log.e("cjwj", cjwj.toString());

		List<CJPZ> cjlist = cjwj.getCjlist();

		// 区分软网器件和普通器件
		List<CJPZ> hwcjlist = new ArrayList<CJPZ>();
		List<CJPZ> commoncjlist = new ArrayList<CJPZ>();

		// Without a server connection nothing is sent, and onScene is cleared so the button can be
		// tapped again.
		if (!preNetworkState) {
			showImageAddTextDialog(R.string.disconneted_from_server,
					R.drawable.dialog_checkmark);
			onScene = false;
			return;
		} else {

			if (cjlist.size() != 0) {

				// 首先区分不同的设备类型
				for (CJPZ item : cjlist) {
					// An entry of this group that raises maxDelay caps it at 7. Other entries
					// raise it uncapped, so one with start time 12 makes the send loop below run
					// for k = 0 to 12.
					if (item.getType() == 4 || item.getType() == 5
							|| item.getType() == 7 || item.getType() == 8
							|| item.getType() == 135) {

						// 找到软网器件中的最大的一个
						if (item.getStartTime() > maxDelay) {
							maxDelay = item.getStartTime();
							if (maxDelay > 7) {
								maxDelay = 7;
							}

						}
						hwcjlist.add(item);
					} else {
						// 找到普通器件延时的时间最大值

						if (item.getStartTime() > maxDelay) {
							maxDelay = item.getStartTime();
						}

						commoncjlist.add(item);
						Log.i("SeneCtrl",
								String.valueOf(item.getLcid())
										+ String.valueOf(item.getFileName()));
					}
					Log.i("SeneCtrl", FloorAndRoomData.lcidToName(item
							.getLcid())
							+ FloorAndRoomData.fjidToName(item.getFjid()));
					Log.i("SeneCtrl  Device",
							DeviceData.getDevicesByPosition(item.getLcid(),
									item.getFjid()).toString());
					// Unlike openSceneControl, every entry is recorded here, including those with
					// id 0.
					lcid.add(item.getLcid());
					fjid.add(item.getFjid());
				}

				Log.i("pengxj", "hwcjlist's size=" + hwcjlist.size());
				Log.i("pengxj", "commoncjlist's size=" + commoncjlist.size());
				Log.e("pengxj", "all device" + commoncjlist.toString() + "----"
						+ hwcjlist.toString());
				// 软网器件发命令，每条消息最多50个设备
				Collections.sort(commoncjlist);
				// One Timer holds every delayed send of this run and is handed to the ExcuteScene
				// dialog.
				timer = new Timer();

				if (hwcjlist.size() > 0) {
					// Up to 50 entries go out as one Msg; larger lists take the batch branch
					// below.
					if (hwcjlist.size() <= 50) {
						Msg msg = new Msg();
						for (CJPZ cjpz : hwcjlist) {
							// 软网器件：延时编码在值的高位
							hwdelay = cjpz.getStartTime();

							if (hwdelay > 7) {
								hwdelay = 7;
							}
							// The delay goes in the high byte: setValue 100 (0x64) with delay 3
							// gives 100 + 3*256 = 868, hex 364, and the padding loop makes it
							// 0364.
							String value = Integer
									.toHexString(cjpz.getSetValue() + hwdelay
											* 256);
							int len = value.length();

							// 补齐为4位十六进制
							for (int i = 0; i < 4 - len; i++) {
								value = "0" + value;
							}
							DEVICECONTROLREQ body = new DEVICECONTROLREQ();
							body.setINSTP("DEVICECONTROLREQ");
							body.setCONTROLTYPE("0");
							// DEVICEID is the hex hwid of the Device found by the entry's id,
							// while the other group below uses the entry's id itself.
							body.setDEVICEID(Integer.toHexString(DeviceData
									.getDevicesById(cjpz.getId()).getHwid()));
							body.setVALUE(value);
							body.setRFID(DeviceUtil.intTohex(cjpz.getRfid()));
							msg.add(body);
						}

						// updateSERIALNUM is called just before each writeMsg, including inside
						// the timer tasks at run time rather than when they are scheduled.
						msg.updateSERIALNUM();
						MCApplication.getInstance().writeMsg(msg);
					} else {
						// The batch count is the size divided by 50, rounded up: 120 entries give
						// 2 + 1 = 3 messages holding entries 0-49, 50-99 and 100-119.
						int messageCount = 0;
						if (hwcjlist.size() % 50 == 0) {
							messageCount = hwcjlist.size() / 50;
						} else {
							messageCount = (hwcjlist.size() / 50) + 1;
						}

						for (int i = 0; i < messageCount; i++) {
							Msg msg = new Msg();
							List<CJPZ> hwBatch = new ArrayList<CJPZ>();
							for (int k = i * 50; k < (i + 1) * 50
									&& k < hwcjlist.size(); k++) {
								hwBatch.add(hwcjlist.get(k));
							}

							for (CJPZ cjpz : hwBatch) {
								// 软网器件
								hwdelay = cjpz.getStartTime();
								if (hwdelay > 7) {
									hwdelay = 7;
								}

								String value = Integer
										.toHexString(cjpz.getSetValue() + hwdelay
												* 256);
								int len = value.length();

								for (int j = 0; j < 4 - len; j++) {
									value = "0" + value;
								}
								DEVICECONTROLREQ body = new DEVICECONTROLREQ();
								body.setINSTP("DEVICECONTROLREQ");
								body.setCONTROLTYPE("0");
								body.setDEVICEID(Integer.toHexString(DeviceData.getDevicesById(cjpz.getId()).getHwid()));
								body.setVALUE(value);
								body.setRFID(DeviceUtil.intTohex(cjpz.getRfid()));
								msg.add(body);
							}

							msg.updateSERIALNUM();
							MCApplication.getInstance().writeMsg(msg);

						}
					}

				}

				// 普通器件按延时秒数分批发送
				for (int k = 0; k <= maxDelay; k++) {

					// Each second k from 0 to maxDelay builds a message from only the entries
					// whose start time equals k. With maxDelay 3 there are up to four sends, at 0,
					// 1, 2 and 3 s.
					if (commoncjlist.size() <= 50) {
						Msg msg = new Msg();
						for (CJPZ cjpz : commoncjlist) {
							// 区分新风和空调
							if (cjpz.getStartTime() == k) {
								// Type 12 is sent with CONTROLTYPE "1" and every other type with
								// "0"; controlType is a field, rewritten for each entry before
								// use.
								if (cjpz.getType() == 12) {
									controlType = "1";
								} else {
									controlType = "0";
								}
								// Unlike the first group, the value carries no delay; setValue is
								// only padded to four hex digits, so 26 becomes 001a.
								String value = Integer
										.toHexString(cjpz.getSetValue());
								int len = value.length();
								for (int i = 0; i < 4 - len; i++) {
									value = "0" + value;
								}
								DEVICECONTROLREQ body = new DEVICECONTROLREQ();
								body.setINSTP("DEVICECONTROLREQ");
								body.setCONTROLTYPE(controlType);
								body.setDEVICEID(Integer.toHexString(cjpz.getId()));
								body.setVALUE(value);
								body.setRFID(DeviceUtil.intTohex(cjpz.getRfid()));
								msg.add(body);
							}
						}

						// msg1 is final so the TimerTask can capture it; each second builds its
						// own Msg.
						final Msg msg1 = msg;

						// A second with no matching entries sends nothing.
						if (msg1.getBodylist().size() > 0) {
							if (k == 0) {
								msg1.updateSERIALNUM();
								MCApplication.getInstance().writeMsg(msg1);
							} else {
								// Timer tasks run on the Timer's own thread, so delayed sends call
								// writeMsg off the main thread, 1000 ms per second of start time.
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										msg1.updateSERIALNUM();
										MCApplication.getInstance().writeMsg(
												msg1);
									}
								}, k * 1000);
							}
						} else {
							continue;
						}

					} else {

						// With more than 50 entries, the batching repeats for every second k, and
						// each batch keeps only its entries with start time k, so one second can
						// send up to one message per batch.
						int messageCount = 0;
						if (commoncjlist.size() % 50 == 0) {
							messageCount = commoncjlist.size() / 50;
						} else {
							messageCount = (commoncjlist.size() / 50) + 1;
						}

						for (int i = 0; i < messageCount; i++) {
							Msg msg = new Msg();
							List<CJPZ> commonBatch = new ArrayList<CJPZ>();
							for (int j = i * 50; j < (i + 1) * 50
									&& j < commoncjlist.size(); j++) {
								commonBatch.add(commoncjlist.get(j));
							}

							for (CJPZ cjpz : commonBatch) {
								// 区分新风和空调
								if (cjpz.getStartTime() == k) {
									if (cjpz.getType() == 12) {
										controlType = "1";
									} else {
										controlType = "0";
									}
									String value = Integer.toHexString(cjpz
											.getSetValue());
									int len = value.length();
									for (int l = 0; l < 4 - len; l++) {
										value = "0" + value;
									}
									DEVICECONTROLREQ body = new DEVICECONTROLREQ();
									body.setINSTP("DEVICECONTROLREQ");
									body.setCONTROLTYPE(controlType);
									body.setDEVICEID(Integer.toHexString(cjpz
											.getId()));
									body.setVALUE(value);
									body.setRFID(DeviceUtil.intTohex(cjpz
											.getRfid()));
									msg.add(body);
								}
							}
							final Msg msg1 = msg;

							if (msg1.getBodylist().size() > 0) {
								if (k == 0) {
									msg1.updateSERIALNUM();
									MCApplication.getInstance().writeMsg(msg1);
								} else {
									timer.schedule(new TimerTask() {

										@Override
										public void run() {
											msg1.updateSERIALNUM();
											MCApplication.getInstance()
													.writeMsg(msg1);
										}
									}, k * 1000);
								}

							} else {
								continue;
							}
						}
					}

				}
				// The dialog gets maxDelay + 3 seconds and the timer; with maxDelay 3 it is built
				// with 6.
				mExecuteSceneDialog = new ExcuteScene(
						HomeSceneControlPage.this, R.style.Theme_Dialog,
						(maxDelay + 3), timer);
				// FLAG_KEEP_SCREEN_ON keeps the display on while the dialog's window is showing.
				mExecuteSceneDialog.getWindow()
						.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				mExecuteSceneDialog.show();
				// maxDelay is an instance field, so it is reset here for the next scene; onScene
				// stays true until TipHandler clears it.
				maxDelay = 0;
				return;

			}
		}
		// Reached with a connection only when the scene has no entries; onScene is cleared so the
		// button works again.
		showImageAddTextDialog(R.string.scene_setting_null,
				R.drawable.dialog_checkmark);
		onScene = false;
	}

	class TipHandler extends Handler {
		/**
		 * Bound to the main looper, so startActivity runs on the UI thread even when message 0
		 * comes from the receiver.
		 */
		public TipHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Message 0, from openSceneControl or MyBroadCastReceiver, opens Scenecontrol and
			// clears onScene so taps work again.
			if (msg.what == 0) {

				Intent intent1 = new Intent(HomeSceneControlPage.this,
						Scenecontrol.class);
				startActivity(intent1);
				HomeSceneControlPage.onScene = false;

			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registerReceiver call in onResume.
		unregisterReceiver(mybcast);
	}

}
