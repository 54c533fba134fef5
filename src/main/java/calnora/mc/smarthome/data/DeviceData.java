/*
 * Keeps the app-wide in-memory list of devices and a hardware-id to id map, and keeps that list in
 * step with the per-type device stores. addDevice, deleteFromFile and register all send each
 * device type to the same store: 1 and 2 to DGSP, 3 to CZSP, 4, 5, 7, 8, 135 and 144 to HWSP, 9 to
 * KZQSP (with KZQSPData), and 11 to CLSP. Other types are only logged. Deletions also remove the
 * device from scene data on a separate thread. The query methods scan the list in insertion order,
 * and most of them return only registered devices.
 */
package calnora.mc.smarthome.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnora.mc.bean.Device;
import calnora.mc.device.CJPZ;
import calnora.mc.device.CJWJ;
import calnora.mc.device.CLSP;
import calnora.mc.device.CZSP;
import calnora.mc.device.DGSP;
import calnora.mc.device.HWSP;
import calnora.mc.device.KZQSP;

/**
 * 全局保存的设备列表
 */
public class DeviceData {
	/**
	 * Every lookup scans this list in insertion order, so the first match wins.
	 * getDevicesByAllIgnorRegister() returns this same instance, so callers see later changes to
	 * it and can change it themselves.
	 */
	private static List<Device> list = new ArrayList<Device>();
	// 保存设备映射
	// <设备所属硬件id(网关的话是网关的ID,输出的话是输出的ID),临时id>
	private static Map<Integer, Integer> hwid_id_map = new HashMap<Integer, Integer>();

	/**
	 * 保存映射关系，hwid为0时不保存
	 * 
	 * @param hwid
	 *            设备所属硬件id(网关的话是网关的ID,输出的话是输出的ID)
	 * @param id
	 *            临时id
	 */
	public static void put(int hwid, int id) {
		// An hwid of 0 is never stored, so getIdbyHwid(0) returns 0, the same result as an
		// unmapped hwid. A repeated hwid overwrites its earlier id.
		if (hwid != 0) {
			hwid_id_map.put(hwid, id);
		}
	}

	/**
	 * 通过硬件id获取映射的id
	 * 
	 * @param hwid
	 *            设备所属硬件id(网关的话是网关的ID,输出的话是输出的ID)
	 * @return 返回映射id，没有映射时返回0
	 */
	public static int getIdbyHwid(int hwid) {
		Integer id = hwid_id_map.get(hwid);
		// Unboxing a missing (null) entry would throw, so an absent key is turned into 0 here.
		return id == null ? 0 : id;
	}

	/**
	 * 保存一个设备到内存列表
	 * 
	 * @param device
	 */
	public static void saveDevice(Device device) {
		// Nothing is deduplicated. Adding the same device twice gives two entries, and the id
		// lookups then return the first one.
		list.add(device);
	}

	/**
	 * 保存设备列表到内存列表
	 * 
	 * @param devices
	 */
	public static void saveDevices(List<Device> devices) {
		for (Device device : devices) {
			saveDevice(device);
		}
	}

	/**
	 * 判断当前位置是否已经有相同名称的设备
	 * 
	 * @param adddevice
	 * @return true重复 false未重复
	 */
	public static boolean duplicateName(Device adddevice) {
		// Unregistered devices count too. The name match is exact and case-sensitive, and a device
		// only clashes within the same floor and room pair.
		for (Device device : list) {
			if (device.getFloorId() == adddevice.getFloorId()
					&& device.getRoomId() == adddevice.getRoomId()
					&& device.getName().equals(adddevice.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新内存中设备
	 * 
	 * @param id
	 * @param state
	 */
	public static void updateDeviceState(int id, String state) {
		Device device = getDevicesById(id);
		if (device != null) {
			// Only these six exact strings go to the TV and IP-TV fields, and any other string
			// replaces the general state. state must be non-null because equals is called on it.
			// The device is found by id alone, so with the same id under two types only the first
			// one is updated.
			if( state.equals("10A0")||state.equals("10A8")||state.equals("10AF")){	
				device.setTvState(state);
			}else if( state.equals("10E0")||state.equals("10E8")||state.equals("10EF")){
				device.setIpTvState(state);
			}else{
				device.setState(state);
			}
		}
	}

	/**
	 * 清空内存中的设备列表
	 */
	public static void deleteDevice() {
		// Only memory is cleared. The type stores and scene data are untouched, unlike in
		// delAllDevice.
		list.clear();
	}

	/**
	 * 通过id和type获取一个设备。从集合中遍历获取。
	 * 
	 * @param id
	 * @param type
	 * @return
	 */
	public static Device getDevicesById(int id, int type) {
		// Ids can repeat across types, so register and deleteFromFile match on id and type
		// together.
		for (Device device : list) {
			if (device.getId() == id && device.getType() == type) {
				return device;
			}
		}
		return null;
	}

	/**
	 * 通过id获取一个设备。从集合中遍历获取。
	 * 
	 * @param id
	 * @return
	 */
	public static Device getDevicesById(int id) {
		// Returns the first device with this id, whatever its type or registration.
		for (Device device : list) {
			if (device.getId() == id) {
				return device;
			}
		}
		return null;
	}
	

	/**
	 * 通过type获取一个设备。从集合中遍历获取。
	 * 
	 * @param type
	 * @return
	 */
	public static Device getDevicesByType(int type) {
		for (Device device : list) {
			if (device.getType() == type) {
				return device;
			}
		}
		return null;
	}

	// 获取全局所有设备(不区分是否注册)
	public static List<Device> getDevicesByAllIgnorRegister() {
		// The live list is returned, not a copy.
		return list;
	}

	/**
	 * @return 获取注册的所有设备,只从已注册的设备列表中筛选
	 */
	public static List<Device> getDevicesByAllRegister() {
		// Each call builds a new list, so a caller may change the result without affecting the
		// stored devices.
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister()) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @param floorId
	 * @param roomId
	 * @return 根据楼层和房间 从已注册的设备列表中获取注册设备列表
	 */
	public static List<Device> getDevicesByPosition(int floorId, int roomId) {
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister() && device.getFloorId() == floorId
					&& device.getRoomId() == roomId) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @param cjwj
	 * @return 获取场景中包含的已注册设备列表(不重复)
	 */
	public static List<Device> getDevicesByScene(CJWJ cjwj) {
		// For each scene entry, the whole device list is scanned and matched by id only. The
		// contains check keeps each device once, in the order of the first scene entry that names
		// it.
		List<Device> devices = new ArrayList<Device>();
		List<CJPZ> cjlist = cjwj.getCjlist();
		for (CJPZ sceneConfig : cjlist) {
			for (Device device : list) {
				if (sceneConfig.getId() == device.getId()
						&& device.isHasRegister()
						&& !devices.contains(device)) {
					devices.add(device);
				}
			}
		}
		return devices;
	}

	/**
	 * @param floorId
	 * @param roomId
	 * @param type
	 * @return 根据楼层、房间和设备类型获取注册设备列表
	 */
	public static List<Device> getDevicesByAll(int floorId, int roomId, int type) {
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister() && device.getFloorId() == floorId
					&& device.getRoomId() == roomId && device.getType() == type) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @param floorId
	 * @param roomId
	 * @param type1
	 * @param type2
	 * @return 根据楼层、房间和设备类型获取注册设备列表
	 */
	public static List<Device> getDevicesByAll(int floorId, int roomId,
			int type1, int type2) {
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister() && device.getFloorId() == floorId
					&& device.getRoomId() == roomId
					&& (device.getType() == type1 || device.getType() == type2)) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @param type1
	 * @param type2
	 * @return 根据设备类型获取注册设备列表
	 */
	public static List<Device> getDevicesByAll(int type1, int type2) {
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister()
					&& (device.getType() == type1 || device.getType() == type2)) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @param floorId
	 * @param roomId
	 * @return 获取音源设备列表
	 */
	public static List<Device> getDevicesByAudiovisual(int floorId, int roomId) {
		// This type set (4, 5, 7, 135) is repeated in getDevicesByAllAudiovisual. The infrared
		// list below also adds type 8.
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister() && device.getFloorId() == floorId
					&& device.getRoomId() == roomId
					&& (device.getType() == 4 || device.getType() == 5
							|| device.getType() == 7 || device.getType() == 135)) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @return 获取所有音源设备列表
	 */
	public static List<Device> getDevicesByAllAudiovisual() {
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister()
					&& (device.getType() == 4 || device.getType() == 5
							|| device.getType() == 7 || device.getType() == 135)) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @param type
	 * @return 根据设备类型获取注册设备列表
	 */
	public static List<Device> getDevicesByAll(int type) {

		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister() && device.getType() == type) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @return 获取视频设备列表
	 **/
	public static List<Device> getVideoDevices(int type1, int type2, int type3,
			int type4) {

		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister()
					&& (device.getType() == type1 || device.getType() == type2
							|| device.getType() == type3 || device.getType() == type4)) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * 根据楼层和房间获取视频设备列表
	 * 
	 * @return 获取视频设备列表
	 **/
	public static List<Device> getVideoDevices(int floorId, int roomId,
			int type1, int type2, int type3, int type4) {	
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.isHasRegister() && device.getFloorId() == floorId
					&& device.getRoomId() == roomId
					&& (device.getType() == type1 || device.getType() == type2 || device.getType() == type3 || device.getType() == type4)) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * @param type
	 * @return 获取所有已经定义好的同类型设备
	 */
	public static List<Device> getDevicesByAllIgnorRegister(int type) {
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			if (device.getType() == type) {
				result.add(device);
			}
		}
		return result;
	}

	public static List<Device> getHWDevicesByAllIgnorRegister() {
		List<Device> result = new ArrayList<Device>();
		for (Device device : list) {
			// The infrared types that deleteFromFile sends to HWSP, without background audio (144).
			if (device.getType() == 4 || device.getType() == 5
					|| device.getType() == 7 || device.getType() == 8
					|| device.getType() == 135) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * 删除房间时同时删除房间内的设备：先获取所有要删除的设备，删除内存中的设备，再删除对应文件中的设备
	 * 
	 * @param lcid
	 * @param fjid
	 */
	public static void delDeviceByRoom(final int lcid, final int fjid) {
		// The matches are collected first because removing from list inside its own for-each loop
		// would throw ConcurrentModificationException.
		List<Device> devices = new ArrayList<Device>();
		for (Device device : list) {
			if (device.getRoomId() == fjid && device.getFloorId() == lcid) {
				devices.add(device);
			}
		}
		Log.e("-------------", "delete devices number=" + devices.size());
		for (Device device : devices) {
			// The device is already gone from list, so the scan in deleteFromFile finds nothing
			// and goes straight on to the store and scene deletion.
			list.remove(device);
			deleteFromFile(device);
		}
	}

	/**
	 * 删除一个设备：先从内存列表中移除，再按类型从对应文件中删除，最后在线程中从场景中删除
	 * 
	 * @param device
	 */
	public static void deleteFromFile(final Device device) {
		// The break right after remove is what keeps this loop from throwing
		// ConcurrentModificationException. Matching on type as well leaves a same-id device of
		// another type in place.
		for (Device item : list) {
			if (item.getId() == device.getId()
					&& item.getType() == device.getType()) {
				list.remove(item);
				break;
			}
		}
		// The stores are told only the id, and the type serves just to choose the store.
		int type = device.getType();
		int device_id = device.getId();
		// The type-to-store routing must stay the same as in addDevice and register.
		switch (type) {
		case 1:
		case 2:
			// 调光和自定义调光
			DGSP.deleteById(device_id);
			break;
		case 3:
			CZSP.deleteById(device_id);
			break;
		case 4:
		case 5:
		case 7:
		case 8:
		case 135:
		case 144:
			// 红外
			HWSP.deleteById(device_id);
			break;
		case 9:
			KZQSP.deleteById(device_id);
			// Type 9 is also removed from KZQSPData, so that cache and the store stay in step.
			KZQSPData.remove(device_id);
			break;
		case 11:
			CLSP.deleteById(device_id);
			break;
		default:
			Log.e("-----------", "device type=" + type + " has not be deleted");
			break;
		}

		// Scene cleanup runs on its own thread, so it may still be running after this method
		// returns.
		new Thread() {
			@Override
			public void run() {
				CJData.deleteDevice(device);

			}
		}.start();

	}

	/**
	 * 在私有配置中删除所有设备
	 */
	public static void delAllDevice() {
		// Memory and every type store are emptied right away. Scene data is cleared later on a
		// separate thread.
		list.clear();
		DGSP.deleteAll();
		CZSP.deleteAll();
		CLSP.deleteAll();
		HWSP.deleteAll();
		KZQSP.deleteAll();
		KZQSPData.clear();
		new Thread() {
			@Override
			public void run() {
				CJData.deleteAllDevice();
			}
		}.start();

	}

	/**
	 * 根据设备不同的类型获取本地文件并写入一个新设备
	 * 
	 * @return 同一位置已有同名设备时返回false
	 */
	public static boolean addDevice(Device device) {
		boolean result = true;
		// A duplicate name in the same floor and room stops the add before anything is written to
		// a store or to memory.
		if (duplicateName(device)) {
			result = false;
		} else {
			int type = device.getType();
			Log.e("-----------", "try to add device type=" + type + ","
					+ device.toString());
			switch (type) {
			case 1:
			case 2:
				// 调光和自定义调光
				DGSP.add(device);
				break;
			case 3:
				CZSP.add(device);
				break;
			case 4:
			case 5:
			case 7:
			case 8:
			case 135:
			case 144:
				// 红外

				device.setHasRegister(true);
				HWSP.add(device);
				break;
			case 9:
				KZQSP.add(device);
				break;
			case 11:
				CLSP.add(device);
				break;
			default:
				Log.e("-----------", "device type=" + type
						+ " has not be add");
				break;
			}
			// The device joins the memory list even when its type matched no store and was only
			// logged.
			saveDevice(device);
		}
		return result;

	}

	/**
	 * 注册设备：更新内存中设备的id和rfid，并按类型更新本地文件中的设备
	 * 
	 * @param oldid
	 * @param type
	 * @param newid
	 * @param newrfid
	 */
	public static void register(int oldid, int type, int newid, int newrfid) {
		// The lookup uses the old id and runs before setId changes it. The store is updated even
		// if no device in memory matched.
		Device device = getDevicesById(oldid, type);
		if (device != null) {
			device.setId(newid);
			device.setRfid(newrfid);
			// A type 9 device gets its new id and rfid but keeps its current registration flag.
			if (device.getType() != 9) {
				device.setHasRegister(true);
			}
		}
		switch (type) {
		case 1:
		case 2:
			// 调光和自定义调光
			DGSP.updateDevice(oldid, newid, newrfid);
			break;
		case 3:
			CZSP.updateDevice(oldid, newid, newrfid);
			break;
		case 4:
		case 5:
		case 7:
		case 8:
		case 135:
		case 144:
			// 红外
			HWSP.updateDevice(oldid, newid, newrfid);
			break;
		case 9:
			KZQSP.updateDevice(oldid, newid, newrfid);
			// After the type 9 store is updated, KZQSPData is rebuilt by calling init.
			KZQSPData.init();
			break;
		case 11:
			CLSP.updateDevice(oldid, newid, newrfid);
			break;

		default:
			Log.e("-----------", "device type=" + type
					+ " has not be register");
			break;
		}

	}
}
