/*
 * Names the broadcast actions that MsgProcess sends. Each is the action of an Intent limited to
 * the app's package, and the extras it carries depend on the action.
 */
package calnora.mc.service;

/**
 * VIDEO_TRANSFER has two senders: MEDIAACCESSACK results use the video extra, and camera list
 * refreshes use the refresh extra.
 */
public class ProcessResult {
	//更新设备状态
	public static String DEVICE_STATE_UPDATE = "device_state_update";
	//更新设防撤防布防列表状态
	public static String AFFQLIST_STATE_UPDATE = "af_fq_list_state_update";
	//接收到防区报警信息
	public static String FQDialog_process = "fq_alarm_dialog_process";
	//绑定设备
	public static String DEVICE_REGISTER = "device_register";
	//文件传输
		public static String DATA_TRANSFER = "data_transfer";
	//视频传输
		public static String VIDEO_TRANSFER = "video_transfer";
	//智能家居界面显示
	public static String SMARTHOME_STATE = "smarthome_state";
	//设置WIFI
	public static String SMARTHOME_SETTING_WIFI = "smarthome_setting_wifi";
	//设置WIFI的状态
	public static String SMARTHOME_SETTING_WIFI_STATE = "smarthome_setting_wifi_state";
	//铃声相应
	public static String CALL_RESPONE = "call_respone";
	//挂断相应
	public static String HANGUP_RESPONE = "hangup_respone";
	//智能家居对话框显示
	public static String HOME_DIALOG_SHOW = "home_dialog_show";
	//智能家居对话框数据传递
	public static String HOME_DIALOG_DATA = "home_dialog_data";
	//获取当前页面
	public static String PAGE_STATUE = "page_status";
	//防区状态
	public static String FQ_STATUE = "fq_status";
	// 智能家居广播 -- 撤防，布防， 启动，关闭操作
	public static String HOME_CONTROL_STATE = "home_control_state";
	// 设备注册状态
	public static String REGISTRY_STATE = "registry_state";
}
