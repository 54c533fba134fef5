/*
 * Holds security areas in a static list persisted by Java serialization to SECURITYAREAData.txt,
 * and updates their open and warning flags from boolean arrays. When a flag update clears an
 * area's warning, AflsData.cancelAlarm is called with that area's list index. Alarmed areas can be
 * read one at a time or collected into the shared liandonglist.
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

import calnora.mc.bean.t8msgbody.SECURITYAREA;

public class SECURITYAREAData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private static List<SECURITYAREA> list=new ArrayList<SECURITYAREA>();
	
	private static List<SECURITYAREA> liandonglist=new ArrayList<SECURITYAREA>();
	
	
	public static void save(List<SECURITYAREA> savelist){
		Log.i("AF", "save");
		 list=savelist;
		 SECURITYAREAData.save();

	}
	
	public static List<SECURITYAREA> getAll(){
		return list;
	}
	
	/**
	 * Returns the first area whose ORDER equals order, or null if none matches; a null order
	 * throws NullPointerException.
	 */
	public static SECURITYAREA getByOrder(String order){
		
		for (SECURITYAREA sec : list) {
			if(order.equals(sec.getORDER())){
				return sec;
			}
		}
		return null;
	}
	// The flag arrays are ordered in reverse: the last flag belongs to the first area.
	public static  void changeOff(boolean[] offvalue) {
		for(int i=0;i<list.size();i++){
			list.get(i).setOpen(offvalue[list.size()-i-1]);
			if(offvalue[list.size()-i-1]==false &&list.get(i).isWarning()){
				list.get(i).setWarning(false);
				AflsData.cancelAlarm(i);
			}
		}
		Log.i("AF", "changeOff");

	}
	public static void changeWarn(boolean[] warnvalue) {
		
		for(int i=0;i<list.size();i++){
			// The old warning is read before it is overwritten, so cancelAlarm runs only on a
			// change from true to false.
			if(list.get(i).isWarning() && !warnvalue[list.size()-i-1]){
				AflsData.cancelAlarm(i);
			}
			list.get(i).setWarning(warnvalue[list.size()-i-1]);
		}
		
	}
	public static List<SECURITYAREA> getLiandongList() {
		return liandonglist;
	}
	public static List<SECURITYAREA> getAlarmSecurityArea(){
		
		// Appends to liandonglist without clearing it first and returns that same list object, so
		// getLiandongList sees the same entries.
		for (SECURITYAREA securityarea : list) {
			if(securityarea.isWarning()){
				liandonglist.add(securityarea);
			}
		}
		return liandonglist;
	}
	
	public static SECURITYAREA getOneAlarmSecurityArea(){
		
		for (SECURITYAREA securityarea : list) {
			if(securityarea.isWarning()){
				return securityarea;
			}
		}
		return null;
	}
	
	
	/**
	 * Keeps the current list when the file is missing or reading fails.
	 */
	public static void load() {
		Log.i("AF", "LOAD");
		try {
			File file = new File(DeviceConfig.filePath+"SECURITYAREAData.txt");
			if(file.exists()){
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(file));
			    list=(List<SECURITYAREA>) ois.readObject();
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

	public static  void save() {
		
		File file = new File(DeviceConfig.filePath+"SECURITYAREAData.txt");
		if(file.exists()){
			file.delete();
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(DeviceConfig.filePath+"SECURITYAREAData.txt"));
			oos.writeObject(list);
			oos.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
