/*
 * Keeps a list of entries, each with a name, icon, type, id, state and file string, in one binary
 * file under DeviceConfig.filePath, and moves them between that file and memory. read decodes
 * fixed-size records into new objects through DeviceUtil helpers, and write rebuilds the file from
 * a list using the reverse helpers at the same offsets. Both methods are static and share only the
 * path built from DeviceConfig, and I/O errors are printed and not rethrown.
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

public class CJLB{
	private int type;
	private int id;
	private String name;
	private String ico;
	private short state;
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
	
	// Reads the list file as a sequence of fixed 72-byte records
	public static List<CJLB> read(){
		List<CJLB> list = new ArrayList<CJLB>();
		String spath = DeviceConfig.filePath+DeviceConfig.CJLB_filename;
		RandomAccessFile ra = null;
		try {
			// Mode rw creates an empty file when none exists, so a first call returns an empty
			// list instead of failing.
			ra = new RandomAccessFile(spath, "rw");
			byte[] buffer = new byte[72]; 
			// The loop ends at the first short read, so a trailing partial record is dropped; type
			// is taken from byte 40 alone as an unsigned value, and bytes 41 to 43 are not
			// decoded.
			while (ra.read(buffer) == 72) {
				CJLB si = new CJLB();
				si.setName(DeviceUtil.byteToString(buffer,0,20));
				si.setIco(DeviceUtil.byteToString(buffer,20,20));
				si.setType(DeviceUtil.byteTounsigned(buffer[40]));
				si.setId(DeviceUtil.byte4ToInt(buffer, 44));
				si.setState(DeviceUtil.byte2ToShort(buffer, 48));
				si.setFile(DeviceUtil.byteToString(buffer,52,20));
				list.add(si);
				buffer = new byte[72];
			}
			// Closing here and again in finally is harmless, since closing an already closed
			// RandomAccessFile does nothing; after an error the entries decoded so far are still
			// returned.
			ra.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(ra!=null){
				try {
					ra.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	// Recreates the list file and writes each entry as a 72-byte record
	public static void write(List<CJLB> list){
		String spath = DeviceConfig.filePath+DeviceConfig.CJLB_filename;
		RandomAccessFile ra = null;
		try {
			// Deleting an existing file first means a shorter list leaves no stale records behind;
			// when the file is absent, the RandomAccessFile constructor creates it.
			File file = new File(spath);
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			ra = new RandomAccessFile(file, "rw");
			for(CJLB si : list){
				byte[] buffer = new byte[72];
				
				byte[] name = DeviceUtil.stringTobyte(si.getName());
				// stringTobyte must yield at least 20 bytes, or arraycopy throws
				// IndexOutOfBoundsException, which the IOException handler does not catch; any
				// bytes past 20 are cut off.
				System.arraycopy(name, 0, buffer, 0, 20);

				byte[] ico  = DeviceUtil.stringTobyte(si.getIco());
				System.arraycopy(ico, 0, buffer, 20, 20);
				
				byte[] type = DeviceUtil.unsignedbyteTobyte(si.getType());
				System.arraycopy(type, 0, buffer, 40, 4);

				byte[] id = DeviceUtil.intTobytes(si.getId());
				System.arraycopy(id, 0, buffer, 44, 4);
				
				byte[] state = DeviceUtil.shortTobytes(si.getState());
				System.arraycopy(state, 0, buffer, 48, 4);

				byte[] fileBytes = DeviceUtil.stringTobyte(si.getFile());
				System.arraycopy(fileBytes, 0, buffer, 52, 20);
				
				ra.write(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(ra!=null){
				try {
					ra.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String toString() {
		// Numbers print in hex after sign extension, so a state of -1 shows as ffffffff and an id
		// of 255 as ff.
		return "CJLB [file=" + file + ", ico=" + ico + ", id="
				+ Integer.toHexString(id) + ", name=" + name + ", state="
				+ Integer.toHexString(state) + ", type=" + Integer.toHexString(type) + "]";
	}
}
