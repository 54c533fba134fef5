package calnora.mc.smarthome.data;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.device.FJLB;
import calnora.mc.device.LCLB;

/**
 * 楼层和房间模板
 * 
 */
public class FloorAndRoomDataLB {
	public static List<LCLB> floors = new ArrayList<LCLB>();
	public static List<FJLB> rooms = new ArrayList<FJLB>();

	public static void init() {
		floors = LCLB.read();
		rooms = FJLB.read();
	}

	/**
	 * 删除模板中楼层前,要先判断是否在私有配置中使用
	 * 
	 * @param floors_index
	 * @return 在使用时返回false，删除成功返回true
	 */
	public static boolean deleteFloor(int floors_index) {
		LCLB lc = floors.get(floors_index);
		// Checks only the in-use floor list; floors has to be loaded by init first.
		boolean hasUsed = FloorAndRoomData.hasTheFloor(lc.getId());
		if (hasUsed) {
			return false;
		}
		floors.remove(floors_index);
		LCLB.write(floors);
		return true;
	}

	/**
	 * 删除房间模板前,要先判断房间是否在使用
	 * 
	 * @return
	 * @param rooms_index
	 */
	public static boolean deleteRoom(int rooms_index) {
		FJLB fj = rooms.get(rooms_index);
		boolean hasUsed = FloorAndRoomData.hasTheRoom(fj.getId());
		if (hasUsed) {
			return false;
		}
		rooms.remove(rooms_index);
		FJLB.write(rooms);
		return true;
	}

	/**
	 * @param name
	 * @return 在新建楼层时，先去遍历加载到内存的楼层编号
	 *         检测name是否有重复，如果不重复，记录值中的id编号并递增后添加到原list中，然后保存至文本
	 */
	public static boolean saveFloor(String name) {
		// Floor ids carry the floor type 0xB0 in their top byte, so the first floor gets 0xB0000001.
		int maxid = 0xB0000000;
		for (LCLB floor : floors) {

			String f_name = floor.getName();
			int f_id = floor.getId();
			// Names compare case-sensitively; a null stored name throws.
			if (f_name.equals(name)) {
				return false;
			}
			if (maxid < f_id) {
				maxid = f_id;
			}
		}
		LCLB newLc = new LCLB();
		newLc.setName(name);
		newLc.setId(maxid + 1);
		newLc.setIco("FJ00.PNG");
		newLc.setFile("CLB.txt");
		floors.add(newLc);
		LCLB.write(floors);

		return true;
	}

	/**
	 * @param name
	 * @return 在新建房间时，先去遍历加载到内存的房间编号
	 *         检测name是否有重复，如果不重复，记录值中的id编号并递增后添加到原list中，然后保存至文本
	 */
	public static boolean saveRoom(String name) {
		// Room ids carry the room type 0xC1 in their top byte, so the first room gets 0xC1000001.
		int maxid = 0xC1000000;
		for (FJLB room : rooms) {
			String r_name = room.getName();
			int r_id = room.getId();
			if (r_name.equals(name)) {
				return false;
			}
			if (maxid < r_id) {
				maxid = r_id;
			}
		}
		FJLB newFj = new FJLB();
		newFj.setName(name);
		newFj.setId(maxid + 1);
		newFj.setFile("JLB.TXT");
		newFj.setIco("FJ00.PNG");
		rooms.add(newFj);
		FJLB.write(rooms);
		return true;
	}

	/**
	 * @param roomid
	 * @return 获取房间列表中房间名称
	 */
	public static String getRoomName(int roomid) {
		// Returns an empty string rather than null when nothing matches, unlike
		// FloorAndRoomData.fjidToName.
		String result = "";

		for (FJLB fj : rooms) {
			if (fj.getId() == roomid) {
				result = fj.getName();
				break;
			}
		}
		return result;
	}

	/**
	 * @param floorid
	 * @return 获取楼层列表中楼层名称
	 */
	public static String getFloorName(int floorid) {
		String result = "";

		for (LCLB lc : floors) {
			if (lc.getId() == floorid) {
				result = lc.getName();
				break;
			}
		}
		return result;
	}
}
