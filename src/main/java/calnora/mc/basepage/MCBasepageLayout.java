/*
 * Builds a vertical LinearLayout that owns three sub-layouts: a status display, a status bar with
 * its own background drawable, and a content area. All three are exposed as public fields for
 * callers to fill and place. The constructor runs the setup once, so every instance starts with no
 * children and fresh sub-layouts.
 */
package calnora.mc.basepage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import calnora.mc.R;

/**
 * <p>Title:MCBasePageLayout</p>
 * <p>Description: 主布局管理类</p>
 */
public class MCBasepageLayout extends LinearLayout {
	/**适合父对象大小约束  FP:fill_parent  WC: wrap_content	
	 */
	public static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	public static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	/**
	 * All three are created in initializeBasePageLayout, but this class never adds them as
	 * children, so the code that uses them must attach them.
	 */
	public LinearLayout mStatusDisplayLayout;
	public RelativeLayout mStatusbarLayout = null;
	public RelativeLayout mContextLayout = null;
	
	public MCBasepageLayout(Context context) {
		super(context);
		
		// 初始化BasePageLayout布局
		initializeBasePageLayout(context);
	} //~ end MCBasepageLayout()

	/**
	 * 初始化BasePageLayout布局
	 * @param context
	 */
	private void initializeBasePageLayout(Context context) {
		/**
		 *  清空全部布局view
		 */
		removeAllViews();
		
		setOrientation(LinearLayout.VERTICAL);
		
		/**
		 * 	创建状态显示、状态栏和内容区布局
		 */
	    mStatusDisplayLayout = new LinearLayout(context);
	    
	    mStatusbarLayout = new RelativeLayout(context);
	    mStatusbarLayout.setBackgroundResource(R.drawable.status_bj);
	    
	    mContextLayout = new RelativeLayout(context);
	}// initializeBasePageLayout() end;
} //~ end MCBasepageLayout class
