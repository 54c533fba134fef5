/*
 * Holds the security floors and zones in two id-keyed maps that keep file order, and converts
 * between ids and names. init() rebuilds both maps from AFLCLB.read and AFFJLB.read. update()
 * reads the same files again, appends any floor or zone name from SECURITYAREAData that is not yet
 * listed, and writes a file only when its list grew. update() leaves the maps as they are, so
 * init() must run again before the new entries can be looked up.
 */
package calnora.mc.smarthome.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.device.AFFJLB;
import calnora.mc.device.AFLCLB;

/**
 * 处理安防楼层和防区信息
 */
public class AFFloorAndRoomData {

    // 安防所有楼层
    public static Map<Integer, AFLCLB> floors = new LinkedHashMap<Integer, AFLCLB>();
    // 安防所有防区，来自防区文件
    public static Map<Integer, AFFJLB> rooms = new LinkedHashMap<Integer, AFFJLB>();


    /**
     * 读取楼层和防区
     */
    public static void init() {
        // 读取楼层
        floors = new LinkedHashMap<Integer, AFLCLB>();
        // A later record with the same id replaces the earlier one in the map but keeps the
        // earlier one's position.
        List<AFLCLB> lclist = AFLCLB.read();
        for (AFLCLB lc : lclist) {
            floors.put(lc.getId(), lc);

        }


        // 读取防区
        rooms = new LinkedHashMap<Integer, AFFJLB>();
        List<AFFJLB> fjlist = AFFJLB.read();
        for (AFFJLB fj : fjlist) {
            rooms.put(fj.getId(), fj);
        }

    }

    /**
     * 获取楼层名称
     */
    public static String reachFloorName(int floorid) {
        AFLCLB lc = floors.get(floorid);
        return lc != null ? lc.getName() : null;

    }

    /**
     * 获取防区名称
     */
    public static String reachRoomName(int roomid) {
        AFFJLB fj = rooms.get(roomid);
        return fj != null ? fj.getName() : null;
    }

    /**
     * 获取楼层id
     */
    public static int reachFloorId(String floorname) {
        // Scans in file order and returns the id of the first exact name match. 0 is returned when
        // no floor has that name.
        for (Integer key : floors.keySet()) {

            if (floors.get(key).getName().equals(floorname)) {
                return floors.get(key).getId();
            }
        }
        return 0;
    }

    /**
     * 获取防区id
     *
     * @param roomname
     */
    public static int reachRoomId(String roomname) {

        for (Integer key : rooms.keySet()) {

            if (rooms.get(key).getName().equals(roomname)) {
                return rooms.get(key).getId();
            }
        }
        return 0;
    }

    /**
     * 更新楼层和防区
     */
    public static void update() {

        // 防区列表
        List<SECURITYAREA> arealist = SECURITYAREAData.getAll();

        List<AFLCLB> lclist = AFLCLB.read();
        List<AFFJLB> fjlist = AFFJLB.read();

        // Sizes are taken before any additions. Because the helpers only append, a changed size is
        // what signals that a file must be rewritten.
        int lc_size = lclist.size();
        int fj_size = fjlist.size();

        // 执行更新
        if (arealist == null || arealist.size() == 0) {

        } else {
            for (SECURITYAREA item : arealist) {
                addAFLCLB(lclist, item.getFLOORNAME());
                addAFFJLB(fjlist, item.getROOMNAME());
            }
        }

        // 保存更改
        if (lc_size != lclist.size()) {
            AFLCLB.write(lclist);
        }

        if (fj_size != fjlist.size()) {
            AFFJLB.write(fjlist);
        }

    }

    /**
     * 添加安防楼层
     */
    private static boolean addAFLCLB(List<AFLCLB> lclist, String FLOORNAME) {
        // The new id is one more than the largest existing id; with an empty list it is this seed
        // plus one. A name already present returns false before anything is added.
        int maxid = -1342177281;
        for (AFLCLB item : lclist) {
            if (item.getName().equals(FLOORNAME)) {
                return false;
            }
            if (item.getId() > maxid) {
                maxid = item.getId();
            }
        }

        // 添加新的楼层
        AFLCLB newaflclb = new AFLCLB();
        newaflclb.setFile("FLCLB.txt");
        newaflclb.setIco("LC00.PNG");
        newaflclb.setId(maxid + 1);
        newaflclb.setName(FLOORNAME);
        newaflclb.setState((short) 0);
        newaflclb.setType(0xb0);
        lclist.add(newaflclb);

        return true;
    }

    /**
     * 添加安防防区
     */
    private static boolean addAFFJLB(List<AFFJLB> fjlist, String ROOMNAME) {
        // Same rule as for floors: the next id is the current maximum plus one, starting from this
        // seed when the list is empty. Names already present are skipped.
        int maxid = -1056964609;
        for (AFFJLB item : fjlist) {
            if (item.getName().equals(ROOMNAME)) {
                return false;
            }
            if (item.getId() > maxid) {
                maxid = item.getId();
            }
        }
        // 添加新的防区
        AFFJLB newaffjlb = new AFFJLB();
        newaffjlb.setFile("FFJLB.txt");
        newaffjlb.setIco("FJ00.PNG");
        newaffjlb.setId(maxid + 1);
        newaffjlb.setName(ROOMNAME);
        newaffjlb.setState((short) 0);
        newaffjlb.setType(0xc1);
        fjlist.add(newaffjlb);
        return true;
    }

}
