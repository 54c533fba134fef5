/*
 * Shows stored alarm records as a checkable list and lets the user delete the checked records or
 * all of them. On create it builds rows from AflsData, joining each record with its floor, room
 * and probe names, and binds them through MyAdapter. Tapping a row toggles its checkbox and adds
 * or removes its record id in delafidlist. The confirm dialogs delete from AflsData, then post to
 * mhandler, which clears the rows, rebuilds them with getAlarmHistory and resets the static
 * isSelected map through initStatus. A FQDialog_process broadcast, received between onResume and
 * onPause, triggers the same rebuild.
 */
package calnora.mc.smarthome.homedefence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calnora.mc.R;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.device.AFLS;
import calnora.mc.device.AFMC;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.HomeDefencePage;
import calnora.mc.smarthome.data.AFFloorAndRoomData;
import calnora.mc.smarthome.data.AFMCData;
import calnora.mc.smarthome.data.AflsData;

public class AlarmHistory extends MCBasepage {

	public static String mCurrentPage = null;
	/**
	 * Set to true for the duration of each getAlarmHistory call and back to false at its end.
	 */
	public static Boolean ISREFRESH = false;
	private int afid;
	private Button btnafcj;
	private Button deleteone;
	private Button deleteall;
	private View mAlarmHistoryLayout = null;
	/**
	 * Raw list of Integer record ids for the checked rows; it holds each id at most once, because
	 * onItemClick adds an id only when it is absent.
	 */
	private List delafidlist;
	private boolean flag = true;
	/**
	 * One map per row under the keys alarmhistory_id, xuhao, alarmInfo, bjtime and xjtime;
	 * MyAdapter reads this field directly.
	 */
	ArrayList<HashMap<String, Object>> alarmhistory = new ArrayList<HashMap<String, Object>>();
	private FQAlarmReceiver mFQAlarmReceiver = null;
	private ListView alarmhistory_lv;
	/**
	 * Countdown used for sequence numbers while rows are built; each build resets it to the record
	 * count.
	 */
	private int i = 0;
	private String str = null;
	private int mIndex = -1;
	View mItem = null;
	private BaseDialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the page content before super.onCreate; the findViewById lookups below rely on
		// that layout.
		initAlarmHistoryLayout();
		super.onCreate(savedInstanceState);
		sendpagestateProcessResult(2);

		alarmhistory_lv = (ListView) findViewById(R.id.alarmhistory_list);

		deleteone = (Button) findViewById(R.id.deleteone);
		deleteall = (Button) findViewById(R.id.deleteall);
		btnafcj = (Button) findViewById(R.id.btnafcj);

		mFQAlarmReceiver = new FQAlarmReceiver();

		getAlarmHistory();
		initStatus(false);

		// Only the click handlers read this list, and they cannot run before onCreate returns, so
		// it exists by then.
		delafidlist = new ArrayList();

		btnafcj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent afcj = new Intent(AlarmHistory.this,HomeDefencePage.class);
				startActivity(afcj);
				sendpagestateProcessResult(2);
				finish();
			}
		});

		deleteone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A delete needs at least one checked id; otherwise a checkmark dialog shows the
				// null_record text.
				Log.e("alarm", delafidlist.size() + delafidlist.toString());
				if (delafidlist.size() != 0) {
					DelOneDialog(getResources().getString(R.string.del_this_record));
				} else {
					getResources();
					showImageAddTextDialog(R.string.null_record, 
							R.drawable.dialog_checkmark);
				}

			}
		});
		deleteall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts a rebuild with every checkbox set to true and delafidlist kept. The
				// message runs after this click returns, so the size check below still sees the
				// current rows.
				sendUpdateMsg(3);
				if (alarmhistory.size() != 0) {
					DelAllDialog(getResources().getString(R.string.del_all_record));
				} else {
					getResources();
					showImageAddTextDialog(R.string.null_record, 
							R.drawable.dialog_checkmark);
				}
			}
		});
	}

	/**
	 * Numbers records from the total count downward in key order. A record gets a row only when
	 * its floor name and room name both resolve, but every record uses up a number. Example with 3
	 * records: they get xuhao 3, 2, 1, and inserting each at index 0 leaves the list ordered 1, 2,
	 * 3. With 150 records, i drops below 100 only after xuhao 100, so only xuhao 100 down to 1
	 * become rows.
	 */
	private void getAlarmHistory() {

		ISREFRESH = true;

		Set<Integer> ids = AflsData.getAll().keySet();
		Iterator<Integer> it = ids.iterator();

		i = AflsData.getAll().size();

		while (it.hasNext()) {

			HashMap<String, Object> alarmHistoryItem = new HashMap<String, Object>();

			Integer key = it.next();
			alarmHistoryItem.put("alarmhistory_id",
					((AFLS) AflsData.getAll().get(key)).getId());

			alarmHistoryItem.put("xuhao", i);
			i--;

			int floorid = ((AFLS) AflsData.getAll().get(key)).getLcid();
			String floorname = AFFloorAndRoomData.reachFloorName(floorid);

			if (floorname != null) {

				int roomid = ((AFLS) (AflsData.getAll().get(key))).getFjid();
				String roomname = AFFloorAndRoomData.reachRoomName(roomid);
				if (roomname != null) {

					int ttid = ((AFLS) (AflsData.getAll().get(key))).getTtid();

					AFMC tantou = AFMCData.search(ttid);
					String tantou_name = tantou.getName();
					Log.e("tantouname=", tantou_name);

					// The TextView is used only to turn R.string.alarm into text.
					TextView bj = new TextView(this);

					bj.setText(R.string.alarm);
					String item_bj_time = ((AFLS) (AflsData.getAll().get(key)))
							.getBjTime();
					String item_xj_time = ((AFLS) (AflsData.getAll().get(key)))
							.getXjTime();

					// Floor, room, probe name and alarm text are joined with no separators after
					// one leading space.
					alarmHistoryItem.put("alarmInfo", " " + floorname + roomname + tantou_name + bj.getText().toString());
					alarmHistoryItem.put("bjtime", item_bj_time);
					alarmHistoryItem.put("xjtime", item_xj_time);
					if (i < 100) {
						alarmhistory.add(0, alarmHistoryItem);
					}
				}
			}
		}

		// The constructor uses only the context. getCount and getView read the outer alarmhistory,
		// so clearing and refilling that list changes what the adapter shows.
		MyAdapter adapter = new MyAdapter(this, alarmhistory,
				R.layout.list_item_alarmhistory, new String[] {
						"alarmhistory_id", "xuhao", "alarmInfo", "bjtime",
						"xjtime" }, new int[] { R.id.alarmhistory_id,
						R.id.xuhao, R.id.alarminfo, R.id.alarmtime, R.id.xjtime });

		alarmhistory_lv.setAdapter(adapter);

		alarmhistory_lv.setOnItemClickListener(onItemClick);

		ISREFRESH = false;

	}

	private void clearOldLayout() {
		mItem.setBackgroundColor(0);
	}

	private void showNewLayout() {

		mItem.setBackgroundResource(R.drawable.item_background);
	}

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItem and getItemId return no data, so the record id is read back from the row's
			// hidden id TextView.
			afid = Integer.parseInt(((TextView) view
					.findViewById(R.id.alarmhistory_id)).getText().toString());
			Log.e("alarmafidfirst", delafidlist.toString());
			if (delafidlist.size() == 0) {
				delafidlist.add(afid);
			} else {
				if (delafidlist.contains(afid)) {

					// Index-based remove; the id was added only once, so a single entry matches.
					for (int i = 0; i < delafidlist.size(); i++) {
						if (delafidlist.get(i).equals(afid)) {
							try {
								delafidlist.remove(i);
								Log.e("alarmafidstr", i + "     "
										+ delafidlist.get(i).toString());
							} catch (Exception e1) {
							}
						}
					}

				} else {
					delafidlist.add(afid);
				}
			}
			Log.e("alarmafid", delafidlist.toString());

			ViewHolder vholder = (ViewHolder) view.getTag();
			vholder.cbox.toggle();
			// Stored by position so that getView restores the check state when it reuses a row
			// view.
			isSelected.put(position, vholder.cbox.isChecked());

		}

	};

	/**
	 * What 1 rebuilds with nothing checked and hides the list; what 2 shows the list and rebuilds
	 * with nothing checked; what 3 rebuilds with every row checked and keeps delafidlist.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				delafidlist.clear();
				alarmhistory.clear();

				getAlarmHistory();
				initStatus(false);
				alarmhistory_lv.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 2) {
				alarmhistory_lv.setVisibility(View.VISIBLE);
				delafidlist.clear();
				alarmhistory.clear();
				getAlarmHistory();
				initStatus(false);
			}
			if (msg.what == 3) {
				alarmhistory_lv.setVisibility(View.VISIBLE);
				alarmhistory.clear();
				getAlarmHistory();
				initStatus(true);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The handler is bound to the thread that created the activity, so the work runs there after
	 * the current callback returns.
	 */
	private void sendUpdateMsg(int what) {
		Message me = new Message();
		me.what = what;
		mhandler.sendMessage(me);
	}

	/**
	 * Does nothing while a dialog from this page is still showing; otherwise it builds a fresh
	 * two-button dialog.
	 */
	public void DelOneDialog(String strings) {
		if (mDialog != null && mDialog != null
				&& mDialog.isShowing()) {
		} else {
			RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_twobutton, null);

			mDialog = new BaseDialog(this, R.style.Theme_Dialog);

			mDialog.setContentView(dialogView);

			TextView showMessageTextView = (TextView) dialogView
					.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(strings);

			Button okButton = (Button) dialogView
					.findViewById(R.id.ok_imagebutton);
			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 删除选中的告警记录，再刷新列表

					for (int count = 0; count < delafidlist.size(); count++) {
						// The cast is needed because delafidlist is a raw List.
						AflsData.deleteById((Integer) delafidlist.get(count));
					}
					delafidlist.clear();
					i = 1;
					// The branch depends on the row count before deleting, not on how many ids
					// were checked. Deleting the only row posts 1, which hides the now-empty list.
					if (alarmhistory.size() == 1) {
						sendUpdateMsg(1);
					} else {
						sendUpdateMsg(2);
					}

					mDialog.cancel();
				}
			});

			Button cancelButton = (Button) dialogView
					.findViewById(R.id.cancel_imagebutton);
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rebuilding with what 2 also unchecks the rows.
					sendUpdateMsg(2);
					mDialog.cancel();
				}
			});
			mDialog.show();

		}

	}

	/**
	 * The OK button empties AflsData and posts 1, so the list is rebuilt empty and hidden. The
	 * cancel button posts 2, which clears the all-checked state that the delete-all click set up.
	 */
	public void DelAllDialog(String strings) {
		if (mDialog != null && mDialog != null
				&& mDialog.isShowing()) {
		} else {
			RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_twobutton, null);

			mDialog = new BaseDialog(this, R.style.Theme_Dialog);

			mDialog.setContentView(dialogView);

			TextView showMessageTextView = (TextView) dialogView
					.findViewById(R.id.showmessage_textview);
			showMessageTextView.setText(strings);

			Button okButton = (Button) dialogView
					.findViewById(R.id.ok_imagebutton);
			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 删除所有告警记录
					// 1.在数据库中删除
					// 2.在listview中删除
					AflsData.deleteAll();
					i = 1;
					sendUpdateMsg(1);
					mDialog.cancel();
				}
			});

			Button cancelButton = (Button) dialogView
					.findViewById(R.id.cancel_imagebutton);
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendUpdateMsg(2);
					mDialog.cancel();
				}
			});
			mDialog.show();

		}

	}

	private void initAlarmHistoryLayout() {
		mCurrentPage = "alarmhistory";
		setMCBasePageLayout(this);

		// Inflated at most once per activity instance.
		if (mAlarmHistoryLayout == null) {
			mAlarmHistoryLayout = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.home_alarmhistory, null);
		}
		FillViewIntoConText(mAlarmHistoryLayout);

	}

	protected void onResume() {
		super.onResume();
		IntentFilter FQDialogResultFilter = new IntentFilter(
				ProcessResult.FQDialog_process);
		// Registration here pairs with unregisterReceiver in onPause.
		registerReceiver(mFQAlarmReceiver, FQDialogResultFilter);
	}

	protected void onPause() {
		super.onPause();
		unregisterReceiver(mFQAlarmReceiver);
		// Finishing on pause means that returning to this page goes through onCreate again.
		finish();
	}

	public class FQAlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			// Any FQDialog_process broadcast rebuilds the list with nothing checked.
			sendUpdateMsg(2);

		}

	}

	/**
	 * Cached on each row view through setTag, so reused rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public TextView bjxuhao;
		public TextView bjinfo;
		public TextView xjtime;
		public TextView alarmtime;
		public TextView Afid;
		public CheckBox cbox;
	}


	/**
	 * Positions 0 to row count minus 1. getView unboxes isSelected.get(position), so initStatus
	 * must run after every rebuild; each handler branch and onCreate do this.
	 */
	public static Map<Integer, Boolean> isSelected;

	private void initStatus(boolean status) {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < alarmhistory.size(); i++) {
			isSelected.put(i, status);
		}

	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater minflater;

		public MyAdapter(Context context, ArrayList<HashMap<String, Object>> alarmhistory, int id,
				String[] strings, int[] is) {
			minflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return alarmhistory.size();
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
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = minflater.inflate(R.layout.list_item_alarmhistory,
						null);
				holder.Afid = (TextView) convertView
						.findViewById(R.id.alarmhistory_id);
				holder.bjxuhao = (TextView) convertView
						.findViewById(R.id.xuhao);
				holder.bjinfo = (TextView) convertView
						.findViewById(R.id.alarminfo);
				holder.alarmtime = (TextView) convertView
						.findViewById(R.id.alarmtime);
				holder.xjtime = (TextView) convertView
						.findViewById(R.id.xjtime);
				holder.cbox = (CheckBox) convertView.findViewById(R.id.cb);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.Afid.setText(alarmhistory.get(position).get(
					"alarmhistory_id").toString());

			holder.bjxuhao.setText(" "
					+ alarmhistory.get(position).get("xuhao").toString());
			holder.bjinfo.setText(alarmhistory.get(position).get(
					"alarmInfo").toString());
			holder.alarmtime.setText(alarmhistory.get(position).get(
					"bjtime").toString());
			holder.xjtime.setText(alarmhistory.get(position).get(
					"xjtime").toString());

			// Restores the check state saved for this position.
			holder.cbox.setChecked(isSelected.get(position));

			// Background alternates by sequence-number parity: an even xuhao uses bj1 and an odd
			// one uses bj2. A skipped record leaves a gap, so neighbouring rows can share a
			// background.
			if ((Integer.parseInt(alarmhistory.get(position).get(
					"xuhao").toString()) % 2) == 0) {
				convertView.setBackgroundResource(R.drawable.alarm_history_bj1);
			} else {
				convertView.setBackgroundResource(R.drawable.alarm_history_bj2);
			}

			return convertView;
		}

	}

	/**
	 * 监听按键：Home键弹出退出确认，返回键回到安防页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home return true, and so does Menu, which does nothing; any other key is passed
		// to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent afcj = new Intent(AlarmHistory.this,HomeDefencePage.class);
			startActivity(afcj);
			finish();
			return true;
		case KeyEvent.KEYCODE_HOME:
			isExitDiaolog(getResources().getString(R.string.exit_question));
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

}
