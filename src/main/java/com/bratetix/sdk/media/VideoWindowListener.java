/*
 * Receives the creation, change and destruction of a video surface, as VideoWindowImpl forwards
 * them.
 */
package com.bratetix.sdk.media;

import android.view.SurfaceHolder;

public interface VideoWindowListener {
	
	void onVideoSurfaceCreated(SurfaceHolder holder);
	void onVideoSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
	void onVideoSurfaceDestroyed(SurfaceHolder holder);
}
