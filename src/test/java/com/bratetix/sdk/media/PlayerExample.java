package com.bratetix.sdk.media;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README example, no test: plays a downloaded content by its key and prints what comes back.
 * Run it with: mvn -B test -Dtest=PlayerExample
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

	@Test
	public void play() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BratetixStorage storage = new BratetixStorage(context);
		TestMedia.wav(new File(TestMedia.storeDir(context), "lesson1.wav"), 1500);

		MediaPlayer player = new MediaPlayer(context, storage, 0);
		Recorder recorder = new Recorder().listen(player);
		player.setDataSourceByKey("lesson1");
		player.prepareAsync();
		System.out.println(recorder.await("prepared") + ", duration " + player.getDuration() + " ms");

		player.start();
		for (int i = 0; i < 3; i++) {
			Thread.sleep(400);
			System.out.println("position " + player.getCurrentPosition() + " ms");
		}
		System.out.println(recorder.await("completion"));
		player.stop();
		System.out.println(recorder.await("lms"));
		player.release();
		System.out.println("other events: " + recorder.events);
	}
}
