/*
 * Wraps the platform MediaPlayer and routes playback through a local BratetixMediaServer. The
 * server loads a play list and serves each item at a loopback HTTP URL, and Parcel requests sent
 * through invoke exchange device, storage, bookmark and content data with it. The mNative*
 * listeners turn platform callbacks into calls on the MediaPlayerBase listeners, and EventHandler
 * turns messages posted to mEventHandler into listener calls. While playing, a self-reposting
 * Runnable sends the current position to the server every 100 ms and ends playback once a play
 * section end is passed. setBratetixStorage and setProxyInfo must run before initialize, and a
 * data source must be set before prepareAsync.
 */
package com.bratetix.sdk.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bratetix.sdk.media.content.BratetixBookmark;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.util.Log;
import com.bratetix.sdk.media.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Play section start and end from the content info are in seconds; whenever the end is above zero,
 * durations, seeks and reported positions are shifted by the section start.
 */
class NativeMediaPlayer extends MediaPlayerBase {
    private final static String TAG = NativeMediaPlayer.class.getSimpleName();
    /**
     * Not fixed for the object's lifetime: skip() releases this instance and assigns a new one
     * with the same native listeners.
     */
    private MediaPlayer mMediaPlayer;
    private Context mContext;
    private BratetixMediaServer mBratetixMediaServer;
    private int mServerPort;
    /**
     * Set by setDataSourceByUrl and cleared by release; when it is non-null, prepareAsync defers
     * to mPrepareRunnable instead of preparing directly.
     */
    private String mUri;
    /**
     * Index of the play list item now loaded, counted from 0; read with mTotalListCount to decide
     * whether another item follows.
     */
    private int mCurIndex;
    /**
     * Item count returned by the server's loadPlayList, or 1 in no-proxy mode. With a count of 3,
     * indexes 0 and 1 advance on completion, while index 2 notifies the user's completion
     * listener.
     */
    private int mTotalListCount;
    private BratetixStorage mBratetixStorage;
    /**
     * When true, the URL is handed straight to the platform player and the server is started with
     * its proxy flag off.
     */
    private boolean mNoProxy;
    /**
     * Passed to the server only when mNoProxy is true and the value is non-null.
     */
    private String mMediaInfo;
    /**
     * Filled by getContentInfo_l each time a player is prepared; its play section fields drive
     * duration, seek and position offsets.
     */
    private BratetixContent mBratetixContent;
    private VideoWindowImpl mVideoWindowImpl;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Stays 0 until the first onPrepared, then is recomputed on every prepare, including the ones
     * that skip() starts.
     */
    private int mDuration;
    private AudioManager mAudioManager;
    /**
     * Stored only; the stream volume changes only when setMute(false) restores it.
     */
    private int mVolumeLevel;
    /**
     * True from seekTo until onSeekComplete; while it is set, the position reporter does not call
     * setCurrentTime.
     */
    private boolean mSeeking;
    /**
     * Null only when neither the constructing thread nor the main thread has a looper.
     */
    private EventHandler mEventHandler;
    private MediaPlayerBase.OnPreparedListener mOnPreparedListener;
    private MediaPlayerBase.OnCompletionListener mOnCompletionListener;
    private MediaPlayerBase.OnErrorListener mOnErrorListener;
    private MediaPlayerBase.OnInfoListener mOnInfoListener;
    private MediaPlayerBase.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayerBase.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayerBase.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private MediaPlayerBase.OnTimedTextDetectListener mOnTimedTextDetectListener;
    private MediaPlayerBase.OnTimedTextListener mOnTimedTextListener;
    private BratetixPlayerBookmarkListener mBratetixPlayerBookmarkListener;
    private BratetixPlayerLMSListener mBratetixPlayerLMSListener;
    /**
     * setPlayingRate rejects any speed above this value.
     */
    private final static float MAX_PLAYBACK_RATE = 2.0f;

    /**
     * Runs on the looper chosen in the constructor and turns what, arg1, arg2 and obj from
     * messages into calls on the registered listeners.
     */
    private class EventHandler extends Handler {
        /**
         * Shadows the outer field: this is the wrapper passed to listeners, not the platform
         * player.
         */
        private NativeMediaPlayer mMediaPlayer;
        public EventHandler(NativeMediaPlayer mp, Looper looper) {
            super(looper);
            mMediaPlayer = mp;
        }
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, String.format("handleMessage %d %d %d", msg.what, msg.arg1, msg.arg2));
            switch(msg.what) {
            // The error listener gets the first chance; if it is missing or returns false, the
            // completion listener fires so the client still sees playback end.
            case MEDIA_ERROR:
                Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                boolean error_was_handled = false;
                if (mOnErrorListener != null) {
                    error_was_handled = mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
                }
                if (mOnCompletionListener != null && ! error_was_handled) {
                    mOnCompletionListener.onCompletion(mMediaPlayer);
                }
                return;
            case MEDIA_INFO:
                // 4: bookmark list, 5: bookmark updated, 6: bookmark deleted
                if (msg.arg1 == MEDIA_INFO_BOOKMARK_INFO_DETECTED
                    || msg.arg1 == MEDIA_INFO_BOOKMARK_INFO_UPDATED
                    || msg.arg1 == MEDIA_INFO_BOOKMARK_INFO_DELETED) {
                    if (mBratetixPlayerBookmarkListener != null) {
                        switch(msg.arg1) {
                        case MEDIA_INFO_BOOKMARK_INFO_DETECTED:
                            // Fetches the list synchronously from the server on this handler's
                            // thread; a nonzero invoke code escapes handleMessage as a
                            // RuntimeException.
                            List<BratetixBookmark> bookmarkArray = getBratetixBookmark();
                            // The listener is skipped only when the list is empty and not
                            // writable: arg2 0 with no bookmarks calls nothing, while arg2 1 with
                            // no bookmarks passes an empty list.
                            boolean bWritable = (msg.arg2 == 1);
                            if (!bWritable && bookmarkArray.isEmpty())
                                break;
                            mBratetixPlayerBookmarkListener.onBookmark(bookmarkArray, bWritable);
                            break;
                        case MEDIA_INFO_BOOKMARK_INFO_UPDATED:
                            // arg2 packs a 27-bit value under mask 0x7ffffff and a flag in bit 27
                            // (0x8000000). For example, arg2 = 0x8000000 | 125 gives 125 and true.
                            mBratetixPlayerBookmarkListener.onBookmarkUpdated(msg.arg2 & 0x7ffffff, (msg.arg2 & 0x8000000) == 0x8000000);
                            break;
                        case MEDIA_INFO_BOOKMARK_INFO_DELETED:
                            mBratetixPlayerBookmarkListener.onBookmarkDeleted(msg.arg2 & 0x7ffffff, (msg.arg2 & 0x8000000) == 0x8000000);
                            break;
                        }
                    }
                }
                else {
                    // Info codes that are not bookmark codes reach only the info listener;
                    // bookmark codes never reach it.
                    if (mOnInfoListener != null) {
                        switch(msg.arg1) {
                        // The two buffering codes go to their dedicated callbacks instead of
                        // onInfo.
                        case MEDIA_INFO_BUFFERING_START:
                            Log.w(TAG, "mediaplayer buffering start");
                            mOnInfoListener.onBufferingStart(mMediaPlayer);
                            break;
                        case MEDIA_INFO_BUFFERING_END:
                            Log.w(TAG, "mediaplayer buffering end");
                            mOnInfoListener.onBufferingEnd(mMediaPlayer);
                            break;
                        default:
                            mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
                        }
                    }
                }
                return;
            // arg1 is forwarded unchanged as the detected value.
            case MEDIA_INFO_TIMED_TEXT_DETECTED:
                if (mOnTimedTextDetectListener != null) {
                    mOnTimedTextDetectListener.onTimedTextDetect(mMediaPlayer, msg.arg1);
                }
                return;
            case MEDIA_TIMED_TEXT:
                if (mOnTimedTextListener == null) {
                    return;
                }
                // A null obj is still forwarded as null text, but an obj that is not a Parcel
                // produces no callback at all.
                if (msg.obj == null) {
                    mOnTimedTextListener.onTimedText(mMediaPlayer, null);
                } else {
                    if (msg.obj instanceof Parcel) {
                        Parcel parcel = (Parcel)msg.obj;
                        String text = getTextInParcel(parcel);
                        // The handler owns the parcel: it is recycled once the text is extracted
                        // and before the listener runs.
                        parcel.recycle();
                        mOnTimedTextListener.onTimedText(mMediaPlayer, text);
                    }
                }
                return;
            // The parcel holds two byte arrays read in order; each is decoded with the platform
            // default charset.
            case MEDIA_CALLBACK: // LMS
                if (mBratetixPlayerLMSListener  == null)
                        return;
                if (msg.obj == null)
                    return;
                if (msg.obj instanceof Parcel) {
                    Parcel parcel = (Parcel)msg.obj;
                    // Rewinds so both reads start from the first byte.
                    parcel.setDataPosition(0);
                    mBratetixPlayerLMSListener.onLMS(new String(parcel.createByteArray()), new String(parcel.createByteArray()));
                    parcel.recycle();
                }
                return;
            default:
                // Unrecognised message types are only logged.
                Log.e(TAG, "Unknown message type " + msg.what);
                return;
            }
        }
    }

    /**
     * Expects an int KEY_LOCAL_SETTING, an int KEY_START_TIME, an int value, an int
     * KEY_STRUCT_TEXT, then a charset-name byte array and a text byte array. It returns null for
     * an empty parcel, any other key, empty text, an unsupported charset or KEY_GLOBAL_SETTING.
     */
    private String getTextInParcel(Parcel parcel) {
        String text = null;
        // Reads from the start regardless of where the writer left the position.
        parcel.setDataPosition(0);
        if (parcel.dataAvail() == 0) {
            return text;
        }

        int type = parcel.readInt();
  
        // 102: text entry, 101: time entry
        if (type == KEY_LOCAL_SETTING) {
            type = parcel.readInt();
            if (type != KEY_START_TIME) {
                return text;
            }
            // The value that follows KEY_START_TIME is read only to advance past it.
            parcel.readInt();
            type = parcel.readInt();
            if (type != KEY_STRUCT_TEXT) {
                return text;
            }

            byte[] charset, bytes;
            charset = parcel.createByteArray();
            bytes = parcel.createByteArray();
            if (bytes == null || bytes.length == 0) {
                return text;
            }

            try {
                // The charset name arrives as bytes and is decoded with the default charset first;
                // if it is unsupported, the trace is printed and null is returned.
                text = new String(bytes, new String(charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (type == KEY_GLOBAL_SETTING) {
        } else {
            Log.d(TAG, "Invalid timed text key found: " + type);
            return text;
        }
        return text;
    }

    /**
     * Both handlers share one looper, so deferred prepares, the position reporter and server
     * messages all run on one thread. The server itself is not created until initialize.
     */
    protected NativeMediaPlayer (Context context, VideoWindowImpl videoWindowImpl, int serverPort) {
        Looper looper;
        // The calling thread's looper is preferred so callbacks arrive on the constructing thread;
        // the main looper is the fallback.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        mHandler = new Handler(looper);
        mContext = context;
        mVideoWindowImpl = videoWindowImpl;
        mServerPort = serverPort;
        // Every listener registered here must be registered again on any new instance; skip()
        // repeats this exact list.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mNativePreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mNativeVideoSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mNativeCompletionListener);
        mMediaPlayer.setOnErrorListener(mNativeErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mNativeBufferingUpdateListener);
        mMediaPlayer.setOnInfoListener(mNativeInfoListener);
        mMediaPlayer.setOnSeekCompleteListener(mNativeSeekCompleteListener);

        // Used only by setMute.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mBratetixContent = new BratetixContent();
    }   

    /**
     * The setters below only store references; each one is read when its event fires, so a
     * replacement takes effect from the next event.
     */
    @Override
    protected void setOnPreparedListener (MediaPlayerBase.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    protected void setOnCompletionListener (MediaPlayerBase.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    protected void setOnErrorListener (MediaPlayerBase.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    protected void setOnInfoListener (MediaPlayerBase.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    protected void setOnBufferingUpdateListener (MediaPlayerBase.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    protected void setOnSeekCompleteListener (MediaPlayerBase.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    protected void setOnVideoSizeChangedListener (MediaPlayerBase.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
    
    @Override
    protected void setOnTimedTextDetectListener(MediaPlayerBase.OnTimedTextDetectListener listener) {
        mOnTimedTextDetectListener = listener;
    }

    @Override
    protected void setOnTimedTextListener (MediaPlayerBase.OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    @Override
    public void setBratetixPlayerBookmarkListener (BratetixPlayerBookmarkListener listener) {
        mBratetixPlayerBookmarkListener = listener;
    }

    @Override
    public void setBratetixPlayerLMSListener (BratetixPlayerLMSListener listener) {
        mBratetixPlayerLMSListener = listener;
    }

    private Handler mHandler;
    private Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUri != null) {
                if (mNoProxy) {
                    mTotalListCount = 1;
                    mCurIndex = 0;
                    try {
                        mMediaPlayer.setDataSource(mUri);
                        mMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message m = mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
                        mEventHandler.sendMessage(m);
                    }
                } else {
                    mTotalListCount = mBratetixMediaServer.loadPlayList(mUri);
                    if (mTotalListCount > 0) {
                        mCurIndex = 0;
                        String remake = String.format("http://127.0.0.1:%d/%d?type=%d", mServerPort, mCurIndex, 1);
                        try {
                            mMediaPlayer.setDataSource(remake);
                            mMediaPlayer.prepareAsync();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
                        } catch (IOException e) {
                            e.printStackTrace();
                            mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
                        }
                    } else {
                        // The server's count is passed as arg2, so the error listener receives the
                        // loader's own result code.
                        Message m = mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, mTotalListCount);
                        mEventHandler.sendMessage(m);
                    }
                }
            }
        }
    };

    private final int CHECK_CURRENT_TIME_INTERVAL = 100;
    /**
     * Reposts itself every 100 ms until removed. start and onSeekComplete schedule it; stop,
     * seekTo, skip, release and the final completion remove it. With a section end of 60,
     * completion fires once the position exceeds 60000 ms, and the method returns without
     * reposting.
     */
    private Runnable mCurrentTimeSender = new Runnable() {
        @Override
        public void run() {
            if (mBratetixContent.getPlaySectionEnd() > 0 && mMediaPlayer.getCurrentPosition() > mBratetixContent.getPlaySectionEnd() * 1000) {
                if (mOnCompletionListener != null)
                    mOnCompletionListener.onCompletion(NativeMediaPlayer.this);
                return;
            }
            // While a seek is pending, no position is reported; onSeekComplete reports the landing
            // point through setSeekedTime.
            if (mSeeking == false)
                mBratetixMediaServer.setCurrentTime(mMediaPlayer.getCurrentPosition());
            mHandler.postDelayed(mCurrentTimeSender, CHECK_CURRENT_TIME_INTERVAL);
        }
    };

    /**
     * Must precede initialize, because the server start reads mNoProxy and initialize passes
     * mMediaInfo.
     */
    protected void setProxyInfo(boolean noProxy, String strMediaInfo) {
        mNoProxy = noProxy;
        mMediaInfo = strMediaInfo;
    }

    /**
     * Starts the local server first, because every invoke below goes through it. The proxy runs
     * only when mNoProxy is false. setBratetixStorage must have been called before this.
     */
    @Override
    protected void initialize() {
        // The server is built with mEventHandler, the same handler this class posts MEDIA_ERROR
        // messages to.
        mBratetixMediaServer = new BratetixMediaServer(mContext, mEventHandler, mServerPort);
        mBratetixMediaServer.start(mNoProxy == false);

        mBratetixMediaServer.setStorageManager(mBratetixStorage.getNativeInstance());
        if (mNoProxy && mMediaInfo != null) {
            mBratetixMediaServer.setMediaInfo(mMediaInfo);
        }

        // One request and one reply parcel are reused across all three invokes; each write
        // sequence begins with a rewind so it overwrites from the start.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The device GUID pair comes from Utils and is sent as two strings after the command
            // id.
            String md5 = Utils.createUUIDMD5(mContext);
            String sha1 = Utils.createUUIDSHA1(mContext);

            request.setDataPosition(0);
            request.writeInt(INVOKE_ID_SET_DEVICE_GUID);
            request.writeString(md5);
            request.writeString(sha1);
            invoke(request, reply);

            // The path is external storage plus /Android/data/ plus this app's package name.
            String storageLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + mContext.getPackageName();
            request.setDataPosition(0);
            request.writeInt(INVOKE_ID_SET_STORAGE_PATH);
            request.writeString(storageLocation);
            invoke(request, reply);

            request.setDataPosition(0);
            request.writeInt(INVOKE_ID_SET_VERSION);
            try {
                // Sends the app's versionName, or "unknown" if the package lookup fails.
                request.writeString(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                request.writeString("unknown");
            }
            invoke(request, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * The holder is kept so skip() can attach it to the replacement player.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        mMediaPlayer.setDisplay(mSurfaceHolder);
    }

    /**
     * Unlike setDisplay, the surface is not stored, so skip() reattaches only a SurfaceHolder.
     */
    @TargetApi(16)
    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    /**
     * Only forgets the stored holder; the current platform player keeps its display.
     */
    @Override
    public void destroyDisplay() {
        mSurfaceHolder = null;
    }
 
    @Override
    public void setVideoRending(boolean bRendering) {
    }
   
    @Override
    public String getVersion() {
        return null;
    }

    @Override
    protected void setBratetixStorage(BratetixStorage bratetixStorage) {
        mBratetixStorage = bratetixStorage;
    }

    /**
     * Only records the path; the platform player receives a source later, in mPrepareRunnable.
     */
    @Override
    public void setDataSourceByUrl(String path) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        mUri = path;
    }

    @Override
    public void setDataSourceByKey(String mediaContentKey)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        int index = -1;
        ArrayList<BratetixContent> downloadList = mBratetixStorage.getDownloadContentList();
        for(BratetixContent iter: downloadList) {
            Log.d(TAG, String.format("setDataSourceByKey in mck '%s' list mck '%s' index %d", mediaContentKey, iter.getMediaContentKey(), iter.getUriIndex()));
            if (iter.getMediaContentKey().equals(mediaContentKey)) {
                index = iter.getUriIndex();
                break;
            }
        }
        downloadList.clear();
        
        String remake = String.format("http://127.0.0.1:%d/%d?type=%d", mServerPort, index, 2);
        mMediaPlayer.setDataSource(remake);
    }

    /**
     * A null mUri means the source was set directly, for example by key, so preparation starts
     * now; otherwise the play list setup is deferred to the handler thread.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mUri == null) {
            mMediaPlayer.prepareAsync();
        } else {
            mHandler.post(mPrepareRunnable);
        }
    }

    /**
     * Removing before posting keeps exactly one reporter chain running even when start is called
     * repeatedly.
     */
    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
        mHandler.removeCallbacks(mCurrentTimeSender);
        mHandler.post(mCurrentTimeSender);
        // start, pause and stop send server states 100, 101 and 102 respectively.
        mBratetixMediaServer.setState(100);
    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaPlayer.stop();
        mHandler.removeCallbacks(mCurrentTimeSender);
        mBratetixMediaServer.setState(102);
    }

    /**
     * The position reporter is not removed here, so it keeps sending positions while paused.
     */
    @Override
    public void pause() throws IllegalStateException {
        mBratetixMediaServer.setState(101);
        mMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getPlayAt() {
        return mBratetixMediaServer.getPlayAt();
    }

    /**
     * errorCode is ignored; the server's current error string is returned.
     */
    @Override
    public String getErrorString(int errorCode) {
        return mBratetixMediaServer.getErrorString();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * When a section end is set, msec is relative to the section start: with a start of 30,
     * seekTo(5000) seeks to 35000. The reporter is halted until onSeekComplete restarts it.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mSeeking = true;
        if (mBratetixContent.getPlaySectionEnd() > 0) {
            msec = msec + mBratetixContent.getPlaySectionStart() * 1000;
        }
        mMediaPlayer.seekTo(msec);
        mHandler.removeCallbacks(mCurrentTimeSender);
    }

    @Override
    public void seekToExact(int msec) throws IllegalStateException {
        // Exact seeking is not available here; falls back to a normal seek
        seekTo(msec);
    }

    /**
     * Inverse of seekTo's offset: an absolute 35000 with a start of 30 returns 5000, and any
     * position before the section start is clamped to 0. A start is ignored when the end is 0.
     */
    @Override
    public int getCurrentPosition() {
        int positionMs = mMediaPlayer.getCurrentPosition();
        if (mBratetixContent.getPlaySectionEnd() > 0) {
            positionMs = positionMs - mBratetixContent.getPlaySectionStart() * 1000;
        }
        if (positionMs < 0) {
            positionMs = 0;
        }
        return positionMs;
    }

    /**
     * Returns the value cached in onPrepared, which is 0 before any prepare.
     */
    @Override
    public int getDuration() {
        return mDuration;
    }

    /**
     * Stops the reporter before releasing the player so it never queries a released instance. The
     * timed-text-detect, bookmark and LMS listeners are left in place.
     */
    @Override
    public void release() {
        mHandler.removeCallbacks(mCurrentTimeSender);
        mMediaPlayer.release();
        mBratetixMediaServer.stop();

        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnVideoSizeChangedListener = null;
        mOnTimedTextListener = null;
        mUri = null;
    }

    @Override
    public void releaseWhenFinishing() {
        release();
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    /**
     * Only takes effect through setMute(false), which writes it to the music stream.
     */
    @Override
    public void setVolumeLevel(int volumeLevel) {
        mVolumeLevel = volumeLevel;
    }

    /**
     * Writes the device music stream volume with no flags, so no system volume UI is shown.
     */
    @Override
    public void setMute(boolean isOn) {
        if (isOn)
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        else
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolumeLevel, 0);
    }

    @Override
    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    @Override
    public MediaPlayerBase.TrackInfo[] getTrackInfo() throws IllegalStateException {
        throw new UnsupportedOperationException();
    }


    /**
     * The reply starts with an int that is 1 on success, followed by a byte array that
     * BratetixBookmark parses. The method returns an empty list instead of null on failure, but a
     * nonzero invoke code still throws.
     */
    private List<BratetixBookmark> getBratetixBookmark() throws IllegalStateException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ArrayList<BratetixBookmark> bookmarkArray = null;

        try {
            request.writeInt(INVOKE_ID_GET_BOOKMARK_INFO);
            invoke(request, reply);
            boolean success = (reply.readInt() == 1);
            if (success) {
                bookmarkArray = BratetixBookmark.getBookmarkInfo(new String(reply.createByteArray()));
            }
        } finally {
            request.recycle();
            reply.recycle();
        }

        if (bookmarkArray == null)
            bookmarkArray = new ArrayList<BratetixBookmark>();
        return bookmarkArray;
    }   

    /**
     * Milliseconds are sent as whole seconds by integer division: 65999 becomes 65.
     */
    @Override
    public void updateBratetixBookmark(int playtime) throws IllegalStateException {
        Log.d(TAG, "updateBookmarkInfo");
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            request.writeInt(INVOKE_ID_UPDATE_BOOKMARK_INFO);
            request.writeInt(playtime / 1000);
            invoke(request, reply);
        } finally  {
            request.recycle();
            reply.recycle();
        }
    }   
    
    /**
     * Same millisecond-to-second truncation as the update call.
     */
    @Override
    public void deleteBratetixBookmark(int playtime) throws IllegalStateException {
        Log.d(TAG, "deleteBookmarkInfo");
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            request.writeInt(INVOKE_ID_DELETE_BOOKMARK_INFO);
            request.writeInt(playtime / 1000);
            invoke(request, reply);
        } finally  {
            request.recycle();
            reply.recycle();
        }
    }


    /**
     * Reads the reply strictly in sequence, so any added, removed or reordered read shifts every
     * later field. Ints stand for booleans where only 1 means true. Any exception is printed and
     * swallowed.
     */
    private void getContentInfo_l() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            request.writeInt(INVOKE_ID_GET_CONTENT_INFO);
            invoke(request, reply);
            boolean success = (reply.readInt() == 1);
            if (success) {
                String company = new String(reply.createByteArray());
                String course = new String(reply.createByteArray());
                String subcourse = new String(reply.createByteArray());
                String teacher = new String(reply.createByteArray());
                String thumbnailpath = new String(reply.createByteArray());
                String screenshotpath = new String(reply.createByteArray());
                String mediaContentKeyMD5 = new String(reply.createByteArray());
                String mediaContentKey = new String(reply.createByteArray());
                String synopsis = new String(reply.createByteArray());
                int playtime = reply.readInt();
                int duration = reply.readInt();
                int percent = reply.readInt();
                int bVmCheck = reply.readInt();
                String mediaUrl = new String(reply.createByteArray());
                int playSectionStart = reply.readInt();
                int playSectionEnd = reply.readInt();
                int nDisablePlayRate = reply.readInt();
                int nSeekableEnd = reply.readInt();
                int nForceNScreen = reply.readInt();
                int nMute = reply.readInt();
                int nDisableTvOut = reply.readInt();
                int nIntro = reply.readInt();
                int nSeekable = reply.readInt();
                int nSkipSec = reply.readInt();
                int nLive = reply.readInt();
                int nVr = reply.readInt();
                int nHasWaterMark = reply.readInt();
                int nThumbnailEnable = reply.readInt();
                int nThumbnailThread = reply.readInt();
                String videoWatermarkCode = new String(reply.createByteArray());
                int videoWatermarkAlpha = reply.readInt();
                int videoWatermarkFontSize = reply.readInt();
                int videoWatermarkFontColor = reply.readInt();
                int videoWatermarkShowTime = reply.readInt();
                int videoWatermarkHideTime = reply.readInt();
                int videoWatermarkSpace = reply.readInt();
                int videoWatermarkRandom = reply.readInt();
                String skin = new String(reply.createByteArray());

                // All reads finish before any setter runs, so a failure while reading leaves the
                // earlier content untouched; only the subtitle loop can leave a partial result.
                mBratetixContent.setCompany(company);
                mBratetixContent.setCourse(course);
                mBratetixContent.setSubCourse(subcourse);
                mBratetixContent.setTeacher(teacher);
                mBratetixContent.setScreenShotPath(screenshotpath);
                mBratetixContent.setThumbnailPath(thumbnailpath);
                mBratetixContent.setMediaContentKey(mediaContentKey);
                mBratetixContent.setMediaContentKeyMD5(mediaContentKeyMD5);
                mBratetixContent.setSynopsis(synopsis);
                mBratetixContent.setPlaytime(playtime);
                mBratetixContent.setDuration(duration);
                mBratetixContent.setDownloadPercent(percent);
                mBratetixContent.setVmCheck((bVmCheck == 1));
                mBratetixContent.setMediaUrl(mediaUrl);
                mBratetixContent.setPlaySectionStart(playSectionStart);
                mBratetixContent.setPlaySectionEnd(playSectionEnd);
                mBratetixContent.setDisablePlayRate((nDisablePlayRate == 1));
                mBratetixContent.setSeekableEnd(nSeekableEnd);
                mBratetixContent.setForceNScreen((nForceNScreen == 1));
                mBratetixContent.setMute((nMute == 1));
                mBratetixContent.setDisableTvOut((nDisableTvOut == 1));
                mBratetixContent.setIntro((nIntro == 1));
                mBratetixContent.setSeekable((nSeekable == 1));
                mBratetixContent.setSkipSec(nSkipSec);
                mBratetixContent.setLive((nLive == 1));
                mBratetixContent.setVr((nVr == 1));
                mBratetixContent.setHasWaterMark((nHasWaterMark == 1));
                mBratetixContent.setThumbnailEnable((nThumbnailEnable == 1));
                mBratetixContent.setThumbnailThread((nThumbnailThread == 1));
                mBratetixContent.setVideoWaterMarkCode(videoWatermarkCode);
                mBratetixContent.setVideoWaterMarkAlpha(videoWatermarkAlpha);
                mBratetixContent.setVideoWaterMarkFontSize(videoWatermarkFontSize);
                mBratetixContent.setVideoWaterMarkFontColor(videoWatermarkFontColor);
                mBratetixContent.setVideoWaterMarkShowTime(videoWatermarkShowTime);
                mBratetixContent.setVideoWaterMarkHideTime(videoWatermarkHideTime);
                mBratetixContent.setVideoWaterMarkSpace(videoWatermarkSpace);
                mBratetixContent.setVideoWaterMarkRandom((videoWatermarkRandom == 1));
                mBratetixContent.setSkinString(skin);
                // The subtitle list follows the fixed fields as a count and then name, url and
                // language-code triples; it replaces the list of an earlier item.
                int nSubtitleCount = reply.readInt();
                mBratetixContent.getSubtitleInfo().clear();
                for(int index = 0; index < nSubtitleCount; index++) {
                    String name = new String(reply.createByteArray());
                    String url = new String(reply.createByteArray());
                    String languageCode = new String(reply.createByteArray());
                    mBratetixContent.addSubtitleInfo(name, url, languageCode);
                }
            } else {
                Log.e(TAG, "get ContentInfo error!!!");
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }   

    /**
     * Copies each field into the caller's object and always returns true. Subtitles are appended
     * without clearing, so reusing one target object accumulates entries.
     */
    @Override
    public boolean getBratetixContent(BratetixContent bratetixContent) throws IllegalStateException {
        bratetixContent.setCompany(mBratetixContent.getCompany());
        bratetixContent.setCourse(mBratetixContent.getCourse());
        bratetixContent.setSubCourse(mBratetixContent.getSubCourse());
        bratetixContent.setTeacher(mBratetixContent.getTeachar());
        bratetixContent.setScreenShotPath(mBratetixContent.getScreenShotPath());
        bratetixContent.setThumbnailPath(mBratetixContent.getThumbnailPath());
        bratetixContent.setMediaContentKey(mBratetixContent.getMediaContentKey());
        bratetixContent.setMediaContentKeyMD5(mBratetixContent.getMediaContentKeyMD5());
        bratetixContent.setSynopsis(mBratetixContent.getSynopsis());
        bratetixContent.setPlaytime(mBratetixContent.getPlaytime());
        bratetixContent.setDuration(mBratetixContent.getDuration());
        bratetixContent.setDownloadPercent(mBratetixContent.getDownloadPercent());
        bratetixContent.setVmCheck(mBratetixContent.isVmCheck());
        bratetixContent.setMediaUrl(mBratetixContent.getMediaUrl());
        bratetixContent.setPlaySectionStart(mBratetixContent.getPlaySectionStart());
        bratetixContent.setPlaySectionEnd(mBratetixContent.getPlaySectionEnd());
        bratetixContent.setDisablePlayRate(mBratetixContent.getDisablePlayRate());
        bratetixContent.setSeekableEnd(mBratetixContent.getSeekableEnd());
        bratetixContent.setForceNScreen(mBratetixContent.getForceNScreen());
        bratetixContent.setMute(mBratetixContent.getMute());
        bratetixContent.setDisableTvOut(mBratetixContent.getDisableTvOut());
        bratetixContent.setIntro(mBratetixContent.isIntro());
        bratetixContent.setSeekable(mBratetixContent.getSeekable());
        bratetixContent.setSkipSec(mBratetixContent.getSkipSec());
        bratetixContent.setLive(mBratetixContent.isLive());
        bratetixContent.setVr(mBratetixContent.isVr());
        bratetixContent.setHasWaterMark(mBratetixContent.getHasWaterMark());
        bratetixContent.setThumbnailEnable(mBratetixContent.isThumbnailEnable());
        bratetixContent.setThumbnailThread(!mBratetixContent.isThumbnailDownloadSync());
        bratetixContent.setVideoWaterMarkCode(mBratetixContent.getVideoWaterMarkCode());
        bratetixContent.setVideoWaterMarkAlpha(mBratetixContent.getVideoWaterMarkAlpha());
        bratetixContent.setVideoWaterMarkFontSize(mBratetixContent.getVideoWaterMarkFontSize());
        bratetixContent.setVideoWaterMarkFontColor(mBratetixContent.getVideoWaterMarkFontColor());
        bratetixContent.setVideoWaterMarkShowTime(mBratetixContent.getVideoWaterMarkShowTime());
        bratetixContent.setVideoWaterMarkHideTime(mBratetixContent.getVideoWaterMarkHideTime());
        bratetixContent.setVideoWaterMarkSpace(mBratetixContent.getVideoWaterMarkSpace());
        bratetixContent.setVideoWaterMarkRandom(mBratetixContent.isVideoWaterMarkRandom());
        bratetixContent.setSkinString(mBratetixContent.getSkinString());
        Vector<BratetixContent.SubtitleInfo> list = mBratetixContent.getSubtitleInfo();
        for(BratetixContent.SubtitleInfo iter:list) {
            bratetixContent.addSubtitleInfo(iter.name, iter.url, iter.languageCode);
        }
        return true;
    }

    /**
     * A null reply is allowed because invoke rewinds the reply only when one is given; a nonzero
     * code still throws.
     */
    @Override
    public void addTimedTextSource(String path) throws IOException, IllegalArgumentException, IllegalStateException, RuntimeException {
        Parcel request = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_ADD_EXTERNAL_SOURCE);
            request.writeString(path);
            invoke(request, null);
        } finally  {
            request.recycle();
        }
    }

    /**
     * The Context is not used; the Uri's string form goes through the path overload.
     */
    @Override
    public void addTimedTextSource(Context context, Uri uri) throws IOException, IllegalArgumentException, IllegalStateException {
        addTimedTextSource(uri.toString());
    }

    /**
     * The track index is sent after the command id with no reply parcel; a nonzero code throws.
     */
    @Override
    public void selectTrack(int index) throws IllegalStateException {
        Parcel request = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_SELECT_TRACK);
            request.writeInt(index);
            invoke(request, null);
        } finally  {
            request.recycle();
        }
    }

    @Override
    public void deselectTrack(int index) throws IllegalStateException {
        Parcel request = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_DESELECT_TRACK);
            request.writeInt(index);
            invoke(request, null);
        } finally  {
            request.recycle();
        }
    }

    /**
     * Returns false below API 23 or for any speed above 2.0; otherwise it applies the speed to the
     * current player's params. For example, 1.5 on API 23 returns true and 2.5 returns false.
     */
    @Override
    public boolean setPlayingRate(float playing_rate) throws IllegalStateException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            if (playing_rate > MAX_PLAYBACK_RATE) {
                return false;
            }

            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            params.setSpeed(playing_rate);
            mMediaPlayer.setPlaybackParams(params);

            return true;
        }
    }

    @Override
    public String getVideoCodecName () {
        return "Unknown";
    }

    @Override
    public int getCachedDuration() {
        return 0;
    }

    @Override
    public void skip() {
        if (mCurIndex + 1 < mTotalListCount) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();

                mHandler.removeCallbacks(mCurrentTimeSender);
                mBratetixMediaServer.setState(102);
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mNativePreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mNativeVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mNativeCompletionListener);
            mMediaPlayer.setOnErrorListener(mNativeErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mNativeBufferingUpdateListener);
            mMediaPlayer.setOnInfoListener(mNativeInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mNativeSeekCompleteListener);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }

            mCurIndex++;
            String remake = String.format("http://127.0.0.1:%d/%d?type=%d", mServerPort, mCurIndex, 1);
            try {
                mMediaPlayer.setDataSource(remake);
                // Resets speed to 1.0 for the new item; below API 23 this returns false and
                // changes nothing.
                this.setPlayingRate(1.f);
                mMediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
            } catch (SecurityException e) {
                e.printStackTrace();
                mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
            } catch (IOException e) {
                e.printStackTrace();
                mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
            }
        }
    }


    /**
     * The boolean is sent as the int 1 or 0.
     */
    @Override
    public void setLmsOffDownloadContent(boolean bOff) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_SET_LMS_OFF_DOWNLOAD_CONTENT);
            if (bOff) {
                request.writeInt(1);
            } else {
                request.writeInt(0);
            }
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Encoded the same way, 1 for true and 0 for false.
     */
    @Override
    public void setNotifyLastReport(boolean bOff) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_SET_NOTIFY_LAST_REPORT);
            if (bOff) {
                request.writeInt(1);
            } else {
                request.writeInt(0);
            }
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    @Override
    public void setAudioDelay(int timeMs) {
        // Unsupported
    }

    @Override
    public boolean setNetworkTimeout(int timeout) {
        return false;
    }

    @Override
    public boolean setBufferingRatio(int bufferingRatio) {
        return false;
    }


    /**
     * Sends the report command, then the capture-process subtype, then the two strings, in that
     * order.
     */
    @Override
    protected void reportCaptureProcess(String application, String package_name) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_REPORT);
            request.writeInt(REPORT_CAPTURE_PROCESS_DETECT);
            request.writeString(application);
            request.writeString(package_name);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }


    /**
     * Rewinds the request so the server reads it from the start, and rewinds the reply so callers
     * read it from the start. A nonzero server code raises RuntimeException after the reply has
     * been rewound.
     */
    public void invoke(Parcel request, Parcel reply) {
        int retcode;
        request.setDataPosition(0);

        retcode = mBratetixMediaServer.invoke(request, reply);
        if (reply != null)
            reply.setDataPosition(0);
        if (retcode != 0) {
            throw new RuntimeException("failure code: " + retcode);
        }
    }

    /**
     * Fetches content first because the duration depends on the section fields, then notifies the
     * user listener, then asks the server to check bookmarks. An invoke failure here throws out of
     * the platform callback.
     */
    MediaPlayer.OnPreparedListener mNativePreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            getContentInfo_l();

            if (mBratetixContent.getPlaySectionEnd() > 0) {
                // With a section end set, duration is end minus start; the section is in seconds,
                // so it is scaled to milliseconds like mp.getDuration().
                mDuration = (mBratetixContent.getPlaySectionEnd() - mBratetixContent.getPlaySectionStart()) * 1000;
            } else {
                // Example: a section from 30 to 90 gives 60000 ms; with no section end, the
                // platform's own duration is used.
                mDuration = mp.getDuration();
            }
            if (mOnPreparedListener != null)
                mOnPreparedListener.onPrepared(NativeMediaPlayer.this);

            Parcel request = Parcel.obtain();
            try {
                request.writeInt(INVOKE_ID_CHECK_BOOKMARK_INFO);
                invoke(request, null);
            } finally  {
                request.recycle();
            }
        }
    };

    MediaPlayer.OnVideoSizeChangedListener mNativeVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mOnVideoSizeChangedListener != null)
                mOnVideoSizeChangedListener.onVideoSizeChanged(NativeMediaPlayer.this, width, height);
        }
    };
    
    /**
     * Reports the final position first. The client sees a single completion only after the last
     * item; earlier items roll over silently through skip.
     */
    MediaPlayer.OnCompletionListener mNativeCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mBratetixMediaServer.setCurrentTime(mMediaPlayer.getCurrentPosition());

            if (mCurIndex + 1 < mTotalListCount) {
                skip();
            } else {
                mHandler.removeCallbacks(mCurrentTimeSender);
                if (mOnCompletionListener != null)
                    mOnCompletionListener.onCompletion(NativeMediaPlayer.this);
            }
        }
    };
    
    /**
     * While items remain, an error skips ahead instead of reaching the client. On the last item
     * the user listener's result decides the return value, and false when none is set.
     */
    MediaPlayer.OnErrorListener mNativeErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mCurIndex + 1 < mTotalListCount) {
                skip();
                return false;
            }
            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(NativeMediaPlayer.this, what, extra);
            } else {
                return false;
            }
        }
    };
    
    MediaPlayer.OnBufferingUpdateListener mNativeBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null)
                mOnBufferingUpdateListener.onBufferingUpdate(NativeMediaPlayer.this, percent);
        }
    };
    
    /**
     * Every code, including buffering start and end, goes to onInfo here, unlike EventHandler,
     * which routes those two codes separately.
     */
    MediaPlayer.OnInfoListener mNativeInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(NativeMediaPlayer.this, what, extra);
            }
            return false;
        }
    };
    
    /**
     * setSeekedTime receives the absolute platform position, not the section-relative one. The
     * reporter resumes after one interval, and mSeeking is cleared last.
     */
    MediaPlayer.OnSeekCompleteListener mNativeSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(NativeMediaPlayer.this);
            }
            mBratetixMediaServer.setSeekedTime(mMediaPlayer.getCurrentPosition());
            mHandler.removeCallbacks(mCurrentTimeSender);
            mHandler.postDelayed(mCurrentTimeSender, CHECK_CURRENT_TIME_INTERVAL);
            mSeeking = false;
        }
    };


    @Override
    public String getPlayerName() {
        return "NativeMediaPlayer";
    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    /**
     * Uses the same API 23 threshold as setPlayingRate, so both report support together.
     */
    @Override
    public boolean supportPlaybackrateControl() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        } 

        return false;
    }
}
