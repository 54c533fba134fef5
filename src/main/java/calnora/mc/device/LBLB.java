/*
 * Holds records of a second kind in their own binary file, 72 bytes each, with each record held in
 * memory as an object of this class. read parses the file from start to end into a list, and write
 * replaces the file with the records of a given list. Changes are therefore made by reading,
 * editing the list and writing it back. Both methods build the path from DeviceConfig.filePath
 * plus DeviceConfig.LBLB_filename and must agree on the byte offsets of each field.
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

public class LBLB{

	/**
	 * 文件名
	 */
	private String file;
	/**
	 * 图标名称
	 */
	private String ico;
	/**
	 * 机构ID
	 */
	private int id;
	/**
	 * 机构名称
	 */
	private String name;
	/**
	 * 状态
	 */
	private short state;
	/**
	 * 机构分类
	 */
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
	
	@Override
	public String toString() {
		// IDs, state and type are shown in hex; a state of -1 is widened to int and prints as
		// ffffffff.
		return "LBLB [file=" + file + ", ico=" + ico + ", id=" + Integer.toHexString(id) + ", name=" + name + ", state="+Integer.toHexString(state)+", type="+Integer.toHexString(type)+"]";
	}
	
	/**
	 *	读取文件中的全部设备信息
	 */
	public static List<LBLB> read(){
		List<LBLB> list = new ArrayList<LBLB>();
		// Name sits at byte 0 and icon at 20 (20 bytes each), type starts at 40, id at 44, state
		// at 48, and the file name takes the 20 bytes from 52 to the end at 72.
		int record_length = 72;
		RandomAccessFile raf = null;
		String filename = DeviceConfig.filePath+DeviceConfig.LBLB_filename;
		byte[] readbuffer;
		try {
				// Mode "rw" creates the file when it is missing, so the first call returns an
				// empty list.
				raf = new RandomAccessFile(filename,"rw");
				readbuffer = new byte[record_length];
				// Reading ends at the first read that does not fill the buffer; a 150-byte file
				// gives two records and drops its last 6 bytes.
				while (raf.read(readbuffer) == record_length) {
					LBLB linkageDevice = new LBLB();
					
					linkageDevice.setName(DeviceUtil.byteToString(readbuffer, 0, 20));
					linkageDevice.setIco(DeviceUtil.byteToString(readbuffer, 20, 20));
					// Only the single byte at offset 40 is read for the type, taken as unsigned
					// through DeviceUtil.
					linkageDevice.setType(DeviceUtil.byteTounsigned(readbuffer[40]));
					linkageDevice.setId(DeviceUtil.byte4ToInt(readbuffer, 44));
					linkageDevice.setState(DeviceUtil.byte2ToShort(readbuffer, 48));
					linkageDevice.setFile(DeviceUtil.byteToString(readbuffer, 52, 20));

					list.add(linkageDevice);
					readbuffer = new byte[record_length];
				}
				raf.close();
			} catch (FileNotFoundException e) {
				// Errors are only printed, so the caller gets the records parsed so far, possibly
				// none.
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
		return list;
	}

	
	/**
	 *	重写设备信息到文件
	 */
	public static void write(List<LBLB> list){
		LBLB linkageDevice;
		RandomAccessFile raf = null;
		File file = null;
		try {
			String filepath = DeviceConfig.filePath;
			int record_length = 72;
			file = new File(filepath+DeviceConfig.LBLB_filename);
			// Deleting and recreating empties the file first, so no records from an earlier,
			// longer list remain; an empty list leaves an empty file.
			if(file.exists()){//如果目标文件已经存在,删除后重新创建
				file.delete();
				file.createNewFile();
			}
			
			raf = new RandomAccessFile(file,"rw");
			for(int i=0;i<list.size();i++){
				byte[] buf = new byte[record_length];
				linkageDevice= list.get(i);
				 
				// The offsets here must stay in step with those used by read.
				System.arraycopy(DeviceUtil.stringTobyte(linkageDevice.getName()), 0, buf, 0, 20);//名称
				System.arraycopy(DeviceUtil.stringTobyte(linkageDevice.getIco()), 0, buf, 20, 20);//图标
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(linkageDevice.getType()), 0, buf, 40, 4);//类型
				System.arraycopy(DeviceUtil.intTobytes(linkageDevice.getId()), 0, buf, 44, 4);//id
				System.arraycopy(DeviceUtil.shortTobytes(linkageDevice.getState()), 0, buf, 48, 4);//state
				System.arraycopy(DeviceUtil.stringTobyte(linkageDevice.getFile()), 0, buf, 52, 20);//file
				
				raf.write(buf);
			}
		} catch (IOException e1) {
			// An error is only printed; records written before it remain, so a failure midway
			// leaves only part of the list in the file.
			e1.printStackTrace();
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
	
}
