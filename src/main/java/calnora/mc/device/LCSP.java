package calnora.mc.device;

import java.io.File;
import java.util.Collections;
import java.util.List;

import calnora.mc.smarthome.data.DeviceConfig;

/**
 * 楼层私配: the floors of the home, in LCSP.TXT.
 */
public class LCSP extends LBRecord {

	public static List<LCSP> read() {
		return readAll(DeviceConfig.filePath + DeviceConfig.LCSP_filename, LCSP::new);
	}

	public static void write(List<LCSP> list) {
		writeAll(DeviceConfig.filePath + DeviceConfig.LCSP_filename, list, false);
	}

	/**
	 * Appends one floor after the existing ones.
	 */
	public static void add(LCSP lcsp) {
		writeAll(DeviceConfig.filePath + DeviceConfig.LCSP_filename, Collections.singletonList(lcsp), true);
	}

	public static void deleteAll() {
		new File(DeviceConfig.filePath + DeviceConfig.LCSP_filename).delete();
	}
}
