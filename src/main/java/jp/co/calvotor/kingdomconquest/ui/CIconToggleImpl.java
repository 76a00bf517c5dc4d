/*
 * A toggle view that first draws a rank image across its full size and then draws the toggle
 * itself with a blend mode.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class CIconToggleImpl extends CToggleImpl {
	public CIconToggleImpl(Context context) {
		super(context);
		rankImage = null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Mode 12 is used by default and mode 3 when state is 1. The rank image and the toggle's
		// own drawing use the same mode.
		int mode = 12;
		if(state == 1) {
			mode = 3;
		}
		if(rankImage != null) {
			rankImage.drawInRect(canvas, 0, 0, getWidth(), getHeight(), mode);
		}
		setCurBlendMode(mode);
		super.onDraw(canvas);
	}

	public void setRankImage(Image image) {
		rankImage = image;
	}

	private Image rankImage;
}
