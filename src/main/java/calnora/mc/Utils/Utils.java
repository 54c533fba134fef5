package calnora.mc.Utils;

public class Utils {

	/**
	 * The path on the PC tool's FTP server for a FILE_INFO PATH: from its HiThinkTEXT/ or
	 * HiThinkDeviceAJ/ folder on, with '/' separators.
	 */
	public static String matchPath(String path) {
		String p = path.replace('\\', '/');
		for (String folder : new String[] { "HiThinkTEXT/", "HiThinkDeviceAJ/" }) {
			int i = p.indexOf(folder);
			if (i >= 0) {
				return "/" + p.substring(i);
			}
		}
		return p;
	}

	/**
	 * Splits an ftp:// URL into {host, port}; the port is 21 when the URL gives none.
	 */
	public static String[] urlToString(String url) {
		String s = url == null ? "" : url.trim();
		int scheme = s.indexOf("://");
		if (scheme >= 0) {
			s = s.substring(scheme + 3);
		}
		int slash = s.indexOf('/');
		if (slash >= 0) {
			s = s.substring(0, slash);
		}
		int colon = s.indexOf(':');
		if (colon < 0) {
			return new String[] { s, "21" };
		}
		return new String[] { s.substring(0, colon), s.substring(colon + 1) };
	}
}
