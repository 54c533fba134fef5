/*
 * Keeps the alarm history in an insertion-ordered map keyed by each record's own id and mirrors it
 * to storage. Additions go through AFLS.add, while deletions and trimming rewrite the whole file
 * via save(). init() reloads the file and trims it to the newest 100 records. addAlarm turns a
 * per-zone flag array into new records, taking zone, floor and device ids from SECURITYAREAData,
 * AFFloorAndRoomData and DeviceUtil.
 */
package calnora.mc.smarthome.data;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calnora.mc.Utils.DateUtils;
import calnora.mc.bean.t8msgbody.SECURITYAREA;
import calnora.mc.device.AFLS;

/**
 * 安防报警历史数据管理类
 */
public class AflsData {

    private static Context context;
    private static Resources resource;

    private static Map<Integer, AFLS> map = new LinkedHashMap<Integer, AFLS>();

    public static void setContext(Context context_) {
        context = context_;
        resource = context.getResources();
    }

    public static Map<Integer, AFLS> getAll() {
        return map;
    }

    /**
     * 添加报警历史
     */
    public static void add(List<AFLS> listadd) {
        for (AFLS ls : listadd) {
            // setId() runs before put so the key matches the id the record carries. A record whose
            // id equals an existing key replaces that entry.
            ls.setId();
            map.put(ls.getId(), ls);
        }
        AFLS.add(listadd);
    }

    public static void add(AFLS lsadd) {
        lsadd.setId();
        map.put(lsadd.getId(), lsadd);
        AFLS.add(lsadd);
    }

    /**
     * 通过ID删除报警历史
     */
    public static void deleteById(int id) {
        map.remove(id);
        save();
    }

    /**
     * 删除所有报警历史
     */
    public static void deleteAll() {
        map.clear();
        save();
    }

    /**
     * 保存报警记录
     */
    public static void save() {
        // Values are copied out in map order, so the file keeps insertion order.
        List<AFLS> savelist = new ArrayList<AFLS>();
        for (Integer key : map.keySet()) {
            savelist.add(map.get(key));
        }

        AFLS.write(savelist);
    }

    /**
     * 初始化
     */
    public static void init() {
        map.clear();
        List<AFLS> list = AFLS.read();
        for (AFLS ls : list) {
            ls.setId();
            map.put(ls.getId(), ls);
        }

        // 删除超过100条的报警记录
        deleteOverstep();
    }

    /**
     * 删除超过100条的数据，从最早的开始删除
     */
    public static void deleteOverstep() {
        // The map iterates in insertion order, so the first keys are the oldest. With 103 records
        // the loop collects the first 3 keys and stops at 100. Keys are removed only after the
        // loop, because removing from the map mid-iteration would invalidate the iterator. save()
        // runs even when nothing was removed.
        Iterator<Integer> it = getAll().keySet().iterator();  //获得map的key的迭代器
        int count = getAll().keySet().size();
        List<Integer> list = new ArrayList<Integer>();
        while (count > 100) {
            Integer key = it.next();
            list.add(key);
            count--;
        }
        for (int i = 0; i < list.size(); i++) {
            map.remove(list.get(i));
        }
        save();
    }

    /**
     * 为每个报警的防区新增一条警报历史
     */
    public static void addAlarm(boolean[] warnvalue) {

        for (int i = 0; i < warnvalue.length; i++) {

            if (warnvalue[i] == false) {
                continue;
            }

            AFLS newAfls = new AFLS();
            // Flag i maps to area 7 - i, so warnvalue[0] is area 7 and warnvalue[7] is area 0. The
            // area list must be long enough for that index.
            SECURITYAREA theArea = SECURITYAREAData.getAll().get(8 - i - 1);
            newAfls.setId();
            newAfls.setAfid(0);
            newAfls.setBjTime(DateUtils.formatDate(new Date()));
            newAfls.setFjid(AFFloorAndRoomData.reachRoomId(theArea.getROOMNAME()));
            newAfls.setFq(8 - i - 1);
            newAfls.setLcid(AFFloorAndRoomData.reachFloorId(theArea.getFLOORNAME()));
            newAfls.setTtid(DeviceUtil.tranferHexStringToInt("d100" + theArea.getPROPERTY()));
            newAfls.setXjTime("");
            AflsData.add(newAfls);

        }
    }

    /**
     * 解除相应防区的报警
     */
    public static void cancelAlarm(int fq) {

        try {
            List<AFLS> savelist = new ArrayList<AFLS>();
            for (Integer key : map.keySet()) {
                AFLS item = map.get(key);
                savelist.add(item);

                if (item.getFq() == fq) {
                    // 不删除当前元素
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
