/*
 * Decides whether the app runs on an emulator by matching Build's fingerprint, model,
 * manufacturer, hardware and product against fixed names; the context argument is never read.
 */
package com.bratetix.sdk.media.util.emulatordetector;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the values that well-known emulators put in Build.
 */
public class EmulatorDetector {

	public boolean isEmulator(Context context) {
		// Any one match is enough, and each field uses its own test, so HARDWARE must equal
		// "goldfish" exactly while any PRODUCT starting with "sdk_" matches.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu")
				|| Build.HARDWARE.contains("vbox86")
				|| Build.PRODUCT.equals("sdk")
				|| Build.PRODUCT.equals("google_sdk")
				|| Build.PRODUCT.startsWith("sdk_")
				|| Build.PRODUCT.contains("vbox86p");
	}
}
