/* Stand-in for the native library libffmpeg.so, which the RTSP player and the videophone's media
 * code load first. The real one is a video decoder that these machines lack; this one is empty. */
