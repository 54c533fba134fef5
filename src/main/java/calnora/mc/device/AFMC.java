/*
 * Holds AFMC entries and converts them to and from 72-byte records. read parses the file at
 * DeviceConfig.filePath plus AFMC_filename into a list, one record per 72 bytes. write encodes a
 * list into a file whose name adds ".temp.txt" to that path. Each record holds 20-byte name and
 * ico strings, a type, an int id, a short state and a 20-byte file string.
 */
package calnora.mc.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

public class AFMC {

	/**
	 * 类型
	 */
	private int type;

	/**
	 * ID
	 */
	private int id;

	/**
	 * 名字
	 */
	private String name;
	/**
	 * 图标
	 */
	private String ico;
	/**
	 * 状态
	 */
	private short state;

	/**
	 * 文件名
	 */
	private String file;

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

	/**
	 * Opening in "rw" mode creates a missing file, which then yields an empty list. A trailing
	 * block under 72 bytes ends the loop and is dropped. An IOException prints its trace and
	 * returns what was parsed so far.
	 */
	public static List<AFMC> read() {
		List<AFMC> mc_list = new ArrayList<AFMC>();
		String file_name = DeviceConfig.filePath + DeviceConfig.AFMC_filename;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file_name, "rw");
			byte[] arr = new byte[72];
			while (raf.read(arr) == 72) {
				AFMC mc = new AFMC();
				// Read offsets are: name at 0, ico at 20, type as the single unsigned byte at 40,
				// id at 44, state as two bytes at 50, and file at 52.
				mc.setName(DeviceUtil.byteToString(arr, 0, 20));
				mc.setIco(DeviceUtil.byteToString(arr, 20, 20));
				mc.setType(DeviceUtil.byteTounsigned(arr[20 + 20]));
				mc.setId(DeviceUtil.byte4ToInt(arr, 20 + 20 + 4));
				mc.setState(DeviceUtil.byte2ToShort(arr, 20 + 20 + 4 + 6));
				mc.setFile(DeviceUtil.byteToString(arr, 20 + 20 + 4 + 6 + 2, 20));
				mc_list.add(mc);
				arr = new byte[72];
			}
			raf.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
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
		return mc_list;
	}

	/**
	 * Writes every entry, in list order, to the ".temp.txt" file beside the one read uses. An
	 * existing temp file is deleted and recreated first, so no old records remain.
	 */
	public static void write(List<AFMC> list) {
		RandomAccessFile raf = null;
		try {
			File file = null;
			file = new File(DeviceConfig.filePath + DeviceConfig.AFMC_filename
					+ ".temp.txt");
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			raf = new RandomAccessFile(file, "rw");
			Iterator<AFMC> iter = list.iterator();
			while (iter.hasNext()) {
				AFMC mc = iter.next();
				byte[] arr = new byte[72];
				byte[] source = DeviceUtil.stringTobyte(mc.getName());
				// Exactly 20 bytes are copied, so the stringTobyte result must be at least 20
				// bytes long or arraycopy throws.
				System.arraycopy(source, 0, arr, 0, 20);
				// total_length_before holds the offset of the field being copied and total_length
				// the offset after it. Tracing through gives ico at 20, type at 40, id at 44,
				// state at 48 and file at 52, so the last 20 bytes end at 72.
				int total_length = 20;
				int total_length_before = total_length;
				total_length += 20;

				source = DeviceUtil.stringTobyte(mc.getIco());
				System.arraycopy(source, 0, arr, total_length_before, 20);
				total_length_before = total_length;
				total_length += 4;

				source = DeviceUtil.unsignedbyteTobyte(mc.getType());
				System.arraycopy(source, 0, arr, total_length_before, 4);
				total_length_before = total_length;
				total_length += 4;

				source = DeviceUtil.intTobytes(mc.getId());
				System.arraycopy(source, 0, arr, total_length_before, 4);
				total_length_before = total_length;
				total_length += 4;

				source = DeviceUtil.shortTobytes(mc.getState());
				// Four bytes are taken from the shortTobytes result, covering offsets 48 to 51.
				System.arraycopy(source, 0, arr, total_length_before, 4);
				total_length_before = total_length;

				source = DeviceUtil.stringTobyte(mc.getFile());
				System.arraycopy(source, 0, arr, total_length_before, 20);
				raf.write(arr);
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
	 * id, state and type print in hexadecimal, so a type of 16 shows as 10.
	 */
	@Override
	public String toString() {
		return "AFMC [file=" + file + ", ico=" + ico + ", id="
				+ Integer.toHexString(id) + ", name=" + name + ", state=" + Integer.toHexString(state)
				+ ", type=" + Integer.toHexString(type) + "]";
	}
}
