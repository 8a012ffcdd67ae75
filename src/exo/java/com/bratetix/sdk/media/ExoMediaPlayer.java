/*
 * Plays media through a Media3 ExoPlayer behind the MediaPlayerBase API. Media comes either from
 * bytes served by a MediaSessionManager item session, which is the default, or, after
 * setMediaInfo, from JSON media info over HTTP or through the Widevine SDK; playback can also move
 * to a Google Cast receiver. prepareAsync posts mPrepareRunnable, which sizes the playlist and
 * calls prepareAsync_l to build the DRM SDK, a MediaSource and a fresh ExoPlayer, and skip repeats
 * that step for the next item. Player.Listener callbacks become client listener calls and session
 * states 100 to 105, and invoke passes Parcel commands to the session. Handler runnables report
 * position every 500 ms and poll cast, on-air and concurrent-user state, and while mRemoteClient
 * is set, start, pause, seek and rate go to the receiver.
 */
package com.bratetix.sdk.media;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException;

import com.doverunner.widevine.exception.WvException;
import com.doverunner.widevine.model.ContentData;
import com.doverunner.widevine.model.DownloadState;
import com.doverunner.widevine.model.DrmConfigration;
import com.doverunner.widevine.model.DrmInformation;
import com.doverunner.widevine.sdk.DrWvSDK;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.common.collect.ImmutableList;
import com.bratetix.sdk.media.content.BandwidthItem;
import com.bratetix.sdk.media.content.BratetixBookmark;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.qoe.NetworkQoE;
import com.bratetix.sdk.media.util.KJsonObject;
import com.bratetix.sdk.media.util.Utils;
import com.bratetix.sdk.media.welaaa.WelaaaAudioProcessorChain;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@UnstableApi
class ExoMediaPlayer extends MediaPlayerBase {
    private final static String TAG = ExoMediaPlayer.class.getSimpleName();

    /**
     * Rebuilt by prepareAsync_l for each item and set to null by skip and release; most methods
     * treat null as no player yet.
     */
    private ExoPlayer mExoPlayer;
    private Context mContext;
    private DefaultTrackSelector mTrackSelector;
    private BratetixStorage mBratetixStorage;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    /**
     * The setDataSource methods set one of mUri and mMCK and clear the other; a non-empty mMCK
     * selects offline playback of stored content (play type 2), otherwise mUri is used (play type
     * 1).
     */
    private Uri mUri;
    private String mMCK;
    private String mExtraDrmParam;
    private int mVideoWidth;
    private int mVideoHeight;

    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mSeeking;
    private MediaSessionManager mMediaSessionManager;
    private String mMediaInfo;
    /**
     * True until setMediaInfo is called. It decides whether media comes from the session item
     * (true) or from the JSON media info (false), and the live retry in onPlayerError only runs
     * when it is false.
     */
    private boolean mIsBratetixVod = true;
    /**
     * Playlist size and zero-based current item, both set in mPrepareRunnable; skip advances
     * mCurIndex only while mCurIndex + 1 < mTotalListCount.
     */
    private int mTotalListCount;
    private int mCurIndex;
    private boolean mLooping;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private int mServerPort;
    private boolean mIsBuffering;
    /**
     * In seconds. Used for the OkHttp connect, read and write timeouts, sent to the session in
     * initialize, and used as the live retry window in onPlayerError, where 5 gives 5000 ms.
     */
    private int mNetworkTimeout = 5;
    /**
     * Bitrate of the last downstream video format that matched a bandwidth item; setBandwidth_l
     * uses it to report the current item when switching back to automatic selection.
     */
    private int mCurrentBitrate;
    /**
     * Last requested bandwidth in bits per second, with 0 meaning automatic; it is kept across
     * items so onTracksChanged can re-apply it to the new player.
     */
    private int mSelectBandwidth;
    private AudioManager mAudioManager;
    /**
     * Time of the first player error since the player last reached STATE_READY, or 0;
     * onPlayerError uses it to bound how long it keeps retrying.
     */
    private long mReceiveErrorTime;
    /**
     * Created in buildMediaSource only when the content has a QoE session URL; while it is null,
     * MyEventListener sends nothing.
     */
    private NetworkQoE networkQoE;
    MediaSessionManager.ItemSession mItemSession;

    /**
     * Filled once per item by onTracksChanged and read by getTrackInfo, in the player's track
     * group order.
     */
    private List<TrackInfo> mTrackInfoList = new ArrayList<>();
    /**
     * Video renditions offered to the client; built from the video track group in onTracksChanged
     * and searched by bitrate or name in the bandwidth methods.
     */
    private List<BandwidthItem> mBandwidthItemList = new LinkedList<BandwidthItem>();

    /**
     * True when mSelectBandwidth is 0; it gates the onChangedBandwidth reports from
     * onDownstreamFormatChanged.
     */
    private boolean mAutoTrackSelection = true;

    private EventHandler mEventHandler;

    private BratetixContent mBratetixContent;

    /**
     * Set on the first prepare and not reset anywhere in this class, so the report sent on
     * prepared carries the first prepare's time even for later playlist items.
     */
    private long mConnectRequestTime;
    /**
     * mSyncCurrentTime holds the live position at ready; getRealCurrentPosition subtracts it, less
     * mRollOverTime, so live positions count from the moment playback became ready.
     */
    private long mRollOverTime;
    private long mSyncCurrentTime;

    /**
     * Created in prepareAsync_l when the item has a license URL; buildMediaSource then returns the
     * SDK's MediaSource instead of building an HTTP one.
     */
    private DrWvSDK mWvSDK;

    /**
     * Guards mPrepareRunnable, the delayed live retry and release against each other, so a retry
     * that runs after release finds mExoPlayer null and does nothing.
     */
    private Object mLocker = new Object();

    /**
     * Kept from the last video group seen in onTracksChanged; the bandwidth items are built from
     * its formats.
     */
    private TrackGroup mVideoTrackGroup;

    /**
     * Enhancer controllers keyed by enhance type; type 1 never enters the map because it uses
     * mGainAudioProcessor.
     */
    private Map<Integer, IAudioEnhancerController> mAudioEnhancerController = new HashMap<>();
    /**
     * Installed in each player's audio sink by the renderers factory in prepareAsync_l, so type 1
     * level changes reach the current player and any player built later.
     */
    private GainAudioProcessor mGainAudioProcessor = new GainAudioProcessor();
    /**
     * One level shared by all enhancer types; onAudioSessionIdChanged re-applies it to every
     * controller.
     */
    private int mAudioEnhanceLevel;

    /**
     * Session messages go to mEventHandler, which is bound to the calling thread's looper when
     * that thread has one and to the main looper otherwise; mHandler, used for this class's own
     * runnables, is created by its field initializer on the constructing thread.
     */
    protected ExoMediaPlayer(Context context, int serverPort) {
        super(context);
        Log.d(TAG, "ExoMediaPlayer constractor called.");

        // Lowers Media3's logging to errors only; the Log calls in this class use that same Media3
        // Log class, so their debug output is filtered too.
        Log.setLogLevel(Log.LOG_LEVEL_ERROR);

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        mContext = context;
        mServerPort = serverPort;

        mPreparing = false;
        mPrepared = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HDMI_PLUGGED");
        filter.addAction("com.sonyericsson.intent.action.HDMI_EVENT");
        filter.addAction("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED");

        // Used by setPreferenceVolumeLevel to read the music stream volume and by setMute to mute
        // that stream.
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    //-----------------------------------------------------------------------------------------------
    // Google Cast
    private String mCastNameSpace;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private SessionManager mSessionManager;
    private CastStateListener mCastStateListener;
    private RemoteMediaClient mRemoteClient;
    private RemoteMediaClient.Callback mRemoteMediaClientCallback;
    private Cast.MessageReceivedCallback mMessageReceivedCallback;

    /**
     * mContext must be an Activity, since its intent is passed to startSession; any failure,
     * including that cast, is caught and printed and leaves the cast fields partly set. The
     * callbacks are created before they are registered, and an existing session gets the namespace
     * message callback at once rather than waiting for onSessionStarted.
     */
    protected void setRemoteMediaRouteInfo(String nameSpace) {
        mCastNameSpace = nameSpace;
        try {
            mCastContext = CastContext.getSharedInstance(mContext);
            createMessageReceivedCallback();
            createSessionManagerListener();
            createCastStateListener();
            mCastContext.addCastStateListener(mCastStateListener);

            mSessionManager = mCastContext.getSessionManager();
            mSessionManager.addSessionManagerListener(mSessionManagerListener, CastSession.class);
            mSessionManager.startSession(((Activity) mContext).getIntent());

            mCastSession = mSessionManager.getCurrentCastSession();
            if (mCastSession != null) {
                Log.d(TAG, "[CAST] CastSession exists");
                try {
                    mCastSession.setMessageReceivedCallbacks(nameSpace, mMessageReceivedCallback);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "[CAST] CastSession is null");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Added to each player that prepareAsync_l builds and removed in skip and release; its
     * callbacks run on the thread where that player was built.
     */
    private Player.Listener mPlayerListener = new Player.Listener() {

        // Turns player states into client callbacks and session states; STATE_IDLE is ignored.
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Log.d("PlayerEvent", "onPlaybackStateChanged playbackState:" + playbackState);
            switch(playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    // Buffering during prepare is not reported. The start callback waits 500 ms
                    // and is cancelled at STATE_READY, so a stall shorter than that reaches the
                    // listener only as onBufferingEnd.
                    if (mPreparing == false && !mIsBuffering) {
                        Log.d("PlayerEvent", "onBufferingStart.");
                        mIsBuffering = true;
                        mHandler.postDelayed(mSendBufferingStart, 500);
                    }
                    break;
                case Player.STATE_READY:
                    // Reaching READY closes the live retry window used by onPlayerError.
                    mReceiveErrorTime = 0;
                    // The first READY after prepareAsync_l counts as prepared; later READY states
                    // only end buffering.
                    if (mPreparing) {
                        mPreparing = false;
                        mPrepared = true;
                        Log.d("PlayerEvent", "onPrepared.");

                        if (mBratetixContent == null) {
                            return;
                        }

                        if (mIsBratetixVod) {
                            // Bratetix VOD reloads mBratetixContent from the session's content
                            // info; external media info instead hands its JSON to the session.
                            getBratetixContent_l();
                        } else {
                            mMediaSessionManager.setMediaInfo(mMediaInfo);
                        }

                        Log.d(TAG, "onPrepared BratetixContent:" + mBratetixContent);

                        // The prepare report is sent through invoke on its own thread, carrying
                        // the first connect request time and the current time.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Parcel request = Parcel.obtain();
                                Parcel reply = Parcel.obtain();
                                try {
                                    request.writeInt(INVOKE_ID_REPORT);
                                    request.writeInt(2);
                                    request.writeLong(mConnectRequestTime);
                                    request.writeLong(System.currentTimeMillis());
                                    invoke(request, reply);
                                } finally {
                                    request.recycle();
                                    reply.recycle();
                                }
                            }
                        }).start();

                        // Session state 101 marks the prepared item; start, pause, stop and errors
                        // later set 102 to 105.
                        mMediaSessionManager.setState(101);

                        // A play section needs both ends to be positive here. seekToExact adds the
                        // section start, so a start of 30000 makes this seek to 30000 ms.
                        if (mBratetixContent.getPlaySectionEnd() > 0 && mBratetixContent.getPlaySectionStart() > 0) {   // 재생 구간
                            seekToExact(0);
                        }

                        if (mBratetixContent.isLive()) {
                            // Stores the live position at ready, shifted by the period's offset in
                            // the window, as the zero point for getRealCurrentPosition; a position
                            // of 64000 with an offset of 4000 gives 60000.
                            mSyncCurrentTime = mExoPlayer.getCurrentPosition();
                            Timeline timeline = mExoPlayer.getCurrentTimeline();
                            if (!timeline.isEmpty()) {
                                Timeline.Period timelinePeriod = timeline.getPeriod(mExoPlayer.getCurrentPeriodIndex(), new Timeline.Period());
                                mSyncCurrentTime -= timelinePeriod.getPositionInWindowMs();
                            }

                            // 동시접속자 허용 라이브는 서버와 세션을 유지해야 한다.
                            if (!Utils.isNullOrEmpty(mBratetixContent.getConcurrentUserUrl()) && mBratetixContent.getConcurrentUserInterval() > 0) {
                                // Starts the heartbeat loop in mCheckConcurrentUser, which reposts
                                // itself until an error or release removes it.
                                mHandler.post(mCheckConcurrentUser);
                            }
                        }

                        // Position reporting to the session begins only once the item is prepared.
                        startCurrentTimeSender();

                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(ExoMediaPlayer.this);
                        }

                        // When casting is set up, availability is reported now if a device is
                        // already visible; otherwise mCheckChromeCast polls once a second until
                        // one appears.
                        if (mCastContext != null) {
                            Log.d(TAG, "[CAST] Cast State " + mCastContext.getCastState());
                            if(mCastContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                                if (mOnMediaRouteInfoListener != null) {
                                    mOnMediaRouteInfoListener.onAvailable(true);
                                }
                            } else {
                                mHandler.post(mCheckChromeCast);
                            }
                        }

                        // No reply parcel is passed, so invoke only sends this request and nothing
                        // is read back here.
                        final Parcel request = Parcel.obtain();
                        try {
                            request.writeInt(INVOKE_ID_CHECK_BOOKMARK_INFO);
                            invoke(request, null);
                        } finally {
                            request.recycle();
                        }
                    } else if (mIsBuffering) {
                        Log.d("PlayerEvent", "onBufferingEnd.");
                        mIsBuffering = false;
                        mHandler.removeCallbacks(mSendBufferingStart);
                        mHandler.removeCallbacks(mCheckOnAir);
                        if (mOnInfoListener != null)
                            mOnInfoListener.onBufferingEnd(ExoMediaPlayer.this);
                    }
                    break;
                // Order matters: looping restarts the item, then the playlist advances, then an
                // ended live stream becomes error -3012 (logged as Not On Air), and only after
                // that is completion reported. The live branch needs an error listener; without
                // one, completion is reported instead.
                case Player.STATE_ENDED:
                    Log.d("PlayerEvent", String.format("onCompletion.(%d/%d)", mCurIndex, mTotalListCount));
                    if (mLooping) {
                        seekTo(0);
                        return;
                    }

                    // The final position is pushed to the session before the player moves on or
                    // stops.
                    mMediaSessionManager.setCurrentTime(getRealCurrentPosition());
                    if (mCurIndex + 1 < mTotalListCount) {
                        skip();
                    } else if (mBratetixContent.isLive() && mOnErrorListener != null) {
                        Log.w(TAG, "onPlaybackStateChanged >>> END >>> Not On Air");
                        notifyErrorListener(ExoMediaPlayer.this, 1, -3012, null);
                    } else if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(ExoMediaPlayer.this);
                    }
                    break;
            }
        }

        // Maps the cause to a player error code. A non-zero session error code wins, then the live
        // HTTP cases, then data source, DRM, crypto and decoder types; anything else stays -1000.
        // For example, a live stream refused with HTTP 403 gives -3013, and a DRM session failure
        // gives -7000.
        @Override
        public void onPlayerError(PlaybackException error) {
            Log.e(TAG, "onPlayerError");
            error.printStackTrace();

            int playerError = -1000;
            Throwable err = error.getCause();

            if (mMediaSessionManager != null && mMediaSessionManager.getErrorCode() != 0) {
                playerError = mMediaSessionManager.getErrorCode();
            } else if (mBratetixContent != null && mBratetixContent.isLive()) {
                if (err instanceof HttpDataSource.InvalidResponseCodeException) {
                    Log.e(TAG, "InvalidResponseCode:" + ((HttpDataSource.InvalidResponseCodeException)error.getCause()).responseCode);
                }

                if (err instanceof HttpDataSource.InvalidResponseCodeException && ((HttpDataSource.InvalidResponseCodeException)error.getCause()).responseCode == 403) {
                    playerError = -3013;
                } else if (err instanceof HttpDataSource.InvalidResponseCodeException && ((HttpDataSource.InvalidResponseCodeException)error.getCause()).responseCode == 409) {
                    playerError = -3014;
                } else if (err instanceof HttpDataSource.HttpDataSourceException && ((HttpDataSource.HttpDataSourceException)error.getCause()).type == HttpDataSource.HttpDataSourceException.TYPE_OPEN) {
                    playerError = -8028;
                } else {
                    Log.w(TAG, "onPlayerError >>> Not On Air");
                    playerError = -3012;
                }
            } else if (err instanceof FileDataSource.FileDataSourceException) {
                playerError = -8638;
            } else if (err instanceof HttpDataSource.HttpDataSourceException) {
                playerError = -8028;
            } else if (err instanceof HttpDataSource.InvalidResponseCodeException) {
                playerError = -8000 - ((HttpDataSource.InvalidResponseCodeException)error.getCause()).responseCode;
            } else if (err instanceof DrmSession.DrmSessionException && error.getCause().getCause() instanceof KeysExpiredException) {
                playerError = -7000;
            } else if (err instanceof DrmSession.DrmSessionException) {
                playerError = -7000;
            } else if (err instanceof MediaCodec.CryptoException) {
                playerError = -7001;
            } else if (err instanceof MediaCodecVideoDecoderException) {
                playerError = -1010;
            } else if (err instanceof UnrecognizedInputFormatException) {
                playerError = -1010;
            }

            // Only the first error after READY sets the time, so retries stop once errors have
            // gone on for mNetworkTimeout seconds.
            if (mReceiveErrorTime == 0) {
                mReceiveErrorTime = System.currentTimeMillis();
            }

            // External playback that is past prepare re-prepares the same player 1000 ms later,
            // except for the listed codes. With mNetworkTimeout at 5, errors within 5000 ms of the
            // first are retried, and later ones fall through to reporting.
            if (mIsBratetixVod == false && mPreparing == false && playerError != -8643 &&
                playerError != -8644 &&
                playerError != -8683 &&
                playerError != -7000 && playerError != -3013 &&
                playerError != -3012 && System.currentTimeMillis() - mReceiveErrorTime < mNetworkTimeout * 1000) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Locked and null-checked because release may have run between posting and
                        // running.
                        synchronized (mLocker) {
                            if (mExoPlayer != null) {
                                Log.d(TAG, "Live Error retry");
                                mExoPlayer.prepare();
                            }
                        }
                    }
                }, 1000);
                return;
            }

            // State 105 is set before the listeners run, for every error that is not retried.
            mMediaSessionManager.setState(105);

            boolean error_was_handled = false;
            // These three codes count as handled without calling the error listener, so no
            // completion follows; any other code goes to the listener, and one the listener does
            // not handle is followed by onCompletion.
            if (playerError == -8643 || playerError == -8644 || playerError == -8683) {
                error_was_handled = true;
            } else {
                error_was_handled = notifyErrorListener(ExoMediaPlayer.this, 1, playerError, android.util.Log.getStackTraceString(error));
            }

            if (mOnCompletionListener != null && !error_was_handled) {
                mOnCompletionListener.onCompletion(ExoMediaPlayer.this);
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Log.d(TAG, "onTracksChanged");
            // The list is filled once per item (prepareAsync_l clears it). Later track changes of
            // the same item leave it as it is.
            if (mTrackInfoList.isEmpty()) {
                ImmutableList<Tracks.Group> tracksList = tracks.getGroups();
                // Each group adds exactly one TrackInfo in group order, so getTrackInfo indices
                // follow the player's group order.
                for (Tracks.Group group: tracksList) {
                    if (group == null) {
                        continue;
                    }

                    Log.d(TAG, String.format("onTracksChanged type %d", group.getType()));

                    if (group.getType() == C.TRACK_TYPE_VIDEO) {
                        mTrackInfoList.add(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_VIDEO));

                        // HLS 처럼 밴드위드 정보가 없는 스트리밍은 Bandwidth 리스트를 직접 구축한다.
                        mVideoTrackGroup = group.getMediaTrackGroup();
                        // A list that is already filled is kept. Otherwise there is one item per
                        // video format, named by height such as 720P, or by bitrate in units of
                        // 1024 bps when the height is unknown, so 2,048,000 gives 2000Kbps.
                        if (mBandwidthItemList.isEmpty()) {
                            for (int idx = 0; idx < mVideoTrackGroup.length; idx++) {
                                String bandwidthName;
                                if (mVideoTrackGroup.getFormat(idx).height > 0) {
                                    bandwidthName = mVideoTrackGroup.getFormat(idx).height + "P";
                                } else {
                                    bandwidthName = (mVideoTrackGroup.getFormat(idx).bitrate / 1024) + "Kbps";
                                }

                                mBandwidthItemList.add(new BandwidthItem(mVideoTrackGroup.getFormat(idx).bitrate, bandwidthName));

                                Log.d(TAG, String.format("Bandwidth '%s' -> %d", bandwidthName, mVideoTrackGroup.getFormat(idx).bitrate));
                            }

                            // Sorts ascending by the digits in each name, so 360P comes before
                            // 1080P; names mixing P and Kbps compare by their bare numbers.
                            Collections.sort(mBandwidthItemList, new Comparator<BandwidthItem>() {
                                @Override
                                public int compare(BandwidthItem t, BandwidthItem t1) {
                                    int left = Integer.parseInt(t.getBandwidthName().replaceAll("[^0-9]",""));
                                    int right = Integer.parseInt(t1.getBandwidthName().replaceAll("[^0-9]",""));

                                    if (left > right) {
                                        return 1;
                                    } else if(left < right) {
                                        return -1;
                                    }

                                    return 0;
                                }
                            });
                        }
                    } else if (group.getType() == C.TRACK_TYPE_AUDIO) {
                        // Audio entries carry only the language of the group's first format,
                        // packed into a Parcel that the TrackInfo constructor reads from position
                        // 0.
                        Parcel request = Parcel.obtain();
                        request.writeInt(TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                        request.writeString(group.getTrackFormat(0).language);
                        request.setDataPosition(0);

                        mTrackInfoList.add(new TrackInfo(request)); 

                        request.recycle();
                    } else if (group.getType() == C.TRACK_TYPE_TEXT) {
                        mTrackInfoList.add(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));
                    } else {
                        mTrackInfoList.add(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN));
                    }
                }

                // With one rendition or none, nothing is reported and no saved bandwidth is
                // applied.
                if (mBandwidthItemList.size() > 1) {
                    if (mSelectBandwidth != 0) {
                        setBandwidth(mSelectBandwidth);
                    }

                    if (mOnInfoListener != null) {
                        // The list is delivered 100 ms later through mHandler, outside the track
                        // callback.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnInfoListener.onDetectBandwidthList(ExoMediaPlayer.this, mBandwidthItemList);
                            }
                        }, 100);
                    }
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.d("PlayerEvent", "onRepeatModeChanged " + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.d("PlayerEvent", "onShuffleModeEnabledChanged " + shuffleModeEnabled);
        }

        // Stores the size for getVideoWidth and getVideoHeight before notifying; rotation and
        // pixel ratio are only logged.
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Log.d(TAG, "onVideoSizeChanged width:" + videoSize.width + " height:" + videoSize.height + " degrees" + videoSize.unappliedRotationDegrees + " ratio:" + videoSize.pixelWidthHeightRatio);
            mVideoWidth = videoSize.width;
            mVideoHeight = videoSize.height;

            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(ExoMediaPlayer.this, mVideoWidth, mVideoHeight);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            Log.d(TAG, "onRenderedFirstFrame");
        }

        // Only seek discontinuities finish a seek: the session gets the new position, time
        // reporting resumes, and seek parameters go back to PREVIOUS_SYNC, which seekTo or
        // seekToExact may have changed. Exceptions are printed here, so a failing listener does
        // not escape into the player.
        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            Log.d("PlayerEvent", String.format("onPositionDiscontinuity position %d->%d reason %d", oldPosition.positionMs, newPosition.positionMs, reason));

            if (reason == Player.DISCONTINUITY_REASON_SEEK || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
                try {
                    mMediaSessionManager.setSeekedTime(getCurrentPosition());
                    mSeeking = false;
                    startCurrentTimeSender();

                    mExoPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);

                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(ExoMediaPlayer.this);
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Logs whether the last window is dynamic and its duration; an empty timeline is skipped.
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            if (timeline == null || timeline.getWindowCount() <= 0) {
                return;
            }

            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(timeline.getWindowCount() - 1, window);
            Log.d("PlayerEvent", String.format("onTimelineChanged isDynamic %b durationUs %d", window.isDynamic, window.durationUs));
        }

        // Each cue with text is sent on its own as main timed text; cues without text are skipped,
        // and an empty group sends nothing.
        @Override
        public  void onCues(CueGroup cues) {
            if (mOnTimedTextListener != null) {
                for (Cue cue : cues.cues) {
                    if (cue.text != null) {
                        mOnTimedTextListener.onTimedText(ExoMediaPlayer.this, cue.text.toString());
                    }
                }
            }
        }

        // Each enhancer created by setAudioEnhanceLevel moves to the new audio session and gets
        // the last level set, whatever type that level was set for.
        @Override
        public  void  onAudioSessionIdChanged (int audioSessionId) {
            Log.d(TAG, "onAudioSessionIdChanged " + audioSessionId);
            if (mAudioEnhancerController.isEmpty() == false) {
                Iterator<Integer> iterator = mAudioEnhancerController.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer key = iterator.next();
                    IAudioEnhancerController audioEnhancerController = mAudioEnhancerController.get(key);
                    audioEnhancerController.attach(audioSessionId);
                    audioEnhancerController.applyGainLevel(mAudioEnhanceLevel);
                }
            }
        }
    };

    /**
     * Attached to each item's MediaSource in prepareAsync_l with mHandler, so its callbacks run on
     * that handler's thread.
     */
    private MediaSourceEventListener mMediaSourceEventListener = new MediaSourceEventListener() {
        @Override
        public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
            MediaSourceEventListener.super.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, retryCount);
            Log.d(TAG, String.format("onLoadStarted uri '%s'", loadEventInfo.uri.toString()));
        }

        // The log shows bytes*8 per ms, which equals kbit/s, while the listener gets bits per
        // second: 500,000 bytes in 2000 ms logs 2000 and reports 2,000,000. A zero duration
        // divides to infinity, which the casts turn into the type's largest value.
        @Override
        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            Log.d(TAG, String.format("onLoadCompleted uri '%s' %dkbps loaded byte %d loaded duration %d",
                    loadEventInfo.uri.toString(),
                    (long)(loadEventInfo.bytesLoaded * 8. / (loadEventInfo.loadDurationMs)),
                    loadEventInfo.bytesLoaded, loadEventInfo.loadDurationMs));

            if (mOnInfoListener != null) {
                mOnInfoListener.onDownloadRate(ExoMediaPlayer.this, (int)(loadEventInfo.bytesLoaded * 8. / (loadEventInfo.loadDurationMs / 1000.)));
            }
        }

        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            MediaSourceEventListener.super.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
            Log.d(TAG, String.format("onLoadError uri '%s' error:%s", loadEventInfo.uri.toString(), error.toString()));
        }

        // Matches the new format's bitrate exactly against the bandwidth list; a format with no
        // matching item changes nothing. The listener is told only in automatic mode and only for
        // initial or adaptive selections, while the toast shows every match when the SDK log is in
        // debug mode.
        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
            if (mOnInfoListener != null) {
                Iterator<BandwidthItem> items = mBandwidthItemList.iterator();
                while (items.hasNext()) {
                    BandwidthItem item = items.next();
                    if (item.getBandwidth() == mediaLoadData.trackFormat.bitrate) {
                        Log.d(TAG, String.format("onDownstreamFormatChanged type %d auto %b reason %d bitrate (%s, %d)",
                                mediaLoadData.trackType, mAutoTrackSelection, mediaLoadData.trackSelectionReason,
                                item.getBandwidthName(), item.getBandwidth()));

                        mCurrentBitrate = mediaLoadData.trackFormat.bitrate;

                        if (com.bratetix.sdk.media.util.Log.isDebug()) {
                            Toast.makeText(mContext, String.format("onDownstreamFormatChanged auto %b bandwidth '%s'", mAutoTrackSelection, item.getBandwidthName()), Toast.LENGTH_LONG).show();
                        }

                        if (mAutoTrackSelection && (mediaLoadData.trackSelectionReason == C.SELECTION_REASON_INITIAL ||
                           mediaLoadData.trackSelectionReason == C.SELECTION_REASON_ADAPTIVE)) {
                            mOnInfoListener.onChangedBandwidth(ExoMediaPlayer.this, item);
                        }

                        break;
                    }
                }
            }
        }
    };

    /**
     * Logging only; no playback state depends on these callbacks.
     */
    private AnalyticsListener mAnalyticsListener = new AnalyticsListener() {

        public void onBandwidthEstimate(EventTime eventTime,
                int totalLoadTimeMs,
                long totalBytesLoaded,
                long bitrateEstimate) {
            Log.d("Analytics", String.format("onBandwidthEstimate %dkbps", bitrateEstimate / 1024));
        }

        public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
            Log.d("Analytics", String.format("onDroppedVideoFrames pts %d drop %d elaps %d", eventTime.currentPlaybackPositionMs, droppedFrames, elapsedMs));
        }

        public void onVideoEnabled(EventTime eventTime,
                DecoderCounters decoderCounters) {
            Log.d("Analytics", "onVideoEnabled");
        }

        public void onVideoDisabled(EventTime eventTime,
                DecoderCounters decoderCounters) {
            Log.d("Analytics", "onVideoDisabled");
        }

        public void onVideoFrameProcessingOffset(EventTime eventTime,
                long totalProcessingOffsetUs,
                int frameCount) {
            Log.d("Analytics", "onVideoFrameProcessingOffset frame " + frameCount);
        }
    };

    /**
     * Posted with a 500 ms delay from both the player and the session message paths, and removed
     * when buffering ends.
     */
    private Runnable mSendBufferingStart = new Runnable() {
        @Override
        public void run() {
            if (mOnInfoListener != null) {
                mOnInfoListener.onBufferingStart(ExoMediaPlayer.this);
            }
        }
    };

    /**
     * Handles the messages that MediaSessionManager posts (it receives this handler in initialize)
     * and forwards them to the client listeners according to msg.what.
     */
    private class EventHandler extends Handler {
        private ExoMediaPlayer mExoMediaPlayer;

        public EventHandler(ExoMediaPlayer mp, Looper looper) {
            super(looper);
            mExoMediaPlayer = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, String.format("handleMessage %d %d %d", msg.what, msg.arg1, msg.arg2));

            // Messages that arrive while mExoPlayer is null are dropped, both after release and
            // before prepareAsync_l has built the first player.
            if (mExoPlayer == null || getLooper().getThread().getState() == Thread.State.TERMINATED) {
                Log.w(TAG, "handleMessage ignore. maybe release player");
                return;
            }

            try {
                switch (msg.what) {
                // 6 and 7 report detected main and sub timed text, passing arg1 through unchanged.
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
                case 98:
                case 99:
                    // 99 carries the sub timed text, 98 the main one
                    if (mOnTimedTextListener == null) {
                        return;
                    }
                    // A null obj clears the text; a Parcel obj is decoded with getTextInParcel and
                    // recycled here, and any other obj type sends nothing.
                    if (msg.obj == null) {
                        if (msg.what == 99) {
                            mOnTimedTextListener.onSubTimedText(mExoMediaPlayer, null);
                        } else {
                            mOnTimedTextListener.onTimedText(mExoMediaPlayer, null);
                        }
                    } else {
                        if (msg.obj instanceof Parcel) {
                            Parcel parcel = (Parcel) msg.obj;
                            String text = getTextInParcel(parcel);

                            parcel.recycle();

                            if (msg.what == 99) {
                                mOnTimedTextListener.onSubTimedText(mExoMediaPlayer, text);
                            } else {
                                mOnTimedTextListener.onTimedText(mExoMediaPlayer, text);
                            }
                        }
                    }
                    return;
                // Session error: arg1 and arg2 become what and extra, and completion follows only
                // when no listener handled the error.
                case 100: {
                    Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    boolean error_was_handled = false;
                    if (mOnErrorListener != null) {
                        error_was_handled = notifyErrorListener(mExoMediaPlayer, msg.arg1, msg.arg2, null);
                    }
                    if (mOnCompletionListener != null && !error_was_handled) {
                        mOnCompletionListener.onCompletion(mExoMediaPlayer);
                    }
                    return;
                }
                // Info messages: arg1 4 to 6 are bookmark results, 701 and 702 are buffering start
                // and end, and anything else goes to onInfo.
                case 200:
                    switch (msg.arg1) {
                    case 4:
                    case 5:
                    case 6:
                        if (mBratetixPlayerBookmarkListener != null) {
                            switch(msg.arg1) {
                            case 4:
                                // A non-negative arg2 means the bookmarks can be read, with arg2
                                // == 1 as the flag; a negative arg2 is passed on as an error code.
                                if (msg.arg2 >= 0) {
                                    mBratetixPlayerBookmarkListener.onBookmark(getBratetixBookmark(), (msg.arg2 == 1) ? true : false);
                                } else {
                                    mBratetixPlayerBookmarkListener.onGetBookmarkError(msg.arg2);
                                }
                                break;
                            case 5:
                                // arg2 packs a value in its low 27 bits and a flag in bit 27, so
                                // 0x08000005 gives 5 and true.
                                mBratetixPlayerBookmarkListener.onBookmarkUpdated((msg.arg2 & 0x07FFFFFF), ((msg.arg2 & 0x08000000)  == 0x08000000) ? true : false);
                                break;
                            case 6:
                                mBratetixPlayerBookmarkListener.onBookmarkDeleted((msg.arg2 & 0x07FFFFFF), ((msg.arg2 & 0x08000000)  == 0x08000000) ? true : false);
                                break;
                            }
                        }
                        break;
                    default:
                        if (mOnInfoListener != null) {
                            switch (msg.arg1) {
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
                        break;
                    }
                    break;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
                }
            } catch(IllegalStateException e) {
                Log.e(TAG, "Handler is dead: " + e.getMessage());
            }
        }
    }

    /**
     * Reads from the start. Type 102 carries text with its charset name, type 101 is accepted but
     * yields null, and any other type yields null. The byte arrays come in the order charset name,
     * then text, and the text is decoded with that charset; empty text, a wrong inner key or an
     * unknown charset all give null.
     */
    private String getTextInParcel(Parcel parcel) {
        String text = null;
        parcel.setDataPosition(0);
        if (parcel.dataAvail() == 0) {
            return null;
        }

        int parcelType = parcel.readInt();
        if (parcelType == 102) {
            // Sub parcel: text size key, size, text key, charset bytes, text bytes
            parcelType = parcel.readInt();
            if (parcelType != 7) {
                return null;
            }

            // Skips the size value; the byte arrays that follow carry their own lengths.
            parcel.readInt();

            parcelType = parcel.readInt();
            if (parcelType != 17) {
                return null;
            }
            byte[] textByteArray = parcel.createByteArray();  // the encoding  format byte array
            byte[] byteArray = parcel.createByteArray();
            if (byteArray == null || byteArray.length == 0) {
                text = null;
            } else {
                try {
                    text = new String(byteArray, new String(textByteArray));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (parcelType != 101) {
            // Ignore the invalid parcel.
            Log.d(TAG, "Invalid timed text key found: " + parcelType);
            return null;
        }

        return text;
    }

    /**
     * Client callbacks. release clears most of them, but leaves the route, timed text detect and
     * bookmark listeners set.
     */
    private MediaPlayerBase.OnPreparedListener mOnPreparedListener;
    private MediaPlayerBase.OnCompletionListener mOnCompletionListener;
    private MediaPlayerBase.OnErrorListener mOnErrorListener;
    private MediaPlayerBase.OnInfoListener mOnInfoListener;
    private MediaPlayerBase.OnMediaRouteInfoListener mOnMediaRouteInfoListener;
    private MediaPlayerBase.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayerBase.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayerBase.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private MediaPlayerBase.OnTimedTextDetectListener mOnTimedTextDetectListener;
    private MediaPlayerBase.OnTimedTextListener mOnTimedTextListener;
    private BratetixPlayerBookmarkListener mBratetixPlayerBookmarkListener;

    protected void setOnPreparedListener(MediaPlayerBase.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    protected void setOnCompletionListener(MediaPlayerBase.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    protected void setOnErrorListener(MediaPlayerBase.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    protected void setOnInfoListener(MediaPlayerBase.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    protected void setOnMediaRouteInfoListener(MediaPlayerBase.OnMediaRouteInfoListener listener) {
        mOnMediaRouteInfoListener = listener;
    }

    protected void setOnBufferingUpdateListener(MediaPlayerBase.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    protected void setOnSeekCompleteListener(MediaPlayerBase.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    protected void setOnVideoSizeChangedListener(MediaPlayerBase.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    protected void setOnTimedTextDetectListener(MediaPlayerBase.OnTimedTextDetectListener listener) {
        mOnTimedTextDetectListener = listener;
    }

    protected void setOnTimedTextListener(MediaPlayerBase.OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    public void setBratetixPlayerBookmarkListener(BratetixPlayerBookmarkListener listener) {
        mBratetixPlayerBookmarkListener = listener;
    }

    /**
     * Milliseconds between position reports to the session.
     */
    private final int CHECK_CURRENT_TIME_INTERVAL = 500;
    private int mCurrentPosition;
    /**
     * Posts all of this class's runnables; the field initializer creates it on the constructing
     * thread, so that thread needs a looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Pushes the position to the session every CHECK_CURRENT_TIME_INTERVAL ms and enforces the end
     * of a play section; while casting, the receiver's approximate position replaces the local
     * one. mCurrentPosition is also where local playback resumes when casting ends.
     */
    private Runnable mCurrentTimeSender = new Runnable() {
        @Override
        public void run() {
            mCurrentPosition = getRealCurrentPosition();
            if (mRemoteClient != null) {
                mCurrentPosition = (int) mRemoteClient.getApproximateStreamPosition();
            }

            // Positions here are section-relative, so a section from 60000 to 180000 has a limit
            // of 120000 ms. Past it the item loops, advances, or pauses and completes, and this
            // run returns without reposting; looping and skipping restart the sender through the
            // seek or prepare path.
            if (mBratetixContent.getPlaySectionEnd() > 0 && mCurrentPosition > (mBratetixContent.getPlaySectionEnd() - mBratetixContent.getPlaySectionStart())) {
                if (mLooping) {
                    mMediaSessionManager.setCurrentTime(mCurrentPosition);
                    seekTo(0);
                } else if (mCurIndex + 1 < mTotalListCount) {
                    skip();
                } else {
                    mExoPlayer.setPlayWhenReady(false);
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(ExoMediaPlayer.this);
                    }
                }
                return;
            }

            // While a seek is pending, the position is held back from the session, but polling
            // goes on.
            if (mSeeking == false) {
                Log.d(TAG, "Sender CurrentPosition " +  mCurrentPosition);
                mMediaSessionManager.setCurrentTime(mCurrentPosition);
            }
            mHandler.postDelayed(mCurrentTimeSender, CHECK_CURRENT_TIME_INTERVAL);
        }
    };

    /**
     * Polls cast availability once a second until a device appears, then reports it once; it stops
     * when mCastContext is null.
     */
    private Runnable mCheckChromeCast = new Runnable() {
        @Override
        public void run() {
            if (mCastContext != null) {
                Log.d(TAG, "[CAST] Cast State " + mCastContext.getCastState());
                if (mCastContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                    if (mOnMediaRouteInfoListener != null) {
                        mOnMediaRouteInfoListener.onAvailable(true);
                    }
                } else {
                    mHandler.postDelayed(mCheckChromeCast, 1000);
                }
            }
        }
    };

    /**
     * Removing first keeps only one chain of the sender running, however often this is called.
     */
    private void startCurrentTimeSender() {
        Log.d(TAG, "startCurrentTimeSender");
        mHandler.removeCallbacks(mCurrentTimeSender);
        mHandler.post(mCurrentTimeSender);
    }

    private void stopCurrentTimeSender() {
        Log.d(TAG, "stopCurrentTimeSender");
        mHandler.removeCallbacks(mCurrentTimeSender);
    }

    /**
     * Switches to external playback. buildMediaSource and prepareAsync_l then parse the JSON, and
     * no call here switches back.
     */
    protected void setMediaInfo(String mediainfo) {
        mIsBratetixVod = false;
        mMediaInfo = mediainfo;
    }

    /**
     * Must run after setBratetixStorage(), since it hands the storage's native instance to the new
     * media session.
     */
    @Override
    protected void initialize() {
        mMediaSessionManager = new MediaSessionManager(mContext, mEventHandler, mServerPort);
        mMediaSessionManager.start();
        mMediaSessionManager.setStorageManager(mBratetixStorage.getNativeInstance());

        // Sends four setup commands through one request parcel, rewinding before each write:
        // device GUIDs, storage path, user agent with a tablet flag, then preference 3 with
        // mNetworkTimeout. invoke prints its own failures, so the catch only sees other runtime
        // errors, such as those from the Utils calls.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            request.setDataPosition(0);
            request.writeInt(INVOKE_ID_SET_DEVICE_GUID);
            request.writeString(Utils.getPlayerId(mContext));
            request.writeString(Utils.getPlayerIdMd5(mContext));
            request.writeString(Utils.getPlayerIdSha1(mContext));
            invoke(request, reply);

            String storagePath = Utils.getStoragePath(mContext);
            request.setDataPosition(0);
            request.writeInt(INVOKE_ID_SET_STORAGE_PATH);
            request.writeString(storagePath);
            invoke(request, reply);

            request.setDataPosition(0);
            request.writeInt(INVOKE_ID_SET_VERSION);
            request.writeString(mUserAgent);
            request.writeInt((Utils.getDeviceType(mContext) == Utils.DEVICE_TYPE.DEVICE_TABLET) ? 1 : 0);
            invoke(request, reply);

            request.setDataPosition(0);
            request.writeInt(INVOKE_ID_SET_PREPERENCE);
            request.writeInt(3);
            // A later setNetworkTimeout changes only local use; this class does not send the new
            // value to the session.
            request.writeInt(mNetworkTimeout);
            invoke(request, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Holder and surface exclude each other: setting one clears the other, and prepareAsync_l
     * attaches the one that is stored to each new player.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        Log.d(TAG, "setDisplay");
        mSurface = null;
        mSurfaceHolder = sh;

        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurfaceHolder(mSurfaceHolder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        mSurfaceHolder = null;
        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurface(surface);
        }
    }

    /**
     * Detaches the display from the player but keeps mSurfaceHolder and mSurface, so the next
     * player built by prepareAsync_l attaches them again.
     */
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

    /**
     * Returns TRACK_TYPE_NONE, and getRenderer returns null, until a player exists.
     */
    protected int getRendererType(int index) {
        if (mExoPlayer == null) {
            return C.TRACK_TYPE_NONE;
        }

        return mExoPlayer.getRendererType(index);
    }

    protected Renderer getRenderer(int index) {
        if (mExoPlayer == null) {
            return null;
        }

        return mExoPlayer.getRenderer(index);
    }

    public String getVersion() {
        return "3.1.1_r7";
    }

    @Override
    protected void setBratetixStorage(BratetixStorage storage) {
        mBratetixStorage = storage;
    }

    /**
     * Sends preference 8 with the rate; mPrepareRunnable resets it to 1.0 for each prepare, and
     * setPlayingRate updates it.
     */
    private void setPreferencePlaybackRate(float rate) {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_SET_PREPERENCE);
            request.writeInt(8);
            request.writeFloat(rate);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends the music stream volume as a percentage of its maximum, rounded down by integer
     * division: volume 7 of 15 gives 46.
     */
    @Override
    protected void setPreferenceVolumeLevel() {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            int audioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int audioMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            request.writeInt(INVOKE_ID_SET_PREPERENCE);
            request.writeInt(9);
            request.writeInt(audioVolume * 100 / audioMaxVolume);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Runs on mHandler under mLocker. It resets the rate and volume preferences, then sizes the
     * playlist: a content key or external media info means one item, and a URL is loaded as a
     * playlist whose count, when not positive, becomes the error extra (a count of -5 gives extra
     * -5). A missing session or an empty URL reports -8400.
     */
    private Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLocker) {
                setPreferencePlaybackRate(1.0f);
                setPreferenceVolumeLevel();

                if (mIsBratetixVod) {
                    if (mMediaSessionManager == null) {
                        notifyErrorListener(ExoMediaPlayer.this, 1, -8400, null);
                        return;
                    }

                    if (!Utils.isNullOrEmpty(mMCK)) {
                        mTotalListCount = 1;
                        mCurIndex = 0;
                    } else {
                        if (Utils.isNullOrEmpty(mUri.toString())) {
                            notifyErrorListener(ExoMediaPlayer.this, 1, -8400, null);
                            return;
                        }
                        mTotalListCount = mMediaSessionManager.loadPlayList(mUri.toString());
                        if (mTotalListCount > 0) {
                            mCurIndex = 0;
                        } else {
                            notifyErrorListener(ExoMediaPlayer.this, 1, mTotalListCount, null);
                            return;
                        }
                    }
                } else {
                    mTotalListCount = 1;
                    mCurIndex = 0;
                }

                prepareAsync_l();
            }
        }
    };

    /**
     * Only stores the source; prepareAsync reads it later.
     */
    @Override
    public void setDataSourceByUrl(String path, String extraDrmParam) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSourceByUrl:" + path);
        mUri = Uri.parse(path);

        mExtraDrmParam = extraDrmParam;
        mMCK = null;
    }

    /**
     * The extra DRM parameter goes with the key to the session lookup in buildMediaSource.
     */
    @Override
    public void setDataSourceByKey(String mediaContentKey, String extraDrmParam) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSourceByKey:" + mediaContentKey);
        mUri = null;
        mMCK = mediaContentKey;
        mExtraDrmParam = extraDrmParam;
    }

    /**
     * Builds '<mUserAgent>/<key> ' plus a device suffix, with '-' for an empty key, so agent A
     * with no key on a phone gives 'A/- kp-mobile/-'.
     */
    private String makeUserAgent(String contentProvierKey) {
        String userAgent = String.format("%s/%s ",
                 mUserAgent, Utils.isNullOrEmpty(contentProvierKey) ? "-" : contentProvierKey);

        if (Utils.getDeviceType(mContext) == Utils.DEVICE_TYPE.DEVICE_TABLET) {
            userAgent += "kp-tablet/-";
        } else {
            userAgent += "kp-mobile/-";
        }

        Log.d(TAG, String.format("User-Agent: %s", userAgent));

        return userAgent;
    }

    /**
     * Every request carries Connection: close, so connections are not reused and each call's
     * listener sees its own DNS, connect and TLS events.
     */
    Interceptor forceCloseInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request request = original.newBuilder().header("Connection", "close").build();
            return chain.proceed(request);
        }
    };

    /**
     * One instance per OkHttp call. It records timestamps as OkHttp reports each phase and sends
     * one QoE record when the call ends or fails. Phases that do not happen, such as TLS on a
     * plain connection, leave both stamps at 0 and report 0.
     */
    private class MyEventListener extends EventListener {

        int requestId;

        String url;
        String serverIp = "";

        long callStartTime;
        long dnsStartTime = 0;
        long dnsEndTime = 0;
        long connectStartTime = 0;
        long connectEndTime = 0;
        long secureConnectStartTime = 0;
        long secureConnectEndTime = 0;
        Headers requestHeaders = null;
        Headers responseHeaders = null;
        int responseCode = 0;

        long firstByteTime = 0;

        long responseBodySize = 0;

        MyEventListener(int id) {
            requestId = id;
        }

        /**
         * Needs networkQoE and a QoE network URL on the current content; ttfb is the time in ms
         * from call start to the first body byte. Error codes come from the exception's cause:
         * unknown host -8006, socket timeout -8028, TLS handshake -8035, ConnectException -8007,
         * otherwise -1000. An interrupted or cancelled call sends nothing, and because that test
         * looks at ioe itself, a timeout thrown directly, being an InterruptedIOException, also
         * sends nothing.
         */
        void sendQoE(IOException ioe) {
            if (networkQoE != null && !Utils.isNullOrEmpty(mBratetixContent.getQoeNetworkUrl())) {
                KJsonObject json = new KJsonObject();

                json.put("request_id", requestId);
                json.put("request_timestamp", callStartTime);
                json.put("url", url);
                json.put("server_ip", serverIp);
                json.put("dns_time", dnsEndTime - dnsStartTime);
                json.put("connect_time", connectEndTime - connectStartTime);
                json.put("tls_time", secureConnectEndTime - secureConnectStartTime);
                json.put("ttfb", firstByteTime);
                json.put("total_time", System.currentTimeMillis() - callStartTime);
                json.put("response_code", responseCode);
                json.put("response_size", responseBodySize);

                if (responseHeaders != null) {
                    // The via and eagleId response headers are copied only when present.
                    String vai = responseHeaders.get("via");
                    String eagle = responseHeaders.get("eagleId");

                    if (vai != null) {
                        json.put("via", vai);
                    }

                    if (eagle != null) {
                        json.put("eagle_id", eagle);
                    }
                }

                if (ioe != null) {
                    int code = -1000;
                    Throwable exception = ioe.getCause();
                    if (exception instanceof UnknownHostException) {
                        code = -8006;
                    } else if (exception instanceof SocketTimeoutException) {
                        code = -8028;
                    } else if (exception instanceof SSLHandshakeException) {
                        code = -8035;
                    } else if (exception instanceof ConnectException) {
                        code = -8007;
                    } else if (ioe instanceof InterruptedIOException || ioe.toString().contains("Canceled")) {
                        return;
                    }

                    json.put("error_code", "" + code);
                 }

                 networkQoE.enqueueNetworkInfo(mBratetixContent.getQoeNetworkUrl(), json);
            }
        }

        @Override
        public void callStart(Call call) {
            url = call.request().url().url().toString();
            callStartTime = System.currentTimeMillis();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStartTime = System.currentTimeMillis();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            dnsEndTime = System.currentTimeMillis();
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            connectStartTime = System.currentTimeMillis();
        }

        @Override
        public void secureConnectStart(Call call) {
            secureConnectStartTime = System.currentTimeMillis();
        }

        @Override
        public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
            secureConnectEndTime = System.currentTimeMillis();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
            connectEndTime = System.currentTimeMillis();
            // Each successful connect overwrites the IP, so the record holds the address of the
            // last connection made.
            serverIp = inetSocketAddress.getAddress().getHostAddress();
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
        }

        @Override
        public void requestHeadersStart(Call call) {
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            requestHeaders =  request.headers();
        }

        @Override
        public void requestBodyStart(Call call) {
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
        }

        @Override
        public void requestFailed(Call call, IOException ioe) {
        }

        @Override
        public void responseHeadersStart(Call call) {
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            responseHeaders = response.headers();
            responseCode = response.code();
        }

        @Override
        public void responseBodyStart(Call call) {
            // Measured from callStart, so it includes DNS, connect and TLS time.
            firstByteTime = System.currentTimeMillis() - callStartTime;
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            responseBodySize = byteCount;
        }

        @Override
        public void responseFailed(Call call, IOException ioe) {
        }

        @Override
        public void callEnd(Call call) {
            sendQoE(null);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            Log.e(TAG, "callFailed:" + ioe);
            sendQoE(ioe);
        }
    }

    /**
     * Each buildMediaSource call makes a new factory, so request ids start at 0 for each item's
     * HTTP client; the AtomicInteger keeps them distinct when OkHttp creates calls on several
     * threads.
     */
    private class MyEventListenerFactory implements EventListener.Factory {
        private final AtomicInteger nextRequestId = new AtomicInteger(0);

        @Override
        public EventListener create(Call call) {
            final int requestId = nextRequestId.getAndIncrement();
            return new MyEventListener(requestId);
        }
    }

    /**
     * Creates a fresh BratetixContent for each item. For Bratetix VOD, bytes come through the media
     * session item; otherwise the JSON media info is used and either the Widevine SDK's source or
     * an HTTP source is returned. Returns null when no item session is available.
     */
    private MediaSource buildMediaSource(String contentProvierKey) {
        mBratetixContent = new BratetixContent();
        mItemSession = null;

        if (mIsBratetixVod) {
            MediaSessionManager.ItemSession itemSession = null;
            // No content key means online play type 1 from the loaded playlist; a key means
            // offline type 2, resolved through the stored content's uri index.
            int playType = Utils.isNullOrEmpty(mMCK) ? 1 : 2;
            if (playType == 2) {
                BratetixContent offlineContent = new BratetixContent();
                if (mBratetixStorage.getBratetixContent(offlineContent, mMCK)) {
                    itemSession = mMediaSessionManager.getSession(offlineContent.getUriIndex(), mExtraDrmParam);
                }
            } else {
                // Online items also ask the session to preload the next item.
                itemSession = mMediaSessionManager.getSessionAndPreloadNext(mCurIndex, mExtraDrmParam);
            }

            // A null return leaves mBratetixContent empty; in prepareAsync_l the next
            // addEventListener call then throws, and the catch reports it as -1015.
            if (itemSession == null) {
                return null;
            }

            mItemSession = itemSession;

            StorageManagerDataSource.Factory dataSourceFactory = new StorageManagerDataSource.Factory(mMediaSessionManager, itemSession, -1L);

            // The URI is built from mCurIndex, so each item gets a distinct URI while its bytes
            // come through the session data source.
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri("storage://item_" + mCurIndex));

            return mediaSource;
        }

        mBratetixContent.setByJson(mMediaInfo);

        // Each external item with a QoE session URL gets a new NetworkQoE and queues its session
        // info right away.
        if (!Utils.isNullOrEmpty(mBratetixContent.getQoeSessionUrl())) {
            networkQoE = new NetworkQoE(mContext, mBratetixContent.getQoeSecretKey());
            networkQoE.enqueueSessionInfo(mBratetixContent);
        }

        if (!Utils.isNullOrEmpty(mMCK)) {
            mMediaSessionManager.setPlayType(2);
        } else {
            mMediaSessionManager.setPlayType(1);
        }

        // Widevine content uses the SDK's MediaSource, so neither the OkHttp client nor the QoE
        // event listener below is used for it.
        if (mWvSDK != null) {
            return mWvSDK.getMediaSource();
        }

        String url = mUri.toString();

        // Set HTTP data source factory.
        DataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(new OkHttpClient.Builder()
                .addInterceptor(forceCloseInterceptor)
                .eventListenerFactory(new MyEventListenerFactory())
                .connectTimeout(mNetworkTimeout, TimeUnit.SECONDS)
                .readTimeout(mNetworkTimeout, TimeUnit.SECONDS)
                .writeTimeout(mNetworkTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build())
                .setUserAgent(makeUserAgent(contentProvierKey));

        // The type is inferred from the URL as DASH, SmoothStreaming, HLS or progressive; any
        // other value throws, and prepareAsync_l reports that as -1015.
        int type = Util.inferContentType(url);

        switch (type) {
        case C.TYPE_DASH:
            return new DashMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url));
        case C.TYPE_SS:
            return new SsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url));
        case C.TYPE_HLS:
            return new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url));
        case C.TYPE_OTHER:
            return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url));
        default: {
            throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Returns at once; the work runs later on mHandler, and the result arrives through onPrepared
     * or the error listener.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.d(TAG, "prepareAsync:" + mUri);
        mHandler.post(mPrepareRunnable);
    }

    /**
     * Builds and prepares the player for mCurIndex, in this order: session state 100 and flags,
     * external content checks and JSON DRM fields, Widevine SDK setup, then the media source and
     * the player. Each failure reports an error and returns with no new player. mPrepareRunnable
     * and skip call it.
     */
    private void prepareAsync_l() {
        mMediaSessionManager.setState(100);

        mPreparing = true;
        mPrepared = false;

        if (mConnectRequestTime == 0) {
            mConnectRequestTime = System.currentTimeMillis();
        }

        // Cleared so the next onTracksChanged rebuilds them for this item's tracks.
        mBandwidthItemList.clear();
        mTrackInfoList.clear();

        String url = null;
        String contentProviderKey = null;
        String siteId = "";
        String contentId = "";
        String licenseUrl = null;
        String drToken = null;

        if (mIsBratetixVod == false) {
            if (mMCK == null) {
                url = mUri.toString();
            } else {
                BratetixContent contentData = new BratetixContent();

                // A content key on external playback plays a stored download: missing content
                // gives -8638, an incomplete download -8629, and an expired one -7000, the last
                // only when an error listener is set.
                if (mBratetixStorage.getBratetixContent(contentData, mMCK) == false) {
                    notifyErrorListener(this, 1, -8638, null);
                    return;
                }

                Log.d(TAG, "Download Content:" + contentData);

                url = contentData.getMediaUrl();

                if (contentData.isCompleted() == false) {
                    Log.e(TAG, "Download Not Complete.");
                    notifyErrorListener(this, 1, -8629, null);
                    return;
                }

                if (contentData.isContentExpirated()) {
                    Log.e(TAG, "Content Expired.");
                    if (mOnErrorListener != null) {
                        notifyErrorListener(this, 1, -7000, null);
                    }
                    return;
                }
            }

            // Fields come from result.common.env and from result.items[mCurIndex]; the DRM fields
            // are read only when the item has a non-null drm object with a non-null license_url.
            KJsonObject json = new KJsonObject(mMediaInfo);
            KJsonObject common = json.getJSONObject("result").getJSONObject("common");
            KJsonObject item = json.getJSONObject("result").getJSONArray("items").getJSONObject(mCurIndex);

            contentProviderKey = common.getJSONObject("env").getString("content_provider_key");

            if (item.has("drm") && item.isNull("drm") == false) {
                KJsonObject drm = item.getJSONObject("drm");
                if (drm.has("license_url") && drm.isNull("license_url") == false) {
                    licenseUrl = drm.getString("license_url");
                    drm.getJSONObject("custom_header").getString("key");
                    drToken = drm.getJSONObject("custom_header").getString("value");
                    contentId = item.getJSONObject("attr").getString("upload_file_key");
                    siteId = item.getJSONObject("attr").getJSONObject("cenc_proxy_url").getString("siteid");
                }
            }
        }

        // The Widevine properties are read only for the log; the MediaDrm is released straight
        // away, and any failure is only logged.
        if (licenseUrl != null && licenseUrl.length() > 0) {
            try {
                MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
                String securityLevel = mediaDrm.getPropertyString("securityLevel");
                String maxHdcpLevel = mediaDrm.getPropertyString("maxHdcpLevel");
                String vendor = mediaDrm.getPropertyString("vendor");
                String version = mediaDrm.getPropertyString("version");

                mediaDrm.release();

                Log.e(TAG, String.format("Widevine securityLevel '%s' maxHdcpLevel '%s' halVendor '%s' halVersion '%s'", securityLevel, maxHdcpLevel, vendor, version));
            } catch(Exception e) {
                Log.e(TAG, "Failed to get Widevine Property", e);
            }

            // Below Lollipop, or on the one listed model, DRM content fails with -1015 before the
            // SDK is created.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || Build.MODEL.contains("MTAB-ET8404G")) {
                notifyErrorListener(this, 1, -1015, null);
                Log.e(TAG, "unsupported drm below lollipop.");
                return;
            }

            try {
                ContentData contentData = new ContentData(contentId, url, null, new DrmConfigration(siteId, drToken), null, null);
                com.bratetix.sdk.media.util.Log.d(TAG, "Play ContentData:" + contentData);
                mWvSDK = DrWvSDK.createWvSDK(mContext, contentData);
                // For downloads the SDK must report a completed download and non-negative license
                // and playback durations; otherwise -8629 or -7000 is reported.
                if (mMCK != null) {
                    DrmInformation drmInfo = mWvSDK.getDrmInformation();
                    Log.d(TAG, "Download State : " + mWvSDK.getDownloadState());
                    if (mWvSDK.getDownloadState() != DownloadState.COMPLETED) {
                        Log.e(TAG, "The download was not completed.");
                        notifyErrorListener(this, 1, -8629, null);
                        return;
                    } else if (drmInfo.getLicenseDuration() < 0 || drmInfo.getPlaybackDuration() < 0) {
                        Log.e(TAG, "The download is expired");
                        notifyErrorListener(this, 1, -7000, String.format("License Duration(%d) Playback Duration(%d)", drmInfo.getLicenseDuration(), drmInfo.getPlaybackDuration()));
                        return;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
                notifyErrorListener(this, 1, -1015, android.util.Log.getStackTraceString(e));

                Log.e(TAG, "Marshmallow or higher, but DRM is not supported.");
                return;
            }
        }

        // Minimum and maximum buffer are both 50000 ms, so the player fills to 50 s and holds
        // there; playback starts with 1000 ms buffered and resumes after a rebuffer with 2000 ms.
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        50000,
                        50000
                        , 1000, 2000
                )
                .build();

        // Replaces the audio sink so decoded audio passes through WelaaaAudioProcessorChain with
        // mGainAudioProcessor, which setAudioEnhanceLevel type 1 adjusts; decoder fallback lets
        // another decoder be tried when the first fails to initialise.
        RenderersFactory renderersFactory = new DefaultRenderersFactory(mContext) {
            @Override
            @Nullable
            protected AudioSink buildAudioSink(
                    Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
                Log.d(TAG, "buildAudioSink in ExoMediaPlayer");

                return new  DefaultAudioSink.Builder(context)
                              .setEnableFloatOutput(enableFloatOutput)
                              .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                              .setAudioProcessorChain(new WelaaaAudioProcessorChain(mGainAudioProcessor))
                              .build();
            }
        }.setEnableDecoderFallback(true);

        try {
            MediaSource mediaSource = buildMediaSource(contentProviderKey);
            mediaSource.addEventListener(mHandler, mMediaSourceEventListener);

            // Each player gets a new track selector, which setBandwidth_l then works on; a
            // bandwidth chosen earlier is re-applied from onTracksChanged.
            mTrackSelector = new DefaultTrackSelector(mContext);
            mExoPlayer = new ExoPlayer.Builder(mContext)
                .setLoadControl(loadControl)
                .setTrackSelector(mTrackSelector)
                .setRenderersFactory(renderersFactory)
                .setHandleAudioBecomingNoisy(true) // 오디오 아웃풋 변환에 따른 Pause 지원
                .build();

            mExoPlayer.setMediaSource(mediaSource);

            // A stored holder takes priority over a stored surface.
            if (mSurfaceHolder != null) {
                mExoPlayer.setVideoSurfaceHolder(mSurfaceHolder);
            } else if (mSurface != null) {
                mExoPlayer.setVideoSurface(mSurface);
            }

            mExoPlayer.addListener(mPlayerListener);
            mExoPlayer.addAnalyticsListener(mAnalyticsListener);
            mExoPlayer.prepare();


            Log.d(TAG, "prepareAsync_l success.");
        } catch(Exception e) {
            e.printStackTrace();

            if (mOnErrorListener != null) {
                if (e instanceof WvException.DetectedDeviceTimeModifiedException) {
                    notifyErrorListener(this, 1, -8664, android.util.Log.getStackTraceString(e));
                } else {
                    notifyErrorListener(this, 1, -1015, android.util.Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Goes to the cast receiver when one is attached, otherwise sets play-when-ready; the session
     * gets state 102 either way, and keep-screen-on is requested.
     */
    @Override
    public void start() throws IllegalStateException {
        Log.d(TAG, "start");

        stayAwake(true);

        if (mRemoteClient != null) {
            mRemoteClient.play();
        } else if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(true);
        }

        if (mMediaSessionManager != null) {
            mMediaSessionManager.setState(102);
        }
    }

    /**
     * Ends casting and unregisters the cast listeners, so casting needs setRemoteMediaRouteInfo
     * again. The player is stopped but not released, and the session gets state 104.
     */
    @Override
    public void stop() throws IllegalStateException {
        Log.d(TAG, "stop");

        stayAwake(false);

        releaseCast();

        if (mCastContext != null) {
            mCastContext.removeCastStateListener(mCastStateListener);
            mSessionManager.removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
        mCastContext = null;

        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }

        if (mMediaSessionManager != null) {
            mMediaSessionManager.setState(104);
        }
    }

    /**
     * Pauses the receiver when one is attached, otherwise clears play-when-ready; the session gets
     * state 103, and keep-screen-on is dropped.
     */
    @Override
    public void pause() throws IllegalStateException {
        Log.d(TAG, "pause");

        stayAwake(false);
        if (mRemoteClient != null) {
            mRemoteClient.pause();
        } else if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
        }

        if (mMediaSessionManager != null) {
            mMediaSessionManager.setState(103);
        }
    }

    /**
     * The screen stays on only with a SurfaceHolder, with this flag set and after start has called
     * stayAwake(true).
     */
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
    public int getPlayAt() {
        int pos = 0;

        // External media info takes its start position from the content JSON. Bratetix VOD asks the
        // media session.
        if (mIsBratetixVod == false) {
            pos = mBratetixContent.getPlaytime();
        } else if (mMediaSessionManager != null) {
            pos = mMediaSessionManager.getPlayAt();
        }

        Log.d(TAG, "getPlayAt:" + pos);
        return pos;
    }

    /**
     * The code argument is not used; the result is the session's latest error text, or empty
     * before initialize or after release.
     */
    @Override
    public String getErrorString(int code) {
        String errMsg = "";
        if (mMediaSessionManager != null) {
            errMsg = mMediaSessionManager.getErrorString();
        }

        Log.d(TAG, "getErrorString:" + errMsg);
        return  errMsg;
    }

    /**
     * Reports play-when-ready, so it is true while buffering, and it reflects the local player
     * even while casting.
     */
    @Override
    public boolean isPlaying() {
        if (mExoPlayer == null) {
            return false;
        }

        Log.d(TAG, "isPlaying:" + mExoPlayer.getPlayWhenReady());
        return mExoPlayer.getPlayWhenReady();
    }

    /**
     * Before prepare it only reports seek complete. Otherwise msec is section-relative, so with a
     * section start of 60000, seekTo(5000) seeks to 65000. The session gets the pre-seek position,
     * and time reporting stops until onPositionDiscontinuity, or the cast PLAYING status, ends the
     * seek.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        Log.d(TAG, "seekTo:" + msec);

        if (mPrepared == false) {
            Log.w(TAG, "seekTo Fail >>> Not Prepared.");
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
            return;
        }

        if (mBratetixContent.getPlaySectionEnd() > 0) {
            msec += mBratetixContent.getPlaySectionStart();
        }

        mSeeking = true;

        if (mRemoteClient != null) {
            mMediaSessionManager.setCurrentTime((int) mRemoteClient.getApproximateStreamPosition());
            stopCurrentTimeSender();
            mRemoteClient.seek(new MediaSeekOptions.Builder().setPosition(msec).build());
            mRemoteClient.play();
        } else if (mExoPlayer != null) {
            mMediaSessionManager.setCurrentTime(getRealCurrentPosition());
            stopCurrentTimeSender();
            // Backward seeks snap to the previous sync frame and forward seeks to the next one;
            // going from 100000 to 40000 uses PREVIOUS_SYNC.
            if(mExoPlayer.getCurrentPosition() > msec) {
                mExoPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
            } else {
                mExoPlayer.setSeekParameters(SeekParameters.NEXT_SYNC);
            }
            mExoPlayer.seekTo(msec);
        }
    }

    /**
     * Same flow as seekTo but with EXACT parameters; onPositionDiscontinuity puts them back to
     * PREVIOUS_SYNC afterwards.
     */
    @Override
    public void seekToExact(int msec) throws IllegalStateException {
        Log.d(TAG, "seekToExact:" + msec);

        if (mPrepared == false) {
            Log.w(TAG, "seekToExact Fail >>> Not Prepared.");
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
            return;
        }

        if (mBratetixContent.getPlaySectionEnd() > 0) { // 재생구간
            msec += mBratetixContent.getPlaySectionStart();
        }

        mSeeking = true;

        if (mRemoteClient != null) {
            mMediaSessionManager.setCurrentTime((int) mRemoteClient.getApproximateStreamPosition());
            stopCurrentTimeSender();
            mRemoteClient.seek(new MediaSeekOptions.Builder().setPosition(msec).build());
            mRemoteClient.play();
        } else if (mExoPlayer != null) {
            mMediaSessionManager.setCurrentTime(getRealCurrentPosition());
            stopCurrentTimeSender();
            mExoPlayer.setSeekParameters(SeekParameters.EXACT);
            mExoPlayer.seekTo(msec);
        }
    }

    /**
     * Unlike getRealCurrentPosition, live content reports the raw content position rather than one
     * counted from ready, while VOD defers to getRealCurrentPosition for play sections.
     */
    @Override
    public int getCurrentPosition() {
        if (mExoPlayer == null || mBratetixContent == null) {
            return 0;
        }

        if (mRemoteClient != null) {
            return (int) mRemoteClient.getApproximateStreamPosition();
        } else if (mBratetixContent.isLive()) {
            long currentPos = mExoPlayer.getContentPosition();
            mExoPlayer.getDuration();
            return (int)currentPos;
        }

        return  getRealCurrentPosition();
    }

    /**
     * For live, the position is taken relative to the window, then the ready-time zero point is
     * subtracted: with mSyncCurrentTime at 60000 and no roll-over, 75000 gives 15000. A position
     * below the zero point sets it to 0 and adds Long.MAX_VALUE minus the old point to
     * mRollOverTime. For non-live play sections the section start is subtracted, and results below
     * 0 become 0.
     */
    private int getRealCurrentPosition() {
        if (mExoPlayer == null || mBratetixContent == null) {
            return 0;
        }

        long currentPos = mExoPlayer.getCurrentPosition();
        if (mBratetixContent.isLive()) {
            Timeline timeline = mExoPlayer.getCurrentTimeline();
            long val = 0;

            if (!timeline.isEmpty()) {
                Timeline.Period timelinePeriod = timeline.getPeriod(mExoPlayer.getCurrentPeriodIndex(), new Timeline.Period());
                val = timelinePeriod.getPositionInWindowMs();
            }

            currentPos -= val;

            if (currentPos < mSyncCurrentTime) {
                mRollOverTime += (Long.MAX_VALUE - mSyncCurrentTime);
                mSyncCurrentTime = 0;
            }

            currentPos -= (mSyncCurrentTime - mRollOverTime);
        } else if (mBratetixContent.getPlaySectionEnd() > 0) { // 재생구간
            currentPos -= mBratetixContent.getPlaySectionStart();
        }

        if (currentPos < 0) {
            currentPos = 0;
        }

        Log.d(TAG, String.format("getRealCurrentPosition %d --> %d", mExoPlayer.getCurrentPosition(), currentPos));
        return (int)(currentPos);
    }

    /**
     * A play section reports its length, so 60000 to 180000 gives 120000; otherwise the player's
     * duration is cast to int.
     */
    @Override
    public int getDuration() {
        int duration = 0;

        if (mBratetixContent.getPlaySectionEnd() > 0) { // 재생구간
            duration = mBratetixContent.getPlaySectionEnd() - mBratetixContent.getPlaySectionStart();
        } else {
            duration = (int)mExoPlayer.getDuration();
        }

        Log.d(TAG, "getDuration:" + duration);
        return duration;
    }

    /**
     * Type 1 sets the gain in the audio sink's processor. Type 2 uses a LoudnessController and any
     * other type a DynamicsController; each is created once, attached to the current audio session
     * and kept in the map. A player must exist before the first call for any type other than 1.
     */
    @Override
    public void setAudioEnhanceLevel(@MediaPlayer.AUDIO_ENHANCE_TYPE int type, int percentage) {
        mAudioEnhanceLevel = percentage;

        if (type == 1) {
            mGainAudioProcessor.applyGainLevel(percentage);
        } else {
            IAudioEnhancerController audioEnhancerController;
            if (mAudioEnhancerController.containsKey(type)) {
                audioEnhancerController = mAudioEnhancerController.get(type);
            } else {
                if (type == 2) {
                    audioEnhancerController = new LoudnessController();
                } else {
                    audioEnhancerController = new DynamicsController();
                }
                audioEnhancerController.attach(mExoPlayer.getAudioSessionId());
                mAudioEnhancerController.put(type, audioEnhancerController);
            }
            audioEnhancerController.applyGainLevel(mAudioEnhanceLevel);
        }
    }

    /**
     * Runs under mLocker, so a posted live retry, which takes the lock and checks mExoPlayer,
     * finds null afterwards. It removes the prepare, on-air, time, cast-check and heartbeat
     * runnables, ends casting, releases the player and enhancers, and stops the session.
     */
    @Override
    public void release() {
        synchronized (mLocker) {
            Log.d(TAG, "release");

            mHandler.removeCallbacks(mPrepareRunnable);
            mHandler.removeCallbacks(mCheckOnAir);
            stopCurrentTimeSender();
            mHandler.removeCallbacks(mCheckChromeCast);
            mHandler.removeCallbacks(mCheckConcurrentUser);

            releaseCast();

            if (mCastContext != null) {
                mCastContext.removeCastStateListener(mCastStateListener);
                mSessionManager.removeSessionManagerListener(mSessionManagerListener, CastSession.class);
            }

            mCastContext = null;

            if (mExoPlayer != null) {
                mExoPlayer.removeListener(mPlayerListener);
                mExoPlayer.removeAnalyticsListener(mAnalyticsListener);
                mExoPlayer.release();
                mExoPlayer = null;
            }

            if (mAudioEnhancerController.isEmpty() == false) {
                Iterator<Integer> iterator = mAudioEnhancerController.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer key = iterator.next();
                    IAudioEnhancerController audioEnhancerController = mAudioEnhancerController.get(key);
                    audioEnhancerController.release();
                }
            }
            mAudioEnhancerController.clear();

            if (mMediaSessionManager != null) {
                mMediaSessionManager.stop();
            }

            mMediaSessionManager = null;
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
    }

    @Override
    public void setLooping(boolean looping) {
        Log.d(TAG, "setLooping:" + looping);
        mLooping = looping;
    }

    /**
     * Mutes the system music stream, not only this player, using the method available at the API
     * level, with FLAG_VIBRATE from Android 14 on; an attached cast receiver is muted too.
     */
    @Override
    public void setMute(boolean mute) {
        Log.d(TAG, "setMute:" + mute);

        if (mute) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_VIBRATE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            } else {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_VIBRATE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }

        if (mRemoteClient != null) {
            mRemoteClient.setStreamMute(mute);
        }
    }

    @Override
    public void setBandwidth(int bandwidth) {
        Log.d(TAG, "setBandwidth " + bandwidth);

        // An unknown bandwidth value falls back to 0, which means automatic selection. Before the
        // tracks are known the value is kept, and onTracksChanged re-applies it.
        boolean bFound = false;

        Iterator<BandwidthItem> items = mBandwidthItemList.iterator();
        while (items.hasNext()) {
            BandwidthItem item = items.next();
            if (item.getBandwidth() == bandwidth) {
                bFound = true;
                break;
            }
        }

        if (bFound == false && !mBandwidthItemList.isEmpty()) {
            bandwidth = 0;
        }

        setBandwidth_l(bandwidth);
    }

    /**
     * The name is matched case-insensitively; an unknown name gives 0, which means automatic
     * selection.
     */
    @Override
    public void setBandwidthName(String bandwidthName) {
        Log.d(TAG, "setBandwidthName " + bandwidthName);

        int bandwidth = 0;

        Iterator<BandwidthItem> items = mBandwidthItemList.iterator();
        while (items.hasNext()) {
            BandwidthItem item = items.next();
            if (item.getBandwidthName().equalsIgnoreCase(bandwidthName)) {
                bandwidth = item.getBandwidth();
                break;
            }
        }

        setBandwidth_l(bandwidth);
    }

    /**
     * 0 means automatic: the selector's size and bitrate limits are lifted, and the listener is
     * told the item for the current bitrate. Any other value caps video bitrate at that value and
     * forces the highest track under the cap, so with 1M, 2M and 4M renditions a cap of 2,000,000
     * picks 2M.
     */
    private void setBandwidth_l(int bandwidth) {
        mSelectBandwidth = bandwidth;
        mAutoTrackSelection = (bandwidth == 0);

        if (mAutoTrackSelection && mOnInfoListener != null) {
            Iterator<BandwidthItem> i = mBandwidthItemList.iterator();
            while (i.hasNext()) {
                BandwidthItem item = i.next();
                if (item.getBandwidth() == mCurrentBitrate) {
                    mOnInfoListener.onChangedBandwidth(ExoMediaPlayer.this, item);
                    break;
                }
            }
        }

        // Before prepare there is no selector yet; onTracksChanged re-applies the choice.
        if (mTrackSelector == null) {
            return;
        }

        if (mAutoTrackSelection) {
            mTrackSelector.setParameters(
                    mTrackSelector.buildUponParameters()
                            .clearVideoSizeConstraints()
                            .setMaxVideoBitrate(Integer.MAX_VALUE)
                            .setForceHighestSupportedBitrate(false)
                            .build()
            );
        } else {
            mTrackSelector.setParameters(
                    mTrackSelector.buildUponParameters()
                            .setMaxVideoBitrate(mSelectBandwidth)
                            .setForceHighestSupportedBitrate(true)
                            .build()
            );
        }
    }

    /**
     * The override replaces any earlier override for the audio type; when no group matches, only a
     * warning is logged.
     */
    @Override
    public void selectAudio(String language) {
        // language 값이 null이 되는 것을 방지
        if (language == null) {
            return;
        }

        // 현재 플레이어의 트랙 그룹 정보를 가져옵니다.
        Tracks currentTracks = mExoPlayer.getCurrentTracks();

        // 각 트랙 그룹을 순회하며 오디오 트랙인 경우 해당 언어와 일치하는지 확인
        for (Tracks.Group group : currentTracks.getGroups()) {
            if (group.getType() == C.TRACK_TYPE_AUDIO) {  // 오디오 트랙인지 확인
                Format audioFormat = group.getTrackFormat(0);  // 해당 그룹의 첫 번째 포맷을 가져옴

                // 해당 오디오 트랙의 언어가 사용자가 선택한 언어와 일치하는지 확인
                if (audioFormat.language != null && audioFormat.language.equalsIgnoreCase(language)) {
                    // 해당 오디오 트랙을 선택
                    List<Integer> selectedTrackIndices = new ArrayList<>();
                    for (int i = 0; i < group.length; i++) {
                        selectedTrackIndices.add(i);  // 모든 트랙을 선택하려면 i를 모두 추가
                    }

                    // 새로운 TrackSelectionOverride를 생성하여 오디오 트랙 선택을 변경
                    TrackSelectionOverride trackOverride = new TrackSelectionOverride(group.getMediaTrackGroup(), selectedTrackIndices);

                    // 플레이어의 트랙 선택 파라미터에 적용
                    mExoPlayer.setTrackSelectionParameters(mExoPlayer.getTrackSelectionParameters()
                            .buildUpon()
                            .setOverrideForType(trackOverride)  // 오디오 트랙 오버라이드 설정
                            .build());

                    Log.d(TAG, "오디오 언어가 [" + language + "]로 변경되었습니다.");
                    return;  // 오디오 트랙을 변경했으므로 루프를 종료
                }
            }
        }

        // 만약 해당 언어의 오디오 트랙을 찾지 못했다면
        Log.w(TAG, "해당 언어를 찾을 수 없습니다: " + language);
    }
    
    @Override
    public boolean isLooping() {
        Log.d(TAG, "isLooping:" + mLooping);
        return mLooping;
    }

    /**
     * Returns null rather than an empty array until onTracksChanged has filled the list.
     */
    @Override
    public TrackInfo[] getTrackInfo() throws IllegalStateException {
        Log.d(TAG, "getTrackInfo");

        TrackInfo trackInfo[] = null;
        if (mTrackInfoList.size() > 0) {
            trackInfo = new TrackInfo[mTrackInfoList.size()];
            for (int i = 0; i < mTrackInfoList.size(); i++) {
                trackInfo[i] = mTrackInfoList.get(i);
            }
        }

        return trackInfo;
    }

    /**
     * The reply starts with 1 on success, followed by a byte array holding the bookmark text
     * decoded with the platform default charset; anything else gives an empty list, so null is
     * never returned.
     */
    private List<BratetixBookmark> getBratetixBookmark() throws IllegalStateException {
        Log.d(TAG, "getBratetixBookmark");

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ArrayList<BratetixBookmark> bookmarkArray = null;

        try {
            request.writeInt(INVOKE_ID_GET_BOOKMARK_INFO);
            invoke(request, reply);
            boolean success = (reply.readInt() == 1) ? true : false;
            if (success) {
                byte[] result = reply.createByteArray();
                bookmarkArray = BratetixBookmark.getBookmarkInfo(new String(result));
            }
        } finally {
            request.recycle();
            reply.recycle();
        }

        if(bookmarkArray == null) {
            bookmarkArray = new ArrayList<BratetixBookmark>();
        }

        return bookmarkArray;
    }

    /**
     * Positions go to the session in whole seconds, so 90500 ms becomes 90.
     */
    public void updateBratetixBookmark(int position, String data) throws IllegalStateException {
        Log.d(TAG, "updateBookmarkInfo");

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_UPDATE_BOOKMARK_INFO);
            request.writeInt(position / 1000);
            request.writeString(data);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Uses the same seconds conversion as updateBratetixBookmark, so it matches bookmarks stored
     * by it.
     */
    public void deleteBratetixBookmark(int position) throws  IllegalStateException {
        Log.d(TAG, "deleteBratetixBookmark:" + position);
        Log.d(TAG, "deleteBookmarkInfo");

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_DELETE_BOOKMARK_INFO);
            request.writeInt(position / 1000);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Called on the first READY for Bratetix VOD; exceptions are printed so that a failed reply
     * does not stop the prepare.
     */
    private void getBratetixContent_l() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            request.writeInt(INVOKE_ID_GET_CONTENT_INFO);
            invoke(request, reply);
            // The content type is set before the reply is parsed into mBratetixContent.
            if (mIsBratetixVod) {
                mBratetixContent.setContentType(BratetixContent.ContentType.BRATETIX_CONTENT);
            } else {
                mBratetixContent.setContentType(BratetixContent.ContentType.EXT_DRM_CONTENT);
            }
            mBratetixContent.setForPlay(reply);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Copies into the caller's object; returns false only before the first buildMediaSource has
     * created content.
     */
    public boolean getBratetixContent(BratetixContent bratetixContent) {
        if (mBratetixContent == null) {
            Log.e(TAG, "BratetixContent is NULL.");
            return false;
        }

        mBratetixContent.copy(bratetixContent);
        return true;
    }

    /**
     * The path goes to the session as text with the sub flag as 1 or 0; there is no reply parcel,
     * so any result is dropped.
     */
    @Override
    public void addTimedTextSource(boolean isSubTimedText, String path) throws IOException, IllegalArgumentException, IllegalStateException, RuntimeException {
        Log.d(TAG, "addTimedTextSource");

        Parcel request = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_ADD_EXTERNAL_SOURCE);
            request.writeInt(isSubTimedText ? 1 : 0);
            request.writeString(path);
            invoke(request, null);
        } finally {
            request.recycle();
        }
    }

    @Override
    public void addTimedTextSource(Context context, boolean isSubTimedText, Uri uri) throws IOException, IllegalArgumentException, IllegalStateException {
        Log.d(TAG, "addTimedTextSource");

        String path = uri.toString();
        addTimedTextSource(isSubTimedText, path);
    }

    /**
     * Track selection and deselection go to the session as commands, not to the ExoPlayer track
     * selector.
     */
    @Override
    public void selectTrack(boolean isSubTimedText, int index) throws IllegalStateException {
        Log.d(TAG, "selectTrack:" + index);

        Parcel request = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_SELECT_TRACK);
            request.writeInt(isSubTimedText  ? 1 : 0);
            request.writeInt(index);
            invoke(request, null);
        } finally {
            request.recycle();
        }
    }

    @Override
    public void deselectTrack(boolean isSubTimedText, int index) throws IllegalStateException {
        Log.d(TAG, "deselectTrack:" + index);

        Parcel request = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_DESELECT_TRACK);
            request.writeInt(isSubTimedText ? 1 : 0);
            request.writeInt(index);
            invoke(request, null);
        } finally {
            request.recycle();
        }
    }

    /**
     * Applies the rate to the receiver or to the local player and always records it as session
     * preference 8; the return value is always true.
     */
    @Override
    public boolean setPlayingRate(float playing_rate) throws IllegalStateException {
        if (mRemoteClient != null) {
            mRemoteClient.setPlaybackRate(playing_rate);
        } else if (mExoPlayer != null) {
            mExoPlayer.setPlaybackParameters(new PlaybackParameters(playing_rate));
        }

        setPreferencePlaybackRate(playing_rate);

        return true;
    }

    /**
     * Returns the codecs string of the current video format, which may be null when the format
     * does not state it.
     */
    @Override
    public String getVideoCodecName() {
        Log.d(TAG, "getVideoCodecName");

        if (mExoPlayer == null) {
            return "No Video";
        }

        Format format = mExoPlayer.getVideoFormat();
        if (format == null) {
            return "No Video";
        }

        return format.codecs;
    }

    /**
     * Buffered position in ms, taken from the local player even while casting.
     */
    @Override
    public int getCachedDuration() {
        if (mExoPlayer == null) {
            return 0;
        }

        Log.d(TAG, "getCachedDuration:" + mExoPlayer.getBufferedPosition());
        return (int)mExoPlayer.getBufferedPosition();
    }

    /**
     * Moves on only when another item exists. The current player is released with its listeners
     * removed before prepareAsync_l builds the next, so no callbacks come from the old one; unlike
     * mPrepareRunnable, this runs on the caller's thread without mLocker.
     */
    @Override
    public void skip() {
        Log.d(TAG, "skip");

        if (mCurIndex + 1 < mTotalListCount) {
            if (mExoPlayer != null) {
                stopCurrentTimeSender();
                mExoPlayer.removeListener(mPlayerListener);
                mExoPlayer.removeAnalyticsListener(mAnalyticsListener);
                mExoPlayer.release();
                mExoPlayer = null;

                mMediaSessionManager.setState(104);
            }

            mCurIndex += 1;

            prepareAsync_l();
        }
    }

    /**
     * Takes effect from the next prepare, for OkHttp timeouts and the live retry window.
     */
    @Override
    public boolean setNetworkTimeout(int networkTimeout) {
        Log.d(TAG, "setNetworkTimeout " + networkTimeout);
        mNetworkTimeout = networkTimeout;
        return true;
    }

    /**
     * Buffering ratio is not supported here; the value is ignored and false is returned.
     */
    @Override
    public boolean setBufferingRatio(int bufferingRatio) {
        Log.d(TAG, "setBufferingRatio");
        return false;
    }

    /**
     * Rewinds the request before the session reads it and the reply afterwards, so callers read
     * the reply from its start. A non-zero return code is thrown and caught here along with any
     * other exception, so callers cannot tell a failed command from a successful one.
     */
    public void invoke(Parcel request, Parcel reply) {
        try {
            request.setDataPosition(0);
            int retCode = mMediaSessionManager.invoke(request, reply);
            if (reply != null) {
                reply.setDataPosition(0);
            }
            if (retCode != 0) {
                throw new RuntimeException("failure code: " + retCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; video rendering is not switched.
     */
    @Override
    public void setVideoRending(boolean bRending) {
        Log.d(TAG, "setVideoRending");
    }

    @Override
    public String getPlayerName() {
        return "ExoMediaPlayer";
    }

    @Override
    public boolean supportPlaybackrateControl() {
        return true;
    }

    /**
     * Sends the flag as 1 or 0 to the session.
     */
    @Override
    public void setLmsOffDownloadContent(boolean bLmsOffDown) {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_SET_LMS_OFF_DOWNLOAD_CONTENT);
            if (bLmsOffDown)
                request.writeInt(1);
            else
                request.writeInt(0);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends the flag as 1 or 0 to the session.
     */
    @Override
    public void setNotifyLastReport(boolean bNotifyLastReport) {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_SET_NOTIFY_LAST_REPORT);
            if (bNotifyLastReport)
                request.writeInt(1);
            else
                request.writeInt(0);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Ignored without a player; a delay set now is not carried over to players that skip builds
     * later.
     */
    @Override
    public void setAudioDelay(int delayMs) {
        if (mExoPlayer == null) {
            return;
        }
        mExoPlayer.setAudioDelay(delayMs);
    }

    /**
     * Reports a detected capture app through the same report command used on prepare, with the
     * capture report type.
     */
    @Override
    protected void reportCaptureProcess(String AppName, String packageName) {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_REPORT);
            request.writeInt(REPORT_CAPTURE_PROCESS_DETECT);
            request.writeString(AppName);
            request.writeString(packageName);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Does nothing without a player. After updating the player, it sends command 35 with the
     * player's current AI rate flag as 1 or 0.
     */
    @Override
    protected void setAiScriptPath(String scriptPath) {
        if (mExoPlayer != null) {
            mExoPlayer.setAiScriptPath(scriptPath);
            // ipc 통신.
            Parcel request = Parcel.obtain();
            try {
                request.writeInt(35);
                request.writeInt(mExoPlayer.isAiPlaybackRateEnabled()==true?1:0);
                invoke(request, null);
            } finally {
                request.recycle();
            }
        }
    }

    /**
     * Same as setAiScriptPath: updates the player, then sends command 35 with the flag the player
     * now reports.
     */
    @Override
    protected void setAiPlaybackRateEnable(boolean enable) {
        if (mExoPlayer != null) {
            mExoPlayer.setAiPlaybackRateEnable(enable);
            // ipc 통신.
            Parcel request = Parcel.obtain();
            try {
                request.writeInt(35);
                request.writeInt(mExoPlayer.isAiPlaybackRateEnabled()==true?1:0);
                invoke(request, null);
            } finally {
                request.recycle();
            }
        }
    }

    @Override
    protected boolean isAiPlaybackRateEnabled() {
        if (mExoPlayer != null) {
            return mExoPlayer.isAiPlaybackRateEnabled();
        }
        return false;
    }

    /**
     * Sends command 37 with the status and the current Unix time in seconds, only while a session
     * exists.
     */
    @Override
    protected void setAppStatus(@MediaPlayer.APP_STATUS int appStatus) {
        if (mMediaSessionManager != null) {
            Parcel request = Parcel.obtain();
            try {
                request.writeInt(37);
                request.writeInt(appStatus);
                request.writeLong(System.currentTimeMillis() / 1000);
                invoke(request, null);
            } finally {
                request.recycle();
            }
        }
    }

    /**
     * Needs a cast session and refreshes the remote client first. The movie metadata holds the
     * title and, for http(s) thumbnails, an image. Live content is sent as a live stream and VOD
     * as buffered with getDuration. Widevine content carries custom data with a license URL built
     * as L?K=T from the license url, key and token, and the MIME type follows the URL's last path
     * segment; an unknown type throws to the caller.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            Log.e(TAG, "CastSession is Null.");
            return;
        }

        getRemoteMediaClient();
        if (mRemoteClient == null) {
            Log.e(TAG, "RemoteMediaClient is Null.");
            return;
        }

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, mBratetixContent.getSubCourse());
        if (mBratetixContent.getOriginThumbnailPath().startsWith("http")) {
            movieMetadata.addImage(new WebImage(Uri.parse(mBratetixContent.getOriginThumbnailPath())));
        }

        String mediaUrl = mBratetixContent.getMediaUrl();
        Log.d(TAG, "[CAST] mediaUrl " + mediaUrl);
        int type = Util.inferContentType(Uri.parse(mediaUrl).getLastPathSegment());
        MediaInfo.Builder builder = new MediaInfo.Builder(mediaUrl).setMetadata(movieMetadata).setMediaTracks(null);

        if (mBratetixContent.isLive()) {
            builder.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
        } else {
            builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setStreamDuration(getDuration());
        }

        if (mBratetixContent.getLicenseUrl() != null && mBratetixContent.getLicenseUrl().length() > 0) {
            KJsonObject customData = new KJsonObject();
            customData.put("ContentProtection", "widevine");
            customData.put("licenseUrl", mBratetixContent.getLicenseUrl() + "?" + mBratetixContent.getLicenseKey() + "=" + mBratetixContent.getLicenseToken());
            Log.d(TAG, "Custom Data: widevine license " + mBratetixContent.getLicenseUrl());
            builder.setCustomData(customData.getOrigin());
        }

        switch (type) {
        case C.TYPE_SS:
            builder.setContentType("application/vnd.ms-sstr+xml");
            break;
        case C.TYPE_DASH:
            builder.setContentType("application/dash+xml");
            break;
        case C.TYPE_HLS:
            builder.setContentType("application/x-mpegurl");
            break;
        case C.TYPE_OTHER:
            builder.setContentType("video/mp4");
            break;
        default: {
            throw new IllegalStateException("Unsupported type: " + type);
        }
        }

        MediaInfo mediaInfo = builder.build();
        mRemoteClient.load(new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(autoPlay).setCurrentTime(position).build());
    }

    /**
     * A loaded item is stopped, and the status callback is unregistered. mRemoteClient is always
     * cleared, which returns control to the local player.
     */
    private void releaseCast() {
        Log.d(TAG, "[CAST] releaseCast()");
        if (mRemoteClient != null) {
            Log.d(TAG, "[CAST] remote client is not null. releasing...");
            if (mRemoteClient.getCurrentItem() != null) {
                Log.d(TAG, "[CAST] there is a loaded content. stopping it...");
                mRemoteClient.stop();
            }
            mRemoteClient.unregisterCallback(mRemoteMediaClientCallback);
            mRemoteMediaClientCallback = null;
            mRemoteClient = null;
        }
    }

    /**
     * Reports route availability on every state change, and reports STARTED again when a session
     * is already connected.
     */
    private void createCastStateListener() {
        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int state) {
                Log.d(TAG, "[CAST] onCastStateChanged " + state);
                if (state == CastState.NO_DEVICES_AVAILABLE) {
                    if (mOnMediaRouteInfoListener != null) {
                        mOnMediaRouteInfoListener.onAvailable(false);
                    }
                } else {
                    if (mOnMediaRouteInfoListener != null) {
                        mOnMediaRouteInfoListener.onAvailable(true);
                        if (mCastSession != null && mCastSession.isConnected()) {
                            mOnMediaRouteInfoListener.onChangedState(MediaPlayer.MediaRouteState.STARTED);
                        }
                    }
                }
            }
        };
    }

    /**
     * Started and resumed sessions move playback to the receiver, while ended and failed ones
     * bring it back to the local player. STARTING, STARTED, RESUME and END go to the route
     * listener; ending, resuming and suspended are only logged.
     */
    private void createSessionManagerListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionEnded(CastSession session, int error) {
                Log.d(TAG, "[CAST] onSessionEnded()");
                if (mOnMediaRouteInfoListener != null) {
                    mOnMediaRouteInfoListener.onChangedState(MediaPlayer.MediaRouteState.END);
                }
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                Log.d(TAG, "[CAST] onSessionResumed()");

                if (mOnMediaRouteInfoListener != null) {
                    mOnMediaRouteInfoListener.onChangedState(MediaPlayer.MediaRouteState.RESUME);
                }
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                Log.d(TAG, "[CAST] onSessionResumeFailed()");
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                Log.d(TAG, "[CAST] onSessionStarted()");
                if (mOnMediaRouteInfoListener != null) {
                    mOnMediaRouteInfoListener.onChangedState(MediaPlayer.MediaRouteState.STARTED);
                }
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                Log.d(TAG, "[CAST] onSessionStartFailed()");
                if (mOnMediaRouteInfoListener != null) {
                    mOnMediaRouteInfoListener.onChangedState(MediaPlayer.MediaRouteState.END);
                }
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
                Log.d(TAG, "[CAST] onSessionStarting()");
                if (mOnMediaRouteInfoListener != null) {
                    mOnMediaRouteInfoListener.onChangedState(MediaPlayer.MediaRouteState.STARTING);
                }
            }

            @Override
            public void onSessionEnding(CastSession session) {
                Log.d(TAG, "[CAST] onSessionEnding()");
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
                Log.d(TAG, "[CAST] onSessionResuming()");
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                Log.d(TAG, "[CAST] onSessionSuspended()");
            }

            // The position is read before the remote client is fetched, so getCurrentPosition
            // still returns the local player's position. The media is loaded and auto-played on
            // the receiver only when local playback is on.
            private void onApplicationConnected(CastSession castSession) {
                int position = getCurrentPosition();

                getRemoteMediaClient(castSession);

                try {
                    mCastSession.setMessageReceivedCallbacks(mCastNameSpace, mMessageReceivedCallback);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (isPlaying()) {
                    mExoPlayer.setPlayWhenReady(false); // pause player
                    loadRemoteMedia(position, true);
                }
            }

            // Resumes locally at mCurrentPosition, which the time sender last took from the
            // receiver, and starts playing even if the receiver was paused.
            private void onApplicationDisconnected() {
                releaseCast(); // stop current cast, and handover to local

                seekToExact(mCurrentPosition);
                start();
            }
        };
    }

    /**
     * Any message from the receiver ends casting without seeking or restarting the local player.
     */
    private void createMessageReceivedCallback() {
        mMessageReceivedCallback = new Cast.MessageReceivedCallback() {
            @Override
            public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
                Log.d(TAG, "[CAST] message from receiver: " + message);
                releaseCast();
            }
        };
    }

    /**
     * A null session keeps the stored mCastSession.
     */
    private boolean getRemoteMediaClient(CastSession session) {
        if (session != null) {
            mCastSession = session;
        }

        return getRemoteMediaClient();
    }

    /**
     * Polls the content's on-air URL. The callbacks run on OkHttp's worker thread, so the listener
     * calls happen off the handler thread. A successful 'false' body ends buffering, reports -3012
     * and stops polling; any other successful body also stops polling, while failures and
     * unsuccessful responses retry after 1000 ms.
     */
    private Runnable mCheckOnAir =  new Runnable() {
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                .header("User-Agent", makeUserAgent(mBratetixContent.getContentProvierKey()))
                .url(mBratetixContent.getOnAirUrl())
                .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                public void onFailure(Call call, IOException e) {
                    mHandler.postDelayed(mCheckOnAir, 1000);
                }

                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body == null) {
                        mHandler.postDelayed(mCheckOnAir, 1000);
                        return;
                    }

                    String bodyStr = body.string();
                    if (response.isSuccessful()) {
                        if ("false".equals(bodyStr)) {
                            Log.w(TAG, "CheckOnAir >>> Not On Air");

                            if (mIsBuffering) {
                                mIsBuffering = false;
                                if (mOnInfoListener != null) {
                                    mOnInfoListener.onBufferingEnd(ExoMediaPlayer.this);
                                }
                            }

                            notifyErrorListener(ExoMediaPlayer.this, 1, -3012, null);
                        }
                    } else {
                        mHandler.postDelayed(mCheckOnAir, 1000);
                    }
                }
            });
        }
    };

    private boolean mSendConcorrentUser;
    /**
     * Heartbeat for live content that allows concurrent users; the query carries the provider,
     * channel and broadcast keys, the client IP and the player id. Requests name playlist.m3u8
     * until one succeeds and an empty filename after that. Success repeats after the content's
     * interval in seconds, so 30 gives 30000 ms, and failure retries after 1000 ms.
     */
    private Runnable mCheckConcurrentUser =  new Runnable() {
        public void run() {
            String url = mBratetixContent.getConcurrentUserUrl();
            url += String.format("?cpk=%s", mBratetixContent.getContentProvierKey());
            url += String.format("&channelkey=%s", mBratetixContent.getMediaPackageKey());
            url += String.format("&broadcastkey=%s", mBratetixContent.getMediaContentKey());
            url += String.format("&address=%s", mBratetixContent.getClientIP());
            url += String.format("&useragent=%s", Utils.getPlayerId(mContext));
            if (mSendConcorrentUser) {
                url += "&filename=";
            } else {
                url += "&filename=playlist.m3u8";
            }

            Log.d(TAG, "CheckConcurrentUser >>> " + url);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                .header("User-Agent", makeUserAgent(mBratetixContent.getContentProvierKey()))
                .url(url)
                .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                public void onFailure(Call call, IOException e) {
                    mHandler.postDelayed(mCheckConcurrentUser, 1000);
                }

                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body == null) {
                        mHandler.postDelayed(mCheckConcurrentUser, 1000);
                        return;
                    }

                    body.string();
                    if (response.isSuccessful()) {
                        mSendConcorrentUser = true;
                        mHandler.postDelayed(mCheckConcurrentUser, mBratetixContent.getConcurrentUserInterval() * 1000);
                    } else {
                        mHandler.postDelayed(mCheckConcurrentUser, 1000);
                    }
                }
            });
        }
    };

    /**
     * Removes the prepare, on-air, time, cast-check and heartbeat runnables before notifying. It
     * returns the listener's handled flag, or false without a listener, and callers use false to
     * fall back to onCompletion.
     */
    private boolean notifyErrorListener(ExoMediaPlayer mp, int what, int extra, String errorMsg) {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mCheckOnAir);
        stopCurrentTimeSender();
        mHandler.removeCallbacks(mCheckChromeCast);
        mHandler.removeCallbacks(mCheckConcurrentUser);

        if (mOnErrorListener != null) {
            return mOnErrorListener.onError(mp, what, extra, errorMsg);
        }

        return false;
    }

    /**
     * Needs mCastSession to be set. The callback object is created once and reused until
     * releaseCast clears it, and it is registered on each client fetched.
     */
    private boolean getRemoteMediaClient() {
        if (mRemoteClient != null) {
            mRemoteClient = null;
        }

        mRemoteClient = mCastSession.getRemoteMediaClient();
        if (mRemoteClient == null) {
            Log.d(TAG, "[CAST] remote media client is null");
            return false;
        }

        if (mRemoteMediaClientCallback == null) {
            mRemoteMediaClientCallback = new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    if (mRemoteClient != null && mRemoteClient.getMediaStatus() != null) {
                        Log.d(TAG, "[CAST] RemoteMediaClient >>> onStatusUpdated:" + mRemoteClient.getMediaStatus().getPlayerState());

                        switch(mRemoteClient.getMediaStatus().getPlayerState()) {
                        case MediaStatus.PLAYER_STATE_IDLE:
                            Log.d(TAG, String.format("PlayerState to Idle reason %d, '%s'",
                                    mRemoteClient.getMediaStatus().getIdleReason(),
                                    mRemoteClient.getMediaStatus().toJson().toString()));
                            // A finished item loops through seekTo(0) or completes; an error
                            // returns playback to the local player at mCurrentPosition and tells
                            // the route listener onError, then END.
                            if (mRemoteClient.getMediaStatus().getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                                if (mLooping) {
                                    seekTo(0);
                                } else if (mOnCompletionListener != null) {
                                    mOnCompletionListener.onCompletion(ExoMediaPlayer.this);
                                }
                            } else if (mRemoteClient.getMediaStatus().getIdleReason() == MediaStatus.IDLE_REASON_ERROR) {
                                releaseCast();
                                seekToExact(mCurrentPosition);
                                start();

                                if (mOnMediaRouteInfoListener != null) {
                                    mOnMediaRouteInfoListener.onError();
                                }
                                if (mOnMediaRouteInfoListener != null) {
                                    mOnMediaRouteInfoListener.onChangedState(MediaPlayer.MediaRouteState.END);
                                }
                            }
                            break;
                        case MediaStatus.PLAYER_STATE_PLAYING:
                            if (mOnInfoListener != null) {
                                mOnInfoListener.onBufferingEnd(ExoMediaPlayer.this);
                            }
                            // A pending cast seek finishes when the receiver reports PLAYING, in
                            // the way onPositionDiscontinuity finishes a local seek.
                            if (mSeeking) {
                                mMediaSessionManager.setSeekedTime(getCurrentPosition());
                                mSeeking = false;
                                startCurrentTimeSender();
                                if (mOnSeekCompleteListener != null) {
                                    mOnSeekCompleteListener.onSeekComplete(ExoMediaPlayer.this);
                                }
                            }
                            break;
                        // Receiver buffering is reported at once, without the 500 ms delay used
                        // for local buffering.
                        case MediaStatus.PLAYER_STATE_BUFFERING:
                            if (mOnInfoListener != null) {
                                mOnInfoListener.onBufferingStart(ExoMediaPlayer.this);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                    super.onStatusUpdated();
                }
            };
        }

        mRemoteClient.registerCallback(mRemoteMediaClientCallback);

        return true;
    }
}
