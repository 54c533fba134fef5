/*
 * Shows a dialog listing the security areas held by SECURITYAREAData, and sends device-control
 * messages for the AFSP device through MCApplication.writeMsg. Each row is labelled from the
 * area's zone order, floor, room, property and nature names, with an armed or disarmed background.
 * Building the dialog and every show() first write a control-type 2 request with value 0000, then
 * rebuild the list from the cached areas. A selection is kept in selectedIndex and selectedItem,
 * and the open and close listeners pass that index to control(). control() packs the on/off states
 * of up to eight areas into a four-digit hex value sent with control type 1.
 */
package calnora.mc.smarthome.homedefence;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.device.AFMC;
import calnora.mc.device.AFSP;
import calnora.mc.device.AFXZ;
import calnora.mc.smarthome.data.AFMCData;
import calnora.mc.smarthome.data.AFXZData;
import calnora.mc.smarthome.data.AfspData;
import calnora.mc.smarthome.data.SECURITYAREAData;

public class FQshowDialog extends BaseDialog {
	private TextView title;
	private Button close;
	private ListView listview;
	private ListAdapter listAdapter;
	/**
	 * -1 means nothing is selected; openlistener and closelistener send nothing until a row sets
	 * it to 0 or above.
	 */
	private int selectedIndex = -1;
	private View selectedItem;
	private Context context;
	/**
	 * Zone labels from R.array.fqorder; refreshDialog reads entries 0 to 7 for orders "0001" to
	 * "0008", so the array needs eight entries when those orders occur.
	 */
	private String[] fq_order;

	public FQshowDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initFQshowDialog();
	}

	private void initFQshowDialog() {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AbsoluteLayout al = (AbsoluteLayout) li.inflate(
				R.layout.dialog_fq_list, null);
		setContentView(al);

		title = (TextView) al.findViewById(R.id.dialog_fq_title);
		close = (Button) al.findViewById(R.id.dialog_fq_close);
		title.setText(R.string.fqshowDialog_title);

		listview = (ListView) al.findViewById(R.id.dialog_fq_listview);
		// The request is written before refreshDialog, which reads SECURITYAREAData as it stands
		// at that moment.
		queryAFState();
		refreshDialog();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 关闭dialog
				dismiss();
			}
		});
	}

	@Override
	public void refreshDialog() {
		String NAME = "name";
		String BACKGROUND = "background";
		List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
		List<SECURITYAREA> SECURITYAREAlist = SECURITYAREAData.getAll();
		Map<String, Object> map = null;
		Log.e("FQshowDialog", "" + SECURITYAREAlist.size());
		SECURITYAREA area = null;
		// Builds one map per listed area, keyed by NAME and BACKGROUND, for the SimpleAdapter
		// below.
		for (int i = 0; i < SECURITYAREAlist.size(); i++) {
			area = SECURITYAREAlist.get(i);
			String item_content = "";
			String order = area.getORDER();
			Log.e("devuser", "order=" + order);
			Resources res = context.getResources();
			fq_order = res.getStringArray(R.array.fqorder);

			// Order "000n" for n from 1 to 8 picks fq_order[n-1]; any other order leaves the zone
			// prefix empty.
			if (order.equals("0001")) {
				item_content = fq_order[0];
			} else if (order.equals("0002")) {
				item_content = fq_order[1];
			} else if (order.equals("0003")) {
				item_content = fq_order[2];
			} else if (order.equals("0004")) {
				item_content = fq_order[3];
			} else if (order.equals("0005")) {
				item_content = fq_order[4];
			} else if (order.equals("0006")) {
				item_content = fq_order[5];
			} else if (order.equals("0007")) {
				item_content = fq_order[6];
			} else if (order.equals("0008")) {
				item_content = fq_order[7];
			}

			String floorName = area.getFLOORNAME();
			String roomName = area.getROOMNAME();

			String property_ = area.getPROPERTY();
			// An area is left out of the list when either its PROPERTY or its NATURE finds no
			// match through searchByLast4.
			AFMC afmc = AFMCData.searchByLast4(property_);
			if (afmc == null) {
				continue;
			}
			String nature_ = area.getNATURE();
			AFXZ afxz = AFXZData.searchByLast4(nature_);
			if (afxz == null) {
				continue;
			}

			String property = afmc.getName();
			String nature = afxz.getName();

			// For order "0003", floor "1F", room "Hall", property name P and nature name N, the
			// row reads fq_order[2] + " 1FHall P(N)".
			item_content = item_content + " " + floorName + roomName + " "
					+ property + "(" + nature + ")";

			Log.e("devuser", "item content =" + item_content);

			// Open areas get defence_status and all others undefence_status.
			int item_background = R.drawable.undefence_status;
			if (area.isOpen()) {
				item_background = R.drawable.defence_status;
			}
			map = new HashMap<String, Object>();
			map.put(NAME, item_content);
			map.put(BACKGROUND, item_background);
			list.add(map);
		}
		// Binds each map's NAME value to fqshow_item_textview and its BACKGROUND resource id to
		// fqshow_item_background in every row.
		listAdapter = new SimpleAdapter(context, list,
				R.layout.fqshowdialog_list_item, new String[] { NAME,
						BACKGROUND }, new int[] { R.id.fqshow_item_textview,
						R.id.fqshow_item_background });

		listview.setAdapter(listAdapter);
	}

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			clearSelectedItem();
			selectedItem = view;
			selectedIndex = position;
			displaySelectedItem();
		}

	};

	AdapterView.OnItemSelectedListener onItemSelected = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			clearSelectedItem();
			selectedItem = view;
			selectedIndex = position;
			displaySelectedItem();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private void clearSelectedItem() {
		if (selectedItem != null) {
			// Zero colour is fully transparent, so the previously chosen row loses its highlight.
			selectedItem.setBackgroundColor(0x0000);
		}
	}

	private void displaySelectedItem() {
		if (selectedItem != null) {
			selectedItem.setSelected(true);
			// The drawable is cleared first so the purple colour is what shows as the selected
			// row's background.
			selectedItem.setBackgroundDrawable(null);
			selectedItem.setBackgroundColor(Color.rgb(191, 62, 255));

			SECURITYAREA area = SECURITYAREAData.getAll().get(selectedIndex);
			if (area != null) {
				Log.e("FQshowDialog", "area.isOpen()=" + area.isOpen());
				area.isOpen();
			}
		}
	}

	View.OnClickListener openlistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Clicking before any row is selected sends no message.
			if (selectedIndex >= 0) {
				control(selectedIndex, true);
			}
		}

	};

	View.OnClickListener closelistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (selectedIndex >= 0) {
				control(selectedIndex, false);
			}
		}

	};

	@Override
	public void show() {
		super.show();
		// Each time the dialog appears it requests state again and rebuilds the rows.
		queryAFState();
		refreshDialog();
	}

	public void control(int deviceIndex, boolean open) {
		/**
		 * 控制选中的某路 open:true 打开;false 关闭
		 */
		Log.e("FQshowDialog", "deviceIndex" + deviceIndex);
		List<SECURITYAREA> list = SECURITYAREAData.getAll();

		// Slot i holds 1 when area i is open; only the first eight areas are read, and all other
		// slots stay 0.
		int[] controlOFFvalue = new int[8];
		int i = 0;

		if (list.size() > 0) {
			for (i = 0; i < list.size() && i < 8; i++) {
				if (list.get(i).isOpen()) {
					controlOFFvalue[i] = 1;
				}
			}
		}
		// The requested area overrides its current state; an index outside 0 to 7 sends the
		// current states unchanged.
		if (deviceIndex >= 0 && deviceIndex < 8) {
			if (open) {
				controlOFFvalue[deviceIndex] = 1;
			} else {
				controlOFFvalue[deviceIndex] = 0;
			}
		}

		String value_2 = "";
		// Slot 0 becomes the leftmost, most significant binary digit.
		for (i = 0; i < 8; i++) {
			value_2 += controlOFFvalue[i];
		}
		for (i = 0; i < 8; i++) {
			Log.e("controlOFFvalue", "" + controlOFFvalue[i]);
		}

		// Areas 0 and 2 open plus index 7 opened give "10100001", which is 161, hex "a1".
		int value = Integer.parseInt(value_2, 2);
		String value_16 = Integer.toHexString(value);

		int length = value_16.length();
		// Eight bits give at most two hex digits, so padding turns "a1" into "00a1" and the value
		// always has four characters.
		for (i = 0; i < 4 - length; i++) {
			value_16 = "0" + value_16;
		}
		Log.w("value_16", value_16);

		AFSP afsp = AfspData.getAFSP();
		Msg msg = new Msg();
		msg.updateSERIALNUM();
		DEVICECONTROLREQ devicecontrolreq = new DEVICECONTROLREQ();
		// Type 1 carries the bit states; the device id is the AFSP id written in hex.
		devicecontrolreq.setCONTROLTYPE("1");
		devicecontrolreq.setDEVICEID(Integer.toHexString(afsp.getID()));
		devicecontrolreq.setINSTP("DEVICECONTROLREQ");
		devicecontrolreq.setRFID("0000");
		devicecontrolreq.setVALUE(value_16);
		msg.add(devicecontrolreq);
		MCApplication.getInstance().writeMsg(msg);
	}

	private void queryAFState() {
		AFSP afsp = AfspData.getAFSP();
		Msg msg = new Msg();
		msg.updateSERIALNUM();
		DEVICECONTROLREQ devicecontrolreq = new DEVICECONTROLREQ();
		// Type 2 with value 0000 carries no area states, unlike control().
		devicecontrolreq.setCONTROLTYPE("2");
		devicecontrolreq.setDEVICEID(Integer.toHexString(afsp.getID()));
		devicecontrolreq.setINSTP("DEVICECONTROLREQ");
		devicecontrolreq.setRFID("0000");
		devicecontrolreq.setVALUE("0000");
		msg.add(devicecontrolreq);
		MCApplication.getInstance().writeMsg(msg);
	}
}
