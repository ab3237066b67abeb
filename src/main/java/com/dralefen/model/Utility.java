package com.dralefen.model;

/**
 * Time and progress conversions for the player's labels and seek bar.
 */
public class Utility {
	/** "m:ss", or "h:mm:ss" from an hour on. */
	public static String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / 3600000;
		long minutes = milliseconds % 3600000 / 60000;
		long seconds = milliseconds % 60000 / 1000;
		// 3725000 ms gives "1:02:05" and 65000 ms gives "1:05".
		String time = hours > 0 ? hours + ":" + String.format("%02d", minutes) : String.valueOf(minutes);
		return time + ":" + String.format("%02d", seconds);
	}

	/** How far current is into total, from 0 to 100. */
	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		// A zero or negative total gives 0 instead of dividing by zero.
		if (totalDuration <= 0)
			return 0;
		// The result is not clamped; a current past total gives more than 100.
		return (int) (currentDuration * 100 / totalDuration);
	}

	/** The position in ms that a seek bar progress of 0 to 100 stands for. */
	public static int progressToTimer(int progress, int totalDuration) {
		// The product is taken as a long so that large totals do not overflow int. Progress 50 of
		// 180000 ms gives 90000.
		return (int) ((long) progress * totalDuration / 100);
	}
}
