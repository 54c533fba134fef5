/*
 * Exposes native Init, Start and Stop calls that take a Surface and an RTPPARAM. These come from
 * mediamgr, which is loaded together with ffmpeg at class initialization.
 */
package calnora.mc.medialib;

import android.view.Surface;

import calnora.mc.bean.RTPPARAM;

/**
 * 网络传输，实时流
 */
public class VideoComm {

	
	static {
		System.loadLibrary("ffmpeg");
		System.loadLibrary("mediamgr");
	}

	/**
	 * 初始化
	 * @param surface Surface
	 */
	public native int Init(Surface surface ,RTPPARAM param) ;

	/**
	 * 停止
	 */
	public native int Stop();
	
	/**
	 *  开始运行
	 */
	public native int Start();
	
	
}
