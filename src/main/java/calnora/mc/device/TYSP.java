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
 * 通用视频设备信息
 */
public class TYSP {
	private String name; //设备名称
	private String ico; //设备图标名
	private int type; //设备类型
	private int id; //设备ID
	private int lcid; //设备所处楼层ID
	private int fjid; //设备所属房间ID
	private int rfid; //设备RFID
	private short value; //状态值
	private short state; //当前状态
	private short x; //设备位置X
	private short y; //设备位置Y

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the ico
	 */
	public String getIco() {
		return ico;
	}

	/**
	 * @param ico the ico to set
	 */
	public void setIco(String ico) {
		this.ico = ico;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the lcid
	 */
	public int getLcid() {
		return lcid;
	}

	/**
	 * @param lcid the lcid to set
	 */
	public void setLcid(int lcid) {
		this.lcid = lcid;
	}

	/**
	 * @return the fjid
	 */
	public int getFjid() {
		return fjid;
	}

	/**
	 * @param fjid the fjid to set
	 */
	public void setFjid(int fjid) {
		this.fjid = fjid;
	}

	/**
	 * @return the rfid
	 */
	public int getRfid() {
		return rfid;
	}

	/**
	 * @param rfid the rfid to set
	 */
	public void setRfid(int rfid) {
		this.rfid = rfid;
	}

	/**
	 * @return the value
	 */
	public short getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(short value) {
		this.value = value;
	}

	/**
	 * @return the state
	 */
	public short getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(short state) {
		this.state = state;
	}

	/**
	 * @return the x
	 */
	public short getX() {
		return x;
	}

	/**
	 * @param x the x to set
	 */
	public void setX(short x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public short getY() {
		return y;
	}

	/**
	 * @param y the y to set
	 */
	public void setY(short y) {
		this.y = y;
	}

	/**
	 * 从文件中读取
	 * 
	 * @return 列表
	 */
	public static List<TYSP> read() {
		List<TYSP> list = new ArrayList<TYSP>();
		String filePath = DeviceConfig.filePath + DeviceConfig.TYSP_filename;
		RandomAccessFile raf = null;
		try {
			// Opening in "rw" mode creates the file when it is missing, so a first run reads an
			// empty file and returns an empty list instead of failing.
			raf = new RandomAccessFile(filePath, "rw");
			// Each device is a fixed 68-byte record: name 0-19, ico 20-39, then five 4-byte ints
			// (type, id, lcid, fjid, rfid) at 40-59, then four 2-byte shorts (value, state, x, y)
			// at 60-67. The offsets here must match write().
			byte[] bb = new byte[68];
			// Only full records are parsed. A trailing fragment shorter than 68 bytes, or end of
			// file (-1), stops the loop without error.
			while (raf.read(bb) == 68) {
				TYSP tysp = new TYSP();
				tysp.setName(DeviceUtil.byteToString(bb, 0, 20));
				tysp.setIco(DeviceUtil.byteToString(bb, 20, 20));
				tysp.setType(DeviceUtil.byte4ToInt(bb, 40));
				tysp.setId(DeviceUtil.byte4ToInt(bb, 44));
				tysp.setLcid(DeviceUtil.byte4ToInt(bb, 48));
				tysp.setFjid(DeviceUtil.byte4ToInt(bb, 52));
				tysp.setRfid(DeviceUtil.byte4ToInt(bb, 56));
				tysp.setValue(DeviceUtil.byte2ToShort(bb, 60));
				tysp.setState(DeviceUtil.byte2ToShort(bb, 62));
				tysp.setX(DeviceUtil.byte2ToShort(bb, 64));
				tysp.setY(DeviceUtil.byte2ToShort(bb, 66));
				list.add(tysp);
				// A fresh buffer is used for every record, so nothing from the previous record is
				// carried into the next one.
				bb = new byte[68];
			}
			raf.close();
		} catch (FileNotFoundException e) {
			// Errors are only printed. The caller gets whatever records were parsed before the
			// failure, possibly none.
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
		return list;
	}

	/**
	 * 把列表写到文件中
	 * 
	 * @param list 列表
	 */
	public static void write(List<TYSP> list) {
		RandomAccessFile raf = null;
		try {
			File file = new File(DeviceConfig.filePath + DeviceConfig.TYSP_filename);
			// "rw" mode does not truncate an existing file, so it is deleted and recreated first.
			// Otherwise a shorter list would leave old records at the end, and read() would return
			// them again.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			raf = new RandomAccessFile(file, "rw");
			// The file holds exactly list.size() * 68 bytes in list order. For example, 3 devices
			// give 204 bytes, and an empty list leaves an empty file.
			for (TYSP tysp : list) {
				byte[] bb = new byte[68];
				System.arraycopy(DeviceUtil.stringTobyte(tysp.getName()), 0, bb, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(tysp.getIco()), 0, bb, 20, 20);
				// Bytes 40-43 hold type and are read back with byte4ToInt in read(). Any other
				// encoding must keep the same 4-byte layout.
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(tysp.getType()), 0, bb, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(tysp.getId()), 0, bb, 44, 4);
				System.arraycopy(DeviceUtil.intTobytes(tysp.getLcid()), 0, bb, 48, 4);
				System.arraycopy(DeviceUtil.intTobytes(tysp.getFjid()), 0, bb, 52, 4);
				System.arraycopy(DeviceUtil.intTobytes(tysp.getRfid()), 0, bb, 56, 4);
				// The short fields fill bytes 60-67, two bytes each, in the same order read()
				// decodes them.
				System.arraycopy(DeviceUtil.shortTobytes(tysp.getValue()), 0, bb, 60, 2);
				System.arraycopy(DeviceUtil.shortTobytes(tysp.getState()), 0, bb, 62, 2);
				System.arraycopy(DeviceUtil.shortTobytes(tysp.getX()), 0, bb, 64, 2);
				System.arraycopy(DeviceUtil.shortTobytes(tysp.getY()), 0, bb, 66, 2);
				raf.write(bb);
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

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Numeric fields are printed in hex. A negative short such as state is sign-extended, so
		// -1 prints as ffffffff.
		return "TYSP [fjid=" + Integer.toHexString(fjid) + ", ico=" + ico + ", id=" + Integer.toHexString(id)
				+ ", lcid=" + Integer.toHexString(lcid) + ", name=" + name + ", rfid=" + Integer.toHexString(rfid)
				+ ", state=" + Integer.toHexString(state) + ", type=" + Integer.toHexString(type) + ", value="
				+ Integer.toHexString(value) + ", x=" + Integer.toHexString(x) + ", y=" + Integer.toHexString(y) + "]";
	}

}
