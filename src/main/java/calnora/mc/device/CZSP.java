/*
 * Keeps device records as fixed 68-byte binary records in one file at DeviceConfig.filePath plus
 * CZSP_filename, and maps each record to a CZSP object. read parses the whole file into a list,
 * and write truncates the file and rewrites every record in list order. deleteById and
 * updateDevice load the full list, change it in memory and write it back. add appends a single
 * record at the end of the file, taking its id from getSaveId, which itself reads the whole file
 * first. I/O errors are printed and not rethrown, so callers get an empty or partial list or an
 * unchanged file and no exception.
 */
package calnora.mc.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnora.mc.bean.Device;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * 设备记录，每条 68 字节，按顺序存于 CZSP 文件
 */
public class CZSP {
	// 名称
	private String name;
	// 图标
	private String ico;
	// 设备类型
	private int type;
	// 设备id
	private int id;
	// 楼层id
	private int lcid;
	// 房间id
	private int fjid;
	// rf id
	private int rfid;
	// 值
	private short value;
	// 状态
	private short state;
	/**
	 * x and y are stored as two-byte values at offsets 64 and 66 of each record; add never sets
	 * them, so records it creates hold 0 there.
	 */
	private short x;
	private short y;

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

	/**
	 * Reads 68 bytes at a time and stops at the first short read, so a trailing partial record is
	 * dropped: a 140-byte file yields 2 records and its last 4 bytes are ignored. Layout: name
	 * 0–19, ico 20–39, then four-byte type, id, lcid, fjid and rfid at 40, 44, 48, 52 and 56, then
	 * two-byte value, state, x and y at 60, 62, 64 and 66. Opening in "rw" mode creates a missing
	 * file, so a missing file yields an empty list.
	 */
	public static List<CZSP> read() {
		List<CZSP> list = new ArrayList<CZSP>();
		File file;
		RandomAccessFile out = null;
		file = new File(DeviceConfig.filePath + DeviceConfig.CZSP_filename);
		try {
			out = new RandomAccessFile(file, "rw");
			int preadnum = 68;
			byte[] buffer = new byte[preadnum];
			int readnum = out.read(buffer);
			while (readnum == preadnum) {
				CZSP temp = new CZSP();
				temp.setName(DeviceUtil.byteToString(buffer, 0, 20));
				temp.setIco(DeviceUtil.byteToString(buffer, 20, 20));
				temp.setType(DeviceUtil.byte4ToInt(buffer, 40));
				temp.setId(DeviceUtil.byte4ToInt(buffer, 44));
				temp.setLcid(DeviceUtil.byte4ToInt(buffer, 48));
				temp.setFjid(DeviceUtil.byte4ToInt(buffer, 52));
				temp.setRfid(DeviceUtil.byte4ToInt(buffer, 56));
				temp.setValue(DeviceUtil.byte2ToShort(buffer, 60));
				temp.setState(DeviceUtil.byte2ToShort(buffer, 62));
				temp.setX(DeviceUtil.byte2ToShort(buffer, 64));
				temp.setY(DeviceUtil.byte2ToShort(buffer, 66));
				list.add(temp);
				buffer = new byte[preadnum];
				readnum = out.read(buffer);
			}
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * The existing file is deleted and recreated first; without this, writing fewer records than
	 * before would leave the old tail in place and read would return stale records. An empty list
	 * leaves an empty file.
	 */
	public static void write(final List<CZSP> list) {
		RandomAccessFile out = null;
		try {
			File file = new File(DeviceConfig.filePath
					+ DeviceConfig.CZSP_filename);
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			out = new RandomAccessFile(file, "rw");
			byte[] record;
			for (Iterator<CZSP> iterator = list.iterator(); iterator
					.hasNext();) {
				CZSP czsp = iterator.next();
				record = new byte[68];
				// stringTobyte must return at least 20 bytes, or arraycopy throws
				// IndexOutOfBoundsException, which the IOException handler does not catch.
				System.arraycopy(DeviceUtil.stringTobyte(czsp.getName()), 0,
						record, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(czsp.getIco()), 0, record,
						20, 20);
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(czsp.getType()),
						0, record, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(czsp.getId()), 0, record,
						44, 4);
				System.arraycopy(DeviceUtil.intTobytes(czsp.getLcid()), 0, record,
						48, 4);
				System.arraycopy(DeviceUtil.intTobytes(czsp.getFjid()), 0, record,
						52, 4);
				System.arraycopy(DeviceUtil.intTobytes(czsp.getRfid()), 0, record,
						56, 4);
				System.arraycopy(DeviceUtil.shortTobytes(czsp.getValue()), 0,
						record, 60, 2);
				System.arraycopy(DeviceUtil.shortTobytes(czsp.getState()), 0,
						record, 62, 2);
				System.arraycopy(DeviceUtil.shortTobytes(czsp.getX()), 0, record,
						64, 2);
				System.arraycopy(DeviceUtil.shortTobytes(czsp.getY()), 0, record,
						66, 2);
				out.write(record);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String toString() {
		// Shorts are widened to int before hex formatting, so a negative short such as a state of
		// -1 prints as ffffffff.
		return "CZSP [fjid=" + Integer.toHexString(fjid) + ", ico=" + ico
				+ ", id=" + Integer.toHexString(id) + ", lcid="
				+ Integer.toHexString(lcid) + ", name=" + name + ", rfid="
				+ Integer.toHexString(rfid) + ", state="
				+ Integer.toHexString(state) + ", type="
				+ Integer.toHexString(type) + ", value="
				+ Integer.toHexString(value) + ", x=" + Integer.toHexString(x)
				+ ", y=" + Integer.toHexString(y) + "]";
	}

	/**
	 * 根据设备id删除设备
	 * 
	 * @param id
	 *            设备id
	 */
	public static void deleteById(final int id) {
		// Only the first record with a matching id is removed, and the file is rewritten even when
		// no record matches.
		List<CZSP> list = read();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == id) {
				list.remove(i);
				break;
			}
		}
		write(list);
	}

	/**
	 * 修改设备的id与rfid
	 * 
	 * @param oldid
	 *            旧id
	 * @param newid
	 *            新id
	 * @param newrfid
	 *            新rf
	 */
	public static void updateDevice(final int oldid, final int newid,
			final int newrfid) {
		// Only the first record with oldid is changed; newid is written as given, with no check
		// against the ids of other records.
		List<CZSP> list = read();
		for (int i = 0; i < list.size(); i++) {
			CZSP czsp = list.get(i);
			if (czsp.getId() == oldid) {
				czsp.setId(newid);
				czsp.setRfid(newrfid);
				break;
			}
		}
		write(list);
	}

	/**
	 * 删除所有设备
	 */
	public static void deleteAll() {
		File file = new File(DeviceConfig.filePath
				+ DeviceConfig.CZSP_filename);
		// After deletion the next read recreates an empty file and returns an empty list.
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 添加设备
	 * 
	 * @param device
	 */
	public static void add(final Device device) {
		CZSP item = new CZSP();
		item.setFjid(device.getRoomId());
		item.setIco("");
		// getSaveId reads and closes the file before this method opens it; the assigned id is also
		// written back into the caller's Device.
		device.setId(getSaveId());
		item.setId(device.getId());
		item.setLcid(device.getFloorId());
		item.setName(device.getName());
		item.setRfid(device.getRfid());
		item.setType(device.getType());

		RandomAccessFile out = null;
		File file;
		try {
			file = new File(DeviceConfig.filePath
					+ DeviceConfig.CZSP_filename);
			out = new RandomAccessFile(file, "rw");
			// Opening in "rw" mode has already created the file, so this check passes and seek
			// moves to the end, making the write an append.
			if (file.exists()) {
				out.seek(file.length());
			}
			byte[] record;
			record = new byte[68];
			System.arraycopy(DeviceUtil.stringTobyte(item.getName()), 0, record,
					0, 20);
			System.arraycopy(DeviceUtil.stringTobyte(item.getIco()), 0, record,
					20, 20);
			System.arraycopy(DeviceUtil.unsignedbyteTobyte(item.getType()), 0,
					record, 40, 4);
			System.arraycopy(DeviceUtil.intTobytes(item.getId()), 0, record, 44,
					4);
			System.arraycopy(DeviceUtil.intTobytes(item.getLcid()), 0, record,
					48, 4);
			System.arraycopy(DeviceUtil.intTobytes(item.getFjid()), 0, record,
					52, 4);
			System.arraycopy(DeviceUtil.intTobytes(item.getRfid()), 0, record,
					56, 4);
			System.arraycopy(DeviceUtil.shortTobytes(item.getValue()), 0, record,
					60, 2);
			System.arraycopy(DeviceUtil.shortTobytes(item.getState()), 0, record,
					62, 2);
			System.arraycopy(DeviceUtil.shortTobytes(item.getX()), 0, record, 64,
					2);
			System.arraycopy(DeviceUtil.shortTobytes(item.getY()), 0, record, 66,
					2);
			out.write(record);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 获取新设备可用的id（现有最大id加1）
	 * 
	 * @return int 新id
	 */
	public static int getSaveId() {
		// Returns the largest id in the range 1 to 0xffffff plus one; ids outside that range are
		// skipped. Ids 3, 7 and 0x1000000 give 8; an empty file gives 1; a largest id of 0xffffff
		// gives 0x1000000.
		int id = 0x000000;
		List<CZSP> list = read();
		for (CZSP czsp : list) {
			int czsp_id = czsp.getId();
			if ((czsp_id > 0) && (czsp_id <= 0xffffff)) {
				if (czsp_id > id) {
					id = czsp_id;
				}
			}
		}
		id++;
		return id;
	}

}
