/*
 * Exercises CpuInfo, BratetixStorage and BratetixMediaServer against the host machine under
 * Robolectric. One test compares CPU details with os.arch and the sysfs present list. One writes
 * WAV and text files into the store folder and checks the listed and looked-up contents. One
 * starts a server, loads playlists, drives it with int request parcels through invoke, and reads
 * the message it posts to a main-looper handler after a stop state.
 */
package com.bratetix.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratetix.sdk.media.content.BratetixBookmark;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.os.Parcel;
import com.bratetix.sdk.media.util.CpuInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeStandInTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void readsTheCpuOfThisMachine() throws Exception {
		CpuInfo cpu = CpuInfo.getInstance();
		String arch = System.getProperty("os.arch");
		// Maps the JVM architecture to the expected CPU name prefix; any other architecture gives
		// an empty prefix, which every name starts with.
		String family = arch.equals("aarch64") ? "ARM64" : arch.equals("amd64") ? "X86_64" : "";
		assertTrue(cpu.getCpuName().startsWith(family));
		int cpus = 0;
		// The present file lists CPU ranges such as "0-3,6"; each entry adds last minus first plus
		// one, so "0-3" gives 4 and "6", which splits into one part, gives 1.
		for (String entry : new String(Files.readAllBytes(Paths.get("/sys/devices/system/cpu/present"))).trim().split(",")) {
			String[] range = entry.split("-");
			cpus += Integer.parseInt(range[range.length - 1]) - Integer.parseInt(range[0]) + 1;
		}
		// The mask is an int, so at most 32 CPUs are counted
		assertEquals(Math.min(cpus, 32), cpu.getCpuCount());
		assertFalse(cpu.getFrequence().isEmpty());
		assertTrue(cpu.getFrequenceWithInt() >= 0);
		// The host is expected to report no neon feature on either architecture.
		assertFalse(cpu.hasFeature("neon"));
	}

	@Test
	public void listsAndFindsTheDownloadedContents() throws Exception {
		BratetixStorage storage = new BratetixStorage(context);
		// The store is expected to start empty, before any file is written to its folder.
		assertTrue(storage.getDownloadContentList().isEmpty());

		File dir = TestMedia.storeDir(context);
		// lesson2 is written before lesson1, yet the list is expected to put lesson1 first; the
		// .txt file is expected to be left out, leaving two entries.
		TestMedia.wav(new File(dir, "lesson2.wav"), 1500);
		TestMedia.wav(new File(dir, "lesson1.wav"), 3000);
		TestMedia.text(new File(dir, "notes.txt"), "not a content");
		ArrayList<BratetixContent> list = storage.getDownloadContentList();
		assertEquals(2, list.size());
		assertEquals("lesson1", list.get(0).getMediaContentKey());
		assertEquals(1, list.get(1).getUriIndex());
		// A 3000 ms file is expected to report a duration of 3, so durations are compared in whole
		// seconds.
		assertEquals(3, list.get(0).getDuration());

		BratetixContent content = new BratetixContent();
		assertTrue(storage.getBratetixContent(content, "lesson2"));
		assertEquals("lesson2.wav", content.getSubCourse());
		// The size is the WAV's 44-byte header plus 8 bytes per millisecond at 8 kHz, 8-bit mono:
		// 44 + 1500 * 8 = 12044 bytes.
		assertEquals(44 + 1500 * 8, content.getFileSize());
		assertEquals(100, content.getDownloadPercent());
		assertTrue(content.isCompleted());
		// A key with no matching file is expected to return false.
		assertFalse(storage.getBratetixContent(content, "lesson3"));
	}

	/**
	 * Writes the given ints in order and rewinds to position 0; without setDataPosition(0) a
	 * reader would start after the last write and find nothing.
	 */
	private static Parcel request(int... values) {
		Parcel p = Parcel.obtain();
		for (int v : values) {
			p.writeInt(v);
		}
		p.setDataPosition(0);
		return p;
	}

	@Test
	public void runsTheLocalMediaServer() throws Exception {
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the looper recycles the original
				// once handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		// Port 70000 is above the 65535 TCP limit, and start(false) is expected to refuse it.
		assertFalse(new BratetixMediaServer(context, handler, 70000).start(false));
		BratetixMediaServer server = new BratetixMediaServer(context, handler, 8080);
		assertTrue(server.start(true));
		assertTrue(server.getVersion().length() > 0);

		File dir = context.getCacheDir();
		File wav = TestMedia.wav(new File(dir, "a.wav"), 2000);
		TestMedia.text(new File(dir, "a.ko.srt"), "1\n00:00:00,000 --> 00:00:01,000\nhi\n");
		TestMedia.text(new File(dir, "list.m3u8"), "#EXTM3U\n#EXTINF:2,\na.wav\n#EXTINF:2,\nb.wav\n");
		// The m3u8 lists two entries and loadPlayList is expected to return that count; a missing
		// file gives -8608 and sets an error string, and a single WAV counts as one.
		assertEquals(2, server.loadPlayList(new File(dir, "list.m3u8").getPath()));
		assertEquals(-8608, server.loadPlayList(new File(dir, "none.wav").getPath()));
		assertTrue(server.getErrorString().length() > 0);
		assertEquals(1, server.loadPlayList(wav.getPath()));

		Parcel reply = Parcel.obtain();
		assertEquals(0, server.invoke(request(10), reply));
		reply.setDataPosition(0);
		assertEquals(1, reply.readInt());
		// The reply opens with a count of 1; the loop and the readInt that follows step over nine
		// byte arrays and one int to reach the field expected to hold 2.
		for (int i = 0; i < 9; i++) {
			reply.createByteArray();
		}
		reply.readInt();
		assertEquals(2, reply.readInt());

		// Request 13 with 75 is expected to succeed, and a later request 12 returns one bookmark
		// whose time is 75000, so the value goes in as seconds and comes back in milliseconds;
		// request 14 with 76 is expected to fail with -8628.
		assertEquals(0, server.invoke(request(13, 75), Parcel.obtain()));
		assertEquals(-8628, server.invoke(request(14, 76), Parcel.obtain()));
		reply = Parcel.obtain();
		assertEquals(0, server.invoke(request(12), reply));
		reply.setDataPosition(0);
		assertEquals(1, reply.readInt());
		assertEquals(75000, BratetixBookmark.getBookmarkInfo(new String(reply.createByteArray())).get(0).getTime());
		// Request 18 with 101 as its third int is expected to be refused with -1010, while 50
		// followed by two more ints succeeds; the unknown code 99 also gives -1010.
		assertEquals(-1010, server.invoke(request(18, 4, 101), Parcel.obtain()));
		assertEquals(0, server.invoke(request(18, 4, 50, 3, 0), Parcel.obtain()));
		assertEquals(-1010, server.invoke(request(99), Parcel.obtain()));

		server.setCurrentTime(42000);
		assertEquals(42000, server.getPlayAt());
		// A seek time set after the current time is expected to replace it in getPlayAt.
		server.setSeekedTime(7000);
		assertEquals(7000, server.getPlayAt());
		server.setMediaInfo("{\"key\":\"a\"}");
		server.setState(BratetixMediaServer.STATE_STOP);
		shadowOf(Looper.getMainLooper()).idle();
		// After the stop state the handler is expected to receive message 300, whose parcel holds
		// the played path and then a JSON text; its position of 7 is the 7000 ms seek given in
		// seconds.
		Message lms = messages.get(messages.size() - 1);
		assertEquals(300, lms.what);
		Parcel p = (Parcel) lms.obj;
		p.setDataPosition(0);
		assertEquals(wav.getPath(), new String(p.createByteArray()));
		assertTrue(new String(p.createByteArray()).contains("\"position\":7"));

		server.stop();
		// After stop the server is expected to refuse loads with -1 and invoke with -1010, report
		// play position 0 and clear its error string.
		assertEquals(-1, server.loadPlayList(wav.getPath()));
		assertEquals(-1010, server.invoke(request(10), Parcel.obtain()));
		assertEquals(0, server.getPlayAt());
		assertNull(server.getErrorString());
	}
}
