/* Stand-in for the SDK's local media server (BratetixMediaServer's natives). It serves nothing:
 * it keeps the state that its calls set, counts playlists and answers the player's invoke
 * requests (see engine.h). */
#include <stdint.h>
#include <string.h>
#include "engine.h"

#define FN(name) JNICALL Java_com_bratetix_sdk_media_BratetixMediaServer_##name
#define E ((engine_t *)(intptr_t)instance)

JNIEXPORT jstring FN(native_1getVersion)(JNIEnv *env, jobject thiz)
{
	return (*env)->NewStringUTF(env, "stand-in media server 1.0");
}

JNIEXPORT jlong FN(native_1serverStart)(JNIEnv *env, jobject thiz, jobject ref, jboolean proxy, jint port)
{
	if (port < 0 || port > 65535)
		return 0;
	return (jlong)(intptr_t)engine_new(env, (*env)->GetObjectClass(env, thiz), ref);
}

JNIEXPORT void FN(native_1serverStop)(JNIEnv *env, jobject thiz, jlong instance)
{
	engine_free(env, E);
}

JNIEXPORT void FN(native_1setStorageManager)(JNIEnv *env, jobject thiz, jlong instance, jobject context, jlong storage)
{
	E->store = (store_t *)(intptr_t)storage;
}

JNIEXPORT jint FN(native_1loadPlayList)(JNIEnv *env, jobject thiz, jlong instance, jstring url)
{
	char u[4096];
	j_string(env, url, u, sizeof(u));
	return engine_count_playlist(E, u);
}

JNIEXPORT jint FN(native_1invoke)(JNIEnv *env, jobject thiz, jlong instance, jobject request, jobject reply)
{
	return engine_invoke(env, E, request, reply);
}

JNIEXPORT jstring FN(native_1getErrorString)(JNIEnv *env, jobject thiz, jlong instance)
{
	return (*env)->NewStringUTF(env, E->error_text);
}

JNIEXPORT jint FN(native_1getPlayAt)(JNIEnv *env, jobject thiz, jlong instance)
{
	return E->play_at;
}

JNIEXPORT void FN(native_1setCurrentTime)(JNIEnv *env, jobject thiz, jlong instance, jint time)
{
	E->play_at = time;
}

JNIEXPORT void FN(native_1setSeekedTime)(JNIEnv *env, jobject thiz, jlong instance, jint time)
{
	E->play_at = time;
}

JNIEXPORT void FN(native_1setPlayStatus)(JNIEnv *env, jobject thiz, jlong instance, jint status)
{
	E->status = status;
	if (status == 102)
		engine_lms(env, E);
}

JNIEXPORT void FN(native_1setMediaInfo)(JNIEnv *env, jobject thiz, jlong instance, jstring info)
{
	j_string(env, info, E->media_info, sizeof(E->media_info));
}
