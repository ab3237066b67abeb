/*
 * Fills mItems from one MediaStore query over external audio, turning each row into an Item
 * holding id, artist, title, album and duration. Only prepare() adds to the list, and it never
 * clears it, so a second call appends every song again.
 */
package com.dralefen.karaoke;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the songs on the device from MediaStore. prepare() blocks, so it runs off the UI thread.
 */
public class MusicRetriever {
	final ContentResolver mContentResolver;
	final List<Item> mItems = new ArrayList<>();

	public MusicRetriever(ContentResolver cr) {
		mContentResolver = cr;
	}

	/** A null cursor means the device has no audio to offer. */
	public void prepare() {
		// The selection "is_music = ?" bound to "1" keeps only rows marked as music; the null
		// projection returns all columns and the null sort leaves the provider's order.
		Cursor cur = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.IS_MUSIC + " = ?", new String[] { "1" }, null);
		if (cur == null)
			return;
		// Each column is found by name on every row, and the MediaStore duration is in
		// milliseconds.
		while (cur.moveToNext()) {
			mItems.add(new Item(cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media._ID)),
					cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
					cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TITLE)),
					cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM)),
					cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.DURATION))));
		}
		cur.close();
	}

	public static class Item {
		long id;
		String artist, title, album;
		long duration;

		public Item(long id, String artist, String title, String album, long duration) {
			this.id = id;
			this.artist = artist;
			this.title = title;
			this.album = album;
			this.duration = duration;
		}

		public String getTitle() {
			return title;
		}

		public String getArtist() {
			return artist;
		}

		public String getAlbum() {
			return album;
		}

		public long getDuration() {
			return duration;
		}
	}
}
