/*
 * A button that builds a CIconButtonImpl, keeps it typed in impl, and passes drawing and the rank,
 * frame and mark images to it. Image arguments arrive as Object and are cast, so a non-Image value
 * throws ClassCastException while null passes through.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class CIconButton extends CButton {

	protected CIconButtonImpl impl = null;


	public CIconButton(Context context) {
		super(new CIconButtonImpl(context), context);
		impl = (CIconButtonImpl)imple2;
	}

	public void draw(Canvas canvas) {
		impl.onDraw(canvas);
	}

	public Object getIconImg() {
		return impl.getIconImage();
	}

	public Object getRankImg() {
		return impl.getRankImage();
	}

	public void setIconFrame(Object img)
	{
		impl.setIconFrame((Image)img);
	}
	public void setIconMark(Object img)
	{
		impl.setIconMark((Image)img);
	}

	public void setRankImage(Object img) {
		impl.setRankImage((Image)img);
	}

}
