/*
 * Carries one fixed content offset and duration, captured at construction, and applies them to the
 * CScrollView when run executes, so the call can be posted and run later.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class ScrollOffsetTask implements Runnable {
	
	final CScrollView view;
	
	private final int offsetX;
	
	private final int offsetY;
	
	private final float duration;
	
	ScrollOffsetTask(CScrollView view, int offsetX, int offsetY, float duration) {
		this.view     = view;
		this.offsetX  = offsetX;
		this.offsetY  = offsetY;
		this.duration = duration;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		view.setContentOffset(offsetX, offsetY, duration);
	}
}
