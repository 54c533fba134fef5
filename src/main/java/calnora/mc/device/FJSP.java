/*
 * Holds one device record and persists lists of them in a flat binary file of 64-byte blocks at
 * DeviceConfig.filePath plus DeviceConfig.FJSP_filename. read decodes every full block into an
 * object, write replaces the file with one block per list element, add appends a single block, and
 * deleteAll removes the file. The four methods share only the file path, so the byte offsets used
 * in read must match those used in write and add.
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

public class FJSP {
	private String name;
	private String ico;
	private int type;
	private int id;
	private int lcid;
	/**
	 * Read back from two bytes at offset 52, and toString sign-extends it, so -1 shows as
	 * ffffffff.
	 */
	private short state;
	private int rfid;
	private short x;
	private short y;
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
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public int getRfid() {
		return rfid;
	}
	public void setRfid(int rfid) {
		this.rfid = rfid;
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
	
	// Each record in the file is a fixed 64-byte block.
	public static List<FJSP> read(){
		// The list is never null: it is empty when the file is new or empty, and it holds only the
		// records read so far if an I/O error stops the loop.
		List<FJSP> list = new ArrayList<FJSP>();
		String fileName = DeviceConfig.filePath + DeviceConfig.FJSP_filename;
		RandomAccessFile raf = null;
		try {
			// Mode "rw" makes RandomAccessFile create the file when it is absent, so a first call
			// leaves an empty file and returns an empty list; a missing directory instead raises
			// FileNotFoundException, which is only printed.
			raf = new RandomAccessFile(fileName, "rw");
			byte[] buffer = new byte[64];
			// Stops at the first read that does not fill the whole buffer, so a 130-byte file
			// yields two records and its last 2 bytes are ignored.
			while(raf.read(buffer) == buffer.length){
				FJSP fjsp = new FJSP();
				fjsp.setName(DeviceUtil.byteToString(buffer, 0, 20));
				fjsp.setIco(DeviceUtil.byteToString(buffer, 20, 20));
				fjsp.setType(DeviceUtil.byte4ToInt(buffer, 40));
				fjsp.setId(DeviceUtil.byte4ToInt(buffer, 44));
				fjsp.setLcid(DeviceUtil.byte4ToInt(buffer, 48));
				// Only bytes 52–53 are decoded here, so bytes 54–55 of each block are never read;
				// rfid follows at 56.
				fjsp.setState(DeviceUtil.byte2ToShort(buffer, 52));
				fjsp.setRfid(DeviceUtil.byte4ToInt(buffer, 56));
				fjsp.setX(DeviceUtil.byte2ToShort(buffer, 60));
				fjsp.setY(DeviceUtil.byte2ToShort(buffer, 62));
				list.add(fjsp);
				buffer = new byte[64];
			}
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(raf!=null){
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	public static void write(List<FJSP> list){
		// Same path as read and add, so all three work on one file.
		String fileName = DeviceConfig.filePath + DeviceConfig.FJSP_filename;
		RandomAccessFile raf = null;
		try {
			File fjspFile = new File(fileName);
			// Deleting and recreating empties the old contents; when the file is absent, the "rw"
			// open below creates it, so either way the file ends up holding only this list's
			// blocks.
			if(fjspFile.exists()){
				fjspFile.delete();
				fjspFile.createNewFile();
			}
			raf = new RandomAccessFile(fjspFile, "rw");
			// Blocks go out in list order, so read returns them in that order; an empty list
			// leaves an empty file, and a null list throws a NullPointerException that is not
			// caught here.
			for(FJSP fjsp:list){
				byte[] buffer = new byte[64];
				// arraycopy takes exactly 20 bytes, so the converted array must be at least 20
				// long, or an IndexOutOfBoundsException escapes the IOException handler.
				System.arraycopy(DeviceUtil.stringTobyte(fjsp.getName()), 0, buffer, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(fjsp.getIco()), 0, buffer, 20, 20);
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(fjsp.getType()), 0, buffer, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(fjsp.getId()), 0, buffer, 44, 4);
				System.arraycopy(DeviceUtil.intTobytes(fjsp.getLcid()), 0, buffer, 48, 4);
				System.arraycopy(DeviceUtil.shortTobytes(fjsp.getState()), 0, buffer, 52, 4);
				System.arraycopy(DeviceUtil.intTobytes(fjsp.getRfid()), 0, buffer, 56, 4);
				System.arraycopy(DeviceUtil.shortTobytes(fjsp.getX()), 0, buffer, 60, 2);
				System.arraycopy(DeviceUtil.shortTobytes(fjsp.getY()), 0, buffer, 62, 2);
				raf.write(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(raf!=null){
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Appends one block without reading the existing ones, so duplicate ids are not detected; read
	 * finds the new block on a 64-byte boundary only if the file length was already a multiple of
	 * 64.
	 */
	public static void add(FJSP fjsp){
		String fileName = DeviceConfig.filePath + DeviceConfig.FJSP_filename;
		RandomAccessFile raf = null;
		try {
			File fjspFile = new File(fileName);
			if(!fjspFile.exists()){
				fjspFile.createNewFile();
			}
			raf = new RandomAccessFile(fjspFile, "rw");
			// Seeking to the current length puts the write pointer at the end, so earlier blocks
			// are kept.
			raf.seek(fjspFile.length());
			byte[] buffer = new byte[64];
			System.arraycopy(DeviceUtil.stringTobyte(fjsp.getName()), 0, buffer, 0, 20);
			System.arraycopy(DeviceUtil.stringTobyte(fjsp.getIco()), 0, buffer, 20, 20);
			System.arraycopy(DeviceUtil.unsignedbyteTobyte(fjsp.getType()), 0, buffer, 40, 4);
			System.arraycopy(DeviceUtil.intTobytes(fjsp.getId()), 0, buffer, 44, 4);
			System.arraycopy(DeviceUtil.intTobytes(fjsp.getLcid()), 0, buffer, 48, 4);
			System.arraycopy(DeviceUtil.shortTobytes(fjsp.getState()), 0, buffer, 52, 4);
			System.arraycopy(DeviceUtil.intTobytes(fjsp.getRfid()), 0, buffer, 56, 4);
			System.arraycopy(DeviceUtil.shortTobytes(fjsp.getX()), 0, buffer, 60, 2);
			System.arraycopy(DeviceUtil.shortTobytes(fjsp.getY()), 0, buffer, 62, 2);
			raf.write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(raf!=null){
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
		// Numeric fields print in hex; shorts are widened to int first, so an x of -2 appears as
		// fffffffe.
		return "FJSP [ico=" + ico + ", id=" + Integer.toHexString(id) + ", lcid=" + Integer.toHexString(lcid)
				+ ", name=" + name + ", rfid=" + Integer.toHexString(rfid) + ", state=" + Integer.toHexString(state)
				+ ", type=" + Integer.toHexString(type) + ", x=" + Integer.toHexString(x) + ", y="
				+ Integer.toHexString(y) + "]";
	}
	/**
	 * After this, the next read recreates an empty file and returns an empty list.
	 */
	public static void deleteAll() {
		File fjsp = new File(DeviceConfig.filePath + DeviceConfig.FJSP_filename);
		if(fjsp.exists()) fjsp.delete();
	}
}
