package com.bratetix.sdk.media;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Files for the tests: silent WAV files, text files and the store's folder. */
public class TestMedia {

	/** The folder of the download store. */
	public static File storeDir(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName());
		dir.mkdirs();
		return dir;
	}

	/** Writes a silent 8 kHz, 8-bit mono WAV file of the given length. */
	public static File wav(File file, int ms) throws IOException {
		int data = ms * 8;
		ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16);
		b.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes()).putInt(data);
		return write(file, b.array());
	}

	public static File text(File file, String text) throws IOException {
		return write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private static File write(File file, byte[] bytes) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return file;
	}
}
