/*
 * On a background thread, creates the two config directories, copies any missing config file from
 * the bundled raw resources, then rebuilds the in-memory device store and the other data sets from
 * those files. After loading, it sends one state query for the device that AfspData.getAFSP()
 * returns, and asks the application for the server IP. The steps depend on order: the directories
 * must exist before the copies, the files before the loads, and AfspData.init() must run before
 * queryAFState. setContext must be called before init, because copy reads raw resources through
 * the stored Resources.
 */
package calnora.mc.service;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;
import calnora.mc.bean.Device;
import calnora.mc.bean.Msg;
import calnora.mc.bean.t8msgbody.DEVICECONTROLREQ;
import calnora.mc.device.AFSP;
import calnora.mc.device.CLSP;
import calnora.mc.device.CZSP;
import calnora.mc.device.DGSP;
import calnora.mc.device.HWSP;
import calnora.mc.device.KZQSP;
import calnora.mc.device.YXSP;
import calnora.mc.smarthome.data.AFCJData;
import calnora.mc.smarthome.data.AFFloorAndRoomData;
import calnora.mc.smarthome.data.AFLBData;
import calnora.mc.smarthome.data.AFMCData;
import calnora.mc.smarthome.data.AFXZData;
import calnora.mc.smarthome.data.AflsData;
import calnora.mc.smarthome.data.AfspData;
import calnora.mc.smarthome.data.CJData;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceData;
import calnora.mc.smarthome.data.FloorAndRoomData;
import calnora.mc.smarthome.data.FloorAndRoomDataLB;
import calnora.mc.smarthome.data.IPCAMERAData;
import calnora.mc.smarthome.data.KZQSPData;
import calnora.mc.smarthome.data.SECURITYAREAData;

/**
 * 智能家居注册设置数据
 * 
 */
public class SmartHomeInit {
	
	private static Context context;
	/**
	 * Taken from context in setContext; copy uses it to open raw resources, so it is null until
	 * setContext has run.
	 */
	private static Resources resource;
	
	/**
	 * Call this before init; the copies that init starts need resource to be set.
	 */
	public static void setContext(Context con) {
		context = con;
		resource = context.getResources();
	}

	/**
	 * 创建目录，读取智能设备配置信息
	 */
	public static void init() {
		// init returns at once, so callers cannot assume the files exist or the data is loaded
		// when it returns.
		new Thread() {
			public void run() {
				
				mkdirs(); // 创建文件存放目录

				File deviceFile1 = new File(DeviceConfig.filePath);
				File deviceFile2 = new File(DeviceConfig.casePath);
				
				// These checks run before any loading, so a first start reads the bundled defaults
				// and later starts keep the files already on disk.
				checkAFFiles(); // 检查智能设备配置信息文件是否存在，如果不存在从raw里面复制过去
				checkAJFiles(); // 检查智能设备配置信息文件是否存在，如果不存在从raw里面复制过去

				getDataFromFileToMemory(); // 从文件读取智能设备配置信息到内存
				// Runs after getDataFromFileToMemory because it reads the device from AfspData,
				// which AfspData.init() fills there.
				queryAFState();

				MCApplication app = MCApplication.getInstance();
				app.getServerIp();
				
			}

		}.start();

	}

	/**
	 * 创建文件存放目录
	 */
	private static void mkdirs() {
		// File.mkdir creates only the last element of a path, so the parent of each path must
		// already exist.
		File fileDirectory = new File(DeviceConfig.filePath);
		File fileDirectory2 = new File(DeviceConfig.casePath);
		try {
			if (!fileDirectory.exists()) {
				fileDirectory.mkdir();
			}
			if (!fileDirectory2.exists()) {
				fileDirectory2.mkdir();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the security area and camera data, clears the device store, refills it from six
	 * readers that each call saveDevices, then initialises the floor/room and other data sets from
	 * the files.
	 */
	private static void getDataFromFileToMemory() {
		
		SECURITYAREAData.load();
		IPCAMERAData.load();

		// Clearing first means the six readers start from an empty store on each run.
		DeviceData.deleteDevice(); // 清除所有缓存数据
		getDG();
		getCZ();
		getCL();
		getBgMusic();
		getHW();
		getKZQ();

		FloorAndRoomData.init();
		AFFloorAndRoomData.init();
		FloorAndRoomDataLB.init();
		AflsData.init();
		AfspData.init();
		AFMCData.init();
		AFXZData.init();
		KZQSPData.init();
		CJData.init();
		AFCJData.init();
		AFLBData.init();
	}

	/**
	 * Maps each YXSP record onto a new Device and passes the whole list to DeviceData; getCL,
	 * getDG and getCZ repeat this mapping for their own record types.
	 */
	private static void getBgMusic() {
		List<YXSP> list = YXSP.read();
		Device device = null;
		List<Device> listDevice = new ArrayList<Device>();
		for (YXSP yx : list) {
			device = new Device();
			device.setId(yx.getId());
			device.setFloorId(yx.getLcid());
			device.setRoomId(yx.getFjid());

			// Appending "" turns the value into its string form, which is how Device stores state.
			device.setState(yx.getValue() + "");
			device.setName(yx.getName());
			device.setIconName(yx.getIco());
			device.setRfid(yx.getRfid());
			device.setType(yx.getType());
			// IDs outside 0 to 0x00FFFFFF (16777215) are marked registered; for example 0x01000000
			// (16777216) or -5 sets the flag, while 0x00ABCDEF leaves it at Device's default.
			if (device.getId() < 0 || device.getId() > 0x00FFFFFF) {
				device.setHasRegister(true);
			}
			listDevice.add(device);
		}
		DeviceData.saveDevices(listDevice);
	}

	/**
	 * Same mapping as getBgMusic, applied to CLSP records, with the same ID range check.
	 */
	private static void getCL() {
		List<CLSP> list = CLSP.read();
		Device device = null;
		List<Device> listDevice = new ArrayList<Device>();
		for (CLSP cl : list) {
			device = new Device();
			device.setId(cl.getId());
			device.setFloorId(cl.getLcid());
			device.setRoomId(cl.getFjid());

			device.setState(cl.getValue() + "");
			device.setName(cl.getName());
			device.setIconName(cl.getIco());
			device.setRfid(cl.getRfid());
			device.setType(cl.getType());
			if (device.getId() < 0 || device.getId() > 0x00FFFFFF) {
				device.setHasRegister(true);
			}
			listDevice.add(device);
		}
		DeviceData.saveDevices(listDevice);
	}

	/**
	 * Same mapping as getBgMusic, applied to DGSP records, with the same ID range check.
	 */
	private static void getDG() {
		List<DGSP> list = DGSP.read();
		Device device = null;
		List<Device> listDevice = new ArrayList<Device>();
		for (DGSP dg : list) {
			device = new Device();
			device.setId(dg.getId());
			device.setFloorId(dg.getLcid());
			device.setRoomId(dg.getFjid());

			device.setState(dg.getValue() + "");
			device.setName(dg.getName());
			device.setIconName(dg.getIco());
			device.setRfid(dg.getRfid());
			device.setType(dg.getType());
			if (device.getId() < 0 || device.getId() > 0x00FFFFFF) {
				device.setHasRegister(true);
			}
			listDevice.add(device);
		}
		DeviceData.saveDevices(listDevice);
	}

	/**
	 * Same mapping as getBgMusic, applied to CZSP records, with the same ID range check.
	 */
	private static void getCZ() {
		List<CZSP> list = CZSP.read();
		Device device = null;
		List<Device> listDevice = new ArrayList<Device>();
		for (CZSP cz : list) {
			device = new Device();
			device.setId(cz.getId());
			device.setFloorId(cz.getLcid());
			device.setRoomId(cz.getFjid());

			device.setState(cz.getValue() + "");
			device.setName(cz.getName());
			device.setIconName(cz.getIco());
			device.setRfid(cz.getRfid());
			device.setType(cz.getType());
			if (device.getId() < 0 || device.getId() > 0x00FFFFFF) {
				device.setHasRegister(true);
			}
			listDevice.add(device);
		}
		DeviceData.saveDevices(listDevice);
	}

	/**
	 * Unlike the other readers, marks every HWSP device registered whatever its ID, copies its
	 * HWID, and records an HWID-to-ID pair in DeviceData.
	 */
	private static void getHW() {
		List<HWSP> list = HWSP.read();
		Device device = null;
		List<Device> listDevice = new ArrayList<Device>();
		for (HWSP hw : list) {
			device = new Device();
			device.setId(hw.getId());
			device.setFloorId(hw.getLcid());
			device.setRoomId(hw.getFjid());
			String strState = hw.getValue()+"";
			// For type 4 the same value string is also stored as the TV and IP-TV state.
			if(hw.getType()==4){
				device.setTvState(strState);
				device.setIpTvState(strState);
			}
			
			device.setState(hw.getValue() + "");
			
			device.setName(hw.getName());
			device.setIconName(hw.getIco());
			device.setRfid(hw.getRfid());
			device.setType(hw.getType());
			device.setHwid(hw.getHWID());
			listDevice.add(device);
			// Setting the flag after add still reaches the listed entry, because the list holds
			// the same Device object.
			device.setHasRegister(true);
			DeviceData.put(device.getHwid(), device.getId());
			Log.e("HomeInit-DeviceHwid", "DeviceHowid=" + device.getHwid());
		}
		DeviceData.saveDevices(listDevice);
	}

	/**
	 * KZQSP devices are always marked unregistered, whatever their ID, and no HWID is copied to
	 * them.
	 */
	private static void getKZQ() {
		List<KZQSP> list = KZQSP.read();
		Device device = null;
		List<Device> listDevice = new ArrayList<Device>();
		for (KZQSP kzq : list) {
			device = new Device();
			device.setId(kzq.getId());
			device.setFloorId(kzq.getLcid());
			device.setRoomId(kzq.getFjid());

			device.setState(kzq.getValue() + "");
			device.setName(kzq.getName());
			device.setIconName(kzq.getIco());
			device.setRfid(kzq.getRfid());
			device.setType(kzq.getType());

			device.setHasRegister(false);
			listDevice.add(device);
			Log.e("HomeInit-DeviceHwid", "DeviceHowid=" + device.getHwid());
		}
		DeviceData.saveDevices(listDevice);
	}

	/**
	 * 判断是否有对应的配置文件
	 */
	private static void checkAFFiles() {

		// Copies the two files it checks into filePath only when they are absent, so edited files
		// on disk are never overwritten.
		File afxzFile = new File(DeviceConfig.filePath + DeviceConfig.AFXZ_filename);
		if (!afxzFile.exists()) {
			copy(R.raw.afxz, afxzFile.getAbsolutePath());
		}
		
		File afmcFile = new File(DeviceConfig.filePath + DeviceConfig.AFMC_filename);
		if (!afmcFile.exists()) {
			copy(R.raw.afmc, afmcFile.getAbsolutePath());
		}
		
		
	}

	/**
	 * 判断是否有对应的配置文件，没有则从raw复制
	 */
	private static void checkAJFiles() {

		// The first three files go under casePath, the rest under filePath.
		File fileafcj = new File(DeviceConfig.casePath + DeviceConfig.AFCJ_filename);
		if (!fileafcj.exists()) {
			copy(R.raw.afcj, fileafcj.getAbsolutePath());
		}
		
		File filecjwj = new File(DeviceConfig.casePath + DeviceConfig.CJWJ_filename);
		if (!filecjwj.exists()) {
			copy(R.raw.cjwj, filecjwj.getAbsolutePath());
		}
		
		File filewxp = new File(DeviceConfig.casePath + DeviceConfig.WNXPAJ_filename);
		if (!filewxp.exists()) {
			copy(R.raw.wnxpaj, filewxp.getAbsolutePath());
		}
		
		// From here on, each file lives under filePath and is copied from its raw resource only
		// when absent.
		File afajFile = new File(DeviceConfig.filePath + DeviceConfig.AFAJ_filename);
		if (!afajFile.exists()) {
			copy(R.raw.afaj, afajFile.getAbsolutePath());
		}
		

		File lcspFile = new File(DeviceConfig.filePath + DeviceConfig.LCSP_filename);
		if (!lcspFile.exists()) {
			copy(R.raw.lcsp, lcspFile.getAbsolutePath());
		}

		File fjspFile = new File(DeviceConfig.filePath + DeviceConfig.FJSP_filename);
		if (!fjspFile.exists()) {
			copy(R.raw.fjsp, fjspFile.getAbsolutePath());
		}

		File dgspFile = new File(DeviceConfig.filePath + DeviceConfig.DGSP_filename);
		if (!dgspFile.exists()) {
			copy(R.raw.dgsp, dgspFile.getAbsolutePath());
		}

		File czspFile = new File(DeviceConfig.filePath + DeviceConfig.CZSP_filename);
		if (!czspFile.exists()) {
			copy(R.raw.czsp, czspFile.getAbsolutePath());
		}

		File clspFile = new File(DeviceConfig.filePath + DeviceConfig.CLSP_filename);
		if (!clspFile.exists()) {
			copy(R.raw.clsp, clspFile.getAbsolutePath());
		}
		File kzqspFile = new File(DeviceConfig.filePath + DeviceConfig.KZQSP_filename);
		if (!kzqspFile.exists()) {
			copy(R.raw.kzqsp, kzqspFile.getAbsolutePath());
		}
		File hwspFile = new File(DeviceConfig.filePath + DeviceConfig.HWSP_filename);
		if (!hwspFile.exists()) {
			copy(R.raw.hwsp, hwspFile.getAbsolutePath());
		}
		File tyyajFile = new File(DeviceConfig.filePath + DeviceConfig.TYYAJ_filename);
		tyyajFile.exists();

		File wnxpajFile = new File(DeviceConfig.filePath + DeviceConfig.WNXPAJ_filename);
		wnxpajFile.exists();
		
		File yxajFile = new File(DeviceConfig.filePath + DeviceConfig.YXAJ_filename);
		yxajFile.exists();

		File xtpzFile = new File(DeviceConfig.filePath + DeviceConfig.XTPZ_filename);
		// Logs only when a copy happens, so the log shows a first-time creation.
		if (!xtpzFile.exists()) {
			copy(R.raw.xtpz, xtpzFile.getAbsolutePath());
			Log.e("XTPZ", "copy ");
		}
		File aflsFile = new File(DeviceConfig.filePath + DeviceConfig.AFLS_filename);
		if (!aflsFile.exists()) {
			copy(R.raw.afls, aflsFile.getAbsolutePath());
		}
		File aflbFile = new File(DeviceConfig.filePath + DeviceConfig.AFLB_filename);
		if (!aflbFile.exists()) {
			copy(R.raw.aflb, aflbFile.getAbsolutePath());
		}
		File cameraFile= new File(DeviceConfig.filePath + DeviceConfig.CAMERA_filename);
		if (!cameraFile.exists()) {
			copy(R.raw.ipcamerdata, cameraFile.getAbsolutePath());
		}
		File afspFile= new File(DeviceConfig.filePath + DeviceConfig.AFSP_filename);
		if (!afspFile.exists()) {
			copy(R.raw.afsp, afspFile.getAbsolutePath());
		}
		File secareafileFile= new File(DeviceConfig.filePath + DeviceConfig.SEAREA_filename);
		if (!secareafileFile.exists()) {
			copy(R.raw.securityareadata, secareafileFile.getAbsolutePath());
		}
		
		File affjlbFile= new File(DeviceConfig.filePath + DeviceConfig.AFFJLB_filename);
		if (!affjlbFile.exists()) {
			copy(R.raw.affjlb, affjlbFile.getAbsolutePath());
		}
		
		File aflclbFile= new File(DeviceConfig.filePath + DeviceConfig.AFLCLB_filename);
		if (!aflclbFile.exists()) {
			copy(R.raw.aflclb, aflclbFile.getAbsolutePath());
		}
		
		
		File afdhFile= new File(DeviceConfig.filePath + DeviceConfig.AFDH_filename);
		if (!afdhFile.exists()) {
			copy(R.raw.afdh, afdhFile.getAbsolutePath());
		}
	}

	/**
	 * Streams the raw resource into newFileName in 1024-byte chunks; FileOutputStream creates the
	 * file, or truncates it if it exists. Exceptions are printed and not rethrown, so a failed
	 * copy can leave the file missing or partly written, and init goes on with the later steps.
	 */
	private static void copy(int rawId, String newFileName) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = resource.openRawResource(rawId);

			out = new FileOutputStream(newFileName);
			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at end of stream, which ends the loop; for example, a 2500-byte
			// resource is written as 1024, 1024 and 452 bytes.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			
			in.close();
			out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This also closes the streams when an exception skipped the closes inside the try.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询防区状态
	 */
	private static void queryAFState() {
		// Builds a single DEVICECONTROLREQ with CONTROLTYPE "2" and RFID and VALUE set to "0000"
		// for the device from AfspData, wraps it in a Msg, and hands it to the application's
		// writeMsg.
		AFSP afsp = AfspData.getAFSP();
		Msg msg=new Msg();
		// The serial number is updated before the body is added, so this message carries a new
		// one.
		msg.updateSERIALNUM();
		DEVICECONTROLREQ dcr=new DEVICECONTROLREQ();
		dcr.setCONTROLTYPE("2");
		// Integer.toHexString gives lowercase hex with no padding, such as 4660 becoming "1234"
		// and 255 becoming "ff"; a negative ID gives eight digits in two's complement, such as -1
		// becoming "ffffffff".
		dcr.setDEVICEID(Integer.toHexString(afsp.getID()));
		dcr.setINSTP("DEVICECONTROLREQ");
		dcr.setRFID("0000");
		dcr.setVALUE("0000");
		msg.add(dcr);
		MCApplication.getInstance().writeMsg(msg);
		Log.i("smarthomeinit", "cxfq");
		
	}
}
