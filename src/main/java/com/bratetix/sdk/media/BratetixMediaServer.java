package com.bratetix.sdk.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.util.Log;

import java.lang.ref.WeakReference;

/**
 * 콜러스 미디어 서버 객체.
 * 콜러스 미디어 파일을 다운로드 또는 스트리밍하는 서버 객체 설정을 한다.<br>
 */

public class BratetixMediaServer {

	private static final String TAG = BratetixMediaServer.class.getSimpleName();

	/**
	 * Native server handle returned by native_serverStart. 0 means not started or already stopped.
	 * Every wrapper below checks it before calling into native code.
	 */
	private long mMediaServerInstance;
	private Context 	mContext;
	private Handler 	mHandler;
	private int 	    mPort;

	/**
	 * State codes to pass to setState.
	 */
	public static final int STATE_PLAY = 100;
	public static final int STATE_PAUSE = 101;
	public static final int STATE_STOP = 102;

	/**
	 * Media type codes for stream and download playback.
	 */
	public static final int MEDIA_TYPE_STREAM = 1;
	public static final int MEDIA_TYPE_DOWNLOAD = 2;

	/*
	 * 	MediaServer 생성자.
	 *  @param      context     활성화된 컨텍스트 객체
	 *  @param      handler     MediaServer 이벤트를 받을 핸들러
	 *  @param      port        MediaServer 가 바인드할 포트
	 */
	public BratetixMediaServer(Context context, Handler handler, int port) {
		mContext = context;
		mHandler = handler;
		mPort = port;
		// The libraries load each time an instance is built. System.loadLibrary does nothing for a
		// library already loaded by the same class loader, so building the server more than once
		// does not fail here.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("json");
		System.loadLibrary("microhttpd");
		System.loadLibrary("UniversalCharDetector");
		System.loadLibrary("crypto");
		System.loadLibrary("ssl");
		System.loadLibrary("curl");
		System.loadLibrary("StorageMgr");
		System.loadLibrary("BratetixMediaServer");
	}

	/** 미디어 서버 버전 정보 */
	public String getVersion() {
		return native_getVersion();
	}

	/**
	 * Called from native code with the WeakReference that start() passed to native_serverStart.
	 * Because the reference is weak, the native side does not keep the server alive. Once the
	 * server has been collected, the event is dropped. The Message is handled on the handler's
	 * looper thread, not on the native thread that posted it.
	 */
	private static void postEventFromNative(Object server_ref, int what, int arg1, int arg2, Object obj) {
		BratetixMediaServer server = (BratetixMediaServer)((WeakReference)server_ref).get();
        if (server == null) {
            return;
        }
        // Logged before the null-handler check, so events are logged even when nobody receives
        // them.
        Log.d(TAG, String.format("postEventFromNative what %d arg1 %d arg2 %d", what, arg1, arg2));
        if (server.mHandler != null) {
            Message m = server.mHandler.obtainMessage(what, arg1, arg2, obj);
            server.mHandler.sendMessage(m);
        }
	}

	/** MediaServer 정보를 설정하고 서버를 시작한다. */
	public boolean start(boolean bProxyStart) {
		// A zero handle means the native server failed to start. In that case every later call
		// falls back to its not-started default.
		mMediaServerInstance = native_serverStart(new WeakReference(this), bProxyStart, mPort);
		return !(mMediaServerInstance == 0);
	}

	/** MediaServer 를 정지한다. */
	public void stop() {
		// Calling stop more than once is harmless. Resetting the handle to 0 turns every later
		// wrapper call into a no-op until start succeeds again.
		if (mMediaServerInstance != 0) {
			native_serverStop(mMediaServerInstance);
		}
		mMediaServerInstance = 0;
	}

	/**
	 * MediaServer StorageManager 를 설정한다.
	 * @param storageManager MediaServer 가 사용할 StorageManager
	 */
	public void setStorageManager(long storageManager) {
		// Ignored when the server is not running, so call this after a successful start.
		if (mMediaServerInstance != 0) {
			native_setStorageManager(mMediaServerInstance, mContext, storageManager);
		}
	}

	/** 플레이리스트를 로드한다. */
	public int loadPlayList(String url) {
		if (mMediaServerInstance != 0) {
			return native_loadPlayList(mMediaServerInstance, url);
		}
		// -1 means the server is not running, not a native result.
		return -1;
	}

	/**
	 * 내부적으로 사용된다. 앱에서는 사용하지 않는다.
	 */
	public int invoke(Parcel request, Parcel reply) {
		if (mMediaServerInstance != 0) {
			return native_invoke(mMediaServerInstance, request, reply);
		}
		// Returns MEDIA_ERROR_UNSUPPORTED (-1010) when the server is not running.
		return MediaPlayerBase.MEDIA_ERROR_UNSUPPORTED;
	}

	/** MediaServer에서 에러 발생시 에러 문자열을 가져온다. */
	public String getErrorString() {
		if (mMediaServerInstance != 0) {
			return native_getErrorString(mMediaServerInstance);
		}
		// null when the server is not running.
		return null;
	}

	/**
	 * MediaPlayer 컨트롤러가 표시해야할 원격 플레이어 타임을 가져온다. {@link BratetixMediaServer#setCurrentTime(int)}<br>
	 * 원격 플레이어가 연결되어 있는 동안 BratetixMediaPlayer 컨트롤러를 동기화 하기 위해 호출한다.
	 *
	 * @return 원격 플레이어가 이동해야할 플레이 타임 int, 밀리초 단위
	 */
	public int getPlayAt() {
		if (mMediaServerInstance != 0) {
			return native_getPlayAt(mMediaServerInstance);
		}
		// 0 when the server is not running, which looks the same as a play position of 0.
		return 0;
	}

	/**
	 * {@link BratetixMediaPlayer#getCurrentPosition()} 를 이용해 얻은 현재 재생 위치를 MediaServer 에 설정한다.
	 * 원격 플레이어로 연결되었을 경우 플레이어 컨트롤러의 현재 위치와 동기화 시킨다.
	 * @param msec 현재 재생 위치, 밀리초 단위
	 */
	public void setCurrentTime(int msec) {
		if (mMediaServerInstance != 0) {
			native_setCurrentTime(mMediaServerInstance, msec);
		}
	}

	public void setSeekedTime(int msec) {
		if (mMediaServerInstance != 0) {
			// No-op when the server is not running.
			native_setSeekedTime(mMediaServerInstance, msec);
		}
	}

	/** MediaServer 의 플레이 상태 */
	public void setState(int status) {
		// Expects STATE_PLAY, STATE_PAUSE or STATE_STOP. No-op when the server is not running.
		if (mMediaServerInstance != 0) {
			native_setPlayStatus(mMediaServerInstance, status);
		}
	}

	/**
	 *	인자값으로 설정된 mediaInfo의 값을 JSON 형태로 native 쪽으로 전달한다.<br>
	 * @param mediaInfo JSON 형식으로 입력되어야한다.
	 * */
	public void setMediaInfo(String mediaInfo) {
		if (mMediaServerInstance != 0) {
			// The string goes to native code unchanged and is not checked here for valid JSON.
			native_setMediaInfo(mMediaServerInstance, mediaInfo);
		}
	}

	private native String native_getVersion();
	private native long native_serverStart(Object o, boolean bProxyStart, int port);
	private native void native_serverStop(long instance);
	private native void native_setStorageManager(long instance, Context context, long storageManager);
	private native int native_loadPlayList(long instance, String url);
	private native int native_invoke(long instance, Parcel request, Parcel reply);
	private native String native_getErrorString(long instance);
	private native int native_getPlayAt(long instance);
	private native void native_setCurrentTime(long instance, int msec);
	private native void native_setSeekedTime(long instance, int msec);
	private native void native_setPlayStatus(long instance, int status);
	private native void native_setMediaInfo(long instance, String mediaInfo);
}
