/*
 * Loads and stores a fixed-width binary table of AFSP records, one 220-byte record per entry, from
 * the file named by DeviceConfig.filePath plus DeviceConfig.AFSP_filename. read() walks that file
 * record by record, decodes each byte range through DeviceUtil helpers into the matching setter of
 * a fresh AFSP, and collects the results in file order. write() instead fills a separate file, the
 * same name plus a ".temp.txt" suffix, with one zero-filled record per list element. The two
 * static methods share only the record length and the configured path, and neither keeps state
 * between calls; the rest of the class is plain accessors and a toString over every field.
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
 * 主要是 功能分区
 * 
 */

public class AFSP {
	/**
	 * 设备名称
	 */
	private java.lang.String name;
	/**
	 * 设备显示名称
	 */

	private java.lang.String ico;
	/**
	 * 设备类型
	 */

	private int Type;
	/**
	 * 外部ID
	 */

	private int ID;
	/**
	 * 通信类型
	 */

	private int TTType;
	/**
	 * 通信序号
	 */

	private int TTXJ;
	/**
	 * 通信类型1
	 */

	private int TTType1;
	/**
	 * 通信序号1
	 */

	private int TTXJ1;
	/**
	 * 通信类型2
	 */

	private int TTType2;
	/**
	 * 通信序号2
	 */

	private int TTXJ2;

	/**
	 * 通信类型3
	 */

	private int TTType3;
	/**
	 * 通信序号3
	 */

	private int TTXJ3;
	/**
	 * 通信类型4
	 */

	private int TTType4;
	/**
	 * 通信序号4
	 */

	private int TTXJ4;
	/**
	 * 通信类型5
	 */

	private int TTType5;
	/**
	 * 通信序号5
	 */

	private int TTXJ5;
	/**
	 * 通信类型6
	 */

	private int TTType6;
	/**
	 * 通信序号6
	 */

	private int TTXJ6;
	/**
	 * 通信类型7
	 */

	private int TTType7;
	/**
	 * 通信序号7
	 */

	private int TTXJ7;
	/**
	 * 当前初始值/状态
	 */
	private short Value;
	/**
	 * 当前开关状态
	 */
	private short State;
	/**
	 * 开关关联传感器ID
	 */
	private int FJID;
	/**
	 * 开关关联传感器ID
	 */

	private int LCID;
	/**
	 * 功能分区计算传感器ID1
	 */

	private int FJID1;
	/**
	 * 功能分区计算传感器ID1
	 */

	private int LCID1;
	/**
	 * 功能分区计算传感器ID2
	 */

	private int FJID2;
	/**
	 * 功能分区计算传感器ID2
	 */

	private int LCID2;
	/**
	 * 功能分区计算传感器ID3
	 */

	private int FJID3;
	/**
	 * 功能分区计算传感器ID3
	 */

	private int LCID3;
	/**
	 * 功能分区计算传感器ID4
	 */

	private int FJID4;
	/**
	 * 功能分区计算传感器ID4
	 */

	private int LCID4;
	/**
	 * 功能分区计算传感器ID5
	 */

	private int FJID5;
	/**
	 * 功能分区计算传感器ID5
	 */

	private int LCID5;
	/**
	 * 功能分区计算传感器ID6
	 */

	private int FJID6;
	/**
	 * 功能分区计算传感器ID6
	 */

	private int LCID6;
	/**
	 * 功能分区计算传感器ID7
	 */

	private int FJID7;
	/**
	 * 功能分区计算传感器ID7
	 */

	private int LCID7;
	/**
	 * 功能分区设定分区
	 */

	private short SetValue;
	/**
	 * 功能分区当前状态
	 */

	private short AreaState;
	/**
	 * 排除不处理功能
	 */

	private short Ignore;
	/**
	 * Eight X/Y pairs of shorts; read() fills them from consecutive two-byte slots starting at
	 * offset 186, so X is at 186, Y at 188, X1 at 190 and so on up to Y7 at 216. The last two
	 * bytes of each record, 218 and 219, are not decoded.
	 */
	private short X;
	private short Y;
	private short X1;
	private short Y1;
	private short X2;
	private short Y2;
	private short X3;
	private short Y3;
	private short X4;
	private short Y4;
	private short X5;
	private short Y5;
	private short X6;
	private short Y6;
	private short X7;
	private short Y7;

	/**
	 * 单个设备字节长度
	 */
	// 不能写成按照Java结构体 来写 一定要对齐了写
	// WORD 2字节 BYTE1 DWORD4字节
	private static final int Len = 220;

	// 读设备属性
	public static List<AFSP> read() {
		// Records are appended in the order they appear in the file, so list index n holds the
		// record that started at byte n*220.
		List<AFSP> result = new ArrayList<AFSP>();
		String filename = DeviceConfig.filePath + DeviceConfig.AFSP_filename;
		RandomAccessFile raf = null;
		try {
			// Mode "rw" rather than "r" makes RandomAccessFile create an empty file when none
			// exists, so a missing table yields an empty list instead of an exception;
			// FileNotFoundException is still possible, for instance when the directory is absent
			// or not writable.
			raf = new RandomAccessFile(filename, "rw");
			// Len is 220 because the record layout uses aligned fields (BYTE 1, WORD 2, DWORD 4
			// bytes) rather than Java's own sizes; every offset below depends on it and must be
			// moved in step if a field is added.
			int len = Len;
			byte[] buf = new byte[len];
			
			// A short read ends the loop: read returns -1 at end of file, and a trailing fragment
			// under 220 bytes is dropped rather than parsed, so a file of two full records plus
			// 100 extra bytes gives a list of two.
			while (raf.read(buf) == len) {
				AFSP temp = new AFSP();
				// The name and ico strings each occupy 20 bytes, at 0 to 19 and 20 to 39; how
				// those bytes become text is left to DeviceUtil.byteToString.
				temp.setName(DeviceUtil.byteToString(buf, 0, 20));
				temp.setIco(DeviceUtil.byteToString(buf, 20, 20));
				// Type is a single unsigned byte at offset 40, so it ranges 0 to 255; bytes 41 to
				// 43 are alignment padding that is never read, which is why ID starts at 44 rather
				// than 41.
				temp.setType(DeviceUtil.byteTounsigned(buf[40]));
				temp.setID(DeviceUtil.byte4ToInt(buf, 44));
				// Eight TTType/TTXJ pairs of four-byte ints follow back to back: pair k (0 for the
				// unnumbered one, then 1 to 7) starts at 48 + 8k, so pair 7 sits at 104 and 108
				// and the block ends at 112.
				temp.setTTType(DeviceUtil.byte4ToInt(buf, 48));
				temp.setTTXJ(DeviceUtil.byte4ToInt(buf, 52));
				temp.setTTType1(DeviceUtil.byte4ToInt(buf, 56));
				temp.setTTXJ1(DeviceUtil.byte4ToInt(buf, 60));
				temp.setTTType2(DeviceUtil.byte4ToInt(buf, 64));
				temp.setTTXJ2(DeviceUtil.byte4ToInt(buf, 68));
				temp.setTTType3(DeviceUtil.byte4ToInt(buf, 72));
				temp.setTTXJ3(DeviceUtil.byte4ToInt(buf, 76));
				temp.setTTType4(DeviceUtil.byte4ToInt(buf, 80));
				temp.setTTXJ4(DeviceUtil.byte4ToInt(buf, 84));
				temp.setTTType5(DeviceUtil.byte4ToInt(buf, 88));
				temp.setTTXJ5(DeviceUtil.byte4ToInt(buf, 92));
				temp.setTTType6(DeviceUtil.byte4ToInt(buf, 96));
				temp.setTTXJ6(DeviceUtil.byte4ToInt(buf, 100));
				temp.setTTType7(DeviceUtil.byte4ToInt(buf, 104));
				temp.setTTXJ7(DeviceUtil.byte4ToInt(buf, 108));

				// Value and State are two-byte shorts at 112 and 114; together they fill four
				// bytes, which keeps the next int block on a four-byte boundary at 116.
				temp.setValue(DeviceUtil.byte2ToShort(buf, 112));
				temp.setState(DeviceUtil.byte2ToShort(buf, 114));
				// The FJID/LCID pairs repeat the same 8-byte stride from 116: pair k starts at 116
				// + 8k, so FJID7 and LCID7 land at 172 and 176 and the block ends at 180.
				temp.setFJID(DeviceUtil.byte4ToInt(buf, 116));
				temp.setLCID(DeviceUtil.byte4ToInt(buf, 120));
				temp.setFJID1(DeviceUtil.byte4ToInt(buf, 124));
				temp.setLCID1(DeviceUtil.byte4ToInt(buf, 128));
				temp.setFJID2(DeviceUtil.byte4ToInt(buf, 132));
				temp.setLCID2(DeviceUtil.byte4ToInt(buf, 136));
				temp.setFJID3(DeviceUtil.byte4ToInt(buf, 140));
				temp.setLCID3(DeviceUtil.byte4ToInt(buf, 144));
				temp.setFJID4(DeviceUtil.byte4ToInt(buf, 148));
				temp.setLCID4(DeviceUtil.byte4ToInt(buf, 152));
				temp.setFJID5(DeviceUtil.byte4ToInt(buf, 156));
				temp.setLCID5(DeviceUtil.byte4ToInt(buf, 160));
				temp.setFJID6(DeviceUtil.byte4ToInt(buf, 164));
				temp.setLCID6(DeviceUtil.byte4ToInt(buf, 168));
				temp.setFJID7(DeviceUtil.byte4ToInt(buf, 172));
				temp.setLCID7(DeviceUtil.byte4ToInt(buf, 176));
				// SetValue, AreaState and Ignore are consecutive shorts at 180, 182 and 184,
				// directly followed by the X/Y block at 186.
				temp.setSetValue(DeviceUtil.byte2ToShort(buf, 180));
				temp.setAreaState(DeviceUtil.byte2ToShort(buf, 182));
				temp.setIgnore(DeviceUtil.byte2ToShort(buf, 184));
				temp.setX(DeviceUtil.byte2ToShort(buf, 186));
				temp.setY(DeviceUtil.byte2ToShort(buf, 188));
				temp.setX1(DeviceUtil.byte2ToShort(buf, 190));
				temp.setY1(DeviceUtil.byte2ToShort(buf, 192));
				temp.setX2(DeviceUtil.byte2ToShort(buf, 194));
				temp.setY2(DeviceUtil.byte2ToShort(buf, 196));				
				temp.setX3(DeviceUtil.byte2ToShort(buf, 198));
				temp.setY3(DeviceUtil.byte2ToShort(buf, 200));
				temp.setX4(DeviceUtil.byte2ToShort(buf, 202));
				temp.setY4(DeviceUtil.byte2ToShort(buf, 204));
				temp.setX5(DeviceUtil.byte2ToShort(buf, 206));
				temp.setY5(DeviceUtil.byte2ToShort(buf, 208));
				temp.setX6(DeviceUtil.byte2ToShort(buf, 210));
				temp.setY6(DeviceUtil.byte2ToShort(buf, 212));
				temp.setX7(DeviceUtil.byte2ToShort(buf, 214));
				temp.setY7(DeviceUtil.byte2ToShort(buf, 216));
				result.add(temp);
				buf = new byte[len]; 
			}
			raf.close();
		} catch (FileNotFoundException e) {
			// Failures are only printed: read() never throws for I/O errors and returns whatever
			// records were parsed before the failure, possibly an empty list, so callers cannot
			// tell an empty table from an unreadable one.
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
		return result;
	}

	// 每个设备写入一条空记录
	public static void write(List<AFSP> list) {
		RandomAccessFile raf = null;
		try {
			// Output goes to a sibling file named after the table with ".temp.txt" appended, not
			// to the file read() reads, so calling write() leaves what read() returns unchanged.
			File file = new File(DeviceConfig.filePath
					+ DeviceConfig.AFSP_filename+".temp.txt");
			// Deleting and recreating an existing file truncates it; without this, "rw" mode would
			// overwrite only the leading bytes and keep any longer old content, so a shorter list
			// would leave stale records at the end.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}

			raf = new RandomAccessFile(file, "rw");
			// One all-zero 220-byte record is written per list element, in list order; the
			// element's own field values are not encoded, so three elements give a file of exactly
			// 660 zero bytes. An empty list produces an empty file, and a null list throws
			// NullPointerException, which the IOException handler does not catch.
			for (AFSP afsp : list) {
				byte[] buf = new byte[Len];
				raf.write(buf);
			}
		} catch (IOException e) {
			// As in read(), I/O failures are printed and swallowed, so the caller gets no signal
			// that the file may be partly written.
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

	public java.lang.String getName() {
		return name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String getIco() {
		return ico;
	}

	public void setIco(java.lang.String ico) {
		this.ico = ico;
	}

	public int getType() {
		return Type;
	}

	/**
	 * read() passes the unsigned byte from offset 40 here, so values loaded from the file stay
	 * within 0 to 255, though the setter itself accepts any int.
	 */
	public void setType(int type) {
		Type = type;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getTTType() {
		return TTType;
	}

	public void setTTType(int tTType) {
		TTType = tTType;
	}

	public int getTTXJ() {
		return TTXJ;
	}

	public void setTTXJ(int tTXJ) {
		TTXJ = tTXJ;
	}

	public int getTTType1() {
		return TTType1;
	}

	public void setTTType1(int tTType1) {
		TTType1 = tTType1;
	}

	public int getTTXJ1() {
		return TTXJ1;
	}

	public void setTTXJ1(int tTXJ1) {
		TTXJ1 = tTXJ1;
	}

	public int getTTType2() {
		return TTType2;
	}

	public void setTTType2(int tTType2) {
		TTType2 = tTType2;
	}

	public int getTTXJ2() {
		return TTXJ2;
	}

	public void setTTXJ2(int tTXJ2) {
		TTXJ2 = tTXJ2;
	}

	public int getTTType3() {
		return TTType3;
	}

	public void setTTType3(int tTType3) {
		TTType3 = tTType3;
	}

	public int getTTXJ3() {
		return TTXJ3;
	}

	public void setTTXJ3(int tTXJ3) {
		TTXJ3 = tTXJ3;
	}

	public int getTTType4() {
		return TTType4;
	}

	public void setTTType4(int tTType4) {
		TTType4 = tTType4;
	}

	public int getTTXJ4() {
		return TTXJ4;
	}

	public void setTTXJ4(int tTXJ4) {
		TTXJ4 = tTXJ4;
	}

	public int getTTType5() {
		return TTType5;
	}

	public void setTTType5(int tTType5) {
		TTType5 = tTType5;
	}

	public int getTTXJ5() {
		return TTXJ5;
	}

	public void setTTXJ5(int tTXJ5) {
		TTXJ5 = tTXJ5;
	}

	public int getTTType6() {
		return TTType6;
	}

	public void setTTType6(int tTType6) {
		TTType6 = tTType6;
	}

	public int getTTXJ6() {
		return TTXJ6;
	}

	public void setTTXJ6(int tTXJ6) {
		TTXJ6 = tTXJ6;
	}

	public int getTTType7() {
		return TTType7;
	}

	public void setTTType7(int tTType7) {
		TTType7 = tTType7;
	}

	public int getTTXJ7() {
		return TTXJ7;
	}

	public void setTTXJ7(int tTXJ7) {
		TTXJ7 = tTXJ7;
	}

	public short getValue() {
		return Value;
	}

	public void setValue(short value) {
		Value = value;
	}

	public short getState() {
		return State;
	}

	public void setState(short state) {
		State = state;
	}

	public int getFJID() {
		return FJID;
	}

	public void setFJID(int fJID) {
		FJID = fJID;
	}

	public int getLCID() {
		return LCID;
	}

	public void setLCID(int lCID) {
		LCID = lCID;
	}

	public int getFJID1() {
		return FJID1;
	}

	public void setFJID1(int fJID1) {
		FJID1 = fJID1;
	}

	public int getLCID1() {
		return LCID1;
	}

	public void setLCID1(int lCID1) {
		LCID1 = lCID1;
	}

	public int getFJID2() {
		return FJID2;
	}

	public void setFJID2(int fJID2) {
		FJID2 = fJID2;
	}

	public int getLCID2() {
		return LCID2;
	}

	public void setLCID2(int lCID2) {
		LCID2 = lCID2;
	}

	public int getFJID3() {
		return FJID3;
	}

	public void setFJID3(int fJID3) {
		FJID3 = fJID3;
	}

	public int getLCID3() {
		return LCID3;
	}

	public void setLCID3(int lCID3) {
		LCID3 = lCID3;
	}

	public int getFJID4() {
		return FJID4;
	}

	public void setFJID4(int fJID4) {
		FJID4 = fJID4;
	}

	public int getLCID4() {
		return LCID4;
	}

	public void setLCID4(int lCID4) {
		LCID4 = lCID4;
	}

	public int getFJID5() {
		return FJID5;
	}

	public void setFJID5(int fJID5) {
		FJID5 = fJID5;
	}

	public int getLCID5() {
		return LCID5;
	}

	public void setLCID5(int lCID5) {
		LCID5 = lCID5;
	}

	public int getFJID6() {
		return FJID6;
	}

	public void setFJID6(int fJID6) {
		FJID6 = fJID6;
	}

	public int getLCID6() {
		return LCID6;
	}

	public void setLCID6(int lCID6) {
		LCID6 = lCID6;
	}

	public int getFJID7() {
		return FJID7;
	}

	public void setFJID7(int fJID7) {
		FJID7 = fJID7;
	}

	public int getLCID7() {
		return LCID7;
	}

	public void setLCID7(int lCID7) {
		LCID7 = lCID7;
	}

	public short getSetValue() {
		return SetValue;
	}

	public void setSetValue(short setValue) {
		SetValue = setValue;
	}

	public short getAreaState() {
		return AreaState;
	}

	public void setAreaState(short areaState) {
		AreaState = areaState;
	}

	public short getIgnore() {
		return Ignore;
	}

	public void setIgnore(short ignore) {
		Ignore = ignore;
	}

	public short getX() {
		return X;
	}

	public void setX(short x) {
		X = x;
	}

	public short getY() {
		return Y;
	}

	public void setY(short y) {
		Y = y;
	}

	public short getX1() {
		return X1;
	}

	public void setX1(short x1) {
		X1 = x1;
	}

	public short getY1() {
		return Y1;
	}

	public void setY1(short y1) {
		Y1 = y1;
	}

	public short getX2() {
		return X2;
	}

	public void setX2(short x2) {
		X2 = x2;
	}

	public short getY2() {
		return Y2;
	}

	public void setY2(short y2) {
		Y2 = y2;
	}

	public short getX3() {
		return X3;
	}

	public void setX3(short x3) {
		X3 = x3;
	}

	public short getY3() {
		return Y3;
	}

	public void setY3(short y3) {
		Y3 = y3;
	}

	public short getX4() {
		return X4;
	}

	public void setX4(short x4) {
		X4 = x4;
	}

	public short getY4() {
		return Y4;
	}

	public void setY4(short y4) {
		Y4 = y4;
	}

	public short getX5() {
		return X5;
	}

	public void setX5(short x5) {
		X5 = x5;
	}

	public short getY5() {
		return Y5;
	}

	public void setY5(short y5) {
		Y5 = y5;
	}

	public short getX6() {
		return X6;
	}

	public void setX6(short x6) {
		X6 = x6;
	}

	public short getY6() {
		return Y6;
	}

	public void setY6(short y6) {
		Y6 = y6;
	}

	public short getX7() {
		return X7;
	}

	public void setX7(short x7) {
		X7 = x7;
	}

	public short getY7() {
		return Y7;
	}

	public void setY7(short y7) {
		Y7 = y7;
	}

	@Override
	public String toString() {
		// Fields appear in ASCII name order, uppercase-initial names first, which is why ico and
		// name come last here although they lead the record layout.
		return "AFSP [AreaState=" + AreaState + ", FJID=" + FJID + ", FJID1="
				+ FJID1 + ", FJID2=" + FJID2 + ", FJID3=" + FJID3 + ", FJID4="
				+ FJID4 + ", FJID5=" + FJID5 + ", FJID6=" + FJID6 + ", FJID7="
				+ FJID7 + ", ID=" + ID + ", Ignore=" + Ignore + ", LCID="
				+ LCID + ", LCID1=" + LCID1 + ", LCID2=" + LCID2 + ", LCID3="
				+ LCID3 + ", LCID4=" + LCID4 + ", LCID5=" + LCID5 + ", LCID6="
				+ LCID6 + ", LCID7=" + LCID7 + ", SetValue=" + SetValue
				+ ", State=" + State + ", TTType=" + TTType + ", TTType1="
				+ TTType1 + ", TTType2=" + TTType2 + ", TTType3=" + TTType3
				+ ", TTType4=" + TTType4 + ", TTType5=" + TTType5 + ", TTType6="
				+ TTType6 + ", TTType7=" + TTType7 + ", TTXJ=" + TTXJ
				+ ", TTXJ1=" + TTXJ1 + ", TTXJ2=" + TTXJ2 + ", TTXJ3=" + TTXJ3
				+ ", TTXJ4=" + TTXJ4 + ", TTXJ5=" + TTXJ5 + ", TTXJ6=" + TTXJ6
				+ ", TTXJ7=" + TTXJ7 + ", Type=" + Type + ", Value=" + Value
				+ ", X=" + X + ", X1=" + X1 + ", X2=" + X2 + ", X3=" + X3
				+ ", X4=" + X4 + ", X5=" + X5 + ", X6=" + X6 + ", X7=" + X7
				+ ", Y=" + Y + ", Y1=" + Y1 + ", Y2=" + Y2 + ", Y3=" + Y3
				+ ", Y4=" + Y4 + ", Y5=" + Y5 + ", Y6=" + Y6 + ", Y7=" + Y7
				+ ", ico=" + ico + ", name=" + name + "]";
	}

}
