/*
 * Plain parameter set for an audio and video RTP session: remote and local addresses, ports,
 * payload types, direction and codec settings, each with a default that callers overwrite as
 * needed. szLocalIP is read from MCApplication.LocalIp when the object is built. szSpec copies it
 * in a later initializer, because fields initialize in declaration order, so setting szLocalIP
 * afterwards does not change szSpec.
 */
package calnora.mc.bean;

import calnora.mc.basepage.MCApplication;

/**
 *视频 对讲初始化各项参数
 */
public class RTPPARAM {
	/**
	 * Direction values for iDirect; the default below is DIRECT_RECVONLY.
	 */
	public static final int DIRECT_RECVSEND = 0;

	public static final int DIRECT_RECVONLY = 1;

	public static final int DIRECT_SENDONLY = 2;

	public static final int DIRECT_INACTIVE = 3;

	/**
	 * Payload type numbers for iAudioPayload and iVideoPayload; the defaults are PT_G711A and
	 * PT_H264.
	 */
	public static final int PT_G711U = 0;

	public static final int PT_G723 = 4;

	public static final int PT_G711A = 8;

	public static final int PT_H263 = 34;

	public static final int PT_H264 = 98;

	public static final int PT_MP4 = 210;

	// fields
	// szRemoteIP: 		对端IP地址 如小区门口机的IP地址
	public String szRemoteIP;

	// szLocalIP：		本地IP地址	如当前手机IP地址
	public String szLocalIP = MCApplication.LocalIp;

	// iLocalAudioPort：本地音频端口- 如29900
	public int iLocalAudioPort = 29900;

	// iLocalVideoPort：本地视频端口- 如29900
	public int iLocalVideoPort = 29900;

	// iRemoteAudioPort：对端音频端口- 如29902
	public int iRemoteAudioPort = 29902;

	// iRemoteVideoPort：对端视频端口- 如29902
	public int iRemoteVideoPort = 29902;

	// iAudioPayload ：	音频负载类型	PT_G711A=8
	public int iAudioPayload = PT_G711A;

	// iVideoPayload：	视频负载类型- PT_H264=98
	public int iVideoPayload = PT_H264;

	// iResulotion；	视频分辨- 1
	public int iResulotion = 1;

	// iDirect：		双向控制:视频双方- DIRECT_RECVONLY
	public int iDirect = DIRECT_RECVONLY;

	// iPackTime：		打包时间- 0
	public int iPackTime = 0;

	// iBandWidth：	带宽类型 -1
	public int iBandWidth = 1;

	// iMode ：			音频制式 -6

	public int iMode = 6;

	// iRedundancy：冗余
	public int iRedundancy = 48;

	// iTelephoneEvent：	DTMF音
	// SDP参数里的“telephone-event” payload type
	public int iTelephoneEvent = 102;

	// xRedundancy：冗余- 0

	public int xRedundancy = 0;

	// xTelephoneEvent：DTMF音- 102
	public int xTelephoneEvent = 102;

	// iFrameRate：帧率 - 15
	public int iFrameRate = 15;

	// szSpec：默认取本地IP地址
	public String szSpec = szLocalIP;

	@Override
	public String toString() {
		// Lists every instance field in declaration order for logging; the constants are left out.
		return "RTPPARAM [szRemoteIP=" + szRemoteIP + ", szLocalIP="
				+ szLocalIP + ", iLocalAudioPort=" + iLocalAudioPort
				+ ", iLocalVideoPort=" + iLocalVideoPort + ", iRemoteAudioPort="
				+ iRemoteAudioPort + ", iRemoteVideoPort=" + iRemoteVideoPort
				+ ", iAudioPayload=" + iAudioPayload + ", iVideoPayload="
				+ iVideoPayload + ", iResulotion=" + iResulotion + "]"
				+ ", iDirect=" + iDirect + "]"
				+ ", iPackTime=" + iPackTime + "]"
				+ ", iBandWidth=" + iBandWidth + "]"
				+ ", iMode=" + iMode + "]"
				+ ", iRedundancy=" + iRedundancy + "]"
				+ ", iTelephoneEvent=" + iTelephoneEvent + "]"
				+ ", xRedundancy=" + xRedundancy + "]"
				+ ", xTelephoneEvent=" + xTelephoneEvent + "]"
				+ ", iFrameRate=" + iFrameRate + "]"
				+ ", szSpec=" + szSpec + "]";
	}
}
