/*
 * Wraps one native-facing UI element: it creates a view client (a UIProxyClient) by class name,
 * forwards most calls to it, and keeps the state the client is not asked for, such as frames in
 * unscaled design units, alpha, text and shadow settings. Proxies form a parent/child tree that
 * mirrors the client view hierarchy and is walked for redraws and bitmap snapshots. Frame and
 * alpha changes with a positive duration are only recorded; a later beginAnimations turns them
 * into one AnimationSet of alpha, translate and scale parts. Immediate changes made while that set
 * runs retarget it for the remaining time. The proxy is its own AnimationListener and posts start
 * (4), repeat (3) and finish (2) events for the client to UI.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout.LayoutParams;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.ui.text.TextMetrics;
import jp.co.calvotor.kingdomconquest.utility.ResolutionLayoutActivity;

/**
 * One proxy per UI element id; create must run before any forwarding method, because nearly every
 * method dereferences client.
 */
public class UIProxy implements AnimationListener {

	private int uniqueId = 0;
	/**
	 * Starts at 1 for the creating owner. Nothing shown increments it; unRef drives it to zero.
	 */
	private int refCount = 1;
	private String viewName = null;
	/**
	 * Value handed out by getComponent for a component proxy; delete resets it to 0.
	 */
	private int nativePointer = 0;
	private UIProxy superView = null;
	/**
	 * Children in attach order, which is also the order createImage composites them. The list is
	 * synchronized per call, but the loops below iterate it without holding its lock.
	 */
	private List childViews = null;
	private UIProxyClient client = null;
	/**
	 * Last frame requested through setFrame, in unscaled design units; the scaled copy goes to
	 * targetFrame.
	 */
	private LayoutParams frame = null;//view.frame
	/**
	 * Label frame in unscaled units; setLabelFrame sends the scaled version to the client.
	 */
	private LayoutParams labelFrame = null;
	private Point contentOffset = null;
	private Point contentSize = null;
	private float cellHeight = 0;
	private float shadowRadius = 0;
	private int shadowColor = Color.BLACK;
	private Point shadowOffset = null;

	/**
	 * Opacity the view was last set to, or the start value of the running alpha animation.
	 */
	private float currentAlpha = 1.0f;
	/**
	 * Scaled frame from the latest setFrame, waiting for beginAnimations when a duration was
	 * given.
	 */
	private LayoutParams targetFrame = null;
	/**
	 * Frame the running animation moves toward; onAnimationEnd and the hidden-view path apply it
	 * as the final frame.
	 */
	private LayoutParams animTargetFrame = null;
	/**
	 * Latest requested alpha; beginAnimations copies it into targetAlpha.
	 */
	private float alpha = 1.0f;
	private float targetAlpha = 1.0f;
	private long animationEndTime = 0L;
	/**
	 * Together with animationDuration this gives the window used to work out the time left when a
	 * running animation is retargeted.
	 */
	private long animationStartTime = 0L;
	private long animationDuration = 0L;
	/**
	 * Shared by all proxies: the number of AnimationSets that started and have not yet ended.
	 */
	private static int animatingCount = 0;
	/**
	 * Non-null exactly while this proxy has installed an animation through setAnimation;
	 * isAnimating() checks it.
	 */
	private Animation currentAnimation = null;
	/**
	 * The parts of currentAnimation. The retarget methods rebuild only the parts that are non-null
	 * here.
	 */
	private TranslateAnimation translateAnim = null;
	private ScaleAnimation scaleAnim = null;
	private AlphaAnimation alphaAnim = null;
	
	/**
	 * Used only by setText to skip resending unchanged text when the client has none.
	 */
	private int textHash = 0;
	private boolean textHashSet = false;
	
	public UIProxy(int uniqueId, String viewName) {
		this.uniqueId = uniqueId;
		this.viewName = viewName;
		frame = new LayoutParams(0, 0, 0, 0);
		labelFrame = new LayoutParams(0, 0, 0, 0);
		contentOffset = new Point(0, 0);
		contentSize = new Point(0, 0);
		// Default shadow offset is one unit right and one unit up, in unscaled units; it is scaled
		// each time it is sent.
		shadowOffset = new Point(1, -1);
		cellHeight = 23.0f;
		targetFrame = new LayoutParams(0, 0, 0, 0);
		animTargetFrame = new LayoutParams(0, 0, 0, 0);
		childViews = Collections.synchronizedList(new LinkedList());
	}

	/**
	 * LayoutParams takes (width, height, x, y), so the argument order is switched here.
	 * KCApplication then scales the values in place to screen pixels.
	 */
	public static LayoutParams adjustFrame(int x, int y, int width, int height) {
		LayoutParams frame = new LayoutParams(width, height, x, y);
		KCApplication.getInstance().adjustLayoutParams(frame);
		return frame;
	}
	/**
	 * Runs the same adjustment as adjustFrame with a zero size and keeps only the position.
	 */
	public static Point adjustPos(int x, int y) {
		LayoutParams frame = new LayoutParams(0, 0, x, y);
		KCApplication.getInstance().adjustLayoutParams(frame);
		return new Point(frame.x, frame.y);
	}
	/**
	 * Same adjustment with a zero position, keeping only the size. setContentSize and
	 * setContentOffsetPostDelayed also use it for offsets.
	 */
	public static Point adjustSize(int w, int h) {
		LayoutParams frame = new LayoutParams(w, h, 0, 0);
		KCApplication.getInstance().adjustLayoutParams(frame);
		return new Point(frame.width, frame.height);
	}
	
	/**
	 * Plain multiplication by the application scale, with no rounding. For example, scale 1.5 and
	 * value 10 give 15.0.
	 */
	public static float adjustVal(float value) {
		return KCApplication.getInstance().getScale()*value;
	}
	
	/**
	 * Resolves viewName to a client. "CWindow" becomes a CView with clipping off. Any other name
	 * is loaded as a class in this package with a Context constructor. Each checked reflection
	 * failure is printed and leaves client null, so the fallback below gives a plain CView. A
	 * loaded class that does not implement UIProxyClient throws ClassCastException, which is not
	 * caught here.
	 */
	public void create() {
		if (viewName.compareTo("CWindow") == 0) {
			client = new CView(UI.getInstance().getContext());
			client.setClipEnable(false);
		} else {
			String className = String.format("jp.co.calvotor.kingdomconquest.ui.%s", viewName);
			try {
				Class clazz = Class.forName(className);
				Constructor ctr = clazz.getConstructor(new Class[]{Context.class});
				client = (UIProxyClient)ctr.newInstance(new Object[]{UI.getInstance().getContext()});
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (client == null) {
			client = new CView(UI.getInstance().getContext());
		}
		// The back-link is set last. isCreateClient reports true only once this has run and until
		// delete clears it.
		client.setProxy(this);
	}
	
	/**
	 * The order matters. The proxy first leaves its parent and drops its children so neither tree
	 * keeps references, then hides the client views and clears their animations.
	 * setAnimation(null) resets the stored animation parts and timing while client is still
	 * usable. Only after that is the client unlinked and released.
	 */
	public void delete() {
		removeFromSuperView();
		removeSubView();
		if (client.getLayout() != null) {
			client.getLayout().clearAnimation();
			client.getLayout().setVisibility(View.GONE);
			ResolutionLayoutActivity.cleanupView(client.getLayout());
		}
		if (client.getView() != null) {
			client.getView().clearAnimation();
			client.getView().setVisibility(View.GONE);
			ResolutionLayoutActivity.cleanupView(client.getView());
		}
		client.clearAnimation();
		setAnimation(null);
		setNativePointer(0);
		client.setProxy(null);
		client.release();
	}
	
	public int getUniuqeID() {
		return uniqueId;
	}
	
	public int getNativePointer() {
		return nativePointer;
	}
	public void setNativePointer(int nativePointer) {
		this.nativePointer = nativePointer;
	}
	/**
	 * Moves this proxy under another proxy. The argument must be a UIProxy, or the cast throws.
	 * The old proxy parent and any Android parent are dropped first, because an Android View can
	 * have only one parent and adding it to a second one throws IllegalStateException.
	 */
	public void addToOtherView(Object superView) {
		if (this.superView != null) {
			this.superView.client.removeSubView(client);
			this.superView.childViews.remove(this);
			this.superView = null;
		}
		ViewParent vg = client.getLayout().getParent();
		if (vg != null) {
			((ViewGroup)vg).removeView(client.getLayout());
		}
		this.superView = (UIProxy)superView;
		this.superView.client.addSubView(client);
		client.onAddViewParent(superView);
		// Appended at the end, so later attachments draw on top in createImage.
		this.superView.childViews.add(this);
	}
	/**
	 * Attaches the client layout straight to the UI root. No proxy parent is recorded, so
	 * getSuperView stays as it was.
	 */
	public void addToRoot() {
		UI.getInstance().addToRootLayout(client.getLayout());
	}
	public Object getSuperView() {
		return superView;
	}
	public List getChildViews() {
		return childViews;
	}
	public void removeFromSuperView() {
		if (superView != null) {
			// The parent client may already be gone, for example during the parent's own teardown,
			// so only the proxy link is removed in that case.
			if (superView.client != null) {
				superView.client.removeSubView(client);
			}
			superView.childViews.remove(this);
			superView = null;
		}
	}
	public void removeFromRoot() {
		UI.getInstance().removeFromRootLayout(client.getLayout());
	}
	/**
	 * Detaches every child but does not delete or unRef it. Each child keeps its client, and its
	 * superView becomes null.
	 */
	public void removeSubView() {
		for (Iterator it = childViews.iterator(); it.hasNext();) {
			UIProxy up = (UIProxy)it.next();
			up.superView = null;
			client.removeSubView(up.client);
		}
		childViews.clear();
	}
	public int retainCount() {
		return refCount;
	}
	/**
	 * Counts down to zero and asks UI to schedule deletion once, when it reaches zero. Calls made
	 * after that do nothing, because of the refCount > 0 guard.
	 */
	public void unRef() {
		if (refCount > 0) {
			refCount--;
			if (refCount <= 0) {
				UI.getInstance().reserveDelete(this);
			}
		}
	}
	public UIProxyClient getClient() {
		return client;
	}
	public boolean isCreateClient() {
		return (client != null && client.getProxy() != null);
	}
	
	private boolean isAnimating() {
		return (currentAnimation != null);
	}
	/**
	 * Retargets the running set's alpha to a new value over the time left. It returns false, so
	 * the caller applies alpha directly, when the target is unchanged or when the running set has
	 * no alpha part. targetAlpha is updated even in that second case.
	 */
	private boolean retargetAlphaAnim(float targetAlpha) {
		if (Math.abs(this.targetAlpha-targetAlpha) <= 0) {
			return false;
		}
		this.targetAlpha = targetAlpha;
		// Starts from the alpha currently on screen: the running client animation is sampled at
		// the current animation clock, and currentAlpha is used if it cannot be sampled.
		float alpha = currentAlpha;
		if (client.isAnimating()) {
			Animation anim = client.getAnimation();
			Transformation transformation = new Transformation();
			if (anim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
				alpha = transformation.getAlpha();
			}
		}
		AlphaAnimation alphaAnim = null;
		if (this.alphaAnim != null) {
			this.currentAlpha = alpha;
			alphaAnim = new AlphaAnimation(alpha, this.targetAlpha);
			alphaAnim.setFillAfter(true);
			this.alphaAnim = alphaAnim;
		}		
		// The translate and scale parts are reused as they are, so only the alpha curve restarts
		// from the sampled value.
		if (alphaAnim != null) {
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(alphaAnim);
			if (translateAnim != null) {
				animSet.addAnimation(translateAnim);
			}
			if (scaleAnim != null) {
				animSet.addAnimation(scaleAnim);
			}
			animSet.setZAdjustment(Animation.ZORDER_NORMAL);
			setAnimation(animSet);

			// Time left in the original window, floored at 0. For example, start 1000 ms, duration
			// 500 and now 1300 leave 200 ms. The window is then reset to now plus 200, so a
			// further retarget measures from here.
			long time = animationStartTime+animationDuration-AnimationUtils.currentAnimationTimeMillis();
			if (time <= 0) {
				time = 0;
			}
			client.beginAnimations(time, this);
			animationStartTime = AnimationUtils.currentAnimationTimeMillis();
			animationDuration = time;
			return true;
		}
		return false;
	}
	/**
	 * The frame counterpart of retargetAlphaAnim. It is used when setFrame is called without a
	 * duration while a set runs. It returns false when the target equals animTargetFrame, or when
	 * the set has neither a translate nor a scale part; in both cases the caller sets the frame
	 * directly.
	 */
	private boolean retargetFrameAnim(LayoutParams targetFrame) {
		if ((animTargetFrame.x != targetFrame.x) ||
			(animTargetFrame.y != targetFrame.y) ||
			(animTargetFrame.width != targetFrame.width) ||
			(animTargetFrame.height != targetFrame.height)) {
			// The caller's object is stored, not a copy, so this compares against the same
			// instance that setFrame places in targetFrame.
			animTargetFrame = targetFrame;
		} else {
			return false;
		}
		boolean isAnimating = client.isAnimating();
		LayoutParams frame = client.getFrame();
		if (isAnimating) {
			Animation anim = client.getAnimation();
			Transformation transformation = new Transformation();
			// Turns the animation matrix into the on-screen frame. For example, x 100 with
			// translation 40 gives 140, and width 200 with scale 0.5 gives 100.
			if (anim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
				Matrix matrix = transformation.getMatrix();
				float[] values = new float[9];
				matrix.getValues(values);
				frame.x += (int)values[Matrix.MTRANS_X];
				frame.y += (int)values[Matrix.MTRANS_Y];
				frame.width = (int)(frame.width*values[Matrix.MSCALE_X]);
				frame.height = (int)(frame.height*values[Matrix.MSCALE_Y]);
			}
		}
		TranslateAnimation translateAnim = null;
		if (this.translateAnim != null) {
			ViewGroup vg = (ViewGroup)client.getLayout().getParent();
			// The translation is expressed as a fraction of the parent size, because it uses
			// RELATIVE_TO_PARENT. For example, target x 300, current x 140 and parent width 800
			// give 0.2. The layout is moved to the sampled position first so the new animation
			// starts from what is on screen.
			float toX = (float)(animTargetFrame.x-frame.x)/vg.getWidth();
			float toY = (float)(animTargetFrame.y-frame.y)/vg.getHeight();
			client.setFrame(frame.x, frame.y, frame.width, frame.height);
			translateAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_PARENT, toX, 
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_PARENT, toY);
			translateAnim.setFillAfter(true);
			this.translateAnim = translateAnim;
		}
		// With no translate part, position is not animated and jumps to the target.
		if (translateAnim == null) {
			frame.x = animTargetFrame.x;
			frame.y = animTargetFrame.y;
		}
		ScaleAnimation scaleAnim = null;
		if (this.scaleAnim != null) {
			float scaleX = 0;
			// Scale is a ratio to the current size. For example, 200 to 100 gives 0.5. A zero
			// current width is replaced by 1 pixel so the ratio equals the target width, for
			// example 50.
			if (frame.width > 0) {
				scaleX = (float)animTargetFrame.width/frame.width;
			} else {
				frame.width = 1;
				scaleX = animTargetFrame.width;
			}
			float scaleY = 0;
			if (frame.height > 0) {
				scaleY = (float)animTargetFrame.height/frame.height;
			} else {
				frame.height = 1;
				scaleY = animTargetFrame.height;
			}
			client.setFrame(frame.x, frame.y, frame.width, frame.height);
			scaleAnim = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY);
			scaleAnim.setFillAfter(true);
			this.scaleAnim = scaleAnim;
		}
		// With no scale part, size jumps to the target.
		if (scaleAnim == null) {
			frame.width = animTargetFrame.width;
			frame.height = animTargetFrame.height;
		}
		if (translateAnim != null || scaleAnim != null) {
			// When only one of the two parts exists, the frame with the jumped values still has to
			// be written to the client here.
			if (translateAnim == null || scaleAnim == null) {
				client.setFrame(frame.x, frame.y, frame.width, frame.height);
			}
			AnimationSet animSet = new AnimationSet(true);
			if (this.alphaAnim != null) {
				animSet.addAnimation(this.alphaAnim);
			}
			if (translateAnim != null) {
				animSet.addAnimation(translateAnim);
			}
			if (scaleAnim != null) {
				animSet.addAnimation(scaleAnim);
			}
			animSet.setZAdjustment(Animation.ZORDER_NORMAL);
			setAnimation(animSet);

			long time = animationStartTime+animationDuration-AnimationUtils.currentAnimationTimeMillis();
			if (time <= 0) {
				time = 0;
			}
			client.beginAnimations(time, this);
			animationStartTime = AnimationUtils.currentAnimationTimeMillis();
			animationDuration = time;
			return true;
		}
		return false;
	}
	/**
	 * The single place that installs or clears the client's animation. Clearing also forgets every
	 * stored part and the timing window, so a later retarget finds nothing to rebuild.
	 */
	private void setAnimation(Animation animaton) {
		if (animaton == null) {
			translateAnim = null;
			scaleAnim = null;
			alphaAnim = null;
			animationEndTime = 0L;
			animationStartTime = 0L;
			animationDuration = 0L;
		}
		currentAnimation = animaton;
		client.setAnimation(currentAnimation);
	}
	public int getNumberOfComponents() {
		return client.getNumberOfComponents();
	}
	public void setNumberOfComponents(int componentCount) {
		client.setNumberOfComponents(componentCount);
	}
	/**
	 * The client returns a proxy object; its native pointer is returned instead.
	 */
	public int getComponent(int idx) {
		return ((UIProxy)client.getComponent(idx)).getNativePointer();
	}
	public void setComponent(int idx, Object component) {
		client.setComponent(idx, component);
	}
	/**
	 * The height is given in unscaled units and scaled here, with the fraction dropped by the int
	 * cast.
	 */
	public void setComponentCellHeight(int idx, int height) {
		client.setComponentCellHeight(idx, (int)adjustVal(height));
	}
	public int isAwakening() {
		return client.isAwakening();
	}
	public void setAwakening(int cellID) {
		client.setAwakening(cellID);
	}
	public void setType(int numberType) {
		client.setType(numberType);
	}
	public int getType() {
		return client.getType();
	}
	/**
	 * Turns the pending setAlpha and setFrame requests into an animation lasting duration seconds;
	 * for example, 0.25 becomes 250 ms. The call does nothing if the same set is already running:
	 * same millisecond end time, unchanged alpha target and equal frame values.
	 */
	public void beginAnimations(float duration) {
		long time = AnimationUtils.currentAnimationTimeMillis()+(long)(duration*1000.0f);
		long targetAnimationEndTime = animationEndTime;
		// nothing to do when the same animation is already running
		if (isAnimating() && (targetAnimationEndTime == time) && (Math.abs(targetAlpha-alpha) <= 0) &&
			(animTargetFrame.x == targetFrame.x) &&
			(animTargetFrame.y == targetFrame.y) &&
			(animTargetFrame.width == targetFrame.width) &&
			(animTargetFrame.height == targetFrame.height)) {
			return;
		}
		
		targetAlpha = alpha;
		animTargetFrame = targetFrame;
		animationStartTime = AnimationUtils.currentAnimationTimeMillis();
		animationDuration = (long)(duration*1000.0f);
		animationEndTime = animationStartTime+animationDuration;
		// A hidden view is not animated. It gets its final alpha and frame at once and posts the
		// same finish event (2) that onAnimationEnd posts.
		if (client.isHidden()) {
			setAnimation(null);
			setAlpha(targetAlpha, 0);
			client.setFrame(animTargetFrame.x, animTargetFrame.y, animTargetFrame.width, animTargetFrame.height);
			UI.getInstance().addEvent(2, client);
		} else {
			boolean isAnimating = client.isAnimating();
			float alpha = currentAlpha;
			LayoutParams frame = client.getFrame();
			// Samples the visual alpha and frame of any animation still running, so the new set
			// starts where the old one visibly is rather than at its end state.
			if (isAnimating) {
				Animation anim = client.getAnimation();
				Transformation transformation = new Transformation();
				if (anim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
					alpha = transformation.getAlpha();
					Matrix matrix = transformation.getMatrix();
					float[] values = new float[9];
					matrix.getValues(values);
					frame.x += (int)values[Matrix.MTRANS_X];
					frame.y += (int)values[Matrix.MTRANS_Y];
					frame.width = (int)(frame.width*values[Matrix.MSCALE_X]);
					frame.height = (int)(frame.height*values[Matrix.MSCALE_Y]);
				}
			}
			AlphaAnimation alphaAnim = null;
			// An alpha part is built only when the visible alpha differs from the target;
			// otherwise the alpha is applied directly further down.
			if (Math.abs(targetAlpha-alpha) > 0) {
				currentAlpha = alpha;
				alphaAnim = new AlphaAnimation(alpha, targetAlpha);
				alphaAnim.setFillAfter(true);
			}
			this.alphaAnim = alphaAnim;
			
			TranslateAnimation translateAnim = null;
			if ((animTargetFrame.x == frame.x) &&
				(animTargetFrame.y == frame.y)) {
				frame.x = animTargetFrame.x;
				frame.y = animTargetFrame.y;
			} else {
				// Same parent-relative translation as in retargetFrameAnim. The layout is placed
				// at the sampled frame first.
				ViewGroup vg = (ViewGroup)client.getLayout().getParent();
				float toX = (float)(animTargetFrame.x-frame.x)/vg.getWidth();
				float toY = (float)(animTargetFrame.y-frame.y)/vg.getHeight();
				client.setFrame(frame.x, frame.y, frame.width, frame.height);
				translateAnim = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_PARENT, toX, 
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_PARENT, toY);
				translateAnim.setFillAfter(true);
			}
			this.translateAnim = translateAnim;
			
			ScaleAnimation scaleAnim = null;
			if ((animTargetFrame.width == frame.width) &&
				(animTargetFrame.height == frame.height)) {
				frame.width = animTargetFrame.width;
				frame.height = animTargetFrame.height;
			} else {
				// Same ratio rule as retargetFrameAnim, including the substitute 1-pixel width or
				// height for a zero size.
				float scaleX = 0;
				if (frame.width > 0) {
					scaleX = (float)animTargetFrame.width/frame.width;
				} else {
					frame.width = 1;
					scaleX = animTargetFrame.width;
				}
				float scaleY = 0;
				if (frame.height > 0) {
					scaleY = (float)animTargetFrame.height/frame.height;
				} else {
					frame.height = 1;
					scaleY = animTargetFrame.height;
				}
				client.setFrame(frame.x, frame.y, frame.width, frame.height);
				scaleAnim = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY);
				scaleAnim.setFillAfter(true);
			}
			this.scaleAnim = scaleAnim;
			
			if (alphaAnim == null) {
				setAlpha(targetAlpha, 0);
			}
			// When either part is missing, its target values have already been copied into frame
			// and must be written to the client now.
			if (translateAnim == null || scaleAnim == null) {
				client.setFrame(frame.x, frame.y, frame.width, frame.height);
			}
			// With nothing to animate, the change counts as finished at once and posts event 2.
			if (alphaAnim == null && translateAnim == null && scaleAnim == null) {
				setAnimation(null);
				UI.getInstance().addEvent(2, client);
			} else {
				// Replacing a set that was still running first posts event 2, the same event a
				// finished animation posts, before the new set starts.
				if (isAnimating) {
					UI.getInstance().addEvent(2, client);
				}
				AnimationSet animSet = new AnimationSet(true);
				if (alphaAnim != null) {animSet.addAnimation(alphaAnim);}
				if (translateAnim != null) animSet.addAnimation(translateAnim);
				if (scaleAnim != null) animSet.addAnimation(scaleAnim);
				animSet.setZAdjustment(Animation.ZORDER_NORMAL);
				setAnimation(animSet);
				// Uses the stored millisecond duration, not the float argument.
				client.beginAnimations(animationDuration, this);
			}
		}
	}
	public void commitAnimations() {
		client.commitAnimations();
	}
	void setLoop(boolean loopFlag) {
		client.setLoop(loopFlag);
	}
	void setDelay(int delay) {
		client.setDelay(delay);
	}
	void setBackgroundColor(float red, float green, float blue, float alpha) {
		// Channels in the 0–1 range become 0–255 by truncation; for example, 0.5 gives 127. They
		// are not clamped here.
		int color = Color.argb((int)(alpha*255), (int)(red*255), (int)(green*255), (int)(blue*255));
		client.setBackgroundColor(color);
	}
	void setVibTarget(Object vibTarget) {
		// The argument must be a UIProxy; its client is what is passed on.
		client.setVibTarget(((UIProxy) vibTarget).client);
	}
	void setVibFrame(int frame) {
		client.setVibFrame(frame);
	}
	void setFPS(int fps) {
		client.setFPS(fps);
	}
	public boolean getDisable() {
		return client.isDisable();
	}
	public void setDisable(boolean flag) {
		client.setDisable(flag);
	}
	public boolean isHidden() {
		return client.isHidden();
	}
	public void setHidden(boolean flag) {
		client.setHidden(flag);
	}
	
	public int getFrameX() {
		return frame.x;
	}
	public int getFrameY() {
		return frame.y;
	}
	public int getFrameW() {
		return frame.width;
	}
	public int getFrameH() {
		return frame.height;
	}
	/**
	 * setPos and setSize keep the other half of the frame from the last setFrame, in unscaled
	 * units.
	 */
	public void setPos(int x, int y, float duration) {
		setFrame(x, y, frame.width, frame.height, duration);
	}
	public void setSize(int width, int height, float duration) {
		setFrame(frame.x, frame.y, width, height, duration);
	}
	/**
	 * Negative sizes are clamped to 0. With a positive duration the scaled target is only recorded
	 * for beginAnimations. Otherwise it is applied now, or folded into the running set when
	 * retargetFrameAnim accepts it.
	 */
	public void setFrame(int x, int y, int width, int height, float duration) {
		if (width <= 0) {
			width = 0;
		}
		if (height <= 0) {
			height = 0;
		}
		frame.x = x;
		frame.y = y;
		frame.width = width;
		frame.height = height;
		if (duration > 0.0f) {
			targetFrame = adjustFrame(x, y, width, height);
		} else {
			targetFrame = adjustFrame(x, y, width, height);
			if (!isAnimating() || !retargetFrameAnim(targetFrame)) {
				client.setFrame(targetFrame.x, targetFrame.y, targetFrame.width, targetFrame.height);
			}
		}
		// The label is inset by 5% of the width on each side. For example, width 200 gives a label
		// at x 10 with width 180. These are unscaled values, and setLabelFrame scales them.
		float gap = frame.width*0.05f;
		setLabelFrame((int)gap, 0, (int)(frame.width-gap*2), frame.height);
	}
	public void setAlphaNotCallAnimed(float alpha, float duration) {
		setAlpha(alpha, duration);
	}
	public float getAlpha() {
		return alpha;
	}
	/**
	 * With a positive duration only the request is recorded, for beginAnimations. Without one, a
	 * running set is retargeted when possible; otherwise the alpha is applied directly.
	 */
	public void setAlpha(float alpha, float duration) {
		if (duration > 0.0f) {
			this.alpha = alpha;
			client.setVisibilityFlag(4, true, true);
		} else {
			this.alpha = alpha;
			if (!isAnimating() || !retargetAlphaAnim(this.alpha)) {
				// With no proxy set running, a leftover lone AlphaAnimation on the client, such as
				// the constant one built below, is removed before the new value is applied.
				if (!isAnimating()) {
					Animation anim = client.getAnimation();
					if (anim != null && anim instanceof AlphaAnimation) {
						client.setAnimation(null);
					}
				}
				currentAlpha = this.alpha;
				// Fully opaque and fully transparent are handled through visibility flag 4 alone.
				// Any value in between needs the animation below.
				if (currentAlpha >= 1.0f) {
					client.setVisibilityFlag(4, true, false);
				} else if (currentAlpha <= 0.0f) {
					client.setVisibilityFlag(4, false, true);
				} else {
					client.setVisibilityFlag(4, true, false);
					// A partial opacity is held by an endless AlphaAnimation whose start and end
					// are both the value; for example, 0.5 to 0.5. It is not an AnimationSet, so
					// the listener callbacks ignore it.
					AlphaAnimation anim = new AlphaAnimation(currentAlpha, currentAlpha);
					anim.setFillAfter(true);
					anim.setRepeatCount(Animation.INFINITE);
					client.setAnimation(anim);
					client.beginAnimations(0, null);
					client.commitAnimations();
				}
			}
		}
	}
	public float getColorR() {
		// The color getters turn the client's packed color into floats; for example, a channel of
		// 255 gives 1.0.
		return (float)Color.red(client.getColor())/255.0f;
	}
	public float getColorG() {
		return (float)Color.green(client.getColor())/255.0f;
	}
	public float getColorB() {
		return (float)Color.blue(client.getColor())/255.0f;
	}
	public float getColorA() {
		return (float)Color.alpha(client.getColor())/255.0f;
	}
	public void setColor(float red, float green, float blue, float alpha, float duration) {
		client.setColor(Color.argb((int)(alpha*255), (int)(red*255), (int)(green*255), (int)(blue*255)), duration);
		// Only a timed color change posts event 2 here.
		if (duration > 0) {
			UI.getInstance().addEvent(2, client);
		}
	}
	public float getTapPosY() {
		return client.getTapPosY();
	}
	public float getTapPosX() {
		return client.getTapPosX();
	}
	public int getTapCnt() {
		return client.getTapCnt();
	}
	public boolean isDragging() {
		return client.isDragging();
	}
	public boolean isDecelerating() {
		return client.isDecelerating();
	}
	public boolean isScrolling() {
		return client.isScrolling();
	}
	public void setContentOffset(int x, int y, float duration) {
		contentOffset.x = x;
		contentOffset.y = y;
		// The offset is scaled and rounded half up. For example, at scale 1.5, x 10 gives 15 and x
		// 11 gives 17 (16.5 + 0.5, truncated).
		client.setContentOffset((int)(adjustVal(x)+0.5f), (int)(adjustVal(y)+0.5f), duration);
	}
	public int getContentOffsetX() {
		// Converts the client offset back with TextMetrics and rounds half up. The stored
		// contentOffset is not used for the result.
		return (int)(TextMetrics.toScreenUnits(client.getContentOffsetX())+0.5f);
	}
	public int getContentOffsetY() {
		return (int)(TextMetrics.toScreenUnits(client.getContentOffsetY())+0.5f);
	}
	public void setContentOffsetPostDelayed(int x, int y, float duration) {
		contentOffset.x = x;
		contentOffset.y = y;
		// Scaled through adjustSize instead of adjustVal, so the rounding follows
		// adjustLayoutParams.
		Point pos = adjustSize(x, y);
		client.setContentOffsetPostDelayed(pos.x, pos.y, duration);
	}
	public float getContentSizeW() {
		return TextMetrics.toScreenUnits(client.getContentSizeW());
	}
	public float getContentSizeH() {
		return TextMetrics.toScreenUnits(client.getContentSizeH());
	}
	public void setContentSize(int x, int y) {
		contentSize.x = x;
		contentSize.y = y;
		Point size = adjustSize(x, y);
		client.setContentSize(size.x, size.y);
	}
	public void setScrollEnable(boolean flag) {
		client.setScrollEnable(flag);
	}
	public void setPagingEnable(boolean flag) {
		client.setPagingEnable(flag);
	}
	public int getState() {
		return client.getState();
	}
	void reset() {
		client.reset();
	}
	void start() {
		client.start();
	}
	void stop() {
		client.stop();
	}
	/**
	 * Renders this element and its visible descendants into a new bitmap the size of the client
	 * frame. The paint alpha set here is not used for this element's own draw; drawChildViews sets
	 * it again for each child. A zero-sized frame makes Bitmap.createBitmap throw
	 * IllegalArgumentException, and that is not caught here.
	 */
	public Object createImage() {
		LayoutParams frame = getClient().getFrame();
		Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha((int)(getAlpha()*255));
		canvas.drawARGB(0, 0, 0, 0);
		Rect rect = null;
		// A clipping client clips the snapshot to its own bounds. That rectangle is then passed
		// down so the children are trimmed to it as well.
		if (getClient().isClipEnable()) {
			rect = new Rect();
			rect.right = frame.width;
			rect.bottom = frame.height;
			canvas.clipRect(rect);
		}
		getClient().draw(canvas);
		drawChildViews(0, 0, this, canvas, paint, rect);
		return new Image(bitmap);
	}
	/**
	 * Draws each visible child into its own bitmap at the child's opacity, then places it at the
	 * offset accumulated from all its ancestors. Hidden children are skipped together with their
	 * whole subtree.
	 */
	private void drawChildViews(int parentX, int parentY, UIProxy superView, Canvas canvas, Paint paint, Rect clipRect) {
		for (Iterator it = superView.getChildViews().iterator(); it.hasNext();) {
			UIProxy up = (UIProxy)it.next();
			if (!up.isHidden()) {
				paint.setAlpha((int)(up.getAlpha()*255));
				LayoutParams frame = up.getClient().getFrame();
				int x = parentX+frame.x;
				int y = parentY+frame.y;
				try {
					Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
					Canvas bitmapCanvas = new Canvas(bitmap);
					bitmapCanvas.drawARGB(0, 0, 0, 0);
					// The parent clip is moved into the child's local coordinates. For example,
					// clip right 300 with child x 250 and width 100 gives right min(50, 100) = 50.
					if (clipRect != null) {
						Rect rect = new Rect();
						rect.left = Math.max(0, clipRect.left-x);
						rect.top = Math.max(0, clipRect.top-y);
						rect.right = Math.min(clipRect.right-x, frame.width);
						rect.bottom = Math.min(clipRect.bottom-y, frame.height);
						bitmapCanvas.clipRect(rect);
					}
					up.getClient().draw(bitmapCanvas);
					canvas.drawBitmap(bitmap, x, y, paint);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				Rect clip = null;
				// The clip for the grandchildren is built from this child's own frame. A
				// non-clipping child passes null, so its children are not trimmed even when an
				// ancestor clips.
				if (up.getClient().isClipEnable()) {
					//子のホルダーをクリップするのみ
					clip = new Rect();
					clip.left = frame.x;
					clip.top = frame.y;
					clip.right = frame.x+frame.width;
					clip.bottom = frame.y+frame.height;
				}
				drawChildViews(x, y, up, canvas, paint, clip);
			}
		}
	}
	public Object getLabel() {
		return client.getLabel();
	}
	/**
	 * The unscaled values are kept for the getters, and the scaled frame is sent to the client.
	 */
	public void setLabelFrame(int x, int y, int width, int height) {
		labelFrame.x = x;
		labelFrame.y = y;
		labelFrame.width = width;
		labelFrame.height = height;
		LayoutParams frame = adjustFrame(x, y, width, height);
		client.setLabelFrame(frame.x, frame.y, frame.width, frame.height);
	}
	public int getLabelFrameX() {
		return labelFrame.x;
	}
	public int getLabelFrameY() {
		return labelFrame.y;
	}
	public int getLabelFrameW() {
		return labelFrame.width;
	}
	public int getLabelFrameH() {
		return labelFrame.height;
	}
	public void setIndicatarHeight(int indicatarHeight) {
	}
	public void setIconImg(Object imagePointer) {
		client.setIconImg(imagePointer);
	}
	public Object getIconImg() {
		return client.getIconImg();
	}
	public void setRankImg(Object imagePointer) {
		client.setRankImg(imagePointer);
	}
	public Object getRankImg() {
		return client.getRankImg();
	}
	public Object getFont() {
		return client.getFont();
	}
	public void setFont(Object font) {
		client.setFont((Font)font);
	}
	public void setKeybType(int keybType) {
		client.setKeybType(keybType);
	}
	public void setNumberOfRows(int cellCount) {
		client.setNumberOfRows(cellCount);
	}
	/**
	 * cellHeight keeps the unscaled value for getCellHeight; the client receives the scaled
	 * height.
	 */
	public void setCellHeight(float cellHeight) {
		this.cellHeight = cellHeight;
		float cellH = adjustVal(cellHeight);
		client.setCellHeight(cellH);
	}
	public float getCellHeight() {
		return cellHeight;
	}
	public void setTextAlignment(int textAlignment) {
		client.setTextAlignment(textAlignment);
	}
	/**
	 * Skips resending text that looks unchanged. The first call always sends. After that, the new
	 * hash is compared with the client's current text, or with the stored hash when the client has
	 * no text. text must be non-null because its hashCode is taken.
	 */
	public void setText(String text) {
		boolean isChanged = true;
		int hash = text.hashCode();
		if (!textHashSet) {
			textHashSet = true;
		} else {
			if (client.getText() != null) {
				if (client.getText().hashCode() == hash) {
					isChanged = false;
				}
			} else {
				if (textHash == hash) {
					isChanged = false;
				} else {
					// textHash is updated only in this branch, so it reflects the last text sent
					// while the client reported null text.
					textHash = hash;
				}
			}
		}
		if (isChanged) {
			client.setText(text);
		}
	}
	public String getText() {
		return client.getText();
	}
	public void requestFocus() {
		client.requestFocus();
	}
	public void resignFirstResponder() {
		client.resignFirstResponder();
	}
	public void runModal() {
		client.runModal();
	}
	public void runModalOtherHidden() {
		client.runModalOtherHidden();
	}
	public void runModalOtherHiddenNoAnime() {
		client.runModalOtherHiddenNoAnime();
	}
	public void runModalNoAnime() {
		client.runModalNoAnime();
	}
	public void cancelModal() {
		client.cancelModal();
	}
	public void cancelModalFast() {
		client.cancelModalFast();
	}
	public void setModalParmit(boolean flag) {
		client.setModalParmit(flag);
	}
	public void setDelegate(Object delegate) {
		// Delegates are passed as proxies and unwrapped to their clients; a non-UIProxy argument
		// fails the cast.
		client.setDelegate(((UIProxy)delegate).client);
	}
	public void setVibrateDelegate(Object delegate) {
		client.setVibrateDelegate(((UIProxy)delegate).client);
	}
	public void setEditable(boolean flag) {
		client.setEditable(flag);
	}
	public void setTextColor(float red, float green, float blue, float alpha) {
		client.setTextColor(Color.argb((int)(alpha*255), (int)(red*255), (int)(green*255), (int)(blue*255)));
	}
	public void setClipEnable(boolean flag) {
		client.setClipEnable(flag);
	}
	public int getSelectedCount() {
		return client.getSelectedCount();
	}
	public int[] getSelectedArray() {
		return client.getSelectedArray();
	}
	public void setMultiSelectEnable(boolean flag) {
		client.setMultiSelectEnable(flag);
	}
	public void setDropEnable(boolean flag) {
		client.setDropEnable(flag);
	}
	public void setDragEnable(boolean flag) {
		client.setDragEnable(flag);
	}
	public void setDanger(float value) {
		client.setDanger(value);
	}
	public float getZoom() {
		return client.getZoom();
	}
	public float getMax() {
		return client.getMax();
	}
	public float getMin() {
		return client.getMin();
	}
	public float getVal() {
		return client.getVal();
	}
	public void setMax(float value) {
		client.setMax(value);
	}
	public void setMin(float value) {
		client.setMin(value);
	}
	public void setVal(float value) {
		client.setVal(value);
	}
	public void GaugeView_setVal(float value, float duration) {
		client.GaugeView_setVal(value, duration);
	}
	public void setContinuous(boolean flag) {
		client.setContinuous(flag);
	}
	public void setInitialScale(float value) {
		client.setInitialScale(value);
	}
	public void setOffset(int value) {
		client.setOffset(value);
	}
	public int getOffset() {
		return client.getOffset();
	}
	public int getDivisionX() {
		return client.getDivisionX();
	}
	public int getDivisionY() {
		return client.getDivisionY();
	}
	public void setDivision(int valueX, int valueY) {
		client.setDivision(valueX, valueY);
	}
	/**
	 * The client takes radius, offset and color in one call, so each shadow setter resends all
	 * three from the stored fields. The offsets are scaled; the radius is not.
	 */
	public void setShadowColor(float red, float green, float blue, float alpha) {
		shadowColor = Color.argb((int)(alpha*255), (int)(red*255), (int)(green*255), (int)(blue*255));
		float x = adjustVal(shadowOffset.x);
		float y = adjustVal(shadowOffset.y);
		client.setShadowLayer(shadowRadius, x, y, shadowColor);
	}
	public void setShadowOffset(int x, int y) {
		shadowOffset.x = x;
		shadowOffset.y = y;
		float offsetX = adjustVal(shadowOffset.x);
		float offsetY = adjustVal(shadowOffset.y);
		client.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
	}
	public void setShadowEnable(boolean flag) {
		if (flag) {
			// Enabling uses a small nonzero radius of 0.1; disabling sets it to 0.
			shadowRadius = 0.1f;
		} else {
			shadowRadius = 0.0f;
		}
		float x = adjustVal(shadowOffset.x);
		float y = adjustVal(shadowOffset.y);
		client.setShadowLayer(shadowRadius, x, y, shadowColor);
	}
	public void setNowPage(int value) {
		client.setNowPage(value);
	}
	public int getNowPage() {
		return client.getNowPage();
	}
	public void setNumPage(int value) {
		client.setNumPage(value);
	}
	public int getNumPage() {
		return client.getNumPage();
	}
	public void setFrameImage(Object image) {
		client.setFrameImage(image);
	}
	public float getCellWidth() {
		return client.getCellWidth();
	}
	public void setTouchCompNum(int value) {
		client.setTouchCompNum(value);
	}
	public void onPause() {
		client.onPause();
	}
	public void onResume() {
		client.onResume();
	}
	public void setFadingEdgeLength(int length) {
		client.setFadingEdgeLength(length);
	}
	public void setUserInteractionEnabled(boolean flag) {
		client.setUserInteractionEnabled(flag);
	}
	/**
	 * Marks this client and, recursively, every descendant proxy for redraw.
	 * setNeedsDisplayNorecursion leaves the recursion to the client.
	 */
	public void setNeedsDisplay() {
		client.setNeedsDisplay();
		for (Iterator it = childViews.iterator(); it.hasNext();) {
			UIProxy uiProxy = (UIProxy)it.next();
			uiProxy.setNeedsDisplay();
		}
	}
	public void setNeedsDisplayNorecursion() {
		client.setNeedsDisplayNorecursion();
	}
	public void setSavege(int value) {
		client.setSavege(value);
	}
	public int getSavege() {
		return client.getSavege();
	}
	public void setInventory(int value) {
		client.setInventory(value);
	}
	public void setEnableResetScrollPosByReload(boolean flag) {
		client.setEnableResetScrollPosByReload(flag);
	}
	public void setAction(int value) {
		client.setAction(value);
	}
	public int getFromId() {
		return client.getFromId();
	}
	public int getToId() {
		return client.getToId();
	}
	public int getTime() {
		return client.getTime();
	}
	public int getAction() {
		return client.getAction();
	}
	public void setIcon(Object image) {
		client.setIcon(image);
	}
	public void setIconMark(Object image) {
		client.setIconMark(image);
	}
	public void setIconFrame(Object image) {
		client.setIconFrame(image);
	}
	public void images_addImage(Object image) {
		client.images_addImage(image);
	}
	public void setImage(Object image, int ballID) {
		client.setImage(image, ballID);
	}
	public void setTime(int value) {
		client.setTime(value);
	}
	public float getMoveDisX() {
		return client.getMoveDisX();
	}
	public float getMoveDisY() {
		return client.getMoveDisY();
	}
	public void setSelectIndex(int value) {
		client.setSelectIndex(value);
	}
	public int getSelectIndex() {
		return client.getSelectIndex();
	}
	public void selectIndex(int index, int value) {
		client.selectIndex(index, value);
	}
	public void selectRemoveIndex(int index) {
		client.selectRemoveIndex(index);
	}
	public void setUnselectedAll() {
		client.setUnselectedAll();
	}
	public int isSelectedIndex(int index) {
		return client.isSelectedIndex(index);
	}
	public void images_removeAllImage() {
		client.images_removeAllImage();
	}
	public void setCurrentPage(int value) {
		// Always passes false as the second argument, whatever that flag controls in the client.
		client.setCurrentPage(value, false);
	}
	public int getCurrentPage() {
		return client.getCurrentPage();
	}
	public int getMinPage() {
		return client.getMinPage();
	}
	public int getMaxPage() {
		return client.getMaxPage();
	}
	public int getNumberOfRow(int idx) {
		return client.getNumberOfRow(idx);
	}
	public void setNumberOfRow(int idx, int rowCount) {
		client.setNumberOfRow(idx, rowCount);
	}
	public void setNumberOfCell(int cellCount) {
		client.setNumberOfCell(cellCount);
	}
	int getNumberOfRows() {
		return client.getNumberOfRows();
	}
	void scrollToIndex(int index, boolean animated, int position) {
		client.scrollToIndex(index, animated, position);
	}
	public int getSelectRow(int idx) {
		return client.getSelectRow(idx);
	}
	public void setSelectRow(int idx, int rowIndex, float duration) {
		client.setSelectRow(idx, rowIndex, duration);
	}
	public void setMinPage(int minPage) {
		client.setMinPage(minPage);
	}
	public void setMaxPage(int maxPage) {
		client.setMaxPage(maxPage);
	}
	public int getMaxPageX() {
		return client.getMaxPageX();
	}
	public int getMaxPageY() {
		return client.getMaxPageY();
	}
	public int getNowPageX() {
		return client.getNowPageX();
	}
	public int getNowPageY() {
		return client.getNowPageY();
	}
	public void setMaxPages(int x, int y) {
		client.setMaxPages(x, y);
	}
	public int images_getImageID() {
		return client.images_getImageID();
	}
	public void images_setImageID(int ballID) {
		client.images_setImageID(ballID);
	}
	public void images_setImageWithID(Object image, int ballID) {
		client.images_setImageWithID(image, ballID);
	}
	public int getLastUpdateIndex() {
		return client.getLastUpdateIndex();
	}
	public void images_setIsPattern(boolean flag) {
		client.images_setIsPattern(flag);
	}
	public void setUserHardwareAcceleratedEnabled(boolean flag) {
		client.setUserHardwareAcceleratedEnabled(flag);
	}
	public void setNonSelectEnable(boolean flag) {
		client.setNonSelectEnable(flag);
	}
	public int getCount() {
		return client.getCount();
	}
	public int getMode() {
		return client.getMode();
	}
	public void setMode(int mode) {
		client.setMode(mode);
	}
	public int getPictId() {
		return client.getPictId();
	}
	public void setPictId(int pictId) {
		client.setPictId(pictId);
	}
	public void setPictImage(Object image) {
		client.setPictImage(image);
	}
	public void setPickerStyle(int style) {
		client.setPickerStyle(style);
	}
	public void setTouchEnabled(boolean flag) {
		client.setTouchEnabled(flag);
	}
	public void setRankImage(Object image) {
		client.setRankImage(image);
	}
	public void insert(int index) {
		client.insert(index);
	}
	public void moveBack() {
		client.moveBack();
	}
	public void moveFront() {
		client.moveFront();
	}
	/**
	 * null is passed through to unlink; any other value must be a UIProxy.
	 */
	public void linkScrollView(Object scrollView) {
		if (scrollView != null) {
			client.linkScrollView(((UIProxy)scrollView).getClient());
		} else {
			client.linkScrollView(null);
		}
	}
	public void replace(Object tableCellId, int index) {
		client.replace(((UIProxy)tableCellId).client, index);
	}
	public void sizeToFit() {
		client.sizeToFit();
	}
	public void resizeByText() {
		client.resizeByText();
	}
	public void resizeByContent() {
		client.resizeByContent();
	}
	public void setFilterType(int filterType) {
		client.setFilterType(filterType);
	}
	public void setAdjustsFontSizeToFitWidth(boolean flag) {
		client.setAdjustsFontSizeToFitWidth(flag);
	}
	public void moveToPage(int x, int y, boolean animated) {
		client.moveToPage(x, y, animated);
	}
	public void addHeader() {
		client.addHeader();
	}
	public void addFutter() {
		client.addFutter();
	}
	public void curl(boolean flag) {
		client.curl(flag);
	}
	public void clear() {
		client.clear();
	}
	public void clearComponent() {
		client.clearComponent();
	}
	public void reload() {
		client.reload();
	}
	public void releaseAd() {
		client.releaseAd();
	}
	public int getLoadState() {
		return client.getLoadState();
	}
	public void setCallBegan(int funcId, int arg) {
		client.setCallBegan(funcId, arg);
	}
	public void postCallBegan() {
		client.postCallBegan();
	}
	public void addCharactersInRange(int offset, int length) {
		client.addCharactersInRange(offset, length);
	}
	public int getSlotMgr() {
		return client.getSlotMgr();
	}
	public void setFulfillCnt(int fulfillCnt) {
		client.setFulfillCnt(fulfillCnt);
	}
	public int getFulfillCnt() {
		return client.getFulfillCnt();
	}
	public void flashScrollIndicators() {
		client.flashScrollIndicators();
	}
	public void setBlendMode(int blendMode_source, int blendMode_dest) {
		client.setBlendMode(blendMode_source, blendMode_dest);
	}
	public void setTextUnderLine(boolean underline) {
		client.setTextUnderLine(underline);
	}
	public void setEnableStrechableImage(boolean flag) {
		client.setEnableStrechableImage(flag);
	}
	public boolean isBannerLoaded() {
		return client.isBannerLoaded();
	}
	public void vibrate(float amplitudeH, int blurSize, float duration) {
		client.vibrate(amplitudeH, blurSize, duration);
	}
	public void setup(float value1, float value2, float value3) {
		client.setup(value1, value2, value3);
	}
	public void touchCancel() {
		client.touchCancel();
	}
	public void attach(Object baseColumn, int baseRow) {
		client.attach(((UIProxy)baseColumn).client, baseRow);
	}
	/**
	 * Like addToOtherView, but it places the client relative to distView and does not call
	 * onAddViewParent. childViews is still appended at the end, so snapshot order follows attach
	 * order, not the insert position.
	 */
	public void insertToOtherView(Object superView, Object distView) {
		if (this.superView != null) {
			this.superView.client.removeSubView(client);
			this.superView.childViews.remove(this);
			this.superView = null;
		}
		ViewParent vg = client.getLayout().getParent();
		if (vg != null) {
			((ViewGroup)vg).removeView(client.getLayout());
		}
		this.superView = (UIProxy)superView;
		this.superView.client.insertSubView(client, ((UIProxy)distView).client);
		this.superView.childViews.add(this);
	}
	public void textField_setStringLen(int len) {
		client.textField_setStringLen(len);
	}
	public void textField_setSecureTextEntry(boolean flag) {
		client.textField_setSecureTextEntry(flag);
	}
	public void showsScrollIndicator(boolean flag) {
		client.showsScrollIndicator(flag);
	}
	public void insertBelow(Object distView) {
		client.insertBelow(((UIProxy)distView).client);
	}
	public void insertAbove(Object distView) {
		client.insertAbove(((UIProxy)distView).client);
	}
	public void attachPageControl(Object pageControllView) {
		client.attachPageControl(((UIProxy)pageControllView).client);
	}
	/**
	 * Only AnimationSets built by this class count. The constant alpha animation from setAlpha is
	 * not a set and posts nothing.
	 */
	public void onAnimationStart(Animation animation) {
		if (animation instanceof AnimationSet) {
			animatingCount++;
			UI.getInstance().addEvent(4, client);
		}
	}
	/**
	 * Clears the set, then applies the final alpha and frame so the view keeps its end state once
	 * the animation is gone. The shared counter is kept at zero or above before event 2 is posted.
	 */
	public void onAnimationEnd(Animation animation) {
		if (animation instanceof AnimationSet) {
			setAnimation(null);
			setAlpha(targetAlpha, 0);
			client.setFrame(animTargetFrame.x, animTargetFrame.y, animTargetFrame.width, animTargetFrame.height);
			animatingCount--;
			if (animatingCount < 0) {
				animatingCount = 0;
			}
			UI.getInstance().addEvent(2, client);
		}
	}
	public void onAnimationRepeat(Animation animation) {
		if (animation instanceof AnimationSet) {
			UI.getInstance().addEvent(3, client);
		}
	}
	/**
	 * Returns the shared count of running sets, not a boolean; 0 means no proxy is animating.
	 */
	public static int getIsAnimationEnable() {
		return animatingCount;
	}
	
	public void loadAd() {
		client.loadAd();
	}
	public void loadURL(String urlStr) {
		client.loadURL(urlStr);
	}
	public void setState(boolean flag) {
		client.setState(flag);
	}
	public void setPlaceHolder(String text) {
		client.setPlaceHolder(text);
	}
	public void setId(int id) {
		client.setId(id);
	}
	
	native void JniExecNativeFunc(int classID, int isAsync);
	native void JniPostCall(int callKind);
}
