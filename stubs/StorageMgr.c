/* Stand-in for the SDK's storage manager (BratetixStorage's natives): the store is a folder, and
 * each *.wav file in it, sorted by name, is one downloaded content whose key is its file name
 * without ".wav". */
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include "store.h"

JNIEXPORT jlong JNICALL Java_com_bratetix_sdk_media_BratetixStorage_native_1open(JNIEnv *env, jobject thiz, jstring path)
{
	p_init(env);
	store_t *s = calloc(1, sizeof(store_t));
	j_string(env, path, s->path, sizeof(s->path));
	for (char *c = s->path + 1; *c; c++) {
		if (*c == '/') {
			*c = 0;
			mkdir(s->path, 0755);
			*c = '/';
		}
	}
	mkdir(s->path, 0755);
	return (jlong)(intptr_t)s;
}

JNIEXPORT jint JNICALL Java_com_bratetix_sdk_media_BratetixStorage_native_1getDownloadContentList(JNIEnv *env, jobject thiz, jlong instance, jobject reply)
{
	store_item_t *items;
	int count = store_list((store_t *)(intptr_t)instance, &items);
	for (int i = 0; i < count; i++)
		store_write_record(env, reply, &items[i], i);
	free(items);
	return count;
}

JNIEXPORT jint JNICALL Java_com_bratetix_sdk_media_BratetixStorage_native_1getBratetixContent(JNIEnv *env, jobject thiz, jlong instance, jstring key, jobject reply)
{
	char k[256];
	store_item_t *items;
	int ret = ERR_NOT_FOUND_RECORD;
	j_string(env, key, k, sizeof(k));
	int count = store_list((store_t *)(intptr_t)instance, &items);
	for (int i = 0; i < count; i++) {
		if (!strcmp(items[i].key, k)) {
			store_write_record(env, reply, &items[i], i);
			ret = 0;
			break;
		}
	}
	free(items);
	return ret;
}
