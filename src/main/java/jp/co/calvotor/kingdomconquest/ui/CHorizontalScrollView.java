/*
 * Wraps the platform horizontal scroller for a CScrollView owner. Each touch updates the touching
 * and idle flags and then goes to a GestureDetector whose only active callback is onFling. When
 * paging and scrolling are both enabled, the fling's X velocity goes to the owner, and a true
 * answer keeps the event from the platform handling; otherwise super.onTouchEvent runs. After each
 * layout the owner receives the scroll range minus one as content width, and each scroll change is
 * passed to the owner unless notification was switched off. Touches are ignored entirely while
 * UI.isShowIndicator() is true or scrolling is disabled.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CHorizontalScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener {
	private CScrollView scrollView = null;
	private GestureDetector gestureDetector = null;

	private boolean scrollEnable = true;
	private boolean pagingEnable = false;
	private boolean touching = false;
	private boolean idle = true;

	private boolean notifyOnScrollChanged = true;

	public CHorizontalScrollView(Context context, CScrollView scrollView) {
		super(context);
		this.scrollView = scrollView;
		// Long-press detection is turned off, so a held finger produces no onLongPress.
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public final void release() {
		setBackgroundDrawable(null);
		destroyDrawingCache();
		scrollView = null;
		gestureDetector = null;
	}

	public final void awakenScrollIndicators() {
		awakenScrollBars();
	}

	public final boolean isTouching() {
		return touching;
	}

	public final boolean isIdle() {
		return idle;
	}

	public final void resetTouchState() {
		idle = true;
		touching = false;
	}

	public final boolean isNotifyOnScrollChanged() {
		return notifyOnScrollChanged;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (pagingEnable && scrollEnable && scrollView != null) {
			return scrollView.onFlingX(velocityX);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent (MotionEvent event) {
		boolean result = false;

		// When this check fails, result stays false and touching and idle keep their old values,
		// so the event is reported as unhandled.
		if (!UI.isShowIndicator() && scrollEnable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				touching = true;
				idle = false;
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				idle = true;
				break;
			default:
				break;
			}

			if (gestureDetector.onTouchEvent(event)) {
				result = true;
			} else {
				result = super.onTouchEvent(event);
			}
		}

		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (scrollView != null) {
			// Example: a range of 1200 pixels gives the owner a content width of 1199.
			int w = super.computeHorizontalScrollRange();
			scrollView.setContentSizeWidth(w - 1);
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (notifyOnScrollChanged && scrollView != null) {
			scrollView.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setIsEnableNotifyOnScrollChanged(boolean value) {
		notifyOnScrollChanged = value;
	}

	public void setPagingEnable(boolean enable) {
		pagingEnable = enable;
	}

	public void setScrollEnable(boolean enable) {
		scrollEnable = enable;
		// Disabling clears touching but leaves idle as it was; enabling changes neither flag.
		if (scrollEnable == false) {
			touching = false;
		}
	}

}
