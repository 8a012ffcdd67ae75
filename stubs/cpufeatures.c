/* Stand-in for the cpufeatures library: CpuInfo.native_getCpuFamily answers the family of the
 * machine this library was built for. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_bratetix_sdk_media_util_CpuInfo_native_1getCpuFamily(JNIEnv *env, jobject thiz)
{
#if defined(__aarch64__)
	return 4;
#elif defined(__x86_64__)
	return 5;
#elif defined(__arm__)
	return 1;
#elif defined(__i386__)
	return 2;
#else
	return 0;
#endif
}
