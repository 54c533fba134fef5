/*
 * Manages scene files and scene categories as two in-memory lists that init() loads and each
 * change rewrites in full. A category cannot be deleted while a scene file shares its name. Each
 * scene file owns CJPZ entries; device removal walks every scene and saves only those whose entry
 * list shrank.
 */
package calnora.mc.smarthome.data;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.bean.Device;
import calnora.mc.device.CJLB;
import calnora.mc.device.CJPZ;
import calnora.mc.device.CJWJ;

/**
 * 场景数据管理类
 */
public class CJData {

	// 场景文件列表
	private static List<CJWJ> cjwjlist = new ArrayList<CJWJ>();

	// 场景类别列表
	private static List<CJLB> cjlblist = new ArrayList<CJLB>();

	/**
	 * 按ID查找场景文件
	 * 
	 *@param id
	 * @return CJWJ
	 */
	public CJWJ getCJWJByID(int id) {
		for (CJWJ item : cjwjlist) {
			if (item.getId() == id) {
				return item;
			}
		}

		return null;
	}

	/**
	 * 初始化
	 */
	public static void init() {

		cjwjlist = CJWJ.read();
		cjlblist = CJLB.read();

		
	}

	/**
	 * 获取所有场景文件
	 * 
	 * @return List<CJWJ>
	 */
	public static List<CJWJ> getCJWJ() {
		return cjwjlist;
	}

	/**
	 * 获取所有场景类别
	 * 
	 * @return List<CJLB>
	 */
	public static List<CJLB> getCJLB() {
		return cjlblist;
	}

	/**
	 * 删除场景类别.
	 * 
	 *@param index
	 * @return boolean
	 */
	public static boolean deleteCJLBbyIndex(int index) {

		// index must be in range for List.get.
		CJLB cjlb = cjlblist.get(index);

		// 有同名的场景文件时不能删除
		for (CJWJ cjwj : cjwjlist) {
			if (cjwj.getName().equals(cjlb.getName())) {
				
				
				return false;
			}
		}

		cjlblist.remove(index);
		CJLB.write(cjlblist);

		return true;

	}

	/**
	 * 添加场景类别.
	 * 
	 * @param name
	 * @return boolean
	 */
	public static boolean addCJLB(String name) {
		// All ids are collected before deciding. newid is computed even for a duplicate name, but
		// it is only used when the name is new.
		List<Integer> ids = new ArrayList<Integer>();
		boolean dupicateName = false;
		for (CJLB item : cjlblist) {
			if (item.getName().equals(name)) {
				dupicateName = true;
			}
			ids.add(item.getId());
		}

		// 获取新的编号
		int newid = DeviceUtil.getID(ids);

		if (!dupicateName) {
			CJLB newCj = new CJLB();
			newCj.setFile("JLB.txt");
			newCj.setIco("CJ.PNG");
			newCj.setId(newid);
			newCj.setName(name);
			newCj.setState((short) 0);
			newCj.setType(0);

			cjlblist.add(newCj);
			CJLB.write(cjlblist);
			return true;
		}

		return false;
	}

	/**
	 * 添加场景文件 .
	 * 
	 * @param name
	 * @param backgroud
	 * @return boolean
	 */
	public static boolean addCJWJ(String name, String backgroud) {

		List<Integer> ids = new ArrayList<Integer>();
		boolean dupicateName = false;
		for (CJWJ item : cjwjlist) {
			if (item.getName().equals(name)) {
				dupicateName = true;
			}
			ids.add(item.getId());
		}

		int newid = DeviceUtil.getID(ids);

		if (!dupicateName) {
			CJWJ newCj = new CJWJ();
			newCj.setId(newid);

			// Each scene file gets a storage name built from its id; for example, id 5 gives
			// CJ5.TXT.
			newCj.setFile("CJ" + newid + ".TXT");
			newCj.setName(name);
			newCj.setIco(backgroud);
			newCj.setState("");
			newCj.setType(0);

			cjwjlist.add(newCj);
			CJWJ.write(cjwjlist);

			return true;
		}

		return false;
	}

	/**
	 * 删除场景文件
	 * 
	 * @param id
	 */
	public static void deleteCJWJ(int id) {

		int mark = -1;
		for (int i = 0; i < cjwjlist.size(); i++) {
			if (cjwjlist.get(i).getId() == id) {
				mark= i;
				// The scene's own configuration file is deleted first, then the entry leaves the
				// list. The list is rewritten even when no scene had this id.
				cjwjlist.get(i).deletePZFile();
				break;
			}
		}

		if (mark != -1) {
			cjwjlist.remove(mark);
		}

		CJWJ.write(cjwjlist);
	}

	/**
	 * 删除所有设备命令
	 */
	public static void deleteAllDevice() {

		for (CJWJ item : cjwjlist) {
			List<CJPZ> cjpzlist = item.getCjlist();

			// Comparing sizes avoids rewriting the configuration of scenes that already had no
			// entries.
			int beginLength = cjpzlist.size();
			cjpzlist.clear();
			if (beginLength != cjpzlist.size()) {
				item.savePZ();
			}

		}
	}

	/**
	 * 删除一个设备
	 * 
	 * @param device
	 */
	public static void deleteDevice(Device device) {

		for (CJWJ item : cjwjlist) {
			List<CJPZ> cjpzlist = item.getCjlist();

			int beginLength = cjpzlist.size();
			removeByDeviceId(cjpzlist, device);// 递归调用
			if (beginLength != cjpzlist.size()) {
				item.savePZ();
			}

		}
	}

	/**
	 * 删除一个设备(递归调用)
	 * 
	 * @param cjpzlist
	 * @param device
	 */
	public static void removeByDeviceId(List<CJPZ> cjpzlist,
			Device device) {

		// Each call removes the first entry whose id equals the device id and then restarts from
		// the front. The recursion depth therefore equals the number of matches: three matching
		// entries give three nested calls plus a fourth that finds none.
		for (int i = 0; i < cjpzlist.size(); i++) {
			if (cjpzlist.get(i).getId() == device.getId()) {
				cjpzlist.remove(i);
				removeByDeviceId(cjpzlist, device);// 递归调用
				break;
			}
		}
	}

}
