/* Stand-in code shared by the native stand-ins: Parcel access through JNI, WAV files and the
 * download store (a folder whose *.wav files are the downloaded contents). */
#ifndef STORE_H
#define STORE_H
#include <jni.h>

#define ERR_UNREADABLE -8608
#define ERR_NOT_FOUND_RECORD -8628
#define ERR_NO_DOWNLOAD -8638
#define ERR_UNSUPPORTED -1010
#define ERR_MALFORMED -1007

typedef struct { char path[4096]; } store_t;

typedef struct {
	char key[256];
	char title[256];
	char file[4352];
	long long size;
	int duration_ms;
} store_item_t;

/* Parcel: p_init caches the class and method ids; call it from a Java thread first. */
void p_init(JNIEnv *env);
jobject p_obtain(JNIEnv *env);
void p_int(JNIEnv *env, jobject p, int v);
void p_long(JNIEnv *env, jobject p, long long v);
void p_bytes(JNIEnv *env, jobject p, const char *s);
void p_string(JNIEnv *env, jobject p, const char *s);
int p_read_int(JNIEnv *env, jobject p);
float p_read_float(JNIEnv *env, jobject p);
int p_read_string(JNIEnv *env, jobject p, char *buf, int size);
int p_avail(JNIEnv *env, jobject p);

/* Duration of a RIFF/WAVE file: 0, ERR_UNREADABLE or ERR_UNSUPPORTED. */
int wav_duration(const char *file, int *ms);
/* The store's items sorted by name; returns their count, *items is malloc'ed. */
int store_list(const store_t *s, store_item_t **items);
/* Writes an item in the order BratetixContent(Parcel) reads it. */
void store_write_record(JNIEnv *env, jobject p, const store_item_t *item, int index);
/* Copies a Java string into buf. */
void j_string(JNIEnv *env, jstring s, char *buf, int size);
#endif
