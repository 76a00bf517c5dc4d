/*
 * An ImageView that holds a list of Images and a current index, and shows the image at that index
 * as its background. applyImage() builds the background as a plain bitmap, a repeating tile or a
 * nine-patch, with an optional color filter. appliedIndex records which index was last applied, so
 * an unchanged index is not rebuilt. drawPending makes the first draw after construction or
 * setNeedsDisplay() apply the image once. Followers linked through setDelegate copy every index
 * change, and on API levels below 11 changes invalidate the root UI view.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.KCApplication;

public class CImagesImple extends ImageView {
	public CImagesImple(Context context) {
		super(context);
		// -1 means nothing is applied yet, so the first setImageID call always applies.
		appliedIndex = -1;
		imageIndex = 0;
		images = null;
		visibleRect = null;
		patternMode = false;
		stretchable = false;
		userImage = null;
		delegate = null;
		delegates = null;
		blendMode = -1;
		drawPending = false;
		backgroundDrawable = null;
		images = new ArrayList();
		delegates = new LinkedList();
		visibleRect = new Rect();
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public final void drawImageInRect(Canvas canvas, int x, int y, int w, int h, int mode) {
		// An index outside the list draws nothing.
		if(images != null && imageIndex >= 0) {
			Image image = null;
			if(imageIndex < images.size()) {
				image = (Image)images.get(imageIndex);
			}
			if(image != null) {
				image.drawInRect(canvas, x, y, w, h, mode);
			}
		}
	}

	public final void addImage(Object obj) {
		images.add((Image)obj);
		// Applies the current index again, so adding the first image while the index is 0 shows it
		// at once.
		applyImage();
	}

	/**
	 * Leaves imageIndex and appliedIndex unchanged, so a later addImage() applies the current
	 * index again. The user image stays, so drawFrame() still reads its frame.
	 */
	public final void removeAllImage() {
		images.clear();
		setBackgroundDrawable(null);
	}

	public final int getImageID() {
		return imageIndex;
	}

	public final int getImageCount() {
		return images.size();
	}

	public void setCurBlendMode(int mode) {
		blendMode = mode;
	}

	public final int getCurBlendMode() {
		return blendMode;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(!drawPending) {
			drawPending = true;
			applyImage();
		}
		// Extra invalidation is done only for a valid index and only while neither the modal flag
		// nor the lobby flag is set.
		if(imageIndex >= 0 && imageIndex < images.size() && !Game.getRunModalFlag() && !Game.getExecLobbyFlag()) {
			if(AppDelegateMediator.isAPILevel11orOver()) {
				return;
			}
			getGlobalVisibleRect(visibleRect);
			if(Game.getExecInvalidateFlag()) {
				int offsetX = KCApplication.getInstance().getOffsetX();
				int offsetY = KCApplication.getInstance().getOffsetY();
				// The whole root view is invalidated only when this view covers the full surface
				// at the app offsets. With offsets (40, 0) and an 800 by 480 surface, the rect
				// must be (40, 0, 840, 480).
				if(visibleRect.left == offsetX && visibleRect.top == offsetY && visibleRect.right == offsetX + Game.getSurfaceWidth() && visibleRect.bottom == offsetY + Game.getSurfaceHeight()) {
					invalidateRect(visibleRect, -1, -1);
				}
			} else
			if(getProxy() != null) {
				int frameW = getProxy().getFrameW();
				int frameH = getProxy().getFrameH();
				// A frame of exactly 80 by 110 invalidates one pixel at the top-left of its
				// visible rect.
				if(frameW == 80 && frameH == 110) {
					invalidateRect(visibleRect, 1, 1);
				}
			}
		}
	}

	public void setIsPattern(boolean pattern) {
		patternMode = pattern;
		if(patternMode) {
			// Resetting appliedIndex forces a rebuild, so tiling takes effect now; turning pattern
			// mode off rebuilds nothing.
			appliedIndex = -1;
			applyImage();
		}
	}

	public void setEnableStrechableImage(boolean enable) {
		stretchable = enable;
		if(stretchable) {
			appliedIndex = -1;
			applyImage();
		}
	}

	public void setImageID(int imageID, boolean flag) {
		imageIndex = imageID;
		for(Iterator iterator = delegates.iterator(); iterator.hasNext();) {
			CImagesImple follower = (CImagesImple)iterator.next();
			// The inequality check skips followers that already show this index.
			if(follower.imageIndex != imageIndex) {
				follower.setImageID(imageIndex, false);
			}
		}

		// The image is rebuilt only when the new index differs from the one applied.
		if(appliedIndex != imageIndex) {
			applyImage();
			if(!AppDelegateMediator.isAPILevel11orOver()) {
				invalidateRect(null, -1, -1);
			}
		}
	}

	public void setImageWithID(Object obj, int i) {
		boolean inserted = false;
		// An index below the size replaces that entry; otherwise the image is inserted at i. With
		// a size of 2, i = 2 appends, while i = 3 makes ArrayList.add throw
		// IndexOutOfBoundsException.
		if(images.size() > i) {
			images.remove(i);
		} else {
			inserted = true;
		}
		images.add(i, (Image)obj);
		// The image is reapplied only when the replaced slot is the one on show, or after an
		// insert.
		if(appliedIndex == i || inserted) {
			appliedIndex = -1;
			applyImage();
		}
	}

	public void setDelegate(CImagesImple source) {
		// Unlinks from the previous source first, so each follower is listed by at most one
		// source.
		if(delegate != null) {
			delegate.delegates.remove(this);
			delegate = null;
		}
		source.delegates.add(this);
		delegate = source;
	}

	public void setNeedsDisplay() {
		drawPending = false;
	}

	public void setUserImage(CImages cimages) {
		userImage = cimages;
	}

	public void drawFrame(Canvas canvas) {
		if(!drawPending) {
			drawPending = true;
			applyImage();
		}
		// userImage must be set; the view is laid out to that object's frame and then drawn.
		AbsoluteLayout.LayoutParams layoutparams = userImage.getFrame();
		int left = layoutparams.x;
		int top = layoutparams.y;
		int right = layoutparams.x + layoutparams.width;
		int bottom = layoutparams.y + layoutparams.height;
		super.layout(left, top, right, bottom);
		super.draw(canvas);
	}

	private void applyImage() {
		if(imageIndex >= 0 && imageIndex < images.size()) {
			Image image = (Image)images.get(imageIndex);
			if(image != null) {
				if(patternMode) {
					// In pattern mode the image's bitmap is scaled by half of the adjusted unit
					// before it is tiled.
					image.scaleBitmap(UIProxy.adjustVal(1.0F) / 2.0F);
				}
				Bitmap bitmap = image.getBitmap();
				if(bitmap != null) {
					backgroundDrawable = null;
					// A nine-patch is built only when stretching is enabled and the image has
					// nine-patch data; every other case gets a BitmapDrawable.
					if(!stretchable || !image.isNinePatch()) {
						backgroundDrawable = new BitmapDrawable(bitmap);
						if(patternMode) {
							((BitmapDrawable)backgroundDrawable).setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
						}
					} else {
						backgroundDrawable = new NinePatchDrawable(bitmap, image.getNinePatchChunk(), new Rect(), "");
					}
					// A blendMode below 0, which is the -1 set at construction, means no color
					// filter.
					if(blendMode >= 0) {
						backgroundDrawable.setColorFilter(ColorFilters.createColorFilter(blendMode));
					}
					setBackgroundDrawable(backgroundDrawable);
				}
				// Recorded even when the bitmap is null, so the same index is not tried again
				// until something resets it.
				appliedIndex = imageIndex;
				requestLayout();
			}
		} else {
			if(backgroundDrawable != null) {
				// For an out-of-range index, the background is cleared to transparent once; later
				// calls find backgroundDrawable null and skip this.
				setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				backgroundDrawable = null;
			}
			appliedIndex = imageIndex;
		}
	}

	private UIProxy getProxy() {
		return userImage == null ? null : userImage.getProxy();
	}

	private static void invalidateRect(Rect rect, int i, int j) {
		// (0, 0) invalidates the given rect and (-1, -1) the whole root view; any other pair
		// invalidates one pixel at the rect's top-left. Only (-1, -1) accepts a null rect.
		if(i == 0 && j == 0) {
			((UIProxy)UI.getUIView()).getClient().getView().invalidate(rect.left, rect.top, rect.right, rect.bottom);
		} else
		if(i == -1 && j == -1) {
			((UIProxy)UI.getUIView()).getClient().getView().invalidate();
		} else {
			((UIProxy)UI.getUIView()).getClient().getView().invalidate(rect.left, rect.top, rect.left + 1, rect.top + 1);
		}
	}

	private int appliedIndex;
	private int blendMode;
	protected boolean drawPending;
	private CImagesImple delegate;
	private LinkedList delegates;
	private int imageIndex;
	private ArrayList images;
	private boolean patternMode;
	private boolean stretchable;
	private CImages userImage;
	private Rect visibleRect;
	private Drawable backgroundDrawable;
}
