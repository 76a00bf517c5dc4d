/*
 * Draws an icon button in layers that share one blend mode. First the rank image is drawn from 0,0
 * with the view's width and height, then setBlendMode is called with indices 0, 1 and 2 before the
 * base button draws. Next comes the frame image over the same area, and last the mark at offsets
 * scaled by UIProxy.adjustVal.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class CIconButtonImpl extends CButtonImple{

	protected Image iconMark = null;	/** アイコンMARK */
	protected Image iconFrame = null;	/** アイコンFrame */
	protected Image rankImage = null;	/** ランクマーク */

	public CIconButtonImpl(Context context) {
		super(context);
	}

	public final Object getRankImage() {
		return rankImage;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// blend mode 3 when enabled and in state 1, otherwise 12
		int mode = 12;
		if( !disabled && state == 1){
			mode =3;
		}
		if( rankImage != null){
			rankImage.drawInRect(canvas, 0, 0, getWidth(), getHeight(),mode);
		}
		setBlendMode(mode, 0);
		setBlendMode(mode, 1);
		setBlendMode(mode, 2);
		super.onDraw(canvas);
		if( iconFrame != null){
			iconFrame.drawInRect(canvas, 0, 0, getWidth(), getHeight(),mode);
		}
		if( iconMark != null){
			iconMark.drawInRect(canvas, (int)UIProxy.adjustVal(2.0f), (int)UIProxy.adjustVal(26.0f), (int)UIProxy.adjustVal(13.0f),(int)UIProxy.adjustVal(13.0f),mode);
		}
	}

	/**
	 * Each image setter requests layout instead of drawing at once; passing null drops that layer
	 * on the next draw.
	 */
	public void setIconFrame(Image img) {
		iconFrame = img;
		requestLayout();
	}

	public void setIconMark(Image img) {
		iconMark = img;
		requestLayout();
	}

	public void setRankImage(Image img) {
		rankImage = img;
		requestLayout();
	}

}
