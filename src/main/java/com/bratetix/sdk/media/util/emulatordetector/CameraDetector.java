package com.bratetix.sdk.media.util.emulatordetector;

import android.hardware.Camera;

/**
 * An emulator is taken to be a device that reports no camera at all.
 */
public class CameraDetector {

	public static boolean isEmulator() {
		return Camera.getNumberOfCameras() == 0;
	}
}
