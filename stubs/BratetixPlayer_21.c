/* Stand-in for the SDK's player engine (BratetixMediaPlayer's natives). It opens WAV files, local
 * master playlists and downloaded contents, and posts the events of a real engine, but decodes
 * nothing and plays no sound or picture (see engine.h). */
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include "engine.h"

#define FN(name) JNICALL Java_com_bratetix_sdk_media_BratetixMediaPlayer_##name
#define E ((engine_t *)(intptr_t)player)
#define LOCK pthread_mutex_lock(&E->lock)
#define UNLOCK pthread_mutex_unlock(&E->lock)

static int require_prepared(JNIEnv *env, engine_t *e)
{
	if (e && e->prepared)
		return 1;
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "not prepared");
	return 0;
}

JNIEXPORT void FN(native_1init)(JNIEnv *env, jobject thiz, jobject window, jobject ref)
{
}

JNIEXPORT void FN(native_1setup)(JNIEnv *env, jobject thiz, jobject player)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	engine_t *e = engine_new(env, cls, player);
	(*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, cls, "mNativeContext", "J"), (jlong)(intptr_t)e);
}

JNIEXPORT void FN(native_1finalize)(JNIEnv *env, jobject thiz, jlong player)
{
	engine_free(env, E);
}

JNIEXPORT void FN(_1setVideoSurface)(JNIEnv *env, jobject thiz, jlong player, jobject surface)
{
}

JNIEXPORT void FN(_1destroyVideoSurface)(JNIEnv *env, jobject thiz, jlong player)
{
}

JNIEXPORT jstring FN(_1getVersion)(JNIEnv *env, jobject thiz, jlong player)
{
	return (*env)->NewStringUTF(env, "stand-in engine 1.0");
}

JNIEXPORT void FN(_1setStorageManager)(JNIEnv *env, jobject thiz, jlong player, jobject context, jlong storage)
{
	E->store = (store_t *)(intptr_t)storage;
}

JNIEXPORT void FN(_1setDataSource__JLjava_lang_String_2)(JNIEnv *env, jobject thiz, jlong player, jstring path)
{
	LOCK;
	j_string(env, path, E->source, sizeof(E->source));
	E->uri_index = -1;
	UNLOCK;
}

JNIEXPORT void FN(_1setDataSource__JI)(JNIEnv *env, jobject thiz, jlong player, jint index)
{
	LOCK;
	E->source[0] = 0;
	E->uri_index = index;
	UNLOCK;
}

JNIEXPORT void FN(_1prepareAsync)(JNIEnv *env, jobject thiz, jlong player)
{
	LOCK;
	engine_prepare(env, E);
	UNLOCK;
}

JNIEXPORT void FN(_1start)(JNIEnv *env, jobject thiz, jlong player)
{
	LOCK;
	if (require_prepared(env, E)) {
		if (E->base_pos >= E->duration_ms)
			E->base_pos = 0;
		engine_set_playing(E, 1);
		engine_post(env, E, 7, 0, 0, NULL);
	}
	UNLOCK;
}

JNIEXPORT void FN(_1pause)(JNIEnv *env, jobject thiz, jlong player)
{
	LOCK;
	if (require_prepared(env, E)) {
		engine_set_playing(E, 0);
		engine_post(env, E, 8, 0, 0, NULL);
	}
	UNLOCK;
}

JNIEXPORT void FN(_1stop)(JNIEnv *env, jobject thiz, jlong player)
{
	LOCK;
	engine_set_playing(E, 0);
	if (!(E->lms_off && E->uri_index >= 0))
		engine_lms(env, E);
	engine_post(env, E, 9, 0, 0, NULL);
	UNLOCK;
}

JNIEXPORT void FN(_1release)(JNIEnv *env, jobject thiz, jlong player)
{
	LOCK;
	engine_set_playing(E, 0);
	if (E->notify_last)
		engine_lms(env, E);
	UNLOCK;
}

JNIEXPORT jboolean FN(_1isPlaying)(JNIEnv *env, jobject thiz, jlong player)
{
	return E->playing;
}

JNIEXPORT void FN(_1setLooping)(JNIEnv *env, jobject thiz, jlong player, jboolean looping)
{
	E->looping = looping;
}

JNIEXPORT jboolean FN(_1isLooping)(JNIEnv *env, jobject thiz, jlong player)
{
	return E->looping;
}

JNIEXPORT void FN(_1seekTo)(JNIEnv *env, jobject thiz, jlong player, jint msec)
{
	LOCK;
	if (require_prepared(env, E))
		engine_seek(env, E, msec);
	UNLOCK;
}

/* The stand-in seeks to the exact position in both cases. */
JNIEXPORT void FN(_1seekToExact)(JNIEnv *env, jobject thiz, jlong player, jint msec)
{
	Java_com_bratetix_sdk_media_BratetixMediaPlayer__1seekTo(env, thiz, player, msec);
}

JNIEXPORT jint FN(_1getCurrentPosition)(JNIEnv *env, jobject thiz, jlong player)
{
	LOCK;
	int pos = engine_position(E);
	UNLOCK;
	return pos;
}

JNIEXPORT jint FN(_1getDuration)(JNIEnv *env, jobject thiz, jlong player)
{
	return E->duration_ms;
}

JNIEXPORT jint FN(_1getCachedDuration)(JNIEnv *env, jobject thiz, jlong player)
{
	return E->duration_ms;
}

JNIEXPORT jint FN(_1getVideoWidth)(JNIEnv *env, jobject thiz, jlong player)
{
	return 0;
}

JNIEXPORT jint FN(_1getVideoHeight)(JNIEnv *env, jobject thiz, jlong player)
{
	return 0;
}

JNIEXPORT jint FN(_1getPlayAt)(JNIEnv *env, jobject thiz, jlong player)
{
	return E->last_offset;
}

JNIEXPORT jstring FN(_1getErrorString)(JNIEnv *env, jobject thiz, jlong player, jint code)
{
	char text[300];
	if (code == E->last_error)
		snprintf(text, sizeof(text), "%s", E->error_text);
	else
		snprintf(text, sizeof(text), "error %d", code);
	return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jint FN(native_1invoke)(JNIEnv *env, jobject thiz, jlong player, jobject request, jobject reply)
{
	if (!reply)
		return engine_error(E, ERR_UNSUPPORTED, "unsupported request");
	LOCK;
	int ret = engine_invoke(env, E, request, reply);
	UNLOCK;
	return ret;
}
