/*
 * Draws a vertical scroll indicator: a thin track holding a thumb ImageView whose height is the
 * track height divided by the page count. It moves the thumb one thumb-length per page through the
 * supplied Scroller and wraps around at both ends. The track height is a static value, set from
 * MCApplication.screenWidth and shared with getParams.
 */
package calnora.mc.smarthome.homecontrol;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import calnora.mc.R;
import calnora.mc.basepage.MCApplication;

public class ScrollLayout extends AbsoluteLayout{
	 public static final int FP = -1;
     public static final int WC = -2;
     /**
      * Static, so all instances and getParams share it. The constructor and getParams both
      * overwrite it from the screen width.
      */
     private static int layoutHeight=320;
     private  static int scrollWidth=3;
     private int scrollerHeight;
     private ImageView scroller;
     public static LayoutParams layoutParams;
     private LayoutParams param; 
     private int imageX=0;
	 private int imageY=0;
	 public int offset=20;
	 private int time=1500;
     private int currentPage=1;
     private int pageSize;
     
     private Scroller mScroller;
     static {
    	 layoutParams = new LayoutParams(scrollWidth,layoutHeight, 0, 90);
     }
     
     /**
      * pagesize must be at least 1, since setScrollerHeight divides by it. The height must be
      * chosen before that call, which reads it.
      */
     public ScrollLayout(Context context,Scroller scroller,int pagesize) {
         super(context);
         this.mScroller=scroller;
         this.pageSize=pagesize;
         if(MCApplication.screenWidth>900){
        	 layoutHeight = 320;
         }
         else{
        	 layoutHeight = 256;
             
         }
         this.setScrollerHeight(pagesize);        
         initLayout();       
     }

     public void initLayout(){
    	 this.setBackgroundResource(R.drawable.scrollbarbackground);
    	 scroller=new ImageView(getContext());
    	 scroller.setBackgroundResource(R.drawable.scrollbar);
    	 param = new LayoutParams(scrollWidth,scrollerHeight, imageX, imageY); 
    	 addView(scroller,param);   	 	 
     }
     /**
      * imageY goes negative as pages advance. With height 256 and 4 pages it steps 0, -64, -128,
      * -192, and the next call wraps to page 1 by scrolling +192 back to 0. Only the Scroller is
      * started here; invalidate asks for a redraw.
      */
     public void scrollNextPage(){    	    
    	 currentPage++;
    	 if(currentPage>pageSize){
    		 currentPage=1;
    	     mScroller.startScroll(imageX, imageY, 0, layoutHeight-scrollerHeight, time); 
    	     imageY=0;
    	 }
    	 else{
    		 mScroller.startScroll(imageX,imageY, 0, 0-offset,time);
    		 imageY=imageY-offset;
    	 }
    	 this.invalidate();    	
     }
     
     public void  scrollPreviousPage(){
    	 currentPage--;
    	 // Going back from page 1 wraps to the last page; with height 256 and 4 pages the thumb
    	 // moves from 0 to -192.
    	 if(currentPage==0){
    		 currentPage=pageSize;
    		 mScroller.startScroll(imageX, imageY, 0, scrollerHeight-layoutHeight, time); 
    		 imageY=scrollerHeight-layoutHeight;
    		 
    	 }
    	 else{
    		 mScroller.startScroll(imageX,imageY, 0, offset,time);
    		 imageY=imageY+offset;
    	 }
    	 this.invalidate();
     }
     
     public  void setScrollerHeight(int page){
    	 // Uses integer division, so 256 over 3 pages gives 85 and leaves one pixel. The offset
    	 // follows the thumb height, so each page moves the thumb by one thumb-length.
    	 scrollerHeight=layoutHeight/page;
    	 offset=scrollerHeight;
    
     }
     /**
      * Recomputes the shared layoutHeight by the same rule as the constructor. It places the track
      * at y 90 on screens wider than 900, or y 72 otherwise.
      */
     public static LayoutParams getParams() {
    	 LayoutParams param;
    	 if(MCApplication.screenWidth>900){
    		 layoutHeight = 320;
        	 param = new LayoutParams(scrollWidth,layoutHeight, 0, 90);
         }
         else{
        	 layoutHeight = 256;
        	 param =  new LayoutParams(scrollWidth,layoutHeight, 0, 72);
         }
         return param;
     }

}
