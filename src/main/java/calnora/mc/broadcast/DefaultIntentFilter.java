/*
 * Maps the action strings defined in ProcessResult to small integer ids that
 * DefaultBroadcastReceiver switches on. The lookup table is static and filled once, when the class
 * loads, by the static block. Adding an action means adding an id constant, an action constant and
 * a table entry, plus a case in the receiver.
 */
package calnora.mc.broadcast;

import java.util.Hashtable;

import calnora.mc.service.ProcessResult;

/**
 * 广播过滤器
 */
public class DefaultIntentFilter {
	public final static int ACTION_ID_NONE = 0;
	public final static int ACTION_ID_SMARTHOME_STATE = 1;
	public final static int ACTION_ID_FQDIALOG_PROCESS = 2;
	public final static int ACTION_ID_WIFISTATE=3;
	public final static int ACTION_ID_PAGESTATE=4;
	public final static int ACTION_ID_FQSTATE=5;
	/**
	 * Keyed by action string, valued by the ACTION_ID_* constants.
	 */
	public static final Hashtable<String, Integer> fActionTable = new Hashtable<String, Integer>(
			16);
	public static final String ACTION_SMARTHOME_STATE = ProcessResult.SMARTHOME_STATE;
	public static final String ACTION_FQDIALOG_PROCESS = ProcessResult.FQDialog_process;
	public static final String ACTION_WIFISTATE = ProcessResult.SMARTHOME_SETTING_WIFI_STATE;
	public static final String ACTION_PAGESTATE = ProcessResult.PAGE_STATUE;
	public static final String ACTION_FQSTATE = ProcessResult.FQ_STATUE;
	static {
		fActionTable.put(ACTION_SMARTHOME_STATE, ACTION_ID_SMARTHOME_STATE);
		fActionTable.put(ACTION_FQDIALOG_PROCESS, ACTION_ID_FQDIALOG_PROCESS);
		fActionTable.put(ACTION_WIFISTATE, ACTION_ID_WIFISTATE);
		fActionTable.put(ACTION_PAGESTATE, ACTION_ID_PAGESTATE);
		fActionTable.put(ACTION_FQSTATE, ACTION_ID_FQSTATE);
	}

	/**
	 * Returns ACTION_ID_NONE for a null or unregistered action. The null check matters because
	 * Hashtable.get throws on a null key.
	 */
	public static int getActionID(String action) {
		int actionID = ACTION_ID_NONE;
		if (action != null) {
			Integer objID = fActionTable.get(action);
			if (objID != null) {
				actionID = objID.intValue();
			}
		}
		return actionID;
	}
}
