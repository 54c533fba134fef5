/*
 * Holds the floor and room records read from the LCSP and FJSP files, plus a floors map of Floor
 * objects, each holding its Room objects, built from those records. init rebuilds lclist, fjlist
 * and floors from the files, and the add and delete methods write the files and then update or
 * rebuild the in-memory copies. When a room is added to a floor that is not yet saved, the floor
 * is copied from the templates in FloorAndRoomDataLB. Deleting a room also deletes its devices
 * through DeviceData on a separate thread.
 */
package calnora.mc.smarthome.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calnora.mc.bean.Floor;
import calnora.mc.bean.Room;
import calnora.mc.device.FJSP;
import calnora.mc.device.LCLB;
import calnora.mc.device.LCSP;

/**
 * note:读取楼层和房间时都要取id和name，所以先遍历lc和fj，
 * 把这些一次性全部封装到map里，以便调用，所以管理中所有的操作应该一起修改
 * 
 */
public class FloorAndRoomData {

	/**
	 * The LinkedHashMap keeps floors in file order. init assigns a new map, so a reference kept
	 * from before a reload still holds the old content.
	 */
	public static Map<Integer, Floor> floors = new LinkedHashMap<Integer, Floor>();
	public static List<LCSP> lclist = new ArrayList<LCSP>();
	public static List<FJSP> fjlist = new ArrayList<FJSP>();

	/**
	 * 判断楼层是否在使用
	 * 
	 * @param lcid
	 * @return
	 */

	public static boolean hasTheFloor(int lcid) {
		// This checks the raw records in lclist, not the floors map.
		for (LCSP lc : lclist) {
			if (lc.getId() == lcid) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 判断房间是否在使用
	 * 
	 * @param fjid
	 * @return
	 */
	public static boolean hasTheRoom(int fjid) {
		for (FJSP fj : fjlist) {
			if (fj.getId() == fjid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param lcid
	 * @return 楼层id映射楼层name
	 */
	public static String lcidToName(int lcid) {

		for (LCSP lc : lclist) {
			if (lc.getId() == lcid) {
				return lc.getName();
			}
		}
		return null;
	}

	/**
	 * @param fjid
	 * @return 房间id映射room name
	 */
	public static String fjidToName(int fjid) {
		for (FJSP fj : fjlist) {
			if (fj.getId() == fjid) {
				return fj.getName();
			}
		}
		return null;
	}

	// 重新读取楼层和房间文件并组装到floors中
	public static void init() {
		floors = new LinkedHashMap<Integer, Floor>();
		// 读楼层文件
		lclist = LCSP.read();
		for (LCSP lc : lclist) {
			Floor floor = new Floor();
			floor.setId(lc.getId());
			floor.setName(lc.getName());
			floors.put(lc.getId(), floor);
		}

		// 读房间文件
		fjlist = FJSP.read();
		for (FJSP fj : fjlist) {
			int lcid = fj.getLcid();
			// 判断之前是否有了这个编号的楼层，如果有才添加房间
			if (floors.containsKey(lcid)) {
				Room room = new Room();
				room.setFloorId(lcid);
				room.setId(fj.getId());
				room.setName(fj.getName());
				Floor floor = floors.get(lcid);
				floor.addRoom(room);
			}

		}
		printTest();
	}

	/**
	 * 在指定楼层下添加房间。楼层已存在时，若该楼层已有相同id的房间则返回false；
	 * 楼层不存在时，从楼层模板中取出该楼层一并保存，然后重新加载。
	 * 
	 * @param new_name
	 * @param fjid
	 * @param lcid
	 * @return 添加成功返回true，房间id重复返回false
	 */

	public static boolean addRoom(String new_name, int fjid, int lcid) {
		boolean result = true;

		Floor floor = floors.get(lcid);
		if (floor != null) {
			Map<Integer, Room> infos = floor.getMap();
			// Only room ids on this floor are checked, so the same room id can be added under
			// another floor.
			for (Integer index : infos.keySet()) {
				Room room = infos.get(index);
				if (room.getId() == fjid) {
					return false;
				}
			}
			FJSP newFj = new FJSP();
			newFj.setIco("");
			newFj.setLcid(lcid);
			newFj.setName(new_name);
			newFj.setId(fjid);

			FJSP.add(newFj);
			// fjlist and the floor's rooms are updated directly here instead of reading the files
			// again.
			fjlist.add(newFj);

			Room room = new Room();
			room.setFloorId(lcid);
			room.setId(newFj.getId());
			room.setName(new_name);
			floor.addRoom(room);

		} else {
			FJSP newFj = new FJSP();
			newFj.setIco("");
			newFj.setLcid(lcid);
			newFj.setName(new_name);
			newFj.setId(fjid);

			FJSP.add(newFj);

			LCSP newLC = new LCSP();
			List<LCLB> templateFloors = FloorAndRoomDataLB.floors;
			// If no template has this floor id, no floor record is written. After init, the room
			// is then in fjlist but not under any Floor.
			for (LCLB lc : templateFloors) {
				if (lc.getId() == lcid) {

					newLC.setId(lc.getId());
					newLC.setFile(lc.getFile());
					newLC.setIco(lc.getIco());
					newLC.setName(lc.getName());
					newLC.setState(lc.getState());
					newLC.setType(lc.getType());

					LCSP.add(newLC);

					break;
				}

			}

			// init below reassigns fjlist from FJSP.read, so the list ends up matching the file.
			fjlist.add(newFj);

			init();

		}

		return result;

	}

	/**
	 * 删除房间；如果是楼层中最后一个房间，同时删除楼层。之后在线程中删除该房间内的设备
	 * 
	 * @param floorid
	 * @param fjid
	 * @return 找到并删除返回true，否则返回false
	 */
	public static boolean delRoom(final int floorid,final int fjid) {
		// 这个index表示房间所在房间列表中的索引
		int del_index = -1;

		// Both room id and floor id must match, because the same room id can exist on several
		// floors.
		for (int i = 0; i < fjlist.size(); i++) {
			FJSP fj = fjlist.get(i);
			if (fj.getId() == fjid && fj.getLcid() == floorid) {
				del_index = i;
				break;
			}
		}
		if (del_index != -1) {
			fjlist.remove(del_index);
			FJSP.write(fjlist);
			Floor floor = floors.get(floorid);
			// floors still shows the state before this removal, so a size of 1 means the room
			// being deleted was the floor's last one. floorid must be a key in floors here.
			if (floor.getMap().size() == 1) {
				// 如果只有一个房间 就需要删除外面的楼层
				int del_floorsp_index = -1;
				for (int i = 0; i < lclist.size(); i++) {
					LCSP lcsp = lclist.get(i);
					if (lcsp.getId() == floorid) {
						del_floorsp_index = i;
						break;
					}
				}
				if (del_floorsp_index != -1) {
					lclist.remove(del_floorsp_index);
					LCSP.write(lclist);
				}
			}
			// Reloading after the file writes rebuilds floors, so the removed room (and a removed
			// floor) no longer appear.
			init();
			// true is returned before the room's devices have been deleted, since that deletion
			// runs on its own thread.
			new Thread() {
				@Override
				public void run() {
					DeviceData.delDeviceByRoom(floorid, fjid);
				}
			}.start();
			return true;
		}

		return false;
	}

	/**
	 * 清空房间，清空楼层，重新加载区域，然后清空设备
	 */
	public static void delAll() {
		FJSP.deleteAll();
		LCSP.deleteAll();
		// init runs after both files are deleted, so it reads them back empty before the devices
		// are cleared.
		init();
		DeviceData.delAllDevice();

	}

	public static void printTest() {
		for (Integer floorId : floors.keySet()) {
			Floor floor = floors.get(floorId);
			Map<Integer, Room> rooms = floor.getMap();
			for (Integer roomId : rooms.keySet()) {
				Room room = rooms.get(roomId);
			}
		}
	}

}
