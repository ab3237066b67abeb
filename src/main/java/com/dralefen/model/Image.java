package com.dralefen.model;

import android.graphics.Bitmap;

/**
 * Image effects for the player's background.
 */
public class Image {
	/**
	 * A blurred copy of the bitmap: each pixel becomes the mean of the pixels within radius of it,
	 * across and then down.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		int w = source.getWidth(), h = source.getHeight();
		// One int per pixel, row by row, so index = y * w + x.
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		// The first pass runs along rows: length w, step 1, next w. The second runs down columns:
		// length h, step w, next 1.
		pixels = boxBlur(pixels, w, h, radius, 1, w);
		pixels = boxBlur(pixels, h, w, radius, w, 1);
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/** Averages along lines of the given length, stepping by step within a line and by next between lines. */
	private static int[] boxBlur(int[] in, int length, int lines, int radius, int step, int next) {
		int[] out = new int[in.length];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				long a = 0, r = 0, g = 0, b = 0;
				// The window is clipped at the edges, so with radius 2 pixel 0 averages only
				// pixels 0 to 2.
				int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
				for (int j = from; j <= to; j++) {
					int c = in[line * next + j * step];
					// The unsigned shift keeps an alpha of 128 or more from going negative.
					a += c >>> 24;
					r += c >> 16 & 0xff;
					g += c >> 8 & 0xff;
					b += c & 0xff;
				}
				int n = to - from + 1;
				// Each mean is at most 255, so the channels cannot spill into each other. Division
				// truncates, and radius 0 returns a copy.
				out[line * next + i * step] = (int) (a / n << 24 | r / n << 16 | g / n << 8 | b / n);
			}
		}
		return out;
	}
}
