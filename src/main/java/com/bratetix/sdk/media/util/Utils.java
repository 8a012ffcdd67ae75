/*
 * Keeps the decoder choice in private shared preferences, builds a name-based UUID string from the
 * device's ANDROID_ID, and calls public methods by reflection. The decoder setting is the only
 * persisted state, stored under one key as the enum constant's name. Failures in UUID creation and
 * reflective calls are logged and turned into an empty string or null rather than thrown.
 */
package com.bratetix.sdk.media.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.bratetix.sdk.media.MediaPlayerBase;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class Utils {
	private static final String TAG = Utils.class.getSimpleName();

	private static final String PREFERENCES_NAME = "bratetix_media";
	private static final String DECODER_TYPE_KEY = "decoder_type";

	public enum DecoderType {
		HW_CODEC, SW_CODEC
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static DecoderType getDecoderType(Context context) {
		// HW_CODEC is the default when nothing was saved; a stored string that is not a constant
		// name makes valueOf throw IllegalArgumentException.
		return DecoderType.valueOf(preferences(context).getString(DECODER_TYPE_KEY, DecoderType.HW_CODEC.name()));
	}

	public static void setDecoderType(Context context, DecoderType type) {
		preferences(context).edit().putString(DECODER_TYPE_KEY, type.name()).apply();
	}

	public static String createUUIDMD5(Context context) {
		return createUUID(context, "MD5", 3);
	}

	public static String createUUIDSHA1(Context context) {
		return createUUID(context, "SHA-1", 5);
	}

	/**
	 * Name-based UUID (RFC 4122) from the digest of the device's ANDROID_ID; empty without one.
	 */
	private static String createUUID(Context context, String algorithm, int version) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null || androidId.isEmpty()) {
			return "";
		}
		try {
			byte[] hash = MessageDigest.getInstance(algorithm).digest(androidId.getBytes(StandardCharsets.UTF_8));
			// Puts the version in the high nibble of byte 6; for MD5, version 3 gives 0x30, so a
			// byte of 0xAB becomes 0x3B.
			hash[6] = (byte) ((hash[6] & 0x0f) | (version << 4));
			// Sets the two high bits of byte 8 to binary 10, the RFC 4122 variant.
			hash[8] = (byte) ((hash[8] & 0x3f) | 0x80);
			// Only the first 16 bytes are used, so the last 4 of SHA-1's 20 are dropped, while
			// MD5's 16 fill it exactly.
			ByteBuffer bb = ByteBuffer.wrap(hash, 0, 16);
			return new UUID(bb.getLong(), bb.getLong()).toString();
		} catch (Exception e) {
			Log.e(TAG, "createUUID " + e);
			return "";
		}
	}

	public static int getRenderType(Context context) {
		// The context is not read; every caller gets the same constant.
		return MediaPlayerBase.RENDER_MODEL;
	}

	/**
	 * Calls the named public method on target by reflection; null args call the method that takes
	 * none. Returns null when the call fails.
	 */
	public static Object invoke(Object target, String methodName, Object[] args) {
		try {
			if (args == null) {
				return target.getClass().getMethod(methodName).invoke(target);
			}
			// Picks the first public method, in getMethods order, whose name and parameter count
			// match; argument types are not checked, so a mismatch throws inside invoke and ends
			// as null.
			for (Method m : target.getClass().getMethods()) {
				if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
					return m.invoke(target, args);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "invoke " + methodName + " " + e);
		}
		return null;
	}
}
