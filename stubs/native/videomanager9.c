/* Stand-in for libvideomanager9.so, the native RTSP player behind calnora.mc.medialib.RtspPlayerV9.
 * It renders nothing: each call reports success, so the video page runs without the device's
 * decoder. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_calnora_mc_medialib_RtspPlayerV9_Init(JNIEnv *env, jobject self, jobject surface)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_calnora_mc_medialib_RtspPlayerV9_Stop(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_calnora_mc_medialib_RtspPlayerV9_PlayAVIFile(JNIEnv *env, jobject self, jstring url)
{
	return 0;
}
