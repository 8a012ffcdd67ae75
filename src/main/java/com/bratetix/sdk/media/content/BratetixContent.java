/*
 * Holds the description and state of one media entry: catalog text, playback positions, download
 * progress, expiration limits, video size and bitrate, display and watermark options, and a list
 * of subtitle tracks. An entry is built empty, rebuilt from a Parcel through CREATOR, or made as a
 * section header that carries only a company name. After that, state changes through setters, and
 * the subtitle list can also change through the list that getSubtitleInfo returns. A few members
 * do more than store a value: the media content key is never handed out as null,
 * setDownloading(true) clears the error flag, and isDrm is computed from three expiration totals.
 * toString gives a multi-line dump for logging.
 */
package com.bratetix.sdk.media.content;

import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.os.Parcelable;
import com.bratetix.sdk.media.util.Log;

import java.util.Iterator;
import java.util.Vector;

public class BratetixContent {
	/**
	 * Log tag for the debug lines written by the parcel constructor.
	 */
	private final static String TAG = BratetixContent.class.getSimpleName();

	/**
	 * True only for header entries made by the company-only constructor. The parcel constructor
	 * sets it to false explicitly.
	 */
	private boolean mSection;
	private String  mCompany;
	private String  mCourse;
	private String  mSubCourse;
	private String  mTeacher;
	/**
	 * getMediaContentKey throws NullPointerException while this is null, and setMediaContentKey
	 * throws when given null.
	 */
	private String  mMediaContentKey;
	private String  mMediaContentKeyMD5;
	private String  mThumbnailPath;
	private String  mScreenshotPath;
	private String  mSynopsis;
	private String  mDetailInfoUrl;
	private int     mUriIndex;
	private int     mPlaytime;
	private int     mStartAt;
	private int     mDuration;
	/**
	 * The parcel constructor copies this value into mReceivingSize. After that, each of the two
	 * fields changes only through its own setter.
	 */
	private long    mReceivedSize;
	private long    mReceivingSize;
	private long    mFileSize;
	private int     mPercent;
	private boolean mVmCheck;
	private String  mMediaUrl;
	private int     mPlaySectionStart;
	private int     mPlaySectionEnd;
	private boolean mDisablePlayRate;
	private int     mSeekableEnd;
	private boolean mDownloadComplete;
	/**
	 * Set by setDownloadError and cleared only by setDownloading(true).
	 */
	private boolean mDownloadError = false;
	/**
	 * isDrm reads this field, mTotalExpirationCount and mTotalExpirationPlaytime. It does not read
	 * the remaining-count or remaining-playtime fields.
	 */
	private int     mExpirationDate;
	private int     mTotalExpirationCount;
	private int     mExpirationCount;
	private int     mTotalExpirationPlaytime;
	private int     mExpirationPlaytime;
	private boolean mExpirationRefreshPopup;
	private boolean mContentExpired;
	private int     mVideoWidth;
	private int     mVideoHeight;
	private int     mBitrate;
	private String  mSubtitlePath;
	private boolean mDownloading;
	private boolean mDownloadCanceled;
	private boolean mForceNSCreen;
	private boolean mMute;
	private boolean mDisableTvOut;
	private boolean mIntro;
	private boolean mLive;
	private boolean mVr;	
	private boolean mSeekable;
	private int     mSkipSec;
	private boolean mHasWaterMark;
	private boolean mThumbnailEnable;
	/**
	 * Stored as given but read back inverted by isThumbnailDownloadSync.
	 */
	private boolean mThumbnailThread;
	private String  mVideoWaterMarkCode;
	private int     mVideoWaterMarkAlpha;
	private int     mVideoWaterMarkFontSize;
	private int     mVideoWaterMarkFontColor;
	private int     mVideoWaterMarkShowTime;
	private int     mVideoWaterMarkHideTime;
	private int     mVideoWaterMarkSpace;
	private boolean mVideoWaterMarkRandom;
	private String  mSkin;
	/**
	 * Every constructor creates an empty list here. The list is returned by reference, so callers
	 * share it.
	 */
	private Vector<SubtitleInfo> mSubtitles;
	private String mServiceProviderMessage;
	/**
	 * An inner (non-static) class, so each instance holds a reference to the entry that created
	 * it. addSubtitleInfo fills all three fields.
	 */
	public class SubtitleInfo
	{
		public String name;
		public String url;
		public String languageCode;
	}
	
	public BratetixContent()
	{
		// All other fields keep Java defaults: null strings, zero numbers and false flags. As a
		// result, getMediaContentKey throws until a key is set.
		mSubtitles = new Vector<SubtitleInfo>();
		mDownloading = false;
	}
	
	/**
	 * Rebuilds an entry from a parcel. Fields are read in a fixed order, and the writer must use
	 * the same order. Adding, removing or swapping a read shifts every value after it.
	 */
	public BratetixContent(Parcel in) {
		mSection = false;
		mSubtitles = new Vector<SubtitleInfo>();
		// Each string is decoded with the platform default charset, so the writer must encode with
		// a matching charset. A null array here would make the String constructor throw.
		mCompany = new String(in.createByteArray());
		mCourse  = new String(in.createByteArray());
		mSubCourse = new String(in.createByteArray());
		mTeacher = new String(in.createByteArray());
 
		mThumbnailPath = new String(in.createByteArray());
		mScreenshotPath = new String(in.createByteArray());

		mMediaContentKeyMD5 = new String(in.createByteArray());
		mMediaContentKey    = new String(in.createByteArray());
		
		mSynopsis = new String(in.createByteArray());
		mDetailInfoUrl = new String(in.createByteArray());
		// Ints and longs are read in sequence right after the ten strings. The writer has to put
		// them in exactly this order and with these widths.
		mUriIndex = in.readInt();
		
		mPlaytime = in.readInt();
		mStartAt = in.readInt();
		mDuration = in.readInt();
		mReceivedSize = in.readLong();
		// Both sizes start equal after a rebuild. For example, a stored received size of 1048576
		// also sets the receiving size to 1048576.
		mReceivingSize = mReceivedSize;
		mFileSize = in.readLong();
		mPercent = in.readInt();
		
		// Booleans travel as ints, and only exactly 1 reads as true. A stored 0 or 2 gives false.
		int completed = in.readInt();
		mDownloadComplete = (completed == 1);

		mExpirationDate = in.readInt();
		mTotalExpirationCount = in.readInt();
		mExpirationCount = in.readInt();
		mTotalExpirationPlaytime = in.readInt();
		mExpirationPlaytime = in.readInt();
		
		int refresh = in.readInt();
		mExpirationRefreshPopup = (refresh == 1);
		int expired = in.readInt();
		mContentExpired = (expired == 1);
		
		mVideoWidth = in.readInt();
		mVideoHeight = in.readInt();
		mBitrate = in.readInt();

		// The downloading state is not in the parcel, so a rebuilt entry starts not downloading.
		// The media URL, watermark settings, display flags and subtitles are not read either, so
		// they keep their defaults.
		mDownloading = false;

		if( mMediaContentKey == null ) {
			throw new NullPointerException();
		}
		
		// Writes a subset of the restored fields at debug level. The key MD5, sizes, start
		// position, duration and video properties are read but not logged.
		Log.d(TAG, "------------------------------------");
		Log.d(TAG, "company:" + mCompany);
		Log.d(TAG, "course:" + mCourse);
		Log.d(TAG, "subcourse:" + mSubCourse);
		Log.d(TAG, "teacher:" + mTeacher);
		Log.d(TAG, "thumbnailpath:" + mThumbnailPath);
		Log.d(TAG, "screenshotpath:" + mScreenshotPath);
		Log.d(TAG, "mediaConatentKey:" + mMediaContentKey);
		Log.d(TAG, "synopsis:" + mSynopsis);
		Log.d(TAG, "detailInfoUrl:" + mDetailInfoUrl);
		Log.d(TAG, "playtime:" + mPlaytime);
		Log.d(TAG, "percent:" + mPercent);
		Log.d(TAG, "expirationDate:" + mExpirationDate);
		Log.d(TAG, "totalExpirationCount:" + mTotalExpirationCount);
		Log.d(TAG, "expirationCount:" + mExpirationCount);
		Log.d(TAG, "totalExpirationPlaytime:" + mTotalExpirationPlaytime);
		Log.d(TAG, "expirationPlaytime:" + mExpirationPlaytime);
		Log.d(TAG, "expirationRefreshPopup:" + mExpirationRefreshPopup);
		Log.d(TAG, "bContentExpired:" + mContentExpired);
		Log.d(TAG, "------------------------------------");
	}
	
	/*
	 * Section header entry holding only a company name.
	 */
	BratetixContent(String company)
	{
		// Only the company is set here, with an empty subtitle list. Every other field keeps its
		// default, so callers should check isSection() before reading content fields.
		mSection = true;
		mSubtitles = new Vector<SubtitleInfo>();
		mCompany = company;
	}
	
	public boolean isSection()
	{
		return mSection;
	}
	
	 /**
	  * Parcel entry point. createFromParcel delegates to the parcel constructor, so it inherits
	  * that constructor's read order. newArray returns an array of the requested size with every
	  * slot null.
	  */
	 public static final Parcelable.Creator<BratetixContent> CREATOR = new Parcelable.Creator<BratetixContent>() {
		 public BratetixContent createFromParcel(Parcel in) {
			 return new BratetixContent(in);
		 }
	
		 public BratetixContent[] newArray(int size) {
			 return new BratetixContent[size];
		 }
	};

	public void setMediaContentKeyMD5(String key) {
		mMediaContentKeyMD5 = key;
	}

	public String getMediaContentKeyMD5() {
		return mMediaContentKeyMD5; 
	}

	/**
	 * The value is stored before the check. Passing null therefore leaves the field null and then
	 * throws, and later getMediaContentKey calls throw as well.
	 */
	public void setMediaContentKey( String key ) {
		mMediaContentKey = key;

		if( mMediaContentKey == null ) {
			throw new NullPointerException();
		}
	}

	/**
	 * Throws instead of returning null. This happens on an entry from the no-argument constructor
	 * before a key is set, and on section entries.
	 */
	public String getMediaContentKey() {
		if( mMediaContentKey == null ) {
			throw new NullPointerException();
		}

		return mMediaContentKey; 
	}

	public void setCompany(String company) {
		mCompany = company; 
	}

	public String getCompany() {
		return mCompany; 
	}
	
	public void setThumbnailPath(String thumbnailPath) {
		mThumbnailPath = thumbnailPath; 
	}

	public String getThumbnailPath() {
		return mThumbnailPath; 
	}

	public void setScreenShotPath(String screenshotPath) {
		mScreenshotPath = screenshotPath; 
	}

	public String getScreenShotPath() {
		return mScreenshotPath; 
	}
	
	public void setCourse(String course) {
		mCourse = course; 
	}

	public String getCourse() {
		return mCourse; 
	}
	
	public void setSubCourse(String subcourse) {
		mSubCourse = subcourse; 
	}
	
	public String getSubCourse() {
		return mSubCourse;
	}
	
	public void setTeacher(String teacher) {
		mTeacher = teacher; 
	}

	public String getTeachar() {
		return mTeacher; 
	}
	
    public void setSynopsis(String synopsis) {
        mSynopsis = synopsis;
    }
    
    public String getSynopsis() {
        return mSynopsis;
    }

    public void setDetailInfoUrl(String detailInfoUrl) {
    	mDetailInfoUrl = detailInfoUrl;
    }
    
    public String getDetailInfoUrl() {
    	return mDetailInfoUrl;
    }

	public int getUriIndex() {
		return mUriIndex;
	}

	public void setUriIndex( int index) {
		mUriIndex = index;
	}

	public int getPlaytime() {
		return mPlaytime; 
	}
 
	public void setPlaytime(int playtime) {
		mPlaytime = playtime; 
	}
 	
	public int getStartAt() {
		return mStartAt; 
	}
 
	public void setStartAt(int startat) {
		mStartAt = startat; 
	}

	public void setDuration(int duration) {
		mDuration = duration; 
	}
	public int getDuration() {
		return mDuration; 
	}

	public void setReceivedSize( long receiveSize ) {
		mReceivedSize = receiveSize;
	}
	
	public long getReceivedSize() {
		return mReceivedSize;
	}
	
	public void setReceivingSize( long receiveSize ) {
		mReceivingSize = receiveSize;
	}
	
	public long getReceivingSize() {
		return mReceivingSize;
	}
	
	public void setFileSize( long fileSize ) {
		mFileSize = fileSize; 
	}
	
	public long getFileSize() {
		return mFileSize;
	} 

	public void setMediaUrl( String mediaUrl ) {
		mMediaUrl = mediaUrl; 
	}

	public String getMediaUrl() {
		return mMediaUrl; 
	} 

	public void setPlaySectionStart( int time ) {
		mPlaySectionStart = time; 
	}

	public int getPlaySectionStart() {
		return mPlaySectionStart;
	} 

	public void setPlaySectionEnd( int time ) {
		mPlaySectionEnd = time; 
	}

	public int getPlaySectionEnd() {
		return mPlaySectionEnd; 
	} 

	public void setDisablePlayRate( boolean disable ) {
		mDisablePlayRate = disable; 
	}

	public boolean getDisablePlayRate() {
		return mDisablePlayRate; 
	} 

	public void setSeekableEnd( int end ) {
		mSeekableEnd = end; 
	}
	
	public int getSeekableEnd() {
		return mSeekableEnd;
	}
 
	public void setVmCheck( boolean bCheck ) {
		mVmCheck = bCheck; 
	}

	public boolean isVmCheck() {
		return mVmCheck; 
	}

	/**
	 * Percent of the download. Nothing here limits it to 0..100 or links it to the size fields.
	 */
	public void setDownloadPercent(int percent) {
		mPercent = percent; 
	}

	public int getDownloadPercent() {
		return mPercent; 
	}
	
	/**
	 * Read back by isCompleted. In a parcel the flag is carried as the int 1 for true.
	 */
	public void setDownloadCompleted(boolean complete) {
		mDownloadComplete = complete; 
	}

	public boolean isCompleted() {
		return mDownloadComplete; 
	}

	/**
	 * Takes no argument and only sets the flag. Only setDownloading(true) clears it again.
	 */
	public void setDownloadError() {
		mDownloadError = true; 
	}

	public boolean getDownloadError() {
		return mDownloadError; 
	}
	
	public void setForceNScreen( boolean enable ) {
		mForceNSCreen = enable;
	}
	
	public boolean getForceNScreen() {
		return mForceNSCreen;
	}
	
	public void setMute( boolean mute ) {
		mMute = mute; 
	}

	public boolean getMute() {
		return mMute; 
	}

	public void setDisableTvOut( boolean disable ) {
		mDisableTvOut = disable; 
	}
	
	public boolean getDisableTvOut() {
		return mDisableTvOut;
	}
	
	public void setIntro( boolean bIntro ) {
		mIntro = bIntro; 
	}

	public boolean isIntro() {
		return mIntro;
	}

	/**
	 * The parameter name suggests the opposite, but the value is stored as is: passing true makes
	 * getSeekable return true.
	 */
	public void setSeekable( boolean disable ) {
		mSeekable = disable; 
	}

	public boolean getSeekable() {
		return mSeekable; 
	}
	
	public void setSkipSec( int sec ) {
	    mSkipSec = sec; 
	}

	public int getSkipSec() {
		return mSkipSec; 
	}
	
	public void setHasWaterMark( boolean has ) {
		mHasWaterMark = has; 
	}
	
	public boolean getHasWaterMark() {
		return mHasWaterMark;
	}
	
	public void setThumbnailEnable(boolean enable) {
		mThumbnailEnable = enable;
	}

	public boolean isThumbnailEnable() {
		return mThumbnailEnable;
	}
	
	public void setThumbnailThread(boolean bThread) {
		mThumbnailThread = bThread;
	}
	
	/**
	 * Inverts the thread flag. The default false therefore reports synchronous download as true,
	 * and setThumbnailThread(true) makes this return false.
	 */
	public boolean isThumbnailDownloadSync() {
		return (mThumbnailThread == false)? true: false;
	}
	
	public void setVideoWaterMarkCode(String code) {
		mVideoWaterMarkCode = code;
	}

	public String getVideoWaterMarkCode() {
		return mVideoWaterMarkCode;
	}
	
	public void setVideoWaterMarkAlpha(int alpha) {
		mVideoWaterMarkAlpha = alpha;
	}
	
	public int getVideoWaterMarkAlpha() {
		return mVideoWaterMarkAlpha;
	}
	
	public void setVideoWaterMarkFontSize(int size) {
		mVideoWaterMarkFontSize = size;
	}
	
	public int getVideoWaterMarkFontSize() {
		return mVideoWaterMarkFontSize;
	}
	
	public void setVideoWaterMarkFontColor(int color) {
		mVideoWaterMarkFontColor = color;
	}
	
	public int getVideoWaterMarkFontColor() {
		return mVideoWaterMarkFontColor;
	}
	
	public void setVideoWaterMarkShowTime(int sec) {
		mVideoWaterMarkShowTime = sec;
	}
	
	public int getVideoWaterMarkShowTime() {
		return mVideoWaterMarkShowTime;
	}
	
	public void setVideoWaterMarkHideTime(int sec) {
		mVideoWaterMarkHideTime = sec;
	}
	
	public int getVideoWaterMarkHideTime() {
		return mVideoWaterMarkHideTime;
	}
	
	public void setVideoWaterMarkSpace(int space) {
		mVideoWaterMarkSpace = space;
	}
	
	public int getVideoWaterMarkSpace() {
		return mVideoWaterMarkSpace;
	}
	
	public void setVideoWaterMarkRandom(boolean random) {
		mVideoWaterMarkRandom = random;
	}
	
	public boolean isVideoWaterMarkRandom() {
		return mVideoWaterMarkRandom;
	}
	
	public void setLive( boolean bLive ) {
		mLive = bLive; 
	}
	
	public boolean isLive() {
		return mLive;
	}
		
	public void setVr( boolean bVr ) {
		mVr = bVr; 
	}
	
	public boolean isVr() {
		return mVr;
	}

	public void setExpirationDate(int expireDate) {
		mExpirationDate = expireDate;
	}

	public int getExpirationDate() {
		return mExpirationDate;
	}

	public void setTotalExpirationCount(int totalExpireCount) {
		mTotalExpirationCount = totalExpireCount;
	}

	public int getTotalExpirationCount() {
		return mTotalExpirationCount;
	}

	public void setExpirationCount(int expireCount) {
		mExpirationCount = expireCount;
	}

	public int getExpirationCount() {
		return mExpirationCount;
	}

	public void setTotalExpirationPlaytime(int totalExpirePlaytime) {
		mTotalExpirationPlaytime = totalExpirePlaytime;
	}

	public int getTotalExpirationPlaytime() {
		return mTotalExpirationPlaytime;
	}

	public void setExpirationPlaytime(int expirePlaytime) {
		mExpirationPlaytime = expirePlaytime;
	}

	public int getExpirationPlaytime() {
		return mExpirationPlaytime;
	}

	public void setExpirationRefreshPopup(boolean bShow) {
		mExpirationRefreshPopup = bShow;
	}

	public boolean getExpirationRefreshPopup() {
		return mExpirationRefreshPopup;
	}

	public void setContentExpired(boolean expired) {
		mContentExpired = expired;
	}

	public boolean isContentExpirated() {
		return mContentExpired;
	}
	
	public void setVideoWidth(int width) {
		mVideoWidth = width;
	}
	
	public int getVideoWidth() {
		return mVideoWidth;
	}

	public void setVideoHeight(int height) {
		mVideoHeight = height;
	}
	
	public int getVideoHeight() {
		return mVideoHeight;
	}
	
	public void setBitrate(int bitrate) {
		mBitrate = bitrate;
	}

	public int getBitrate() {
		return mBitrate;
	}
	
	/**
	 * True when any expiration total is positive. For example, date 0, total count 3 and total
	 * playtime 0 give true, while all zero gives false. Negative totals count as no limit.
	 */
	public boolean isDrm() {
		return (mExpirationDate > 0 || mTotalExpirationCount > 0 || mTotalExpirationPlaytime > 0); 
	}
	
	/**
	 * Starting a download (true) clears an earlier error flag. Passing false leaves the error flag
	 * as it was.
	 */
	public void setDownloading( boolean downloading ) {
		mDownloading = downloading; 
		if( mDownloading ) {
			mDownloadError = false;
		}
	}

	public boolean isDownloading() {
		return mDownloading; 
	}

	/**
	 * One-way flag: nothing in this class sets it back to false, even when a new download starts.
	 */
	public void setDownloadCanceled() {
		mDownloadCanceled = true; 
	}

	public boolean isDownloadCanceled() {
		return mDownloadCanceled; 
	}

	public String getSkinString() {
		return mSkin; 
	}

	public void setSkinString( String skin ) {
		mSkin = skin; 
	}
	
	/**
	 * Appends to the end, so tracks keep the order they were added in. Duplicates and null values
	 * are stored as given, and toString prints the language codes in this same order.
	 */
	public void addSubtitleInfo(String name, String url, String languageCode) {
		SubtitleInfo subtitle = new SubtitleInfo();
		subtitle.name = name;
		subtitle.url = url;
		subtitle.languageCode = languageCode;
		mSubtitles.add( subtitle );
	}
	
	/**
	 * Returns the live list, not a copy. Changes made by the caller affect this entry.
	 */
	public Vector<SubtitleInfo> getSubtitleInfo() {
		return mSubtitles;
	}
	
	public String getServiceProviderMessage() {
		return mServiceProviderMessage;
	}
	
	public void setServiceProviderMessage(String message) {
		mServiceProviderMessage = message;
	}
	
	@Override
	public String toString() {
		// Lists fields in a fixed order, one per line. The skin, service provider message,
		// watermark details and a few flags are left out of the dump.
		String dump = "";
		
		// The "Title" label shows the sub course value, not a separate title field.
		dump += "Title (" + mSubCourse + ")\n";
		dump += "MediaContentKey (" + mMediaContentKey + ")\n";
		dump += "MediaContentKeyMD5 (" + mMediaContentKeyMD5 + ")\n";
		dump += "ThumbnailPath (" + mThumbnailPath + ")\n";
		dump += "ScreenshotPath (" + mScreenshotPath + ")\n";
		dump += "DetailInfoUrl (" + mDetailInfoUrl + ")\n";
		dump += "UriIndex (" + mUriIndex + ")\n";
		dump += "Playtime (" + mPlaytime + ")\n";
		dump += "StartAt (" + mStartAt + ")\n";
		dump += "Duration (" + mDuration + ")\n";
		dump += "Received Size (" + mReceivedSize + ")\n";
		dump += "File Size (" + mFileSize + ")\n";
		dump += "Download Complete (" + mDownloadComplete + ")\n";
		dump += "Vm Check (" + mVmCheck + ")\n";
		dump += "Media Url (" + mMediaUrl + ")\n";
		dump += "Play Section Start (" + mPlaySectionStart + ")\n";
		dump += "Play Section End (" + mPlaySectionEnd + ")\n";
		dump += "Expiration Date (" + mExpirationDate + ")\n";
		dump += "Total Expiration Count (" + mTotalExpirationCount + ")\n";
		dump += "Expiration Count (" + mExpirationCount + ")\n";
		dump += "Total Expiration Playtime (" + mTotalExpirationPlaytime + ")\n";
		dump += "Expiration Playtime (" + mExpirationPlaytime + ")\n";
		dump += "Expiration Refresh Popup (" + mExpirationRefreshPopup + ")\n";
		dump += "Content Expired (" + mContentExpired + ")\n";
		dump += "Video Width (" + mVideoWidth + ")\n";
		dump += "Video Height (" + mVideoHeight + ")\n";
		dump += "Bitrate (" + mBitrate + ")\n";
		dump += "Thumbnail Enable (" + mThumbnailEnable + ")\n";
		dump += "Thumbnail Thread (" + mThumbnailThread + ")\n";
		dump += "Subtitle Path (" + mSubtitlePath + ")\n";
		dump += "Force NSCreen (" + mForceNSCreen + ")\n";
		dump += "Mute (" + mMute + ")\n";
		dump += "Disable TvOut (" + mDisableTvOut + ")\n";
		dump += "Intro (" + mIntro + ")\n";
		dump += "Seekable (" + mSeekable + ")\n";
		dump += "Live (" + mLive + ")\n";
	    dump += "Skip Sec (" + mSkipSec + ")\n";
		dump += "Water Mark (" + mHasWaterMark + ")\n";
		
		// The subtitle line appears only when at least one track exists. For example, tracks with
		// codes en and ko give "Subtitle (en, ko)".
		if( mSubtitles != null &&
				mSubtitles.size() > 0 ) {
			dump += "Subtitle (";
			
			Iterator<BratetixContent.SubtitleInfo> iter = mSubtitles.iterator();
			
			while( iter.hasNext() ) { 
				BratetixContent.SubtitleInfo info = iter.next();
				dump += info.languageCode;

				// Adds the separator only when another track follows, so the list never ends with
				// a trailing comma.
				if( iter.hasNext() ) {
					dump += ", ";
				}
			}

			dump += ")\n";
		}
		
		return dump;
	}
}
