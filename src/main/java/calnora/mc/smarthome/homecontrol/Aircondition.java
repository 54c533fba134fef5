/*
 * Runs a screen that remote-controls one air conditioner, the Device passed in the launching
 * intent. Each button builds a DEVICECONTROLREQ carrying the device's hwid and rfid plus a fixed
 * VALUE string, wraps it in a Msg, stamps a serial number and hands it to MCApplication.writeMsg;
 * no reply is awaited at the call. The chosen mode (flag) and temperature live in fields shared by
 * the click handlers, which step the temperature and pass it to sendCoolMode or sendHotMode to
 * pick the VALUE and the label to display. The power icon follows the device's state string: a
 * DEVICE_STATE_UPDATE broadcast, received from onResume until onStop, calls refreshUI to reload
 * the device and repaint the icon.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.customviews.BaseDialog;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * flag is 0 for cooling and 1 for heating. temperature starts at 26 and only changes by steps of 2
 * or by clamping to 28 or 20, so it stays even: 16 to 28 while cooling and 20 to 30 while heating.
 * Those are exactly the cases that sendCoolMode and sendHotMode match.
 */
public class Aircondition extends MCBasepage {
    private Context context;
    private LayoutInflater inflater = null;
    private BaseDialog mDialog = null;
    // 设置标志 判断是制冷还是制热
    private int flag = 0;
    // 设置默认温度
    private int temperature = 26;
    private Resources res;
    /**
     * Refers to the same R.id.tempshow view as textView. Its text is the label for the last
     * temperature sent.
     */
    private TextView tempshow;
    private Button power;
    private Button tempdown;
    private Button tempup;
    private Button makecode;
    private Button makehot;
    private Button auto;
    private Button sendwind;
    private Button nowet;
    /**
     * Same view as tempshow, looked up as a Button. It is used only to set the font and a first
     * text in init.
     */
    private Button textView;
    /**
     * Last state string copied from the device by showPowerState, and read by the power button to
     * choose what to send. It starts at 50A8, the value that showPowerState pairs with the
     * power_unknow icon.
     */
    private String aircondition_state = "50A8";
    private Device device;

    /**
     * Created in onCreate, registered in onResume and unregistered in onStop, so broadcasts sent
     * after onStop do not reach this screen.
     */
    private DEVICESTATEUPDATEResultReceiver updateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setMCBasePageLayout(this);
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with a Serializable Device under "device".
        // Without extras, getExtras() returns null and this line throws.
        device = (Device) getIntent().getExtras().getSerializable("device");
        init();
        // Sent after device is set, because the request reads its hwid and rfid. Sent once per
        // onCreate, not on each resume.
        sendQueryAirconditionCommand();

        sendpagestateProcessResult(1);
        updateReceiver = new Aircondition.DEVICESTATEUPDATEResultReceiver();
        getWindow().getAttributes().windowAnimations=R.style.activityAnim;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter updateStateResultFilter = new IntentFilter(
                ProcessResult.DEVICE_STATE_UPDATE);
        // Registering here rather than in onCreate lets the screen listen again after onStop has
        // removed the receiver.
        registerReceiver(updateReceiver, updateStateResultFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(updateReceiver);

        // Stores the label on screen in the device's tvState, which init shows in place of the
        // default label whenever it is not null. The object written is the one refreshUI may have
        // taken from DeviceData.
        device.setTvState(tempshow.getText().toString());
    }

    private void init() {
        //实例化LayoutInflater对象
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //得到布局对象
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_aircondition, null);

        FillViewIntoConText(layout);
        // textView and tempshow are the same view. So the LCD font set here also applies to the
        // text that tempshow sets later, and the 25℃ text is overwritten at once.
        textView = (Button) layout.findViewById(R.id.tempshow);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/lcdn.ttf");
        textView.setText("25\u2103");
        textView.setTypeface(fontFace);
        power = (Button) layout.findViewById(R.id.power_on);
        tempdown = (Button) layout.findViewById(R.id.tempdown);
        tempup = (Button) layout.findViewById(R.id.tempup);
        makecode = (Button) layout.findViewById(R.id.makecode);
        makehot = (Button) layout.findViewById(R.id.makehot);
        auto = (Button) layout.findViewById(R.id.auto);
        sendwind = (Button) layout.findViewById(R.id.sendwind);
        nowet = (Button) layout.findViewById(R.id.nowet);

        // The unknown icon is a placeholder until showPowerState paints the real state. refreshUI
        // must run after power is found, because showPowerState sets its background.
        power.setBackgroundResource(R.drawable.power_unknow);
        refreshUI();
        tempshow = (TextView) layout.findViewById(R.id.tempshow);

        res = getResources();
        // cool6 is the label that sendCoolMode shows for 26, which matches the starting
        // temperature and cooling flag. Only the label comes back from tvState; temperature and
        // flag still start at 26 and cooling.
        tempshow.setText(res.getString(R.string.cool6));
        if (device.getTvState() != null) {
            tempshow.setText(device.getTvState());
        }

        Log.i("aircon_tv", "" + device.getTvState());
        //电源键实现
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("aircon_dbg", "power.OnClick,aircondition_state=" + aircondition_state);
                // The choice rests on the last state reported through showPowerState, not on the
                // previous tap. A tap never changes aircondition_state, so repeated taps send the
                // same value until a DEVICE_STATE_UPDATE broadcast refreshes it. State 50AF sends
                // 5008; any other state sends 5000.
                if (aircondition_state.equals("50AF")) {
                    Log.d("aircon_dbg", "send aircondition close command");
                    //发关闭命令
                    DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
                    mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                    mDEVICECONTROLREQ.setCONTROLTYPE("0");
                    // toHexString gives lowercase hex without padding; for example, hwid 26
                    // becomes "1a".
                    mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                    mDEVICECONTROLREQ.setVALUE("5008");
                    mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                    Msg msg = new Msg();
                    msg.add(mDEVICECONTROLREQ);
                    // The serial number is stamped after the request is added and before the
                    // message is written.
                    msg.updateSERIALNUM();
                    MCApplication.getInstance().writeMsg(msg);
                } else {
                    Log.d("aircon_dbg", "send aircondition open command");
                    //发打开命令
                    DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
                    mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                    mDEVICECONTROLREQ.setCONTROLTYPE("0");
                    mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                    mDEVICECONTROLREQ.setVALUE("5000");
                    mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                    Msg msg = new Msg();
                    msg.add(mDEVICECONTROLREQ);
                    msg.updateSERIALNUM();
                    MCApplication.getInstance().writeMsg(msg);
                }
            }
        });
        //温度减按钮实现
        tempdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While cooling, 16 is the floor. For example, 18 goes to 16 and sends 5006. At 16
                // the value stays, but the command is sent again. A flag other than 0 or 1 would
                // make the tap do nothing.
                if (flag == 0) {
                    if (temperature > 16) {
                        temperature = temperature - 2;
                    }
                    sendCoolMode();
                } else if (flag == 1) {
                    if (temperature > 20) {
                        temperature = temperature - 2;
                    }
                    sendHotMode();
                }
            }
        });
        //温度加按钮实现
        tempup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ceiling is 28 while cooling and 30 while heating. For example, heating at 28
                // goes to 30 and sends 5015. At the ceiling the same command is sent again.
                if (flag == 0) {
                    if (temperature < 28) {
                        temperature = temperature + 2;
                    }
                    sendCoolMode();
                } else if (flag == 1) {
                    if (temperature < 30) {
                        temperature = temperature + 2;
                    }
                    sendHotMode();
                }
            }
        });
        //制冷按钮实现
        makecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching mode keeps the current temperature, brought into the new mode's range,
                // and sends the command for it in the new mode. Disabling the active mode's button
                // prevents sending the same mode twice in a row.
                flag = 0;
                // Heating can reach 30, above the cooling range. For example, heating at 30
                // becomes 28 here, so sendCoolMode sends 5005 and shows cool7 instead of falling
                // into its default case.
                if (temperature > 28) {
                    temperature = 28;
                }
                makecode.setEnabled(false);
                makehot.setEnabled(true);
                sendCoolMode();
            }
        });
        //制热按钮实现
        makehot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cooling can reach 16 or 18, below the heating range. For example, 16 becomes 20
                // here, so sendHotMode sends 5010 and shows hot1.
                flag = 1;
                if (temperature < 20) {
                    temperature = 20;
                }
                makehot.setEnabled(false);
                makecode.setEnabled(true);
                sendHotMode();
            }
        });
        //自动按钮实现
        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fixed value 500D. It leaves flag, temperature, the label and the
                // enabled state of the two mode buttons unchanged, so later temperature taps still
                // send cooling or heating commands.
                DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("500D");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
            }
        });
        //送风按钮实现
        sendwind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern with the fixed value 500C, and likewise it changes no field or
                // label.
                DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("500C");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
            }
        });
        //除湿按钮实现
        nowet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern with the fixed value 500B, with no change to flag, temperature or
                // label.
                DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("500B");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                Msg msg = new Msg();
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
            }
        });
    }

    /**
     * 处理制冷按钮的逻辑
     */
    private void sendCoolMode() {
        // Each case builds the same request, apart from the VALUE, which runs 16→5006, 18→5007,
        // then 20 to 28 map to 5001 to 5005. The label is set right after writeMsg, without
        // waiting for the device. A temperature outside 16 to 28, or an odd one, falls to default:
        // nothing is sent and the label stays.
        DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
        Msg msg = new Msg();
        switch (temperature) {
            case 16:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5006");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.cool1));
                break;
            case 18:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5007");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.cool2));
                break;
            case 20:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5001");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.cool3));
                break;
            case 22:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5002");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.cool4));
                break;
            case 24:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5003");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.cool5));
                break;
            case 26:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5004");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.cool6));
                break;
            case 28:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5005");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.cool7));
                break;
            default:
                break;
        }
    }

    /**
     * 处理制热按钮的逻辑
     */
    private void sendHotMode() {
        // Maps 20 to 30 in steps of 2 onto VALUE 5010 to 5015 and labels hot1 to hot6. For
        // example, 24 sends 5012 and shows hot3. Any other temperature sends nothing and leaves
        // the label.
        DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
        Msg msg = new Msg();
        switch (temperature) {
            case 20:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5010");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.hot1));
                break;
            case 22:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5011");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.hot2));
                break;
            case 24:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5012");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.hot3));
                break;
            case 26:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5013");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.hot4));
                break;
            case 28:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5014");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.hot5));
                break;
            case 30:
                mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
                mDEVICECONTROLREQ.setCONTROLTYPE("0");
                mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
                mDEVICECONTROLREQ.setVALUE("5015");
                mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
                msg.add(mDEVICECONTROLREQ);
                msg.updateSERIALNUM();
                MCApplication.getInstance().writeMsg(msg);
                tempshow.setText(res.getString(R.string.hot6));
                break;
            default:
                break;
        }
    }

    public void sendQueryAirconditionCommand() {
        //发查询命令
        DEVICECONTROLREQ mDEVICECONTROLREQ = new DEVICECONTROLREQ();
        mDEVICECONTROLREQ.setINSTP("DEVICECONTROLREQ");
        // CONTROLTYPE 3 sets this query apart from the control requests, which all use 0; its
        // VALUE is the same 5000 that the power button sends. Nothing here reads a reply. The
        // screen changes only when the receiver calls refreshUI.
        mDEVICECONTROLREQ.setCONTROLTYPE("3");
        mDEVICECONTROLREQ.setDEVICEID(Integer.toHexString(device.getHwid()));
        mDEVICECONTROLREQ.setVALUE("5000");
        mDEVICECONTROLREQ.setRFID(DeviceUtil.intTohex(device.getRfid()));
        Msg msg = new Msg();
        msg.add(mDEVICECONTROLREQ);
        msg.updateSERIALNUM();
        MCApplication.getInstance().writeMsg(msg);
    }

    //设备状态刷新
    public void refreshUI() {
        // Replaces device with the entry that DeviceData holds for the same id, and keeps the
        // current object when the lookup returns null. Runs from init before the listeners are
        // attached and again on every DEVICE_STATE_UPDATE broadcast.
        if (device != null) {
            Device temp = DeviceData.getDevicesById(device.getId());
            if (temp != null) {
                this.device = temp;
            }
        }
        showPowerState();
    }

    /**
     * 显示空调的电源状态
     */
    private void showPowerState() {
        // aircondition_state takes the new string even when it is none of the three known states.
        // In that case the icon keeps its previous look, but the power button decides by the new
        // value.
        aircondition_state = device.getState();
        Log.i("aircon_dbg", "showPowerState(),aircondition_state=" + aircondition_state);
        if ((aircondition_state.equals("50AF")) || (aircondition_state.equals("50A0")) || aircondition_state.equals("50A8")) {
            if (aircondition_state.equals("50AF")) {
                power.setBackgroundResource(R.drawable.power_on);
            } else if (aircondition_state.equals("50A0")) {
                power.setBackgroundResource(R.drawable.power_off);
            } else if (aircondition_state.equals("50A8")) {
                power.setBackgroundResource(R.drawable.power_unknow);
            }
        }
    }

    /**
     * Declared as an inner class so it can call the activity's refreshUI. A receiver registered
     * without a Handler runs onReceive on the main thread, so it may update the power button
     * directly.
     */
    public class DEVICESTATEUPDATEResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUI();
        }
    }

}
