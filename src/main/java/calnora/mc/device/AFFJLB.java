/*
 * Stores AFFJLB objects in a file made of fixed 72-byte slots and converts between that file and a
 * list. read walks the file one slot at a time and decodes each slot through DeviceUtil into a new
 * object. write replaces the whole file with one slot per list element, in list order, so read
 * returns the objects in the order they were written. Both build the path from
 * DeviceConfig.filePath plus DeviceConfig.AFFJLB_filename, and both report I/O errors only by
 * printing the stack trace.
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

public class AFFJLB {
	private String file;
	private String ico;
	private  int id;
	private String name;
	private short state;
	private int type;
	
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
	 * 读记录文件，每条记录72字节
	 */
	public static List<AFFJLB> read() {
		List<AFFJLB> result = new ArrayList<AFFJLB>();
		String path = DeviceConfig.filePath;
		String fileName = path+DeviceConfig.AFFJLB_filename;
		RandomAccessFile raf = null;
		try {
			 // Mode "rw" creates an empty file when none exists, so a missing file gives an empty
			 // list, not an error; FileNotFoundException is still printed if the file cannot be
			 // opened, for example when its directory is absent.
			 raf = new RandomAccessFile(fileName, "rw");
			byte[] record = new byte[72];
			// Only whole slots are decoded: a 150-byte file yields two objects, because the third
			// read returns 6 and ends the loop, and an empty file returns -1 at once.
			while (raf.read(record)==72){
				AFFJLB afFjlb = new AFFJLB();
				afFjlb.setName((DeviceUtil.byteToString(record, 0, 20)));
				afFjlb.setIco(DeviceUtil.byteToString(record, 20, 20));
				// Only byte 40 is read for type, so bytes 41 to 43 of the slot are not used when
				// reading.
				afFjlb.setType(DeviceUtil.byteTounsigned(record[40]));
				afFjlb.setId(DeviceUtil.byte4ToInt(record, 44));
				afFjlb.setState(DeviceUtil.byte2ToShort(record, 48));
				afFjlb.setFile(DeviceUtil.byteToString(record, 52, 20));
				result.add(afFjlb);
				record=new byte[72];
			}
			// Closing here and again in finally does no harm, because closing a RandomAccessFile
			// that is already closed has no effect.
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(raf !=null){
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;	
	}
	public static void write(List<AFFJLB> list) {  
		RandomAccessFile raf = null;
		try {
			File afFjlb = new File(DeviceConfig.filePath+DeviceConfig.AFFJLB_filename);
			// Mode "rw" does not shorten an existing file, so it is deleted and recreated first;
			// otherwise writing one object over a three-slot file would leave 216 bytes and read
			// would still return three.
			if(afFjlb.exists()){
				afFjlb.delete();
				afFjlb.createNewFile();
			}
			raf = new RandomAccessFile(afFjlb, "rw");
			for(AFFJLB record:list){
				byte[] b = new byte[72];
				// Each source array must have at least as many bytes as are copied into its slot
				// (20 or 4), or arraycopy throws IndexOutOfBoundsException, which the IOException
				// handler does not catch.
				System.arraycopy(DeviceUtil.stringTobyte(record.getName()), 0, b, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(record.getIco()), 0, b, 20, 20);
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(record.getType()), 0, b, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(record.getId()), 0, b, 44, 4);
				System.arraycopy(DeviceUtil.shortTobytes(record.getState()), 0, b, 48, 4);
				System.arraycopy(DeviceUtil.stringTobyte(record.getFile()), 0, b, 52, 20);
				raf.write(b);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(raf != null)
			{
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
		// The short state is sign-extended to int before hex formatting, so a state of -1 prints
		// as ffffffff.
		return "AFFJLB [file=" + file + ", ico=" + ico + ", id=" + Integer.toHexString(id)
				+ ", name=" + name + ", state=" + Integer.toHexString(state)
				+ ", type=" + Integer.toHexString(type) + "]";
	}
	
}
