/*
 * Drives the player screen and MusicService together under Robolectric. Each test reaches a
 * playing song through a home row's detail Beat tap, an offline folder row or the now-playing
 * strip. It then acts through buttons, broadcasts, service commands, an activity result or the
 * audio-focus listener, and checks the static state that PlayerActivity and MusicService expose.
 * Playback time moves only when the main looper is advanced, so idleFor supplies seconds of play
 * and song completion. Each action helper idles, and those that reach the service also deliver its
 * pending intents, before any assertion reads state.
 */
package com.dralefen.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralefen.model.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayerTest extends AppTest {

	private static int drawable(ImageView view) {
		// Gives the resource id that the view's current drawable was built from, so icon state can
		// be compared with R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String title() {
		return PlayerActivity.songTitleLabel.getText().toString();
	}

	private static void idleFor(int seconds) {
		// Advances the main looper's clock and runs whatever falls due; the tests rely on this to
		// make the playback position grow and to let a song complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Pauses, so that the next tick shows the position the player stopped at. */
	private static int pausedPosition() {
		click(PlayerActivity.btnPlay);
		idleFor(1);
		// Once paused, the position stops moving, so it matches the value the current-time label
		// was redrawn with.
		return MusicService.mPlayer.getCurrentPosition();
	}

	private static void click(ImageView button) {
		button.performClick();
		// Idling runs what the click posted, so state is settled before the caller asserts.
		idle();
	}

	/** Home's second row is Avn _id 3, code 50003, a favourite; its Beat is tapped. */
	private PlayerActivity playBeatOfSecondHomeRow() {
		clickRow(list(), 1);
		ShowDetail detail = Robolectric.buildActivity(ShowDetail.class, nextActivity()).setup().get();
		detail.findViewById(R.id.tvBeat).performClick();
		// The detail screen starts the player for a result, so the intent comes from its
		// for-result record.
		return openPlayer(shadowOf(detail).getNextStartedActivityForResult().intent);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper; pending service intents are delivered afterwards so
		// that any a receiver started reach MusicService.
		idle();
		deliverServiceIntents();
	}

	private void mediaButton(int keyCode) {
		send(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
	}

	private void command(String action) {
		// setPackage makes the action intent explicit to this app; deliverServiceIntents then
		// hands the started intent to the service.
		app.startService(new Intent(action).setPackage(app.getPackageName()));
		deliverServiceIntents();
	}

	@Test
	public void beatPlaysTheSongsUrlWithItsTitleLoveAndAdvancingTime() {
		playBeatOfSecondHomeRow();
		assertEquals("50003 | Mưa Chiều Phố Cũ", title());
		assertEquals("50003 | Mưa Chiều Phố Cũ", MusicService.getDataTitle());
		assertTrue(MusicService.mPlayer.isPlaying());
		assertEquals(R.drawable.love2, drawable(PlayerActivity.imgLove));
		assertEquals(R.drawable.btn_pause, drawable(PlayerActivity.btnPlay));
		idleFor(65);
		int position = pausedPosition();
		assertTrue(position >= 65000);
		assertEquals(Utility.milliSecondsToTimer(position), PlayerActivity.songCurrentDurationLabel.getText().toString());
		assertEquals("3:00", PlayerActivity.songTotalDurationLabel.getText().toString());
		// Progress is an integer percent of the 180000 ms song: for 65000 ms that is 6500000 /
		// 180000 = 36.
		assertEquals(position * 100 / 180000, PlayerActivity.songProgressBar.getProgress());
	}

	@Test
	public void nextAndPreviousPlayTheNeighbouringCodesAndPlayButtonPausesAndResumes() {
		playBeatOfSecondHomeRow();
		// the song list is retrieved only after the song started
		service.onMusicRetrieverPrepared();
		// Next from code 50003 plays 50004, which shows the plain love icon; two Previous steps
		// then go 50004 to 50003 to 50002.
		click(PlayerActivity.btnNext);
		assertEquals("50004 | Nhịp Tim Remix", title());
		assertEquals("50004", MusicService.getDataLink());
		assertEquals(R.drawable.love, drawable(PlayerActivity.imgLove));
		click(PlayerActivity.btnPrevious);
		click(PlayerActivity.btnPrevious);
		assertEquals("50002 | Đường Về Quê", title());
		assertTrue(MusicService.mPlayer.isPlaying());

		click(PlayerActivity.btnPlay);
		assertFalse(MusicService.mPlayer.isPlaying());
		assertEquals(R.drawable.btn_play, drawable(PlayerActivity.btnPlay));
		click(PlayerActivity.btnPlay);
		assertTrue(MusicService.mPlayer.isPlaying());
		assertEquals(R.drawable.btn_pause, drawable(PlayerActivity.btnPlay));
	}

	@Test
	public void completionRepeatsMovesOnOrShuffles() {
		PlayerActivity player = playBeatOfSecondHomeRow();
		// Turning repeat on and idling past the 180 s length completes the song, which then plays
		// again under the same code.
		player.findViewById(R.id.btnRepeat).performClick();
		idleFor(181);
		assertEquals("50003", MusicService.getDataLink());
		assertTrue(MusicService.mPlayer.isPlaying());

		// A second click turns repeat off, so the next completion moves on to 50004.
		player.findViewById(R.id.btnRepeat).performClick();
		idleFor(181);
		assertEquals("50004", MusicService.getDataLink());
		assertEquals("50004 | Nhịp Tim Remix", title());
		assertTrue(MusicService.mPlayer.isPlaying());

		// With shuffle on, each completion lands on one of the seven codes; ten completions must
		// give more than one title, and title and link must stay in step.
		player.findViewById(R.id.btnShuffle).performClick();
		assertTrue(PlayerActivity.isShuffle);
		List<String> songs = Arrays.asList("50001 | Biển Xanh Ngày Hè", "50002 | Đường Về Quê",
				"50003 | Mưa Chiều Phố Cũ", "50004 | Nhịp Tim Remix", "50005 | Chia Tay Mùa Thu",
				"50006 | Ánh Trăng Bên Sông", "50007 | Rock'n Roll Mùa Hè");
		Set<String> played = new HashSet<>();
		for (int i = 0; i < 10; i++) {
			idleFor(181);
			assertTrue(title(), songs.contains(title()));
			assertTrue(title().startsWith(MusicService.getDataLink() + " | "));
			played.add(title());
		}
		assertTrue(played.size() > 1);
		assertTrue(MusicService.mPlayer.isPlaying());
	}

	@Test
	public void offlineRowPlaysItsFileAndNextAndPreviousWalkTheFiles() throws IOException {
		// The text file is left out, so three rows remain; the expected titles are read back from
		// the list rather than taken from the arguments.
		openOffWith("Bai Mot.mp3", "Bai Hai.mp3", "Bai Ba.mp3", "ghi chu.txt");
		List<String> titles = column(list(), R.id.tvName);
		assertEquals(3, titles.size());
		clickRow(list(), 1);
		openPlayer(nextActivity());
		assertEquals(titles.get(1), title());
		// The data link is the file's path in the folder: the title plus .mp3.
		assertEquals(new File(folder, titles.get(1) + ".mp3").getPath(), MusicService.getDataLink());
		assertTrue(MusicService.mPlayer.isPlaying());

		// Next from the last row wraps to the first, and Previous from the first wraps to the
		// last.
		click(PlayerActivity.btnNext);
		assertEquals(titles.get(2), title());
		click(PlayerActivity.btnNext);
		assertEquals(titles.get(0), title());
		click(PlayerActivity.btnPrevious);
		assertEquals(titles.get(2), title());
		click(PlayerActivity.btnPrevious);
		click(PlayerActivity.btnPrevious);
		assertEquals(titles.get(0), title());
		assertEquals(3, service.songsList.size());
	}

	@Test
	public void nowPlayingStripReopensThePlayingSong() {
		playBeatOfSecondHomeRow();
		// Leaving the player for screen 1 shows the now-playing strip with the song's title.
		main.showScreen(1);
		idle();
		TextView strip = (TextView) main.findViewById(R.id.txtPlaying);
		assertTrue(main.findViewById(R.id.linPlaying).isShown());
		assertEquals("50003 | Mưa Chiều Phố Cũ", strip.getText().toString());

		main.findViewById(R.id.linPlaying).performClick();
		Intent reopen = nextActivity();
		// The strip asks for Id "-1"; the reopened player still shows 50003, and the service keeps
		// that link.
		assertEquals("-1", reopen.getStringExtra("Id"));
		PlayerActivity player = openPlayer(reopen);
		TextView current = (TextView) player.findViewById(R.id.songCurrentDurationLabel);
		assertEquals("50003 | Mưa Chiều Phố Cũ", title());
		idleFor(5);
		int position = pausedPosition();
		assertEquals("50003", MusicService.getDataLink());
		assertEquals(Utility.milliSecondsToTimer(position), current.getText().toString());
		assertTrue(position >= 5000);
	}

	@Test
	public void playlistPickPlaysThatSong() {
		PlayerActivity player = playBeatOfSecondHomeRow();
		player.findViewById(R.id.btnPlaylist).performClick();
		Intent open = shadowOf(player).getNextStartedActivityForResult().intent;
		PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, open).setup().get();
		ListView songs = playlist.getListView();
		assertEquals(Arrays.asList("Mưa Chiều Phố Cũ", "Chia Tay Mùa Thu"), column(songs, R.id.tvName));
		assertEquals(Arrays.asList("560.000", "230.000"), column(songs, R.id.tvArtist));
		assertEquals(Arrays.asList("Trữ Tình", "Trữ Tình"), column(songs, R.id.tvCat));

		// Picking the row at index 1 gives result code 100 with IdIndex "5", and the player then
		// plays 50005.
		clickRow(songs, 1);
		assertEquals(100, shadowOf(playlist).getResultCode());
		Intent picked = shadowOf(playlist).getResultIntent();
		assertEquals("5", picked.getStringExtra("IdIndex"));
		// The two activities were built separately, so the result is handed to the player by hand
		// before pending service intents are delivered.
		shadowOf(player).receiveResult(open, 100, picked);
		deliverServiceIntents();
		assertEquals("50005 | Chia Tay Mùa Thu", title());
		assertEquals("50005", MusicService.getDataLink());
		assertTrue(MusicService.mPlayer.isPlaying());
	}

	@Test
	public void headsetBroadcastsPausePlaySkipAndStop() {
		playBeatOfSecondHomeRow();
		// Becoming noisy pauses playback; each media key then acts as named, and STOP leaves
		// mPlayer null and the state Stopped.
		send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertFalse(MusicService.mPlayer.isPlaying());
		mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(MusicService.mPlayer.isPlaying());
		mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
		assertFalse(MusicService.mPlayer.isPlaying());
		mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertTrue(MusicService.mPlayer.isPlaying());
		mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("50004", MusicService.getDataLink());
		mediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertEquals("50003", MusicService.getDataLink());
		mediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
		assertNull(MusicService.mPlayer);
		assertEquals(MusicService.State.Stopped, MusicService.mState);
	}

	@Test
	public void forwardAndBackwardSeekTenSecondsWithinTheSong() {
		playBeatOfSecondHomeRow();
		// Backward from 4000 ms clamps at 0 rather than going to -6000, and Forward from 0 lands
		// on 10000.
		MusicService.mPlayer.seekTo(4000);
		idle();
		command(MusicService.ACTION_BACKWARD);
		assertEquals(0, MusicService.mPlayer.getCurrentPosition());
		command(MusicService.ACTION_FORWARD);
		assertEquals(10000, MusicService.mPlayer.getCurrentPosition());
		// From 175000 ms, a 10 s forward step passes the 180000 ms end.
		MusicService.mPlayer.seekTo(175000);
		idle();
		command(MusicService.ACTION_FORWARD);
		// the seek lands on the end, so the song completes and the service moves on
		assertEquals("50004", MusicService.getDataLink());
	}

	@Test
	public void losingFocusDucksOrPausesAndRegainingResumes() {
		playBeatOfSecondHomeRow();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The listener is the one from the service's most recent focus request.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// Ducking keeps playback going at DUCK_VOLUME, a full loss pauses, and regaining focus
		// resumes at volume 1.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertTrue(MusicService.mPlayer.isPlaying());
		assertEquals(MusicService.DUCK_VOLUME, shadowOf(MusicService.mPlayer).getLeftVolume(), 0f);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(MusicService.mPlayer.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(MusicService.mPlayer.isPlaying());
		assertEquals(1f, shadowOf(MusicService.mPlayer).getLeftVolume(), 0f);
	}
}
