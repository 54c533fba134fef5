/*
 * Keeps AFLB objects in a file of 72-byte slots, using the same layout and handling as the other
 * record classes in this package. read decodes slots until fewer than 72 bytes remain. write
 * empties the file and then appends one encoded slot per list element. Objects survive a write
 * followed by a read in the same order. The file path comes from DeviceConfig.filePath joined with
 * DeviceConfig.AFLB_filename.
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

public class AFLB {
	private String file;
	private String ico;
	private  int id;
	private String name;
	private short state;
	private int type;
	
	public int getType() {
		return type;
	}
	public void setType(int type2) {
		this.type = type2;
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

	public static List<AFLB> read() {
		List<AFLB> result = new ArrayList<AFLB>();
		String path = DeviceConfig.filePath;
		String fileName = path+DeviceConfig.AFLB_filename;
		RandomAccessFile raf = null;
		try {
			 // Opening in "rw" mode creates the file if it is absent, so a first call returns an
			 // empty list and leaves an empty file behind.
			 raf = new RandomAccessFile(fileName, "rw");
			byte[] record = new byte[72];
			// The loop stops at the first read that does not fill the buffer; a 100-byte file
			// gives one object, and its last 28 bytes are ignored.
			while (raf.read(record)==72){
				AFLB afLb = new AFLB();
				afLb.setName((DeviceUtil.byteToString(record, 0, 20)));
				afLb.setIco(DeviceUtil.byteToString(record, 20, 20));
				// The type comes from byte 40 alone and is read as unsigned, so a stored 0xFF
				// becomes 255, not -1.
				afLb.setType(DeviceUtil.byteTounsigned(record[40]));
				afLb.setId(DeviceUtil.byte4ToInt(record, 44));
				afLb.setState(DeviceUtil.byte2ToShort(record, 48));
				afLb.setFile(DeviceUtil.byteToString(record, 52, 20));
				result.add(afLb);
				record=new byte[72];
			}
			// The second close in finally has no effect once this one has run, and it still closes
			// the file when an exception skips this line.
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
	public static void write(List<AFLB> list) {  
		RandomAccessFile raf = null;
		try {
			File afLb = new File(DeviceConfig.filePath+DeviceConfig.AFLB_filename);
			// The old file is removed first because "rw" keeps any bytes beyond what is written;
			// leftover slots would otherwise come back from the next read.
			if(afLb.exists()){
				afLb.delete();
				afLb.createNewFile();
			}
			raf = new RandomAccessFile(afLb, "rw");
			for(AFLB record:list){
				byte[] b = new byte[72];
				// Every DeviceUtil result must be at least as long as the number of bytes copied
				// from it, or arraycopy throws an unchecked exception that escapes this method
				// after finally closes the file.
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
		// id, state and type print in hex; state is sign-extended first, so a negative state
		// prints eight hex digits.
		return "AFLB [file=" + file + ", ico=" + ico + ", id=" + Integer.toHexString(id)
				+ ", name=" + name + ", state=" + Integer.toHexString(state)
				+ ", type=" + Integer.toHexString(type) + "]";
	}
	
	
}
