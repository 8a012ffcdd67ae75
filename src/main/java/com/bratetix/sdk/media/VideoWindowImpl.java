/*
 * Forwards the surface lifecycle events of a SurfaceView's holder to an optional
 * VideoWindowListener, logging each event. init registers the callback and release removes it, so
 * they are meant to be called as a pair; the listener can be set or replaced at any time.
 */
package com.bratetix.sdk.media;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bratetix.sdk.media.util.Log;

public class VideoWindowImpl {
	private static final String TAG = VideoWindowImpl.class.getSimpleName();

	private SurfaceView mVideoView;
	private VideoWindowListener mListener;
	
	public VideoWindowImpl(SurfaceView surface) {
		mVideoView = surface;
		mListener = null;
	}
	
	public void init() {
		SurfaceHolder sh = mVideoView.getHolder();
		sh.addCallback(mSHCallback);	
		sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS) ;
	}
	
	public void release() {
		mVideoView.getHolder().removeCallback(mSHCallback);
	}
	
	public void setListener(VideoWindowListener listener) {
		mListener = listener;
	}

	/**
	 * Kept as one field so release removes the exact callback object that init registered.
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
			Log.i(TAG, "Video display surface is being changed.");		

			// With no listener set, events are only logged.
			if (mListener != null) mListener.onVideoSurfaceChanged(holder, format, width, height);
			
			Log.w(TAG, "Video display surface changed");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.w(TAG, "Video display surface created");
			
			if (mListener != null) mListener.onVideoSurfaceCreated(holder);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "Video display surface destroyed");
			
			if (mListener != null) mListener.onVideoSurfaceDestroyed(holder);
		}
		
	};
}
