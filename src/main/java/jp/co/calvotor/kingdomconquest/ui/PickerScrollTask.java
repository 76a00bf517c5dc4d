/*
 * Scrolls a picker component so that row index lands at the position chosen by alignment. The
 * values from setParams are read when run executes. It does nothing while component.scrollRunnable
 * is null, and it scrolls with duration 1.0 if animated, otherwise 0.0.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class PickerScrollTask implements Runnable {
	
	final CPickerViewComponent component;
	
	private int index = 0;
	
	private boolean animated = false;
	
	private int alignment = 0;
	
	PickerScrollTask(CPickerViewComponent component) {
		this.component = component;
	}
	
	public final void setParams(int index, boolean animated, int alignment) {
		
		// Update field.
		this.index     = index;
		this.animated  = animated;
		this.alignment = alignment;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		
		// Check component object.
		if (null != component.scrollRunnable) {
			
			// Calculate offset.
			int x = 0;
			int y = index * component.cellSize;
			// With index 3 and cellSize 40, y starts at 120; alignments 0 and 1 give 100,
			// alignment 3 gives 140, and any other value keeps 120.
			switch (alignment) {
				case 0:
				case 1:
					y -= (component.cellSize / 2);
					break;
				case 3:
					y += (component.cellSize / 2);
					break;
				default:
					break;
			}
			// Layout mode 1 moves the computed offset onto x; any other nonzero mode sends the
			// offset to (0, 0).
			if (0 != component.layoutMode) {
				if (1 == component.layoutMode) {
					x = y;
					y = 0;
				}
				else {
					y = 0;
				}
			}
			
			// Scroll.
			if (animated) {
				component.setContentOffset(x, y, 1.0f);
			}
			else {
				component.setContentOffset(x, y, 0.0f);
			}
		}
	}
}
