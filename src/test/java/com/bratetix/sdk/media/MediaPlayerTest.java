/*
 * Robolectric tests drive MediaPlayer with real WAV, text and playlist files written to the app's
 * cache and store directories. A Recorder listens to every player and the tests wait on its event
 * strings, such as "prepared" or "error 1 -8608", to check behavior. player() remembers the newest
 * player in mp so teardown releases it; tests that release a player themselves and then build
 * another rely on that order.
 */
package com.bratetix.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.bratetix.sdk.media.content.BratetixContent;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {

	/**
	 * JUnit creates a fresh instance per test, so each test starts with an empty Recorder and no
	 * player.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final File dir = context.getCacheDir();
	private final Recorder rec = new Recorder();
	private MediaPlayer mp;

	/**
	 * The storage is always new here; a test that needs a null storage builds the player itself.
	 */
	private MediaPlayer player() {
		mp = new MediaPlayer(context, new BratetixStorage(context), 0);
		rec.listen(mp);
		return mp;
	}

	/**
	 * Blocks until the asynchronous prepare reports "prepared", so callers can read duration and
	 * start at once.
	 */
	private MediaPlayer prepared(File file) throws Exception {
		player().setDataSourceByUrl(file.getPath());
		mp.prepareAsync();
		rec.await("prepared");
		return mp;
	}

	private File wav(String name, int ms) throws Exception {
		return TestMedia.wav(new File(dir, name), ms);
	}

	@After
	public void release() {
		// Tests that release the player themselves set mp to null so teardown does not release it
		// twice.
		if (mp != null) {
			mp.release();
		}
	}

	@Test
	public void playsByUrl() throws Exception {
		player().setDataSourceByUrl("file://" + wav("a.wav", 1500).getPath());
		mp.prepareAsync();
		rec.await("prepared");
		assertEquals(1500, mp.getDuration());
		rec.await("size 0x0");
		rec.await("buffered 100");
	}

	@Test
	public void reportsSourcesThatCannotBeOpened() throws Exception {
		player().setDataSourceByUrl(new File(dir, "missing.wav").getPath());
		mp.prepareAsync();
		// A missing file reports error 1 with extra -8608 and is then followed by completion, yet
		// start still throws because nothing was prepared.
		rec.await("error 1 -8608");
		rec.await("completion");
		try {
			mp.start();
			fail("started without a prepared source");
		} catch (IllegalStateException expected) {
		}
		mp.release();

		// With errors reported as handled, the final check shows that no completion follows them;
		// a text file and an unreachable http URL both give -1010.
		rec.handleErrors = true;
		player().setDataSourceByUrl(TestMedia.text(new File(dir, "a.txt"), "text").getPath());
		mp.prepareAsync();
		rec.await("error 1 -1010");
		player().setDataSourceByUrl("http://127.0.0.1/a.wav");
		mp.prepareAsync();
		rec.await("error 1 -1010");
		assertFalse(rec.has("completion"));
	}

	@Test
	public void playsByKey() throws Exception {
		TestMedia.wav(new File(TestMedia.storeDir(context), "k1.wav"), 700);
		TestMedia.wav(new File(TestMedia.storeDir(context), "k2.wav"), 900);
		// A key resolves to the same-named WAV in the store directory, so "k2" opens the 900 ms
		// clip rather than k1; "k3" has no file and gives -8638.
		player().setDataSourceByKey("k2");
		mp.prepareAsync();
		rec.await("prepared");
		assertEquals(900, mp.getDuration());
		mp.release();

		player().setDataSourceByKey("k3");
		mp.prepareAsync();
		rec.await("error 1 -8638");
	}

	@Test
	public void preparesAgainWithALaterStorage() throws Exception {
		// A null storage is allowed while playing by URL; key lookup only works after
		// setBratetixStorage.
		mp = new MediaPlayer(context, null, 0);
		rec.listen(mp);
		mp.setDataSourceByUrl(wav("p.wav", 200).getPath());
		mp.prepareAsync();
		rec.await("prepared");
		mp.start();
		TestMedia.wav(new File(TestMedia.storeDir(context), "p2.wav"), 800);
		mp.setBratetixStorage(new BratetixStorage(context));
		mp.setDataSourceByKey("p2");
		mp.prepareAsync();
		rec.await("prepared");
		assertEquals(800, mp.getDuration());
		// The first player was released with the second prepare, so it never completes
		Thread.sleep(300);
		assertFalse(rec.has("completion"));
	}

	@Test
	public void preparesOnAThreadWithoutALooper() throws Exception {
		player().setDataSourceByUrl(wav("w.wav", 300).getPath());
		// prepareAsync is called from a bare thread without a Looper, and events still reach the
		// recorder.
		Thread worker = new Thread(mp::prepareAsync);
		worker.start();
		worker.join();
		rec.await("prepared");
		mp.start();
		rec.await("completion");
	}

	@Test
	public void drivesTransport() throws Exception {
		prepared(wav("t.wav", 400));
		mp.start();
		assertTrue(mp.isPlaying());
		Thread.sleep(50);
		mp.pause();
		assertFalse(mp.isPlaying());
		int paused = mp.getCurrentPosition();
		assertTrue(paused > 0);
		Thread.sleep(30);
		// The position stays frozen while paused.
		assertEquals(paused, mp.getCurrentPosition());
		// A seek past the 400 ms clip is clamped, so the event reports 400.
		mp.seekTo(5000);
		assertEquals("seeked 400", rec.await("seeked"));
		mp.seekTo(300);
		rec.await("seeked 300");
		mp.start();
		rec.await("completion");
		assertFalse(mp.isPlaying());
		assertEquals(400, mp.getCurrentPosition());

		mp.setLooping(true);
		assertTrue(mp.isLooping());
		mp.start();
		// 600 ms outlasts the 400 ms clip, so playback must have wrapped without signalling
		// completion.
		Thread.sleep(600);
		assertTrue(mp.isPlaying());
		assertFalse(rec.has("completion"));
		// skip ends playback even while looping and does produce completion.
		mp.skip();
		rec.await("completion");
		assertFalse(mp.isPlaying());
		mp.start();
		mp.stop();
		assertFalse(mp.isPlaying());
	}

	@Test
	public void choosesTheFirstVariantOfAMasterPlaylist() throws Exception {
		new File(dir, "hls").mkdirs();
		TestMedia.wav(new File(dir, "hls/low.wav"), 600);
		// Only low.wav exists; the first listed variant is chosen regardless of bandwidth, and
		// variants are reported as bandwidth/resolution pairs.
		File m3u8 = TestMedia.text(new File(dir, "master.m3u8"), "#EXTM3U\n"
				+ "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nhls/low.wav\n"
				+ "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhls/high.wav\n");
		prepared(m3u8);
		assertEquals("bandwidths 800000/640x360 2000000/1280x720", rec.await("bandwidths"));
		assertEquals("bandwidth 800000/640x360", rec.await("bandwidth "));
		assertEquals(600, mp.getDuration());
	}

	@Test
	public void showsTimedText() throws Exception {
		prepared(wav("v.wav", 1000));
		assertEquals(1, mp.getTrackInfo().length);
		assertEquals(MediaPlayerBase.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, mp.getTrackInfo()[0].getTrackType());
		// The language comes from the file-name suffix ("en"), and the new text track takes index
		// 1 after the audio track at 0.
		mp.addTimedTextSource(TestMedia.text(new File(dir, "v.en.srt"),
				"1\n00:00:00,100 --> 00:00:00,300\nHello\nthere\n\n2\n00:00:00,500 --> 00:00:00,700\nBye\n").getPath());
		rec.await("text track 1");
		mp.addTimedTextSource(context, Uri.fromFile(TestMedia.text(new File(dir, "v.fr.srt"), "1\n00:00:05,000 --> 00:00:06,000\nSalut\n")));
		rec.await("text track 2");
		MediaPlayerBase.TrackInfo[] tracks = mp.getTrackInfo();
		assertEquals(MediaPlayerBase.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, tracks[1].getTrackType());
		assertEquals("en", tracks[1].getLanguage());
		assertEquals("fr", tracks[2].getLanguage());
		mp.selectTrack(1);
		mp.start();
		// Cue 1 shows at 100 ms with its two lines joined by a newline, clears to null at 300 ms,
		// and cue 2 shows at 500 ms.
		assertEquals("text Hello\nthere", rec.await("text "));
		assertEquals("text null", rec.await("text "));
		assertEquals("text Bye", rec.await("text "));
		mp.deselectTrack(1);
		// Deselecting the track clears the shown text with null.
		assertEquals("text null", rec.await("text "));
	}

	@Test
	public void keepsBookmarks() throws Exception {
		prepared(wav("b.wav", 1000));
		rec.await("bookmarks 0 true");
		mp.updateBratetixBookmark(65500);
		rec.await("bookmark updated 0");
		mp.updateBratetixBookmark(5000);
		rec.await("bookmark updated 0");
		mp.updateBratetixBookmark(65000);
		rec.await("bookmark updated 1");
		mp.deleteBratetixBookmark(65000);
		rec.await("bookmark deleted 1");
		try {
			// Deleting a position that was never bookmarked throws instead of reporting.
			mp.deleteBratetixBookmark(30000);
			fail("unknown bookmark deleted");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void describesTheContent() throws Exception {
		File a = wav("c.wav", 2500);
		prepared(a);
		BratetixContent content = new BratetixContent();
		assertTrue(mp.getBratetixContent(content));
		assertEquals(a.getPath(), content.getMediaUrl());
		// The 2500 ms clip is reported as 2, whole seconds rounded down.
		assertEquals(2, content.getDuration());
		mp.release();

		File store = TestMedia.storeDir(context);
		File media = TestMedia.wav(new File(store, "lec.wav"), 3000);
		// An empty subtitle file beside the media is still listed, with "ko" taken from its name
		// and its path as the url.
		TestMedia.text(new File(store, "lec.ko.srt"), "");
		player().setDataSourceByKey("lec");
		mp.prepareAsync();
		rec.await("prepared");
		content = new BratetixContent();
		assertTrue(mp.getBratetixContent(content));
		assertEquals("lec", content.getMediaContentKey());
		assertEquals("lec.wav", content.getSubCourse());
		assertEquals(media.getPath(), content.getMediaUrl());
		assertEquals(100, content.getDownloadPercent());
		assertEquals(1, content.getSubtitleInfo().size());
		assertEquals("ko", content.getSubtitleInfo().get(0).languageCode);
		assertEquals(new File(store, "lec.ko.srt").getPath(), content.getSubtitleInfo().get(0).url);
	}

	@Test
	public void reportsLearningTime() throws Exception {
		File a = wav("l.wav", 3000);
		prepared(a);
		mp.start();
		Thread.sleep(1100);
		mp.stop();
		// After about 1.1 s of play, the report gives 1 s played and position 1, keyed by the file
		// path.
		assertEquals("lms " + a.getPath() + " {\"played\":1,\"position\":1}", rec.await("lms"));
		mp.release();

		TestMedia.wav(new File(TestMedia.storeDir(context), "key.wav"), 1000);
		player().setDataSourceByKey("key");
		mp.prepareAsync();
		rec.await("prepared");
		// Reports for key-based content are suppressed on stop, but setNotifyLastReport still
		// makes release send a final report keyed by "key" with zero values.
		mp.setLmsOffDownloadContent(true);
		mp.start();
		mp.stop();
		assertFalse(rec.has("lms"));
		mp.setNotifyLastReport(true);
		mp.release();
		mp = null;
		assertEquals("lms key {\"played\":0,\"position\":0}", rec.await("lms"));
	}

	@Test
	public void checksSettings() throws Exception {
		final List<Boolean> screenOn = new ArrayList<Boolean>();
		// The proxy records every setKeepScreenOn value and returns null for all other calls.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					if (method.getName().equals("setKeepScreenOn")) {
						screenOn.add((Boolean) args[0]);
					}
					return null;
				});
		player().setDataSourceByUrl(wav("s.wav", 1000).getPath());
		// The ftp proxy is rejected with a -1007 event, but preparing the local file still
		// succeeds.
		mp.setCencProxyPath("ftp://proxy", Collections.singletonMap("k", "v"));
		mp.setDisplay(holder);
		mp.prepareAsync();
		rec.await("proxy -1007");
		rec.await("prepared");

		// Rates of 1.5 pass while 10.5 and 0 fail; a timeout of -1 fails; a buffering ratio of 100
		// passes but 101 fails.
		assertTrue(mp.setPlayingRate(1.5f));
		assertFalse(mp.setPlayingRate(10.5f));
		assertFalse(mp.setPlayingRate(0));
		assertTrue(mp.setNetworkTimeout(10));
		assertFalse(mp.setNetworkTimeout(-1));
		assertTrue(mp.setBufferingRatio(100));
		assertFalse(mp.setBufferingRatio(101));
		mp.setVolumeLevel(7);
		mp.setMute(true);
		mp.setAudioDelay(120);
		mp.setVideoRending(false);

		mp.setScreenOnWhilePlaying(true);
		// The keep-screen-on flag follows actual playback: false before start, true while playing,
		// false after pause.
		assertEquals(Boolean.FALSE, screenOn.get(screenOn.size() - 1));
		mp.start();
		assertEquals(Boolean.TRUE, screenOn.get(screenOn.size() - 1));
		mp.pause();
		assertEquals(Boolean.FALSE, screenOn.get(screenOn.size() - 1));
	}

	@Test
	public void answersDiagnostics() throws Exception {
		// The name stays "unknown" until a source has been prepared.
		assertEquals("unknown", player().getPlayerName());
		mp.setDataSourceByUrl(new File(dir, "none.wav").getPath());
		mp.prepareAsync();
		rec.await("error 1 -8608");
		assertTrue(mp.getErrorString(-8608).length() > 0);
		assertTrue(mp.getVersion().length() > 0);
		mp.release();

		prepared(wav("d.wav", 1200));
		assertNull(mp.getVideoCodecName());
		assertEquals(1200, mp.getCachedDuration());
		assertEquals("BratetixMediaPlayer", mp.getPlayerName());
		assertEquals(2, mp.getPlayerType());
		assertEquals(0, mp.getPlayAt());
		assertEquals(0, mp.getVideoWidth());
		assertTrue(mp.supportPlaybackrateControl());
	}

	@Test
	public void releases() throws Exception {
		prepared(wav("r.wav", 300));
		mp.start();
		// Past the 300 ms clip, the player ended without a completion event and is no longer
		// playing.
		mp.releaseWhenFinishing();
		Thread.sleep(400);
		assertFalse(rec.has("completion"));
		assertFalse(mp.isPlaying());
		mp.release();
		// A released player reports a duration of -1.
		assertEquals(-1, mp.getDuration());
		assertFalse(mp.isPlaying());
		mp = null;
	}
}
