/*
 * A single indicator surface added as its own window through WindowManager. create() builds it
 * only when the custom indicator is enabled, and it takes a bitmap from a ProgressBar's
 * indeterminate drawable. show() and hide() keep a count that does not go below zero, and
 * isShown() is true only while the count is above zero and setForcedHidden(true) is not in effect.
 * detachCallback() removes the window and its surface callback; reattach() adds a new callback and
 * puts the window back. dismiss() removes the window and drops both statics.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ProgressBar;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.KCApplication;

public class CIndicatorSV extends SurfaceView {
	private CIndicatorSV(Context context) {
		super(context);
		visibleCount = 0;
		forcedHidden = false;
		callback = null;
		getHolder().setFormat(PixelFormat.RGBA_8888);
		attachCallback();
	}

	public static void dismiss() {
		if(instance != null) {
			if(instance.getParent() != null) {
				((WindowManager)instance.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(instance);
			}
			instance = null;
			bitmap = null;
		}
	}

	public static void create(Context context) {
		// With the custom indicator off, nothing happens and instance keeps its earlier value.
		if(AppDelegateMediator.isUseCustomIndicator()) {
			instance = new CIndicatorSV(context);
			WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int size = (int)(42F * KCApplication.getInstance().getScale());
			// Square window of size by size pixels. Type and flag values are passed as given.
			android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams(size, size, 2005, 49208, 1);
			instance.setLayoutParams(layoutparams);
			windowmanager.addView(instance, layoutparams);
			// Called before a DrawableWrapper is built from the spinner's drawable.
			DrawableWrapper.initialize();
			ProgressBar progressbar = new ProgressBar(context);
			// The cast requires that the wrapper returns a BitmapDrawable.
			bitmap = ((BitmapDrawable)new DrawableWrapper(progressbar.getIndeterminateDrawable()).getDrawable()).getBitmap();
		}
	}

	public final void setForcedHidden(boolean hidden) {
		forcedHidden = hidden;
	}

	public final void show() {
		visibleCount = 1 + visibleCount;
		bringToFront();
	}

	public final void hide() {
		if(visibleCount > 0) {
			visibleCount = -1 + visibleCount;
		}
	}

	@Override
	public boolean isShown() {
		return visibleCount > 0 && !forcedHidden;
	}

	public static void detachCallback() {
		if(instance != null) {
			if(instance.getParent() != null) {
				((WindowManager)instance.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(instance);
			}
			CIndicatorSV cindicatorsv = instance;
			try {
				// Any exception is swallowed. After an earlier detach, callback is null, so stop()
				// throws and nothing further changes.
				cindicatorsv.getHolder().removeCallback(cindicatorsv.callback);
				cindicatorsv.callback.stop();
				cindicatorsv.callback = null;
			}
			catch(Exception exception) { }
		}
	}

	public static void reattach() {
		if(instance != null) {
			// A new callback is created only when the field is null, as it is after
			// detachCallback().
			instance.attachCallback();
			if(instance.getParent() == null) {
				((WindowManager)instance.getContext().getSystemService(Context.WINDOW_SERVICE)).addView(instance, instance.getLayoutParams());
			}
		}
	}

	public static CIndicatorSV getInstance() {
		return instance;
	}

	private void attachCallback() {
		if(callback == null) {
			try {
				callback = new IndicatorSurfaceCallback(this);
				getHolder().addCallback(callback);
			}
			catch(Exception exception) { }
		}
	}

	static Bitmap bitmap = null;
	static CIndicatorSV instance = null;
	private IndicatorSurfaceCallback callback;
	boolean forcedHidden;
	int visibleCount;
}
