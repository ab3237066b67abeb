package com.dralefen.karaoke;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lists .mp3 files in the NhacKaraoke folder on external storage.
 */
public class SongsManagerOff {
	// SDCard Path
	final String MEDIA_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/NhacKaraoke";

	private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	// Constructor
	public SongsManagerOff() {

	}

	/**
	 * Function to read all mp3 files from sdcard and store the details in
	 * ArrayList
	 * */
	public ArrayList<HashMap<String, String>> getPlayList() {
		File home = new File(MEDIA_PATH);
		// listFiles returns null when the folder is missing or unreadable, so it is checked before
		// use.
		if (home.listFiles(new FileExtensionFilter()) != null) {
			if (home.listFiles(new FileExtensionFilter()).length > 0) {
				for (File file : home.listFiles(new FileExtensionFilter())) {
					HashMap<String, String> song = new HashMap<String, String>();
					// Drops the last 4 characters, the ".mp3" extension, e.g. "song.mp3" ->
					// "song".
					song.put("songTitle", file.getName().substring(0,
							(file.getName().length() - 4)));
					song.put("songPath", file.getPath());

					// Adding each song to SongList
					songsList.add(song);
				}
			}
		} else
			Log.i("TAB", "KEY BACK ERR");
		// return songs list array
		Collections.reverse(songsList);
		return songsList;
	}

	/**
	 * Class to filter files which are having .mp3 extension
	 * */
	class FileExtensionFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			// Only all-lowercase or all-uppercase extensions match; ".Mp3" is skipped.
			return (name.endsWith(".mp3") || name.endsWith(".MP3"));
		}
	}
}
