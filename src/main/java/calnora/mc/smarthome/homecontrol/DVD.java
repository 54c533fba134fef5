/*
 * Shows a remote-control panel for one player device and turns each button press into a
 * DEVICECONTROLREQ message written through the MCApplication singleton. onCreate reads the device
 * from the launching intent's extras, builds the panel in init, then sends a CONTROLTYPE "3"
 * request for the same device. A ProcessResult.DEVICE_STATE_UPDATE broadcast makes the inner
 * receiver call refreshUI, which reloads the device from DeviceData and redraws the power button
 * from its state string. That string, kept in player_state, also decides which command the power
 * button sends. Four buttons share the isLongClick flag so that holding them sends one code on the
 * long press and "20FF" on release.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * Activity page built on MCBasepage around a single device. The listeners, the power display and
 * the receiver all read the same device and player_state fields. Click, touch and receiver
 * callbacks here all run on the main thread, so the shown code reads and writes these fields from
 * one thread.
 */
public class DVD extends MCBasepage {
	/**
	 * Filled in init from LAYOUT_INFLATER_SERVICE and used once to inflate the panel.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Copied from the "id", "rfid" and "state" extras in onCreate; Bundle.getInt yields 0 for a
	 * missing key.
	 */
	private int id, rfid, state;
	/**
	 * Target of every request. Each handler reads getHwid and getRfid when it runs, not when it is
	 * attached. After refreshUI swaps in the DeviceData copy, later presses use the copy's values.
	 */
	private Device device;
    /**
     * One flag shared by sounddown, soundup, lastsong and nextsong. onLongClick sets it, and the
     * ACTION_UP branch of the pressed button's touch listener clears it after sending the release
     * code. It is therefore true only between a long press and its lift.
     */
    private boolean isLongClick=false;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onStop, all for
	 * DEVICE_STATE_UPDATE broadcasts.
	 */
	private DEVICESTATEUPDATEResultReceiver updateReceiver;
	/**
	 * Kept as a field because showPowerState swaps its background each time the state is redrawn.
	 */
	private Button power;
	/**
	 * Last state string read from the device. init already replaces this start value through
	 * refreshUI, and the power click compares it with "20AF" to choose between two commands.
	 */
	private String player_state = "20A8";
	private Context context;

	/**
	 * Reads the launch extras before init and the query, because both dereference device straight
	 * away.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setMCBasePageLayout(this);
		super.onCreate(savedInstanceState);
        sendpagestateProcessResult(1);
		// getExtras returns null when the launching intent has no extras. This page must therefore
		// be started with a bundle that holds a Serializable Device under "device".
		Bundle bundle = getIntent().getExtras();
		id = bundle.getInt("id");
		rfid = bundle.getInt("rfid");
		state = bundle.getInt("state");
		// A missing "device" entry leaves device null. refreshUI still calls showPowerState in
		// that case, and getState is then called on null.
		device = (Device) bundle.getSerializable("device");
		// init draws the first power icon from the extras' device, then the query is sent. The
		// icon changes again only when a DEVICE_STATE_UPDATE broadcast reaches the receiver.
		init();
		sendQueryPlayerCommand();
		// Only constructed here; onResume, which Android calls after onCreate, registers it, so
		// the field is set before first use.
		updateReceiver = new DEVICESTATEUPDATEResultReceiver();
		// Applies the activity's animation style through the window's layout attributes.
		getWindow().getAttributes().windowAnimations = R.style.activityAnim;
	}


    @Override
	protected void onResume() {
		// Registers on every resume with a filter for the single DEVICE_STATE_UPDATE action.
		// Resuming does not call refreshUI, so a broadcast sent while the page was stopped is not
		// seen, and the icon keeps its drawable until the next broadcast.
		super.onResume();
		IntentFilter updateStateResultFilter = new IntentFilter(
				ProcessResult.DEVICE_STATE_UPDATE);
		registerReceiver(updateReceiver, updateStateResultFilter);
	}
	
	@Override
	protected void onStop() {
		// Undoes the registration from onResume. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two calls must
		// stay paired.
		super.onStop();
		unregisterReceiver(updateReceiver);
	}

	/**
	 * Inflates the player panel, shows the initial power state and attaches listeners to each
	 * control button. No control request is sent until a button is pressed.
	 */
	private void init() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and handed to the base page's FillViewIntoConText. Every
		// findViewById below is made on this inflated tree rather than on the activity's content
		// view.
		RelativeLayout dialog = (RelativeLayout) inflater.inflate(
				R.layout.dialog_player, null);
		FillViewIntoConText(dialog);

		power = (Button) dialog.findViewById(R.id.power_on);
		// Default icon set before refreshUI, which replaces it only for "20AF", "20A0" or "20A8";
		// any other state string keeps this drawable.
		power.setBackgroundResource(R.drawable.power_unknow);
		// Must come after power is assigned, since showPowerState writes to that button.
		refreshUI();

		Button speakermute = (Button) dialog.findViewById(R.id.speaker_mute);
		speakermute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every handler in this method builds the same request: INSTP "DEVICECONTROLREQ",
				// CONTROLTYPE "0", DEVICEID and RFID from the current device, and a VALUE string
				// that is the only thing that differs per button. The request is then wrapped in a
				// new Msg, given a serial number and written through the application singleton. To
				// change what a button does, edit only its setVALUE argument.
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				// Integer.toHexString gives lowercase hex with no leading zeros. For example, hwid
				// 26 becomes "1a" and 255 becomes "ff", while a negative hwid becomes eight hex
				// digits in two's complement.
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("200D");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				// Each handler calls this after add and before writeMsg, so every message leaves
				// with a serial number set.
				msg.updateSERIALNUM();
				// The handler neither waits for a response nor checks one; the button gives no
				// feedback beyond the write.
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		power.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks the command from the last state read by showPowerState rather than from a
				// local toggle, so two quick presses before any broadcast send the same command
				// twice.
				Log.d("devtag", "power.onClick,player_state=" + player_state);
				// Only "20AF", the state drawn as power_on, leads to "2020".
				if (player_state.equals("20AF")) {
					Log.d("devtag", "send player close command");
					DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
					DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
					DevicecontrolReq.setCONTROLTYPE("0");
					DevicecontrolReq.setDEVICEID(Integer.toHexString(device
							.getHwid()));
					DevicecontrolReq.setVALUE("2020");
					DevicecontrolReq
							.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(DevicecontrolReq);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				} else {
					Log.d("devtag", "send player open command");
					DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
					DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
					DevicecontrolReq.setCONTROLTYPE("0");
					DevicecontrolReq.setDEVICEID(Integer.toHexString(device
							.getHwid()));
					DevicecontrolReq.setVALUE("2000");
					DevicecontrolReq
							.setRFID(DeviceUtil.intTohex(device.getRfid()));
					Msg msg = new Msg();
					msg.add(DevicecontrolReq);
					msg.updateSERIALNUM();
					MCApplication.getInstance().writeMsg(msg);
				}
			}
		});
		// btn01 to btn05 have click listeners only, so holding them sends nothing beyond the
		// single tap code. Their values do not follow their ids: btn01 sends "2001" and btn02
		// sends "2017".
		Button inorout = (Button) dialog.findViewById(R.id.btn01);
		inorout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2001");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button menu = (Button) dialog.findViewById(R.id.btn02);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2017");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// btn03 sends "201F", out of step with btn02's "2017" and btn04's "2019".
		Button shengdao = (Button) dialog.findViewById(R.id.btn03);
		shengdao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("201F");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// btn04 sends "2019" and btn05 sends "2018", one below it.
		Button zimu = (Button) dialog.findViewById(R.id.btn04);
		zimu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2019");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button yuyan = (Button) dialog.findViewById(R.id.btn05);
		yuyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2018");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// The four arrow buttons send consecutive codes: up "2021", down "2022", left "2023" and
		// right "2024". exit continues the run with "2025".
		Button up = (Button) dialog.findViewById(R.id.up);
		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2021");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button down = (Button) dialog.findViewById(R.id.down);
		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2022");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// left sits between down and right in the run, at "2023".
		Button left = (Button) dialog.findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2023");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		Button right = (Button) dialog.findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2024");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

		// ok sends "201E", just below btn03's "201F" and outside the arrow run.
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("201E");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
        // First of four buttons with three listeners each. A short tap ends in onClick and sends
        // "200F". Holding the button fires onLongClick, which sends "20F1" and returns true, so
        // Android skips onClick on that release. The touch listener then sends "20FF" when the
        // finger lifts.
        final Button sounddown = (Button) dialog.findViewById(R.id.sounddown);
        sounddown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                DevicecontrolReq.setCONTROLTYPE("0");
                DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                        .getHwid()));
                DevicecontrolReq.setVALUE("200F");
                DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(DevicecontrolReq);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
            }
        });
        // Returning true consumes the long press, so the tap code "200F" is not also sent when the
        // finger lifts.
        sounddown.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                DevicecontrolReq.setCONTROLTYPE("0");
                DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                        .getHwid()));
                DevicecontrolReq.setVALUE("20F1");
                DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(DevicecontrolReq);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                // Set after the write, so the lift handler sends "20FF" only when a long-press
                // code has gone out.
                isLongClick=true;
                return true;
            }
        });

        // Touch listeners run before the view's own touch handling. Returning false below leaves
        // press tracking, long-press timing and click detection to the button as usual.
        sounddown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift is checked. After a tap the flag is false and nothing extra is
                // sent; after a hold, "20FF" follows the "20F1" sent earlier.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClick) {
                        DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                        DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                        DevicecontrolReq.setCONTROLTYPE("0");
                        DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                                .getHwid()));
                        DevicecontrolReq.setVALUE("20FF");
                        DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                        Msg msg = new Msg();
                        msg.add(DevicecontrolReq);
                        msg.updateSERIALNUM();
                        MCApplication.getInstance().writeMsg(msg);
                    }
                    // Cleared on every lift, whether or not a long press happened, so the next
                    // press on any of the four buttons starts from false.
                    isLongClick = false;
                }
                // false lets the event reach the button, which is what fires onClick after a short
                // tap.
                return false;
            }
        });
		// Same three-listener pattern as sounddown: a tap sends "200E", a hold sends "20F0" and
		// the lift sends "20FF".
		Button soundup = (Button) dialog.findViewById(R.id.soundup);
		soundup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("200E");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
        // Returning true stops the "200E" tap code from also going out on release.
        soundup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                DevicecontrolReq.setCONTROLTYPE("0");
                DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                        .getHwid()));
                DevicecontrolReq.setVALUE("20F0");
                DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(DevicecontrolReq);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                isLongClick=true;
                return true;
            }
        });

        // The release code "20FF" is the same for all four buttons and says nothing about which
        // one was held.
        soundup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClick) {
                        DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                        DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                        DevicecontrolReq.setCONTROLTYPE("0");
                        DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                                .getHwid()));
                        DevicecontrolReq.setVALUE("20FF");
                        DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                        Msg msg = new Msg();
                        msg.add(DevicecontrolReq);
                        msg.updateSERIALNUM();
                        MCApplication.getInstance().writeMsg(msg);
                    }
                    isLongClick = false;
                }
                return false;
            }
        });

        // lastsong follows the same pattern: a tap sends "2015", a hold "20F2" and the lift
        // "20FF".
        final Button lastsong = (Button) dialog.findViewById(R.id.lastsong);
		lastsong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2015");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
        // Marks the long press so the touch listener below sends the release code.
        lastsong.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                DevicecontrolReq.setCONTROLTYPE("0");
                DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                        .getHwid()));
                DevicecontrolReq.setVALUE("20F2");
                DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(DevicecontrolReq);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                isLongClick=true;
                return true;
            }
        });

        // Reads and clears the shared flag exactly as the volume buttons do.
        lastsong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClick) {
                        DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                        DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                        DevicecontrolReq.setCONTROLTYPE("0");
                        DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                                .getHwid()));
                        DevicecontrolReq.setVALUE("20FF");
                        DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                        Msg msg = new Msg();
                        msg.add(DevicecontrolReq);
                        msg.updateSERIALNUM();
                        MCApplication.getInstance().writeMsg(msg);
                    }
                    isLongClick = false;
                }
                return false;
            }
        });

        // nextsong completes the group: a tap sends "2016", a hold "20F3" and the lift "20FF". The
        // hold codes run "20F0" to "20F3" across soundup, sounddown, lastsong and nextsong.
        Button nextsong = (Button) dialog.findViewById(R.id.nextsong);
		nextsong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2016");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});

        // true here keeps the "2016" tap code from being sent after a hold.
        nextsong.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                DevicecontrolReq.setCONTROLTYPE("0");
                DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                        .getHwid()));
                DevicecontrolReq.setVALUE("20F3");
                DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(DevicecontrolReq);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                isLongClick=true;
                return true;
            }
        });

        // Same lift handling as the other three buttons, sharing the one isLongClick field.
        nextsong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClick) {
                        DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
                        DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
                        DevicecontrolReq.setCONTROLTYPE("0");
                        DevicecontrolReq.setDEVICEID(Integer.toHexString(device
                                .getHwid()));
                        DevicecontrolReq.setVALUE("20FF");
                        DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
                        Msg msg = new Msg();
                        msg.add(DevicecontrolReq);
                        msg.updateSERIALNUM();
                        MCApplication.getInstance().writeMsg(msg);
                    }
                    isLongClick = false;
                }
                return false;
            }
        });

		// Digit buttons: num0 is bound to the num11 view, and num1 to num9 to num01 to num09. Each
		// code is 0x2002 plus the digit. num0 sends "2002", and num7 sends 0x2002 + 7 = "2009".
		Button num0 = (Button) dialog.findViewById(R.id.num11);
		num0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2002");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// num1 sends "2003", one above num0's code.
		Button num1 = (Button) dialog.findViewById(R.id.num01);
		num1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2003");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button num2 = (Button) dialog.findViewById(R.id.num02);
		num2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2004");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button num3 = (Button) dialog.findViewById(R.id.num03);
		num3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2005");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// num4 sends 0x2002 + 4 = "2006".
		Button num4 = (Button) dialog.findViewById(R.id.num04);
		num4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2006");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button num5 = (Button) dialog.findViewById(R.id.num05);
		num5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2007");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button num6 = (Button) dialog.findViewById(R.id.num06);
		num6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2008");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button num7 = (Button) dialog.findViewById(R.id.num07);
		num7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2009");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// num8 sends "200A", not "2010", because the value is hex and "2010" is play's code.
		Button num8 = (Button) dialog.findViewById(R.id.num08);
		num8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("200A");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// num9 sends 0x2002 + 9 = "200B", the last digit code.
		Button num9 = (Button) dialog.findViewById(R.id.num09);
		num9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("200B");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// exit sends "2025", one past right's "2024".
		Button exit = (Button) dialog.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2025");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// ab is bound to the num10 view and sends "201A".
		Button ab = (Button) dialog.findViewById(R.id.num10);
		ab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("201A");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// tenadd is bound to num12 and sends "200C", the code after num9's "200B". mute ("200D")
		// and the volume taps ("200E", "200F") follow it.
		Button tenadd = (Button) dialog.findViewById(R.id.num12);
		tenadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("200C");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// The transport buttons form a run: play "2010", stop "2011", pause "2012", fastback
		// "2013" and fastforward "2014". lastsong's and nextsong's tap codes "2015" and "2016"
		// continue it.
		Button fastback = (Button) dialog.findViewById(R.id.fastback);
		fastback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2013");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// fastforward sends "2014", the code after fastback's.
		Button fastforward = (Button) dialog.findViewById(R.id.fastforward);
		fastforward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2014");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// stop sends "2011", between play and pause.
		Button stop = (Button) dialog.findViewById(R.id.stop);
		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2011");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		Button play = (Button) dialog.findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2010");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
		// pause sends "2012"; like the other transport buttons it has no long-press handling.
		Button pause = (Button) dialog.findViewById(R.id.pause);
		pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
				DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
				DevicecontrolReq.setCONTROLTYPE("0");
				DevicecontrolReq.setDEVICEID(Integer.toHexString(device
						.getHwid()));
				DevicecontrolReq.setVALUE("2012");
				DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
				Msg msg = new Msg();
				msg.add(DevicecontrolReq);
				msg.updateSERIALNUM();
				MCApplication.getInstance().writeMsg(msg);
			}
		});
	}

	/**
	 * Called once from onCreate in the shown code. It is the only request here with CONTROLTYPE
	 * "3" instead of "0", and its VALUE "2000" is the same string the power button sends for any
	 * state other than "20AF". device must be non-null.
	 */
	public void sendQueryPlayerCommand() {
		DEVICECONTROLREQ DevicecontrolReq = new DEVICECONTROLREQ();
		DevicecontrolReq.setINSTP("DEVICECONTROLREQ");
		DevicecontrolReq.setCONTROLTYPE("3");
		DevicecontrolReq.setDEVICEID(Integer.toHexString(device.getHwid()));
		DevicecontrolReq.setVALUE("2000");
		DevicecontrolReq.setRFID(DeviceUtil.intTohex(device.getRfid()));
		Msg msg = new Msg();
		msg.add(DevicecontrolReq);
		msg.updateSERIALNUM();
		MCApplication.getInstance().writeMsg(msg);
	}

	/**
	 * Replaces device with the DeviceData entry that has the same id, when one exists, then
	 * redraws the power icon. A null lookup keeps the current object and its older state.
	 */
	public void refreshUI() {
		if (device != null) {
			// The lookup uses getId, not the hwid or rfid that the requests carry.
			Device temp = DeviceData.getDevicesById(device.getId());
			if (temp != null) {
				device = temp;
			}
		}
		// Called whether or not device is null; showPowerState needs a non-null device whose
		// getState is non-null.
		showPowerState();
	}

	/**
	 * Copies the device's state into player_state, where the power click reads it, then maps it to
	 * one of three drawables.
	 */
	private void showPowerState() {
		player_state = device.getState();
		Log.i("devtg", "showPowerState(),player_state=" + player_state);
		// A state outside these three still updates player_state but leaves the button's current
		// drawable. The icon can then show an older state while the power click already treats the
		// new string as not "20AF" and sends "2000".
		if (player_state.equals("20AF") || player_state.equals("20A0")
				|| player_state.equals("20A8")) {
			if (player_state.equals("20AF")) {
				power.setBackgroundResource(R.drawable.power_on);
			} else if (player_state.equals("20A0")) {
				power.setBackgroundResource(R.drawable.power_off);
			} else if (player_state.equals("20A8")) {
				power.setBackgroundResource(R.drawable.power_unknow);
			}
		}
	}

	/**
	 * Ignores the intent's contents and refreshes from DeviceData, so the broadcast acts only as a
	 * signal. Whatever DeviceData holds at delivery time is what gets shown.
	 */
	public class DEVICESTATEUPDATEResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered without a handler, so onReceive runs on the main thread
			// and may change the power button directly.
			refreshUI();
		}
	}

}
