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
 * 用于定义硬件列表操作
 * <p>
 *硬件列表操作类，每条记录固定96字节
 */
public class HWSP {
	/** 键盘控制文件（20） <br>*/
	private String File;
	/** 硬件ID（4） <br>*/
	private int HWID;
	/** 电源ID（4） <br>*/
	private int PowerID;
	/** 房间id（0未分配）（4） <br>*/
	private int fjid;
	/** 图标文件名（20） <br>*/
	private String ico;
	/** 设备id（4） <br>*/
	private int id;
	/** 楼层id（0未分配）（4） <br>*/
	private int lcid;
	/** 名称（20） <br>*/
	private String name;
	
	/** RFID编码（4） <br>*/
	private int rfid;
	/** 状态（2） <br>*/
	private short state;
	/** 设备类型（4） <br>*/
	private int type;
	/** 值（2） <br>*/
	private short value;
	/** 在平面图面板中的X位置（2） <br>*/
	private short x;
	/** 在平面图面板中的Y位置（2） <br>*/
	private short y;

	
	/**
	 * getPowerID 电源ID
	 * <p>返回类型(int)
	 * @return PowerID
	 */
	public int getPowerID() {
		return PowerID;
	}
	/**
	 * setPowerID 电源ID
	 * <p>返回类型(void )
	 * @param PowerID 电源ID
	 */
	public void setPowerID(int PowerID) {
		this.PowerID = PowerID;
	}
	/**
	 * getHWID 硬件ID
	 * <p>返回类型(int)
	 * @return HWID
	 */
	public int getHWID() {
		return HWID;
	}
	/**
	 * setHWID 硬件ID
	 * <p>返回类型(void )
	 * @param HWID 硬件ID
	 */
	public void setHWID(int HWID) {
		this.HWID = HWID;
	}
	/**
	 * getFile 键盘控制文件（20） 
	 * <p>返回类型(String)
	 * @return File
	 */
	public String getFile() {
		return File;
	}
	/**
	 * setFile 键盘控制文件（20） 
	 * <p>返回类型(void )
	 * @param File 键盘控制文件（20） 
	 */
	public void setFile(String File) {
		this.File = File;
	}
	/**
	 * getName 名称（20） 
	 * <p>返回类型(String)
	 * @return name
	 */
	public String getName() {
		return name;
	}
	/**
	 * setName 名称（20） 
	 * <p>返回类型(void )
	 * @param name  名称（20） 
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * getIco 图标文件名（20） 
	 * <p>返回类型(String)
	 * @return ico
	 */
	public String getIco() {
		return ico;
	}
	/**
	 * setIco 图标文件名（20） 
	 * <p>返回类型(void )
	 * @param ico  图标文件名（20） 
	 */
	public void setIco(String ico) {
		this.ico = ico;
	}
	/**
	 * getType 设备类型（4） 
	 * <p>返回类型(int)
	 * @return type
	 */
	public int getType() {
		return type;
	}
	/**
	 * setType 设备类型（4） 
	 * <p>返回类型(void )
	 * @param type  设备类型（4） 
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * getId 设备id（4） 
	 * <p>返回类型(int)
	 * @return id
	 */
	public int getId() {
		return id;
	}
	/**
	 * setId 设备id（4） 
	 * <p>返回类型(void )
	 * @param id  设备id（4） 
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * getLcid 楼层id（0未分配）（4） 
	 * <p>返回类型(int)
	 * @return lcid
	 */
	public int getLcid() {
		return lcid;
	}
	/**
	 * setLcid 楼层id（0未分配）（4） 
	 * <p>返回类型(void )
	 * @param lcid 楼层id（0未分配）（4） 
	 */
	public void setLcid(int lcid) {
		this.lcid = lcid;
	}
	/**
	 * getFjid 房间id（0未分配）（4） 
	 * <p>返回类型(int)
	 * @return fjid
	 */
	public int getFjid() {
		return fjid;
	}
	/**
	 * setFjid 房间id（0未分配）（4）  
	 * <p>返回类型(void )
	 * @param fjid 房间id（0未分配）（4） 
	 */
	public void setFjid(int fjid) {
		this.fjid = fjid;
	}
	/**
	 * getRfid RFID编码（4） 
	 * <p>返回类型(int)
	 * @return rfid
	 */
	public int getRfid() {
		return rfid;
	}
	/**
	 * setRfid RFID编码（4） 
	 * <p>返回类型(void )
	 * @param rfid  RFID编码（4） 
	 */
	public void setRfid(int rfid) {
		this.rfid = rfid;
	}
	/**
	 * getValue 值（2） 
	 * <p>返回类型(short)
	 * @return value
	 */
	public short getValue() {
		return value;
	}
	/**
	 * setValue 值（2） 
	 * <p>返回类型(void )
	 * @param value  值（2） 
	 */
	public void setValue(short value) {
		this.value = value;
	}
	/**
	 * getState 状态（2） 
	 * <p>返回类型(short)
	 * @return state
	 */
	public short getState() {
		return state;
	}
	/**
	 * setState 状态（2） 
	 * <p>返回类型(void )
	 * @param state  状态（2） 
	 */
	public void setState(short state) {
		this.state = state;
	}
	/**
	 * getX 在平面图面板中的X位置（2） 
	 * <p>返回类型(short)
	 * @return x
	 */
	public short getX() {
		return x;
	}
	/**
	 * setX 在平面图面板中的X位置（2） 
	 * <p>返回类型(void )
	 * @param x  在平面图面板中的X位置（2） 
	 */
	public void setX(short x) {
		this.x = x;
	}
	/**
	 * getY 在平面图面板中的Y位置（2） 
	 * <p>返回类型(short)
	 * @return y
	 */
	public short getY() {
		return y;
	}
	/**
	 * setY 在平面图面板中的Y位置（2） 
	 * <p>返回类型(void )
	 * @param y  在平面图面板中的Y位置（2） 
	 */
	public void setY(short y) {
		this.y = y;
	}
	/**
	 * 读取数据，按96字节一条记录读取文件
	 * <p>返回类型(List<HWSP>)
	 * @return list
	 */	
	public static List<HWSP> read() {
		 List<HWSP> list=new ArrayList<HWSP>();
		 String filename=DeviceConfig.filePath+DeviceConfig.HWSP_filename;
		 RandomAccessFile rf=null;
		 
		 try {
			 // Opening with "rw" creates an empty file when none exists, so a read can leave a
			 // zero-length file behind.
			 rf=new RandomAccessFile(filename, "rw");
				byte[] buffer=new byte[96];
				// Reads whole 96-byte records only. A trailing partial record ends the loop and is
				// dropped, and a missing file yields an empty list.
				while (rf.read(buffer)==96) {
					HWSP dg=new HWSP();
					// Record layout: name 0-19, icon 20-39, type 40, id 44, floor 48, room 52,
					// rfid 56, value 60, state 62, x 64, y 66, power 68, hardware 72, file 76-95.
					// This must match the offsets used in write and add.
					dg.setName(DeviceUtil.byteToString(buffer, 0, 20));
					dg.setIco(DeviceUtil.byteToString(buffer, 20, 20));
					dg.setType(DeviceUtil.byte4ToInt(buffer, 40));
					dg.setId(DeviceUtil.byte4ToInt(buffer, 44));			  
					dg.setLcid(DeviceUtil.byte4ToInt(buffer, 48));		   
					dg.setFjid(DeviceUtil.byte4ToInt(buffer, 52));
					dg.setRfid(DeviceUtil.byte4ToInt(buffer, 56));		
					dg.setValue(DeviceUtil.byte2ToShort(buffer, 60));
					dg.setState(DeviceUtil.byte2ToShort(buffer, 62));
					dg.setX(DeviceUtil.byte2ToShort(buffer, 64));
					dg.setY(DeviceUtil.byte2ToShort(buffer, 66));
					dg.setPowerID(DeviceUtil.byte4ToInt(buffer, 68));
					dg.setHWID(DeviceUtil.byte4ToInt(buffer, 72));
					dg.setFile(DeviceUtil.byteToString(buffer, 76, 20));
					
					list.add(dg);
					// A fresh buffer is allocated for each record, so bytes from the previous
					// record never leak into the next one.
					buffer=new byte[96];
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch(IOException  e){
				e.printStackTrace();
			}finally{
				if(rf!=null){
					try {
						rf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		 
		 return list;
	}
	/**
	 * 保存数据，覆盖原文件
	 * <p>返回类型(void )
	 * @param list list <br>
	 */
	public static void write(List<HWSP> list) {
		String filename=DeviceConfig.filePath+DeviceConfig.HWSP_filename;
		RandomAccessFile rf=null;
		try {
		// The file is deleted and recreated so that a shorter list leaves no stale records at the
		// end. A failure partway through the loop leaves the file holding only the records written
		// so far.
		File file=new File(filename);
		if(file.exists()){
			 file.delete();
			 file.createNewFile();
		}
		rf=new RandomAccessFile(file,"rw");
			for(HWSP dg:list){
					byte[] buffer=new byte[96];
					// Each string is copied as exactly 20 bytes from the converted array, so that
					// array must be at least 20 bytes long, or arraycopy throws.
					System.arraycopy(DeviceUtil.stringTobyte(dg.getName()), 0, buffer, 0, 20);
					System.arraycopy(DeviceUtil.stringTobyte(dg.getIco()), 0, buffer, 20, 20);
					// The type is written through a different converter than the other ints, while
					// read decodes it with byte4ToInt. Both sides must agree on the byte order.
					System.arraycopy(DeviceUtil.unsignedbyteTobyte(dg.getType()), 0, buffer, 40, 4);
					System.arraycopy(DeviceUtil.intTobytes(dg.getId()), 0, buffer, 44, 4);
					System.arraycopy(DeviceUtil.intTobytes(dg.getLcid()), 0, buffer, 48, 4);
					System.arraycopy(DeviceUtil.intTobytes(dg.getFjid()), 0, buffer, 52, 4);
					System.arraycopy(DeviceUtil.intTobytes(dg.getRfid()), 0, buffer, 56, 4);
					System.arraycopy(DeviceUtil.shortTobytes(dg.getValue()), 0, buffer, 60, 2);
					System.arraycopy(DeviceUtil.shortTobytes(dg.getState()), 0, buffer, 62, 2);
					System.arraycopy(DeviceUtil.shortTobytes(dg.getX()), 0, buffer, 64, 2);
					System.arraycopy(DeviceUtil.shortTobytes(dg.getY()), 0, buffer, 66, 2);
					System.arraycopy(DeviceUtil.intTobytes(dg.getPowerID()), 0, buffer, 68, 4);
					System.arraycopy(DeviceUtil.intTobytes(dg.getHWID()), 0, buffer, 72, 4);
					System.arraycopy(DeviceUtil.stringTobyte(dg.getFile()), 0, buffer, 76, 20);
					rf.write(buffer);	
			}
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(rf!=null){
				try {
					rf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * toString 输出各字段，数值以十六进制表示
	 * <p>返回类型(String)
	 * @return string<br>
	 */
	@Override
	public String toString() {
		// Numeric fields are printed in hex. Negative shorts are sign-extended first, so a state
		// of -1 prints as ffffffff.
		return "HWSP [File=" + File + ", HWID=" + Integer.toHexString(HWID) + ", PowerID="
				+ Integer.toHexString(PowerID) + ", fjid=" + Integer.toHexString(fjid) + ", ico=" + ico + ", id="
				+ Integer.toHexString(id) + ", lcid=" + Integer.toHexString(lcid) + ", name=" + name + ", rfid="
				+ Integer.toHexString(rfid) + ", state=" + Integer.toHexString(state) + ", type="
				+ Integer.toHexString(type) + ", value=" + Integer.toHexString(value) + ", x=" + Integer.toHexString(x)
				+ ", y=" + Integer.toHexString(y) + "]";
	}
	
	/**
	 * deleteById 删除指定的硬件
	 * <p>返回类型(void)
	 * @param dgid 设备ID<br>
	 */
	public static void deleteById(int dgid) {
		// Removes only the first record with a matching id, then rewrites the whole file. The file
		// is rewritten even when nothing matched.
		List<HWSP> list=read();
		for(int i=0;i<list.size();i++){
			HWSP dg=list.get(i);
			if (dg.getId()==dgid) {
				list.remove(i);
				break;
			}
		}
		write(list);
	}
	
	/**
	 * deleteAll 删除该文件
	 */
	public static void deleteAll() {
		String filename=DeviceConfig.filePath+DeviceConfig.HWSP_filename;
		File file=new File(filename);
		if(file.exists()){
			 file.delete();
		 }
	}
	
	/**
	 * updateDevice 更新硬件的设备ID号和rfid
	 * <p>返回类型(void)
	 * @param oldid 设备id
	 * @param newid 新设备id
	 * @param newrfid 新设备rfid<br>
	 */
	public static void updateDevice(int oldid,int newid,int newrfid) {
			// Changes only the first record whose id equals oldid. The file is always rewritten.
			List<HWSP> list=read();
			for(int i=0;i<list.size();i++){
				HWSP dg=list.get(i);
				if (dg.getId()==oldid) {
					dg.setId(newid);
					dg.setRfid(newrfid);
					break;
				}
			}
			write(list);
	}
	/**
	 * add 添加设备，追加到文件末尾
	 * @param device 设备
	 */
	public static void add(Device device) {
		HWSP dg=new HWSP();
		dg.setFjid(device.getRoomId());
		dg.setIco("");
		// The new id is computed from the current file contents before the append. It is also
		// written back into the passed device, so the caller sees the assigned id.
		device.setId(getSaveId(device.getType()));
		dg.setId(device.getId());	
		dg.setLcid(device.getFloorId());
		dg.setName(device.getName());
		dg.setRfid(device.getRfid());
		dg.setType(device.getType());
		// The icon and file fields are stored as empty strings. Value, state, position, power and
		// hardware fields keep their zero defaults.
		dg.setFile("");

		Log.e("hwsp",dg.toString());


		String filename=DeviceConfig.filePath+DeviceConfig.HWSP_filename;
		RandomAccessFile rf=null;
		File file=null;
		try {
			file=new File(filename);
			// RandomAccessFile in "rw" mode has already created the file by this point, so the
			// exists check below only matters if that open did not create it.
			rf= new RandomAccessFile(file,"rw");
			if(!file.exists()){
				file.createNewFile();
			}
			// Seeking to the current length appends the record after the existing ones. This
			// relies on the file length being a multiple of 96 for read to stay aligned.
			rf.seek(file.length());  
			byte[] buffer=new byte[96];
			System.arraycopy(DeviceUtil.stringTobyte(dg.getName()), 0, buffer, 0, 20);
			System.arraycopy(DeviceUtil.stringTobyte(dg.getIco()), 0, buffer, 20, 20);
			System.arraycopy(DeviceUtil.unsignedbyteTobyte(dg.getType()), 0, buffer, 40, 4);
			System.arraycopy(DeviceUtil.intTobytes(dg.getId()), 0, buffer, 44, 4);
			System.arraycopy(DeviceUtil.intTobytes(dg.getLcid()), 0, buffer, 48, 4);
			System.arraycopy(DeviceUtil.intTobytes(dg.getFjid()), 0, buffer, 52, 4);
			System.arraycopy(DeviceUtil.intTobytes(dg.getRfid()), 0, buffer, 56, 4);
			System.arraycopy(DeviceUtil.shortTobytes(dg.getValue()), 0, buffer, 60, 2);
			System.arraycopy(DeviceUtil.shortTobytes(dg.getState()), 0, buffer, 62, 2);
			System.arraycopy(DeviceUtil.shortTobytes(dg.getX()), 0, buffer, 64, 2);
			System.arraycopy(DeviceUtil.shortTobytes(dg.getY()), 0, buffer, 66, 2);
			System.arraycopy(DeviceUtil.intTobytes(dg.getPowerID()), 0, buffer, 68, 4);
			System.arraycopy(DeviceUtil.intTobytes(dg.getHWID()), 0, buffer, 72, 4);
			System.arraycopy(DeviceUtil.stringTobyte(dg.getFile()), 0, buffer, 76, 20);

			rf.write(buffer);
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(rf!=null){
				try {
					rf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}	
	}
	/**
	 * getSaveId 获得设备应该存的ID号：高8位为设备类型，低24位为当前最大序号加1
	 * @param type 设备类型
	 * @return 设备id
	 */
	public static int getSaveId(int type) {
		List<HWSP> list=read();
		int gjid=0;
		for(HWSP dg:list){
			// Only the low 24 bits count as the sequence, so the largest sequence is shared across
			// all types rather than kept per type. An empty or missing file gives sequence 1.
			int id1=dg.getId() & 0xffffff;
			if(id1>gjid){
				gjid=id1;	
			}		
		}
		gjid+=1;
		// Builds the id with the type in the top 8 bits and the sequence in the low 24 bits.
		// Example: type 3, highest existing sequence 0x000005 gives 3*2^24 + 6 = 0x03000006. A
		// type above 0x7F sets the sign bit, and a sequence past 0xFFFFFF carries into the type
		// byte.
		gjid=type*256*256*256+gjid;
		return gjid;
	}
}
