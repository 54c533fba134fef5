/*
 * Loads AFMC records into a public list and finds them by full id or by a four-hex-digit suffix.
 * save writes the given list without replacing the loaded one.
 */
package calnora.mc.smarthome.data;

import java.util.ArrayList;
import java.util.List;

import calnora.mc.device.AFMC;

/**
 * AFMC 数据管理类
 */
public class AFMCData {

    public static List<AFMC> list = new ArrayList<>();

    /**
     * 读取 AFMC 列表
     */
    public static void init() {
        list = AFMC.read();
    }


    /**
     * 保存 AFMC 列表
     */
    public static void save(List<AFMC> savelist) {
        AFMC.write(savelist);
    }


    /**
     * 按ID查询，找不到时返回null
     */
    public static AFMC search(int id) {
        for (AFMC item : list) {
            if (id == item.getId()) {
                return item;
            }
        }

        return null;
    }

    /**
     * 按ID后4位(十六进制)查询
     */
    public static AFMC searchByLast4(String id4) {
        // The fixed prefix plus four hex digits forms an eight-digit hex id, which is converted
        // and then searched for.
        String id8 = "d100" + id4;

        int id = DeviceUtil.tranferHexStringToInt(id8);
        return search(id);
    }




}
