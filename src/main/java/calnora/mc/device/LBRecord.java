package calnora.mc.device;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.smarthome.data.DeviceUtil;

/**
 * The 72-byte record of the category tables (LCLB, LCSP, AFXZ), laid out as FJLB's:
 * name 0 (20), ico 20 (20), type 40, id 44, state 48, file 52 (20).
 */
public abstract class LBRecord {
	private String name;
	private String ico;
	private int type;// 类型
	private int id;// ID
	private short state;// 状态
	private String file;// 文件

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

	interface Factory<T extends LBRecord> {
		T create();
	}

	/**
	 * Every whole record of the file, in order; a missing file is created empty.
	 */
	static <T extends LBRecord> List<T> readAll(String filename, Factory<T> factory) {
		List<T> list = new ArrayList<T>();
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(filename, "rw");
			byte[] b = new byte[72];
			while (raf.read(b) == b.length) {
				T r = factory.create();
				r.setName(DeviceUtil.byteToString(b, 0, 20));
				r.setIco(DeviceUtil.byteToString(b, 20, 20));
				r.setType(DeviceUtil.byteTounsigned(b[40]));
				r.setId(DeviceUtil.byte4ToInt(b, 44));
				r.setState(DeviceUtil.byte2ToShort(b, 48));
				r.setFile(DeviceUtil.byteToString(b, 52, 20));
				list.add(r);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
		return list;
	}

	/**
	 * Replaces the file with the listed records, or appends them when append is set.
	 */
	static void writeAll(String filename, List<? extends LBRecord> list, boolean append) {
		RandomAccessFile raf = null;
		try {
			File file = new File(filename);
			if (!append && file.exists()) {
				file.delete();
			}
			raf = new RandomAccessFile(file, "rw");
			raf.seek(raf.length());
			for (LBRecord r : list) {
				byte[] b = new byte[72];
				System.arraycopy(DeviceUtil.stringTobyte(r.getName()), 0, b, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(r.getIco()), 0, b, 20, 20);
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(r.getType()), 0, b, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(r.getId()), 0, b, 44, 4);
				System.arraycopy(DeviceUtil.shortTobytes(r.getState()), 0, b, 48, 4);
				System.arraycopy(DeviceUtil.stringTobyte(r.getFile()), 0, b, 52, 20);
				raf.write(b);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
	}

	private static void close(RandomAccessFile raf) {
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [file=" + file + ", ico=" + ico + ", id=" + Integer.toHexString(id)
				+ ", name=" + name + ", state=" + Integer.toHexString(state) + ", type=" + Integer.toHexString(type) + "]";
	}
}
