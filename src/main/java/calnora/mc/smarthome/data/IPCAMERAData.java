/*
 * Keeps the IPCAMERAUPDATEREQ records in one static list and persists it by Java serialization to
 * IPCAMERAData.txt, with the file name appended directly to DeviceConfig.filePath. load reads the
 * file back into the list, and save writes the list out. save(List) first replaces the list
 * reference and then writes it, so getAll always returns whatever was last loaded or saved.
 */
package calnora.mc.smarthome.data;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.bean.t8msgbody.IPCAMERAUPDATEREQ;

public class IPCAMERAData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private static List<IPCAMERAUPDATEREQ> list=new ArrayList<IPCAMERAUPDATEREQ>();
	
	public static void save(List<IPCAMERAUPDATEREQ> savelist){
		 list=savelist;
		 IPCAMERAData.save();
	}
	
	public static List<IPCAMERAUPDATEREQ> getAll(){
		return list;
	}
	
	public static void printTest(){
		for(int i=0;i<list.size();i++){
			Log.d("IPCAMERAData", i+" : "+list.get(i).toString());
		}
	}
	/**
	 * Leaves the list unchanged when the file is absent or when any read or cast step throws;
	 * errors are only printed.
	 */
	public static void load() {
		try {
			File file = new File(DeviceConfig.filePath+"IPCAMERAData.txt");
			if(file.exists()){
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(file));
			    list=(List<IPCAMERAUPDATEREQ>) ois.readObject();
			    ois.close();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Deletes any old file, then writes the whole list as one object; every element must be
	 * serializable, otherwise writeObject throws an IOException that is only printed.
	 */
	public static  void save() {
		
		File file = new File(DeviceConfig.filePath+"IPCAMERAData.txt");
		if(file.exists()){
			file.delete();
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(DeviceConfig.filePath+"IPCAMERAData.txt"));
			oos.writeObject(list);
			oos.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
