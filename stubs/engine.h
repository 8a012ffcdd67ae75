/* Stand-in code shared by the player engine and the local media server stand-ins: sources,
 * transport, timed text, bookmarks, LMS reports, settings and the invoke requests. It decodes
 * nothing and plays no sound or picture; positions follow the real clock. */
#ifndef ENGINE_H
#define ENGINE_H
#include <jni.h>
#include <pthread.h>
#include "store.h"

#define MAX_TRACKS 8
#define MAX_CUES 256
#define MAX_BOOKMARKS 64

typedef struct { int start, end; char text[512]; } cue_t;
typedef struct { char lang[16]; int count; cue_t cues[MAX_CUES]; } text_track_t;

typedef struct engine {
	JavaVM *vm;
	jclass cls;
	jmethodID post;
	jobject ref;
	pthread_mutex_t lock;
	pthread_t thread;
	int quit;

	store_t *store;
	char source[4096];
	int uri_index; /* >= 0 for a key source */
	char key[256];
	char media[4352];
	int prepared, playing, looping, duration_ms;
	double base_pos, base_time, play_start, played_ms;

	int text_count, selected, shown;
	text_track_t text[MAX_TRACKS];
	int bookmarks[MAX_BOOKMARKS], bookmark_count;

	float rate, max_rate;
	int mute, volume, codec_flags, network_timeout, buffering_ratio, render_mode, video_render;
	int audio_delay, latency, last_offset, lms_off, notify_last, play_at, status;
	char lib_path[1024], storage_lib_path[1024], storage_path[4096], guid[2][128], app_version[64];
	char proxy[1024], media_info[4096];
	int last_error;
	char error_text[256];
} engine_t;

/* ref is the object handed to the class's static postEventFromNative. */
engine_t *engine_new(JNIEnv *env, jclass cls, jobject ref);
void engine_free(JNIEnv *env, engine_t *e);
void engine_post(JNIEnv *env, engine_t *e, int what, int arg1, int arg2, jobject obj);
/* Opens the source: 0, or an error code after MEDIA_ERROR was posted. */
int engine_prepare(JNIEnv *env, engine_t *e);
int engine_position(engine_t *e);
void engine_set_playing(engine_t *e, int playing);
void engine_seek(JNIEnv *env, engine_t *e, int msec);
void engine_lms(JNIEnv *env, engine_t *e);
int engine_invoke(JNIEnv *env, engine_t *e, jobject request, jobject reply);
int engine_error(engine_t *e, int code, const char *text);
/* Counts the items of a local #EXTM3U playlist, 1 for a single readable file. */
int engine_count_playlist(engine_t *e, const char *url);
#endif
