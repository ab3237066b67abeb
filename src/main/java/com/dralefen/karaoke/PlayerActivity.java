/*
 * onCreate binds the layout's views into public static fields for MusicService to update. It also
 * ties the repeat and shuffle toggles to static flags that outlive the screen, then picks from the
 * intent what to start. Playback is requested with startService and an action intent rather than
 * played here. playSong maps an Avn row's Code to a beat file. The playlist button round-trips
 * through PlayListActivity with request code 100.
 */
package com.dralefen.karaoke;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The beat player. MusicService drives these static views once this screen has set them; the
 * "Id" extra says what to play: an offline row (with "Type" "Off"), an Avn _id above 0, or -1
 * and -2 to reopen the song that is playing.
 */
public class PlayerActivity extends Activity {

	/**
	 * A song's beat is located by appending its Code and ".mp3" to this base.
	 */
	static final String BEAT_URL = "http://media.beatsong.example/datakara/mp3/music/p/beat/";

	public static TextView songTitleLabel, songCurrentDurationLabel, songTotalDurationLabel;
	public static SeekBar songProgressBar;
	public static ImageView btnPlay, btnNext, btnPrevious, imgLove, imageView, imgBg;
	public static Animation animation;
	/**
	 * These are static, so the toggle state survives a new PlayerActivity; onCreate writes them
	 * back into the buttons.
	 */
	public static Boolean isRepeat = false, isShuffle = false;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		songTitleLabel = (TextView) findViewById(R.id.songTitleLabel);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		btnNext = (ImageView) findViewById(R.id.btnNext);
		btnPrevious = (ImageView) findViewById(R.id.btnPrevious);
		imgLove = (ImageView) findViewById(R.id.imgLove);
		imageView = (ImageView) findViewById(R.id.imageView);
		imgBg = (ImageView) findViewById(R.id.imgBg);
		animation = AnimationUtils.loadAnimation(this, R.anim.disc);
		// A TextView only runs a marquee while it is selected.
		songTitleLabel.setSelected(true);

		// One listener serves both toggles: any button other than btnRepeat is treated as shuffle.
		CompoundButton.OnCheckedChangeListener toggle = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (button.getId() == R.id.btnRepeat)
					isRepeat = checked;
				else
					isShuffle = checked;
			}
		};
		ToggleButton btnRepeat = (ToggleButton) findViewById(R.id.btnRepeat);
		// The checked state is restored before the listener is attached, so the restore does not
		// fire onCheckedChanged.
		btnRepeat.setChecked(isRepeat);
		btnRepeat.setOnCheckedChangeListener(toggle);
		ToggleButton btnShuffle = (ToggleButton) findViewById(R.id.btnShuffle);
		btnShuffle.setChecked(isShuffle);
		btnShuffle.setOnCheckedChangeListener(toggle);
		findViewById(R.id.btnPlaylist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, PlayListActivity.class);
				// Sends the id of the song in this screen; playSong keeps id current after a pick
				// from the list.
				intent.putExtra("Id", id);
				startActivityForResult(intent, 100);
			}
		});

		MusicService.setClassName("PlayerActivity");
		// The icon follows the shared player, which may still be running from an earlier screen;
		// with no player yet it shows play.
		boolean playing = MusicService.mPlayer != null && MusicService.mPlayer.isPlaying();
		btnPlay.setImageResource(playing ? R.drawable.btn_pause : R.drawable.btn_play);

		Intent it = getIntent();
		id = it.getStringExtra("Id");
		// For offline songs, Id is an index into SongsManagerOff's playlist, not a database id;
		// the file path travels as the "Path" extra alongside a "music:" data URI.
		if ("Off".equals(it.getStringExtra("Type"))) {
			String path = new SongsManagerOff().getPlayList().get(Integer.parseInt(id)).get("songPath");
			startService(new Intent(MusicService.ACTION_URL, Uri.parse("music:"), this, MusicService.class)
					.putExtra("Path", path));
		} else if (Integer.parseInt(id) > 0) {
			playSong(id);
		} else {
			songTitleLabel.setText(MusicService.getDataTitle());
			startService(new Intent(MusicService.ACTION_TOGGLE_PLAYAGAIN, null, this, MusicService.class));
		}
	}

	/** Streams the beat of the Avn song with this _id. */
	void playSong(String songId) {
		// id is updated first, so the playlist button later sends the newly chosen song.
		id = songId;
		SqlQuerys dataHelper = new SqlQuerys(this);
		// The lookup binds the _id as an argument. Code 1234 with title "X" gives the label "1234
		// | X" and the beat file 1234.mp3.
		Cursor cursor = dataHelper.getReadableDatabase().rawQuery(
				"SELECT Code, Title FROM Avn WHERE _id = ?", new String[] { songId });
		// When no row matches, nothing is started and the labels keep their old text.
		if (cursor.moveToNext()) {
			String code = cursor.getString(0);
			songTitleLabel.setText(code + " | " + cursor.getString(1));
			startService(new Intent(MusicService.ACTION_URL, Uri.parse(BEAT_URL + code + ".mp3"), this,
					MusicService.class));
		}
		cursor.close();
		dataHelper.CloseBD();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 with data carrying "IdIndex" switches song; a cancel or any other
		// code leaves playback as it is.
		if (requestCode == 100 && resultCode == 100 && data != null)
			playSong(data.getStringExtra("IdIndex"));
	}
}
