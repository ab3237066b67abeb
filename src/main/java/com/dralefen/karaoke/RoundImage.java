/*
 * Paints the bitmap through a clamped BitmapShader into an oval the size of the bitmap, so only
 * the inscribed ellipse shows: a square bitmap gives a circle, a 200×100 one an ellipse. Intrinsic
 * size is the bitmap's, and alpha and colour filter go to the Paint.
 */
package com.dralefen.karaoke;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cut to a circle, the spinning disc of the player.
 */
public class RoundImage extends Drawable {
	private final Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Translucent, because the pixels outside the oval are left undrawn.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight();
	}
}
