/*
 * Shows the configured IP cameras in a list and plays the selected camera's RTSP stream on a
 * SurfaceView. Selecting a row stores its IP in url, stops any running stream and sends a
 * MEDIAACCESSREQ through the application's message writer. Playback starts only when a
 * VIDEO_TRANSFER broadcast with video=0 reaches VideoTransferReceiver, which forwards the code to
 * RenewUIHandler on the main thread. playVideo derives the RTSP address from the IP and starts a
 * worker thread (run) that drives the shared RtspPlayer, and a failed play is reported back
 * through the same broadcast path. The direction buttons send MEDIACONTROLREQ messages for the
 * current IP, and the page stops playback and finishes itself when paused.
 */
package calnora.mc.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.basepage.MCBasepage;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.IPCAMERAUPDATEREQ;
import calnora.mc.bean.t8msgbody.MEDIAACCESSREQ;
import calnora.mc.bean.t8msgbody.MEDIACONTROLREQ;
import calnora.mc.medialib.RtspPlayer;
import calnora.mc.medialib.RtspPlayerV7;
import calnora.mc.medialib.RtspPlayerV8;
import calnora.mc.medialib.RtspPlayerV9;
import calnora.mc.service.ProcessResult;
import calnora.mc.smarthome.data.IPCAMERAData;

public class HomeVideoMonitorPage extends MCBasepage implements View.OnClickListener,
        SurfaceHolder.Callback, Runnable {
    private String TAG = "HomeVideoPage";
    private SurfaceHolder mSurfacViewHolder = null;
    private SurfaceView rtspsurfaceview = null;
    public int mRTPHandle = 0;
    /**
     * selectedIndex is the highlighted row. curIndex mirrors it and lets both list listeners
     * ignore a repeat of the current row. Both start at -1, so the first choice always counts.
     */
    private int selectedIndex = -1;
    private int curIndex = -1;
    /**
     * Set by playVideo and cleared only by closeVideo. While it is true, further play requests are
     * ignored, and a new selection closes the stream first.
     */
    private boolean isPlaying = false;

    private boolean connectOrClosing = false;
    private ListView listview;
    private Button up, down, left, right, span, stop;
    /**
     * url holds the IP text read back from the selected row's path view. rtspUrl is the stream
     * address derived from it for the worker thread.
     */
    private String url, rtspUrl = "";
    private View selectedItem;
    private Surface mSurface;

    private VideoTransferReceiver mVideoTransferReceiver = null;
    /**
     * Written on the main thread by playVideo and closeVideo, and read by the worker thread's loop
     * in run.
     */
    private boolean mbLoop;

    /**
     * Chosen once in onCreate by API level; every init, play and stop goes through this one
     * instance.
     */
    private RtspPlayer player = null;
    private TextView connect_tip;

    public static String mCurrentPage = null;// 当前页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMCBasePageLayout(this);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View VideoPage = inflater.inflate(R.layout.home_homevideo, null);

        FillViewIntoConText(VideoPage);
        mVideoTransferReceiver = new VideoTransferReceiver();

        // The player must exist before closeVideo runs at the end of onCreate, because closeVideo
        // calls player.Stop. Build.VERSION.SDK is the API level as a string: below 8 gets V7,
        // exactly 8 gets V8, and anything higher gets V9.
        if(player == null){
            if(Integer.parseInt(Build.VERSION.SDK) < 8){
                Log.e(TAG,"RtspPlayerV7");
                player = new RtspPlayerV7();
            }else if(Integer.parseInt(Build.VERSION.SDK) == 8){
                Log.e(TAG,"RtspPlayerV8");
                player = new RtspPlayerV8();
            }else{
                Log.e(TAG,">=RtspPlayerV9");
                player = new RtspPlayerV9();
            }
        }

        up = (Button) findViewById(R.id.up_video);
        down = (Button) findViewById(R.id.down_video);
        left = (Button) findViewById(R.id.left_video);
        right = (Button) findViewById(R.id.right_video);
        span = (Button) findViewById(R.id.span_video);
        stop = (Button) findViewById(R.id.stop_video);
        connect_tip = (TextView) findViewById(R.id.homevideo_connect_tip);
        up.setOnClickListener(this);
        down.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        span.setOnClickListener(this);
        stop.setOnClickListener(this);

        // 设备列表
        listview = (ListView) findViewById(R.id.homevideo_listview);
        initListView();

        // 视频播放
        rtspsurfaceview = (SurfaceView) findViewById(R.id.homevideo_video);
        rtspsurfaceview.setBackgroundResource(R.drawable.cameraprevie);
        mSurfacViewHolder = rtspsurfaceview.getHolder();
        mSurfacViewHolder.addCallback(this);
        rtspsurfaceview.setFocusable(true);
        // The surface is captured once here and reused by both surfaceChanged and run when calling
        // player.Init.
        mSurface = mSurfacViewHolder.getSurface();

        // Starts from a stopped state: mbLoop and isPlaying are cleared and the player is stopped.
        closeVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the page finishes here, it never resumes; leaving it always ends playback.
        closeVideo();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public void onClick(View v) {
        // Each direction button sends its own fixed four-digit code for the current camera IP.
        // Until a row has been chosen, url is null and nothing is sent.
        switch (v.getId()) {

        case R.id.up_video:
            if (url != null) {
                sendMEDIACONTROLREQ(url, "1111");
            }
            break;
        case R.id.span_video:
            if (url != null) {
                sendMEDIACONTROLREQ(url, "6666");
            }
            break;
        case R.id.down_video:
            if (url != null) {
                sendMEDIACONTROLREQ(url, "2222");
            }
            break;
        case R.id.left_video:
            if (url != null) {
                sendMEDIACONTROLREQ(url, "3333");
            }
            break;
        case R.id.right_video:
            if (url != null) {
                sendMEDIACONTROLREQ(url, "4444");
            }
            break;

        case R.id.stop_video:
            if (url != null) {
                sendMEDIACONTROLREQ(url, "5555");
            }
            break;

        default:
            break;
        }

    }

    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // Ignores a tap on the row already in use. The same check in onItemSelected makes
            // keyboard selection behave like a tap.
            if (curIndex != position) {
                connect_tip.setText(getResources()
                        .getString(R.string.homevideo_getting));
                processItemClickAndItemSelected(view, position);
            }

        }
    };

    private void initListView() {
        // 生成动态数组，加入数据
        List<Map<String, Object>> data = new LinkedList<Map<String, Object>>();
        List<IPCAMERAUPDATEREQ> reqs = IPCAMERAData.getAll();
        Iterator<IPCAMERAUPDATEREQ> it = reqs.iterator();
        int count = 1;
        while (it.hasNext()) {
            Map<String, Object> map = new HashMap<String, Object>();
            IPCAMERAUPDATEREQ req = it.next();
            Log.e(TAG, "req.getIP()==" + req.getIP());
            String tempName = req.getFLOORNAME() + req.getROOMNAME();
            int LastName = 1;
            // LastName is one plus the number of earlier rows with the same trimmed RoomName. Two
            // cameras with floor 1F and room Hall are named 1 1FHall1 and 2 1FHall2.
            for (int k = 0; k < data.size(); k++) {
                if (tempName.trim().equals(
                        ((String) data.get(k).get("RoomName")).trim())) {
                    LastName++;
                }
            }
            map.put("ip", req.getIP());
            map.put("name", count++ + " " + tempName + String.valueOf(LastName));
            map.put("RoomName", tempName);
            data.add(map);

        }

        SimpleAdapter listAdapter = new SimpleAdapter(this, data,
                R.layout.home_homevideo_listitem, new String[] { "name", "ip",
                        "" }, new int[] { R.id.home_homevideo_listitem_name,
                        R.id.home_homevideo_pathview });
        listview.setAdapter(listAdapter);
        // Without registration the list is still filled but gets no listeners, so no camera can be
        // opened.
        if (MCApplication.isRegistryed) {
            listview.setOnItemClickListener(onItemClick);
            listview.setOnItemSelectedListener(onItemSelected);
        } else {
            showRegistryTipDialog();
        }

    }

    AdapterView.OnItemSelectedListener onItemSelected = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {

            if (curIndex != position) {
                connect_tip.setText(getResources()
                        .getString(R.string.homevideo_getting));
                processItemClickAndItemSelected(view, position);
            }

        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void processItemClickAndItemSelected(View item, int position) {

        Log.e(TAG, "connectOrClosing==" + connectOrClosing);
        // Only a change of row does anything: the old row gets its normal background back, and the
        // new one is highlighted and remembered.
        if (selectedIndex != position) {
            if (selectedItem != null) {
                selectedItem
                        .setBackgroundResource(R.drawable.homecontrol_listview_itembg);
            }
            selectedItem = item;
            selectedIndex = position;
            curIndex = selectedIndex;
            selectedItem.setSelected(true);
            selectedItem
                    .setBackgroundResource(R.drawable.home_control_listview_seleced);
            TextView urlview = (TextView) item
                    .findViewById(R.id.home_homevideo_pathview);
            url = urlview.getText().toString();
            Log.e(TAG, "url=" + url);
            // The handler runs on the main looper, so message 4 updates the tip on the UI thread.
            RenewUIHandler uiHandler = new RenewUIHandler(Looper.getMainLooper());
            connectOrClosing = true;
            Log.e(TAG, "isPlaying=" + isPlaying);
            // A running stream is stopped before the new camera is requested, and the tip shows
            // the closed text.
            if (isPlaying) {
                closeVideo();
                uiHandler.sendEmptyMessage(4);
            }
            if (url != null) {
                // Playback does not start here; it waits for the reply broadcast carrying video=0.
                sendMEDIAACCESSREQ(url);
            } else {
                closeVideo();
                connect_tip.setText(getResources().getString(
                        R.string.homevideo_connect_fail));
            }
        }
    }

    public class RenewUIHandler extends Handler {
        public RenewUIHandler(Looper looper) {
            super(looper);
        }

        /**
         * Codes come from VIDEO_TRANSFER broadcasts. 0 starts playback and clears the tip, 1 shows
         * the failure text and restores the preview image, 4 shows the closed text, and 9 rebuilds
         * the camera list. Any other code, including the -1 default, is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                playVideo();
                connect_tip.setText("");
            } else if (msg.what == 1) {
                connect_tip.setText(getResources().getString(
                        R.string.homevideo_connect_fail));
                rtspsurfaceview.setBackgroundResource(R.drawable.cameraprevie);
            } else if (msg.what == 4) {
                connect_tip.setText(R.string.homevideo_close);
            } else if (msg.what == 9) {
                initListView();
                Log.e("refresh", "refresh");
            }
        }
    };

    /**
     * isPlaying is set before the thread starts, so a second 0 message cannot launch another
     * worker. rtspUrl is null only when url is null, and then no thread starts. Clearing the
     * background lets the SurfaceView show the video instead of the preview drawable.
     */
    private void playVideo() {

        if (isPlaying)
            return;

        isPlaying = true;
        Log.e(TAG, "url====" + url);
        rtspUrl = getURLByIP(url);
        Log.e(TAG, "rtspUrl=" + rtspUrl);
        if (rtspUrl == null) {
            return;
        }

        mbLoop = true;
        new Thread(this).start();
        rtspsurfaceview.setBackgroundResource(android.R.color.transparent);

    }

    /**
     * mbLoop is cleared first so the worker's loop does not go round again. isPlaying is reset so
     * the next 0 message can start playback.
     */
    private void closeVideo() {
        mbLoop = false;
        int iscloseVideo = player.Stop();
        isPlaying = false;
        Log.i(TAG, "iscloseVideo=" + iscloseVideo);
        connectOrClosing = false;
    }

    /**
     * Builds a one-body Msg with a fresh serial number and hands it to the application-wide
     * writer. The IP identifies the camera, and control is the button's code.
     */
    private void sendMEDIACONTROLREQ(String ip, String control) {
        MEDIACONTROLREQ meb = new MEDIACONTROLREQ();
        meb.setINSTP("MEDIACONTROLREQ");
        meb.setIP(ip);
        meb.setVALUE(control);
        Msg msg = new Msg();
        msg.add(meb);
        msg.updateSERIALNUM();
        Log.i(TAG, "MEDIACONTROLREQ");
        MCApplication.getInstance().writeMsg(msg);
    }

    /**
     * Same message shape as the control request but without a value; it asks for the selected
     * camera's stream.
     */
    private void sendMEDIAACCESSREQ(String ip) {
        MEDIAACCESSREQ meb = new MEDIAACCESSREQ();
        meb.setINSTP("MEDIAACCESSREQ");
        meb.setIP(ip);
        Msg msg = new Msg();
        msg.add(meb);
        msg.updateSERIALNUM();
        Log.i(TAG, "MEDIAACCESSREQ");
        MCApplication.getInstance().writeMsg(msg);

    }

    private String getURLByIP(String ip) {
        String res = null;
        if (ip != null) {
            // i is taken before the port is cut off. It stays valid because the last dot comes
            // before the colon.
            int i = ip.lastIndexOf(".");
            int j = ip.lastIndexOf(":");
            Log.e(TAG, String.valueOf(i) + " " + String.valueOf(j));

            if(ip.contains(":"))
            {
              ip =  ip.substring(0, j);
             
            }
            res = ip.substring(i + 1);
            // port is "8" followed by the last address part padded to three digits
            if (res.length() == 1) {
                res = "800" + res;
            } else if (res.length() == 2) {
                res = "80" + res;
            } else if (res.length() == 3) {
                res = "8" + res;
            }
            res = "rtsp://" + ip + ":" + res + "/v1.3gp";
        }
        return res;
    }

 
    /**
     * Initializes the player on every surface size or format change, using the surface captured in
     * onCreate; the result is only logged.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        int result = player.Init(mSurface);

        Log.e(TAG, "Black Change=" + result);
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Stops playback whenever the surface goes away.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeVideo();
    }

    /**
     * Runs on the thread started by playVideo. It initializes the player, waits 50 ms, then makes
     * one play attempt. mbLoop is cleared right after PlayAVIFile returns, so the body runs at
     * most once per start. A result of -1 stops playback and broadcasts video=1;
     * VideoTransferReceiver turns this into the failure message on the main thread, because this
     * thread must not touch views.
     */
    public void run() {
        int result = player.Init(mSurface);
        Log.e(TAG, "Black Change=" + result);

        int playResult = 0;
        while (mbLoop) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            Log.e(TAG, "Play Begin");
            playResult = player.PlayAVIFile(rtspUrl);
            mbLoop = false;

            Log.e(TAG, "Play Success");

            Log.e(TAG, "Play Black=" + playResult);
            if (playResult == -1) {
                closeVideo();
                Intent intent = new Intent(ProcessResult.VIDEO_TRANSFER);
                intent.putExtra("video", 1);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Registered here and unregistered in onStop, so broadcasts reach the page only between these
     * two calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter VideoTransferResultFilter = new IntentFilter(
                ProcessResult.VIDEO_TRANSFER);
        registerReceiver(mVideoTransferReceiver, VideoTransferResultFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeVideo();
        unregisterReceiver(mVideoTransferReceiver);
    }

    public class VideoTransferReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast posts its video code, which defaults to -1 and is then ignored by
            // the handler. A refresh extra of 9 also posts 9 to rebuild the list.
            int video = intent.getIntExtra("video", -1);

            RenewUIHandler uiHandler = new RenewUIHandler(Looper
                    .getMainLooper());
            uiHandler.sendEmptyMessage(video);
            Log.e("video", "video=" + video);
            
            int refresh = intent.getIntExtra("refresh", -1);
             if (refresh == 9) {
                uiHandler.sendEmptyMessage(9);
            }
        }
    }

}
