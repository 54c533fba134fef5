/*
 * Keeps a list of timed-event records in one file made of fixed 112-byte slots. read() walks the
 * file slot by slot and decodes each slot's byte ranges through DeviceUtil into a ZXSJ. write()
 * replaces the whole file, encoding each list entry into a new slot in list order. Both methods
 * build the path from DeviceConfig.filePath plus DeviceConfig.ZXSJ_filename. I/O errors are
 * printed, not thrown.
 */
package calnora.mc.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * 定时事件记录，文件中每条记录占112字节
 */
public class ZXSJ {
	private String name;//定时器名称
	private String filename;//文件名
	private int type;//事件类型
	private int id;//事件id
	private short state;//定时器状态
	private String time;//定时器触发时间
	
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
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

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 读出定时项目集合
	 */
	public static List<ZXSJ> read() {
		List<ZXSJ> list = new ArrayList<ZXSJ>();
		String filePath = DeviceConfig.filePath + DeviceConfig.ZXSJ_filename;
		RandomAccessFile rf = null;
		byte[] data = null;
		try {
			// Mode "rw" creates the file when it is missing, so a file that does not exist yet
			// comes back as an empty list.
			rf = new RandomAccessFile(filePath, "rw");
			data = new byte[112];
			// Only full slots are decoded: a trailing run shorter than 112 bytes, or end of file,
			// ends the loop. For example, a 250-byte file gives two entries and ignores the last
			// 26 bytes.
			while(rf.read(data) == 112) {
				ZXSJ entry = new ZXSJ();
				entry.setName(DeviceUtil.byteToString(data, 0, 20));
				entry.setFilename(DeviceUtil.byteToString(data, 20, 20));
				entry.setType(DeviceUtil.byteTounsigned(data[40]));
				entry.setId(DeviceUtil.byte4ToInt(data, 44));
				entry.setState(DeviceUtil.byte2ToShort(data, 50));
				entry.setTime(DeviceUtil.byteToString(data, 52, 60));
				list.add(entry);
				data = new byte[112];
			}
			rf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(rf != null) {
				try {
					rf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// After an IOException partway through the file, the entries decoded so far are still
		// returned.
		return list;
	}
	
	public static void write(List<ZXSJ> list) {
		String filePath = DeviceConfig.filePath + DeviceConfig.ZXSJ_filename;
		RandomAccessFile rf = null;
		try {
			File file = new File(filePath);
			// RandomAccessFile in "rw" mode does not truncate, so without this delete a shorter
			// list would leave old slots at the tail, and read() would still return them.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			rf = new RandomAccessFile(file, "rw");
			byte[] data = null;
			for(ZXSJ entry : list) {
				data = new byte[112];
				// Each array from DeviceUtil must be at least as long as the byte count copied
				// from it, or System.arraycopy throws an unchecked IndexOutOfBoundsException that
				// the IOException handler does not catch.
				System.arraycopy(DeviceUtil.stringTobyte(entry.getName()), 0, data, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(entry.getFilename()), 0, data, 20, 20);
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(entry.getType()), 0, data, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(entry.getId()), 0, data, 44, 4);
				System.arraycopy(DeviceUtil.shortTobytes(entry.getState()), 0, data, 48, 4);
				System.arraycopy(DeviceUtil.stringTobyte(entry.getTime(), 60), 0, data, 52, 60);
				rf.write(data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(rf != null) {
				try {
					rf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public String toString() {
		// Numeric fields are printed in hex, so an id of 255 shows as ff.
		return "ZXSJ [filename=" + filename + ", id="
				+ Integer.toHexString(id) + ", name=" + name + ", state="
				+ Integer.toHexString(state) + ", time=" + time + ", type="
				+ Integer.toHexString(type) + "]";
	}

}
