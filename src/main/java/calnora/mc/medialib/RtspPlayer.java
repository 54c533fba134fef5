package calnora.mc.medialib;

import android.view.Surface;

/**
 * Common contract for the player libraries; each version binds its own native code.
 */
public interface RtspPlayer {
	/**
	 * 初始化
	 * @param surface Surface
	 */
	public int Init(Surface surface);

	/**
	 * 停止
	 */
	public int Stop();
	
	public int PlayAVIFile(String url);
}
