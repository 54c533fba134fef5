/*
 * Shows a dialog that lists each entry of KZQSPData's map as a floor, room and controller label,
 * and lets the user bind the given Device to one of them. The constructor builds the list once.
 * hwidlist, rfidlist and selected are filled in the same order, so one clicked position indexes
 * all three. A click stores the chosen ids in the device, in the matching HWSP records and in
 * DeviceData, then notifies the handler. show() scrolls to the entry already bound to the device.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnora.mc.R;
import calnora.mc.bean.Device;
import calnora.mc.bean.Floor;
import calnora.mc.bean.Room;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.device.HWSP;
import calnora.mc.device.KZQSP;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.FloorAndRoomData;
import calnora.mc.smarthome.data.KZQSPData;

public class SelectHwDialog extends BaseDialog {
    private Device device;
    private Handler handler;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private int hwid;
	private int rfid;
    private List<Integer> hwidlist = new ArrayList<Integer>();
	private List<Integer> rfidlist = new ArrayList<Integer>();
    /**
     * Static, so every instance shares one array, and each new dialog's construction replaces it.
     */
    private static String[] selected;
    private int saveindex = 0;
    private HWSP hwsp;
    private int selectedhwid;
    private int selectedrfid;
    private Context context;
    
    /**
     * The fields are assigned before initSelectHwDialog runs because that method reads device and
     * context.
     */
    public SelectHwDialog(Context context, Device device, Handler handler) {
        super(context);
        this.handler = handler;
        this.context=context;
        this.device = device;

        initSelectHwDialog();
        this.setTitle(R.string.choosehw);

    }

    public void initSelectHwDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View selectdialog = inflater.inflate(R.layout.dialog_select_hwcontroler, null);
        setContentView(selectdialog);
        listView = (ListView) selectdialog.findViewById(R.id.listview);
        Log.d("dialog-DeviceHwid", "DeviceHwid=" + device.getHwid());

        Iterator<Integer> it = KZQSPData.getMap().keySet().iterator();
        int size = KZQSPData.getMap().size();
        // One label slot per map key, filled in the map's key iteration order, which is also the
        // order of hwidlist and rfidlist.
        selected = new String[size];
        int i = 0;
        Log.d("hwdebug", "selected[0]=" + (selected.length > 0 ? selected[0] : null));
        while (it.hasNext()) {
        	Integer key=it.next();
            hwid = ((KZQSP) KZQSPData.getMap().get(key)).getId();
            hwidlist.add(hwid);

            rfid = ((KZQSP) KZQSPData.getMap().get(key)).getRfid();
            rfidlist.add(rfid);	
            
            int floorid = ((KZQSP) KZQSPData.getMap().get(key)).getLcid();
            // The floor is looked up by the controller's lcid, then the room by its fjid within
            // that floor.
            Floor floor = FloorAndRoomData.floors.get(floorid);          
            String floorname = floor.getName();
            Log.d("hwdebug", "floorname=" + floorname);

            int roomid = ((KZQSP) KZQSPData.getMap().get(key)).getFjid();
            Room room = floor.getRoom(roomid);            
            String roomname = room.getName();
            Log.d("hwdebug", "roomname=" + roomname);

            String hwctrlname = ((KZQSP) KZQSPData.getMap().get(key)).getName();
            Log.d("hwdebug", "hwctrlname=" + hwctrlname);

            int id = ((KZQSP) KZQSPData.getMap().get(key)).getId();
            Log.d("hwdebug", "id=" + id);

            Log.d("hwdebug", "type=" + ((KZQSP) KZQSPData.getMap().get(key)).getType());

            // The parts are joined with no separator; floor "F1", room "Hall" and controller "IR"
            // give "F1HallIR".
            String allinf = floorname + roomname + hwctrlname;
            selected[i++] = allinf;
        }

        adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, selected);
        listView.setAdapter(adapter);
        listView.setSelection(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {

                Log.e("SelecteHW", "position=" + position);
                selectedhwid = hwidlist.get(position);
                selectedrfid = rfidlist.get(position);
                // An id of 0 leaves the device unchanged and sends no message, but the dialog
                // still closes below.
                if (selectedhwid != 0) {
                    device.setHwid(selectedhwid);
                    device.setRfid(selectedrfid);
                    // Every stored HWSP record whose id equals the device id gets the new ids, and
                    // the whole list is written back after the loop.
                    List<HWSP> list = HWSP.read();
                    for (HWSP hw : list) {
                        if (hw.getId() == device.getId()) {
                            hw.setHWID(selectedhwid);
                            hw.setRfid(selectedrfid);

                            Log.e("hwdebug", "selectedhwid=" + selectedhwid);
                            Log.e("hwdebug", "selectedrfid=" + selectedrfid);
                        }
                    }
                    HWSP.write(list);
                    // Keyed by the selected hardware id, with the device id as the value.
                    DeviceData.put(selectedhwid, device.getId());
                    Log.d("ppppppppppppppppppp", "write success");
                    // Set before sending message 0, so the new label is already in place when the
                    // handler processes the message.
                    Backaudio.text=selected[position];
                    handler.sendEmptyMessage(0);
                }

                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        Log.d("hwdebug", "hwidlist_size=" + hwidlist.size());
        // Reset on every show, so that with no matching id the list falls back to position 0
        // instead of a previous index.
        saveindex = 0;
        selectedhwid = 0;
        for (int i = 0; i < hwidlist.size(); i++) {

            // The Integer is unboxed, so the values themselves are compared; with hwidlist [5, 9,
            // 12] and device hwid 9, saveindex becomes 1.
            if (hwidlist.get(i) == device.getHwid()) {
                saveindex = i;
                selectedhwid = hwidlist.get(i);

                Log.d("hwdebug", "saveindex=" + saveindex);
                break;
            }
        }

        listView.setSelection(saveindex);
    }
}
