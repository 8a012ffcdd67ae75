/*
 * Wraps an ExoPlayer instance as a secondary MediaPlayerBase that plays one URL into its own
 * SurfaceView, muted and driven by the renderer clock of a main ExoMediaPlayer. The caller stores
 * the URL with setDataSourceByUrl and the main player with setMainPlayer. setVideoLayer then adds
 * a surface whose creation calls prepareAsync, which posts the player build to mHandler under
 * mLocker. ExoPlayer callbacks then update the preparing, prepared and buffering flags, map
 * playback errors to negative codes with a timed retry, build a sorted bitrate list for manual or
 * automatic video selection, and forward sizes, cues and seeks to the listeners. release tears
 * this down under the same lock.
 */
package com.bratetix.sdk.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.bratetix.sdk.media.content.BandwidthItem;
import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.util.Utils;
import com.pallycon.widevinelibrary.PallyconDrmException;
import com.pallycon.widevinelibrary.PallyconWVMSDK;
import com.pallycon.widevinelibrary.PallyconWVMSDKFactory;
import com.pallycon.widevinelibrary.UnAuthorizedDeviceException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * The API 18 annotation only covers lint checks; the DRM and mute paths still branch on
 * Build.VERSION.SDK_INT at runtime.
 */
@TargetApi(18)
class SubExoMediaPlayer extends MediaPlayerBase {
    private static final String TAG = SubExoMediaPlayer.class.getSimpleName();

    /**
     * Null until prepareAsync_l builds it and again after release; callbacks and getters check for
     * null before using it.
     */
    private SimpleExoPlayer mExoPlayer;

    /**
     * Its renderer clock is copied into mExoPlayer on the first STATE_READY, so setMainPlayer must
     * be called before preparation finishes or that step dereferences null.
     */
    private ExoMediaPlayer mMainPlayer;

    private Context mContext;
    private String mRole;

    private Uri mUri;

    private AudioManager mAudioManager;
    private int mVolumeLevel;

    private EventHandler mEventHandler;

    private boolean mLooping;
    /**
     * True from prepareAsync_l until the first STATE_READY; while it is set, errors are reported
     * without retry and buffering is not announced.
     */
    private boolean mPreparing;
    /**
     * Set only by the first STATE_READY after a prepare; seekTo, seekToExact and the surface
     * callback test it.
     */
    private boolean mPrepared;
    /**
     * Keeps buffering start and end paired: start is scheduled only on a false-to-true change, and
     * end is sent only on a true-to-false change.
     */
    private boolean mIsBuffering;
    private int mDuration;
    private boolean mSeeking;

    /**
     * Seconds; multiplied by 1000 for both the error-retry window and the data source factory, so
     * the default gives 5000 ms.
     */
    private int mNetworkTimeout = 5;
    /**
     * Wall-clock ms of the first error in the current run of failures; 0 means none, and it goes
     * back to 0 on every STATE_READY.
     */
    private long mReceiveErrorTime;
    private long mConnectRequestTime;

    /**
     * Last selections from onTracksChanged; stays null until the first tracks change arrives.
     */
    private TrackSelectionArray mTrackSelections;

    /**
     * Rebuilt on every tracks change from the video group's formats and kept sorted ascending by
     * the number in each name.
     */
    private List<BandwidthItem> mBandwidthItemList = new LinkedList<>();
    /**
     * True when the requested bandwidth is 0, meaning adaptive selection; in this mode downstream
     * format changes are reported to the info listener.
     */
    private boolean mAutoTrackSelection = true;
    /**
     * Bitrate of the most recent downstream format that matched a list entry; setBandwidth_l uses
     * it to report the current item when auto mode is chosen.
     */
    private int mCurrentBitrate;

    /**
     * The surface is kept on only when both this flag and mStayAwake are true.
     */
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    private SurfaceHolder mSurfaceHolder;
    private int mVideoWidth;
    private int mVideoHeight;

    private DefaultDataSourceFactory mDataSourceFactory;

    private long mRollOverTime;
    private long mSyncCurrentTime;

    private PallyconWVMSDK mWVMAgent;

    // for SyncObject.
    private Object mLocker = new Object();

    /**
     * Dispatches posted messages to the listeners on the looper chosen in the constructor, and
     * ignores every message once release has nulled mExoPlayer.
     */
    private class EventHandler extends Handler {
        private SubExoMediaPlayer mExoMediaPlayer;

        public EventHandler(SubExoMediaPlayer mp, Looper looper) {
            super(looper);

            mExoMediaPlayer = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, String.format("handleMessage %d %d %d", msg.what, msg.arg1, msg.arg2));
            if (mExoPlayer == null) {
                // Nothing to do.
                Log.w(TAG, "handleMessage ignore. maybe release player");
                return;
            }

            switch (msg.what) {
                // Error message: the error listener goes first, and completion fires only if that
                // listener is absent or returns false.
                case 100:
                    Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    boolean error_was_handled = false;
                    if (mOnErrorListener != null) {
                        error_was_handled = mOnErrorListener.onError(mExoMediaPlayer, msg.arg1, msg.arg2);
                    }
                    if (mOnCompletionListener != null && !error_was_handled) {
                        mOnCompletionListener.onCompletion(mExoMediaPlayer);
                    }
                    return;

                case 200:
                    if (mOnInfoListener != null) {
                        switch (msg.arg1) {
                            // Buffering start is delayed by 500 ms so that a 702 arriving within
                            // that time cancels it before the listener hears it, while the end
                            // callback is still sent.
                            case 701:
                                Log.w(TAG, "mediaplayer buffering start");
                                mHandler.postDelayed(mSendBufferingStart, 500);
                                break;
                            case 702:
                                Log.w(TAG, "mediaplayer buffering end");
                                mHandler.removeCallbacks(mSendBufferingStart);
                                mOnInfoListener.onBufferingEnd(mExoMediaPlayer);
                                break;
                            default:
                                mOnInfoListener.onInfo(mExoMediaPlayer, msg.arg1, msg.arg2);
                                break;
                        }
                    }
                    return;

                // arg1 is passed through unchanged as the detected timed-text value; 7 goes to the
                // sub-text variant of the same listener.
                case 6:
                    if (mOnTimedTextDetectListener != null) {
                        mOnTimedTextDetectListener.onTimedTextDetect(mExoMediaPlayer, msg.arg1);
                    }
                    return;

                case 7:
                    if (mOnTimedTextDetectListener != null) {
                        mOnTimedTextDetectListener.onSubTimedTextDetect(mExoMediaPlayer, msg.arg1);
                    }
                    return;

                // 99 carries subtitle data, 98 carries timed text data
                case 99:
                case 98:
                    if (mOnTimedTextListener == null) {
                        return;
                    }

                    // A null obj is forwarded as null text, which lets the listener clear whatever
                    // is displayed.
                    if (msg.obj == null) {
                        if (msg.what == 99) {
                            mOnTimedTextListener.onSubTimedText(mExoMediaPlayer, null);
                        } else {
                            mOnTimedTextListener.onTimedText(mExoMediaPlayer, null);
                        }
                    } else if (msg.obj instanceof Parcel) {
                        // The parcel is recycled right after its text is read, so it must not be
                        // touched after this message is handled.
                        Parcel parcel = (Parcel) msg.obj;

                        String text = getTextInParcel(parcel);

                        parcel.recycle();

                        if (msg.what == 99) {
                            mOnTimedTextListener.onSubTimedText(mExoMediaPlayer, text);
                        } else {
                            mOnTimedTextListener.onTimedText(mExoMediaPlayer, text);
                        }
                    }
                    return;

                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    /**
     * Rewinds the parcel and reads an int key. For key 102 it requires the next ints to be 7, any
     * value, then 17, and then reads two byte arrays: the first is the charset name and the second
     * is the text. Any other shape returns null.
     */
    private String getTextInParcel(Parcel parcel) {
        String text = null;
        parcel.setDataPosition(0);
        // An empty parcel returns null before any read is attempted.
        if (parcel.dataAvail() == 0) {
            return text;
        }

        int type = parcel.readInt();

        if (type == 102) {
            type = parcel.readInt();

            if (type != 7) {
                return text;
            }
            parcel.readInt(); // not used

            type = parcel.readInt();

            if (type != 17) {
                return text;
            }

            byte[] locator = parcel.createByteArray();
            byte[] textBuflen = parcel.createByteArray();

            // Missing or empty text bytes give null rather than an empty string.
            if (textBuflen == null || textBuflen.length == 0) {
                return text;
            }

            try {
                // The locator bytes name the charset: if they spell "UTF-8", the text bytes are
                // decoded as UTF-8, and an unknown name lands in the catch and returns null.
                text = new String(textBuflen, new String(locator));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (type != 101) {
            Log.d(TAG, "Invalid timed text key found: " + type);
            return text;
        }
        return text;
    }

    protected String getRole() {
        return mRole;
    }

    /**
     * Sets the log level from the build type, picks a looper for mEventHandler, and fetches the
     * Widevine agent when the device supports it.
     */
    protected SubExoMediaPlayer(Context context, String role) {
        super(context);

        Log.d(TAG, "ExoMediaPlayer constractor called.");

        if (BuildConfig.DEBUG) {
            Log.setLogLevel(Log.LOG_LEVEL_ALL);
        } else {
            Log.setLogLevel(Log.LOG_LEVEL_ERROR);
        }

        Looper looper;
        // Prefers the calling thread's looper so messages come back on the creator's thread, and
        // falls back to the main looper otherwise.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        mContext = context;

        mRole = role;

        mPreparing = false;
        mPrepared = false;

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // The Pallycon agent is requested only on Lollipop or later; if either exception is
        // thrown, mWVMAgent stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                mWVMAgent = PallyconWVMSDKFactory.getInstance(mContext);
            } catch (PallyconDrmException e1) {
                e1.printStackTrace();
            } catch (UnAuthorizedDeviceException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Drives the state machine: state changes carry both the error path and the preparing,
     * buffering and completion transitions.
     */
    private Player.EventListener mPlayerEventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "onPlayerStateChanged playWhenReady:" + playWhenReady + " playbackState:" + playbackState);

            // The error is read here from the player rather than in onPlayerError, which only logs
            // it.
            ExoPlaybackException error = (null != mExoPlayer) ? mExoPlayer.getPlaybackError() : null;
            if (error != null) {
                Log.d(TAG, "onPlayerStateChanged >>> Error Type " + error.type + " cause " + error.getCause());

                // -1000 remains when no branch matches, for example a renderer error that is
                // neither a decoder-init, DRM-session nor crypto failure.
                int what = -1000;

                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    if (error.getCause() instanceof FileDataSource.FileDataSourceException) {
                        what = -8638;
                    } else if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                        // The HTTP status is folded into the code, so a 404 response becomes -8000
                        // - 404 = -8404.
                        what = -8000 - ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode;
                    } else {
                        what = -1007;
                    }
                } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                    if (error.getRendererException() instanceof MediaCodecRenderer.DecoderInitializationException) {
                        what = -1010;
                    } else if (error.getCause() instanceof DrmSession.DrmSessionException) {
                        what = -7000;
                    } else if (error.getCause() instanceof MediaCodec.CryptoException) {
                        what = -7001;
                    }
                }

                // Only the first error of a run is timestamped, so the retry window is measured
                // from the start of the failures, not from the latest one.
                if (mReceiveErrorTime == 0) {
                    mReceiveErrorTime = System.currentTimeMillis();
                }

                // Keep retrying until the network timeout has elapsed since the first error.
                if (mPreparing == false && what != -8643 && what != -8644 && what != -8683 && what != -7000
                        && System.currentTimeMillis() - mReceiveErrorTime < mNetworkTimeout * 1000) {
                    // With the default timeout of 5, an error first seen at time T is retried
                    // about once per second until 5000 ms have passed since T. Errors during
                    // preparation, -7000 and the three excluded codes skip retrying and are
                    // reported at once.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // release() may have come within the second
                            if (mExoPlayer != null)
                                mExoPlayer.retry();
                        }
                    }, 1000);
                    return;
                }

                boolean error_was_handled = false;
                if (mOnErrorListener != null) {
                    // In the mapping above these three values can only come from the HTTP
                    // response-code branch. When no error listener is set, error_was_handled stays
                    // false and completion still fires for them.
                    if (what == -8643 || what == -8644 || what == -8683) {
                        // These errors are treated as already handled; no completion callback follows.
                        error_was_handled = true;
                    } else {
                        // The listener receives 1 as the first argument and the mapped negative
                        // code as the second.
                        error_was_handled = mOnErrorListener.onError(SubExoMediaPlayer.this, 1, what);
                    }
                }

                if (mOnCompletionListener != null && !error_was_handled) {
                    mOnCompletionListener.onCompletion(SubExoMediaPlayer.this);
                }
            } else {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        // Buffering is announced only after preparation and while playback is
                        // requested, so the initial load and paused rebuffers are never reported.
                        if (mPreparing == false && playWhenReady) {
                            if (mIsBuffering == false) {
                                Log.d(TAG, "onBufferingStart.");
                                mIsBuffering = true;
                                mHandler.postDelayed(mSendBufferingStart, 500);
                            }
                        }
                        break;
                    case Player.STATE_READY:
                        // Any successful ready state ends the current error run, so the next
                        // failure starts a fresh retry window.
                        mReceiveErrorTime = 0;
                        if (mPreparing) {
                            mPreparing = false;
                            mPrepared = true;

                            Log.d(TAG, "onPrepared.");
                            mDuration = (int) mExoPlayer.getDuration();

                            try {
                                // Takes the main player's renderer clock and mutes this player in
                                // software; if this throws, it is only logged and onPrepared is
                                // still delivered.
                                mExoPlayer.setRendererClock(mMainPlayer.getRendererClock());
                                mExoPlayer.setSoftwareMuted(true);
                            } catch (ExoPlaybackException e) {
                                e.printStackTrace();
                            }

                            if (mOnPreparedListener != null) {
                                mOnPreparedListener.onPrepared(SubExoMediaPlayer.this);
                            }
                        } else {
                            // Buffering end is sent only when a start was recorded, and it cancels
                            // the delayed start if that has not fired yet.
                            if (playWhenReady && mIsBuffering) {
                                Log.d(TAG, "onBufferingEnd.");
                                mIsBuffering = false;
                                mHandler.removeCallbacks(mSendBufferingStart);
                                if (mOnInfoListener != null) {
                                    mOnInfoListener.onBufferingEnd(SubExoMediaPlayer.this);
                                }
                            }
                        }
                        break;
                    case Player.STATE_ENDED:
                        // Completion is sent only if playback was requested, so reaching the end
                        // while paused triggers nothing.
                        if (playWhenReady && mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(SubExoMediaPlayer.this);
                        }
                        break;
                    case Player.STATE_IDLE:
                        break;
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.d(TAG, "onPlayerError:" + error);
        }

        @Override
        public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            Log.d(TAG, "onTracksChanged");

            mTrackSelections = selections;

            mBandwidthItemList.clear();

            for (int i = 0; i < mTrackSelections.length; i++) {
                if (mTrackSelections.get(i) != null) {
                    TrackGroup trackGroup = mTrackSelections.get(i).getTrackGroup();
                    // Only the group's first format is checked, and the loop stops after the first
                    // video group, so at most one group feeds the list.
                    if (trackGroup.getFormat(0).sampleMimeType.startsWith("video")) {
                        for (int selNum = 0; selNum < selections.get(i).getTrackGroup().length; selNum++) {
                            Format format = selections.get(i).getTrackGroup().getFormat(selNum);
                            String bandwidthName;
                            // A 720-pixel-high format is named "720P"; without a height, a bitrate
                            // of 2097152 becomes 2097152 / 1024 = "2048Kbps".
                            if (format.height > 0) {
                                bandwidthName = format.height + "P";
                            } else {
                                bandwidthName = (format.bitrate / 1024) + "Kbps";
                            }

                            mBandwidthItemList.add(new BandwidthItem(format.bitrate, bandwidthName));
                        }

                        break;
                    }
                }
            }

            // Strips non-digits and compares numerically, so "480P" sorts before "1080P" (480 <
            // 1080), not after it as a string comparison would place it.
            Collections.sort(mBandwidthItemList, new Comparator<BandwidthItem>() {
                @Override
                public int compare(BandwidthItem t, BandwidthItem t1) {
                    int arg0 = Integer.parseInt(t.getBandwidthName().replaceAll("[^0-9]", ""));
                    int arg1 = Integer.parseInt(t1.getBandwidthName().replaceAll("[^0-9]", ""));

                    if (arg0 > arg1) {
                        return 1;
                    } else if (arg0 < arg1) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            if (mOnInfoListener != null) {
                // A list with one entry or none is not published, since there is nothing to choose
                // between.
                if (mBandwidthItemList.size() > 1) {
                    mOnInfoListener.onDetectBandwidthList(SubExoMediaPlayer.this, mBandwidthItemList);
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d(TAG, "onLoadingChanged");
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.d(TAG, "onRepeatModeChanged");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.d(TAG, "onShuffleModeEnabledChanged");
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.d(TAG, "onPositionDiscontinuity reason " + reason);
            // A seek or its adjustment ends the seek; other discontinuities are just logged.
            if (reason == Player.DISCONTINUITY_REASON_SEEK || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
                mSeeking = false;
                // Restores PREVIOUS_SYNC after every completed seek, so EXACT set by seekToExact
                // applies only to that one seek.
                mExoPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);

                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(SubExoMediaPlayer.this);
                }
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            // Only the last window's dynamic flag and duration are logged; mDuration is not
            // updated here.
            if (timeline != null && timeline.getWindowCount() > 0) {
                Timeline.Window window = new Timeline.Window();
                timeline.getWindow(timeline.getWindowCount() - 1, window);

                Log.d(TAG, String.format("onTimelineChanged isDynamic %b durationUs %d", window.isDynamic, window.durationUs));
            }
        }
    };

    private MediaSourceEventListener mMediaSourceEventListener = new MediaSourceEventListener() {
        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
            if (mOnInfoListener != null) {
                for (BandwidthItem item : mBandwidthItemList) {
                    if (item.getBandwidth() == mediaLoadData.trackFormat.bitrate) {
                        Log.d(TAG, String.format("onDownstreamFormatChanged type %d auto %b reason %d bitrate (%s, %d)", mediaLoadData.trackType, mAutoTrackSelection, mediaLoadData.trackSelectionReason, item.getBandwidthName(), item.getBandwidth()));
                        mCurrentBitrate = mediaLoadData.trackFormat.bitrate;

                        // In auto mode, report only adaptive or initial selections.
                        if (mAutoTrackSelection) {
                            // In auto mode only adaptive or initial switches are reported; in
                            // manual mode nothing is reported here, because setBandwidth_l drives
                            // that choice.
                            if (mediaLoadData.trackSelectionReason == C.SELECTION_REASON_ADAPTIVE || mediaLoadData.trackSelectionReason == C.SELECTION_REASON_INITIAL) {
                                mOnInfoListener.onChangedBandwidth(SubExoMediaPlayer.this, item);
                            }
                        }
                        break;
                    }
                }
            }
        }
    };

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

    private VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            Log.d(TAG, "onVideoSizeChanged width:" + width + " height:" + height + " degrees" + unappliedRotationDegrees + " ratio:" + pixelWidthHeightRatio);

            mVideoWidth = width;
            mVideoHeight = height;

            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(SubExoMediaPlayer.this, mVideoWidth, mVideoHeight);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            Log.d(TAG, "onRenderedFirstFrame");
        }
    };

    private TextOutput mTextOutputListener = new TextOutput() {
        @Override
        public void onCues(List<Cue> cues) {
            if (mOnTimedTextListener != null) {
                for (Cue cue : cues) {
                    if (cue.text != null) {
                        mOnTimedTextListener.onTimedText(SubExoMediaPlayer.this, cue.text.toString());
                    }
                }
            }
        }
    };

    /**
     * Posted 500 ms after buffering starts and removed when buffering ends first, so short stalls
     * never reach onBufferingStart.
     */
    private Runnable mSendBufferingStart = new Runnable() {
        @Override
        public void run() {
            if (mOnInfoListener != null) {
                mOnInfoListener.onBufferingStart(SubExoMediaPlayer.this);
            }
        }
    };

    @Override
    protected void setOnPreparedListener(MediaPlayerBase.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    protected void setOnCompletionListener(MediaPlayerBase.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    protected void setOnErrorListener(MediaPlayerBase.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    protected void setOnInfoListener(MediaPlayerBase.OnInfoListener listener) {
        mOnInfoListener = listener;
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
    protected void initialize() {

    }

    /**
     * Created without an explicit looper, so it binds to the constructing thread's looper;
     * prepare, retries and buffering delays all run there, and the object must be built on a
     * thread that has a Looper.
     */
    private Handler mHandler = new Handler();

    protected void setMainPlayer(ExoMediaPlayer player) {
        mMainPlayer = player;
    }

    /**
     * Adds a full-size SurfaceView to the layer. When its surface is created the holder is
     * attached and, if not yet prepared, preparation starts, so the URL must already be set by
     * then.
     */
    protected void setVideoLayer(ViewGroup layer) {
        SurfaceView surfaceView = new SurfaceView(mContext);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                setDisplay(surfaceHolder);

                // Recreating the surface after preparation only reattaches the display and does
                // not prepare again.
                if (!mPrepared) {
                    prepareAsync();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                destroyDisplay();
            }
        });
        layer.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        Log.d(TAG, "setDisplay");

        mSurfaceHolder = sh;
        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurfaceHolder(mSurfaceHolder);
        }
    }

    @Override
    public void destroyDisplay() {
        Log.d(TAG, "destroyDisplay");
        if (mExoPlayer != null) {
            mExoPlayer.clearVideoSurface();
        }
    }

    @Override
    protected SurfaceHolder getDisplay() {
        return mSurfaceHolder;
    }

    private Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLocker) {
                prepareAsync_l();
            }
        }
    };

    @Override
    public void setDataSourceByUrl(String path, String extraDrmParam) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSourceByUrl:" + path);

        mUri = Uri.parse(path);
    }

    /**
     * Picks the source type from the override extension or, when that is empty, from the URI's
     * last path segment; a segment ending in ".m3u8", for example, gives HLS. A type not listed
     * throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(
                !TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension : uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.d(TAG, "prepareAsync:" + mUri);
        mHandler.post(mPrepareRunnable);
    }

    /**
     * Builds and prepares a new SimpleExoPlayer for mUri, wires all listeners, and sets mPreparing
     * so the first STATE_READY completes preparation.
     */
    private void prepareAsync_l() {
        // With no URI, for example after release, this returns without touching the flags.
        if (mUri == null) {
            return;
        }

        mPreparing = true;
        mPrepared = false;

        mConnectRequestTime = System.currentTimeMillis();

        String providerKey = null, contentId = "", licenseUrl = null, licenseToken = null;

        DrmSessionManager drmManager = null;

        // A DRM session manager is built only when licenseUrl is set; below Lollipop, or on a
        // Pallycon failure, the error listener receives -1015 and preparation stops.
        if (licenseUrl != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, 1, -1015);
                }
                Log.e(TAG, "DRM Content -- UnSupportedDevice.");
                return;
            }

            try {
                drmManager = mWVMAgent.createDrmSessionManagerByToken(C.WIDEVINE_UUID, licenseUrl, mUri, "", contentId, licenseToken, false);
            } catch (PallyconDrmException e) {
                e.printStackTrace();
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, 1, -1015);
                }
                Log.e(TAG, "DRM Error.");
                return;
            }
        }

        // With a null provider key this yields "<mUserAgent>/- " followed by "kp-tablet/-" or
        // "kp-mobile/-" depending on the device type.
        String userAgent = String.format("%s/%s ", mUserAgent, providerKey == null ? "-" : providerKey);

        if (Utils.getDeviceType(mContext) == Utils.DEVICE_TYPE.DEVICE_TABLET) {
            userAgent += "kp-tablet/-";
        } else {
            userAgent += "kp-mobile/-";
        }

        mDataSourceFactory = new DefaultDataSourceFactory(mContext, userAgent, mNetworkTimeout * 1000);
        Log.d(TAG, "User-Agent: " + userAgent);

        MediaSourceFactory msf = new DefaultMediaSourceFactory(mDataSourceFactory).setDrmSessionManager(drmManager);
        // Buffers at least 6 s and at most 12 s, starts after 2.5 s and resumes after a rebuffer
        // once 5 s are buffered.
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(6000, 12000, 2500, 5000)
                .build();
        // The empty override makes buildMediaSource infer the type from the URI path.
        MediaSource mediaSource = buildMediaSource(mUri, "");
        // Source events arrive on mHandler, so onDownstreamFormatChanged runs on the same looper
        // as the player callbacks.
        mediaSource.addEventListener(mHandler, mMediaSourceEventListener);

        // The player of an earlier prepare is released before a new one replaces it.
        if (mExoPlayer != null)
            mExoPlayer.release();
        mExoPlayer = new SimpleExoPlayer.Builder(mContext).setMediaSourceFactory(msf).setLoadControl(loadControl).build();
        mExoPlayer.setMediaSource(mediaSource);
        // A surface that was created before the player existed is attached here.
        if (mSurfaceHolder != null) {
            mExoPlayer.setVideoSurfaceHolder(mSurfaceHolder);
        }
        mExoPlayer.addListener(mPlayerEventListener);
        mExoPlayer.addVideoListener(mVideoListener);
        mExoPlayer.addTextOutput(mTextOutputListener);

        mExoPlayer.prepare();

        Log.d(TAG, "prepareAsync_l success.");
    }

    @Override
    public void start() throws IllegalStateException {
        Log.d(TAG, "start");

        stayAwake(true);

        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        Log.d(TAG, "stop");

        stayAwake(false);

        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        Log.d(TAG, "pause");

        stayAwake(false);

        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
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
     * For example, screen-on true with stay-awake false, after pause, lets the screen sleep; both
     * must be true.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    @Override
    public int getVideoWidth() {
        Log.d(TAG, "getVideoWidth:" + mVideoWidth);
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        Log.d(TAG, "getVideoHeight:" + mVideoHeight);
        return mVideoHeight;
    }

    @Override
    public boolean isPlaying() {
        if (mExoPlayer == null) {
            return false;
        }

        Log.d(TAG, "isPlaying:" + mExoPlayer.getPlayWhenReady());
        return mExoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        Log.d(TAG, "seekTo:" + msec);

        if (mPrepared == false) {
            Log.w(TAG, "seekTo Fail >>> Not Prepared.");

            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        } else {
            if (mExoPlayer != null) {
                mSeeking = true;
                mExoPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                mExoPlayer.seekTo(msec);
            }
        }
    }

    @Override
    public void seekToExact(int msec) throws IllegalStateException {
        Log.d(TAG, "seekToExact:" + msec);

        if (mPrepared == false) {
            Log.w(TAG, "seekToExact Fail >>> Not Prepared.");

            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        } else {
            if (mExoPlayer != null) {
                mSeeking = true;
                mExoPlayer.setSeekParameters(SeekParameters.EXACT);
                mExoPlayer.seekTo(msec);
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mExoPlayer == null) {
            return 0;
        }

        long currentPosition;

        currentPosition = mExoPlayer.getCurrentPosition();
        if (currentPosition < 0) {
            currentPosition = 0;
        }

        Log.d(TAG, String.format("getCurrentPosition %d --> %d", mExoPlayer.getCurrentPosition(), currentPosition));
        return (int) currentPosition;
    }

    @Override
    public int getDuration() {
        Log.d(TAG, "getDuration:" + mDuration);
        return mDuration;
    }

    @Override
    public void release() {
        synchronized (mLocker) {
            Log.d(TAG, "release");

            mHandler.removeCallbacks(mPrepareRunnable);

            if (mExoPlayer != null) {
                mExoPlayer.removeListener(mPlayerEventListener);
                mExoPlayer.removeVideoListener(mVideoListener);
                // After this mExoPlayer is null, so handleMessage and the getters that check it
                // become no-ops.
                mExoPlayer.release();
                mExoPlayer = null;
            }

            mOnPreparedListener = null;
            mOnBufferingUpdateListener = null;
            mOnCompletionListener = null;
            mOnSeekCompleteListener = null;
            mOnErrorListener = null;
            mOnInfoListener = null;
            mOnVideoSizeChangedListener = null;
            mOnTimedTextListener = null;

            // Clearing the URI makes any later prepareAsync return early until a new source is
            // set.
            mUri = null;
        }
    }

    @Override
    public void releaseWhenFinishing() {
        Log.d(TAG, "releaseWhenFinishing");
        release();
    }

    @Override
    public void setLooping(boolean looping) {
        Log.d(TAG, "setLooping:" + looping);
        mLooping = looping;
    }

    @Override
    public void setVolumeLevel(int level) {
        Log.d(TAG, "setVolumeLevel:" + level);
        mVolumeLevel = level;
    }

    @Override
    public void setMute(boolean mute) {
        Log.d(TAG, "setMute:" + mute);
        if (mute) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            } else {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
    }

    @Override
    public void setBandwidth(int bandwidth) {
        Log.d(TAG, "setBandwidth " + bandwidth);

        boolean bFound = false;
        for (BandwidthItem item : mBandwidthItemList) {
            if (item.getBandwidth() == bandwidth) {
                bFound = true;
                bandwidth = item.getBandwidth();
                break;
            }
        }

        if (!bFound) {
            bandwidth = 0;
        }

        setBandwidth_l(bandwidth);
    }

    @Override
    public void setBandwidthName(String bandwidthName) {
        Log.d(TAG, "setBandwidthName " + bandwidthName);

        int bandwidth = 0;
        for (BandwidthItem item : mBandwidthItemList) {
            if (item.getBandwidthName().equalsIgnoreCase(bandwidthName)) {
                bandwidth = item.getBandwidth();
                break;
            }
        }

        setBandwidth_l(bandwidth);
    }

    /**
     * Bandwidth 0 selects auto mode and immediately reports the item for mCurrentBitrate; any
     * other value is passed to the first video track selection.
     */
    private void setBandwidth_l(int bandwidth) {
        mAutoTrackSelection = (bandwidth == 0);

        if (mAutoTrackSelection && mOnInfoListener != null) {
            for (BandwidthItem item : mBandwidthItemList) {
                if (item.getBandwidth() == mCurrentBitrate) {
                    mOnInfoListener.onChangedBandwidth(this, item);
                    break;
                }
            }
        }

        // Before onTracksChanged there is nothing to change; only the first selection whose first
        // format is video is changed, and a renderer without a selection is passed over.
        for (int i = 0; mTrackSelections != null && i < mTrackSelections.length; i++) {
            if (mTrackSelections.get(i) == null)
                continue;
            TrackGroup trackGroup = mTrackSelections.get(i).getTrackGroup();
            if (trackGroup.getFormat(0).sampleMimeType.startsWith("video")) {
                ExoTrackSelection trackSelection = (ExoTrackSelection) mTrackSelections.get(i);
                trackSelection.setSelectSelection(bandwidth);
                break;
            }
        }
    }

    @Override
    public boolean isLooping() {
        Log.d(TAG, "isLooping:" + mLooping);
        return mLooping;
    }

    @Override
    public TrackInfo[] getTrackInfo() throws IllegalStateException {
        Log.d(TAG, "getTrackInfo");

        TrackInfo[] trackInfos = null;
        List<TrackInfo> trackInfoList = new ArrayList<TrackInfo>();

        if (mTrackSelections != null) {
            for (int i = 0; i < mTrackSelections.length; i++) {
                if (mTrackSelections.get(i) != null) {
                    TrackGroup trackGroup = mTrackSelections.get(i).getTrackGroup();
                    if (trackGroup.getFormat(0).sampleMimeType.startsWith("video")) {
                        trackInfoList.add(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_VIDEO));
                    } else if (trackGroup.getFormat(0).sampleMimeType.startsWith("audio")) {
                        trackInfoList.add(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
                    } else if (trackGroup.getFormat(0).sampleMimeType.startsWith("text")) {
                        trackInfoList.add(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));
                    } else {
                        trackInfoList.add(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN));
                    }
                }
            }
        }

        if (trackInfoList.size() > 0) {
            trackInfos = new TrackInfo[trackInfoList.size()];
            for (int i = 0; i < trackInfoList.size(); i++) {
                trackInfos[i] = trackInfoList.get(i);
            }
        }

        // Returns null, not an empty array, when no selections exist yet.
        return trackInfos;
    }

    @Override
    public String getVideoCodecName() {
        Log.d(TAG, "getVideoCodecName");

        if (mExoPlayer == null) {
            return "No Video";
        }

        Format format = mExoPlayer.getVideoFormat();
        return format == null ? "No Video" : format.codecs;
    }

    @Override
    public int getCachedDuration() {
        if (mExoPlayer == null) {
            return 0;
        }

        Log.d(TAG, "getCachedDuration:" + mExoPlayer.getBufferedPosition());

        return (int) mExoPlayer.getBufferedPosition();
    }

    @Override
    public boolean setNetworkTimeout(int timeout) {
        Log.d(TAG, "setNetworkTimeout");
        mNetworkTimeout = timeout;

        return true;
    }

    @Override
    public void setVideoRending(boolean bRendering) {
        Log.d(TAG, "setVideoRending");
    }

    @Override
    public String getPlayerName() {
        return "SubExoMediaPlayer";
    }

    @Override
    public int getPlayerType() {
        return 3;
    }

    @Override
    public boolean supportPlaybackrateControl() {
        return true;
    }

    @Override
    public void setAudioDelay(int timeMs) {
        mExoPlayer.setAudioDelay(timeMs);
    }
}
