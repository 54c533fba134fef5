/*
 * Keeps a list of device records in one flat binary file, 68 bytes per record, with each record
 * held in memory as an object of this class. read parses the whole file into a list, and
 * updateDevice, deleteById and getSaveId all start from that list. updateDevice and deleteById
 * then pass the changed list to write, which rebuilds the file from scratch. add appends a single
 * record at the end after taking a fresh ID from getSaveId, and deleteAll removes the file. Every
 * method builds its path from DeviceConfig.filePath plus DeviceConfig.KZQSP_filename, so all of
 * them share that one file and its fixed byte layout.
 */
package calnora.mc.device;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.bean.Device;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * The order of the fields here does not affect storage; each field's byte offset is fixed
 * separately in read, write and add, and those three must agree.
 */
public class KZQSP{

	/**
	 * 机构名称
	 */
	private String name;
	
	/**
	 * 图标名称
	 */
	private String ico;
	
	/**
	 * 机构分类
	 */
	private int type;
	
	/**
	 * 机构ID
	 */
	private int id;
	
	/**
	 * 楼层ID
	 */
	private int lcid;
	
	/**
	 * 房间ID
	 */
	private int fjid;
	
	/**
	 * 射频ID
	 */
	private int rfid;
	
	/**
	 * 数值
	 */
	private short value;
	
	/**
	 * 状态
	 */
	private short state;
	
	/**
	 * 位置X
	 */
	private short x;
	
	/**
	 * 位置Y
	 */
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
	
	/**
	 *	读取全部集控设备信息
	 */
	public static List<KZQSP> read(){
		List<KZQSP> list = new ArrayList<KZQSP>();
		// Each record is 68 bytes: name at 0 and icon at 20 (20 bytes each), then five 4-byte ints
		// for type, id, lcid, fjid and rfid at 40 to 59, then four 2-byte shorts for value, state,
		// x and y at 60 to 67.
		int record_length = 68;
		RandomAccessFile raf = null;
		String filename = DeviceConfig.filePath+DeviceConfig.KZQSP_filename;
		byte[] readbuffer;
		try {
				// Mode "rw" creates an empty file when none exists, so the first call returns an
				// empty list rather than failing.
				raf = new RandomAccessFile(filename,"rw");
				readbuffer = new byte[record_length];
				// The loop stops at the first read that does not fill the buffer; a 150-byte file
				// yields two records, and its last 14 bytes are ignored.
				while (raf.read(readbuffer) == record_length) {
					KZQSP controllerDevice = new KZQSP();
					controllerDevice.setName(DeviceUtil.byteToString(readbuffer, 0, 20));
					controllerDevice.setIco(DeviceUtil.byteToString(readbuffer, 20, 20));
					controllerDevice.setType(DeviceUtil.byte4ToInt(readbuffer, 40));
					controllerDevice.setId(DeviceUtil.byte4ToInt(readbuffer, 44));
					controllerDevice.setLcid(DeviceUtil.byte4ToInt(readbuffer, 48));
					controllerDevice.setFjid(DeviceUtil.byte4ToInt(readbuffer, 52));
					controllerDevice.setRfid(DeviceUtil.byte4ToInt(readbuffer, 56));
					
					controllerDevice.setValue(DeviceUtil.byte2ToShort(readbuffer, 60));
					controllerDevice.setState(DeviceUtil.byte2ToShort(readbuffer, 62));
					
					controllerDevice.setX(DeviceUtil.byte2ToShort(readbuffer, 64));
					controllerDevice.setY(DeviceUtil.byte2ToShort(readbuffer, 66));
					
					list.add(controllerDevice);
					readbuffer = new byte[record_length];
				}
				raf.close();
			} catch (FileNotFoundException e) {
				// Errors are only printed, so a failed read returns whatever records were parsed
				// before it, possibly none.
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
	 *	修改设备的ID和射频ID
	 */
	public static void updateDevice(int oldid,int newid, int newrfid){
		
		Log.e("udpate KZQSP", "oldid="+oldid+",newid="+newid+",newrfid="+newrfid);
		// Works on the whole file: it reads every record, changes the first one whose id equals
		// oldid, and rewrites the file through write.
		List<KZQSP> list = read();
		
		for(int i=0;i<list.size();i++){
			KZQSP kzqsp = list.get(i);
			if(kzqsp.getId()==(oldid)){
				Log.e("find the KZQSP", "oldid="+oldid+",newid="+newid+",newrfid="+newrfid);
				kzqsp.setId(newid);
				kzqsp.setRfid(newrfid);
				// Only the first match is changed; any later record with the same id keeps its old
				// id and rfid.
				break;
			}
		}
		
		// The list is written back even when no id matched, which leaves the records as they were.
		write(list);
	}
	
	
	/**
	 *	重写设备信息到文件
	 */
	public static void write(List<KZQSP> list){
		KZQSP controllerDevice;
		RandomAccessFile raf = null;
		File file = null;
		try {
			String filepath = DeviceConfig.filePath;
			int record_length = 68;
			file = new File(filepath+DeviceConfig.KZQSP_filename);
			// Deleting and recreating empties the file first, so a shorter list leaves no stale
			// records from a longer one behind; an empty list leaves an empty file.
			if(file.exists()){//如果目标文件已经存在,删除后重新创建
				file.delete();
				file.createNewFile();
			}
			
			raf = new RandomAccessFile(file,"rw");
			for(int i=0;i<list.size();i++){
				byte[] buf = new byte[record_length];
				controllerDevice= list.get(i);
				
				// Offsets and widths must match those in read and add; each array from DeviceUtil
				// is copied for exactly the width of its field.
				System.arraycopy(DeviceUtil.stringTobyte(controllerDevice.getName()), 0, buf, 0, 20);
				System.arraycopy(DeviceUtil.stringTobyte(controllerDevice.getIco()), 0, buf, 20, 20);
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(controllerDevice.getType()), 0, buf, 40, 4);
				System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getId()), 0, buf, 44, 4);
				System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getLcid()), 0, buf, 48, 4);
				System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getFjid()), 0, buf, 52, 4);
				System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getRfid()), 0, buf, 56, 4);
				System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getValue()), 0, buf, 60, 2);
				System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getState()), 0, buf, 62, 2);
				System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getX()), 0, buf, 64, 2);
				System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getY()), 0, buf, 66, 2);

				raf.write(buf);
			}
		} catch (IOException e1) {
			// An error is only printed; records written before it stay in the file, so a failure
			// midway leaves only part of the list stored.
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
	
	/**
	 * 删除KZQSP类型文件
	 */
	public static void deleteAll() {
		
		String filepath = DeviceConfig.filePath;
		File file = new File(filepath+DeviceConfig.KZQSP_filename);
		// With no file there is nothing to do; the next read creates it again, empty.
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 *	往集控设备文件里添加一个设备
	 */
	public static void add(Device device){
		RandomAccessFile raf = null;
		File file = null;
		// Only the fields set below come from the device; value and state keep their default of 0,
		// and x and y are set to 0.
		KZQSP controllerDevice = new KZQSP();
		controllerDevice.setFjid(device.getRoomId());
		controllerDevice.setIco("KZQ.PNG");//默认集控设备图标。
		// The new ID is also written back into the caller's device object. getSaveId reads the
		// file, so it runs before the file is opened here for appending.
		device.setId(getSaveId());
		controllerDevice.setId(device.getId());
		controllerDevice.setLcid(device.getFloorId());
		controllerDevice.setName(device.getName());
		controllerDevice.setRfid(device.getRfid());
		controllerDevice.setType(device.getType());
		controllerDevice.setX((short)0);
		controllerDevice.setY((short)0);
		
		try {
			file = new File(DeviceConfig.filePath+DeviceConfig.KZQSP_filename);
			raf = new RandomAccessFile(file,"rw");
			if(!file.exists()){//如果目标文件不存在
				file.createNewFile();
			}
			// Seeking to the current length places the new record after the existing ones, so
			// records keep the order in which they were added.
			long pos = file.length();
			raf.seek(pos);
			
			byte[] buf = new byte[68];
			
			System.arraycopy(DeviceUtil.stringTobyte(controllerDevice.getName()), 0, buf, 0, 20);
			System.arraycopy(DeviceUtil.stringTobyte(controllerDevice.getIco()), 0, buf, 20, 20);
			System.arraycopy(DeviceUtil.unsignedbyteTobyte(controllerDevice.getType()), 0, buf, 40, 4);
			System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getId()), 0, buf, 44, 4);
			System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getLcid()), 0, buf, 48, 4);
			System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getFjid()), 0, buf, 52, 4);
			System.arraycopy(DeviceUtil.intTobytes(controllerDevice.getRfid()), 0, buf, 56, 4);
			System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getValue()), 0, buf, 60, 2);
			System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getState()), 0, buf, 62, 2);
			System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getX()), 0, buf, 64, 2);
			System.arraycopy(DeviceUtil.shortTobytes(controllerDevice.getY()), 0, buf, 66, 2);
			
			raf.write(buf);	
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
	 * 取文件中最大的合法ID加一作为新的ID.
	 */
	public static int getSaveId(){
		// IDs outside 1 to 0xFFFFFF are skipped. With stored IDs 3, 7, -1 and 0x1000000, the
		// largest counted is 7 and the result is 8; an empty or missing file gives 1.
		int var_id = 0;
		List<KZQSP> list = read();
		for(KZQSP kzqsp:list){
			int kzqsp_id = kzqsp.getId();
			if((kzqsp_id > 0) && (kzqsp_id <= 0xFFFFFF)){//合法ID范围内
				if(kzqsp_id > var_id){
					var_id = kzqsp_id;
				}
			}
		}
		return var_id + 1;
	}
	
	/**
	 * 删除指定Id的设备。
	 */
	public static void deleteById(int id){
		// Removes only the first record with a matching id, then rewrites the whole file; with IDs
		// 5, 9, 5 and id 5, the result holds 9 and 5.
		List<KZQSP> list = read();
		for(int i=0;i<list.size();i++){
			KZQSP device = list.get(i);
			if(device.getId() == id){
				list.remove(i);
				break;
			}
		}
		KZQSP.write(list);
	}

	@Override
	public String toString() {
		// Numbers are shown in hex; short fields are widened to int first, so a state of -1 prints
		// as ffffffff.
		return "KZQSP [fjid=" + Integer.toHexString(fjid) + ", ico=" + ico + ", id="
				+ Integer.toHexString(id) + ", lcid=" + Integer.toHexString(lcid) + ", name=" + name + ", rfid="+Integer.toHexString(rfid)+", state="+Integer.toHexString(state)+", type="+Integer.toHexString(type)+", value="+Integer.toHexString(value)+", x="+Integer.toHexString(x)+", y="+Integer.toHexString(y)+"]";
	}
	
	
	
}
