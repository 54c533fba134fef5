/*
 * Models one 148-byte record of a binary file stored at DeviceConfig.casePath plus AFCJ_filename,
 * with the field layout listed below. read parses the whole file into a list, one object per full
 * record, in file order. write replaces the file with the given list, encoded with the same
 * offsets, so a read-modify-write round trip keeps the order. Both methods only print I/O errors
 * and do not report them to the caller.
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

public class AFCJ {

	// name[20]:aData[0-20]
	// ico[40]:aData[20-60];
	// type[4]:aData[60-64];
	// id[4]:aData[64-68];
	// state[60]:aData[68-128];
	// file[20]:aData[128-148];
	private int type;
	private int id;
	private String name;
	private String ico;
	private String state;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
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

	public static List<AFCJ> read() {
		List<AFCJ> dataList = new ArrayList<AFCJ>();
		byte[] buffer = null;
		RandomAccessFile raf = null;

		// This uses casePath, while AFDH uses filePath.
		String filename = DeviceConfig.casePath + DeviceConfig.AFCJ_filename;

		try {
			// Mode "rw" creates the file if it is absent, so a first read yields an empty list
			// rather than failing.
			raf = new RandomAccessFile(filename, "rw");
			// 20 + 40 + 4 + 4 + 60 + 20 = 148 bytes per record.
			final int withData = 20 + 40 + 4 + 4 + 60 + 20;
			buffer = new byte[withData];
			// Stops at the first short read: a trailing partial record, for example the last 100
			// bytes of a 396-byte file, is ignored, and end of file returns -1.
			while (raf.read(buffer) == withData) {
				AFCJ dr = new AFCJ();
				dr.setName(DeviceUtil.byteToString(buffer, 0, 20));
				dr.setIco(DeviceUtil.byteToString(buffer, 20, 40));
				// Only byte 60 is read, as an unsigned value from 0 to 255. The other three bytes
				// of the 4-byte type field are not read.
				dr.setType(DeviceUtil.byteTounsigned(buffer[60]));
				dr.setId(DeviceUtil.byte4ToInt(buffer, 64));
				dr.setState(DeviceUtil.byteToString(buffer, 68, 60));
				dr.setFile(DeviceUtil.byteToString(buffer, 128, 20));
				dataList.add(dr);
				// A new buffer per record so each parsed record starts from its own array.
				buffer = new byte[withData];
			}
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		// After an I/O error, returns whatever records were parsed before it, possibly none.
		return dataList;
	}

	public static void write(List<AFCJ> afcjArrays) {
		byte[] buffer = null;
		RandomAccessFile raf = null;

		try {
			File dest = new File(DeviceConfig.casePath
					+ DeviceConfig.AFCJ_filename);
			// Deleting and recreating the file keeps a shorter list from leaving stale trailing
			// records of an older, longer file.
			if (dest.exists()) {
				dest.delete();
				dest.createNewFile();
			}
			try {
				final int withData = 20 + 40 + 4 + 4 + 60 + 20;
				raf = new RandomAccessFile(dest, "rw");
				for (AFCJ dr : afcjArrays) {
					// A fresh zero-filled buffer, so bytes not covered by a copied field stay 0.
					buffer = new byte[withData];
					// name
					System.arraycopy(DeviceUtil.stringTobyte(dr.getName()), 0,
							buffer, 0, 20);
					// ico 20
					System.arraycopy(
							DeviceUtil.stringTobyte(dr.getIco(), 40), 0,
							buffer, 20, 40);
					// type 60
					System.arraycopy(
							DeviceUtil.unsignedbyteTobyte(dr.getType()), 0,
							buffer, 60, 4);
					// id 64
					System.arraycopy(DeviceUtil.intTobytes(dr.getId()), 0,
							buffer, 64, 4);
					// state 68
					System.arraycopy(
							DeviceUtil.stringTobyte(dr.getState(), 60), 0,
							buffer, 68, 60);
					// file 128
					System.arraycopy(
							DeviceUtil.stringTobyte(dr.getFile()), 0, buffer,
							128, 20);
					// Records are written back-to-back in list order, the same order read returns
					// them in.
					raf.write(buffer);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (raf != null) {
					raf.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String toString() {
		return "AFCJ [file=" + file + ", ico=" + ico + ", id="
				+ Integer.toHexString(id) + ", name=" + name + ", state="
				+ state + ", type=" + Integer.toHexString(type) + "]";
	}
}
