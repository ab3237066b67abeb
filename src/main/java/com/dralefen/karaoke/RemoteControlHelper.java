/*
 * Hands the framework client inside the compat wrapper to AudioManager.registerRemoteControlClient
 * and does nothing else.
 */
package com.dralefen.karaoke;

import android.media.AudioManager;

/**
 * Registers the lock-screen controls with the AudioManager.
 */
public class RemoteControlHelper {
	public static void registerRemoteControlClient(AudioManager audioManager,
			RemoteControlClientCompat remoteControlClient) {
		audioManager.registerRemoteControlClient(remoteControlClient.mActualRemoteControlClient);
	}
}
