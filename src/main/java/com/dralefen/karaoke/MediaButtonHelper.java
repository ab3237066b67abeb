package com.dralefen.karaoke;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Registers the receiver of the headset and media buttons with the AudioManager.
 */
public class MediaButtonHelper {
	/**
	 * No version check is made; the call goes straight to the AudioManager.
	 */
	public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager,
			ComponentName receiver) {
		audioManager.registerMediaButtonEventReceiver(receiver);
	}
}
