/*
 * Android screen that remote-controls one background-music device received as the serializable
 * intent extra "device". Every button builds a DEVICECONTROLREQ with control type "0", the hex
 * device id, a four-digit value code and the hex RFID, wraps it in a Msg, stamps its serial number
 * and hands it to MCApplication.writeMsg. The volume buttons also repeat their command from a
 * background thread while held, stopping when a touch listener clears a shared volatile flag. The
 * area label is filled once at startup from floor and room data. The Handler, which is also passed
 * to the area dialog, later copies the static text into the label on message 0.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Device;
import calnora.mc.bean.Floor;
import calnora.mc.bean.Msg;
import calnora.mc.bean.Room;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.DeviceUtil;
import calnora.mc.smarthome.data.FloorAndRoomData;

public class Backaudio extends MCBasepage {
	/**
	 * Set in onCreate before initBgMusic. Every listener, setAreaText and the area dialog read it
	 * through this static field, so it holds the last device opened by any instance of this
	 * screen.
	 */
	public static Device device;
	private static String[] selected;
	public TextView areaText;
	private Button areaselect;
	private Button power_on,power_off;
	private Button dvdcd,mp3,fm,aux;
	private Button soundup,sounddown,trebleup,trebledown,bassup,bassdown,lastsong,nextsong,play,pause;
	private LayoutInflater inflater = null;
	private BaseDialog mDialog = null;
	private Context context;
	private List<Integer> hwidlist = new ArrayList<Integer>();
	public Handler handler;
	/**
	 * Copied into the area label by the handler on message 0; nothing in this class assigns it, so
	 * a null here reaches setAreaText(String) unchanged.
	 */
	public static  String text=null;
	private int saveindex=0;
	private int hwid;
	/**
	 * Written on the UI thread by the touch listeners and read by the repeat threads, hence
	 * volatile; the volume-up and volume-down buttons share this single flag.
	 */
	private volatile boolean isLongClick=false;
	private Button speakermute;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);
		sendpagestateProcessResult(1);
		context=this;
		// getExtras() returns null when the intent carries no extras, which makes this line throw;
		// the assignment must stay ahead of initBgMusic because setAreaText dereferences device.
		device = (Device) this.getIntent().getExtras().getSerializable("device");
		initBgMusic();
		// Created on the main thread, so handleMessage runs there and may touch views; it is
		// assigned after initBgMusic, but the area button only reads it when clicked, by which
		// time it is set.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				case 0:
					if (text!=null)
					{
					}
					Backaudio.this.setAreaText(text);
					break;
				}
			  super.handleMessage(msg);
			}
		};
	}
	
	private void initBgMusic()
	{
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Most buttons are looked up in the inflated view, but power_on, area_select and
		// area_selected are looked up through the activity, so they are found only once
		// FillViewIntoConText has made the inflated view part of the activity's content.
		View view=inflater.inflate(R.layout.dialog_bgmusic, null);
		this.FillViewIntoConText(view);
		this.getWindow().getAttributes().windowAnimations = R.style.activityAnim;
		speakermute=(Button) view.findViewById(R.id.speaker_mute);
		power_on=(Button) this.findViewById(R.id.power_on);
		power_off=(Button) view.findViewById(R.id.power_off);
		dvdcd=(Button) view.findViewById(R.id.dvdcd);
		mp3=(Button) view.findViewById(R.id.mp3);
		fm=(Button) view.findViewById(R.id.fm);
		aux=(Button) view.findViewById(R.id.aux);
		soundup=(Button) view.findViewById(R.id.soundup);
		sounddown=(Button) view.findViewById(R.id.sounddown);
		trebleup=(Button) view.findViewById(R.id.trebleup);
		trebledown=(Button) view.findViewById(R.id.trebledown);
		bassup=(Button) view.findViewById(R.id.bassup);
		bassdown=(Button) view.findViewById(R.id.bassdown);
		lastsong=(Button) view.findViewById(R.id.lastsong);
		nextsong=(Button) view.findViewById(R.id.nextsong);
		play=(Button) view.findViewById(R.id.play);
		pause=(Button) view.findViewById(R.id.pause);
		areaselect=(Button) this.findViewById(R.id.area_select);
		areaText=(TextView) this.findViewById(R.id.area_selected);
		// Must run after areaText is assigned on the line above, otherwise setAreaText would write
		// to a null view.
		this.setAreaText();
		areaselect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A dialog that exists and is hidden is shown again; if none exists yet, or the
				// existing one is already showing, a new SelectAreaDialog is built with the
				// current device and handler.
				if (mDialog!=null&&!mDialog.isShowing()){mDialog.show();
				}else{
				mDialog=new SelectAreaDialog(context, Backaudio.device,handler, R.style.Theme_BackAudioDialog);
				mDialog.show();
				}
			}
		});
		speakermute.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Each button sends the same request shape and differs only in VALUE: mute 0010,
				// on 0000, off 0001, dvdcd 0003, mp3 0004, fm 0005, aux 0002, volume up 0007,
				// volume down 0006, treble 000C/000D, bass 000E/000F, last 0009, next 0008, play
				// 000A, pause 000B.
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				// Integer.toHexString gives lowercase hex with no padding, so an id of 26 is sent
				// as "1a"; the RFID instead goes through DeviceUtil.intTohex.
				req.setDEVICEID(Integer.toHexString(device.getId()));
				Log.d("MUSIC", "id"+Integer.toHexString(device.getId()));
				req.setVALUE("0010");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				// Called after the request is added and before writeMsg, so the serial number is
				// stamped on the message that is actually written.
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		power_on.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("audiodev","send bgmusic open command");
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getId()));
				req.setVALUE("0000");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		
		power_off.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("audiodev","send bgmusic close command");
				DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getId()));
				req.setVALUE("0001");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		
		dvdcd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The four source buttons form a radio group: the pressed one gets the blue
				// background and the other three are reset. This happens locally before the
				// command is sent and does not depend on any reply from the device.
				dvdcd.setBackgroundResource(R.drawable.normal_key2_blue);
				 mp3.setBackgroundResource(R.drawable.normal_key2);
				 fm.setBackgroundResource(R.drawable.normal_key2);
				 aux.setBackgroundResource(R.drawable.normal_key2);
				 DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("0003");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		
		mp3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dvdcd.setBackgroundResource(R.drawable.normal_key2);
				 mp3.setBackgroundResource(R.drawable.normal_key2_blue);
				 fm.setBackgroundResource(R.drawable.normal_key2);
				 aux.setBackgroundResource(R.drawable.normal_key2);
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("0004");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		
		fm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dvdcd.setBackgroundResource(R.drawable.normal_key2);
				 mp3.setBackgroundResource(R.drawable.normal_key2);
				 fm.setBackgroundResource(R.drawable.normal_key2_blue);
				 aux.setBackgroundResource(R.drawable.normal_key2);
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("0005");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		aux.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dvdcd.setBackgroundResource(R.drawable.normal_key2);
				 mp3.setBackgroundResource(R.drawable.normal_key2);
				 fm.setBackgroundResource(R.drawable.normal_key2);
				 aux.setBackgroundResource(R.drawable.normal_key2_blue);
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("0002");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		soundup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				req.setINSTP("DEVICECONTROLREQ");
				req.setCONTROLTYPE("0");
				req.setDEVICEID(Integer.toHexString(device.getId()));
				req.setVALUE("0007");
				req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(req);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// Returning true consumes the long press, so the plain onClick above does not also fire on
		// release and add one extra step.
		soundup.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				isLongClick=true;
				// Repeat the command every 400 ms until the button is released
				new Thread()
				{
					public void run(){
					 // The request is built once outside the loop, and each pass wraps it in a new
					 // Msg with its own serial number. The first send is immediate, then one is
					 // sent every 400 ms, so holding for about 2 s sends about five commands.
					 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
					 req.setINSTP("DEVICECONTROLREQ");
					 req.setCONTROLTYPE("0");
					 req.setDEVICEID(Integer.toHexString(device.getId()));
					 req.setVALUE("0007");
					 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					 // Checked only between sleeps, so after release at most one more command can
					 // go out before the thread exits.
					 while(isLongClick){
						 Msg msg = new Msg();
						 msg.add(req);
						 msg.updateSERIALNUM();
						 MCApplication.getInstance().writeMsg(msg);
						 try {
								sleep(400);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					 }
					 super.run();
					}
				}.start();
				return true;
			}
		});
		// Returns false so the button still receives its normal click and long-click handling.
		// Clearing the flag on ACTION_UP or ACTION_CANCEL is the only thing that stops the repeat
		// thread.
		soundup.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					isLongClick=false;
				}
				return false;
			}
		});
		
		sounddown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("0006");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		
		sounddown.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				isLongClick=true;
				// Repeat the command every 400 ms until the button is released
				new Thread()
				{
					public void run(){
					 // Same repeat scheme as volume up, using value 0006. Because the flag is
					 // shared, releasing either volume button stops whichever repeat thread is
					 // running.
					 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
					 req.setINSTP("DEVICECONTROLREQ");
					 req.setCONTROLTYPE("0");
					 req.setDEVICEID(Integer.toHexString(device.getId()));
					 req.setVALUE("0006");
					 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
					 while(isLongClick){
						 Msg msg = new Msg();
						 msg.add(req);
						 msg.updateSERIALNUM();
						 MCApplication.getInstance().writeMsg(msg);
						 try {
								sleep(400);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					 }
					 super.run();
					}
				}.start();
				return true;
			}
		});
		// Same release handling as volume up: the flag is cleared on ACTION_UP or ACTION_CANCEL,
		// and false is returned so click and long-click handling still run.
		sounddown.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					isLongClick=false;
				}
				return false;
			}
		});
		trebleup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 // Treble up and treble down use values 000C and 000D; they have no long-press
				 // repeat, unlike the volume buttons.
				 req.setVALUE("000C");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		trebledown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("000D");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		bassup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 // Bass up and bass down use values 000E and 000F and send a single command per
				 // click.
				 req.setVALUE("000E");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		bassdown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("000F");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		lastsong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ  req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 // Last song uses 0009 and next song uses 0008, each sent once per click.
				 req.setVALUE("0009");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		nextsong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("0008");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});		
		play.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			 DEVICECONTROLREQ req = new DEVICECONTROLREQ();
			 req.setINSTP("DEVICECONTROLREQ");
			 req.setCONTROLTYPE("0");
			 req.setDEVICEID(Integer.toHexString(device.getId()));
			 // Play sends 000A and pause sends 000B as separate commands; this screen keeps no
			 // play state.
			 req.setVALUE("000A");
			 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
			 Msg msg = new Msg();
			 msg.add(req);
			 msg.updateSERIALNUM();
			 MCApplication.getInstance().writeMsg(msg);
		}
	});
		pause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DEVICECONTROLREQ req = new DEVICECONTROLREQ();
				 req.setINSTP("DEVICECONTROLREQ");
				 req.setCONTROLTYPE("0");
				 req.setDEVICEID(Integer.toHexString(device.getId()));
				 req.setVALUE("000B");
				 req.setRFID(DeviceUtil.intTohex(device.getRfid()));
				 Msg msg = new Msg();
				 msg.add(req);
				 msg.updateSERIALNUM();
				 MCApplication.getInstance().writeMsg(msg);
			}
		});
		
	}
	
	/**
	 * Used by the handler; it shows the given string as is, without the numbered prefix that the
	 * no-argument overload builds.
	 */
	public void setAreaText(String text){
		areaText.setText(text);
	}
	
	// Shows the 1-based position of this device's area among all background music devices
	public void setAreaText(){
		String floorname;
		// The device's floor id selects the floor in FloorAndRoomData.floors, and its room id
		// selects the room within that floor; both lookups use the current device.
		int floorid = Backaudio.device.getFloorId();
		floorname=FloorAndRoomData.floors.get(floorid).getName();
		Log.d("audiodev","floorname="+floorname);
		String roomname;
		int roomid = Backaudio.device.getRoomId();
		roomname=FloorAndRoomData.floors.get(floorid).getRoom(roomid).getName();
		Log.d("audiodev","roomname="+roomname);
		// String.valueOf turns a null name into "null", and the two names are joined with no
		// separator, e.g. floor "1F" and room "Hall" give "1FHall".
		String allinf=String.valueOf(floorname)+String.valueOf(roomname);
		// Every device returned for type 144 is compared by the same floor-plus-room string as the
		// current device.
		List<Device> AllDevices=DeviceData.getDevicesByAll(144, -1);
		int i=0;
		for(Device allDevice:AllDevices)
		{
			String str=String.valueOf(FloorAndRoomData.floors.get(allDevice.getFloorId()).getName())+String.valueOf(FloorAndRoomData.floors.get(allDevice.getFloorId()).getRoom(allDevice.getRoomId()).getName());
			// The counter is incremented before the comparison, so a match on the first device
			// gives 1. With no match the loop runs to the end and the counter equals the list
			// size. Example: entries "1FHall", "2FBed", with the current device in "2FBed", gives
			// "2:2FBed".
			i++;
			// str is built by String.valueOf concatenation and so is never null; the equals test
			// alone decides the match.
			if(str!=null && str.equals(allinf))
			{
				break;
			}
		}
		// Writes the label in the form index, colon, floor and room names; the handler's overload
		// may later replace it.
		areaText.setText(i+":"+allinf);
	}
}
