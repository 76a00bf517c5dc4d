/*
 * A view that hands every image-list call to a CImagesImple. Each constructor registers this
 * object as the impl's user image, because the impl reads this object's frame when drawFrame lays
 * itself out. draw() goes to the impl's drawFrame, and release() empties the impl's images and
 * unlinks the user image.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class CImages extends CViewBase {
	public CImages(Context context) {
		super(new CImagesImple(context), context);
		imple = (CImagesImple)getView();
		imple.setUserImage(this);
	}

	/**
	 * Lets the caller pass a separate outer view together with the impl that holds the images.
	 */
	public CImages(View view, CImagesImple cimagesimple, Context context) {
		super(view, context);
		imple = cimagesimple;
		imple.setUserImage(this);
	}

	public CImages(CImagesImple cimagesimple, Context context) {
		super(cimagesimple, context);
		imple = (CImagesImple)getView();
		imple.setUserImage(this);
	}

	@Override
	public void images_setImageID(int imageID) {
		// false is passed as the second argument.
		imple.setImageID(imageID, false);
	}

	@Override
	public int images_getImageID() {
		return imple.getImageID();
	}

	@Override
	public void images_setImageWithID(Object image, int imageID) {
		imple.setImageWithID(image, imageID);
	}

	@Override
	public void images_addImage(Object image) {
		imple.addImage(image);
	}

	@Override
	public void images_removeAllImage() {
		imple.removeAllImage();
	}

	@Override
	public void images_setIsPattern(boolean pattern) {
		imple.setIsPattern(pattern);
	}

	@Override
	public void setNeedsDisplay() {
		imple.setNeedsDisplay();
	}

	@Override
	public void setEnableStrechableImage(boolean enable) {
		imple.setEnableStrechableImage(enable);
	}

	@Override
	public void setDelegate(Object delegate) {
		// Expects another CImages. This impl is added to that object's impl as a follower, so
		// image index changes there are copied here.
		imple.setDelegate(((CImages)delegate).imple);
	}

	@Override
	public void draw(Canvas canvas) {
		imple.drawFrame(canvas);
	}

	@Override
	public void release() {
		imple.removeAllImage();
		imple.setUserImage(null);
	}

	protected CImagesImple imple;
}
