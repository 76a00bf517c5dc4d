/*
 * Polls a CScrollView's horizontal and vertical scroll offsets on a 16 ms repost loop. Once a tick
 * sees no movement and no touch in progress, it runs the end-of-scroll handling. lastPosition is
 * the only state kept between ticks.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Point;

final class ScrollPollTask implements Runnable {
	
	final CScrollView scrollView;
	
	private Point lastPosition;
	
	ScrollPollTask(CScrollView scrollView) {
		this.scrollView = scrollView;
		// Starting at (-1, -1) makes the first tick keep polling unless both offsets really are
		// -1; setLastPosition can seed it instead.
		this.lastPosition = new Point(-1, -1);
	}
	
	public final void setLastPosition(int x, int y) {
		this.lastPosition.x = x;
		this.lastPosition.y = y;
	}
	
	public final void run() {
		if (this.scrollView.scrollObserver != null) {
			boolean isDragging = this.scrollView.isDragging();
			// A touch not yet released counts as dragging, so the loop never ends while a finger
			// is down.
			if (!this.scrollView.isReleased()) {
				isDragging = true;
			}
			
			boolean keepPolling = (this.lastPosition.x != this.scrollView.horizontalScroll.getScrollX()) || isDragging;
	        if (this.lastPosition.y != this.scrollView.verticalScroll.getScrollY()) {
	        	keepPolling = true;
	        }

			// Keep polling every 16 ms until the position stops changing
			if (keepPolling) {
				this.lastPosition.x = this.scrollView.horizontalScroll.getScrollX();
				this.lastPosition.y = this.scrollView.verticalScroll.getScrollY();
				this.scrollView.layout.postDelayed(this, 16L);
			} else {
				this.scrollView.resetTouched();
				
				this.scrollView.scrolling = false;
				this.scrollView.decelerating = false;
				this.scrollView.onScrollEnd();
				if ((this.scrollView.eventFlags & 2) != 0) {
					UI.getInstance().addEvent(8, this.scrollView);
				}
				if (this.scrollView.pageControl != null) {
					this.scrollView.pageControl.setCurrentPage(this.scrollView.nowPage.x, true);
				}
			}
		}
	}
}
