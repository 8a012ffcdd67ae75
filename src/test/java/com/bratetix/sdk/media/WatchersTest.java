/*
 * Checks the watchers that a prepared MediaPlayer starts: external-display reports from HDMI and
 * Wi-Fi display broadcasts, capture-app detection from installed packages and usage stats, and the
 * emulator check from build fields and cameras. It also checks that VideoWindowImpl forwards
 * surface callbacks. prepared() adds the three watcher listeners, which write to the shared seen
 * list, before preparing, then waits for "prepared" and idles the main looper. send idles after
 * each broadcast, and @After releases whatever player is still held.
 */
package com.bratetix.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.hardware.display.WifiDisplay;
import android.hardware.display.WifiDisplayStatus;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class WatchersTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Recorder rec = new Recorder();
	private final List<String> seen = new ArrayList<String>();
	private MediaPlayer mp;

	private MediaPlayer prepared() throws Exception {
		// Each call replaces mp, so a test that calls prepared() twice releases the earlier player
		// first, as checksForEmulators does.
		mp = new MediaPlayer(context, new BratetixStorage(context), 0);
		rec.listen(mp);
		mp.setOnExternalDisplayDetectListener((type, detected) -> seen.add("display " + type + " " + detected));
		mp.setCaptureDetectLister((label, pkg) -> seen.add("capture " + label + " " + pkg));
		mp.setEmulatorCheckerListener(() -> seen.add("emulator"));
		mp.setDataSourceByUrl(TestMedia.wav(new File(context.getCacheDir(), "w.wav"), 500).getPath());
		mp.prepareAsync();
		rec.await("prepared");
		// Idles once more so watcher callbacks posted during prepare reach seen before the test
		// reads it.
		idle();
		return mp;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void release() {
		// A test that releases its own player and must not have it released again sets mp to null.
		if (mp != null) {
			mp.release();
		}
	}

	private void send(Intent intent) {
		// Robolectric delivers broadcasts through the main looper, so the idle lets receivers run
		// before the next step.
		context.sendBroadcast(intent);
		idle();
	}

	@Test
	public void reportsExternalDisplays() throws Exception {
		Camera.CameraInfo camera = new Camera.CameraInfo();
		// A camera is registered so the emulator check stays quiet here; checksForEmulators shows
		// that an empty camera list alone is reported as an emulator.
		ShadowCamera.addCameraInfo(0, camera);
		prepared();
		send(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		send(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false));
		send(new Intent("com.sonyericsson.intent.action.HDMI_EVENT")
				.putExtra("com.sonyericsson.intent.extra.HDMI_STATE", "HDMI_IN_USE"));
		send(new Intent("com.sonyericsson.intent.action.HDMI_EVENT")
				.putExtra("com.sonyericsson.intent.extra.HDMI_STATE", "HDMI_NOT_IN_USE"));
		// An HDMI_EVENT with no state extra is expected to be reported as display 1 false, the
		// fifth entry.
		send(new Intent("com.sonyericsson.intent.action.HDMI_EVENT"));
		// A Wi-Fi display status with a connected display is expected to give display type 2 true.
		send(new Intent("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED")
				.putExtra("android.hardware.display.extra.WIFI_DISPLAY_STATUS", new WifiDisplayStatus(
						WifiDisplayStatus.FEATURE_STATE_ON, 0, WifiDisplayStatus.DISPLAY_STATE_CONNECTED, null, new WifiDisplay[0], null)));
		mp.release();
		mp = null;
		// Sent after release, this broadcast must add nothing, so the expected list ends with the
		// Wi-Fi entry.
		send(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		assertEquals("[display 1 true, display 1 false, display 1 true, display 1 false, display 1 false, display 2 true]", seen.toString());
	}

	@Test
	public void detectsCaptureApps() throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		prepared();
		// Nothing is expected right after prepare, before the recorder package is installed.
		assertTrue(seen.isEmpty());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.ezscreenrecorder";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "EzRecorder";
		// Installs a package with a label and gives it usage stats spanning the last minute,
		// ending one second ago.
		shadowOf(context.getPackageManager()).installPackage(info);
		long now = System.currentTimeMillis();
		UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
				.setPackageName("com.ezscreenrecorder").setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
		// Advances the main looper clock by 30 s so delayed or repeated checks posted there get to
		// run; the report carries the label and the package name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("[capture EzRecorder com.ezscreenrecorder]", seen.toString());
	}

	@Test
	public void checksForEmulators() throws Exception {
		// A generic sdk_gphone fingerprint is expected to trigger the emulator listener even with
		// a camera present.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:10/QSR1/1:user/release-keys");
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		prepared();
		assertEquals("[emulator]", seen.toString());
		mp.release();

		seen.clear();
		// A device-like fingerprint, model and hardware, with a camera, is expected to pass
		// without a report.
		ShadowBuild.setFingerprint("acme/phone/phone:15/AP3A/1:user/release-keys");
		ShadowBuild.setModel("Phone 9");
		ShadowBuild.setHardware("qcom");
		prepared();
		assertTrue(seen.isEmpty());
		mp.release();

		// Removing every camera is expected to bring the report back, even though the device-like
		// build values stay set.
		ShadowCamera.clearCameraInfo();
		prepared();
		assertEquals("[emulator]", seen.toString());
	}

	@Test
	public void forwardsSurfaceEvents() {
		SurfaceView view = new SurfaceView(context);
		VideoWindowImpl window = new VideoWindowImpl(view);
		window.setListener(new VideoWindowListener() {
			public void onVideoSurfaceCreated(SurfaceHolder holder) { seen.add("created"); }
			public void onVideoSurfaceChanged(SurfaceHolder holder, int format, int width, int height) { seen.add("changed " + width + "x" + height); }
			public void onVideoSurfaceDestroyed(SurfaceHolder holder) { seen.add("destroyed"); }
		});
		window.init();
		SurfaceHolder holder = view.getHolder();
		// Calls each callback that init registered on the fake holder, in created, changed,
		// destroyed order; the listener is expected to see each once, with the 640x360 size passed
		// through.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 1, 640, 360);
			callback.surfaceDestroyed(holder);
		}
		assertEquals("[created, changed 640x360, destroyed]", seen.toString());
	}
}
