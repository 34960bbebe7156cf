/*
 * Stand-in for the four native streaming engines (stubs/, see README): the JNI entry points of
 * com.drarilin.android.ForceTV and ForceUF, com.brinoren.iptv.standard.ForceTV and
 * org.elletra.ElleTra. It streams nothing: start and stop succeed. The build makes four copies,
 * one under each library name that MainActivity.loadNativeLibrary loads.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_start(JNIEnv *env, jobject self, jint port, jint memory)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_stop(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceUF_start(JNIEnv *env, jobject self, jint port, jint memory)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceUF_stop(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_brinoren_iptv_standard_ForceTV_startWithLog(JNIEnv *env, jobject self, jint port, jint bufferBytes, jbyteArray params)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_brinoren_iptv_standard_ForceTV_stop(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT void JNICALL Java_org_elletra_ElleTra_start(JNIEnv *env, jobject self, jstring stun, jstring track, jstring frame, jstring src, jstring md5)
{
}

JNIEXPORT void JNICALL Java_org_elletra_ElleTra_stop(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_org_elletra_ElleTra_enableLogConsole(JNIEnv *env, jobject self)
{
}
