package calnora.mc.device;

import java.util.List;

import calnora.mc.smarthome.data.DeviceConfig;

/**
 * 楼层类别: the floor kinds of LCLB.TXT.
 */
public class LCLB extends LBRecord {

	public static List<LCLB> read() {
		return readAll(DeviceConfig.filePath + DeviceConfig.LCLB_filename, LCLB::new);
	}

	public static void write(List<LCLB> list) {
		writeAll(DeviceConfig.filePath + DeviceConfig.LCLB_filename, list, false);
	}
}
