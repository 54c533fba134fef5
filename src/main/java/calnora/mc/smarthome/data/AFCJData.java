/*
 * Keeps the security scene list in memory and writes the whole list back through AFCJ.write after
 * every add, delete or state change. init() must load the list from storage before any other call.
 * Lookups match either by id or by exact name.
 */
package calnora.mc.smarthome.data;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.device.AFCJ;

/**
 * 安防场景数据管理类
 */
public class AFCJData {

    //安防场景列表
    private static List<AFCJ> afcjlist = new ArrayList<AFCJ>();


    public static void init() {

        afcjlist = AFCJ.read();

    }

    /**
     * 获取所有安防场景
     */
    public static List<AFCJ> getAFCJ() {
        return afcjlist;
    }

    /**
     * 删除安防场景
     */
    public static boolean deleteAFCJ(int id) {
        // Stays -1 unless a matching id is found. Only the first match is removed, and nothing is
        // written when the id is absent.
        int mark = -1;
        for (int i = 0; i < afcjlist.size(); i++) {
            AFCJ item = afcjlist.get(i);
            if (item.getId() == id) {
                mark = i;
                break;
            }
        }

        if (mark != -1) {
            afcjlist.remove(mark);
            AFCJ.write(afcjlist);
            return true;
        } else {
            return false;
        }

    }

    /**
     * 添加安防场景，名称重复时返回false
     */
    public static boolean addAFCJ(String name, String ico) {
        List<Integer> ids = new ArrayList<Integer>();
        for (AFCJ item : afcjlist) {

            ids.add(item.getId());
            if (item.getName().equals(name)) {
                return false;
            }
        }

        // Ids from every existing scene feed DeviceUtil.getID. A duplicate name has already
        // returned false before this point, so the list is untouched.
        int id = DeviceUtil.getID(ids);

        AFCJ newAfcj = new AFCJ();
        newAfcj.setFile("");
        newAfcj.setIco(ico);
        newAfcj.setName(name);
        newAfcj.setState("0");
        newAfcj.setType(0);
        newAfcj.setId(id);
        afcjlist.add(newAfcj);
        AFCJ.write(afcjlist);

        return true;
    }

    /**
     * 更新安防场景状态并保存
     *
     * @param id
     * @param value
     */
    public static void updateDefenceScence(int id, String value) {
        // Only the first scene with this id is changed and saved. An unknown id changes nothing
        // and writes nothing.
        for (AFCJ afcj : afcjlist) {
            if (afcj.getId() == id) {

                afcj.setState(value);
                AFCJ.write(afcjlist);
                break;
            }
        }
    }

}
