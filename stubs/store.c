/* Stand-in code shared by the native stand-ins: Parcel access, WAV files and the download store. */
#include <dirent.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include "store.h"

static jclass parcel_class;
static jmethodID m_obtain, m_write_int, m_write_long, m_write_bytes, m_write_string;
static jmethodID m_read_int, m_read_float, m_read_string, m_avail;

void p_init(JNIEnv *env)
{
	if (parcel_class)
		return;
	jclass c = (*env)->FindClass(env, "com/bratetix/sdk/media/os/Parcel");
	parcel_class = (*env)->NewGlobalRef(env, c);
	m_obtain = (*env)->GetStaticMethodID(env, c, "obtain", "()Lcom/bratetix/sdk/media/os/Parcel;");
	m_write_int = (*env)->GetMethodID(env, c, "writeInt", "(I)V");
	m_write_long = (*env)->GetMethodID(env, c, "writeLong", "(J)V");
	m_write_bytes = (*env)->GetMethodID(env, c, "writeByteArray", "([B)V");
	m_write_string = (*env)->GetMethodID(env, c, "writeString", "(Ljava/lang/String;)V");
	m_read_int = (*env)->GetMethodID(env, c, "readInt", "()I");
	m_read_float = (*env)->GetMethodID(env, c, "readFloat", "()F");
	m_read_string = (*env)->GetMethodID(env, c, "readString", "()Ljava/lang/String;");
	m_avail = (*env)->GetMethodID(env, c, "dataAvail", "()I");
}

jobject p_obtain(JNIEnv *env)
{
	return (*env)->CallStaticObjectMethod(env, parcel_class, m_obtain);
}

void p_int(JNIEnv *env, jobject p, int v)
{
	(*env)->CallVoidMethod(env, p, m_write_int, v);
}

void p_long(JNIEnv *env, jobject p, long long v)
{
	(*env)->CallVoidMethod(env, p, m_write_long, (jlong)v);
}

void p_bytes(JNIEnv *env, jobject p, const char *s)
{
	int len = strlen(s);
	jbyteArray a = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *)s);
	(*env)->CallVoidMethod(env, p, m_write_bytes, a);
	(*env)->DeleteLocalRef(env, a);
}

void p_string(JNIEnv *env, jobject p, const char *s)
{
	jstring js = s ? (*env)->NewStringUTF(env, s) : NULL;
	(*env)->CallVoidMethod(env, p, m_write_string, js);
	if (js)
		(*env)->DeleteLocalRef(env, js);
}

int p_read_int(JNIEnv *env, jobject p)
{
	return (*env)->CallIntMethod(env, p, m_read_int);
}

float p_read_float(JNIEnv *env, jobject p)
{
	return (*env)->CallFloatMethod(env, p, m_read_float);
}

void j_string(JNIEnv *env, jstring s, char *buf, int size)
{
	buf[0] = 0;
	if (!s)
		return;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

/* Returns 0, or -1 when the string is null. */
int p_read_string(JNIEnv *env, jobject p, char *buf, int size)
{
	jstring s = (*env)->CallObjectMethod(env, p, m_read_string);
	j_string(env, s, buf, size);
	if (!s)
		return -1;
	(*env)->DeleteLocalRef(env, s);
	return 0;
}

int p_avail(JNIEnv *env, jobject p)
{
	return (*env)->CallIntMethod(env, p, m_avail);
}

static unsigned le32(const unsigned char *b)
{
	return b[0] | b[1] << 8 | b[2] << 16 | (unsigned)b[3] << 24;
}

int wav_duration(const char *file, int *ms)
{
	unsigned char h[12], c[8], fmt[16];
	unsigned byte_rate = 0;
	FILE *f = fopen(file, "rb");
	struct stat st;
	if (!f || stat(file, &st) != 0 || S_ISDIR(st.st_mode)) {
		if (f)
			fclose(f);
		return ERR_UNREADABLE;
	}
	int ret = ERR_UNSUPPORTED;
	if (fread(h, 1, 12, f) == 12 && !memcmp(h, "RIFF", 4) && !memcmp(h + 8, "WAVE", 4)) {
		while (fread(c, 1, 8, f) == 8) {
			unsigned size = le32(c + 4);
			if (!memcmp(c, "fmt ", 4) && size >= 16 && fread(fmt, 1, 16, f) == 16) {
				byte_rate = le32(fmt + 8);
				size -= 16;
			} else if (!memcmp(c, "data", 4)) {
				if (byte_rate) {
					*ms = (int)((long long)size * 1000 / byte_rate);
					ret = 0;
				}
				break;
			}
			fseek(f, size + (size & 1), SEEK_CUR);
		}
	}
	fclose(f);
	return ret;
}

static int by_name(const void *a, const void *b)
{
	return strcmp(((const store_item_t *)a)->title, ((const store_item_t *)b)->title);
}

int store_list(const store_t *s, store_item_t **items)
{
	int count = 0, cap = 8;
	*items = malloc(cap * sizeof(store_item_t));
	DIR *d = opendir(s->path);
	struct dirent *e;
	while (d && (e = readdir(d))) {
		int len = strlen(e->d_name);
		if (len <= 4 || len >= 256 || strcmp(e->d_name + len - 4, ".wav"))
			continue;
		if (count == cap)
			*items = realloc(*items, (cap *= 2) * sizeof(store_item_t));
		store_item_t *it = &(*items)[count];
		memset(it, 0, sizeof(*it));
		snprintf(it->title, sizeof(it->title), "%s", e->d_name);
		snprintf(it->key, len - 3, "%s", e->d_name);
		snprintf(it->file, sizeof(it->file), "%s/%s", s->path, e->d_name);
		struct stat st;
		if (stat(it->file, &st) == 0)
			it->size = st.st_size;
		wav_duration(it->file, &it->duration_ms);
		count++;
	}
	if (d)
		closedir(d);
	qsort(*items, count, sizeof(store_item_t), by_name);
	return count;
}

void store_write_record(JNIEnv *env, jobject p, const store_item_t *it, int index)
{
	/* company, course, sub course (the title), teacher, thumbnail, screenshot, key MD5, key,
	 * synopsis, detail info URL */
	const char *texts[] = { "", "", it->title, "", "", "", "", it->key, "", "" };
	for (int i = 0; i < 10; i++)
		p_bytes(env, p, texts[i]);
	p_int(env, p, index);
	p_int(env, p, 0);                      /* playtime */
	p_int(env, p, 0);                      /* start at */
	p_int(env, p, it->duration_ms / 1000); /* duration, seconds */
	p_long(env, p, it->size);              /* received */
	p_long(env, p, it->size);              /* file size */
	p_int(env, p, 100);                    /* percent */
	p_int(env, p, 1);                      /* completed */
	/* expiration date, counts and playtimes, refresh popup, expired, width, height, bitrate */
	for (int i = 0; i < 10; i++)
		p_int(env, p, 0);
}
