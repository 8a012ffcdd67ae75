package com.bratetix.sdk.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bratetix.sdk.media.content.BandwidthItem;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.os.Parcelable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Common contract for the player implementations. The protected constants are wire codes shared
 * with native code and must keep their numeric values.
 */
public abstract class MediaPlayerBase {

	private static final String TAG = MediaPlayerBase.class.getSimpleName();

	/**
	 * Request ids for invoke calls, carried as the first value of the request. Ids are sparse: 15
	 * is unused, so never renumber them.
	 */
	protected static final int		INVOKE_ID_GET_TRACK_INFO = 1;

	protected static final int		INVOKE_ID_ADD_EXTERNAL_SOURCE = 2;

	protected static final int		INVOKE_ID_ADD_EXTERNAL_SOURCE_FD = 3;

	protected static final int		INVOKE_ID_SELECT_TRACK = 4;

	protected static final int		INVOKE_ID_DESELECT_TRACK = 5;

	protected static final int		INVOKE_ID_SET_VIDEO_SCALE_MODE = 6;

	protected static final int		INVOKE_ID_SET_PLAYING_RATE = 7;

	protected static final int		INVOKE_ID_SET_STORAGE_PATH = 8;

	protected static final int		INVOKE_ID_SET_DEVICE_GUID = 9;

	protected static final int		INVOKE_ID_GET_CONTENT_INFO = 10;

	protected static final int		INVOKE_ID_CHECK_BOOKMARK_INFO = 11;

	protected static final int		INVOKE_ID_GET_BOOKMARK_INFO = 12;

	protected static final int		INVOKE_ID_UPDATE_BOOKMARK_INFO = 13;

	protected static final int		INVOKE_ID_DELETE_BOOKMARK_INFO = 14;

	protected static final int		INVOKE_ID_GET_VIDEO_CODEC_NAME = 16;

	protected static final int		INVOKE_ID_SET_MUTE = 17;

	protected static final int		INVOKE_ID_SET_PREPERENCE = 18;

	protected static final int		INVOKE_ID_SET_VERSION = 19;

	protected static final int		INVOKE_ID_SAVE_SNAPSHOT = 20;

	protected static final int		INVOKE_ID_SKIP = 21;

	protected static final int		INVOKE_ID_REPORT = 22;

	protected static final int		INVOKE_ID_SET_VIDEO_RENDER = 23;

	protected static final int		INVOKE_ID_SET_RENDER_MODE = 24;

	protected static final int		INVOKE_ID_SET_LMS_OFF_DOWNLOAD_CONTENT = 25;

	protected static final int		INVOKE_ID_SET_NOTIFY_LAST_REPORT = 26;

	protected static final int		INVOKE_ID_SET_AUDIO_DELAY = 27;

	protected static final int		INVOKE_ID_SET_VOLUME = 28;

	protected static final int		INVOKE_ID_SET_AUDIO_OUTPUT_LATENCY = 29;

	protected static final int		INVOKE_ID_GET_DOWNLOAD_RATE = 30;

	protected static final int		INVOKE_ID_GET_CACHED_LENGTH = 31;

	protected static final int		INVOKE_ID_SET_CENC_PROXY_URL = 32;

	protected static final int		INVOKE_ID_SET_LAST_OFFSET_TIME = 33;

	/**
	 * Report type used by reportCaptureProcess.
	 */
	protected static final int		REPORT_CAPTURE_PROCESS_DETECT = 1;

	/**
	 * Error codes. Some are positive and some negative, so callers cannot treat sign as a success
	 * test.
	 */
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	/** 미디어 서버가 알 수 없는 이유로 처리할 수 없음을 반환<p>
	 * 이 에러가 발생한 이후엔 객체를 다시 생성하여 처리를 해야한다.*/
	public static final int MEDIA_ERROR_SERVER_DIED = 100;

	/** 	The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file. */
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

	/** 입출력 오류<p>
	 * 네트워크가 연결 되었는지 확인. */
	public static final int MEDIA_ERROR_IO = -1004;

	/** 지정된 스트림이 더 이상 유효한 미디어 재생 데이터와 일치하지 않음을 반환
	 * 콘텐츠 경로를 다시 확인한다.*/
	public static final int MEDIA_ERROR_MALFORMED = -1007;

	/** 지정된 스트림이 지원되지 않는 미디어 재생 데이터임을 반환 */
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

	/** Media timeout.<p>
	 * {@link #setNetworkTimeout(int)} 이 적용된 경우의 타임아웃 */
	public static final int MEDIA_ERROR_TIMED_OUT = -110;

	/** Unspecified media player info.
	 * @see BratetixMediaPlayer.OnInfoListener */
	public static final int MEDIA_INFO_UNKNOWN = 1;
	/**
	 * Info codes delivered through OnInfoListener.onInfo as arg1.
	 */
	public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
	/** The player just pushed the very first video frame for rendering. */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

	/**
	 * Bookmark events that feed BratetixPlayerBookmarkListener.
	 */
	public static final int MEDIA_INFO_BOOKMARK_INFO_DETECTED = 4;
	public static final int MEDIA_INFO_BOOKMARK_INFO_UPDATED = 5;
	public static final int MEDIA_INFO_BOOKMARK_INFO_DELETED = 6;

	public static final int MEDIA_INFO_FRAME_RATE = 7;
	public static final int MEDIA_INFO_DOWNLOAD_RATE = 9;

	public static final int MEDIA_INFO_DETECT_BAND_WIDTH = 10;
	public static final int MEDIA_INFO_CHANGED_BAND_WIDTH = 11;
	/** DRM Proxy error **/
	public static final int MEDIA_INFO_DRM_PROXY_ERROR = 12;

	/** The video is too complex for the decoder: it can't decode frames fast
	 *  enough. Possibly only the audio plays fine at this stage. */
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	/** MediaPlayer is temporarily pausing playback internally in order to
	 * buffer more data
	 */
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	/** MediaPlayer is resuming playback after filling buffers */
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_FRAME_DROP = 704;
	/** Bad interleaving means that a media has been improperly interleaved or
	 * not interleaved at all, e.g has all the video samples first then all the
	 * audio ones. Video is playing but a lot of disk seeks may be happening.
	 */
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	/** The media cannot be seeked (e.g live stream)
	 */
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	/** A new set of metadata is available.
	 */
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;

	public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

	/**
	 * Event codes posted from native code to the player's event handler.
	 * MEDIA_INFO_TIMED_TEXT_DETECTED shares this range, and its value 6 collides with
	 * MEDIA_INFO_BOOKMARK_INFO_DELETED in the info range, so the two ranges must be kept apart.
	 */
	protected static final int MEDIA_NOP = 0; // interface test message
	protected static final int MEDIA_PREPARED = 1;
	protected static final int MEDIA_PLAYBACK_COMPLETE = 2;
	protected static final int MEDIA_BUFFERING_UPDATE = 3;
	protected static final int MEDIA_SEEK_COMPLETE = 4;
	protected static final int MEDIA_SET_VIDEO_SIZE = 5;
	protected static final int MEDIA_INFO_TIMED_TEXT_DETECTED = 6;
	protected static final int MEDIA_STARTED = 7;
	protected static final int MEDIA_PAUSED = 8;
	protected static final int MEDIA_STOPPED = 9;
	protected static final int MEDIA_SKIPPED = 10;
	protected static final int MEDIA_TIMED_TEXT = 99;
	protected static final int MEDIA_ERROR = 100;
	protected static final int MEDIA_INFO = 200;
	protected static final int MEDIA_CALLBACK = 300;


	/**
	 * Timed-text setting keys. 101 and 102 are private. Public keys run from 1 to LAST_PUBLIC_KEY.
	 */
	protected static final int KEY_GLOBAL_SETTING = 101;  // Private

	protected static final int KEY_LOCAL_SETTING = 102;  // Private

	protected static final int KEY_DISPLAY_FLAGS = 1;  // Modifiable

	protected static final int KEY_STYLE_FLAGS = 2; // Modifiable

	protected static final int KEY_BACKGROUND_COLOR_RGBA = 3; // Modifiable

	protected static final int KEY_HIGHLIGHT_COLOR_RGBA = 4; // Modifiable

	protected static final int KEY_SCROLL_DELAY = 5; // Modifiable

	protected static final int KEY_WRAP_TEXT = 6; // Modifiable

	protected static final int KEY_START_TIME = 7; // Modifiable

	protected static final int KEY_STRUCT_BLINKING_TEXT_LIST = 8; // Modifiable

	protected static final int KEY_STRUCT_FONT_LIST = 9; // Modifiable

	protected static final int KEY_STRUCT_HIGHLIGHT_LIST = 10; // Modifiable

	protected static final int KEY_STRUCT_HYPER_TEXT_LIST = 11; // Modifiable

	protected static final int KEY_STRUCT_KARAOKE_LIST = 12; // Modifiable

	protected static final int KEY_STRUCT_STYLE_LIST = 13; // Modifiable

	protected static final int KEY_STRUCT_TEXT_POS = 14; // Modifiable

	protected static final int KEY_STRUCT_JUSTIFICATION = 15; // Modifiable

	protected static final int KEY_STRUCT_TEXT_ENCODING = 16; // Modifiable

	protected static final int KEY_STRUCT_TEXT = 17; // Modifiable

	/**
	 * Must equal the highest public key (KEY_STRUCT_TEXT = 17). Update it whenever a public key is
	 * added.
	 */
	protected static final int LAST_PUBLIC_KEY = 17;

	/**
	 * Broadcast actions and extras used to watch external display connections, including a
	 * vendor-specific HDMI event.
	 */
	protected static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
	protected static final String ACTION_HDMI_STATTE = "state";
	protected static final String ACTION_SONY_HDMI_EVENT = "com.sonyericsson.intent.action.HDMI_EVENT";
	protected static final String ACTION_SONY_HDMI_STATE = "com.sonyericsson.intent.extra.HDMI_STATE";
	protected static final String ACTION_WIFI_DISPLAY_STATUS_CHANGED = "android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED";
	protected static final String EXTRA_WIFI_DISPLAY_STATUS = "android.hardware.display.extra.WIFI_DISPLAY_STATUS";

	/**
	 * Values read from the Wi-Fi display status extra.
	 */
	protected static final int 	DISPLAY_STATE_NOT_CONNECTED	= 0;
	protected static final int 	DISPLAY_STATE_CONNECTING  = 1;
	protected static final int 	DISPLAY_STATE_CONNECTED = 2;

	/**
	 * Types reported through OnExternalDisplayDetectListener.
	 */
	public static final int EXTERNAL_HDMI_DISPLAY = 1;

	public static final int EXTERNAL_WIFI_DISPLAY = 2;

	/**
	 * Render alignment modes, sent with INVOKE_ID_SET_RENDER_MODE.
	 */
	public static final int RENDER_MODEL = 0;
	public static final int RENDER_2_POWER = 1;
	public static final int RENDER_2_MULTIPLE = 2;
	public static final int RENDER_4_MULTIPLE = 3;
	public static final int RENDER_16_MULTIPLE = 4;
	public static final int RENDER_32_MULTIPLE = 5;

	protected abstract void setOnPreparedListener( OnPreparedListener listener);

	protected abstract void setOnCompletionListener( OnCompletionListener listener);

	protected abstract void setOnErrorListener( OnErrorListener listener);

	protected abstract void setOnInfoListener( OnInfoListener listener);

	/**
	 * Empty by default. Only players that support CENC DRM override it, so on other players the
	 * listener is never called.
	 */
	protected void setOnCencDrmListener( OnCencDrmListener listener) {

	}

	protected abstract void setOnBufferingUpdateListener( OnBufferingUpdateListener listener);

	protected abstract void setOnSeekCompleteListener( OnSeekCompleteListener listener);

	protected abstract void setOnVideoSizeChangedListener( OnVideoSizeChangedListener listener);

	protected abstract void setOnTimedTextDetectListener( OnTimedTextDetectListener listener);

	protected abstract void setOnTimedTextListener( OnTimedTextListener listener);

	public abstract void setBratetixPlayerBookmarkListener( BratetixPlayerBookmarkListener listener);

	public abstract void setBratetixPlayerLMSListener( BratetixPlayerLMSListener listener);

	protected abstract void initialize();

	/**
	 * 재생될 콘텐츠의 Surfaceview 를 설정한다.
	 * {@link SurfaceView#setZOrderOnTop(boolean)}
	 *
	 * @param sh SurfaceView.getSurfaceHolder 로 얻어온 SurfaceHolder
	 */
	public abstract void setDisplay(SurfaceHolder sh);

	public abstract void setSurface(Surface surface);

	public abstract void destroyDisplay();

	public abstract String getVersion();

	protected abstract void setBratetixStorage(BratetixStorage storage);

	/**
	 * {@code setDataSource*} 를 이용해 콘텐츠를 설정한 후 호출해야 하며, 콘텐츠 로딩이 완료가 되었을때 {@link OnPreparedListener#onPrepared(MediaPlayerBase)} 호출된다.
	 * 비 동기형식으로 콘텐츠를 준비한다.
	 * @throws java.lang.IllegalStateException 프로퍼티 설정 및 변경이 제한된 경우
	 */
	public abstract void prepareAsync() throws IllegalStateException;

	/**
	 * 하나의 file 혹은 network URL 을 설정한다.
	 * @param   path    콘텐츠 주소
	 * @throws  IOException,  IllegalArgumentException,
	 *          SecurityException, IllegalStateException
	 */
	public abstract void setDataSourceByUrl(String path)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	/**
	 * 콘텐츠 키로 재생할 콘텐츠를 설정한다.
	 * @param   mediaContentKey    콘텐츠 키값
	 * @throws  IOException,  IllegalArgumentException,
	 *          SecurityException, IllegalStateException
	 */
	public abstract void setDataSourceByKey(String mediaContentKey)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	/**
	 * 콘텐츠 재생을 시작한다.
	 * {@code setDataSource*} 를 이용해 콘텐츠를 설정하고 {@code prepareAsync()} 를 호출해야 정상동작 한다.
	 * @throws  IllegalStateException
	 */
	public abstract void start() throws IllegalStateException;

	/**
	 * 콘텐츠가 재생중일 경우 정지한다.
	 * @throws  IllegalStateException
	 */
	public abstract void stop() throws IllegalStateException;

	/**
	 * 콘텐츠가 재생중일 경우 일시정지한다.
	 * start()를 이용해 다시 재생할 수 있다.
	 * @throws  IllegalStateException
	 */
	public abstract void pause() throws IllegalStateException;

	public abstract void setScreenOnWhilePlaying(boolean screenOn);

	/**
	 * 비디오 width 를 가져온다.
	 * 콘텐츠 width 를 알고 싶다면 {@link OnVideoSizeChangedListener#onVideoSizeChanged(MediaPlayerBase, int, int)}을 이용한다.
	 */
	public abstract int getVideoWidth();

	/**
	 * 비디오 height 를 가져온다.
	 * 콘텐츠 height 를 알고 싶다면 {@link OnVideoSizeChangedListener#onVideoSizeChanged(MediaPlayerBase, int, int)}을 이용한다.
	 */
	public abstract int getVideoHeight();

	/**
	 * 재생 시작 위치를 가져온다.
	 * setdatasource 후 prepareAsync() 된 후에 호출해야 한다.
	 */
	public abstract int getPlayAt();

	/**
	 * 오류 코드에 대한 오류 문자열을 가져온다.
	 *
	 * @param error 오류 코드
	 * @return 오류 문자열
	 */
	public abstract String getErrorString(int error);

	/**
	 * 콘텐츠 플레이 상태
	 * @return 콘텐츠가 재생중일 경우{@code true} 정지 된 경우 {@code false}
	 */
	public abstract boolean isPlaying();

	/**
	 * 콘텐츠 플레이 위치 변경
	 * prepareAsync() 된 후에 호출해야 한다.
	 * @param msec 이동하려는 위치, 밀리초 단위다.(100초 이동은 100*1000 밀리초)
	 * @throws      IllegalStateException
	 */
	public abstract void seekTo(int msec) throws IllegalStateException;

	/**
	 * Unlike seekTo, this takes the exact position in milliseconds.
	 */
	public abstract void seekToExact(int msec) throws IllegalStateException;

	/**
	 * 현재 콘텐츠 play 위치 정보를 가져온다.
	 * @return 현재 play 위치(밀리초)
	 */
	public abstract int getCurrentPosition();

	/**
	 * 콘텐츠 재생 duration을 가져온다.
	 * @return 현재 콘텐츠의 duration(밀리초)
	 */
	public abstract int getDuration();

	/**
	 * 사용하지 않는 MediaPlayer 는 release()을 호출하여 MediaPlayer 객체과 연관된 자원 전부를 해제해야 한다.
	 */
	public abstract void release();

	/**
	 * Release variant meant for the host screen when it is finishing.
	 */
	public abstract void releaseWhenFinishing();

	/**
	 * 콘텐츠 루핑 여부 설정
	 * @param looping true 루핑, false 루핑 해제
	 */
	public abstract void setLooping(boolean looping);

	/**
	 * 볼륨 레벨을 설정한다.
	 *
	 * @param volume 볼륨 레벨
	 */
	public abstract void setVolumeLevel(int volume);

	/**
	 * 콘텐츠 mute 설정
	 * @param mute {@code true} 음소거, {@code false} 음소거 해제
	 */
	public abstract void setMute(boolean mute);

	/**
	 * 콘텐츠 루핑 여부 가져오기
	 * @return true 루핑, false 루핑 해제
	 */
	public abstract boolean isLooping();

	/**
	 * 영상의 Track 구조를 가져온다.
	 * @return TrackInfo 함수를 통해 track 정보를 조회 할 수 있다.
	 * @throws IllegalStateException
	 */
	public abstract TrackInfo[] getTrackInfo() throws IllegalStateException;


	/**
	 * BookMark 정보를 추가하거나 수정한다.
	 *
	 * @param index 북마크 인덱스
	 * @throws IllegalStateException
	 */
	public abstract void updateBratetixBookmark(int index) throws IllegalStateException;

	/**
	 * 북마크를 삭제한다.
	 *
	 * @param index 삭제하고자 하는 북마크의 인덱스
	 * @throws IllegalStateException
	 */
	public abstract void deleteBratetixBookmark(int index) throws IllegalStateException;

	/**
	 * 현재 재생중인 콘텐츠의 정보를 가져온다.
	 * @param content 정보를 받을 BratetixContent
	 * @return 성공 여부
	 * @throws IllegalStateException
	 */
	public abstract boolean getBratetixContent(BratetixContent content) throws IllegalStateException;


	/**
	 * 외부 timed text source를 Mediaplayer에 등록한다.
	 * @param path 외부 자막의 경로
	 */
	public abstract void addTimedTextSource(String path) throws IOException, IllegalArgumentException, IllegalStateException, RuntimeException;

	public abstract void addTimedTextSource(Context context, Uri uri)
			throws IOException, IllegalArgumentException, IllegalStateException;


	/**
	 * 설정한 자막으로 자막화면 출력처리 한다.
	 * @param index 그대로 넘겨 받은 track info index
	 */
	public abstract void selectTrack(int index) throws IllegalStateException;

	/**
	 * 설정한 자막을 비활성화 한다.
	 * @param index 그대로 넘겨 받은 track info index
	 */
	public abstract void deselectTrack(int index) throws IllegalStateException;

	/**
	 * 영상의 재생 rate를 설정한다.
	 * @param speed Player 재생속도(1.0 X 1 배속, 0.5 x 0.5 배속, 2.0 x 2배속)
	 */
	public abstract boolean setPlayingRate(float speed) throws IllegalStateException;

	public abstract String getVideoCodecName();

	/**
	 * 지금까지 버퍼된 duration을 가져온다.
	 */
	public abstract int getCachedDuration();

	/**
	 * Timeout in seconds. When it expires, the player reports MEDIA_ERROR_TIMED_OUT.
	 */
	public abstract boolean setNetworkTimeout(int seconds);

	/**
	 * 버퍼링 비율을 설정한다.
	 * @param ratio 버퍼링 비율
	 */
	public abstract boolean setBufferingRatio(int ratio);

	/**
	 * 현재 진행되고 있는 재생을 건너뛴다.
	 */
	public abstract void skip();

	/**
	 * 비디오 렌더링 여부를 설정한다.
	 */
	public abstract void setVideoRending(boolean enable);

	public abstract String getPlayerName();

	public abstract int getPlayerType();

	public abstract boolean supportPlaybackrateControl();

	protected abstract void reportCaptureProcess(String path, String jsonString);

	/**
	 * 	다운로드 콘텐츠의 LMS 전송 여부를 설정한다. <br>
	 *
	 * @param enably true 이면 LMS 전송을 하지 않는다.
	 */
	public abstract void setLmsOffDownloadContent(boolean enably);

	/**
	 * 	마지막 LMS 보고 여부를 설정한다. <br>
	 *
	 * @param enably true set last offset lms send, false disable last offset lms send  default.
	 */
	public abstract void setNotifyLastReport(boolean enably);

	/**
	 * 	오디오 지연을 설정한다. <br>
	 *
	 * @param milis millisecond audio delay value.
	 */
	public abstract void setAudioDelay(int milis);

    /**
     * Base default is 0, meaning not supported or unknown. Players that measure these values
     * override them.
     */
    public int getDownloadRate() { return 0; }

    public int getBandwidth() { return 0; }

	/**
	 * No-op in the base class. Only CENC-capable players use the proxy URL and headers.
	 */
	public void setCencProxyPath(String url, Map<String, String> reqHeader) {

	}

	/**
	 * No-op in the base class. The value is in milliseconds.
	 */
	public void setLastOffsetTime(int milis) {

	}

	public @interface RENDER_MODE {
	}

	/**
	 * Track description passed through Parcel. The field order in the constructor and in
	 * writeToParcel must match.
	 */
	public static class TrackInfo implements Parcelable{

		public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;

		public static final int MEDIA_TRACK_TYPE_VIDEO = 1;

		public static final int MEDIA_TRACK_TYPE_AUDIO = 2;

		public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

		final int mTrackType;
		final String mLanguage;

		/**
		 * @return
		 * <ul>
		 * <li>{@link #MEDIA_TRACK_TYPE_UNKNOWN}
		 * <li>{@link #MEDIA_TRACK_TYPE_VIDEO}
		 * <li>{@link #MEDIA_TRACK_TYPE_AUDIO}
		 * <li>{@link #MEDIA_TRACK_TYPE_TIMEDTEXT}
		 * </ul>
		 */
		public int getTrackType() {
			return mTrackType;
		}

		/**
		 * 옵션 값에 language를 표시한다.
		 */
		public String getLanguage() {
			return mLanguage;
		}


		/**
		 * Track with no language, so getLanguage returns null.
		 */
		TrackInfo(int type) {
			mTrackType = type;
			mLanguage = null;
		}

		/**
		 * Reads the type first, then the language, mirroring writeToParcel. Changing the order
		 * breaks decoding.
		 */
		TrackInfo(Parcel in) {
			mTrackType = in.readInt();
			mLanguage = in.readString();
		}

		@Override
		public int describeContents() {
			// No file descriptors or other special objects are written.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mTrackType);
			dest.writeString(mLanguage);
		}

		/**
		 * Factory for rebuilding TrackInfo arrays from parcels. newArray returns null elements.
		 */
		static final Parcelable.Creator<MediaPlayerBase.TrackInfo> CREATOR
				= new Parcelable.Creator<MediaPlayerBase.TrackInfo>() {
			@Override
			public MediaPlayerBase.TrackInfo createFromParcel(Parcel in) {
				return new MediaPlayerBase.TrackInfo(in);
			}

			@Override
			public MediaPlayerBase.TrackInfo[] newArray(int size) {
				return new MediaPlayerBase.TrackInfo[size];
			}
		};
	}

	protected interface OnPreparedListener
	{
		public void onPrepared(MediaPlayerBase mp);
	}

	protected interface OnCompletionListener
	{
		public void onCompletion(MediaPlayerBase mp);
	}

	protected interface OnErrorListener
	{
		/**
		 * The return value reports whether the error was handled.
		 */
		public boolean onError(MediaPlayerBase mp, int formerror, int extra);
	}

	protected interface OnInfoListener {

		/**
		 * arg1 is a MEDIA_INFO_* code and arg2 is extra data for it. The return value reports
		 * whether the info was handled.
		 */
		public boolean onInfo(MediaPlayerBase mp, int arg1, int arg2);

		public void onBufferingStart(MediaPlayerBase mp);

		public void onBufferingEnd(MediaPlayerBase mp);

		public void onFrameDrop(MediaPlayerBase mp);

		/**
		 * Download rate, matching what getDownloadRate returns.
		 */
		public void onDownloadRate(MediaPlayerBase mp, int networkDownloadRate);

		public void onDetectBandwidth(MediaPlayerBase mp, List<BandwidthItem> List);

		public void onBandwidth(MediaPlayerBase mp, BandwidthItem band);
	}

	protected interface OnCencDrmListener
	{
		public void onProxyError(int error, String jsonString);
	}

	protected interface OnBufferingUpdateListener
	{
		public void onBufferingUpdate(MediaPlayerBase mp, int percent);
	}

	protected interface OnSeekCompleteListener
	{
		public void onSeekComplete(MediaPlayerBase mp);
	}

	protected interface OnVideoSizeChangedListener
	{
		public void onVideoSizeChanged(MediaPlayerBase mp, int width, int height);
	}

	protected interface OnTimedTextDetectListener
	{
		public void onTimedTextDetect(MediaPlayerBase mp, int type);
	}

	protected interface OnTimedTextListener
	{
		public void onTimedText(MediaPlayerBase mp, String timedText);
		/**
		 * Image subtitles come as raw bytes together with their pixel width and height.
		 */
		public void onTimedImage(MediaPlayerBase mp, byte[] timedImage, int width, int height);
	}

	protected interface OnExternalDisplayDetectListener
	{
		/**
		 * type is EXTERNAL_HDMI_DISPLAY or EXTERNAL_WIFI_DISPLAY.
		 */
		public void onExternalDisplayDetect(int type, boolean connected);
	}

}
