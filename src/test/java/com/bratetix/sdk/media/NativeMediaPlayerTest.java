/*
 * Checks that a NativeMediaPlayer prepares a WAV file through a local server on one port and
 * reports a native error on another. The player() helper builds the player on a short-lived worker
 * thread and connects its listeners to a shared Recorder. It then calls initialize, sets the data
 * source and calls prepareAsync, in that order. Recorder.await pumps the main looper so the
 * callbacks actually arrive.
 */
package com.bratetix.sdk.media;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NativeMediaPlayerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Recorder rec = new Recorder();

	/** Built on a thread without a looper, so its events go to the main looper. */
	private NativeMediaPlayer player(int port) throws Exception {
		// A one-slot array lets the lambda hand the constructed player back to the test thread,
		// and join makes that write visible before it is read.
		final NativeMediaPlayer[] made = new NativeMediaPlayer[1];
		Thread worker = new Thread(() -> made[0] = new NativeMediaPlayer(context, null, port));
		worker.start();
		worker.join();
		NativeMediaPlayer mp = made[0];
		mp.setOnPreparedListener(p -> rec.events.add("prepared"));
		mp.setOnErrorListener((p, what, extra) -> rec.events.add("error " + what + " " + extra));
		mp.setBratetixPlayerBookmarkListener(rec);
		mp.setBratetixStorage(new BratetixStorage(context));
		mp.initialize();
		mp.setDataSourceByUrl(TestMedia.wav(new File(context.getCacheDir(), "n.wav"), 500).getPath());
		mp.prepareAsync();
		return mp;
	}

	@Test
	public void preparesThroughTheLocalServer() throws Exception {
		// Registers media info for the URL the test expects the player to hand to the platform
		// player on port 0, so the Robolectric shadow reports a 1000 ms duration; port 1 has no
		// registered info, which is why the second half expects error 1 -1010.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:0/0?type=1"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		NativeMediaPlayer mp = player(0);
		rec.await("prepared");
		rec.await("bookmarks 0 true");
		assertEquals(1000, mp.getDuration());
		mp.release();

		// The player knows nothing served on port 1
		mp = player(1);
		rec.await("error 1 -1010");
		mp.release();
	}
}
