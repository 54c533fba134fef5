/*
 * Reads and writes the binary file at DeviceConfig.filePath plus DeviceConfig.YXSP_filename as a
 * sequence of fixed 104-byte records, one per YXSP object. read slices each record at fixed
 * offsets through the DeviceUtil decoders, and write rebuilds the whole file from a list with the
 * matching encoders at the same offsets. The offsets in read, in write and in the hex notes on the
 * fields must stay in step, since nothing else records the layout. Each method opens and closes
 * the file itself, so calls need no particular order.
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

public class YXSP {

	/**
	 * String slots are 20 bytes wide: name takes bytes 0 to 19 and ico 20 to 39, so the numeric
	 * fields start at 40 (28h), the offset noted on type.
	 */
	private String name; // 20

	private String ico; // 20

	private int type; // uint32 28h

	private int id; // uint32 2Ch

	private int lcid; // uint32 30h

	private int fjid; // uint32 34h

	private int rfid; // uint32 38h

	private short value; // uint16 3Ch

	private short state; // uint16 3Eh

	private short x; // uint16 40h

	private short y; // uint16 42h

	private int PowerID; // uint32 44h
	private int HWID; // uint32 48h
	/**
	 * File fills bytes 76 to 95, right after HWID ends at 75, so YYID begins at 96 (60h).
	 */
	private String File; // 20
	private int YYID; // uint32 60h
	/**
	 * YYState is at 102, not 100: the offsets in read and write add the 2-byte gap after YYID, so
	 * bytes 100 and 101 are skipped on read and stay zero on write.
	 */
	private short YYState; // uint16 66h

	public int getYYID() {
		return YYID;
	}

	public void setYYID(int yYID) {
		YYID = yYID;
	}

	public short getYYState() {
		return YYState;
	}

	public void setYYState(short yYState) {
		YYState = yYState;
	}

	public int getPowerID() {
		return PowerID;
	}

	public void setPowerID(int powerID) {
		PowerID = powerID;
	}

	public int getHWID() {
		return HWID;
	}

	public void setHWID(int hWID) {
		HWID = hWID;
	}

	public String getFile() {
		return File;
	}

	public void setFile(String file) {
		File = file;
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
	 * 读取文件，生成YXSP类List
	 * 
	 * @return 读取到的YXSP列表
	 */
	public static List<YXSP> read() {
		// Starts as null so the finally block only closes a file that was actually opened.
		RandomAccessFile raf = null;
		List<YXSP> YXSP_list = new ArrayList<YXSP>();
		// Mode "rw" creates the file when it is missing, so a first read leaves an empty file
		// behind and returns an empty list.
		try {
			// 打开要读取的二进制文件
			raf = new RandomAccessFile(DeviceConfig.filePath
					+ DeviceConfig.YXSP_filename, "rw");
			// 每条记录104字节，YYID之后留有2字节空位
			byte[] buffer104 = new byte[20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2
					+ 2 + 4 + 4 + 20 + 4 + 2 + 2];
			int bytesRead;
			while (true) {
				bytesRead = raf.read(buffer104);
				// Any read shorter than a full record ends the loop, whether -1 at end of file or
				// a trailing fragment; for example, a 220-byte file yields two records and its
				// last 12 bytes are ignored.
				if (bytesRead != buffer104.length) {
					break;
				}
				YXSP item = new YXSP();
				item.setName(DeviceUtil.byteToString(buffer104, 0, 20));
				item.setIco(DeviceUtil.byteToString(buffer104, 20, 20));
				item.setType(DeviceUtil.byte4ToInt(buffer104,
						20 + 20));
				item.setId(DeviceUtil.byte4ToInt(buffer104,
						20 + 20 + 4));
				item.setLcid(DeviceUtil.byte4ToInt(buffer104,
						20 + 20 + 4 + 4));
				item.setFjid(DeviceUtil.byte4ToInt(buffer104,
						20 + 20 + 4 + 4 + 4));
				item.setRfid(DeviceUtil.byte4ToInt(buffer104,
						20 + 20 + 4 + 4 + 4 + 4));
				item.setValue(DeviceUtil.byte2ToShort(buffer104,
						20 + 20 + 4 + 4 + 4 + 4 + 4));
				item.setState(DeviceUtil.byte2ToShort(buffer104, 20
						+ 20 + 4 + 4 + 4 + 4 + 4 + 2));
				item.setX(DeviceUtil.byte2ToShort(buffer104, 20
						+ 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2));
				item.setY(DeviceUtil.byte2ToShort(buffer104, 20
						+ 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2));

				item.setPowerID(DeviceUtil.byte4ToInt(buffer104, 20
						+ 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2));
				item.setHWID(DeviceUtil.byte4ToInt(buffer104, 20 + 20
						+ 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2 + 4));
				item.setFile(DeviceUtil.byteToString(buffer104, 20 + 20
						+ 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2 + 4 + 4, 20));
				item.setYYID(DeviceUtil.byte4ToInt(buffer104, 20 + 20
						+ 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2 + 4 + 4 + 20));
				item.setYYState(DeviceUtil.byte2ToShort(buffer104,
						20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2 + 4
								+ 4 + 20 + 4 + 2));
				YXSP_list.add(item);
			}
			// The file is closed here and again in finally; closing an already closed
			// RandomAccessFile has no effect.
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After an IOException the list still holds every record parsed before the failure.
		return YXSP_list;
	}

	/**
	 * 将menuItems，转化成特定格式的文件
	 * 
	 * @param list
	 */
	public static void write(List<YXSP> list) {
		RandomAccessFile raf = null;
		try {
			File file = new File(DeviceConfig.filePath
					+ DeviceConfig.YXSP_filename);

			// The old file is deleted and recreated because RandomAccessFile never truncates, so
			// fewer records than before would otherwise leave stale records at the end; a missing
			// file is created by the "rw" open below.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			// 打开要写入的二进制文件
			raf = new RandomAccessFile(file, "rw");
			// A fresh zeroed buffer per record keeps bytes 100 and 101 at zero. An empty list
			// leaves an empty file, and a null list throws NullPointerException out of the method
			// after finally closes the file.
			for (YXSP yxsp : list) {
				// 每条记录104字节，YYID之后留有2字节空位
				byte buffer104[] = new byte[20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2
						+ 2 + 2 + 4 + 4 + 20 + 4 + 2 + 2];
				// System.arraycopy needs at least 20 bytes from stringTobyte; a shorter array
				// throws IndexOutOfBoundsException, which no catch here handles, leaving earlier
				// records already written.
				System.arraycopy(DeviceUtil.stringTobyte(yxsp.getName()),
						0, buffer104, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(yxsp.getIco()), 0,
						buffer104, 20, 20);
				// Only type goes through unsignedbyteTobyte; its first 4 bytes fill offset 40, the
				// slot read decodes with byte4ToInt.
				System.arraycopy(
						DeviceUtil.unsignedbyteTobyte(yxsp.getType()), 0,
						buffer104, 20 + 20, 4);
				System.arraycopy(DeviceUtil.intTobytes(yxsp.getId()), 0,
						buffer104, 20 + 20 + 4, 4);
				System.arraycopy(DeviceUtil.intTobytes(yxsp.getLcid()), 0,
						buffer104, 20 + 20 + 4 + 4, 4);
				System.arraycopy(DeviceUtil.intTobytes(yxsp.getFjid()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4, 4);
				System.arraycopy(DeviceUtil.intTobytes(yxsp.getRfid()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4 + 4, 4);
				System.arraycopy(DeviceUtil.shortTobytes(yxsp.getValue()),
						0, buffer104, 20 + 20 + 4 + 4 + 4 + 4 + 4, 2);
				System.arraycopy(
						DeviceUtil.shortTobytes(yxsp.getState()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4 + 4 + 4 + 2, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yxsp.getX()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yxsp.getY()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2, 2);
				System.arraycopy(DeviceUtil.intTobytes(yxsp
						.getPowerID()), 0, buffer104, 20 + 20 + 4 + 4 + 4 + 4
						+ 4 + 2 + 2 + 2 + 2, 4);
				System.arraycopy(DeviceUtil.intTobytes(yxsp.getHWID()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2
								+ 4, 4);
				System.arraycopy(
						DeviceUtil.stringTobyte(yxsp.getFile()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2
								+ 4 + 4, 20);
				System.arraycopy(
						DeviceUtil.intTobytes(yxsp.getYYID()), 0,
						buffer104, 20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2
								+ 4 + 4 + 20, 4);
				System.arraycopy(
						DeviceUtil.shortTobytes(yxsp.getYYState()),
						0,
						buffer104,
						20 + 20 + 4 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2 + 4 + 4
								+ 20 + 4 + 2, 2);
				// Each write lands at the current file pointer, so record n starts at n * 104, the
				// same stride read expects.
				raf.write(buffer104);

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		// Numbers print in hex with no prefix, and shorts are sign-extended first, so a state of
		// -1 shows as ffffffff; YYID and YYState are not printed.
		return "YXSP [File=" + File + ", HWID=" + Integer.toHexString(HWID)
				+ ", PowerID=" + Integer.toHexString(PowerID) + ", fjid="
				+ Integer.toHexString(fjid) + ", ico=" + ico + ", id="
				+ Integer.toHexString(id) + ", lcid="
				+ Integer.toHexString(lcid) + ", name=" + name + ", rfid="
				+ Integer.toHexString(rfid) + ", state="
				+ Integer.toHexString(state) + ", type="
				+ Integer.toHexString(type) + ", value="
				+ Integer.toHexString(value) + ", x=" + Integer.toHexString(x)
				+ ", y=" + Integer.toHexString(y) + "]";
	}
}
