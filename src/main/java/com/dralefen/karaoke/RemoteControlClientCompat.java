/*
 * Wraps one framework RemoteControlClient, built from the given PendingIntent, and forwards
 * playback state, transport flags and metadata edits to it. editMetadata returns a wrapper around
 * a fresh framework editor. Its setters return the wrapper, so calls chain and end in apply(). The
 * wrapped client is package-visible so RemoteControlHelper can register it.
 */
package com.dralefen.karaoke;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * Lock-screen controls over the framework's RemoteControlClient.
 */
public class RemoteControlClientCompat {
	final RemoteControlClient mActualRemoteControlClient;

	public RemoteControlClientCompat(PendingIntent pendingIntent) {
		mActualRemoteControlClient = new RemoteControlClient(pendingIntent);
	}

	public void setPlaybackState(int state) {
		mActualRemoteControlClient.setPlaybackState(state);
	}

	public void setTransportControlFlags(int transportControlFlags) {
		mActualRemoteControlClient.setTransportControlFlags(transportControlFlags);
	}

	/**
	 * When startEmpty is true, earlier metadata is dropped before this edit.
	 */
	public MetadataEditorCompat editMetadata(boolean startEmpty) {
		return new MetadataEditorCompat(mActualRemoteControlClient.editMetadata(startEmpty));
	}

	public static class MetadataEditorCompat {
		/**
		 * Re-exports the framework's artwork key for use with putBitmap.
		 */
		public static final int METADATA_KEY_ARTWORK = RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK;
		final RemoteControlClient.MetadataEditor mEditor;

		MetadataEditorCompat(RemoteControlClient.MetadataEditor editor) {
			mEditor = editor;
		}

		public MetadataEditorCompat putString(int key, String value) {
			mEditor.putString(key, value);
			return this;
		}

		public MetadataEditorCompat putLong(int key, long value) {
			mEditor.putLong(key, value);
			return this;
		}

		public MetadataEditorCompat putBitmap(int key, Bitmap bitmap) {
			mEditor.putBitmap(key, bitmap);
			return this;
		}

		public void apply() {
			mEditor.apply();
		}
	}
}
