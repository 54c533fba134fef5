/*
 * Keeps FJLB entries as fixed 72-byte binary records in one file under DeviceConfig.filePath. read
 * parses every complete record into a list and write replaces the file with a given list, so a
 * change means reading, editing the list and writing it all back. I/O errors are printed and
 * swallowed.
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

public class FJLB {
	private String name;
	private String ico;
	private int type;// 类型
	private int id;// ID
	private short state;// 状态
	private String file;// 文件

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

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

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setId(int id) {
		this.id = id;
	}

	// 每条记录固定72字节
	public static List<FJLB> read() {
		List<FJLB> list = new ArrayList<FJLB>();
		String filename = DeviceConfig.filePath + DeviceConfig.FJLB_filename;
		RandomAccessFile raf = null;
		try {
			// The "rw" open creates the file when missing, giving an empty list.
			raf = new RandomAccessFile(filename, "rw");
			// Layout by offset: name 0–19 and ico 20–39 as 20-byte strings, type at 40, id as a
			// 4-byte int at 44, state as a 2-byte short at 48, and file as a 20-byte string at 52.
			byte[] b = new byte[72];
			// Trailing bytes that do not fill a whole record are ignored.
			while (raf.read(b) == b.length) {
				FJLB fjlb = new FJLB();
				fjlb.setName(DeviceUtil.byteToString(b, 0, 20));
				fjlb.setIco(DeviceUtil.byteToString(b, 20, 20));
				// Only the byte at offset 40 is read, as an unsigned value from 0 to 255, while
				// write fills offsets 40 to 43.
				int type = DeviceUtil.byteTounsigned(b[40]);
				fjlb.setType(type);
				int id = DeviceUtil.byte4ToInt(b, 44);
				fjlb.setId(id);
				short state = DeviceUtil.byte2ToShort(b, 48);
				fjlb.setState(state);
				String file=DeviceUtil.byteToString(b, 52, 20);
				fjlb.setFile(file);
				list.add(fjlb);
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
		// After an error this holds the records read before it.
		return list;
	}

	public static void write(List<FJLB> list) {
		RandomAccessFile raf = null;
		try {
			File file = new File(DeviceConfig.filePath + DeviceConfig.FJLB_filename);
			// Deleting and recreating truncates old records before the list is written in order.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			raf = new RandomAccessFile(file, "rw");
			for (FJLB fjlb : list) {
				byte[] b = new byte[72];
				System.arraycopy(DeviceUtil.stringTobyte(fjlb.getName()), 0, b, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(fjlb.getIco()), 0, b, 20, 20);
				byte[] typeBytes = DeviceUtil.unsignedbyteTobyte(fjlb.getType());
				System.arraycopy(typeBytes, 0, b, 40, 4);
				byte[] idBytes = DeviceUtil.intTobytes(fjlb.getId());
				System.arraycopy(idBytes, 0, b, 44, 4);
				byte[] stateBytes = DeviceUtil.shortTobytes(fjlb.getState());
				System.arraycopy(stateBytes, 0, b, 48, 4);
				// The file string gets a 20-byte slot like name and ico, so stringTobyte must
				// return at least 20 bytes.
				byte[] fileBytes = DeviceUtil.stringTobyte(fjlb.getFile());
				System.arraycopy(fileBytes, 0, b, 52, 20);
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

	@Override
	public String toString() {
		// Numeric fields print in hexadecimal.
		return "FJLB [file=" + file + ", ico=" + ico + ", id=" + Integer.toHexString(id) + ", name=" + name + ", state="
				+ Integer.toHexString(state) + ", type=" + Integer.toHexString(type) + "]";
	}

}
