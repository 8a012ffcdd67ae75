/*
 * Holds one bookmark, with a level, label, title, time in milliseconds and an optional thumbnail,
 * and builds lists of bookmarks from a JSON reply. getBookmarkInfo reads the entries under
 * result.bookmark_positions and returns null when error is nonzero or the JSON cannot be read.
 */
package com.bratetix.sdk.media.content;

import android.graphics.Bitmap;

import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BratetixBookmark implements Parcelable, Serializable {
	private static final String TAG = BratetixBookmark.class.getSimpleName();

	/**
	 * Passing NO_LEVEL to setLevel also resets the time to -1.
	 */
	public static final int NO_LEVEL = -1;
	public static final int USER_LEVEL = 0;
	public static final int PROVIDER_LEVEL = 1;
	public static final int MAX_BOOKMARK = 1000;
	
	private int mLevel;
	private String mLabel;
	private String mTitle; 
	private int mTime;
	/**
	 * Transient, so Java serialization skips the bitmap and it is null after deserialization.
	 */
	private transient Bitmap mThumbnail;
	
	public BratetixBookmark() {
		mLevel = USER_LEVEL;
	}
	
	public static ArrayList<BratetixBookmark> getBookmarkInfo(String recv) {
		try {
		    JSONObject jobj = new JSONObject(recv);
		    
            JSONObject resultObject;
		    // A missing error field throws and is caught below, giving null just like a nonzero
		    // error.
		    if ( jobj.getInt("error") == 0 ) {
		    	resultObject = jobj.getJSONObject("result");
		    } else {
		    	return null;
		    }
		     
		    JSONArray bookmarkArray = resultObject.getJSONArray("bookmark_positions");
		    
		    ArrayList<BratetixBookmark> infoList = new ArrayList<BratetixBookmark>();
		    		    
		    for ( int i = 0; i < bookmarkArray.length(); i++ ) {
			    BratetixBookmark item = new BratetixBookmark();
		    	
		    	// Entries without kind default to USER_LEVEL; entries without label keep a null
		    	// label.
		    	if ( bookmarkArray.getJSONObject(i).has("kind") ) {
		    		item.setLevel(bookmarkArray.getJSONObject(i).getInt("kind"));
		    	} else {
		    		item.setLevel(USER_LEVEL);
		    	}

		    	if ( bookmarkArray.getJSONObject(i).has("label") ) {
		    		item.setLabel(bookmarkArray.getJSONObject(i).getString("label"));
		    	}

		    	// value and position are required; if any entry lacks one, the whole call returns
		    	// null rather than a partial list.
		    	item.mTitle = bookmarkArray.getJSONObject(i).getString("value");

	    		// Positions are scaled to milliseconds, so a position of 12 gives 12000; this runs
	    		// after the level is set, so it also replaces the -1 that a NO_LEVEL kind sets.
	    		item.mTime = bookmarkArray.getJSONObject(i).getInt("position") * 1000;
		    	
		    	infoList.add(item);
		    }
		    
		    return infoList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public int getLevel() {
		return mLevel;
	}
	
	public void setLevel(int level) {
		mLevel = level;
		if (level == NO_LEVEL) mTime = -1;
	}
	
	public void setLabel(String label) {
		mLabel = label;		
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public String getTitle() {
		return mTitle;
	}

	// millisecond
	public void setTime(int time) {
		mTime = time;
	}

	// millisecond
	public int getTime() {
		return mTime;
	}

	public void setThumbnail(Bitmap bm) {
		mThumbnail = bm;
	}
	
	public Bitmap getThumbnail() {
		return mThumbnail;
	}
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
