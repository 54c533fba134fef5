/*
 * Loads and saves AFLCLB objects in a file of 72-byte slots, one object per slot. The file path is
 * DeviceConfig.filePath plus DeviceConfig.AFLCLB_filename. read turns each full slot into an
 * object. write rebuilds the file from the list in order, so the two calls round-trip a list.
 * Failures are printed and never thrown to the caller: read then returns whatever it decoded so
 * far, and write leaves a partly written file.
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

public class AFLCLB {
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

	public static List<AFLCLB> read() {
		List<AFLCLB> result = new ArrayList<AFLCLB>();
		String path = DeviceConfig.filePath;
		String fileName = path+DeviceConfig.AFLCLB_filename;
		RandomAccessFile raf = null;
		try {
			 raf = new RandomAccessFile(fileName, "rw");
			byte[] record = new byte[72];
			// A short final read ends the loop, so trailing bytes that do not fill a slot are
			// dropped; an empty or just-created file gives an empty list.
			while (raf.read(record)==72){
				AFLCLB afLclb = new AFLCLB();
				// Slot layout as read: name 0 to 19, ico 20 to 39, type at 40, id at 44 to 47,
				// state at 48 to 49, file 52 to 71.
				afLclb.setName((DeviceUtil.byteToString(record, 0, 20)));
				afLclb.setIco(DeviceUtil.byteToString(record, 20, 20));
				afLclb.setType(DeviceUtil.byteTounsigned(record[40]));
				afLclb.setId(DeviceUtil.byte4ToInt(record, 44));
				afLclb.setState(DeviceUtil.byte2ToShort(record, 48));
				afLclb.setFile(DeviceUtil.byteToString(record, 52, 20));
				result.add(afLclb);
				// The next slot goes into a new array, so the one just decoded is not overwritten.
				record=new byte[72];
			}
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
	public static void write(List<AFLCLB> list) {  
		RandomAccessFile raf = null;
		try {
			File afLclb = new File(DeviceConfig.filePath+DeviceConfig.AFLCLB_filename);
			// Deleting and recreating truncates the file; without it a shorter list would leave
			// old slots after the new ones, and read would return them too.
			if(afLclb.exists()){
				afLclb.delete();
				afLclb.createNewFile();
			}
			raf = new RandomAccessFile(afLclb, "rw");
			for(AFLCLB record:list){
				byte[] b = new byte[72];
				// The arrays from DeviceUtil must supply at least 20 or 4 bytes as copied here,
				// otherwise arraycopy throws an unchecked exception that is not caught.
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
		// Integer.toHexString shows id, state and type in hex; the short state is widened with its
		// sign, so -2 prints as fffffffe.
		return "AFLCLB [file=" + file + ", ico=" + ico + ", id=" + Integer.toHexString(id)
				+ ", name=" + name + ", state=" + Integer.toHexString(state)
				+ ", type=" + Integer.toHexString(type) + "]";
	}
	
	
}
