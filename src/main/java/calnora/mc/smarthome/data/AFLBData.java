/*
 * Manages the security category list loaded by init() and persists it through AFLB.write after
 * each successful add or delete. Deletion checks names against AFCJData, so AFCJData must be
 * initialised first for that check to see the scenes.
 */
package calnora.mc.smarthome.data;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.device.AFCJ;
import calnora.mc.device.AFLB;

/**
 * 安防类别数据管理类
 */
public class AFLBData {

    // 安防类别列表
    private static List<AFLB> aflblist = new ArrayList<AFLB>();


    public static void init() {
        aflblist = AFLB.read();

    }

    /**
     * 获取所有安防类别
     */
    public static List<AFLB> getAFLB() {
        return aflblist;
    }

    /**
     * 通过Index删除安防类别
     */
    public static boolean deleteAFLBByIndex(int index) {
        // index must be a valid position in the list. Deletion is refused while any security scene
        // has the same name as this category.
        AFLB aflb = aflblist.get(index);

        // 有同名的安防场景时不能删除
        for (AFCJ afcj : AFCJData.getAFCJ()) {

            if (afcj.getName().equals(aflb.getName())) {

                return false;
            }
        }

        aflblist.remove(index);
        AFLB.write(aflblist);

        return true;
    }

    /**
     * 添加安防类别，名称重复时返回false
     */
    public static boolean addAFLB(String name) {
        List<Integer> ids = new ArrayList<Integer>();
        boolean duplicateName = false;

        // 获取所有ID  以及判断 名字的重复性。
        for (AFLB item : aflblist) {

            if (item.getName().equals(name)) {
                duplicateName = true;
            }
            ids.add(item.getId());
        }

        // The loop keeps going after a duplicate so that every id is collected. A duplicate name
        // still means nothing is added or written.
        if (duplicateName == false) {

            int id = DeviceUtil.getID(ids);

            AFLB newAflb = new AFLB();
            newAflb.setFile("");
            newAflb.setIco("AF.PNG");
            newAflb.setId(id);
            newAflb.setName(name);
            newAflb.setState((short) 0);
            newAflb.setType(0);
            aflblist.add(newAflb);
            AFLB.write(aflblist);
            return true;

        }

        return false;

    }
}
