/*
 * Models one 138-byte security phone record of the binary file at DeviceConfig.filePath plus
 * AFDH_filename: a name, a type, three phone numbers and a password. read decodes every complete
 * record into a list, in file order. write replaces the file with the list, using the same
 * offsets. I/O errors are only printed, so callers cannot tell a failed read from an empty file.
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

public class AFDH {
	private String name;
	private String phone1;
	private String phone2;
	private String phone3;
	private String safepassword;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPhone3() {
		return phone3;
	}

	public void setPhone3(String phone3) {
		this.phone3 = phone3;
	}

	public String getSafepassword() {
		return safepassword;
	}

	public void setSafepassword(String safepassword) {
		this.safepassword = safepassword;
	}

	@Override
	public String toString() {
		return "AFDH [name=" + name + ", phone1=" + phone1 + ", phone2="
				+ phone2 + ", phone3=" + phone3 + ", safepassword="
				+ safepassword + ", type=" + Integer.toHexString(type) + "]";
	}

	// 安防电话
	public static List<AFDH> read() {
		List<AFDH> dataList = new ArrayList<AFDH>();
		byte[] buffer = null;
		RandomAccessFile raf = null;

		String filename = DeviceConfig.filePath + DeviceConfig.AFDH_filename;

		try {
			// Mode "rw" creates a missing file, so a first read returns an empty list.
			raf = new RandomAccessFile(filename, "rw");
			// 20 (name) + 2 (type) + 32 × 3 (phones) + 20 (password) = 138 bytes per record.
			final int withData = 20 + 2 + 32 + 32 + 32 + 20;
			buffer = new byte[withData];
			// Only whole 138-byte records are decoded; a shorter tail is ignored, and end of file
			// returns -1.
			while (raf.read(buffer) == withData) {
				AFDH dr = new AFDH();
				dr.setName(DeviceUtil.byteToString(buffer, 0, 20));
				// Only byte 20 is read, as an unsigned 0 to 255, although write fills both bytes
				// 20 and 21.
				dr.setType(DeviceUtil.byteTounsigned(buffer[20]));
				// The phone fields sit at offsets 22, 54 and 86, each 32 bytes, followed by the
				// password at 118.
				dr.setPhone1(DeviceUtil.byteToString(buffer, 22, 32));
				dr.setPhone2(DeviceUtil.byteToString(buffer, 54, 32));
				dr.setPhone3(DeviceUtil.byteToString(buffer, 86, 32));
				dr.setSafepassword(DeviceUtil.byteToString(buffer, 118, 20));
				dataList.add(dr);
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
		// The list may be empty or partial if an I/O error interrupted the loop.
		return dataList;
	}

	public static void write(List<AFDH> afdhArrays) {
		byte[] buffer = null;
		RandomAccessFile raf = null;

		try {
			File dest = new File(DeviceConfig.filePath
					+ DeviceConfig.AFDH_filename);
			// Recreating the file drops old records, so the file holds exactly the list passed in.
			if (dest.exists()) {
				dest.delete();
				dest.createNewFile();
			}
			try {
				final int withData = 20 + 2 + 32 + 32 + 32 + 20;
				raf = new RandomAccessFile(dest, "rw");
				for (AFDH dr : afdhArrays) {
					// A zero-filled buffer per record leaves unused bytes at 0.
					buffer = new byte[withData];
					// name
					System.arraycopy(DeviceUtil.stringTobyte(dr.getName()), 0,
							buffer, 0, 20);
					// type 20
					System.arraycopy(
							DeviceUtil.unsignedbyteTobyte(dr.getType()), 0,
							buffer, 20, 2);
					// phone1
					System.arraycopy(
							DeviceUtil.stringTobyte(dr.getPhone1(), 32), 0,
							buffer, 22, 32);
					// phone2
					System.arraycopy(
							DeviceUtil.stringTobyte(dr.getPhone2(), 32), 0,
							buffer, 54, 32);
					// phone3
					System.arraycopy(
							DeviceUtil.stringTobyte(dr.getPhone3(), 32), 0,
							buffer, 86, 32);
					// safepassword
					System.arraycopy(
							DeviceUtil.stringTobyte(dr.getSafepassword()), 0,
							buffer, 118, 20);
					// Writes the records consecutively in list order, matching the order read
					// yields them.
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
}
