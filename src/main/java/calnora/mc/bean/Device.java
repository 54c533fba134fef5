/*
 * Serializable data holder for one device: identifiers, floor and room placement, icon, state
 * strings, and registration and sync flags. It has no behaviour beyond getters, setters and a
 * debug string, so any rules about valid values are applied by the code that fills it.
 */
package calnora.mc.bean;

import java.io.Serializable;

/**
 *  此类用来描述每个设备的属性
 */
public class Device implements Serializable {
	/**
	 * 设备对应的文件
	 */
	private String file;
	private int floorId;
	private int hwid;
	private String iconname;
	private int id;
	private String name;
	private int rfid;
	private int roomId;
	private String state;
	private boolean hasRegister;
	/**
	 * Starts false; the other fields keep Java defaults (0, false or null) until set.
	 */
	private boolean sync = false;
	/**
	 * 区别设备
	 */
	private int type;
	private String tvstate;
	
	private String iptvstate;
	
	
	
	
	/**
	 * getIconname and getIconName read the same iconname field, as do their setters, so either
	 * pair can be used interchangeably.
	 */
	public String getIconname() {
		return iconname;
	}
	
	public void setIconname(String iconname) {
		this.iconname = iconname;
	}
	
	public int getFloorId() {
		return floorId;
	}
	
	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}

	
	public int getRoomId() {
		return roomId;
	}
	
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getIconName() {
		return iconname;
	}
	
	public void setIconName(String name) {
		this.iconname = name;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getRfid() {
		return rfid;
	}
	
	public void setRfid(int rfid) {
		this.rfid = rfid;
	}
	
	public int getHwid() {
		return hwid;
	}
	
	public void setHwid(int hwid) {
		this.hwid = hwid;
	}
	
	public String getFile() {
		return file;
	}
	
	public void setFile(String file) {
		this.file = file;
	}
	
	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}

	public boolean isHasRegister() {
		return hasRegister;
	}

	public void setHasRegister(boolean hasRegister) {
		this.hasRegister = hasRegister;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public String getTvState() {
		return tvstate;
	}

	public void setTvState(String state) {
		this.tvstate = state;
	}
	
	public String getIpTvState() {
		return iptvstate;
	}

	public void setIpTvState(String state) {
		this.iptvstate = state;
	}
	
	/**
	 * Prints id in hexadecimal, so an id of 255 shows as ff, while the other numbers stay decimal;
	 * hasRegister, tvstate and iptvstate are not included.
	 */
	@Override
	public String toString() {
		return "Device [file=" + file + ", floorId=" + floorId + ", hwid="
				+ hwid + ", iconname=" + iconname + ", id=" + Integer.toHexString(id)
				+ ", name=" + name + ", rfid=" + rfid + ", roomId=" + roomId
				+ ", state=" + state + ", sync=" + sync + ", type=" + type
				+ "]";
	}
	
	
	
}
