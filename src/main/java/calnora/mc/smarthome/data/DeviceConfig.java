/*
 * Central table of storage locations and data file names, held as public static fields that any
 * class can read or reassign at runtime. Directory paths end in a slash, so a file name can be
 * appended directly.
 */
package calnora.mc.smarthome.data;

/**
 * 配置文件
 */
public class DeviceConfig {

	/**
	 * Working configuration lives under the application's private data directory.
	 */
	public static String filePath = "/data/data/calnora.mc/HiThinkTEXT/";// 配置写配置文件目录
	public static String casePath = "/data/data/calnora.mc/HiThinkDeviceAJ/";// 配置写设备案件目录
	
	/**
	 * Backup copies use the same folder names under external storage, so one file name can be
	 * joined to either the working or the backup directory.
	 */
	public static String backupPath = "/sdcard/calnora.mc/HiThinkTEXT/";// 配置写配置文件目录
	public static String backupCasePath = "/sdcard/calnora.mc/HiThinkDeviceAJ/";// 设备案例保存目录
	
	/**
	 * Two separate temporary directories keep interim files apart from the working and backup
	 * directories.
	 */
	public static String interimPath="/data/data/calnora.mc/interimFile/";//临时文件目录
	public static String interimCasePath="/data/data/calnora.mc/interimFile2/";//临时文件目录
	
	// 家居
	public static String LCLB_filename = "LCLB.TXT";
	public static String LCSP_filename = "LCSP.TXT";
	public static String FJLB_filename = "FJLB.TXT";
	public static String FJSP_filename = "FJSP.TXT";
	public static String SBLB_filename = "SBLB.TXT";
	public static String DGSP_filename = "DGSP.TXT";
	public static String CZSP_filename = "CZSP.TXT";
	public static String CLSP_filename = "CLSP.TXT";
	public static String KZQSP_filename = "KZQSP.TXT";
	public static String HWSP_filename = "HWSP.TXT";

	// 联动设备
	public static String LBLB_filename = "LBLB.TXT";
	public static String YXSP_filename = "YXSP.TXT";
	public static String XTPZ_filename = "XTPZ.TXT";

	// 应用配置
	public static String YYSP_filename = "YYSP.TXT";
	public static String TYSP_filename = "TYSP.TXT";
	public static String GFSP_filename = "GFSP.TXT";

	// 设备案例
	public static  String AJLB_filename = "AJLB.TXT";
	public static String ZXSJ_filename = "ZXSJ.TXT";
	public static String AFLS_filename = "AFLS.TXT";
	public static  String CJPZ_filename = "CJPZ.TXT";
	public static String AFDH_filename = "AFDH.TXT";
	public static String AFLD_filename = "AFLD.TXT";
	public static String AFSP_filename = "AFSP.TXT";
    public static String AFMC_filename = "AFMC.TXT";
    public static String AFXZ_filename = "AFXZ.TXT";
	
	
	// 设备案例 -- 安防
	public static String AFFJLB_filename = "AFFJLB.TXT";
	public static String AFLCLB_filename = "AFLCLB.TXT";
	public static String DGAJ_filename = "DGAJ.TXT";
	public static String CZAJ_filename = "CZAJ.TXT";
	public static String DSAJ_filename = "DSAJ.TXT";
	
	public static String DVDAJ_filename = "DVDAJ.TXT";//DVD存档案件
	public static String YXAJ_filename = "YXAJ.TXT";
	public static String KTAJ_filename = "KTAJ.TXT";//空调存档案件
	public static String CLAJ_filename = "CLAJ.TXT";
	public static String BJAJ_filename = "BJAJ.TXT";//背景存档案件
	public static String TYYAJ_filename = "TYYAJ.TXT";
	public static String WNXPAJ_filename = "WNXPAJ.TXT";
	
	//安防 
	public static  String AFAJ_filename= "AFAJ.TXT";

	// 场景文件和场景类别
	public static String CJWJ_filename = "CJWJ.TXT";
	public static String CJLB_filename = "CJLB.TXT";
	
	// 安防场景和安防类别
    public static String AFCJ_filename = "AFCJ.TXT";
    public static String AFLB_filename = "AFLB.TXT";
	
	/**
	 * Unlike the other names, these two use mixed case and a lower-case extension.
	 */
	public static String CAMERA_filename = "IPCAMERAData.txt";
	public static String SEAREA_filename = "SECURITYAREAData.txt";
	

}
