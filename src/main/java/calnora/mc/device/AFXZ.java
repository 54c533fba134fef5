package calnora.mc.device;

import java.util.List;

import calnora.mc.smarthome.data.DeviceConfig;

/**
 * 安防性质: the zone natures of AFXZ.TXT.
 */
public class AFXZ extends LBRecord {

	public static List<AFXZ> read() {
		return readAll(DeviceConfig.filePath + DeviceConfig.AFXZ_filename, AFXZ::new);
	}

	public static void write(List<AFXZ> list) {
		writeAll(DeviceConfig.filePath + DeviceConfig.AFXZ_filename, list, false);
	}
}
