/*
 * Loads AFXZ records into a public list and looks them up by full id or by a four-hex-digit
 * suffix. save persists the list it receives and leaves the loaded list unchanged.
 */
package calnora.mc.smarthome.data;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.device.AFXZ;

/**
 * AFXZ 数据管理类
 */
public class AFXZData {

    public static List<AFXZ> list = new ArrayList<>();

    /**
     * 读取 AFXZ 列表
     */
    public static void init() {
        list = AFXZ.read();
    }


    /**
     * 保存 AFXZ 列表
     */
    public static void save(List<AFXZ> savelist) {
        AFXZ.write(savelist);
    }


    /**
     * 按ID查询，找不到时返回null
     */
    public static AFXZ search(int id) {
        for (AFXZ item : list) {
            if (id == item.getId()) {
                return item;
            }
        }

        return null;
    }

    /**
     * 按ID后4位(十六进制)查询
     */
    public static AFXZ searchByLast4(String id4) {
        // The fixed prefix and the four-digit suffix together make the eight-digit hex id that
        // gets converted and matched.
        String id8 = "d000" + id4;

        int id = DeviceUtil.tranferHexStringToInt(id8);
        return search(id);

    }


}
