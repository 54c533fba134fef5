/*
 * Holds the single security system record. init() takes the first stored AFSP and keeps the blank
 * default when none exist.
 */
package calnora.mc.smarthome.data;

import java.util.List;

import calnora.mc.device.AFSP;

/**
 * 安防系统管理类
 */
public class AfspData {

    private static AFSP afsp = new AFSP();

    public static AFSP getAFSP() {
        return afsp;
    }

    public static void init() {

        List<AFSP> list = AFSP.read();

        if (list.size() > 0) {
            afsp = list.get(0);
        }

    }
}
