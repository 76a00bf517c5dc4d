/*
 * Touch listener that returns false for every event, so it consumes nothing and the view's other
 * touch handling runs as usual.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.MotionEvent;
import android.view.View;

final class SliderNoOpTouchListener implements View.OnTouchListener {
	
	final CSlider slider;
	
	SliderNoOpTouchListener(CSlider slider) {
		this.slider = slider;
	}
	
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}
}
