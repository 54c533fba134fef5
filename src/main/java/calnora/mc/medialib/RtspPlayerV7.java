/*
 * Binds the RtspPlayer calls to native code. The static block loads the ffmpeg, NetworkPlayer and
 * videomanager libraries when the class is first initialized, which happens before any of its
 * native methods can run.
 */
package calnora.mc.medialib;

import android.view.Surface;

/**
 * 实时监控摄像头使用库
 */
public class RtspPlayerV7 implements  RtspPlayer {

	static {
		System.loadLibrary("ffmpeg");
		System.loadLibrary("NetworkPlayer");
		System.loadLibrary("videomanager");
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
