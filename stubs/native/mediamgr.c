/* Stand-in for libmediamgr.so, the native RTP audio/video of calnora.mc.medialib.VideoComm (the
 * videophone call). It sends and shows nothing: each call reports success. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_calnora_mc_medialib_VideoComm_Init(JNIEnv *env, jobject self, jobject surface, jobject param)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_calnora_mc_medialib_VideoComm_Start(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_calnora_mc_medialib_VideoComm_Stop(JNIEnv *env, jobject self)
{
	return 0;
}
