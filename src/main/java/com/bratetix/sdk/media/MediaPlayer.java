/*
 * Wraps an inner player chosen by API level behind a public facade, adding protection checks
 * around playback. Callers set a data source, optional DRM proxy, surface and listeners, then call
 * prepareAsync, which builds a fresh inner player, hands it that state and starts preparation.
 * Inner-player events pass through private wrapper listeners that re-issue them to the public
 * listeners with this object as the source. Once the inner player reports prepared, a Handler runs
 * a repeating check for screen-recording apps and a single emulator check. An HDMI and Wi-Fi
 * display receiver is registered at each prepareAsync and unregistered in release.
 */
package com.bratetix.sdk.media;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bratetix.sdk.media.content.BandwidthItem;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.util.Log;
import com.bratetix.sdk.media.util.Utils;
import com.bratetix.sdk.media.util.emulatordetector.CameraDetector;
import com.bratetix.sdk.media.util.emulatordetector.EmulatorDetector;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPlayer {
	private final static String TAG = MediaPlayer.class.getSimpleName();
	public static final String VERSION_2 = "2019.08.22_r1";
	private final static boolean USE_NATIVE_PLAYER = false;
	private final static boolean USE_NATIVE_PLAYER_OVER_HLS = false;
	private final static boolean USE_EXO_PLAYER_OVER_DASH = false;
	private final static boolean USE_NATIVE_PLAYER_OVER_M = false;
	private final static boolean USE_EXO_PLAYER = false;
	
	private final static int RECEIVED_MEDIA_INFO = 100;
		
	private Context mContext = null;
	private BratetixStorage mBratetixStorage = null;
    private String mUri = null;
    private String mMediaContentKey = null;
    private String mDrmProxyUrl = null;
	private Map<String, String> mDrmProxyReqHeader = null;
	private Handler mHandler = null;
	/**
	 * Passed only to the inner player built for API levels below 14; the other branch of
	 * prepareAsync does not receive it.
	 */
	private int mServerPort;
	
	/**
	 * 30 * 1000 = 30,000 ms, so the capture scan repeats every 30 seconds until it finds a match
	 * or is removed from the handler.
	 */
	private static final long CHECK_CAPTURE_PROCESS_INTERVAL = 30*1000;
	private PackageManager mPM;
	// Packages of known screen recording apps
	private String [] mCapturePackageList = {	"com.rsupport.mvagent", 	// AZ Recoder (RSUPPORT)
												"com.sonymobile.screenrecording", 	// SONY 
												"com.it.clipper",	// VideoSchedule
                                                "com.screen.recording.app", //Easy Screen Recorder
                                                "screenrecorder.recorder.editor", //Screen Recorder
                                                "net.screenrecorder.videorecording", //Smart Recorder
                                                "com.ezscreenrecorder" // EzScreenRecorder
											};
	/**
	 * Scans for packages from mCapturePackageList and reschedules itself on mHandler until one is
	 * found. It stops rescheduling after the first hit, so detection is reported once per chain;
	 * the inner player is told, then mCaptureDetectLister.
	 */
	private Runnable mCaptureChecker = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "CaptureChecker Start");

			String foundCapurePackage = null;
			// From Lollipop on, the scan uses usage statistics rather than running processes, so a
			// match means the app appears in the usage records for the window, not that it is
			// running now.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				UsageStatsManager usm = (UsageStatsManager)mContext.getSystemService(Context.USAGE_STATS_SERVICE);
				// The window is the last 24 hours: 1000*60*60*24 = 86,400,000 ms before the
				// current time up to now.
				List<UsageStats> procInfos = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
						System.currentTimeMillis()-1000*60*60*24, System.currentTimeMillis());
				
				if( procInfos != null ) {
					for (UsageStats usageStats : procInfos) {
						Log.d(TAG, "CaptureChecker >>> RunningProcesses:" + usageStats.getPackageName());
						// The first match in the order of procInfos wins. The inner break leaves
						// only the list loop; the check below then ends the outer loop too.
						for (String cp : mCapturePackageList ) {
							if( usageStats.getPackageName().equals(cp) ) {
								foundCapurePackage = cp;
								break;
							}
						}

						if( foundCapurePackage != null ) {
							break;
						}
					}
				}
			}
			else {
				// Older releases compare running process names, which match the package name only
				// when the process uses its default name.
				ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();	
				
				if( procInfos != null ) {
					for(ActivityManager.RunningAppProcessInfo rap : procInfos) {		
						Log.d(TAG, "CaptureChecker >>> RunningProcesses:" + rap.processName);
						for (String cp : mCapturePackageList ) {
							if( rap.processName.equals(cp) ) {
								foundCapurePackage = cp;
								break;
							}
						}

						if( foundCapurePackage != null ) {
							break;
						}
					}
				}
			}

			if( foundCapurePackage != null ) {
				String appName = "unknown";
				ApplicationInfo ai = null;
				// A package missing from PackageManager leaves ai null, and the label stays
				// "unknown"; the report still goes out with the package name.
				try {
					ai = mPM.getApplicationInfo(foundCapurePackage, 0);
				} catch (final PackageManager.NameNotFoundException e) {
				}
				if (ai != null) {
					appName = (String)mPM.getApplicationLabel(ai);
				}

				mMediaPlayer.reportCaptureProcess(appName, foundCapurePackage);
				if( mCaptureDetectLister != null ) {
					mCaptureDetectLister.onCaptureDetected(appName, foundCapurePackage);
				}
			}
			else {
				// Reschedules only when nothing was found; the chain ends after a detection, or
				// when stop, release or a later prepared callback removes it.
				mHandler.postDelayed(mCaptureChecker, CHECK_CAPTURE_PROCESS_INTERVAL);
			}
		}
	};
	
	/**
	 * Runs once per prepared callback and does not reschedule itself. EmulatorDetector is asked
	 * first; on a positive result it returns early, so CameraDetector is not consulted and the
	 * listener hears at most one onRunningEmulator per run.
	 */
	private Runnable mEmulatorChecker = new Runnable() {
		@Override
		public void run() {
			EmulatorDetector emulatorDetector = new EmulatorDetector();
			if( emulatorDetector.isEmulator(mContext) == true ) {
				Log.d(TAG, "EmulatorDetector.isEmulator() return true.");
				if( mEmulatorCheckerListener != null ) {
					mEmulatorCheckerListener.onRunningEmulator();
				}
				return;
			}

			if( CameraDetector.isEmulator() == true ) {
				Log.d(TAG, "CameraDetector.isEmulator() return true.");
				if( mEmulatorCheckerListener != null ) {
					mEmulatorCheckerListener.onRunningEmulator();
				}
			}
		}
	};


	/**
	 * Builds no inner player; that happens in prepareAsync. The no-argument Handler binds to the
	 * constructing thread's Looper, so this must be created on a thread with a Looper, and the
	 * checkers run on that thread.
	 */
	public MediaPlayer(Context ctx, BratetixStorage storage, int port) {
		mContext = ctx;
		mBratetixStorage = storage;
		mServerPort = port;

		mHandler = new Handler();
		mPM = mContext.getApplicationContext().getPackageManager();

		// Created once and never replaced: setCencProxyPath adds into this map and only release
		// clears it.
		mDrmProxyReqHeader = new HashMap<>();
	}


	/**
	 * URL and key sources exclude each other; setting one clears the other. Either takes effect at
	 * the next prepareAsync, which checks the URL first.
	 */
	public void setDataSourceByUrl(String uri) {
        mUri = uri;
        mMediaContentKey = null;
    }

	public void setDataSourceByKey(String key) {
        mUri = null;
        mMediaContentKey = key;
    }
    
    /**
     * The URL is replaced even when null, which turns the proxy step off in prepareAsync. Headers
     * merge into earlier ones, with duplicate keys taking the new value; a null or empty map keeps
     * the current entries.
     */
    public void setCencProxyPath(String mediaProxyUrl, Map<String, String> header) {
        mDrmProxyUrl = mediaProxyUrl;
		if( header != null && !header.isEmpty() ) {
			mDrmProxyReqHeader.putAll(header);
		}
    }
	
	/**
	 * Register a callback to be invoked when the media source is ready for playback.
	 * 
	 * @param listener
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		mPreparedListener = listener;
	}
	/**
	 * Read when the inner player fires, not copied at prepareAsync, so a listener set after
	 * preparation has begun still gets the callback; the same holds for every listener forwarded
	 * through an inner wrapper.
	 */
	private OnPreparedListener mPreparedListener = null;

	public interface OnPreparedListener {

		/**
		 * Called when the media file is ready for playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that is ready for playback
		 */
		void onPrepared(MediaPlayer mp);
	}
	
	/**
	 * Register a callback to be invoked when the end of a media source has been
	 * reached during playback.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnCompletionListener(OnCompletionListener listener) {
		mCompletionListener = listener;
	}
	private OnCompletionListener mCompletionListener = null;

	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that reached the end of the file
		 */
		void onCompletion(MediaPlayer mp);
	}
	
	/**
	 * Register a callback to be invoked when an error occurs during playback or
	 * setup.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnErrorListener(OnErrorListener listener) {
		mErrorListener = listener;
	}
	private OnErrorListener mErrorListener = null;
	
	public interface OnErrorListener {
	    /**
	     * Called to indicate an error.
	     * 
	     * @param mp
	     *            the MediaPlayer the error pertains to
	     * @param what
	     *            the type of error that has occurred:
	     * @param extra
	     *            an extra code, specific to the error. Typically implementation dependent.
	     * 
	     * @return True if the method handled the error, false if it didn't.
	     */
		boolean onError(MediaPlayer mp, int what, int extra);
	}
	
	public void setOnInfoListener(OnInfoListener listener) {
		mInfoListener = listener;
	}
	private OnInfoListener mInfoListener = null;
	
	/**
	 * Every method is forwarded by mInnerInfoListener only when a listener is set; without one,
	 * onInfo reports false as unhandled.
	 */
	public interface OnInfoListener {
		boolean onInfo (MediaPlayer mp, int what, int extra);
		void onBufferingStart(MediaPlayer mp);
		void onBufferingEnd(MediaPlayer mp);
		void onFrameDrop(MediaPlayer mp);
		void onDownloadRate(MediaPlayer mp, int rate);
		void onDetectBandwidth(MediaPlayer mp, List<BandwidthItem> info);
		void onBandwidth(MediaPlayer mp, BandwidthItem info);
	}
	
	public void setOnCencDrmListener(MediaPlayer.OnCencDrmListener listener) {
		mOnCencDrmListener = listener;
	}
	private MediaPlayer.OnCencDrmListener mOnCencDrmListener = null;

	/**
	 * Carries no player argument, unlike the other callbacks; the proxy error code and message are
	 * passed through as given.
	 */
	public interface OnCencDrmListener {
		void onProxyError(int errorCode, String errorMsg);
	}

	/**
	 * Register a callback to be invoked when the buffering status is updated.
	 * 
	 * @param listener
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mBufferingUpdateListener = listener;
	}
	private OnBufferingUpdateListener mBufferingUpdateListener = null;
	
	public interface OnBufferingUpdateListener {
	    /**
	     * Called to update status in buffering a media stream.
	     * @param mp      the MediaPlayer the update pertains to
	     * @param percent the buffering percentage
	     */
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}
	
	/*
	 * Registers a callback to be invoked when a seek operation has been completed.
	 */
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mSeekCompleteListener = listener;
	}
	private OnSeekCompleteListener mSeekCompleteListener = null;
	
	public interface OnSeekCompleteListener {
		/**
		 * Called to indicate the completion of a seek operation.
		 * 
		 * @param mp the MediaPlayer that issued the seek operation
		 */
		void onSeekComplete(MediaPlayer mp);
	}
	
	/**
	 * Registers a callback to be invoked when the video size is known or 
	 * updated.
	 * 
	 * @param listener
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mVideoSizeChangedListener = listener;
	}
	private OnVideoSizeChangedListener mVideoSizeChangedListener = null;
	
	public interface OnVideoSizeChangedListener {
		/**
		 * Called to indicate the video size
		 *
		 * @param mp      the MediaPlayer associated with this callback
		 * @param width   the width of the video
		 * @param height  the height of the video
		 */
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}
	
	public void setOnTimedTextDetectListener(OnTimedTextDetectListener listener) {
		mTimedTextDetectListener = listener;
	}
	private OnTimedTextDetectListener mTimedTextDetectListener = null;
	
	public interface OnTimedTextDetectListener {
		/**
		 * Called to indicate available a timed text
		 *
		 * @param mp      the MediaPlayer associated with this callback
		 * @param trackIndex  index of the timed text track
		 */
		void onTimedTextDetect(MediaPlayer mp, int trackIndex);
	}
	
	public void setOnTimedTextListener(OnTimedTextListener listener) {
		mTimedTextListener = listener;
	}
	private OnTimedTextListener mTimedTextListener = null;
	
	public interface OnTimedTextListener {
		/**
		 * Called to indicate received timed text 
		 *
		 * @param mp      the MediaPlayer associated with this callback
		 * @param text  the timed text
		 */
		void onTimedText(MediaPlayer mp, String text);
		
		/**
		 * Image-based timed text; the byte array and size come from the inner player unchanged.
		 */
		void onTimedImage(MediaPlayer mp, byte[] imageFile, int width, int height);
	}
    
    /**
     * The surface is kept so prepareAsync can hand it to each new inner player; with no inner
     * player yet it is only stored.
     */
    public void setSurface(Surface surface) {
    	mSurface = surface;
    	if (mMediaPlayer != null)
    		mMediaPlayer.setSurface(mSurface);
    }
    private Surface mSurface = null;
    
    /**
     * Kept like the surface. When both are set, prepareAsync applies the holder first and the
     * surface last.
     */
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(mSurfaceHolder);
    }
    private SurfaceHolder mSurfaceHolder = null;
	
	public void destroyDisplay() {
		if (mMediaPlayer != null)
			mMediaPlayer.destroyDisplay();
	}

	/**
	 * Before the first prepareAsync or after release there is no inner player, so the version is
	 * "unknown".
	 */
	public String getVersion() {
		if (mMediaPlayer == null)
			return "unknown";
		
		return mMediaPlayer.getVersion();
	}

    /**
     * Also forwarded to a current inner player; prepareAsync passes the stored value to each new
     * one before initialize.
     */
    protected void setBratetixStorage(BratetixStorage storage) {
    	mBratetixStorage = storage;
    	if (mMediaPlayer != null)
    		mMediaPlayer.setBratetixStorage(storage);
    }
	
	/**
	 * Must follow setDataSourceByUrl or setDataSourceByKey, since the sources are read here. With
	 * neither set, no source is given and preparation is still started.
	 */
	public void prepareAsync() {
		// The inner player of an earlier prepare is released before a fresh one replaces it.
		if (mMediaPlayer != null)
			mMediaPlayer.release();

		// Level 14 is Ice Cream Sandwich; only the older branch gets the local server port.
		if (android.os.Build.VERSION.SDK_INT < 14) 
			mMediaPlayer = new NativeMediaPlayer(mContext, null, mServerPort);
		else
			mMediaPlayer = new BratetixMediaPlayer(mContext, null);
		
		// All wrappers are attached before initialize and prepareAsync, so callbacks from this
		// preparation pass through them. Bookmark and LMS listeners are handed over directly, so a
		// later setter call does not reach this inner player.
		mMediaPlayer.setOnPreparedListener(mInnerPreparedListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mInnerSizeChangedListener);
		mMediaPlayer.setOnCompletionListener(mInnerCompletionListener);
		mMediaPlayer.setOnSeekCompleteListener(mInnerSeekCompleteListener);
		mMediaPlayer.setOnErrorListener(mInnerErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mInnerBufferingUpdateListener);
		mMediaPlayer.setOnInfoListener(mInnerInfoListener);
		mMediaPlayer.setOnCencDrmListener(mInnerCencDrmListener);
		mMediaPlayer.setOnTimedTextDetectListener(mInnerTimedTextDetectListener);
		mMediaPlayer.setOnTimedTextListener(mInnerTimedTextListener);
		mMediaPlayer.setBratetixPlayerBookmarkListener(mBratetixPlayerBookmarkListener);
		mMediaPlayer.setBratetixPlayerLMSListener(mBratetixPlayerLMSListener);
		
		mMediaPlayer.setBratetixStorage(mBratetixStorage);
		mMediaPlayer.initialize();
		
		// The URL is tried before the key. The DRM proxy, holder and surface follow, so the inner
		// player has its whole setup before preparation starts.
		try {
            if (mUri != null)
                mMediaPlayer.setDataSourceByUrl(mUri);
            else if (mMediaContentKey != null)
                mMediaPlayer.setDataSourceByKey(mMediaContentKey);
            
            if (mDrmProxyUrl != null)
                mMediaPlayer.setCencProxyPath(mDrmProxyUrl, mDrmProxyReqHeader);
            
			if( mSurfaceHolder != null )
				mMediaPlayer.setDisplay(mSurfaceHolder);
			
			if( mSurface != null )
				mMediaPlayer.setSurface(mSurface);
			
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException from setup becomes an error callback with MEDIA_ERROR_UNKNOWN and
			// MEDIA_ERROR_IO as extra, reaching the public error listener like an inner-player
			// error; no exception leaves this method.
			mInnerErrorListener.onError(mMediaPlayer, MediaPlayerBase.MEDIA_ERROR_UNKNOWN, MediaPlayerBase.MEDIA_ERROR_IO);
		}
		
		// The receiver is registered even when setup failed above, so release is still needed to
		// unregister it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HDMI_PLUGGED");
		filter.addAction("com.sonyericsson.intent.action.HDMI_EVENT");
		filter.addAction("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED");
		
		mContext.registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Returns the public listener's result, or false when none is set.
	 */
	private MediaPlayerBase.OnErrorListener mInnerErrorListener = new MediaPlayerBase.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayerBase player, int what, int extra) {
			if( mErrorListener != null )
				return mErrorListener.onError(MediaPlayer.this, what, extra);
			else
				return false;
		}
	};

	private MediaPlayerBase.OnCompletionListener mInnerCompletionListener = new MediaPlayerBase.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayerBase player) {
			if( mCompletionListener != null )
				mCompletionListener.onCompletion(MediaPlayer.this);
		}
	};

	/**
	 * The public listener runs first, then the checkers are queued on mHandler and run later on
	 * its thread, not inside this callback.
	 */
	private MediaPlayerBase.OnPreparedListener mInnerPreparedListener = new MediaPlayerBase.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayerBase player) {
			if(mPreparedListener != null) {
				mPreparedListener.onPrepared(MediaPlayer.this);
			}

			// Removing the pending scan before posting keeps a single capture chain when prepared
			// is reported again, instead of two running in parallel.
			mHandler.removeCallbacks(mCaptureChecker);
			mHandler.post(mCaptureChecker);
			mHandler.post(mEmulatorChecker);
		}
	};
	
	/**
	 * Each method repeats the same pattern: forward with this object as the player when a listener
	 * is set, otherwise ignore; onInfo then reports false.
	 */
	private MediaPlayerBase.OnInfoListener mInnerInfoListener = new MediaPlayerBase.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayerBase player, int what, int extra) {
			if( mInfoListener != null )
				return mInfoListener.onInfo(MediaPlayer.this, what, extra);
			else
				return false;
		}

		@Override
		public void onBufferingStart(MediaPlayerBase player) {
			if( mInfoListener != null )
				mInfoListener.onBufferingStart(MediaPlayer.this);
		}

		@Override
		public void onBufferingEnd(MediaPlayerBase player) {
			if( mInfoListener != null )
				mInfoListener.onBufferingEnd(MediaPlayer.this);
		}

		@Override
		public void onFrameDrop(MediaPlayerBase player) {
			if( mInfoListener != null )
				mInfoListener.onFrameDrop(MediaPlayer.this);
		}

		@Override
		public void onDownloadRate(MediaPlayerBase player, int downloadRate) {
			if( mInfoListener != null )
				mInfoListener.onDownloadRate(MediaPlayer.this, downloadRate);
		}

		@Override
		public void onDetectBandwidth(MediaPlayerBase player, List<BandwidthItem> info) {
			if( mInfoListener != null )
				mInfoListener.onDetectBandwidth(MediaPlayer.this, info);
		}

		@Override
		public void onBandwidth(MediaPlayerBase player, BandwidthItem info) {
			if( mInfoListener != null )
				mInfoListener.onBandwidth(MediaPlayer.this, info);
		}
	};

	/**
	 * Forwards DRM proxy errors unchanged; nothing happens without a listener.
	 */
	private MediaPlayerBase.OnCencDrmListener mInnerCencDrmListener = new MediaPlayerBase.OnCencDrmListener() {

		@Override
		public void onProxyError(int errorCode, String errorMsg) {
			if( mOnCencDrmListener != null )
				mOnCencDrmListener.onProxyError(errorCode, errorMsg);
		}
	};

	/**
	 * Forwards the track index as the inner player reports it.
	 */
	private MediaPlayerBase.OnTimedTextDetectListener mInnerTimedTextDetectListener = new MediaPlayerBase.OnTimedTextDetectListener() {
		@Override
		public void onTimedTextDetect(MediaPlayerBase player, int trackIndex) {
			if( mTimedTextDetectListener != null )
				mTimedTextDetectListener.onTimedTextDetect(MediaPlayer.this, trackIndex);
		}
	};
	
	private MediaPlayerBase.OnTimedTextListener mInnerTimedTextListener = new MediaPlayerBase.OnTimedTextListener() {
		@Override
		public void onTimedText(MediaPlayerBase player, String text) {
			if( mTimedTextListener != null )
				mTimedTextListener.onTimedText(MediaPlayer.this, text);
		}
		
		@Override
		public void onTimedImage(MediaPlayerBase player, byte[] imageFile, int width, int height) {
			if( mTimedTextListener != null )
				mTimedTextListener.onTimedImage(MediaPlayer.this, imageFile, width, height);
		}
	};

	/**
	 * Width and height pass through unchanged.
	 */
	private MediaPlayerBase.OnVideoSizeChangedListener mInnerSizeChangedListener = new MediaPlayerBase.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayerBase player, int width, int height) {
			if( mVideoSizeChangedListener != null )
				mVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
		}
	};
	
	private MediaPlayerBase.OnSeekCompleteListener mInnerSeekCompleteListener = new MediaPlayerBase.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayerBase player) {
			if( mSeekCompleteListener != null )
				mSeekCompleteListener.onSeekComplete(MediaPlayer.this);
		}
	};
	
	/**
	 * The percentage is passed through as the inner player gives it, without range checks.
	 */
	private MediaPlayerBase.OnBufferingUpdateListener mInnerBufferingUpdateListener = new MediaPlayerBase.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayerBase player, int percent) {
			if( mBufferingUpdateListener != null )
				mBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
		}
	};
	
    /**
     * Given to the inner player only inside prepareAsync; set it before that call to have it used.
     */
    private BratetixPlayerBookmarkListener mBratetixPlayerBookmarkListener;
	
	public void setBratetixPlayerBookmarkListener(BratetixPlayerBookmarkListener listener) {
		mBratetixPlayerBookmarkListener = listener;
	}
	
	private BratetixPlayerLMSListener mBratetixPlayerLMSListener;
	
	public void setBratetixPlayerLMSListener(BratetixPlayerLMSListener listener) {
		mBratetixPlayerLMSListener = listener;
	}
	
	/**
	 * Each delegating method below is a no-op before prepareAsync and after release, and the
	 * getters return a default such as -1, false, null or "unknown".
	 */
	public void start() throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.start();
        }
	}
	
	/**
	 * Stopping also ends the capture scan; a later prepared callback restarts it. pause does not
	 * touch the scan.
	 */
	public void stop() throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.stop();
        }

		mHandler.removeCallbacks(mCaptureChecker);
	}
	
	public void pause() throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.pause();
        }
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		if( mMediaPlayer != null ) {
			mMediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
	}
	
	public int getVideoWidth() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getVideoWidth();
		}

		return -1;
	}

	public int getVideoHeight() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getVideoHeight();
		}
		
		return -1;
	}
	
	public int getPlayAt() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getPlayAt();
		}
		
		return -1;
	}

	/**
	 * null when there is no inner player.
	 */
	public String getErrorString(int error) {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getErrorString(error);
		}
		
		return null;
	}
	
	public boolean isPlaying() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.isPlaying();
		}
		
		return false;
	}
	
	public void seekTo(int msec) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.seekTo(msec);
		}
	}
	
	public void seekToExact(int msec) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.seekToExact(msec);
		}
	}
	
	public int getCurrentPosition() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getCurrentPosition();
		}
		
		return -1;
	}
	
	public int getDuration() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getDuration();
		}

		return -1;
	}
	
	/**
	 * Safe to call when no inner player exists; it only logs. Source, proxy URL and headers are
	 * reset, so a source must be set again before the next prepareAsync, while surface, holder and
	 * listeners are kept.
	 */
	public void release() {
		if( mMediaPlayer != null ) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		} else {
			Log.w(TAG, "MediaPlayer Instance is null.");
		}

		// The checker uses mMediaPlayer, so it must not outlive it
		mHandler.removeCallbacks(mCaptureChecker);
	
		// For key-based content, the content record is read back from storage with a throwaway
		// BratetixContent after playback ends.
		if (mMediaContentKey != null)
			mBratetixStorage.getBratetixContent(new BratetixContent(), mMediaContentKey);
		
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as after release without prepareAsync or a second release, so the exception
		// is caught and only printed.
		try {
			mContext.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
        // Cleared after the storage read above, which still needs the key.
        mMediaContentKey = null;
        mUri = null;
        mDrmProxyUrl = null;
		mDrmProxyReqHeader.clear();

		mMediaPlayer = null;
	}
	
	public void releaseWhenFinishing() {
		if( mMediaPlayer != null ) {
			mMediaPlayer.releaseWhenFinishing();
		}
	}
	
	public void setLooping(boolean looping) {
		if( mMediaPlayer != null ) {
			mMediaPlayer.setLooping(looping);
		}
	}

	public void setVolumeLevel(int level) {
		if( mMediaPlayer != null ) {
			mMediaPlayer.setVolumeLevel(level);
		}
	}

	public void setMute( boolean bMuteOn ) {
		if( mMediaPlayer != null ) {
			mMediaPlayer.setMute(bMuteOn);
		}
	}
	
	public boolean isLooping() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.isLooping();
		}
		
		return false;
	}
	
	/**
	 * null when there is no inner player, so callers must check before iterating.
	 */
	public MediaPlayerBase.TrackInfo[] getTrackInfo() throws IllegalStateException {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getTrackInfo();
		}
		
		return null;
	}

	public void updateBratetixBookmark(int pos) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.updateBratetixBookmark(pos);
		}
	}
	
	public void deleteBratetixBookmark(int pos) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.deleteBratetixBookmark(pos);
		}
	}
	
	/**
	 * false when there is no inner player; otherwise the inner player's answer.
	 */
	public boolean getBratetixContent(BratetixContent bratetixContent) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getBratetixContent(bratetixContent);
		}
		
		return false;
	}
	
	/**
	 * Both overloads do nothing before prepareAsync, so timed text sources must be added after it.
	 */
	public void addTimedTextSource(String path)
	            throws IOException, IllegalArgumentException, IllegalStateException, RuntimeException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.addTimedTextSource(path);
		}
	}

	public void addTimedTextSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.addTimedTextSource(context, uri);
		}
	}
	
	public void selectTrack(int index) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.selectTrack(index);
		}
	}
	
	public void deselectTrack(int index) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			mMediaPlayer.deselectTrack(index);
		}
	}
	
	/**
	 * false when there is no inner player; otherwise the inner player reports whether the rate was
	 * accepted.
	 */
	public boolean setPlayingRate(float playing_rate) throws IllegalStateException {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.setPlayingRate(playing_rate);
		}
		
		return false;
	}

	public String getVideoCodecName( ) {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getVideoCodecName();
		}
		
		return "unknown";
	}

	public int getCachedDuration() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getCachedDuration();
		}
		
		return -1;
	}

	public boolean setNetworkTimeout(int timeout_sec) {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.setNetworkTimeout(timeout_sec);
		}
		
		return false;
	}

	public boolean setBufferingRatio(int playray) {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.setBufferingRatio(playray);
		}
		
		return false;
	}
	
	/**
	 * Called from the capture checker on mHandler's thread, after the inner player has been told.
	 */
	private CaptureDetectLister mCaptureDetectLister = null;
	 
	public void setCaptureDetectLister(CaptureDetectLister lister) {
		mCaptureDetectLister = lister;
	}
	
	/**
	 * Called from the emulator checker on mHandler's thread, at most once per prepared callback.
	 */
	private EmulatorCheckerListener mEmulatorCheckerListener = null;
	public void setEmulatorCheckerListener(EmulatorCheckerListener listener) {
		mEmulatorCheckerListener = listener;
	}
	
	public void skip() {
		if( mMediaPlayer != null ) {
			mMediaPlayer.skip();
		}
	}
	
	public void setVideoRending(boolean bRendering) {
		if( mMediaPlayer != null ) {
			mMediaPlayer.setVideoRending(bRendering);
		}
	}	

	public String getPlayerName() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getPlayerName();
		}
		
		return "unknown";
	}

	public int getPlayerType() {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.getPlayerType();
		}
		
		return -1;
	}

	public boolean supportPlaybackrateControl( ) {
		if( mMediaPlayer != null ) {
			return mMediaPlayer.supportPlaybackrateControl();
		}
		
		return false;
	}
	
	public void setLmsOffDownloadContent(boolean bOn) {
		if( mMediaPlayer != null ) {
			mMediaPlayer.setLmsOffDownloadContent(bOn);
		}
	}
	
	public void setNotifyLastReport(boolean bOn) {
		if( mMediaPlayer != null ) {
			mMediaPlayer.setNotifyLastReport(bOn);
		}
	}
	
	public void setAudioDelay(int timeMs) {
		if( mMediaPlayer!= null ) {
			mMediaPlayer.setAudioDelay(timeMs);
		}
	}
		
	/**
	 * The current inner player: null before the first prepareAsync and after release, and replaced
	 * by each prepareAsync.
	 */
	private MediaPlayerBase mMediaPlayer = null;
    
    /**
     * type is MediaPlayerBase.EXTERNAL_HDMI_DISPLAY or EXTERNAL_WIFI_DISPLAY; bDetected tells
     * whether it is connected.
     */
    public interface OnExternalDisplayDetectListener {
    	 void onExternalDisplayDetect(int type, boolean bDetected);
	}

	public void setOnExternalDisplayDetectListener(OnExternalDisplayDetectListener listener) {
		mExternalDisplayDetectListener = listener;
	}
	private OnExternalDisplayDetectListener mExternalDisplayDetectListener = null;
    
    // Reports HDMI and Wi-Fi display connection changes (type 1: HDMI, type 2: Wi-Fi display)
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a Handler, so onReceive runs on the main thread; the action names
            // are literal strings.
            String action = intent.getAction();
            Log.d(TAG, "BroadcastReceiver onReceive >>> " + action);
            
            if (action.equals("android.intent.action.HDMI_PLUGGED")) {
                // A missing "state" extra counts as disconnected, through the false default.
                boolean bState = intent.getBooleanExtra("state", false);
                Log.d(TAG, "BroadcastReceiver onReceive >>> ACTION_HDMI_STATTE : " + bState);
                if (mExternalDisplayDetectListener != null)
					mExternalDisplayDetectListener.onExternalDisplayDetect(MediaPlayerBase.EXTERNAL_HDMI_DISPLAY, bState);
            } else if (action.equals("com.sonyericsson.intent.action.HDMI_EVENT")) {
                String state = intent.getStringExtra("com.sonyericsson.intent.extra.HDMI_STATE");
                Log.d(TAG, "BroadcastReceiver onReceive >>> ACTION_SONY_HDMI_STATE : " + state);
                // Only the exact state string "HDMI_IN_USE" counts as connected; any other value,
                // or none, reports false.
                boolean bState = "HDMI_IN_USE".equals(state);
                if (mExternalDisplayDetectListener != null)
					mExternalDisplayDetectListener.onExternalDisplayDetect(MediaPlayerBase.EXTERNAL_HDMI_DISPLAY, bState);
            } else if (action.equals("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED")) {
				// The status extra is read as a generic object and its state method is called by
				// name through Utils.invoke.
				Object wifiStat = intent.getParcelableExtra("android.hardware.display.extra.WIFI_DISPLAY_STATUS");
				// The result is cast to Integer and unboxed into an int, and is then compared with
				// MediaPlayerBase.DISPLAY_STATE_CONNECTED to give the flag sent to the listener.
				int state = (Integer)Utils.invoke(wifiStat, "getActiveDisplayState", null);
				
				Log.d(TAG, "BroadcastReceiver onReceive >>> EXTRA_WIFI_DISPLAY_STATUS : " + state);
				// Active display state 2 means connected
				if (mExternalDisplayDetectListener != null)
					mExternalDisplayDetectListener.onExternalDisplayDetect(MediaPlayerBase.EXTERNAL_WIFI_DISPLAY, state == MediaPlayerBase.DISPLAY_STATE_CONNECTED);
			}
        }
    };
}
