/*
 * Represents one device record and manages the device list stored as fixed 72-byte records in
 * DeviceConfig.filePath plus CLSP_filename. read decodes the whole file into objects and write
 * replaces the file with a given list; deleteById and updateDevice are read-modify-write cycles
 * built on those two. add appends a single record built from a Device after getSaveId, which also
 * reads the whole file, has chosen its id, and deleteAll removes the file. All byte conversion
 * goes through DeviceUtil, so the offsets in read, write and add have to stay identical.
 */
package calnora.mc.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.bean.Device;
import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

public class CLSP {
	/**
	 * Stored in the last four bytes of a record, offsets 68-71; add leaves it 0.
	 */
	private int HWID;
    private int fjid;  //房间id
    private String ico;
    private int id;
    /**
     * Filled from Device.getFloorId in add.
     */
    private int lcid;
    private String name;
    /**
     * updateDevice replaces it together with the id.
     */
    private int rfid;
    private short state;
    private int type;
    /**
     * Together with state, x and y this is a two-byte field, at offsets 60, 62, 64 and 66; add
     * leaves all four at 0.
     */
    private short value;
    private short x;
    private short y;
    
        
    public int getHWID() {
		return HWID;
	}
	public void setHWID(int hWID) {
		HWID = hWID;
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
    
    // Each record is 72 bytes
    public static  List<CLSP> read(){
        List<CLSP> result = new ArrayList<CLSP>();
        String filename = DeviceConfig.filePath + DeviceConfig.CLSP_filename;
        RandomAccessFile raf = null;
        try {
            // Mode "rw" creates a missing file, so the first call returns an empty list instead of
            // throwing.
            raf = new RandomAccessFile(filename,"rw");
            // Layout: name 0-19 and ico 20-39, four-byte type, id, lcid, fjid and rfid at 40, 44,
            // 48, 52 and 56, two-byte value, state, x and y at 60-67, and HWID at 68; record n
            // starts at n*72.
            byte[] buffer = new byte[72];
            
            int len = raf.read(buffer);
            // End of file (-1) or a trailing record shorter than 72 bytes ends the loop, and that
            // partial record is dropped.
            while(len == 72){
                CLSP temp = new CLSP();
                temp.setName(DeviceUtil.byteToString(buffer, 0, 20));   //名称
                temp.setIco(DeviceUtil.byteToString(buffer, 20, 20));  //ico
                // Unlike the one-byte type in the CJWJ records, the type here is decoded from all
                // four bytes at offset 40.
                temp.setType(DeviceUtil.byte4ToInt(buffer, 40));
                temp.setId(DeviceUtil.byte4ToInt(buffer, 44));
                temp.setLcid(DeviceUtil.byte4ToInt(buffer, 48));
                temp.setFjid(DeviceUtil.byte4ToInt(buffer, 52));
                temp.setRfid(DeviceUtil.byte4ToInt(buffer, 56));
                temp.setValue(DeviceUtil.byte2ToShort(buffer, 60));
                temp.setState(DeviceUtil.byte2ToShort(buffer, 62));
                temp.setX(DeviceUtil.byte2ToShort(buffer, 64));
                temp.setY(DeviceUtil.byte2ToShort(buffer, 66));
                temp.setHWID(DeviceUtil.byte4ToInt(buffer, 68));
                result.add(temp);
                
                buffer = new byte[72];
                len = raf.read(buffer);
            }
            raf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Closes the file also when reading throws; after a normal run the file was already
            // closed in the try block.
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
    
    public static void write(List<CLSP> list) {
        RandomAccessFile raf = null;
        try {
            File file = new File(DeviceConfig.filePath + DeviceConfig.CLSP_filename);
            // Deleting and recreating truncates the file, so a shorter list leaves no stale
            // records behind; a missing file is created by the "rw" open below.
            if(file.exists())
            {
                file.delete();
                file.createNewFile();
            }
            raf = new RandomAccessFile(file,"rw");
            byte[] buffer = null;
            for (CLSP item : list) {
                // Each item fills a new zero-filled 72-byte buffer at the same offsets read
                // decodes, so changes here must be mirrored in read and add.
                buffer = new byte[72];
                //名称
                System.arraycopy(DeviceUtil.stringTobyte(item.getName()), 0, buffer, 0, 20);
                //ico
                System.arraycopy(DeviceUtil.stringTobyte(item.getIco()), 0, buffer, 20, 20);
                System.arraycopy(DeviceUtil.unsignedbyteTobyte(item.getType()),0, buffer, 40, 4);
                System.arraycopy(DeviceUtil.intTobytes(item.getId()),0, buffer, 44, 4);
                System.arraycopy(DeviceUtil.intTobytes(item.getLcid()),0, buffer, 48, 4);
                System.arraycopy(DeviceUtil.intTobytes(item.getFjid()), 0, buffer, 52, 4);
                System.arraycopy(DeviceUtil.intTobytes(item.getRfid()), 0, buffer, 56, 4);
                System.arraycopy(DeviceUtil.shortTobytes(item.getValue()), 0, buffer, 60, 2);
                System.arraycopy(DeviceUtil.shortTobytes(item.getState()), 0, buffer, 62, 2);
                System.arraycopy(DeviceUtil.shortTobytes(item.getX()),0, buffer, 64, 2);
                System.arraycopy(DeviceUtil.shortTobytes(item.getY()),0, buffer, 66, 2);
                System.arraycopy(DeviceUtil.intTobytes(item.getHWID()), 0, buffer, 68, 4);
                
                raf.write(buffer);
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
        // Every numeric field is printed in hexadecimal.
        return "CLSP [HWID=" + Integer.toHexString(HWID) + ", fjid=" + Integer.toHexString(fjid) + ", ico=" + ico
				+ ", id=" + Integer.toHexString(id) + ", lcid=" + Integer.toHexString(lcid) + ", name=" + name + ", rfid="
				+ Integer.toHexString(rfid) + ", state=" + Integer.toHexString(state) + ", type=" + Integer.toHexString(type)
				+ ", value=" + Integer.toHexString(value) + ", x=" + Integer.toHexString(x) + ", y=" + Integer.toHexString(y)
				+ "]";
    }
    
    public static void deleteById(int id){
        // Loads every record, removes the first one whose id matches and rewrites the whole file;
        // with no match the same records are written back. For example, ids 1, 5, 5 with id 5
        // leave 1, 5.
        List<CLSP> list = read();
        for(int i = 0;i < list.size(); i++){
            CLSP clsp = list.get(i);
            if(clsp.getId() == id){
                // Stopping after one removal also avoids continuing the loop with indexes shifted
                // by remove.
                list.remove(i);
                break;
            }
        }
        write(list);
    }
    
    public static void deleteAll(){
        // Removing the file empties the list: the next read recreates it empty, and getSaveId then
        // returns 1.
        File file = new File(DeviceConfig.filePath + DeviceConfig.CLSP_filename);
        if(file.exists())
        {
            file.delete();
        }
    }
    
    public static void updateDevice(int oldid,int newid,int newrfid){
        // Only the first record holding oldid gets newid and newrfid, and its name, room, floor
        // and other fields are kept; with no match the file is rewritten unchanged.
        List<CLSP> list = read(); 
        for(int i = 0;i < list.size(); i++){
            CLSP  clsp = list.get(i);
            if(clsp.getId() == oldid){
                clsp.setId(newid);
                clsp.setRfid(newrfid);
                break;
            }
        }
        write(list);
    }
    
    public static void add(Device device){
    	// The appended record gets an empty ico, and its value, state, x, y and HWID stay 0.
    	CLSP item = new CLSP();
        item.setFjid(device.getRoomId());
        item.setIco("");
        // getSaveId reads the whole file to choose the id before the file is opened for appending,
        // and the id is stored back into the caller's Device so the caller sees what was assigned.
        device.setId(getSaveId());
        item.setId(device.getId());
        item.setLcid(device.getFloorId());
        item.setName(device.getName());
        item.setRfid(device.getRfid());
        item.setType(device.getType());
        
        RandomAccessFile raf = null;
        try {
        	File file = new File(DeviceConfig.filePath + DeviceConfig.CLSP_filename);
            // Opening in "rw" creates a missing file, so the check below passes and the seek puts
            // the new record after the last one, e.g. at offset 216 when three records exist;
            // without the seek the write would overwrite the first record at offset 0.
            raf = new RandomAccessFile(file,"rw");
            if(file.exists()){
				raf.seek(file.length());//定位到最后
			}

            byte[] buffer = null;
            // Same 72-byte layout as read and write.
            buffer = new byte[72];
            //名称
            System.arraycopy(DeviceUtil.stringTobyte(item.getName()), 0, buffer, 0, 20);
            //ico
            System.arraycopy(DeviceUtil.stringTobyte(item.getIco()), 0, buffer, 20, 20);
            System.arraycopy(DeviceUtil.unsignedbyteTobyte(item.getType()), 0, buffer, 40, 4);
            System.arraycopy(DeviceUtil.intTobytes(item.getId()),0, buffer, 44, 4);
            System.arraycopy(DeviceUtil.intTobytes(item.getLcid()),0, buffer, 48, 4);
            System.arraycopy(DeviceUtil.intTobytes(item.getFjid()), 0, buffer, 52, 4);
            System.arraycopy(DeviceUtil.intTobytes(item.getRfid()), 0, buffer, 56, 4);
            System.arraycopy(DeviceUtil.shortTobytes(item.getValue()), 0, buffer, 60, 2);
            System.arraycopy(DeviceUtil.shortTobytes(item.getState()), 0, buffer, 62, 2);
            System.arraycopy(DeviceUtil.shortTobytes(item.getX()),0, buffer, 64, 2);
            System.arraycopy(DeviceUtil.shortTobytes(item.getY()),0, buffer, 66, 2);
            System.arraycopy(DeviceUtil.intTobytes(item.getHWID()), 0, buffer, 68, 4);
            
            raf.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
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
    
    // Next id after the highest stored id in the range 1..0xFFFFFF
    public static int getSaveId(){
        int id = 0;
        List<CLSP> list = read();
        for(CLSP clsp : list){
            int clsp_id = clsp.getId();
            // Ids outside 1..0xFFFFFF are ignored, so ids 3, 7 and 0x1000000 give a maximum of 7
            // and a result of 8; an empty file gives 1.
            if(clsp_id >0 && clsp_id <= 0xFFFFFF && clsp_id > id){
                id = clsp_id;
            }
        }
        // If 0xFFFFFF is already stored, the result is 0x1000000, which later calls skip when they
        // look for the highest id.
        id++;
        return id;
    }
}
