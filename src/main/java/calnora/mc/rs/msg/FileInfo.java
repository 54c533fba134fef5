/*
 * Holds a file path and its MD5 value in public fields, which are also reachable through the
 * getters and setters.
 */
package calnora.mc.rs.msg;

public class FileInfo {
	public String PATH;
	public String MD5;
	public String getPATH() {
		return PATH;
	}
	public void setPATH(String pATH) {
		PATH = pATH;
	}
	public String getMD5() {
		return MD5;
	}
	
	public void setMD5(String mD5) {
		MD5 = mD5;
	}

}
