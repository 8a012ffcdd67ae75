/*
 * Turns every listener callback of a MediaPlayer into a short text line in the public events list,
 * so tests can wait for events and match them by prefix. listen registers this one object for all
 * twelve listener kinds. await and has first run the Robolectric main looper, where the player's
 * callbacks are posted, and then scan the list. await also removes the line it matches, so that
 * line cannot satisfy a later wait.
 */
package com.bratetix.sdk.media;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratetix.sdk.media.content.BandwidthItem;
import com.bratetix.sdk.media.content.BratetixBookmark;

import java.util.ArrayList;
import java.util.List;

/** Records what a MediaPlayer's listeners receive, one line an event. */
public class Recorder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCencDrmListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnTimedTextDetectListener,
		MediaPlayer.OnTimedTextListener, BratetixPlayerBookmarkListener, BratetixPlayerLMSListener {

	/**
	 * Lines are kept in arrival order, and each starts with a fixed word or phrase, such as "error
	 * 1 -1010" or "bookmarks 0 true", which callers match by prefix.
	 */
	public final List<String> events = new ArrayList<String>();
	/**
	 * The value onError hands back to the player; it is false unless a test sets it.
	 */
	public boolean handleErrors;

	public Recorder listen(MediaPlayer mp) {
		mp.setOnPreparedListener(this);
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		mp.setOnInfoListener(this);
		mp.setOnCencDrmListener(this);
		mp.setOnBufferingUpdateListener(this);
		mp.setOnSeekCompleteListener(this);
		mp.setOnVideoSizeChangedListener(this);
		mp.setOnTimedTextDetectListener(this);
		mp.setOnTimedTextListener(this);
		mp.setBratetixPlayerBookmarkListener(this);
		mp.setBratetixPlayerLMSListener(this);
		return this;
	}

	/** Delivers the main looper's events until one starts with prefix; fails after 5 s. */
	public String await(String prefix) throws InterruptedException {
		// Polls every 5 ms for up to 5000 ms of wall-clock time; each pass idles the main looper
		// so posted callbacks run and reach events before the scan.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String e : events) {
				if (e.startsWith(prefix)) {
					// The removal is followed at once by return, so the for-each iterator never
					// advances after the list changes; the earliest matching line wins.
					events.remove(e);
					return e;
				}
			}
		}
		// The message lists what did arrive, to show why the wait failed.
		throw new AssertionError("no '" + prefix + "' in " + events);
	}

	/**
	 * Unlike await, this idles the looper only once, does not wait, and leaves the matched line in
	 * place.
	 */
	public boolean has(String prefix) {
		shadowOf(Looper.getMainLooper()).idle();
		for (String e : events) {
			if (e.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	private void add(String e) {
		events.add(e);
	}

	public void onPrepared(MediaPlayer mp) { add("prepared"); }
	public void onCompletion(MediaPlayer mp) { add("completion"); }
	/**
	 * The returned handleErrors value becomes onError's answer to the player, so a test sets that
	 * field to choose it.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) { add("error " + what + " " + extra); return handleErrors; }
	/**
	 * Every info event is reported back as handled.
	 */
	public boolean onInfo(MediaPlayer mp, int what, int extra) { add("info " + what + " " + extra); return true; }
	public void onBufferingStart(MediaPlayer mp) { add("buffering start"); }
	public void onBufferingEnd(MediaPlayer mp) { add("buffering end"); }
	public void onFrameDrop(MediaPlayer mp) { add("frame drop"); }
	public void onDownloadRate(MediaPlayer mp, int rate) { add("rate " + rate); }
	/**
	 * Joins each item as bandwidth/resolution, e.g. "bandwidths 500/360 1000/720" for two items;
	 * an empty list gives just "bandwidths".
	 */
	public void onDetectBandwidth(MediaPlayer mp, List<BandwidthItem> info) {
		StringBuilder b = new StringBuilder("bandwidths");
		for (BandwidthItem i : info) {
			b.append(' ').append(i.getBandwidth()).append('/').append(i.getResolution());
		}
		add(b.toString());
	}
	public void onBandwidth(MediaPlayer mp, BandwidthItem info) { add("bandwidth " + info.getBandwidth() + "/" + info.getResolution()); }
	public void onProxyError(int errorCode, String errorMsg) { add("proxy " + errorCode); }
	public void onBufferingUpdate(MediaPlayer mp, int percent) { add("buffered " + percent); }
	/**
	 * Reads the position when the callback runs, so the line shows where the seek landed.
	 */
	public void onSeekComplete(MediaPlayer mp) { add("seeked " + mp.getCurrentPosition()); }
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) { add("size " + width + "x" + height); }
	public void onTimedTextDetect(MediaPlayer mp, int trackIndex) { add("text track " + trackIndex); }
	public void onTimedText(MediaPlayer mp, String text) { add("text " + text); }
	public void onTimedImage(MediaPlayer mp, byte[] imageFile, int width, int height) { add("image"); }
	public void onBookmark(List<BratetixBookmark> list, boolean success) { add("bookmarks " + list.size() + " " + success); }
	public void onGetBookmarkError(int error) { add("bookmark error " + error); }
	public void onBookmarkUpdated(int index, boolean success) { add("bookmark updated " + index); }
	public void onBookmarkDeleted(int index, boolean success) { add("bookmark deleted " + index); }
	public void onLMS(String key, String jsonString) { add("lms " + key + " " + jsonString); }
}
