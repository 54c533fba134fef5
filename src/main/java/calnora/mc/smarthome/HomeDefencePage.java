/*
 * Shows the home defence screen, with a list of defence scenes and a list of up to eight security
 * zones, and sends arm, disarm and state-query requests for the zones. Tapping zone rows toggles
 * bits in fqSelect. The arm and disarm buttons fold those bits into the current zone states from
 * SECURITYAREAData to get an 8-character binary mask, which DefenceSceneOnClickListenerProcess
 * shows in a dialog and control sends as a hex DEVICECONTROLREQ. Scene rows send their stored mask
 * the same way, and some first open FQAlarmPasswordDialog, which is given mhandler; message 1 on
 * that handler sends the static cjname and cjvalue. A broadcast receiver, registered in onResume
 * and removed in onStop, posts message 0 so the zone list is rebuilt after state updates.
 */
package calnora.mc.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.device.AFCJ;
import calnora.mc.device.AFMC;
import calnora.mc.device.AFSP;
import calnora.mc.device.AFXZ;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.data.AFCJData;
import calnora.mc.smarthome.data.AFMCData;
import calnora.mc.smarthome.data.AFXZData;
import calnora.mc.smarthome.data.AfspData;
import calnora.mc.smarthome.data.DeviceUtil;
import calnora.mc.smarthome.data.PicSelectData;
import calnora.mc.smarthome.data.SECURITYAREAData;
import calnora.mc.smarthome.homedefence.AlarmHistory;
import calnora.mc.smarthome.homedefence.DefenceSceneControlDialog;
import calnora.mc.smarthome.homedefence.FQAlarmPasswordDialog;
import calnora.mc.smarthome.homedefence.FQshowDialog;
import calnora.mc.smarthome.homedefence.ItemsButton;

public class HomeDefencePage extends MCBasepage {

	private View mHomeDefencePageLayout = null;
	private FQshowDialog mFQshowDialog = null;
	private String[] fq_order;
	private ListView fq_listview;
	private MySimpleAdapter listAdapter;
	private SimpleAdapter adpater;
	private DefenceSceneControlDialog mDefenceSceneControlDialog;
	private FQAlarmPasswordDialog mFQPassword;
	List<ItemsButton> AFButtons = new ArrayList<ItemsButton>();
	private Button btnhistry, btnbufang, btnchefang, btnancj;
	private ListView listview;
	private ImageView img;
	List<Map<String, Object>> data = new LinkedList<Map<String, Object>>();
	private String item_scenename, item_vlaue;
	private int add_count;
	private String str = "";
	private int[] selectbg;
	/**
	 * Checked state per zone row position, read by MySimpleAdapter.getView. It is static, so every
	 * instance shares it, and initStatus replaces it on each refresh.
	 */
	public static Map<Integer, Boolean> isSelected;
	private ViewFlipper flipper;
	private Msg msg1;
	private Msg msg2;
	private FQShowDialogUPDATEResultReceiver updateReceiver;
	private int pages;
	private String temp;
	private boolean fqclick = false;
	/**
	 * Name and mask of a request that waits for the password dialog; RefreshHandler's message 1
	 * branch sends them.
	 */
	public static String cjname;
	public static String cjvalue;

	/**
	 * One slot per zone, filled in reverse: row pos toggles index 7 - pos, so row 0 is the last
	 * character of the mask string and only rows 0 to 7 have a slot.
	 */
	private int[] fqSelect;

	public DefenceSceneControlDialog getmDefenceSceneControlDialog() {
		return mDefenceSceneControlDialog;
	}

	public void setmDefenceSceneControlDialog(
			DefenceSceneControlDialog mDefenceSceneControlDialog) {
		this.mDefenceSceneControlDialog = mDefenceSceneControlDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setMCBasePageLayout(this);

		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHomeDefencePageLayout = (RelativeLayout) inflater
				.inflate(R.layout.home_homedefence, null);
		FillViewIntoConText(mHomeDefencePageLayout);
		sendpagestateProcessResult(2);
		btnhistry = (Button) findViewById(R.id.btnalarmhistry);
		btnhistry.setOnClickListener(historyClick);

		btnbufang = (Button) findViewById(R.id.btnbufang);
		btnchefang = (Button) findViewById(R.id.btnchefang);
		updateReceiver = new FQShowDialogUPDATEResultReceiver();

		listview = (ListView) findViewById(R.id.listview);// 场景List
		fq_listview = (ListView) findViewById(R.id.fq_listview);
		
		// Scene rows bind the keys built by getData. The buchefang text is what
		// DefenceSceneOnClickListener checks to decide whether a password is needed.
		adpater = new SimpleAdapter(this, getData(), R.layout.listview_afcj,
				new String[] { "img", "afcjname", "value", "buchefang" },
				new int[] {R.id.img, R.id.afname, R.id.afcjvalue,
						R.id.buchefang});

		listview.setAdapter(adpater);
		// showAfList fills data before initStatus runs, so isSelected gets one false entry per
		// zone row. getView unboxes isSelected.get(position), and a missing entry falls into its
		// catch, which hides the zone list.
		showAfList();

		initStatus(false);
		fqSelect = new int[8];
		// Without registration the buttons and scene list get no listeners and no state query is
		// sent.
		if (MCApplication.isRegistryed) {
			btnbufang.setOnClickListener(buFangClick);
			btnchefang.setOnClickListener(cheFangClick);
			listview.setOnItemClickListener(new DefenceSceneOnClickListener(
					item_scenename, item_vlaue));
			queryAFState();
		} else {
			showRegistryTipDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter updateStateResultFilter = new IntentFilter(
				ProcessResult.AFFQLIST_STATE_UPDATE);
		// Paired with unregisterReceiver in onStop.
		registerReceiver(updateReceiver, updateStateResultFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page finishes whenever it leaves the foreground, so it is always recreated rather
		// than resumed. Its dialogs close with it.
		if (mFQPassword != null && mFQPassword.isShowing()) {
			mFQPassword.dismiss();
		}
		if (mDefenceSceneControlDialog != null && mDefenceSceneControlDialog.isShowing()) {
			mDefenceSceneControlDialog.dismiss();
		}
		this.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(updateReceiver);
	}

	View.OnClickListener historyClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent alarmhistory = new Intent(HomeDefencePage.this,
					AlarmHistory.class);
			startActivity(alarmhistory);
			sendpagestateProcessResult(2);
			finish();
		}
	};

	View.OnClickListener areaListClick = new View.OnClickListener() {
		public void onClick(View v) {
			showAFListDialog();
		}
	};

	/**
	 * Bound to the main looper, so refreshes triggered by the broadcast receiver or the password
	 * dialog touch views on the UI thread.
	 */
	Handler mhandler = new RefreshHandler(Looper.getMainLooper());

	View.OnClickListener buFangClick = new View.OnClickListener() {

		public void onClick(View arg0) {
			if (!preNetworkState) {
				HomeDefencePage.this.showImageAddTextDialog(
						R.string.disconneted_from_server,
						R.drawable.dialog_checkmark);
			} else {
				if (HomeDefencePage.this.select()) {
					String fqstr = "";
					// Reads the selection into a string and clears it in the same pass. For
					// example, selecting rows 0 and 2 sets fqSelect[7] and fqSelect[5], so fqstr
					// is 00000101.
					for (int i = 0; i < 8; i++) {
						fqstr = fqstr + fqSelect[i];
						fqSelect[i] = 0;
					}
					Log.e("fqStatus", fqstr);

					// Arming adds the selected zones to those already open. With zone 1 open,
					// getFqState gives 00000010, the OR gives 00000111, and control sends this as
					// 0007. orStr walks all eight characters of fqstr, so getFqState must yield at
					// least eight.
					String strfq = orStr(fqstr, getFqState());
					Log.e("getFqState", getFqState());
					DefenceSceneOnClickListenerProcess("布防", strfq);
					// Rebuilds the zone list and clears isSelected and fqSelect, so the next
					// command starts from an empty selection.
					refreshFQDialog();
				} else {
					HomeDefencePage.this.showImageAddTextDialog(R.string.NoneFQ,
							R.drawable.dialog_checkmark);
				}
			}
		}
	};

	View.OnClickListener cheFangClick = new View.OnClickListener() {

		public void onClick(View arg0) {
			if (!preNetworkState) {
				HomeDefencePage.this.showImageAddTextDialog(
						R.string.disconneted_from_server,
						R.drawable.dialog_checkmark);
			} else {
				if (HomeDefencePage.this.select()) {
					String fqstr = "";
					for (int i = 0; i < 8; i++) {
						fqstr = fqstr + fqSelect[i];
						fqSelect[i] = 0;
					}
					// Disarming keeps only zones that are open and not selected. Selecting row 0
					// gives 00000001, which is inverted to 11111110; ANDed with state 00000011
					// this gives 00000010.
					fqstr = quFangStr(fqstr);
					String strfq = andStr(fqstr, getFqState());
					// Stored instead of sent: the send is left to RefreshHandler's message 1
					// branch, which reads these fields, and the dialog is given mhandler.
					HomeDefencePage.cjname = "撤防";
					HomeDefencePage.cjvalue = strfq;
					refreshFQDialog();
					// A tap while the dialog is open still overwrites cjname and cjvalue, but it
					// opens no second dialog.
					if (mFQPassword != null && mFQPassword.isShowing()) {
						return;
					}
					mFQPassword = new FQAlarmPasswordDialog(
							HomeDefencePage.this, R.style.Theme_LightDialog,
							msg1, msg2, mhandler);
					mFQPassword.show();
				} else {
					HomeDefencePage.this.showImageAddTextDialog(R.string.NoneFQ,
							R.drawable.dialog_checkmark);
				}
			}
		}
	};

	/**
	 * Creates the FQshowDialog once and shows the same instance again on later calls.
	 */
	private void showAFListDialog() {
		if (mFQshowDialog == null) {
			mFQshowDialog = new FQshowDialog(HomeDefencePage.this,
					R.style.Theme_LightDialog);
			mFQshowDialog.show();
		} else {
			if (!mFQshowDialog.isShowing()) {
				mFQshowDialog.show();
			}
		}
	}

	// 界面刷新handler
	class RefreshHandler extends Handler {
		public RefreshHandler(Looper mainLooper) {
			super(mainLooper);
		}

		/**
		 * Message 0 comes from the update receiver and rebuilds the zone list and any showing
		 * scene dialog. Message 1 sends the pending cjname and cjvalue.
		 */
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				refreshFQDialog();
				refreshSceneDialog();
			} else if (msg.what == 1) {
				DefenceSceneOnClickListenerProcess(cjname, cjvalue);
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Rebuilds the zone rows from SECURITYAREAData and discards any selection.
	 */
	public void refreshFQDialog() {
		showAfList();
		initStatus(false);
		fqSelect = new int[8];
	}

	private void refreshSceneDialog() {
		showAfList();
		initStatus(false);
		if (mDefenceSceneControlDialog != null) {
			Log.e("mDefenceSceneControlDialog!=null", ""
					+ mDefenceSceneControlDialog.isShowing());
		}
		if (mDefenceSceneControlDialog != null
				&& mDefenceSceneControlDialog.isShowing()) {
			mDefenceSceneControlDialog.refreshDialog();
		}
	}

	/**
	 * Reads the scene's name, mask and buchefang marker from the tapped row's own views.
	 */
	class DefenceSceneOnClickListener implements AdapterView.OnItemClickListener {
		private String value;
		private String name;

		public DefenceSceneOnClickListener(String name, String value) {
			this.value = value;
			this.name = name;
		}

		public void onItemClick(AdapterView<?> parent, View v, int index,
				long arg3) {
			if (!preNetworkState) {
				HomeDefencePage.this.showImageAddTextDialog(
						R.string.disconneted_from_server,
						R.drawable.dialog_checkmark);
			} else {
				TextView text = (TextView) v.findViewById(R.id.afname);
				TextView text1 = (TextView) v.findViewById(R.id.afcjvalue);
				TextView text2 = (TextView) v.findViewById(R.id.buchefang);
				// Rows marked awayalarm go through the password dialog; all other rows are sent at
				// once.
				if (text2.getText().toString().equals("awayalarm")) {
					HomeDefencePage.cjname = text.getText().toString();
					HomeDefencePage.cjvalue = text1.getText().toString();
					if (mFQPassword != null && mFQPassword.isShowing()) {
						return;
					}
					mFQPassword = new FQAlarmPasswordDialog(
							HomeDefencePage.this, R.style.Theme_LightDialog,
							msg1, msg2, mhandler);
					mFQPassword.show();
				} else {
					DefenceSceneOnClickListenerProcess(text.getText()
							.toString(), text1.getText().toString());
				}
			}
		}
	}

	/**
	 * Replaces any showing scene dialog with a new one for this request, then sends it. The dialog
	 * is shown even when control sends nothing.
	 */
	public void DefenceSceneOnClickListenerProcess(String name, String value) {
		if (mDefenceSceneControlDialog != null
				&& mDefenceSceneControlDialog.isShowing()) {
			mDefenceSceneControlDialog.dismiss();
		}

		mDefenceSceneControlDialog = new DefenceSceneControlDialog(
				HomeDefencePage.this, R.style.Theme1_Dialog, name, value);
		mDefenceSceneControlDialog.showDialog();
		control(name, value);
	}

	private void control(String name, String value) {
		// Only 8-character binary masks are sent; any other value, or a parse failure, sends
		// nothing. For example, 00000111 parses to 7, which becomes hex 7 and is padded to 0007.
		if (value != null && value.length() == 8) {
			try {
				int value_ = Integer.parseInt(value, 2);
				String value_16 = Integer.toHexString(value_);
				int length = value_16.length();
				// Left-pads to four hex digits. An 8-bit mask gives at most two digits, so at
				// least two zeros are added.
				for (int i = 0; i < (4 - length); i++) {
					value_16 = "0" + value_16;
				}
				Log.w("value_16", value_16);
				AFSP sp = AfspData.getAFSP();
				Msg msg = new Msg();
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				// Commands use control type 1, while queryAFState uses type 2 with value 0000.
				req.setCONTROLTYPE("1");
				req.setDEVICEID(Integer.toHexString(sp.getID()));
				req.setINSTP("DEVICECONTROLREQ");
				req.setRFID("0000");
				req.setVALUE(value_16);
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one row per security area into the shared data list, then installs a new
	 * MySimpleAdapter and zone-click listener on fq_listview.
	 */
	private void showAfList() {
		String XUHAO = "xuhao";
		String NAME = "name";
		String BACKGROUND = "background";

		data.clear();
		List<SECURITYAREA> list = SECURITYAREAData.getAll();
		Log.e("FQshowDialog", list.size() + "");
		for (int i = 0; i < list.size(); i++) {
			SECURITYAREA area = list.get(i);
			String order = area.getORDER();
			String ordername = "";
			Log.e("pengxj", "order=" + order);
			Resources res = getResources();
			fq_order = res.getStringArray(R.array.fqorder);
			// ORDER codes 0001 to 0008 pick the matching fqorder label; any other code leaves the
			// label empty.
			if (order.equals("0001"))
				ordername = fq_order[0];
			else if (order.equals("0002"))
				ordername = fq_order[1];
			else if (order.equals("0003"))
				ordername = fq_order[2];
			else if (order.equals("0004"))
				ordername = fq_order[3];
			else if (order.equals("0005"))
				ordername = fq_order[4];
			else if (order.equals("0006"))
				ordername = fq_order[5];
			else if (order.equals("0007"))
				ordername = fq_order[6];
			else if (order.equals("0008"))
				ordername = fq_order[7];
			String floorName = area.getFLOORNAME();
			String roomName = area.getROOMNAME();
			String property_ = area.getPROPERTY();// 被动防区属性
			AFMC afmc = AFMCData.searchByLast4(property_);
			String nature_ = area.getNATURE();// 防区性质
			AFXZ afxz = AFXZData.searchByLast4(nature_);
			// Without a matching AFMC record the row shows the unset placeholder, and without an
			// AFXZ record the brackets stay empty.
			String property = "(未设置)";
			String nature = "";
			if (afmc != null) {
				property = afmc.getName();
			}
			Log.i("CON", String.valueOf(afxz));
			if (afxz != null)
				nature = afxz.getName();
			String name = ordername + "            " + floorName + roomName
					+ " " + property + "(" + nature + ")";
			Log.e("pengxj", "item content =" + name);
			int background;
			// Uses the same isOpen flag that getFqState turns into mask bits.
			if (area.isOpen()) {
				background = R.drawable.defence_status;
			} else {
				background = R.drawable.undefence_status;
			}

			Map<String, Object> item = new HashMap<String, Object>();
			// xuhao holds the row index, which getView uses to alternate backgrounds.
			item.put(XUHAO, i);
			item.put(BACKGROUND, background);
			item.put(NAME, name);
			data.add(item);
		}
		Log.i("data", data.size() + "");
		for (int j = 0; j < data.size(); j++) {
			Log.i("data", data.get(j).get(XUHAO) + "---"
					+ data.get(j).get(NAME));
		}
		listAdapter = new MySimpleAdapter(HomeDefencePage.this, data,
				R.layout.fqshowdialog_list_item, new String[] { XUHAO,
						BACKGROUND, NAME }, new int[] {
						R.id.xuhao,
						R.id.fqshow_item_background,
						R.id.fqshow_item_textview});
		fq_listview.setAdapter(listAdapter);
		fq_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				fqclick = true;
				// The tag is the ViewSave set in getView, so the checkbox toggled here belongs to
				// the tapped row.
				ViewSave vsave = (ViewSave) view.getTag();
				vsave.chbox.toggle();
				isSelected.put(pos, vsave.chbox.isChecked());
				listAdapter.notifyDataSetChanged();
				Log.e("+++++position", pos + "");
				if (fqSelect[7 - pos] == 0)
					fqSelect[7 - pos] = 1;
				else
					fqSelect[7 - pos] = 0;

				Log.e("fqSelect", fqSelect + "");
			}

		});
	}

	/**
	 * Builds scene rows from AFCJData. An empty list yields no rows, and item_scenename and
	 * item_vlaue are left holding the last scene.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<AFCJ> afcjlist = AFCJData.getAFCJ();
		add_count = afcjlist.size();
		if (add_count > 0) {
			for (AFCJ item : afcjlist) {
				Map<String, Object> map = new HashMap<String, Object>();
				String item_picname;
				String str = "alarm";
				item_scenename = item.getName();
				item_picname = item.getIco();
				// The scene state becomes the binary mask later handed to control, which only
				// sends 8-character strings.
				item_vlaue = DeviceUtil.getAFBinaryString(item.getState());
				// Only the DISARM icon marks a scene as awayalarm, which makes a tap ask for a
				// password.
				if (item_picname.equals("DISARM ico.png")) {
					str = "awayalarm";
				}
				// The leading spaces become part of the name read back from the row and passed to
				// the scene dialog.
				map.put("afcjname", "  " + item_scenename);
				map.put("img", PicSelectData.findSelectSceneTags_res(item_picname));
				map.put("value", item_vlaue);
				map.put("buchefang", str);
				list.add(map);
			}
			return list;
		}
		return list;
	}

	/**
	 * Sends a type-2 DEVICECONTROLREQ with value 0000 to the AFSP device from AfspData, laid out
	 * the same way as control's requests.
	 */
	private void queryAFState() {
		AFSP sp = AfspData.getAFSP();
		Msg msg = new Msg();
		msg.updateSERIALNUM();
		DEVICECONTROLREQ req = new DEVICECONTROLREQ();
		req.setCONTROLTYPE("2");
		req.setDEVICEID(Integer.toHexString(sp.getID()));
		req.setINSTP("DEVICECONTROLREQ");
		req.setRFID("0000");
		req.setVALUE("0000");
		msg.add(req);
		MCApplication.getInstance().writeMsg(msg);

	}

	/**
	 * Row holder stored as each zone row's tag, so getView and the click listener reach the same
	 * checkbox.
	 */
	public class ViewSave {
		TextView xuhao, tv;
		ImageView imgv;
		CheckBox chbox;
	}

	/**
	 * True when any of the eight slots is 1; the arm and disarm buttons act only then.
	 */
	private boolean select() {
		boolean fselect = false;
		for (int i = 0; i < 8; i++) {
			if (fqSelect[i] == 1) {
				fselect = true;
				break;
			} else
				fselect = false;
		}
		return fselect;
	}

	/**
	 * Reports one row per entry in data.
	 */
	public class MySimpleAdapter extends BaseAdapter {
		private LayoutInflater minflater;

		/**
		 * Keeps only an inflater; getView reads the outer data list directly by the background,
		 * name and xuhao keys.
		 */
		public MySimpleAdapter(Context context, List<Map<String, Object>> data,
				int resource, String[] from, int[] to) {
			minflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Reuses a recycled row through its ViewSave tag instead of inflating again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewSave vs;
			if (convertView == null) {
				vs = new ViewSave();
				convertView = minflater.inflate(R.layout.fqshowdialog_list_item,
						null);
				vs.xuhao = (TextView) convertView.findViewById(R.id.xuhao);
				vs.imgv = (ImageView) convertView
						.findViewById(R.id.fqshow_item_background);
				vs.tv = (TextView) convertView
						.findViewById(R.id.fqshow_item_textview);
				vs.chbox = (CheckBox) convertView.findViewById(R.id.chbox);
				convertView.setTag(vs);
			} else {
				vs = (ViewSave) convertView.getTag();
			}
			// Any failure while binding, such as a missing isSelected entry, hides the whole zone
			// list rather than one row.
			try {
				vs.imgv.setImageResource(Integer.parseInt(data.get(position)
						.get("background").toString()));
				vs.tv.setText(data.get(position).get("name").toString());
				vs.chbox.setChecked(isSelected.get(position));
				// Even and odd xuhao values alternate the two row backgrounds.
				if (Integer.parseInt(data.get(position).get("xuhao").toString()) % 2 == 0) {
					convertView.setBackgroundResource(R.drawable.fq_list_bj1);
				} else {
					convertView.setBackgroundResource(R.drawable.fq_list_bj2);
				}
			} catch (Exception e) {
				fq_listview.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Character-wise OR of two binary strings over the length of the first, so the second must be
	 * at least as long. For example, 0101 with 0011 gives 0111.
	 */
	private String orStr(String str, String str1) {
		String strTemp, strdst = "";

		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).equals("0")
					&& str1.substring(i, i + 1).equals("0")) {
				strTemp = "0";
			} else
				strTemp = "1";
			strdst = strdst + strTemp;
		}
		return strdst;
	}

	/**
	 * Character-wise AND over the length of the first string. For example, 0101 with 0011 gives
	 * 0001.
	 */
	private String andStr(String str, String str1) {
		String strTemp, strdst = "";

		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).equals("1")
					&& str1.substring(i, i + 1).equals("1")) {
				strTemp = "1";
			} else
				strTemp = "0";
			strdst = strdst + strTemp;
		}
		return strdst;
	}

	/**
	 * Swaps each 0 and 1, so 00000101 becomes 11111010. Any other character repeats the previous
	 * output character, or adds nothing at the start.
	 */
	private String quFangStr(String str) {
		String strTemp = "",strdst = "";

		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).equals("1")) {
				strTemp = "0";
			} else if (str.substring(i, i + 1).equals("0")) {
				strTemp = "1";
			}
			strdst = strdst + strTemp;
		}
		return strdst;
	}

	/**
	 * Prepends each area's open flag, so the first area ends up rightmost, matching fqSelect[7 -
	 * pos]. For example, areas open, closed, open give 101; the length equals the number of areas.
	 */
	private String getFqState() {
		List<SECURITYAREA> list = SECURITYAREAData.getAll();
		String str = "";
		String str1="";
		for (int i = 0; i < list.size(); i++) {
			SECURITYAREA area = list.get(i);
			if (area.isOpen())
			{
				str1="1";				
			}
			else 
				str1="0";
			
			str=str1+str;
			Log.e("list info", list.get(i).toString());
		}
		return str;
	}

	public class FQShowDialogUPDATEResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Hands the refresh to mhandler so it runs on the main looper.
			mhandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Replaces the static map with one entry per current row, each set to status.
	 */
	private void initStatus(boolean status) {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < data.size(); i++) {
			isSelected.put(i, status);
		}
	}
}
