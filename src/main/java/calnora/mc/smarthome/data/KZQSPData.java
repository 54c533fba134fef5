/*
 * Holds KZQSP entries keyed by id in an insertion-ordered map. init fills the map from KZQSP.read,
 * and save passes its values to KZQSP.write in that same order.
 */
package calnora.mc.smarthome.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calnora.mc.device.KZQSP;

public class KZQSPData {  
    private static Map<Integer, KZQSP> map = new LinkedHashMap<Integer, KZQSP>();  
  
    public static Map<Integer, KZQSP> getMap() {  
        return map;  
    }  
  
    public static void setMap(Map<Integer, KZQSP> map) {  
        KZQSPData.map = map;  
    }  
   
    public static void init() {  
    	map.clear();
        List<KZQSP> list = KZQSP.read();  
        for(KZQSP item : list){
        	Log.d("KZQSPData item", item.toString());
        	// Keeps only type 9 entries whose id lies outside 0 to 0x00FFFFFF: id 0x01000000 or -1
        	// is kept, and id 5 is dropped. A repeated id replaces the stored value but keeps its
        	// first position.
        	if(item.getType()==9 && (item.getId() <0 ||item.getId()>0x00FFFFFF )  )
        		map.put(item.getId(), item);
        }
          
    } 
    
    public static void save() {  
    	List<KZQSP> savelist=new ArrayList<KZQSP>();
    	for(Integer key : map.keySet()){
    		savelist.add(map.get(key));
    	}
    	KZQSP.write(savelist);  
       
    }  
    public static void remove(int id){
    	KZQSPData.map.remove(id);
    }
    public static void clear(){
    	KZQSPData.map.clear();
    }
}
