/*
 * Turns two kinds of system broadcast into commands for the app's playback service. A
 * becoming-noisy broadcast sends PAUSE. A media-button key press maps to TOGGLE_PLAYBACK, PLAY,
 * PAUSE, STOP, SKIP or REWIND. Each command is an intent with one of these action strings, passed
 * to startService and limited by setPackage to this app's package.
 */
package com.dralefen.karaoke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Toast;

public class MusicIntentReceiver extends BroadcastReceiver {
final String packageName = "com.dralefen.karaoke";
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // headphones were unplugged: pause playback
        	Intent i;
        	// Shows a short toast first, then sends the same PAUSE command the pause key sends.
        	Toast.makeText(ctx, "Tai nghe \u0111\u00e3 ng\u1eaft k\u1ebft n\u1ed1i.", Toast.LENGTH_SHORT).show();
					i = new Intent("com.dralefen.karaoke.action.PAUSE");
					i.setPackage(packageName);
					ctx.startService(i);

            
        }else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			// The pressed key arrives as a KeyEvent in the intent extras under EXTRA_KEY_EVENT.
			KeyEvent key = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
			
			// Only key-down events pass, so one press, which delivers a down and an up event,
			// sends a single command.
			if (key.getAction() != KeyEvent.ACTION_DOWN)
				return;
			Intent i;
			// Key codes not listed here match no case and send nothing.
			switch (key.getKeyCode()) {
			// The headset hook button and the play/pause key share one case and both send
			// TOGGLE_PLAYBACK, leaving the service to pick play or pause.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				// play or pause depending on current state
				i = new Intent("com.dralefen.karaoke.action.TOGGLE_PLAYBACK");
				i.setPackage(packageName);
				ctx.startService(i);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				i = new Intent("com.dralefen.karaoke.action.PLAY");
				i.setPackage(packageName);
				ctx.startService(i);
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				i = new Intent("com.dralefen.karaoke.action.PAUSE");
				i.setPackage(packageName);
				ctx.startService(i);
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				i = new Intent("com.dralefen.karaoke.action.STOP");
				i.setPackage(packageName);
				ctx.startService(i);
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				i = new Intent("com.dralefen.karaoke.action.SKIP");
				i.setPackage(packageName);
				ctx.startService(i);
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			   i = new Intent("com.dralefen.karaoke.action.REWIND");
				i.setPackage(packageName);
				ctx.startService(i);
				
				break;
			}
		}
    }
}
