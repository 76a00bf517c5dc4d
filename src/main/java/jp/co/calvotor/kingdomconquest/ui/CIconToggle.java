/*
 * A toggle whose drawing and rank and icon images all go to a CIconToggleImpl created in its
 * constructor.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class CIconToggle extends CToggle {
	public CIconToggle(Context context) {
		super(new CIconToggleImpl(context), context);
		// impl2 is the same object the superclass holds as impl, kept with its own type.
		impl2 = (CIconToggleImpl)impl;
	}

	@Override
	public void setRankImg(Object image) {
		impl2.setRankImage((Image)image);
	}

	@Override
	public void draw(Canvas canvas) {
		impl2.drawFrame(canvas);
	}

	@Override
	public void setIconImg(Object image) {
		impl2.setIcon((Image)image);
	}

	private CIconToggleImpl impl2;
}
