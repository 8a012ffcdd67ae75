/* Stand-in code shared by the player engine and the local media server stand-ins (see engine.h). */
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include "engine.h"

static double now_ms(void)
{
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000.0 + t.tv_nsec / 1e6;
}

engine_t *engine_new(JNIEnv *env, jclass cls, jobject ref)
{
	p_init(env);
	engine_t *e = calloc(1, sizeof(engine_t));
	(*env)->GetJavaVM(env, &e->vm);
	e->cls = (*env)->NewGlobalRef(env, cls);
	e->post = (*env)->GetStaticMethodID(env, cls, "postEventFromNative", "(Ljava/lang/Object;IIILjava/lang/Object;)V");
	e->ref = (*env)->NewGlobalRef(env, ref);
	pthread_mutexattr_t a;
	pthread_mutexattr_init(&a);
	pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
	pthread_mutex_init(&e->lock, &a);
	e->uri_index = -1;
	e->selected = e->shown = -1;
	e->rate = 1;
	e->max_rate = 2;
	return e;
}

void engine_free(JNIEnv *env, engine_t *e)
{
	e->quit = 1;
	if (e->thread)
		pthread_join(e->thread, NULL);
	(*env)->DeleteGlobalRef(env, e->cls);
	(*env)->DeleteGlobalRef(env, e->ref);
	pthread_mutex_destroy(&e->lock);
	free(e);
}

void engine_post(JNIEnv *env, engine_t *e, int what, int arg1, int arg2, jobject obj)
{
	(*env)->CallStaticVoidMethod(env, e->cls, e->post, e->ref, what, arg1, arg2, obj);
	if (obj)
		(*env)->DeleteLocalRef(env, obj);
}

int engine_error(engine_t *e, int code, const char *text)
{
	e->last_error = code;
	snprintf(e->error_text, sizeof(e->error_text), "%s", text);
	return code;
}

static int fail(JNIEnv *env, engine_t *e, int code, const char *text)
{
	engine_error(e, code, text);
	engine_post(env, e, 100, 1, code, NULL);
	return code;
}

/* A local path or file:// URL gives the path; another scheme gives NULL. */
static const char *local_path(const char *src)
{
	if (!strncmp(src, "file://", 7))
		return src + 7;
	return strstr(src, "://") ? NULL : src;
}

int engine_position(engine_t *e)
{
	double pos = e->base_pos;
	if (e->playing)
		pos += (now_ms() - e->base_time) * e->rate;
	return pos > e->duration_ms ? e->duration_ms : (int)pos;
}

void engine_set_playing(engine_t *e, int playing)
{
	if (playing == e->playing)
		return;
	e->base_pos = engine_position(e);
	e->base_time = now_ms();
	if (playing)
		e->play_start = e->base_time;
	else
		e->played_ms += e->base_time - e->play_start;
	e->playing = playing;
}

void engine_seek(JNIEnv *env, engine_t *e, int msec)
{
	e->base_pos = msec < 0 ? 0 : msec > e->duration_ms ? e->duration_ms : msec;
	e->base_time = now_ms();
	engine_post(env, e, 4, 0, 0, NULL);
}

void engine_lms(JNIEnv *env, engine_t *e)
{
	char json[128];
	double played = e->played_ms + (e->playing ? now_ms() - e->play_start : 0);
	snprintf(json, sizeof(json), "{\"played\":%d,\"position\":%d}", (int)(played / 1000),
		(e->prepared ? engine_position(e) : e->play_at) / 1000);
	jobject p = p_obtain(env);
	p_bytes(env, p, e->key[0] ? e->key : e->source);
	p_bytes(env, p, json);
	engine_post(env, e, 300, 0, 0, p);
}

/* Posts the cue that the position has reached, or null when the shown one has ended. */
static void post_cue(JNIEnv *env, engine_t *e)
{
	text_track_t *t = &e->text[e->selected];
	int pos = engine_position(e), c = -1;
	for (int i = 0; i < t->count; i++) {
		if (t->cues[i].start <= pos && pos < t->cues[i].end)
			c = i;
	}
	if (c == e->shown)
		return;
	e->shown = c;
	jobject p = NULL;
	if (c >= 0) {
		p = p_obtain(env);
		p_int(env, p, 102);
		p_int(env, p, 7);
		p_int(env, p, t->cues[c].start);
		p_int(env, p, 17);
		p_bytes(env, p, "UTF-8");
		p_bytes(env, p, t->cues[c].text);
	}
	engine_post(env, e, 99, 0, 0, p);
}

static void *run(void *arg)
{
	engine_t *e = arg;
	JNIEnv *env;
	(*e->vm)->AttachCurrentThread(e->vm, (void **)&env, NULL);
	while (!e->quit) {
		pthread_mutex_lock(&e->lock);
		if (e->playing && engine_position(e) >= e->duration_ms) {
			if (e->looping) {
				e->base_pos = 0;
				e->base_time = now_ms();
			} else {
				engine_set_playing(e, 0);
				engine_post(env, e, 2, 0, 0, NULL);
			}
		}
		if (e->playing && e->selected >= 0)
			post_cue(env, e);
		pthread_mutex_unlock(&e->lock);
		usleep(5000);
	}
	(*e->vm)->DetachCurrentThread(e->vm);
	return NULL;
}

static void post_variant(JNIEnv *env, jobject p, int bandwidth, const char *resolution)
{
	p_int(env, p, bandwidth);
	p_bytes(env, p, resolution);
}

/* A master playlist: its variants go out as info 10, the first as info 11, and its URI,
 * relative to the playlist, becomes the media. */
static int open_playlist(JNIEnv *env, engine_t *e, FILE *f, const char *path)
{
	char line[1024], res[16][32], uri[4096] = "";
	int bw[16], count = 0, pending = 0;
	while (fgets(line, sizeof(line), f)) {
		line[strcspn(line, "\r\n")] = 0;
		if (!strncmp(line, "#EXT-X-STREAM-INF:", 18) && count < 16) {
			char *b = strstr(line, "BANDWIDTH="), *r = strstr(line, "RESOLUTION=");
			bw[count] = b ? atoi(b + 10) : 0;
			res[count][0] = 0;
			if (r)
				sscanf(r + 11, "%31[^,]", res[count]);
			pending = 1;
		} else if (pending && line[0] && line[0] != '#') {
			if (!count)
				snprintf(uri, sizeof(uri), "%s", line);
			count++;
			pending = 0;
		}
	}
	if (!count)
		return fail(env, e, ERR_UNSUPPORTED, "not a master playlist");
	jobject p = p_obtain(env);
	p_int(env, p, count);
	for (int i = 0; i < count; i++)
		post_variant(env, p, bw[i], res[i]);
	engine_post(env, e, 200, 10, 0, p);
	p = p_obtain(env);
	post_variant(env, p, bw[0], res[0]);
	engine_post(env, e, 200, 11, 0, p);
	const char *slash = strrchr(path, '/');
	if (uri[0] == '/' || !slash)
		snprintf(e->media, sizeof(e->media), "%s", uri);
	else
		snprintf(e->media, sizeof(e->media), "%.*s/%s", (int)(slash - path), path, uri);
	return 0;
}

int engine_prepare(JNIEnv *env, engine_t *e)
{
	e->key[0] = e->media[0] = 0;
	if (e->uri_index >= 0 || !e->source[0]) {
		store_item_t *items;
		int count = e->store ? store_list(e->store, &items) : 0;
		if (e->uri_index >= 0 && e->uri_index < count) {
			snprintf(e->media, sizeof(e->media), "%s", items[e->uri_index].file);
			snprintf(e->key, sizeof(e->key), "%s", items[e->uri_index].key);
		}
		if (e->store)
			free(items);
		if (!e->media[0])
			return fail(env, e, ERR_NO_DOWNLOAD, "the downloaded content is not in the storage");
	} else {
		const char *path = local_path(e->source);
		if (!path)
			return fail(env, e, ERR_UNSUPPORTED, "unsupported scheme");
		FILE *f = fopen(path, "rb");
		if (!f)
			return fail(env, e, ERR_UNREADABLE, "cannot open the source");
		char head[8] = "";
		fread(head, 1, 7, f);
		int ret = 0;
		if (!strcmp(head, "#EXTM3U")) {
			ret = open_playlist(env, e, f, path);
		} else {
			snprintf(e->media, sizeof(e->media), "%s", path);
		}
		fclose(f);
		if (ret)
			return ret;
	}
	int ret = wav_duration(e->media, &e->duration_ms);
	if (ret)
		return fail(env, e, ret, ret == ERR_UNREADABLE ? "cannot open the media" : "not a WAV file");
	e->prepared = 1;
	e->base_pos = 0;
	if (!e->thread)
		pthread_create(&e->thread, NULL, run, e);
	engine_post(env, e, 1, 0, 0, NULL);
	engine_post(env, e, 5, 0, 0, NULL);
	engine_post(env, e, 3, 100, 0, NULL);
	engine_post(env, e, 200, 4, 1, NULL);
	return 0;
}

int engine_count_playlist(engine_t *e, const char *url)
{
	const char *path = local_path(url);
	FILE *f = path ? fopen(path, "rb") : NULL;
	snprintf(e->source, sizeof(e->source), "%s", url);
	if (!f)
		return engine_error(e, ERR_UNREADABLE, "cannot open the playlist");
	char line[1024];
	int count = 0, m3u = fgets(line, sizeof(line), f) && !strncmp(line, "#EXTM3U", 7);
	while (m3u && fgets(line, sizeof(line), f)) {
		if (line[0] != '#' && line[strspn(line, " \r\n")])
			count++;
	}
	fclose(f);
	return m3u ? count : 1;
}

/* Reads an .srt file (a path or file:// URL): blocks of an index, "hh:mm:ss,mmm --> hh:mm:ss,mmm" and text lines. */
static int add_text(JNIEnv *env, engine_t *e, const char *src)
{
	if (e->text_count == MAX_TRACKS)
		return engine_error(e, ERR_UNSUPPORTED, "too many text tracks");
	const char *path = local_path(src);
	FILE *f = path ? fopen(path, "r") : NULL;
	if (!f)
		return engine_error(e, ERR_UNREADABLE, "cannot open the timed text");
	text_track_t *t = &e->text[e->text_count];
	memset(t, 0, sizeof(*t));
	const char *name = strrchr(path, '/') ? strrchr(path, '/') + 1 : path;
	const char *dot = strchr(name, '.'), *ext = strrchr(name, '.');
	if (dot && dot != ext)
		snprintf(t->lang, sizeof(t->lang), "%.*s", (int)(ext - dot - 1), dot + 1);
	else
		strcpy(t->lang, "und");
	char line[512];
	cue_t *c = NULL;
	while (fgets(line, sizeof(line), f)) {
		line[strcspn(line, "\r\n")] = 0;
		int h1, m1, s1, x1, h2, m2, s2, x2;
		if (sscanf(line, "%d:%d:%d,%d --> %d:%d:%d,%d", &h1, &m1, &s1, &x1, &h2, &m2, &s2, &x2) == 8
				&& t->count < MAX_CUES) {
			c = &t->cues[t->count++];
			c->start = ((h1 * 60 + m1) * 60 + s1) * 1000 + x1;
			c->end = ((h2 * 60 + m2) * 60 + s2) * 1000 + x2;
			c->text[0] = 0;
		} else if (!line[0]) {
			c = NULL;
		} else if (c) {
			int len = strlen(c->text);
			snprintf(c->text + len, sizeof(c->text) - len, "%s%s", len ? "\n" : "", line);
		}
	}
	fclose(f);
	engine_post(env, e, 6, ++e->text_count, 0, NULL);
	return 0;
}

/* Content info in the order BratetixMediaPlayer reads it. */
static void content_info(JNIEnv *env, engine_t *e, jobject reply)
{
	const char *media = e->media[0] ? e->media : local_path(e->source);
	int duration = e->duration_ms;
	if (!e->prepared && media)
		wav_duration(media, &duration);
	const char *name = media && strrchr(media, '/') ? strrchr(media, '/') + 1 : (media ? media : "");
	p_int(env, reply, 1);
	/* company, course, sub course, teacher, thumbnail, screenshot, key MD5, key, synopsis */
	const char *texts[] = { "", "", e->key[0] ? name : "", "", "", "", "", e->key, "" };
	for (int i = 0; i < 9; i++)
		p_bytes(env, reply, texts[i]);
	p_int(env, reply, 0);               /* playtime */
	p_int(env, reply, duration / 1000); /* duration, seconds */
	p_int(env, reply, e->key[0] ? 100 : 0);
	p_int(env, reply, 0);               /* vm check */
	p_bytes(env, reply, e->key[0] ? media : e->source);
	for (int i = 0; i < 15; i++)       /* play section .. thumbnail thread */
		p_int(env, reply, 0);
	p_bytes(env, reply, "");            /* watermark code */
	for (int i = 0; i < 7; i++)        /* watermark settings */
		p_int(env, reply, 0);
	p_bytes(env, reply, "");            /* skin */

	/* subtitles: "<media name>.<lang>.srt" beside the media file */
	char dir[4352] = ".", base[256] = "", subs[16][256];
	int count = 0;
	if (name != media && media)
		snprintf(dir, sizeof(dir), "%.*s", (int)(name - media - 1), media);
	snprintf(base, sizeof(base), "%.255s", name);
	if (strrchr(base, '.'))
		*strrchr(base, '.') = 0;
	int blen = strlen(base);
	DIR *d = blen ? opendir(dir) : NULL;
	struct dirent *de;
	while (d && (de = readdir(d)) && count < 16) {
		int len = strlen(de->d_name);
		if (len > blen + 5 && !strncmp(de->d_name, base, blen) && de->d_name[blen] == '.'
				&& !strcmp(de->d_name + len - 4, ".srt") && !memchr(de->d_name + blen + 1, '.', len - blen - 5))
			snprintf(subs[count++], 256, "%s", de->d_name);
	}
	if (d)
		closedir(d);
	p_int(env, reply, count);
	for (int i = 0; i < count; i++) {
		char url[4700], lang[256];
		int len = strlen(subs[i]);
		snprintf(url, sizeof(url), "%s/%s", dir, subs[i]);
		snprintf(lang, sizeof(lang), "%.*s", len - blen - 5, subs[i] + blen + 1);
		p_bytes(env, reply, subs[i]);
		p_bytes(env, reply, url);
		p_bytes(env, reply, lang);
	}
}

static int bookmark_index(engine_t *e, int sec)
{
	for (int i = 0; i < e->bookmark_count; i++) {
		if (e->bookmarks[i] == sec)
			return i;
	}
	return -1;
}

static int add_bookmark(engine_t *e, int sec)
{
	int i = bookmark_index(e, sec);
	if (i >= 0)
		return i;
	if (e->bookmark_count == MAX_BOOKMARKS)
		return -1;
	for (i = e->bookmark_count++; i > 0 && e->bookmarks[i - 1] > sec; i--)
		e->bookmarks[i] = e->bookmarks[i - 1];
	e->bookmarks[i] = sec;
	return i;
}

static void bookmark_info(JNIEnv *env, engine_t *e, jobject reply)
{
	char json[64 * MAX_BOOKMARKS + 64];
	int len = snprintf(json, sizeof(json), "{\"error\":0,\"result\":{\"bookmark_positions\":[");
	for (int i = 0; i < e->bookmark_count; i++) {
		int s = e->bookmarks[i];
		len += snprintf(json + len, sizeof(json) - len, "%s{\"kind\":0,\"value\":\"%02d:%02d\",\"position\":%d}",
			i ? "," : "", s / 60, s % 60, s);
	}
	snprintf(json + len, sizeof(json) - len, "]}}");
	p_int(env, reply, 1);
	p_bytes(env, reply, json);
}

/* Preferences: (key, value) pairs until the request ends. */
static int preferences(JNIEnv *env, engine_t *e, jobject request)
{
	while (p_avail(env, request) >= 4) {
		int key = p_read_int(env, request), v = 0;
		if (key == 5 || key == 6) {
			p_read_string(env, request, key == 5 ? e->lib_path : e->storage_lib_path, sizeof(e->lib_path));
			continue;
		}
		v = p_read_int(env, request);
		if (key == 1) {
			e->codec_flags = v;
		} else if (key == 2 && v > 0) {
			e->max_rate = v;
		} else if (key == 3 && v >= 0) {
			e->network_timeout = v;
		} else if (key == 4 && v >= 0 && v <= 100) {
			e->buffering_ratio = v;
		} else if (key == 7) {
			e->render_mode = v;
		} else {
			return engine_error(e, ERR_UNSUPPORTED, "bad preference");
		}
	}
	return 0;
}

/* The settings that an invoke request sets from one int and that are only kept. */
static int *int_setting(engine_t *e, int code)
{
	switch (code) {
	case 17: return &e->mute;
	case 23: return &e->video_render;
	case 24: return &e->render_mode;
	case 25: return &e->lms_off;
	case 26: return &e->notify_last;
	case 27: return &e->audio_delay;
	case 28: return &e->volume;
	case 29: return &e->latency;
	case 33: return &e->last_offset;
	default: return NULL;
	}
}

int engine_invoke(JNIEnv *env, engine_t *e, jobject request, jobject reply)
{
	char s[1024];
	int v, code = p_read_int(env, request), *setting = int_setting(e, code);
	if (setting) {
		*setting = p_read_int(env, request);
		return 0;
	}
	switch (code) {
	case 1:
		p_int(env, reply, 1 + e->text_count);
		p_int(env, reply, 1);
		p_int(env, reply, 2);
		p_string(env, reply, "und");
		for (int i = 0; i < e->text_count; i++) {
			p_int(env, reply, 1);
			p_int(env, reply, 3);
			p_string(env, reply, e->text[i].lang);
		}
		return 0;
	case 2:
		p_read_string(env, request, s, sizeof(s));
		return add_text(env, e, s);
	case 4:
		v = p_read_int(env, request) - 1;
		if (v < 0 || v >= e->text_count)
			return engine_error(e, ERR_UNSUPPORTED, "not a text track");
		e->selected = v;
		e->shown = -1;
		return 0;
	case 5:
		p_read_int(env, request);
		e->selected = e->shown = -1;
		engine_post(env, e, 99, 0, 0, NULL);
		return 0;
	case 7: {
		float rate = p_read_float(env, request);
		if (rate <= 0 || rate > e->max_rate)
			return engine_error(e, ERR_UNSUPPORTED, "playing rate out of range");
		e->base_pos = engine_position(e);
		e->base_time = now_ms();
		e->rate = rate;
		return 0;
	}
	case 8:
		p_read_string(env, request, e->storage_path, sizeof(e->storage_path));
		return 0;
	case 9:
		p_read_string(env, request, e->guid[0], sizeof(e->guid[0]));
		p_read_string(env, request, e->guid[1], sizeof(e->guid[1]));
		return 0;
	case 10:
		content_info(env, e, reply);
		return 0;
	case 12:
		bookmark_info(env, e, reply);
		return 0;
	case 13:
		v = add_bookmark(e, p_read_int(env, request));
		if (v < 0)
			return engine_error(e, ERR_UNSUPPORTED, "too many bookmarks");
		engine_post(env, e, 200, 5, v, NULL);
		return 0;
	case 14:
		v = bookmark_index(e, p_read_int(env, request));
		if (v < 0)
			return engine_error(e, ERR_NOT_FOUND_RECORD, "no bookmark at that second");
		memmove(&e->bookmarks[v], &e->bookmarks[v + 1], (--e->bookmark_count - v) * sizeof(int));
		engine_post(env, e, 200, 6, v, NULL);
		return 0;
	case 11: /* the server's client has prepared: it gets the bookmark list */
		engine_post(env, e, 200, 4, 1, NULL);
		return 0;
	case 16:
		p_int(env, reply, 0); /* no video track */
		return 0;
	case 18:
		return preferences(env, e, request);
	case 19:
		p_read_string(env, request, e->app_version, sizeof(e->app_version));
		return 0;
	case 21:
		if (!e->prepared)
			return engine_error(e, ERR_UNSUPPORTED, "nothing to skip");
		engine_set_playing(e, 0);
		e->base_pos = e->duration_ms;
		engine_post(env, e, 10, 0, 0, NULL);
		engine_post(env, e, 2, 0, 0, NULL);
		return 0;
	case 22:
		p_read_int(env, request);
		p_read_string(env, request, s, sizeof(s));
		p_read_string(env, request, s, sizeof(s));
		return 0;
	case 32:
		p_read_string(env, request, e->proxy, sizeof(e->proxy));
		for (v = p_read_int(env, request) * 2; v > 0; v--)
			p_read_string(env, request, s, sizeof(s));
		if (strncmp(e->proxy, "http://", 7) && strncmp(e->proxy, "https://", 8)) {
			jobject p = p_obtain(env);
			p_int(env, p, ERR_MALFORMED);
			p_bytes(env, p, "the proxy URL is not http(s)");
			engine_post(env, e, 200, 12, 0, p);
		}
		return 0;
	default:
		return engine_error(e, ERR_UNSUPPORTED, "unsupported request");
	}
}
