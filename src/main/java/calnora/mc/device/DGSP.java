/*
 * Keeps DGSP device records as fixed 68-byte binary records in one file under
 * DeviceConfig.filePath, and converts each record to and from a DGSP object. read parses the whole
 * file into a list and write replaces the whole file with a list. deleteById, updateDevice and
 * getSaveId all read every record, then deleteById and updateDevice change the list in memory and
 * rewrite it. add appends a single record after getSaveId picks its id. I/O errors are printed and
 * swallowed, so callers get a partial or empty result instead of an exception.
 */
package calnora.mc.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.bean.Device;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

public class DGSP {
	private String name;// 设备名称
	private String ico;// 图标
	private int type;// 设备类型
	/**
	 * getSaveId only looks at ids from 1 to 0xffffff when choosing the next id; records with other
	 * ids are kept but ignored there.
	 */
	private int id;// 设备ID---从小到大
	private int lcid;// 楼层ID
	private int fjid;// 房间ID
	private int rfid;// RFID
	private short value;// 断电默认值
	private short state;// 状态
	private short x;// 显示位置X
	private short y;// 显示位置Y

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLcid() {
		return lcid;
	}

	public void setLcid(int lcid) {
		this.lcid = lcid;
	}

	public int getFjid() {
		return fjid;
	}

	public void setFjid(int fjid) {
		this.fjid = fjid;
	}

	public int getRfid() {
		return rfid;
	}

	public void setRfid(int rfid) {
		this.rfid = rfid;
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		this.value = value;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public short getX() {
		return x;
	}

	public void setX(short x) {
		this.x = x;
	}

	public short getY() {
		return y;
	}

	public void setY(short y) {
		this.y = y;
	}

	// 每条记录固定68字节
	public static List<DGSP> read() {
		List<DGSP> list = new ArrayList<DGSP>();
		String filename = DeviceConfig.filePath + DeviceConfig.DGSP_filename;
		RandomAccessFile raf = null;
		try {
			// Opening in "rw" mode creates an empty file when none exists, so a missing file gives
			// an empty list rather than an error.
			raf = new RandomAccessFile(filename, "rw");
			// Layout by offset: name 0–19 and ico 20–39 as 20-byte strings, type, id, lcid, fjid
			// and rfid as 4-byte ints at 40, 44, 48, 52 and 56, then value, state, x and y as
			// 2-byte shorts at 60, 62, 64 and 66.
			byte[] b = new byte[68];
			// The loop stops at the first short read, so trailing bytes that do not fill a record
			// are dropped (a 100-byte file yields one record). One buffer is reused because every
			// field is copied out before the next read.
			while (raf.read(b) == b.length) {
				DGSP dgsp = new DGSP();
				dgsp.setName(DeviceUtil.byteToString(b, 0, 20));
				dgsp.setIco(DeviceUtil.byteToString(b, 20, 20));
				int type = DeviceUtil.byte4ToInt(b, 40);
				dgsp.setType(type);
				int id = DeviceUtil.byte4ToInt(b, 44);
				dgsp.setId(id);
				int lcid = DeviceUtil.byte4ToInt(b, 48);
				dgsp.setLcid(lcid);
				int fjid = DeviceUtil.byte4ToInt(b, 52);
				dgsp.setFjid(fjid);
				int rfid = DeviceUtil.byte4ToInt(b, 56);
				dgsp.setRfid(rfid);
				short value = DeviceUtil.byte2ToShort(b, 60);
				dgsp.setValue(value);
				short state = DeviceUtil.byte2ToShort(b, 62);
				dgsp.setState(state);
				short x = DeviceUtil.byte2ToShort(b, 64);
				dgsp.setX(x);
				short y = DeviceUtil.byte2ToShort(b, 66);
				dgsp.setY(y);
				list.add(dgsp);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// After an error this holds the records parsed before it.
		return list;
	}

	/**
	 * Writes the records in list order, so an empty list leaves an empty file.
	 */
	public static void write(List<DGSP> list) {
		RandomAccessFile raf = null;
		try {
			File file = new File(DeviceConfig.filePath + DeviceConfig.DGSP_filename);
			// Deleting and recreating truncates the file, so records from a longer earlier list do
			// not remain past the new end.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			raf = new RandomAccessFile(file, "rw");
			for (DGSP dgsp : list) {
				byte[] b = new byte[68];
				// Exactly 20 bytes are copied into each string slot, so stringTobyte must return
				// at least 20 bytes.
				System.arraycopy(DeviceUtil.stringTobyte(dgsp.getName()), 0, b, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(dgsp.getIco()), 0, b, 20, 20);
				// Type goes through unsignedbyteTobyte while the other ints use intTobytes; four
				// bytes are copied in both cases.
				byte[] typeBytes = DeviceUtil.unsignedbyteTobyte(dgsp.getType());
				System.arraycopy(typeBytes, 0, b, 40, 4);
				byte[] idBytes = DeviceUtil.intTobytes(dgsp.getId());
				System.arraycopy(idBytes, 0, b, 44, 4);
				byte[] lcidBytes = DeviceUtil.intTobytes(dgsp.getLcid());
				System.arraycopy(lcidBytes, 0, b, 48, 4);
				byte[] fjidBytes = DeviceUtil.intTobytes(dgsp.getFjid());
				System.arraycopy(fjidBytes, 0, b, 52, 4);
				byte[] rfidBytes = DeviceUtil.intTobytes(dgsp.getRfid());
				System.arraycopy(rfidBytes, 0, b, 56, 4);
				byte[] openBytes = DeviceUtil.shortTobytes(dgsp.getValue());
				System.arraycopy(openBytes, 0, b, 60, 2);
				byte[] stateBytes = DeviceUtil.shortTobytes(dgsp.getState());
				System.arraycopy(stateBytes, 0, b, 62, 2);
				byte[] xBytes = DeviceUtil.shortTobytes(dgsp.getX());
				System.arraycopy(xBytes, 0, b, 64, 2);
				byte[] yBytes = DeviceUtil.shortTobytes(dgsp.getY());
				System.arraycopy(yBytes, 0, b, 66, 2);
				raf.write(b);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only the first record with a matching id is removed, and the file is rewritten even when
	 * nothing matches.
	 */
	public static void deleteById(int id) {
		List<DGSP> list = DGSP.read();
		for (int i = 0; i < list.size(); i++) {
			DGSP dgsp = list.get(i);
			if (dgsp.getId() == id) {
				list.remove(i);
				break;
			}
		}
		DGSP.write(list);
	}

	/**
	 * Changes id and rfid of the first record whose id equals oldid; its other fields and the
	 * record order stay as they were.
	 */
	public static void updateDevice(int oldid, int newid, int newrfid) {
		List<DGSP> list = DGSP.read();
		for (int i = 0; i < list.size(); i++) {
			DGSP dgsp = list.get(i);
			if (dgsp.getId() == oldid) {
				dgsp.setId(newid);
				dgsp.setRfid(newrfid);
				break;
			}
		}
		DGSP.write(list);
	}

	// 添加设备，分配新ID后追加到文件末尾，失败返回null
	public static Device add(Device device) {
		String filename = DeviceConfig.filePath + DeviceConfig.DGSP_filename;
		RandomAccessFile raf = null;
		DGSP dgsp = new DGSP();
		dgsp.setFjid(device.getRoomId());
		// ico is stored empty, and value, state, x and y keep their default of 0 because they are
		// never set here.
		dgsp.setIco("");
		// The new id is written into the caller's device before the file write, so the device
		// keeps it even when null is returned.
		int maxid = getSaveId();
		device.setId(maxid);
		dgsp.setId(device.getId());
		dgsp.setLcid(device.getFloorId());
		dgsp.setName(device.getName());
		dgsp.setRfid(device.getRfid());
		dgsp.setType(device.getType());
		try {
			File file = new File(filename);
			raf = new RandomAccessFile(file, "rw");
			// Seeking to the current length places the new record after all existing ones.
			if (file.exists()) {
				raf.seek(file.length());
			}
			byte[] b = new byte[68];
			System.arraycopy(DeviceUtil.stringTobyte(dgsp.getName()), 0, b, 0, 20);
			System.arraycopy(DeviceUtil.stringTobyte(dgsp.getIco()), 0, b, 20, 20);
			byte[] typeBytes = DeviceUtil.unsignedbyteTobyte(dgsp.getType());
			System.arraycopy(typeBytes, 0, b, 40, 4);
			byte[] idBytes = DeviceUtil.intTobytes(dgsp.getId());
			System.arraycopy(idBytes, 0, b, 44, 4);
			byte[] lcidBytes = DeviceUtil.intTobytes(dgsp.getLcid());
			System.arraycopy(lcidBytes, 0, b, 48, 4);
			byte[] fjidBytes = DeviceUtil.intTobytes(dgsp.getFjid());
			System.arraycopy(fjidBytes, 0, b, 52, 4);
			byte[] rfidBytes = DeviceUtil.intTobytes(dgsp.getRfid());
			System.arraycopy(rfidBytes, 0, b, 56, 4);
			byte[] openBytes = DeviceUtil.shortTobytes(dgsp.getValue());
			System.arraycopy(openBytes, 0, b, 60, 2);
			byte[] stateBytes = DeviceUtil.shortTobytes(dgsp.getState());
			System.arraycopy(stateBytes, 0, b, 62, 2);
			byte[] xBytes = DeviceUtil.shortTobytes(dgsp.getX());
			System.arraycopy(xBytes, 0, b, 64, 2);
			byte[] yBytes = DeviceUtil.shortTobytes(dgsp.getY());
			System.arraycopy(yBytes, 0, b, 66, 2);
			raf.write(b);
		} catch (IOException e) {
			e.printStackTrace();
			// Null tells the caller the append failed.
			device=null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return device;
	}

	/**
	 * Reads every record, takes the largest id in 1..0xffffff and adds one: for ids 3, 7 and
	 * 0x1000000 the result is 8, and an empty file gives 1.
	 */
	public static int getSaveId() {
		List<DGSP> list = DGSP.read();
		int maxid = 0;
		for (DGSP dgsp : list) {
			int id = dgsp.getId();
			if(id<=0||id>0xffffff) {
				continue;
			}
			if (id > maxid) {
				maxid = id;
			}
		}
		maxid=maxid+1;
		return maxid;
	}

	@Override
	public String toString() {
		// Numbers print in hexadecimal, so an id of 255 shows as ff.
		return "DGSP [fjid=" + Integer.toHexString(fjid) + ", ico=" + ico + ", id=" + Integer.toHexString(id) + ", lcid="
				+ Integer.toHexString(lcid) + ", name=" + name + ", rfid=" + Integer.toHexString(rfid) + ", state=" + Integer.toHexString(state) + ", type="
				+ Integer.toHexString(type) + ", value=" + Integer.toHexString(value) + ", x=" + Integer.toHexString(x) + ", y=" + Integer.toHexString(y) + "]";
	}
	/**
	 * Removing the file empties the store; the next read recreates it empty through its "rw" open.
	 */
	public static void deleteAll() {
		File file = new File(DeviceConfig.filePath+DeviceConfig.DGSP_filename);
		if(file.exists()) {
			file.delete();
		}
	}

}
