/*
 * Groups the rooms of one floor in insertion order, keyed by room id.
 */
package calnora.mc.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class Floor {

	private Integer id;
	private String name;
	//key:roomid  value:room
	private Map<Integer,Room> map=new LinkedHashMap<Integer,Room>();
	
	/**
	 * A room whose id is already present is ignored; otherwise it is stamped with this floor's id
	 * and stored, so the floor id should be set before rooms are added.
	 */
	public void addRoom(Room room){
		if(!map.containsKey(room.getId())){
			room.setFloorId(id);
			map.put(room.getId(), room);
		}
	}
	
	public Room getRoom(Integer roomid){
		return map.get(roomid);
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public Map<Integer, Room> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Room> map) {
		this.map = map;
	}
	
	
	
}
