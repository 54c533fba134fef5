/*
 * Holds one entry of a list kept in a fixed-width binary file under DeviceConfig.casePath, plus a
 * lazily loaded list of CJPZ items kept in a separate file named by the entry's file field. The
 * static read and write methods convert the whole entry list to and from 148-byte records with
 * DeviceUtil, and write replaces the file each time. For each entry, getCjlist loads the CJPZ
 * items once through CJPZ.read, savePZ passes the current list to CJPZ.write, and deletePZFile
 * removes that item file.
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

public class CJWJ {
    
    private String file;
    private String ico;
    private int id;
    private String name;
    private String state;
    private int type;

    /**
     * Makes getCjlist read the CJPZ file on its first call only; setCjlist leaves this flag
     * unchanged.
     */
    private boolean hasRead = false;
   
    /**
     * Starts empty and is replaced either by the list CJPZ.read returns on the first getCjlist
     * call or by setCjlist.
     */
    private List<CJPZ> cjlist = new ArrayList<CJPZ>();
    
    public void loadPZ(){
        
    }
    
    /**
     * Writes the field as it stands rather than going through getCjlist, so if neither getCjlist
     * nor setCjlist ran first, the empty starting list is what CJPZ.write receives.
     */
    public void savePZ(){
        CJPZ pz = new CJPZ(file);
        pz.write(cjlist);
    }
    
    public void deletePZFile(){
        // The per-item file is resolved against DeviceConfig.filePath, while the CJWJ list itself
        // lives under casePath.
        File thefile = new File(DeviceConfig.filePath + file);
        if(thefile.exists()){
            thefile.delete();
        }
    }

    public List<CJPZ> getCjlist() {
        // The flag is set before reading, so later calls return the cached list; a list given to
        // setCjlist before the first call is replaced here by what CJPZ.read returns.
        if(!hasRead){
            hasRead = true;
            CJPZ pz = new CJPZ(file);
            cjlist = pz.read();
        }  
        return cjlist;
    }

    public void setCjlist(List<CJPZ> cjlist) {
        this.cjlist = cjlist;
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
  
    public String getState() {
        return state;
    }
    public void setState(String state) {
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

    // Each record is 148 bytes: name, ico, type, id, state, config file name
    public static  List<CJWJ> read(){
        List<CJWJ> result = new ArrayList<CJWJ>();
        String filename = DeviceConfig.casePath + DeviceConfig.CJWJ_filename;
        RandomAccessFile raf = null;
        try {
            // Mode "rw" creates the file when it is missing, so a first run yields an empty list
            // instead of FileNotFoundException.
            raf = new RandomAccessFile(filename,"rw");
            byte[] buffer = new byte[148];
            
            int len = raf.read(buffer);
            // Records lie back to back, with record n starting at n*148; end of file (-1) or a
            // trailing record shorter than 148 bytes ends the loop, and that partial record is
            // dropped.
            while(len == 148){
                CJWJ temp = new CJWJ();
                temp.setName(DeviceUtil.byteToString(buffer, 0, 20));   //名称
                temp.setIco(DeviceUtil.byteToString(buffer, 20, 40));  //ico
                // Only the byte at offset 60 is decoded for the type, as an unsigned value; the id
                // follows at offset 64.
                temp.setType(DeviceUtil.byteTounsigned(buffer[60])); 
                temp.setId(DeviceUtil.byte4ToInt(buffer, 64));
                temp.setState(DeviceUtil.byteToString(buffer, 68, 60));
                temp.setFile(DeviceUtil.byteToString(buffer, 128, 20));
                
                result.add(temp);
                buffer = new byte[148];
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
    
    public static void write(List<CJWJ> list) {
        RandomAccessFile raf = null;
        try {
            File file = new File(DeviceConfig.casePath + DeviceConfig.CJWJ_filename);
            // Deleting and recreating truncates the file, so a shorter list leaves no records from
            // an earlier, longer one behind; a missing file is created by the "rw" open below.
            if(file.exists())
            {
                file.delete();
                file.createNewFile();
            }
            raf = new RandomAccessFile(file,"rw");
            byte[] buffer = null;
            for (CJWJ item : list) {
                // Fresh zero-filled record per item with the layout name 0-19, ico 20-59, type
                // 60-63, id 64-67, state 68-127 and file 128-147, which totals 148 bytes and must
                // match read.
                buffer = new byte[148];
                //名称
                System.arraycopy(DeviceUtil.stringTobyte(item.getName()), 0, buffer, 0, 20);
                //ico
                System.arraycopy(DeviceUtil.stringTobyte(item.getIco(),40), 0, buffer, 20, 40);
                System.arraycopy(DeviceUtil.unsignedbyteTobyte(item.getType()),0, buffer, 60, 4);
                System.arraycopy(DeviceUtil.intTobytes(item.getId()), 0, buffer, 64, 4);
                System.arraycopy(DeviceUtil.stringTobyte(item.getState(),60), 0, buffer, 68, 60);
                System.arraycopy(DeviceUtil.stringTobyte(item.getFile()), 0, buffer, 128, 20);
                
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
        // The id and type are printed in hexadecimal.
        return "CJWJ [file=" + file + ", ico=" + ico + ", id=" + Integer.toHexString(id) + ", name=" + name
                + ", state=" + state + ", type=" + Integer.toHexString(type) + "]";
    }
}
