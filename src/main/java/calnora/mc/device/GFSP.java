/*
 * Holds one device record that also carries fjid and value, and persists lists of them in a flat
 * binary file of 68-byte blocks at DeviceConfig.filePath plus DeviceConfig.GFSP_filename. read
 * decodes each full block in file order, and write replaces the whole file with one block per list
 * element, so the offsets used by the two methods must stay identical.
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

public class GFSP {
	private String name;
	private String ico;
	private int type;
	private int id;
	private int lcid;
	private int fjid;
	private int rfid;
	private short value;
	private short state;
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
	// Each record in the file is a fixed 68-byte block.
	public static List<GFSP> read(){
		// The list is never null: it is empty when the file is new or empty, and it holds the
		// records read so far if an I/O error interrupts the loop.
		List<GFSP> list = new ArrayList<GFSP>();
		String fileName = DeviceConfig.filePath + DeviceConfig.GFSP_filename;
		RandomAccessFile raf = null;
		try {
			// Opening in "rw" mode creates a missing file, so read also leaves an empty file
			// behind on first use.
			raf = new RandomAccessFile(fileName, "rw");
			byte[] buffer = new byte[68];
			// Only full 68-byte blocks are decoded, so a 140-byte file gives two records and its
			// trailing 4 bytes are skipped.
			while(raf.read(buffer) == buffer.length){
				GFSP gfsp = new GFSP();
				// Layout: name 0–19, ico 20–39, then five 4-byte ints from 40 to 59 and four
				// 2-byte shorts from 60 to 67, so every byte of the block is used.
				gfsp.setName(DeviceUtil.byteToString(buffer, 0, 20));
				gfsp.setIco(DeviceUtil.byteToString(buffer, 20, 20));
				gfsp.setType(DeviceUtil.byte4ToInt(buffer, 40));
				gfsp.setId(DeviceUtil.byte4ToInt(buffer, 44));
				gfsp.setLcid(DeviceUtil.byte4ToInt(buffer, 48));
				gfsp.setFjid(DeviceUtil.byte4ToInt(buffer, 52));
				gfsp.setRfid(DeviceUtil.byte4ToInt(buffer, 56));
				gfsp.setValue(DeviceUtil.byte2ToShort(buffer, 60));
				gfsp.setState(DeviceUtil.byte2ToShort(buffer, 62));
				gfsp.setX(DeviceUtil.byte2ToShort(buffer, 64));
				gfsp.setY(DeviceUtil.byte2ToShort(buffer, 66));
				list.add(gfsp);
				buffer = new byte[68];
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
	public static void write(List<GFSP> list){
		String fileName = DeviceConfig.filePath + DeviceConfig.GFSP_filename;
		RandomAccessFile raf = null;
		try {
			File gfspFile = new File(fileName);
			// Deleting and then creating empties the old file before writing; if it was absent,
			// the "rw" open below creates it.
			if(gfspFile.exists()){
				gfspFile.delete();
				gfspFile.createNewFile();
			}
			raf = new RandomAccessFile(gfspFile, "rw");
			// One block per element in list order; an empty list leaves an empty file, and a null
			// list throws an uncaught NullPointerException.
			for(GFSP gfsp:list){
				byte[] buffer = new byte[68];
				// Each string is copied as exactly 20 bytes, so stringTobyte must return at least
				// 20 bytes, or arraycopy throws outside the IOException handler.
				System.arraycopy(DeviceUtil.stringTobyte(gfsp.getName()), 0, buffer, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(gfsp.getIco()), 0, buffer, 20, 20);
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(gfsp.getType()), 0, buffer, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(gfsp.getId()), 0, buffer, 44, 4);
				System.arraycopy(DeviceUtil.intTobytes(gfsp.getLcid()), 0, buffer, 48, 4);
				System.arraycopy(DeviceUtil.intTobytes(gfsp.getFjid()), 0, buffer, 52, 4);
				System.arraycopy(DeviceUtil.intTobytes(gfsp.getRfid()), 0, buffer, 56, 4);
				System.arraycopy(DeviceUtil.shortTobytes(gfsp.getValue()), 0, buffer, 60, 2);
				System.arraycopy(DeviceUtil.shortTobytes(gfsp.getState()), 0, buffer, 62, 2);
				System.arraycopy(DeviceUtil.shortTobytes(gfsp.getX()), 0, buffer, 64, 2);
				System.arraycopy(DeviceUtil.shortTobytes(gfsp.getY()), 0, buffer, 66, 2);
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
	@Override
	public String toString() {
		// Shorts are sign-extended by Integer.toHexString, so a value of -1 prints as ffffffff.
		return "GFSP [fjid=" + Integer.toHexString(fjid) + ", ico=" + ico + ", id=" + Integer.toHexString(id)
				+ ", lcid=" + Integer.toHexString(lcid) + ", name=" + name + ", rfid=" + Integer.toHexString(rfid)
				+ ", state=" + Integer.toHexString(state) + ", type=" + Integer.toHexString(type) + ", value="
				+ Integer.toHexString(value) + ", x=" + Integer.toHexString(x) + ", y=" + Integer.toHexString(y) + "]";
	}
	
}
