/*
 * Tests the content model. It builds FileManager trees, saves them to JSON, loads, searches,
 * prunes and merges them. It parses BratetixBookmark entries from a server JSON reply and
 * round-trips one through Java serialization. It builds BratetixContent from a Parcel whose field
 * order the record helper lays out.
 */
package com.bratetix.sdk.media.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bratetix.sdk.media.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@Test
	public void savesLoadsAndEditsAFileTree() throws Exception {
		FileManager root = new FileManager(FileManager.DIRECTORY);
		FileManager math = root.addDirectory("St").addDirectory("Math");
		math.addFile(0, "k1");
		// The same key under two disk indexes, plus "K1" at the root, is later expected to count
		// as three files, so getFileCount matches keys without regard to case.
		math.addFile(1, "k1");
		root.addFile(0, "K1");
		// Asking St for "MATH" is expected to return the existing Math child rather than a new
		// one, so addDirectory matches names without regard to case.
		assertEquals(math, root.getFileList().get(0).addDirectory("MATH"));
		// isChildDirectory is expected to be true for a grandchild, Paint under Art.
		assertTrue(root.isChildDirectory(root.addDirectory("Art").addDirectory("Paint")));

		JSONObject json = new JSONObject();
		FileManager.save(json, root);
		FileManager loaded = new FileManager(FileManager.DIRECTORY);
		loaded.load(json.toString(), 0);
		assertEquals(3, loaded.getFileCount("k1"));
		// findDirectory is expected to search only direct children: Math sits under St, so it is
		// not found from the root, while "st" finds the directory with its stored name St.
		assertNull(FileManager.findDirectory(loaded, "math"));
		FileManager st = FileManager.findDirectory(loaded, "st");
		assertEquals("St", st.getName());

		// Removing disk 0's k1 entries also takes the root K1, leaving only Math's disk 1 entry,
		// which findAllFile collects as the single key.
		loaded.removeFiles(0, "k1");
		Vector<String> keys = new Vector<String>();
		loaded.findAllFile(keys);
		assertEquals(1, keys.size());
		assertEquals(1, FileManager.findDirectory(st, "Math").getFileList().get(0).getDiskIndex());
	}

	@Test
	public void mergesWhatTheTargetLacks() {
		FileManager source = new FileManager(FileManager.DIRECTORY);
		FileManager math = source.addDirectory("Math");
		math.addFile(0, "a");
		math.addFile(0, "b");
		source.addDirectory("Eng").addFile(1, "c");
		source.addFile(0, "d");
		FileManager target = new FileManager(FileManager.DIRECTORY);
		target.addDirectory("MATH").addFile(0, "A");
		target.addFile(0, "D");
		target.addFile(0, "e");

		// merge is expected to copy into target only what it lacks: a and d already exist there as
		// A and D, b and c are added, and e stays, so each key ends with exactly one file.
		FileManager.merge(source, target);
		for (String key : new String[] {"a", "b", "c", "d", "e"}) {
			assertEquals(key, 1, target.getFileCount(key));
		}
		// Math gains b beside its A, making two files, and Eng is created with c keeping its disk
		// index 1.
		assertEquals(2, FileManager.findDirectory(target, "math").getFileList().size());
		assertEquals(1, FileManager.findDirectory(target, "eng").getFileList().get(0).getDiskIndex());
		// A new directory keeps the name exactly as given.
		assertEquals("Art", target.addDirectory("Art").getName());
	}

	@Test
	public void readsBookmarksOrRefusesAnError() throws Exception {
		List<BratetixBookmark> list = BratetixBookmark.getBookmarkInfo("{\"error\":0,\"result\":{\"bookmark_positions\":["
				+ "{\"kind\":1,\"label\":\"L\",\"value\":\"01:05\",\"position\":65},{\"value\":\"00:02\",\"position\":2}]}}");
		assertEquals(2, list.size());
		assertEquals(BratetixBookmark.PROVIDER_LEVEL, list.get(0).getLevel());
		assertEquals("L", list.get(0).getLabel());
		assertEquals(65000, list.get(0).getTime());
		assertEquals(BratetixBookmark.USER_LEVEL, list.get(1).getLevel());
		assertEquals("00:02", list.get(1).getTitle());
		// A reply with a nonzero error is expected to give null rather than an empty list.
		assertNull(BratetixBookmark.getBookmarkInfo("{\"error\":-8628}"));

		// A Bitmap thumbnail is set before Java serialization, and the copy is expected to read
		// back with its label.
		list.get(0).setThumbnail(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(list.get(0));
		Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("L", ((BratetixBookmark) copy).getLabel());
	}

	/**
	 * Writes fields in the order createFromParcel reads them: seven texts, the key, two more
	 * texts, four ints, two longs, two ints and ten ints in which the seventh is 1 and the rest
	 * are 7; a null key is written as a null array.
	 */
	private static Parcel record(String key) {
		Parcel p = Parcel.obtain();
		for (String s : new String[] {"co", "course", "sub", "t", "th", "sc", "md5"}) {
			p.writeByteArray(s.getBytes());
		}
		p.writeByteArray(key == null ? null : key.getBytes());
		p.writeByteArray("syn".getBytes());
		p.writeByteArray("url".getBytes());
		p.writeInt(3);
		p.writeInt(10);
		p.writeInt(0);
		p.writeInt(42);
		p.writeLong(5000000000L);
		p.writeLong(6000000000L);
		p.writeInt(100);
		p.writeInt(1);
		for (int i = 0; i < 10; i++) {
			p.writeInt(i == 6 ? 1 : 7);
		}
		p.setDataPosition(0);
		return p;
	}

	@Test
	public void buildsContentFromAParcel() {
		BratetixContent c = BratetixContent.CREATOR.createFromParcel(record("key1"));
		assertEquals("key1", c.getMediaContentKey());
		assertEquals("md5", c.getMediaContentKeyMD5());
		assertEquals("url", c.getDetailInfoUrl());
		assertEquals(3, c.getUriIndex());
		assertEquals(42, c.getDuration());
		// Received and receiving sizes both read 5000000000, beyond the int range, so these fields
		// are expected to be carried as longs.
		assertEquals(5000000000L, c.getReceivedSize());
		assertEquals(5000000000L, c.getReceivingSize());
		assertEquals(6000000000L, c.getFileSize());
		assertTrue(c.isCompleted());
		assertEquals(7, c.getExpirationPlaytime());
		// The 1 at index 6 of the last ten ints is expected to mark the content as expired, while
		// the 7s give the expiration playtime and the bitrate.
		assertTrue(c.isContentExpirated());
		assertEquals(7, c.getBitrate());
		c.addSubtitleInfo("s.en.srt", "s.en.srt", "en");
		assertEquals(1, c.getSubtitleInfo().size());
	}

	/**
	 * A parcel with a null key is expected to throw NullPointerException while the content is
	 * built.
	 */
	@Test(expected = NullPointerException.class)
	public void refusesAParcelWithoutKey() {
		BratetixContent.CREATOR.createFromParcel(record(null));
	}
}
