/*
 * Keeps a list of fixed-size records in one file named by DeviceConfig, and moves them between
 * that file and AFLS objects. Each record is 140 bytes: the 60-byte strings bjTime and xjTime,
 * then five 4-byte ints (fq, afid, ttid, fjid, lcid). read parses the whole file into a list,
 * write replaces the file with a list, and the add methods append to its end. writeXjTime combines
 * read and write to fill in missing xjTime values. The id field lives only in memory and comes
 * from the static id_mark counter.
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

public class AFLS {

	/**
	 * Next id handed out by setId. It is shared by all instances and starts at 1.
	 */
	public static int id_mark = 1;
	
	/**
	 * Fills xjTime only in records where it is null or empty and leaves the others as they are,
	 * then rewrites the whole file from the updated list.
	 */
	static public void writeXjTime(String xjTime){
		// The class lock spans the read and the rewrite, so neither another call of this method
		// nor an add can interleave and lose each other's changes.
		synchronized (AFLS.class) {
			List<AFLS> afls_list = AFLS.read();
			for(int i = 0; i<afls_list.size();i++){
				AFLS afls = afls_list.get(i);
				if(afls.getXjTime() == null || "".equals(afls.getXjTime())){
					afls.setXjTime(xjTime);
				}
			}
			AFLS.write(afls_list);
		}
	}
	
	private int id; // 结构内部的ID

	public int getId() {
		return id;
	}

	/**
	 * Takes the current id_mark and advances it, so successive calls from a fresh start give 1, 2,
	 * 3. The id is not part of the 140-byte record, so objects built by read keep id 0 until this
	 * is called.
	 */
	public void setId() {
		this.id = id_mark;
		id_mark++;
	}

	/**
	 * 报警时间
	 */
	private String bjTime;
	/**
	 * 巡检时间
	 */
	private String xjTime;

	/**
	 * 频率
	 */
	private int fq;

	/**
	 * 方案编号
	 */
	private int afid;
	/**
	 * 通道号
	 */
	private int ttid;
	/**
	 * 风机号
	 */
	private int fjid;
	/**
	 * 楼层号
	 */
	private int lcid;
	public String getBjTime() {
		return bjTime;
	}

	public void setBjTime(String bjTime) {
		this.bjTime = bjTime;
	}

	public String getXjTime() {
		return xjTime;
	}

	public void setXjTime(String xjTime) {
		this.xjTime = xjTime;
	}

	public int getFq() {
		return fq;
	}

	public void setFq(int fq) {
		this.fq = fq;
	}

	public int getAfid() {
		return afid;
	}

	public void setAfid(int afid) {
		this.afid = afid;
	}

	public int getTtid() {
		return ttid;
	}

	public void setTtid(int ttid) {
		this.ttid = ttid;
	}

	public int getFjid() {
		return fjid;
	}

	public void setFjid(int fjid) {
		this.fjid = fjid;
	}

	public int getLcid() {
		return lcid;
	}

	public void setLcid(int lcid) {
		this.lcid = lcid;
	}

	/**
	 * Opening in "rw" mode creates the file when it is missing, so a missing file gives an empty
	 * list. Records are parsed one 140-byte block at a time, and a trailing block shorter than 140
	 * bytes ends the loop and is dropped. On an IOException the trace is printed and the records
	 * parsed so far are returned.
	 */
	public static List<AFLS> read() {
		List<AFLS> afls_list = new ArrayList<AFLS>();
		String file_name = DeviceConfig.filePath + DeviceConfig.AFLS_filename;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file_name, "rw");
			// One buffer serves every record. This works because each field is copied out into a
			// String or int before the next read overwrites the buffer.
			byte[] arr = new byte[140];
			while (raf.read(arr) == 140) {
				AFLS afls = new AFLS();
				afls.setBjTime(DeviceUtil.byteToString(arr, 0, 60));
				afls.setXjTime(DeviceUtil.byteToString(arr, 60, 60));
				// The ints begin right after the two 60-byte strings: fq at 120, afid at 124, ttid
				// at 128, fjid at 132 and lcid at 136, ending at 140.
				afls.setFq(DeviceUtil.byte4ToInt(arr, 60 + 60));
				afls.setAfid(DeviceUtil.byte4ToInt(arr, 60 + 60 + 4));
				afls.setTtid(DeviceUtil.byte4ToInt(arr, 60 + 60 + 4 + 4));
				afls.setFjid(DeviceUtil.byte4ToInt(arr, 60 + 60 + 4 + 4 + 4));
				afls.setLcid(DeviceUtil
						.byte4ToInt(arr, 60 + 60 + 4 + 4 + 4 + 4));
				afls_list.add(afls);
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
		return afls_list;
	}

	/**
	 * Replaces the file contents with the list, in list order. Deleting and recreating an existing
	 * file drops old records that the new list does not cover, and when the file is absent, "rw"
	 * mode creates it. This method takes no lock itself; writeXjTime calls it while holding the
	 * class lock.
	 */
	public static void write(List<AFLS> list) {
		RandomAccessFile raf = null;
		try {
			File file = null;
			file = new File(DeviceConfig.filePath + DeviceConfig.AFLS_filename);
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			raf = new RandomAccessFile(file, "rw");
			Iterator<AFLS> iter = list.iterator();
			while (iter.hasNext()) {
				AFLS afls = iter.next();
				byte[] arr = new byte[140];
				// stringTobyte is asked for 60 bytes so that each string fills its fixed slot.
				// These offsets must match the ones read uses.
				byte[] source = DeviceUtil.stringTobyte(afls.getBjTime(), 60);
				System.arraycopy(source, 0, arr, 0, 60);
				source = DeviceUtil.stringTobyte(afls.getXjTime(), 60);
				System.arraycopy(source, 0, arr, 60, 60);
				source = DeviceUtil.intTobytes(afls.getFq());
				System.arraycopy(source, 0, arr, 120, 4);
				source = DeviceUtil.intTobytes(afls.getAfid());
				System.arraycopy(source, 0, arr, 124, 4);
				source = DeviceUtil.intTobytes(afls.getTtid());
				System.arraycopy(source, 0, arr, 128, 4);
				source = DeviceUtil.intTobytes(afls.getFjid());
				System.arraycopy(source, 0, arr, 132, 4);
				source = DeviceUtil.intTobytes(afls.getLcid());
				System.arraycopy(source, 0, arr, 136, 4);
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
	 * Appends records after the existing ones without reading the file. Being static synchronized,
	 * it locks on AFLS.class, the same lock writeXjTime holds, so an append cannot fall between
	 * that method's read and rewrite.
	 */
	public static synchronized void add(List<AFLS> list) {
		RandomAccessFile raf = null;
		try {
			File file = null;
			file = new File(DeviceConfig.filePath + DeviceConfig.AFLS_filename);
			raf = new RandomAccessFile(file, "rw");
			// Seeking to the length puts the write position at the end, so existing records stay
			// untouched. An absent file is created empty and the records start at offset 0.
			raf.seek(raf.length());
			Iterator<AFLS> iter = list.iterator();
			while (iter.hasNext()) {
				AFLS afls = iter.next();
				byte[] arr = new byte[140];
				byte[] source = DeviceUtil.stringTobyte(afls.getBjTime(), 60);
				System.arraycopy(source, 0, arr, 0, 60);
				source = DeviceUtil.stringTobyte(afls.getXjTime(), 60);
				System.arraycopy(source, 0, arr, 60, 60);
				source = DeviceUtil.intTobytes(afls.getFq());
				System.arraycopy(source, 0, arr, 120, 4);
				source = DeviceUtil.intTobytes(afls.getAfid());
				System.arraycopy(source, 0, arr, 124, 4);
				source = DeviceUtil.intTobytes(afls.getTtid());
				System.arraycopy(source, 0, arr, 128, 4);
				source = DeviceUtil.intTobytes(afls.getFjid());
				System.arraycopy(source, 0, arr, 132, 4);
				source = DeviceUtil.intTobytes(afls.getLcid());
				System.arraycopy(source, 0, arr, 136, 4);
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
	 * Appends a single record, encoded with the same layout as the list form.
	 */
	public static synchronized void add(AFLS afls) {
		RandomAccessFile raf = null;
		try {
			File file = null;
			file = new File(DeviceConfig.filePath + DeviceConfig.AFLS_filename);
			raf = new RandomAccessFile(file, "rw");
			raf.seek(raf.length());
			byte[] arr = new byte[140];
			byte[] source = DeviceUtil.stringTobyte(afls.getBjTime(), 60);
			System.arraycopy(source, 0, arr, 0, 60);
			source = DeviceUtil.stringTobyte(afls.getXjTime(), 60);
			System.arraycopy(source, 0, arr, 60, 60);
			source = DeviceUtil.intTobytes(afls.getFq());
			System.arraycopy(source, 0, arr, 120, 4);
			source = DeviceUtil.intTobytes(afls.getAfid());
			System.arraycopy(source, 0, arr, 124, 4);
			source = DeviceUtil.intTobytes(afls.getTtid());
			System.arraycopy(source, 0, arr, 128, 4);
			source = DeviceUtil.intTobytes(afls.getFjid());
			System.arraycopy(source, 0, arr, 132, 4);
			source = DeviceUtil.intTobytes(afls.getLcid());
			System.arraycopy(source, 0, arr, 136, 4);
			raf.write(arr);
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
	 * afid and the strings print as they are, while fjid, fq, lcid and ttid print in hexadecimal,
	 * so an fjid of 255 shows as ff.
	 */
	@Override
	public String toString() {
		return "AFLS [afid=" + afid + ", bjTime=" + bjTime + ", fjid="
				+ Integer.toHexString(fjid) + ", fq=" + Integer.toHexString(fq) + ", lcid="
				+ Integer.toHexString(lcid) + ", ttid=" + Integer.toHexString(ttid)
				+ ", xjTime=" + xjTime + "]";
	}

}
