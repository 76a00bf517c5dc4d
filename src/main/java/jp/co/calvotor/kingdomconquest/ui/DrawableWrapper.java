package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import jp.co.calvotor.kingdomconquest.KCApplication;

/**
 * Turns any drawable (for example a ProgressBar's indeterminate drawable, which is not a bitmap on
 * newer Android) into a BitmapDrawable holding one rasterised frame of it.
 */
final class DrawableWrapper {

	// Side of the rasterised frame in pixels; 0 until initialize() runs.
	private static int frameSize = 0;

	private final Drawable drawable;

	/**
	 * Sets the frame size to the indicator window size, 42 units times the layout scale.
	 */
	static void initialize() {
		frameSize = (int)(42F * KCApplication.getInstance().getScale());
	}

	DrawableWrapper(Drawable drawable) {
		this.drawable = drawable;
	}

	/**
	 * Draws the wrapped drawable into a new ARGB_8888 bitmap. The size is the one set by
	 * initialize(), or the drawable's intrinsic size before that; never less than 1 pixel.
	 */
	public final BitmapDrawable getDrawable() {
		int w = frameSize > 0 ? frameSize : drawable.getIntrinsicWidth();
		int h = frameSize > 0 ? frameSize : drawable.getIntrinsicHeight();
		if (w <= 0) {
			w = 1;
		}
		if (h <= 0) {
			h = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The drawable's own bounds are restored afterwards, so its owner is not affected.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return new BitmapDrawable(bitmap);
	}
}
