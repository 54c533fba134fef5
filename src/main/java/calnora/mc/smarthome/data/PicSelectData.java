/*
 * Maps scene picture names to drawable resources through two parallel arrays that must stay the
 * same length and order.
 */
package calnora.mc.smarthome.data;

import calnora.mc.R;

public class PicSelectData {
	
	

	public static String[] selectSceneTags=new String[]{"awayalarm.png","DISARM ico.png","Af default.png"};
	
	public static int[] selectSceneTags_res=new int[]{
		R.drawable.defencescene_pic2_1,//"awayalarm.png"
		R.drawable.defencescene_pic1_1,//"DISARM ico.png"
		R.drawable.defencescene_pic3_1,//"Af default.png"
			};
	
	
	public static int findSelectSceneTags_res(String pic){
		for(int i=0;i<selectSceneTags.length;i++){
			if(selectSceneTags[i].equals(pic)){
				return selectSceneTags_res[i];
			}
		}
		// Any name not in selectSceneTags, including null, falls back to the first resource.
		return selectSceneTags_res[0];
	}
	
}
