/*
 * Wraps a native media player behind MediaPlayerBase. initialize loads the native libraries and
 * sets up the native side. Nearly every other call either goes to a dedicated native method or
 * packs a command id and its arguments into a Parcel that invoke sends to native code. Setting a
 * data source also pushes the storage path, device ids, app version, render mode and codec
 * preferences to the native player. Native code reports back through postEventFromNative, which
 * queues messages for EventHandler, where the registered listeners are called. The expected order
 * is initialize, a data source, prepareAsync, then start; release frees the native player.
 */
package com.bratetix.sdk.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bratetix.sdk.media.content.BandwidthItem;
import com.bratetix.sdk.media.content.BratetixBookmark;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.util.CpuInfo;
import com.bratetix.sdk.media.util.Log;
import com.bratetix.sdk.media.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class BratetixMediaPlayer extends MediaPlayerBase {
	private final static String TAG = BratetixMediaPlayer.class.getSimpleName();

	/**
	 * Used for system services, package info, device identifiers and the stored decoder and render
	 * preferences read through Utils.
	 */
	private Context mContext;

	// from Native (ffmpeg) - PlayerManagerInterface
	private static final int kPreferSoftwareCodecs = 0x0001;
	private static final int kSoftwareCodecsOnly = 0x0008;
	private static final int kHardwareCodecsOnly = 0x0010;

	private static final String VERSION_CODE_KEY = "version_code";

	private EventHandler mEventHandler;
	private SurfaceHolder mSurfaceHolder;
	private BratetixStorage mStorage;
	/**
	 * Set by start and cleared by stop, pause, completion, error and release; keep-screen-on needs
	 * both this and mScreenOnWhilePlaying.
	 */
	private boolean mStayAwake;
	private boolean mScreenOnWhilePlaying;
	/**
	 * Java code here only ever sets this to 0, in release, so any nonzero handle comes from native
	 * code; every native wrapper passes it, so those calls expect initialize to have run.
	 */
	private long mNativeContext; // accessed by native methods
	private long mNativeSurfaceTexture; // accessed by native methods
	private int mListenerContext; // accessed by native methods
	/**
	 * Filled by getBratetixContent_l when a prepared event is handled, and set to null when
	 * parsing that reply fails.
	 */
	private BratetixContent mBratetixContent;
	/**
	 * Last volume that native code accepted; it starts at 0, so setVolumeLevel(0) on a new player
	 * sends nothing.
	 */
	private int mSoftwareVolumeLevel;
	private VideoWindowImpl mVideoWindowImpl;
	private AudioManager mAudioManager;
	/**
	 * True when the stored decoder type was HW_CODEC at the last setPreference;
	 * savePreferenceVideoCodec falls back to it when no codec name is known.
	 */
	private boolean mHWCodec;
	/**
	 * Null until a prepared event, handled while a prepared listener is set, reports a video
	 * track.
	 */
	private String mVideoCodecName;
	private String mLibPath;

	/**
	 * Updated only by download-rate info events, and only while an info listener is set.
	 */
	private int mDownloadRate;
	private BandwidthItem mBandwidthItem;

	/**
	 * Keys written after INVOKE_ID_SET_PREPERENCE, each followed by its value; setPreference
	 * writes two key/value pairs in one request, the other callers one.
	 */
	private static final int PREFERENCE_CODEC_FLAGS = 1;
	private static final int PREFERENCE_MAX_PLAY_RATE = 2;
	private static final int PREFERENCE_NETWORK_TIMEOUT = 3;
	private static final int PREFERENCE_BUFFERING_RATIO = 4;
	private static final int PREFERENCE_FFMPEG_LIBRARY_PATH = 5;
	private static final int PREFERENCE_STORAGE_LIBRARY_PATH = 6;
	private static final int PREFERENCE_RENDER_MODE = 7;

	/**
	 * Sent as the max play rate in setPreference; setPlayingRate itself does not clamp to it.
	 */
	private static final int MAX_PLAYBACK_RATE = 10;

	private MediaPlayerBase.OnPreparedListener mOnPreparedListener;
	private MediaPlayerBase.OnCompletionListener mOnCompletionListener;
	private MediaPlayerBase.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private MediaPlayerBase.OnSeekCompleteListener mOnSeekCompleteListener;
	private MediaPlayerBase.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private MediaPlayerBase.OnTimedTextDetectListener mOnTimedTextDetectListener;
	private MediaPlayerBase.OnTimedTextListener mOnTimedTextListener;
	private BratetixPlayerBookmarkListener mBratetixPlayerBookmarkListener;
	private BratetixPlayerLMSListener mBratetixPlayerLMSListener;
	private MediaPlayerBase.OnCencDrmListener mOnCencDrmListener;

	private MediaPlayerBase.OnErrorListener mOnErrorListener;
	private MediaPlayerBase.OnInfoListener mOnInfoListener;

	/**
	 * Runs mAudioOutLatencyChecker; start posts the checker here and release removes it.
	 */
	private Handler mHandler;

	/**
	 * Events go to the looper of the creating thread, or to the main looper when that thread has
	 * none. mHandler runs on the same looper.
	 */
	protected BratetixMediaPlayer(Context context, VideoWindowImpl videoWindowImpl) {

		Looper looper;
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

		// Kept for the reflective latency query made by mAudioOutLatencyChecker.
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void initialize() {

		// System.loadLibrary throws UnsatisfiedLinkError when a library cannot be loaded, and
		// nothing here catches it, so one failed load aborts initialize before native_setup runs.
		// Libraries that others link against come first; keep that order when adding one.
		System.loadLibrary("sonic");
		System.loadLibrary("stlport_shared");
		System.loadLibrary("json");
		System.loadLibrary("sqlite3");
		System.loadLibrary("crypto");
		System.loadLibrary("ssl");
		System.loadLibrary("curl");
		System.loadLibrary("StorageMgr");
		System.loadLibrary("UniversalCharDetector");
		// The CPU name is lowercased and must equal "x86_64" exactly; that case loads the split
		// libraries, and any other CPU loads the single combined ffmpeg library.
		if (CpuInfo.getInstance().getCpuName().toLowerCase().compareTo("x86_64") == 0) {
			System.loadLibrary("avutil");
			System.loadLibrary("avcodec");
			System.loadLibrary("avfilter");
			System.loadLibrary("avformat");
			System.loadLibrary("swresample");
			System.loadLibrary("swscale");
		} else {
			System.loadLibrary("ffmpeg");
		}
		System.loadLibrary("xml2");
		System.loadLibrary("dash");

		// player library is chosen by API level
		if (android.os.Build.VERSION.SDK_INT <= 17) {
			Log.d(TAG, "libBratetixPlayer_14.so load");
			System.loadLibrary("BratetixPlayer_14");
		} else if (android.os.Build.VERSION.SDK_INT == 18){
			Log.d(TAG, "libBratetixPlayer_18.so load");
			System.loadLibrary("BratetixPlayer_18");
		} else if (android.os.Build.VERSION.SDK_INT == 19){
			Log.d(TAG, "libBratetixPlayer_19.so load");
			System.loadLibrary("BratetixPlayer_19");
		} else {
			// Every API level from 20 up lands here, so 20 and 30 both load BratetixPlayer_21,
			// while 16 takes the first branch and loads BratetixPlayer_14.
			Log.d(TAG, "libBratetixPlayer_21.so load");
			System.loadLibrary("BratetixPlayer_21");
		}

		// native_init receives the video window both directly and wrapped in a WeakReference;
		// native_setup is then given this player, and both run only after every library above is
		// loaded.
		native_init(mVideoWindowImpl, new WeakReference<VideoWindowImpl>(mVideoWindowImpl));

		native_setup(this);
	}

	/**
	 * One request/reply pair is reused for five commands: library path preference, device ids,
	 * storage path, app version and render mode. Each block rewinds the request to 0 so its
	 * command id is written first. A RuntimeException from any invoke is printed and ends the
	 * sequence, so the later settings are not sent; finally recycles both parcels either way.
	 */
	private void setStoragePath() {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.setDataPosition(0);
			request.writeInt(INVOKE_ID_SET_PREPERENCE);
			request.writeInt(PREFERENCE_FFMPEG_LIBRARY_PATH);

			CpuInfo cpuInfo = CpuInfo.getInstance();
			// On a CPU that reports the "neon" feature mLibPath is sent; on any other CPU the
			// fixed name libffmpeg.so is sent.
			if (cpuInfo.hasFeature("neon")) {
				request.writeString(mLibPath);
			} else {
				request.writeString("libffmpeg.so");
			}

			invoke(request, reply);

			// Utils derives two identifiers from the context; both are sent after the command id,
			// the MD5 one first.
			String uuidSeed = Utils.createUUIDMD5(mContext);
			String uuid = Utils.createUUIDSHA1(mContext);
			request.setDataPosition(0);
			request.writeInt(INVOKE_ID_SET_DEVICE_GUID);
			request.writeString(uuidSeed);
			request.writeString(uuid);
			invoke(request, reply);

			// The path is the app's folder under external storage, of the form <external
			// root>/Android/data/<package name>.
			String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			extPath += "/Android/data/" + mContext.getPackageName();
			request.setDataPosition(0);
			request.writeInt(INVOKE_ID_SET_STORAGE_PATH);
			request.writeString(extPath);
			invoke(request, reply);

			request.setDataPosition(0);
			request.writeInt(INVOKE_ID_SET_VERSION);
			// If the package lookup fails, the string "unknown" is sent in place of the version
			// name, so the command still goes out.
			try
			{
				request.writeString(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				request.writeString("unknown");
			}
			invoke(request, reply);

			request.setDataPosition(0);
			request.writeInt(INVOKE_ID_SET_RENDER_MODE);
			request.writeInt(Utils.getRenderType(mContext));
			invoke(request, reply);

		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			request.recycle();
			reply.recycle();
		}

	}

	/*
	 * Update the MediaPlayer SurfaceTexture. Call after setting a new
	 * display surface.
	 */
	private native void _setVideoSurface(long native_player, Surface surface);

	/*
	 * Free window object
	 */
	private native void _destroyVideoSurface(long native_player);

	/**
	 * Returns a pooled Parcel; each caller here recycles it in a finally block.
	 */
	public Parcel newRequest() {
		return Parcel.obtain();
	}
	/**
	 * Rewinds the request so native code reads from the command id, and rewinds the reply so
	 * callers read from the first value native code wrote. A nonzero return becomes a
	 * RuntimeException; callers either let it propagate or catch it and return false or nothing.
	 */
	private void invoke(Parcel request, Parcel reply) {

		request.setDataPosition(0);

		int retcode = native_invoke(mNativeContext, request, reply);
		reply.setDataPosition(0);
		if (retcode != 0) {
			throw new RuntimeException("failure code: " + retcode);
		}
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		// The holder is kept only for keep-screen-on; a null holder passes a null surface to
		// native code, and rendering is still switched on.
		mSurfaceHolder = sh;
		Surface surface;
		if (sh != null) {
			surface = sh.getSurface();
		} else {
			surface = null;
		}
		_setVideoSurface(mNativeContext, surface);
		setVideoRending(true);
		// Applies the current keep-screen-on state to the newly set holder.
		updateSurfaceScreenOn();
	}

	@Override
	public void setSurface(Surface surface) {
		// Unlike setDisplay, no holder is stored here, so keep-screen-on is not applied to this
		// surface.
		_setVideoSurface(mNativeContext, surface);
		setVideoRending(true);
	}

	@Override
	public void destroyDisplay() {
		// Rendering is switched off before the native window is freed.
		setVideoRending(false);
		_destroyVideoSurface(mNativeContext);
	}

	@Override
	public String getVersion() {
		// Any exception, including those declared by the native method, makes this return null.
		try {
			return _getVersion(mNativeContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private native String _getVersion(long native_player) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException;

	@Override
	protected void setBratetixStorage(BratetixStorage storage) {
		mStorage = storage;
	}

	private native void _setStorageManager(long native_player, Object obj, long storage)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	/**
	 * A known codec name wins: a name starting with "OMX." stores HW_CODEC and any other name
	 * stores SW_CODEC; with no name, mHWCodec decides. For example, "OMX.x.decoder" stores
	 * HW_CODEC even when mHWCodec is false.
	 */
	private void savePreferenceVideoCodec() {
		if (mVideoCodecName != null) {
			final boolean isHwCodec = mVideoCodecName.startsWith("OMX.");
			Utils.setDecoderType(mContext, isHwCodec ? Utils.DecoderType.HW_CODEC : Utils.DecoderType.SW_CODEC);
		} else {
			Utils.setDecoderType(mContext, mHWCodec ? Utils.DecoderType.HW_CODEC : Utils.DecoderType.SW_CODEC);
		}
	}

	/**
	 * Reads the stored decoder type, sets mHWCodec, and sends the codec flag (1 for SW_CODEC, 0
	 * otherwise) and the max play rate in one request. It then stores SW_CODEC, so the stored
	 * value stays SW until savePreferenceVideoCodec writes the actual type back on release.
	 * Example: stored HW_CODEC gives mHWCodec true and flag 0. Any exception is printed; if invoke
	 * fails, the stored type is left unchanged.
	 */
	private void setPreference() {
		// Initiated DecoderType to SW Decoder
		try {
			final Utils.DecoderType type = Utils.getDecoderType(mContext);
			mHWCodec = (type == Utils.DecoderType.HW_CODEC);
			final int flag = (type == Utils.DecoderType.SW_CODEC) ? 1 : 0;

			Parcel request = newRequest();
			Parcel reply = newRequest();
			try {
				request.writeInt(INVOKE_ID_SET_PREPERENCE);
				request.writeInt(PREFERENCE_CODEC_FLAGS);
				request.writeInt(flag);
				request.writeInt(PREFERENCE_MAX_PLAY_RATE);
				request.writeInt(MAX_PLAYBACK_RATE);
				invoke(request, reply);
			} finally {
				request.recycle();
				reply.recycle();
			}
			Utils.setDecoderType(mContext, Utils.DecoderType.SW_CODEC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setDataSourceByUrl(String path) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		// The source is set first, then the storage path and preferences, and the storage manager
		// is attached last. An exception from _setDataSource propagates before anything else is
		// sent. If mStorage was never set, the resulting exception is caught and printed, and the
		// source stays set without a storage manager.
		_setDataSource(mNativeContext, path);
		setStoragePath();
		setPreference();

		try {
			_setStorageManager(mNativeContext, mContext, mStorage.getNativeInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private native void _setDataSource(long native_player, String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException;

	@Override
	public void setDataSourceByKey(String mediaContentKey) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {

		// Stays -1 when no downloaded item has the key, and is then passed to native code
		// unchanged.
		int uriIndex = -1;
		ArrayList<BratetixContent> downloadItems = mStorage.getDownloadContentList();

		// Linear scan in which the first item with an equal key wins. mStorage must be set here:
		// unlike in setDataSourceByUrl, a null one fails before any native call.
		for (BratetixContent c : downloadItems) {

			Log.d(TAG,
					String.format("setDataSourceByKey in mck '%s' list mck '%s' index %d",
							mediaContentKey, c.getMediaContentKey(), c.getUriIndex()));

			if (c.getMediaContentKey().equals(mediaContentKey)) {
				uriIndex = c.getUriIndex();
				break;
			}
		}
		// Only uriIndex is used after the scan; the list returned by storage is cleared.
		downloadItems.clear();

		_setDataSource(mNativeContext, uriIndex);
		setStoragePath();
		setPreference();

		try {
			_setStorageManager(mNativeContext, mContext, mStorage.getNativeInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private native void _setDataSource(long native_player, int uriIndex) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException;

	@Override
	public void prepareAsync() throws IllegalStateException {
		_prepareAsync(mNativeContext);
	}

	private native void _prepareAsync(long native_player) throws IllegalStateException;

	@Override
	public void start() throws IllegalStateException {
		// Keep-awake is set before the native start. The checker is removed, then posted, so
		// repeated starts leave a single loop. Neither pause nor stop removes it; only release or
		// a failing check ends it.
		stayAwake(true);
		_start(mNativeContext);
		mHandler.removeCallbacks(mAudioOutLatencyChecker);
		mHandler.post(mAudioOutLatencyChecker);
	}

	private native void _start(long native_player) throws IllegalStateException;

	@Override
	public void stop() throws IllegalStateException {
		// Clears keep-awake before the native stop; the latency checker keeps running.
		stayAwake(false);
		_stop(mNativeContext);
	}

	private native void _stop(long native_player) throws IllegalStateException;

	@Override
	public void pause() throws IllegalStateException {
		stayAwake(false);
		_pause(mNativeContext);
	}

	private native void _pause(long native_player) throws IllegalStateException;

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		// Only a change is applied. Turning the flag on while mStayAwake is false keeps the screen
		// unlocked from sleep only once start runs.
		if (mScreenOnWhilePlaying != screenOn) {
			if (screenOn && mSurfaceHolder == null) {
				Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
			}
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}

	private void stayAwake(boolean awake) {
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}

	/**
	 * Keep-screen-on is set only when both flags are true. For example, after
	 * setScreenOnWhilePlaying(true) and start the screen stays on, and pause turns it off. With no
	 * holder, nothing happens.
	 */
	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}

	@Override
	public int getVideoWidth() {
		return _getVideoWidth(mNativeContext);
	}

	private native int _getVideoWidth(long native_player);

	@Override
	public int getVideoHeight() {
		return _getVideoHeight(mNativeContext);
	}

	private native int _getVideoHeight(long native_player);

	@Override
	public int getPlayAt() {
		return _getPlayAt(mNativeContext);
	}

	private native int _getPlayAt(long native_player);

	@Override
	public String getErrorString(int errCode) {
		return _getErrorString(mNativeContext, errCode);
	}

	private native String _getErrorString(long native_player, int errCode);

	@Override
	public boolean isPlaying() {
		return _isPlaying(mNativeContext);
	}

	private native boolean _isPlaying(long native_player);

	@Override
	public void seekTo(int msec) throws IllegalStateException {
		_seekTo(mNativeContext, msec);
	}

	private native void _seekTo(long native_player, int msec) throws IllegalStateException;

	@Override
	public void seekToExact(int msec) throws IllegalStateException {
		_seekToExact(mNativeContext, msec);
	}

	private native void _seekToExact(long native_player, int msec) throws IllegalStateException;

	@Override
	public int getCurrentPosition() {
		return _getCurrentPosition(mNativeContext);
	}

	private native int _getCurrentPosition(long native_player);

	@Override
	public int getDuration() {
		return _getDuration(mNativeContext);
	}

	private native int _getDuration(long native_player);

	@Override
	public void release() {

		// Removed first, so that a scheduled latency check does not call invoke on the native
		// player being freed below.
		mHandler.removeCallbacks(mAudioOutLatencyChecker);
		stayAwake(false);
		updateSurfaceScreenOn();

		// Listeners for timed-text detection, bookmarks, LMS and CENC DRM are not cleared here, so
		// events still queued can reach them.
		mOnPreparedListener = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnVideoSizeChangedListener = null;
		mOnTimedTextListener = null;

		// Runs only when both storage and cached content exist; storage receives the cached
		// content together with its key.
		if (mStorage != null && mBratetixContent != null) {
			mStorage.getBratetixContent(mBratetixContent, mBratetixContent.getMediaContentKey());
		}
		// The native release and finalize run only while the handle is nonzero, so a second
		// release skips them; the zero handle then makes EventHandler drop pending events.
		if (mNativeContext != 0) {
			_release(mNativeContext);
			native_finalize(mNativeContext);
		}
		mNativeContext = 0;

		// Writes the decoder preference from this session's codec name or mHWCodec after the
		// native player is gone.
		savePreferenceVideoCodec();
	}

	@Override
	public void releaseWhenFinishing() {
		// Clears keep-awake and the same listeners as release, and saves the codec preference. The
		// native player is not freed, the latency checker keeps running and mNativeContext stays
		// set, so events still dispatch to the listeners that remain.
		stayAwake(false);
		updateSurfaceScreenOn();

		mOnPreparedListener = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnVideoSizeChangedListener = null;
		mOnTimedTextListener = null;

		savePreferenceVideoCodec();
	}

	private native void _release(long native_player);

	@Override
	public void setLooping(boolean looping) {
		_setLooping(mNativeContext, looping);
	}

	private native void _setLooping(long native_player, boolean looping);

	@Override
	public void setVolumeLevel(int volumeLevel) {
		// A call with the cached level sends nothing. The level is cached only after invoke
		// succeeds, so a RuntimeException leaves the old value and a repeat call retries. Example:
		// on a new player setVolumeLevel(5) sends and caches 5, then a second setVolumeLevel(5)
		// returns at once.
		if (mSoftwareVolumeLevel == volumeLevel) {
			return;
		}

		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SET_VOLUME);
			request.writeInt(volumeLevel);
			invoke(request, reply);
			mSoftwareVolumeLevel = volumeLevel;
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public void setMute(boolean mute) {
		// Nothing is cached: each call sends 1 or 0, and failures propagate.
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SET_MUTE);
			request.writeInt(mute ? 1 : 0);
			invoke(request, reply);
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	public int saveSnapShot(String path) {

		int ret = MEDIA_ERROR_UNSUPPORTED;
		Parcel request = newRequest();
		try {
			request.writeInt(INVOKE_ID_SAVE_SNAPSHOT);
			request.writeString(path);

			// This calls native_invoke directly with a null reply, so the native return code is
			// returned instead of being thrown; it rewinds the request itself because invoke is
			// not used.
			request.setDataPosition(0);
			ret = native_invoke(mNativeContext, request, null);
		} finally {
			request.recycle();
		}

		return ret;
	}

	@Override
	public boolean isLooping() {
		return _isLooping(mNativeContext);
	}

	private native boolean _isLooping(long native_player);

	@Override
	public void skip() {
		// Any failure is ignored without logging.
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SKIP);
			invoke(request, reply);
		} catch (Exception e) {
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public boolean setNetworkTimeout(int networkTimeoutMS) {
		// The timeout is sent unchanged. Any exception gives false; the return inside catch still
		// runs finally, so the parcels are recycled.
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SET_PREPERENCE);
			request.writeInt(PREFERENCE_NETWORK_TIMEOUT);
			request.writeInt(networkTimeoutMS);
			invoke(request, reply);
		} catch (Exception e) {
			return false;
		} finally {
			request.recycle();
			reply.recycle();
		}
		return true;
	}

	@Override
	public boolean setBufferingRatio(int bufferingRatio) {
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SET_PREPERENCE);
			request.writeInt(PREFERENCE_BUFFERING_RATIO);
			request.writeInt(bufferingRatio);
			invoke(request, reply);
		} catch (Exception e) {
			return false;
		} finally {
			request.recycle();
			reply.recycle();
		}
		return true;
	}

	@Override
	public void setVideoRending(boolean bRendering) {
		// Failures are ignored. setDisplay and setSurface call this with true, and destroyDisplay
		// calls it with false.
		Parcel request = newRequest();
		Parcel reply = newRequest();

		try {
			request.writeInt(INVOKE_ID_SET_VIDEO_RENDER);
			request.writeInt(bRendering ? 1 : 0);
			invoke(request, reply);
		} catch (Exception e) {
			return;
		} finally {
			request.recycle();
			reply.recycle();
		}
	}


	@Override
	public void setCencProxyPath(String proxyPath, Map<String, String> requestHeader) {
		// Layout: command id, proxy path, header count, then one key string and one value string
		// per header; a null map sends count 0. Example: one header "k" = "v" sends id, path, 1,
		// "k", "v". Failures are ignored.
		Parcel request = newRequest();
		Parcel reply = newRequest();

		try {
			request.writeInt(INVOKE_ID_SET_CENC_PROXY_URL);
			request.writeString(proxyPath);
			if (requestHeader == null)
				request.writeInt(0);
			else {
				Set<String> keys = requestHeader.keySet();

				request.writeInt(keys.size());
				for (String key : keys) {
					request.writeString(key);
					request.writeString(requestHeader.get(key));
				}
			}
			invoke(request, reply);
		} catch (Exception e) {
			return;
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public void setLastOffsetTime(int lastOffsetTimeMs) {
		Parcel request = newRequest();
		Parcel reply = newRequest();

		try {
			request.writeInt(INVOKE_ID_SET_LAST_OFFSET_TIME);
			request.writeInt(lastOffsetTimeMs);
			invoke(request, reply);
		} catch (Exception e) {
			return;
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public int getDownloadRate() {
		// Returns 0 until the first download-rate info event arrives while an info listener is
		// set.
		return mDownloadRate;
	}

	@Override
	public int getBandwidth() {
		// mBandwidthItem is null until a bandwidth-changed info event is handled while an info
		// listener is set.
		return mBandwidthItem.getBandwidth();
	}

	@Override
	public int getCachedDuration() {
		return _getCachedDuration(mNativeContext);
	}

	private native int _getCachedDuration(long native_player);

	private native int native_invoke(long native_player, Parcel request, Parcel reply);

	private native void native_init(Object player, Object reference);

	private native void native_setup(Object player);

	private native void native_finalize(long native_player);

	@Override
	public MediaPlayerBase.TrackInfo[] getTrackInfo() throws IllegalStateException {
		// The return expression is evaluated before finally, so the array is built before the
		// reply is recycled; failures propagate to the caller.
		Parcel request = newRequest();
		Parcel reply = newRequest();

		try {
			request.writeInt(INVOKE_ID_GET_TRACK_INFO);
			invoke(request, reply);

			return reply.createTypedArray(MediaPlayerBase.TrackInfo.CREATOR);
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	/**
	 * The reply holds an int, where 1 means success, followed by the bookmark text as bytes, which
	 * BratetixBookmark.getBookmarkInfo parses. Any failure or non-success yields an empty list
	 * rather than null. The bytes are decoded with the default charset.
	 */
	private List<BratetixBookmark> getBratetixBookmark() throws IllegalStateException {

		Parcel request = newRequest();
		Parcel reply = newRequest();
		List<BratetixBookmark> bookmarkArray = null;
		try {

			request.writeInt(INVOKE_ID_GET_BOOKMARK_INFO);

			invoke(request, reply);

			boolean success = reply.readInt() == 1;
			if (success) {
				bookmarkArray = BratetixBookmark.getBookmarkInfo(new String(reply
						.createByteArray()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			request.recycle();
			reply.recycle();
		}

		if ( bookmarkArray == null ) {
			bookmarkArray = new ArrayList<BratetixBookmark>();
		}

		return bookmarkArray;
	}

	@Override
	public void updateBratetixBookmark(int bookmarkPosition) throws IllegalStateException {
		Log.d(TAG, "updateBookmarkInfo");
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_UPDATE_BOOKMARK_INFO);
			// Integer division truncates, so 61500 is sent as 61 and 999 as 0.
			request.writeInt(bookmarkPosition/1000);
			invoke(request, reply);
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public void deleteBratetixBookmark(int bookmarkPosition) throws IllegalStateException {
		Log.d(TAG, "deleteBookmarkInfo");
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_DELETE_BOOKMARK_INFO);
			// Truncated the same way as in updateBratetixBookmark, e.g. 2500 is sent as 2.
			request.writeInt(bookmarkPosition/1000);
			invoke(request, reply);
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public boolean getBratetixContent(BratetixContent content) {

		// Returns false when nothing is cached, either because no prepared event was handled with
		// a listener or because parsing failed. Otherwise the cached fields are copied one by one
		// into the caller's object, and subtitle entries are appended through addSubtitleInfo.
		if (mBratetixContent == null) {
			return false;
		}
		content.setCompany(mBratetixContent.getCompany());
		content.setCourse(mBratetixContent.getCourse());
		content.setSubCourse(mBratetixContent.getSubCourse());
		content.setTeacher(mBratetixContent.getTeachar());
		content.setScreenShotPath(mBratetixContent.getScreenShotPath());
		content.setThumbnailPath(mBratetixContent.getThumbnailPath());
		content.setMediaContentKey(mBratetixContent.getMediaContentKey());
		content.setMediaContentKeyMD5(mBratetixContent.getMediaContentKeyMD5());
		content.setSynopsis(mBratetixContent.getSynopsis());
		content.setPlaytime(mBratetixContent.getPlaytime());
		content.setDuration(mBratetixContent.getDuration());
		content.setDownloadPercent(mBratetixContent.getDownloadPercent());
		content.setVmCheck(mBratetixContent.isVmCheck());
		content.setMediaUrl(mBratetixContent.getMediaUrl());
		content.setPlaySectionStart(mBratetixContent.getPlaySectionStart());
		content.setPlaySectionEnd(mBratetixContent.getPlaySectionEnd());
		content.setDisablePlayRate(mBratetixContent.getDisablePlayRate());
		content.setSeekableEnd(mBratetixContent.getSeekableEnd());
		content.setForceNScreen(mBratetixContent.getForceNScreen());
		content.setMute(mBratetixContent.getMute());
		content.setDisableTvOut(mBratetixContent.getDisableTvOut());
		content.setIntro(mBratetixContent.isIntro());
		content.setSeekable(mBratetixContent.getSeekable());
		content.setSkipSec(mBratetixContent.getSkipSec());
		content.setLive(mBratetixContent.isLive());
		content.setVr(mBratetixContent.isVr());
		content.setHasWaterMark(mBratetixContent.getHasWaterMark());
		content.setThumbnailEnable(mBratetixContent.isThumbnailEnable());
		content.setThumbnailThread(!mBratetixContent.isThumbnailDownloadSync());
		content.setVideoWaterMarkCode(mBratetixContent.getVideoWaterMarkCode());
		content.setVideoWaterMarkAlpha(mBratetixContent.getVideoWaterMarkAlpha());
		content.setVideoWaterMarkFontSize(mBratetixContent.getVideoWaterMarkFontSize());
		content.setVideoWaterMarkFontColor(mBratetixContent.getVideoWaterMarkFontColor());
		content.setVideoWaterMarkShowTime(mBratetixContent.getVideoWaterMarkShowTime());
		content.setVideoWaterMarkHideTime(mBratetixContent.getVideoWaterMarkHideTime());
		content.setVideoWaterMarkSpace(mBratetixContent.getVideoWaterMarkSpace());
		content.setVideoWaterMarkRandom(mBratetixContent.isVideoWaterMarkRandom());
		content.setSkinString(mBratetixContent.getSkinString());
		Vector<BratetixContent.SubtitleInfo> list = mBratetixContent.getSubtitleInfo();
		for ( BratetixContent.SubtitleInfo iter : list ) {
			content.addSubtitleInfo(iter.name, iter.url, iter.languageCode);
		}

		return true;
	}

	/**
	 * Reads the reply in the exact order native code writes it; any change must match on both
	 * sides. The read order is not the setter order: the thumbnail path comes before the
	 * screenshot path, and the MD5 before the key. Each int flag is true only when it equals 1, so
	 * nMute == 2 means not muted. Any exception sets mBratetixContent to null; a success flag
	 * other than 1 leaves the earlier content in place.
	 */
	private void getBratetixContent_l() {
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_GET_CONTENT_INFO);
			invoke(request, reply);

			boolean success = reply.readInt() == 1;

			if (success) {
				mBratetixContent = new BratetixContent();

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
				mBratetixContent.setVmCheck(bVmCheck == 1);
				mBratetixContent.setMediaUrl(mediaUrl);
				mBratetixContent.setPlaySectionStart(playSectionStart);
				mBratetixContent.setPlaySectionEnd(playSectionEnd);
				mBratetixContent.setDisablePlayRate(nDisablePlayRate == 1);
				mBratetixContent.setSeekableEnd(nSeekableEnd);
				mBratetixContent.setForceNScreen(nForceNScreen == 1);
				mBratetixContent.setMute(nMute == 1);
				mBratetixContent.setDisableTvOut(nDisableTvOut == 1);
				mBratetixContent.setIntro(nIntro == 1);
				mBratetixContent.setSeekable(nSeekable == 1);
				mBratetixContent.setSkipSec(nSkipSec);
				mBratetixContent.setLive(nLive == 1);
				mBratetixContent.setVr(nVr == 1);
				mBratetixContent.setHasWaterMark(nHasWaterMark == 1);
				mBratetixContent.setThumbnailEnable(nThumbnailEnable == 1);
				mBratetixContent.setThumbnailThread(nThumbnailThread == 1);
				mBratetixContent.setVideoWaterMarkCode(videoWatermarkCode);
				mBratetixContent.setVideoWaterMarkAlpha(videoWatermarkAlpha);
				mBratetixContent.setVideoWaterMarkFontSize(videoWatermarkFontSize);
				mBratetixContent.setVideoWaterMarkFontColor(videoWatermarkFontColor);
				mBratetixContent.setVideoWaterMarkShowTime(videoWatermarkShowTime);
				mBratetixContent.setVideoWaterMarkHideTime(videoWatermarkHideTime);
				mBratetixContent.setVideoWaterMarkSpace(videoWatermarkSpace);
				mBratetixContent.setVideoWaterMarkRandom(videoWatermarkRandom == 1);
				mBratetixContent.setSkinString(skin);

				// A count followed by three byte arrays per subtitle, so a count of 2 reads six
				// arrays.
				int nSubtitleCount = reply.readInt();
				for ( int i = 0; i < nSubtitleCount; i++ ) {
					String name = new String(reply.createByteArray());
					String url = new String(reply.createByteArray());
					String languageCode = new String(reply.createByteArray());
					mBratetixContent.addSubtitleInfo(name, url, languageCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mBratetixContent = null;
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public void addTimedTextSource(String path) throws IOException, IllegalArgumentException,
			IllegalStateException, RuntimeException {

		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_ADD_EXTERNAL_SOURCE);
			request.writeString(path);
			invoke(request, reply);
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public void addTimedTextSource(Context context, Uri uri) throws IOException,
			IllegalArgumentException, IllegalStateException {
		// The context is not used; the Uri's string form goes through the path overload.
		addTimedTextSource(uri.toString());
	}

	@Override
	public void selectTrack(int index) throws IllegalStateException {
		selectOrDeselectTrack(index, true /* select */);
	}

	@Override
	public void deselectTrack(int index) throws IllegalStateException {
		selectOrDeselectTrack(index, false /* select */);
	}


	private void selectOrDeselectTrack(int index, boolean select)
			throws IllegalStateException {
		// Select and deselect share one layout, command id then track index; only the id differs.
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(select ? INVOKE_ID_SELECT_TRACK : INVOKE_ID_DESELECT_TRACK);
			request.writeInt(index);
			invoke(request, reply);
		} finally {
			request.recycle();
			reply.recycle();
		}
	}


	@Override
	public boolean setPlayingRate(float playing_rate) throws IllegalStateException {

		// The rate is sent as a float with no range check here; any failure is printed and gives
		// false.
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SET_PLAYING_RATE);
			request.writeFloat(playing_rate);
			invoke(request, reply);
		} catch(Exception e){
			e.printStackTrace();
			return false;
		} finally {
			request.recycle();
			reply.recycle();
		}

		return true;
	}

	@Override
	public String getVideoCodecName() {
		// Null until a prepared event reports a video track.
		return mVideoCodecName;
	}



	/**
	 * Runs on the looper given to it, so every listener call happens on that thread. As an inner
	 * class it reads the player's fields directly; mMediaPlayer is the player passed in the
	 * constructor, and listeners receive it.
	 */
	private class EventHandler extends Handler {
		private BratetixMediaPlayer mMediaPlayer;

		public EventHandler(BratetixMediaPlayer mp, Looper looper) {
			super(looper);

			mMediaPlayer = mp;
		}

		@Override
		public void handleMessage(Message msg) {

			// After release() sets mNativeContext to 0, all queued events are discarded except
			// what == 300. That means LMS reports posted just before release still reach
			// mBratetixPlayerLMSListener.
			if (mMediaPlayer.mNativeContext == 0) {
				Log.w(TAG, "mediaplayer went away with unhandled events");
				// LMS data is still delivered after release
				if (msg.what == MEDIA_CALLBACK) {
					if (msg.obj != null && msg.obj instanceof Parcel) {
						Parcel parcel = (Parcel) msg.obj;
						// Rewound so the two byte arrays are read from the start; the parcel is
						// recycled after the listener call.
						parcel.setDataPosition(0);

						if ( mBratetixPlayerLMSListener == null) {
							Log.w(TAG, "LMS Listener is null");
						} else {
							mBratetixPlayerLMSListener.onLMS(
									new String(parcel.createByteArray()),
									new String(parcel.createByteArray()));
						}

						parcel.recycle();
					} else {
						Log.w(TAG, "LMS Callback data Error");
					}
				}
				return;
			}

			// Most cases return; the nested info switch breaks and then returns.
			switch (msg.what) {
			case MEDIA_NOP:
				break;

			case MEDIA_PREPARED:
				// The codec name and content metadata are fetched only when a prepared listener is
				// set. Without one, mVideoCodecName and mBratetixContent stay as they were, and
				// getBratetixContent() returns false.
				if (mOnPreparedListener != null) {
					/*
					 * get VideoCodecName
					 */
					Parcel request = newRequest();
					Parcel reply = newRequest();
					// A reply int of 1 means a video track, followed by the codec name as bytes;
					// on failure the name is left as it was.
					try {
						request.writeInt(INVOKE_ID_GET_VIDEO_CODEC_NAME);
						invoke(request, reply);

						boolean hasVideo = reply.readInt() == 1;
						if (hasVideo) {
							mVideoCodecName = new String(reply.createByteArray());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						request.recycle();
						reply.recycle();
					}

					// This must run before onPrepared so that getBratetixContent() called from the
					// listener sees the freshly read metadata.
					getBratetixContent_l();

					mOnPreparedListener.onPrepared(mMediaPlayer);
				}
				return;

			case MEDIA_PLAYBACK_COMPLETE:
				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mMediaPlayer);
				// The completion listener runs first, then keep-awake is cleared.
				stayAwake(false);
				return;

			case MEDIA_BUFFERING_UPDATE:
				if (mOnBufferingUpdateListener != null)
					mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
				return;

			case MEDIA_SEEK_COMPLETE:
				if (mOnSeekCompleteListener != null)
					mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
				return;

			case MEDIA_SET_VIDEO_SIZE:
				if (mOnVideoSizeChangedListener != null)
					mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
				return;

			case MEDIA_INFO_TIMED_TEXT_DETECTED:
				if (mOnTimedTextDetectListener != null) {
					mOnTimedTextDetectListener.onTimedTextDetect(mMediaPlayer, msg.arg1);
				}
				return;

			case MEDIA_TIMED_TEXT:
				if (mOnTimedTextListener == null) {
					return;
				}
				// A null object passes null text to the listener. A Parcel is decoded and recycled
				// before the callback. Any other object type is ignored.
				if (msg.obj == null) {
					mOnTimedTextListener.onTimedText(mMediaPlayer, null);
				} else {
					if (msg.obj instanceof Parcel) {
						Parcel parcel = (Parcel)msg.obj;
						String text = getTextInParcel(parcel);
						parcel.recycle();
						mOnTimedTextListener.onTimedText(mMediaPlayer, text);
					}
				}
				return;

			// These state events are accepted without any callback.
			case MEDIA_STARTED:
			case MEDIA_PAUSED:
			case MEDIA_STOPPED:
			case MEDIA_SKIPPED:
				return;

			case MEDIA_ERROR:
				Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");

				if (msg.arg2 == -1103) {
					mVideoCodecName = "";
				}

                // An error listener that returns true suppresses the completion callback; with no
                // error listener, completion always runs. Keep-awake is cleared in both cases.
                boolean error_was_handled = false;
				if (mOnErrorListener != null) {
					error_was_handled = mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
				}
				if (mOnCompletionListener != null && !error_was_handled) {
					mOnCompletionListener.onCompletion(mMediaPlayer);
				}
				stayAwake(false);

				return;
			case MEDIA_INFO:
				// Track-lagging info is not logged; every other info event is.
				if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING) {
					Log.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
				}

				switch (msg.arg1) {
				case MEDIA_INFO_BOOKMARK_INFO_DETECTED:
				case MEDIA_INFO_BOOKMARK_INFO_UPDATED:
				case MEDIA_INFO_BOOKMARK_INFO_DELETED:
					if (mBratetixPlayerBookmarkListener != null) {
						switch (msg.arg1) {
							case MEDIA_INFO_BOOKMARK_INFO_DETECTED:
								// A negative arg2 is passed to onGetBookmarkError. From 0 up, the
								// list is fetched and writable means arg2 == 1. Example: arg2 0
								// with an empty list gives no callback, while arg2 1 with an empty
								// list calls onBookmark with the empty list.
								if (msg.arg2 >= 0) {
									List<BratetixBookmark> bookmarkArray = getBratetixBookmark();
									boolean bWritable = msg.arg2 == 1;
									if ( !bWritable && ( bookmarkArray == null || bookmarkArray.isEmpty() == true ) ) {
										break;
									}
									mBratetixPlayerBookmarkListener.onBookmark(bookmarkArray, bWritable);
								} else {
									mBratetixPlayerBookmarkListener.onGetBookmarkError(msg.arg2);
								}
								break;

							// the 0x8000000 bit marks a forced change, the low bits carry the position
							case MEDIA_INFO_BOOKMARK_INFO_UPDATED:
								// The mask keeps the low 27 bits. Example: arg2 = 0x8000000 + 120
								// gives position 120 and true; arg2 = 120 gives position 120 and
								// false.
								mBratetixPlayerBookmarkListener.onBookmarkUpdated(msg.arg2 & 0x7ffffff, (msg.arg2 & 0x8000000) == 0x8000000);
								break;

							case MEDIA_INFO_BOOKMARK_INFO_DELETED:
								mBratetixPlayerBookmarkListener.onBookmarkDeleted(msg.arg2 & 0x7ffffff, (msg.arg2 & 0x8000000) == 0x8000000);
								break;

							default:
								break;
						}
					}
					break;

				default:
					// All remaining info types, including the DRM proxy error, are handled only
					// while an info listener is set.
					if (mOnInfoListener != null) {
						switch (msg.arg1) {
							case MEDIA_INFO_BUFFERING_START:
								Log.w(TAG, "mediaplayer buffering start");
								mOnInfoListener.onBufferingStart(mMediaPlayer);
								break;
							case MEDIA_INFO_BUFFERING_END:
								Log.w(TAG, "mediaplayer buffering end");
								mOnInfoListener.onBufferingEnd(mMediaPlayer);
								break;
							case MEDIA_INFO_FRAME_DROP:
								Log.w(TAG, "mediaplayer frame drop");
								mOnInfoListener.onFrameDrop(mMediaPlayer);
								break;
							case MEDIA_INFO_DOWNLOAD_RATE:
								mDownloadRate = msg.arg2;
								mOnInfoListener.onDownloadRate(mMediaPlayer, msg.arg2);
								break;
							case MEDIA_INFO_DETECT_BAND_WIDTH: {
								List<BandwidthItem> list = new LinkedList<BandwidthItem>();

								// Layout: a count, then one int and one byte array per item; a
								// count of 0 yields an empty list.
								Parcel parcel = (Parcel) msg.obj;
								parcel.setDataPosition(0);

								int count = parcel.readInt();
								for (int i = 0; i < count; ++i)
									list.add(new BandwidthItem(parcel.readInt(), new String(parcel
											.createByteArray())));

								mOnInfoListener.onDetectBandwidth(mMediaPlayer, list);
							}
							break;
							case MEDIA_INFO_CHANGED_BAND_WIDTH: {
								Parcel parcel = (Parcel) msg.obj;
								parcel.setDataPosition(0);

								// Kept so that getBandwidth returns the latest value.
								mBandwidthItem = new BandwidthItem(parcel.readInt(), new String(
										parcel.createByteArray()));

								mOnInfoListener.onBandwidth(mMediaPlayer, mBandwidthItem);
							}
							break;

							case MEDIA_INFO_DRM_PROXY_ERROR: {
								Parcel parcel = (Parcel) msg.obj;
								parcel.setDataPosition(0);

								// Delivered only when both the info listener and the CENC listener
								// are set.
								if (mOnCencDrmListener != null) {
									mOnCencDrmListener.onProxyError(parcel.readInt(), new String(parcel.createByteArray()));
								}
							}
							break;

							default:
								mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
								break;
						}
					}
					break;

				}
				return;

			case MEDIA_CALLBACK:
				if (msg.obj != null && msg.obj instanceof Parcel) {
					// Same layout as the after-release path: two byte arrays, decoded to strings
					// in that order.
					Parcel parcel = (Parcel) msg.obj;
					parcel.setDataPosition(0);

					if ( mBratetixPlayerLMSListener == null) {
						Log.w(TAG, "LMS Listener is null");
					} else {
						mBratetixPlayerLMSListener.onLMS(
								new String(parcel.createByteArray()),
								new String(parcel.createByteArray()));
					}

					parcel.recycle();
				} else {
					Log.e(TAG, "LMS Callback data Error");
				}
				return;

			default:
				Log.e(TAG, "Unknown message type " + msg.what);
				return;
			}
		}
	}

	/**
	 * A usable parcel holds KEY_LOCAL_SETTING, KEY_START_TIME, a start-time int, KEY_STRUCT_TEXT,
	 * the encoding name as bytes, then the text as bytes. An empty parcel, KEY_GLOBAL_SETTING, any
	 * other key sequence or empty text bytes all give null. The text is decoded with the charset
	 * named by the first array; an unknown name also gives null.
	 */
	private String getTextInParcel(Parcel parcel) {
		String text = null;
		parcel.setDataPosition(0);
		if (parcel.dataAvail() == 0) {
			return text;
		}

		int key = parcel.readInt();
		if (key == KEY_LOCAL_SETTING) {
			key = parcel.readInt();
			if (key != KEY_START_TIME) {
				return text;
			}

			// The start-time value is read only to move past it.
			parcel.readInt();
			key = parcel.readInt();
			if (key != KEY_STRUCT_TEXT) {
				return text;
			}

			byte buf_encoding[] = parcel.createByteArray();
			byte buf[] = parcel.createByteArray();
			if (buf == null || buf.length == 0) {
				return text;
			}

			try {
				text = new String(buf, new String(buf_encoding));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else if (key == KEY_GLOBAL_SETTING) {
			return text;
		} else {
			Log.d(TAG, "Invalid timed text key found: " + key);
			return text;
		}

		return text;

	}

	/**
	 * Static entry point for native code; the first argument is cast directly to the player. Each
	 * event is logged and then queued, so listeners run later on the event looper, not on the
	 * calling thread.
	 */
	private static void postEventFromNative(Object mediaplayer_ref,
			int what, int arg1, int arg2, Object obj) {

		BratetixMediaPlayer mp = (BratetixMediaPlayer) mediaplayer_ref;
		if (mp == null) {
			Log.e(TAG, "MediaPlayer is null");
			return;
		}

		Log.d(TAG, String.format("postEventFromNative what %d arg1 %d arg2 %d", what, arg1, arg2));

		// info 2 starts playback right away
		if (what == MEDIA_INFO && arg1 == MEDIA_INFO_STARTED_AS_NEXT) {
			// start runs here on the calling thread before the message is queued, so keep-awake
			// and the latency checker begin before listeners see this info event.
			mp.start();
		}
		if (mp.mEventHandler != null) {
			Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mp.mEventHandler.sendMessage(m);
		} else {
			Log.w(TAG, "EventHandler is null");
		}
	}

	/**
	 * Listeners are plain fields that EventHandler reads at dispatch time; setting one to null
	 * makes later events of that type skip it.
	 */
	@Override
	protected void setOnPreparedListener(MediaPlayerBase.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	protected void setOnCompletionListener(MediaPlayerBase.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	protected void setOnBufferingUpdateListener(MediaPlayerBase.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	protected void setOnSeekCompleteListener(MediaPlayerBase.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	@Override
	protected void setOnVideoSizeChangedListener(MediaPlayerBase.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	@Override
	protected void setOnTimedTextDetectListener(MediaPlayerBase.OnTimedTextDetectListener listener) {
		mOnTimedTextDetectListener = listener;
	}

	@Override
	protected void setOnTimedTextListener(MediaPlayerBase.OnTimedTextListener listener) {
		mOnTimedTextListener = listener;
	}

	@Override
	public void setBratetixPlayerBookmarkListener(BratetixPlayerBookmarkListener listener) {
		mBratetixPlayerBookmarkListener = listener;
	}

	@Override
	public void setBratetixPlayerLMSListener(BratetixPlayerLMSListener listener) {
		mBratetixPlayerLMSListener = listener;
	}

	@Override
	protected void setOnCencDrmListener(MediaPlayerBase.OnCencDrmListener listener) {
		mOnCencDrmListener = listener;
	}

	@Override
	protected void setOnErrorListener(MediaPlayerBase.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	protected void setOnInfoListener(MediaPlayerBase.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	/**
	 * Each run reads the music stream's output latency through AudioManager's getOutputLatency,
	 * found by reflection, sends it to native code, and reposts itself after 1000 ms. Any
	 * exception, such as the method being missing or invoke failing, is printed and skips the
	 * repost, which ends the loop until the next start.
	 */
	private Runnable mAudioOutLatencyChecker = new Runnable() {

		@Override
		public void run() {
			try {

				int latency = 0;
				String methodName = "getOutputLatency";
				Method m = mAudioManager.getClass().getMethod(methodName, int.class);

				latency = (Integer) m.invoke(mAudioManager, AudioManager.STREAM_MUSIC);

				Parcel request = newRequest();
				Parcel reply = newRequest();
				try {
					request.writeInt(INVOKE_ID_SET_AUDIO_OUTPUT_LATENCY);
					request.writeInt(latency);

					invoke(request, reply);
				} finally {
					request.recycle();
					reply.recycle();
				}

				mHandler.postDelayed(mAudioOutLatencyChecker, 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Get the name of player
	 *
	 * @return the name of player
	 */
	@Override
	public String getPlayerName() {
		return "BratetixMediaPlayer";
	}

	@Override
	public int getPlayerType() {
		return 2;
	}

	@Override
	public boolean supportPlaybackrateControl() {
		return true;
	}

	@Override
	public void setLmsOffDownloadContent(boolean bOff) {
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SET_LMS_OFF_DOWNLOAD_CONTENT);
			// true is sent as 1 and false as 0; failures propagate.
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
		return;
	}

	@Override
	public void setNotifyLastReport(boolean bOff) {
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			request.writeInt(INVOKE_ID_SET_NOTIFY_LAST_REPORT);
			// Encoded the same way as in setLmsOffDownloadContent: true as 1, false as 0.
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
		return;
	}

	@Override
	public void setAudioDelay(int timeMs) {
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			// The delay is sent unchanged; failures propagate.
			request.writeInt(INVOKE_ID_SET_AUDIO_DELAY);
			request.writeInt(timeMs);
			invoke(request, reply);
		} finally {
			request.recycle();
			reply.recycle();
		}
		return;
	}

	@Override
	protected void reportCaptureProcess(String appName, String packageName) {
		Parcel request = newRequest();
		Parcel reply = newRequest();
		try {
			// The report subtype follows the command id, then the app name and package name as
			// strings.
			request.writeInt(INVOKE_ID_REPORT);
			request.writeInt(REPORT_CAPTURE_PROCESS_DETECT);
			request.writeString(appName);
			request.writeString(packageName);
			invoke(request, reply);
		} finally {
			request.recycle();
			reply.recycle();
		}
		return;
	}

}
