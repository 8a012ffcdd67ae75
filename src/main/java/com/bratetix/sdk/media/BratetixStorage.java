/*
 * Opens a native storage manager on the app's external-storage folder and turns its replies into
 * BratetixContent objects. The constructor loads the library and keeps the handle, which both
 * queries pass back to native code. Each query obtains a Parcel and lets native code fill it. It
 * then rewinds the parcel, decodes it with BratetixContent.CREATOR and recycles it in a finally
 * block.
 */
package com.bratetix.sdk.media;

import android.content.Context;
import android.os.Environment;

import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.os.Parcel;

import java.util.ArrayList;

/**
 * The store of downloaded contents, kept by the native storage manager in the app's folder on
 * external storage.
 */
public class BratetixStorage {

	/**
	 * Handle returned by native_open. Nothing here changes it after the constructor, and every
	 * native call takes it as its first argument.
	 */
	private long mNativeInstance;

	public BratetixStorage(Context context) {
		System.loadLibrary("StorageMgr");
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The folder handed to native code is therefore <external root>/Android/data/<package
		// name>.
		path += "/Android/data/" + context.getPackageName();
		mNativeInstance = native_open(path);
	}

	public long getNativeInstance() {
		return mNativeInstance;
	}

	public ArrayList<BratetixContent> getDownloadContentList() {
		ArrayList<BratetixContent> list = new ArrayList<BratetixContent>();
		Parcel reply = Parcel.obtain();
		try {
			// Native code writes count entries into reply. A count of zero or less skips the loop
			// and returns an empty list.
			int count = native_getDownloadContentList(mNativeInstance, reply);
			// Reading starts from the front of the data, whatever position the native writes left
			// behind.
			reply.setDataPosition(0);
			for (int i = 0; i < count; i++) {
				list.add(BratetixContent.CREATOR.createFromParcel(reply));
			}
		} finally {
			reply.recycle();
		}
		return list;
	}

	/**
	 * Copies the stored record of key into content. Returns false when the key is unknown.
	 */
	public boolean getBratetixContent(BratetixContent content, String key) {
		Parcel reply = Parcel.obtain();
		try {
			// Any nonzero native result counts as an unknown key, and content is left untouched.
			if (native_getBratetixContent(mNativeInstance, key, reply) != 0) {
				return false;
			}
			reply.setDataPosition(0);
			// Each value below is copied into the caller's object, so references the caller
			// already holds see the stored record.
			BratetixContent stored = BratetixContent.CREATOR.createFromParcel(reply);
			content.setCompany(stored.getCompany());
			content.setCourse(stored.getCourse());
			content.setSubCourse(stored.getSubCourse());
			content.setTeacher(stored.getTeachar());
			content.setThumbnailPath(stored.getThumbnailPath());
			content.setScreenShotPath(stored.getScreenShotPath());
			content.setMediaContentKeyMD5(stored.getMediaContentKeyMD5());
			content.setMediaContentKey(stored.getMediaContentKey());
			content.setSynopsis(stored.getSynopsis());
			content.setDetailInfoUrl(stored.getDetailInfoUrl());
			content.setUriIndex(stored.getUriIndex());
			content.setPlaytime(stored.getPlaytime());
			content.setStartAt(stored.getStartAt());
			content.setDuration(stored.getDuration());
			content.setReceivedSize(stored.getReceivedSize());
			content.setFileSize(stored.getFileSize());
			content.setDownloadPercent(stored.getDownloadPercent());
			content.setDownloadCompleted(stored.isCompleted());
			content.setVideoWidth(stored.getVideoWidth());
			content.setVideoHeight(stored.getVideoHeight());
			content.setBitrate(stored.getBitrate());
			return true;
		} finally {
			reply.recycle();
		}
	}

	private native long native_open(String path);

	private native int native_getDownloadContentList(long instance, Parcel reply);

	private native int native_getBratetixContent(long instance, String key, Parcel reply);
}
