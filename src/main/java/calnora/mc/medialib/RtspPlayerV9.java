/*
 * Binds the RtspPlayer calls to native code. The static block loads ffmpeg, NetworkPlayer and
 * videomanager9 when the class is first initialized, which happens before any native method can
 * run.
 */
package calnora.mc.medialib;

import android.view.Surface;

public class RtspPlayerV9 implements  RtspPlayer {

	static {
		System.loadLibrary("ffmpeg");
		System.loadLibrary("NetworkPlayer");
		System.loadLibrary("videomanager9");
	}
	
	public void notify(int iCode) {
		switch (iCode){
			case 0:{
			
				break;
			}
			case 1:{
				break;
			}
		}
	}
	/**
	 * 初始化
	 * @param surface Surface
	 */
	@Override
	public native int Init(Surface surface);

	/**
	 * 停止
	 */
	@Override
	public native int Stop();
	@Override
	public native int PlayAVIFile(String url);

	
	
}
