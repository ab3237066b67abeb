package com.dralefen.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does, on MainActivity, and plays the device's part: the storage
 * permission, media files that play for three minutes, and delivering the intents that the app
 * sends to MusicService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected MainActivity main;
	protected MusicService service;
	protected File folder;

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		// Granted by default; OfflineTest denies it to test the request.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// AsyncTasks run inline, so lists are filled by the time a call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every source reports 180000 ms, three minutes, with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		// Static player state outlives a test, so it is reset before each one.
		MusicService.mPlayer = null;
		MusicService.mState = MusicService.State.Retrieving;
		PlayerActivity.isRepeat = false;
		PlayerActivity.isShuffle = false;
		main = Robolectric.setupActivity(MainActivity.class);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected ListView list() {
		return (ListView) main.findViewById(android.R.id.list);
	}

	/** The text of view id in each row of the list. */
	protected static List<String> column(ListView list, int id) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			values.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return values;
	}

	protected static void clickRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** Puts files of 1.5 KB in NhacKaraoke, as downloads do, and opens the Nhạc offline screen. */
	protected void openOffWith(String... names) throws IOException {
		folder = new File(Environment.getExternalStorageDirectory(), "NhacKaraoke");
		folder.mkdirs();
		for (String name : names)
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				// 1536 bytes, which the info dialog shows as 1.5 KB.
				out.write(new byte[1536]);
			}
		// 9 is the Nhạc offline entry.
		main.showScreen(9);
		// a frame passes, so the list lays out its rows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	protected Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Hands each intent the app sent to MusicService to the one running service. */
	protected void deliverServiceIntents() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			// The first intent creates the service and later intents reuse it, as with one running
			// service.
			if (service == null)
				service = Robolectric.buildService(MusicService.class, intent).create().get();
			service.onStartCommand(intent, 0, 1);
			// Idling after each intent lets posted work finish before the next one.
			idle();
		}
	}

	protected PlayerActivity openPlayer(Intent intent) {
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		deliverServiceIntents();
		return player;
	}
}
