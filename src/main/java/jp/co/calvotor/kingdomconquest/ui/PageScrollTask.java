/*
 * Scrolls a CScrollView to a page when posted as a Runnable. setParams records the page and the
 * animation choice, and run reads them later; until setParams is called, run targets page (0, 0)
 * without animation. Nothing happens while view.pageScroller is null.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class PageScrollTask implements Runnable {
	
	final CScrollView view;
	
	private int pageX = 0;
	
	private int pageY = 0;
	
	private boolean animated = false;
	
	PageScrollTask(CScrollView view) {
		this.view = view;
	}
	
	public final void setParams(int pageX, int pageY, boolean animated) {
		
		// Update field.
		this.pageX    = pageX;
		this.pageY    = pageY;
		this.animated = animated;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		
		// Check object.
		if (null != view.pageScroller) {
			
			// Calculate offset.
			final float duration = ((animated) ? 1.0f : 0.0f);
			// The offset is the page index times the adjusted frame size, rounded to the nearest
			// int; an adjusted width of 320 with pageX 2 gives x = 640.
			final int x = (int)(UIProxy.adjustVal(view.getProxy().getFrameW()) * pageX + 0.5f);
			final int y = (int)(UIProxy.adjustVal(view.getProxy().getFrameH()) * pageY + 0.5f);
			
			// Set content offset.
			view.setContentOffset(x, y, duration);
			if (null != view.pageControl) {
				view.pageControl.setCurrentPage(pageX, true);
			}
		}
	}
}
