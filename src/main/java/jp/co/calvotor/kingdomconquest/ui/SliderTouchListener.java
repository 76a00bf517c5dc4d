/*
 * Maps touches on a slider view to CSlider's seek bar progress, as a percentage of the bar width,
 * and drives the slider's start, change and stop callbacks.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.MotionEvent;
import android.view.View;

final class SliderTouchListener implements View.OnTouchListener {

	final CSlider slider;
	
	SliderTouchListener(CSlider slider){
		this.slider = slider;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (!this.slider.disabled) {
			this.slider.seekBar.getGlobalVisibleRect(this.slider.trackRect);
			view.getGlobalVisibleRect(this.slider.thumbRect);
			// Touch x is made global by adding the view's left edge, then taken relative to the
			// track: with track left 100, view left 150, x 20 and width 340, (20+150-100)/340*100
			// gives 20.
			int progress = (int)(100.0F * ((motionEvent.getX(0) + this.slider.thumbRect.left - this.slider.trackRect.left) / this.slider.seekBar.getWidth()));
			switch(motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.slider.onStartTrackingTouch(this.slider.seekBar);
				this.slider.seekBar.setProgress(progress);
				this.slider.onProgressChanged(this.slider.seekBar, 0, true);
				break;
			case MotionEvent.ACTION_UP:
				this.slider.onStopTrackingTouch(this.slider.seekBar);
				break;
			case MotionEvent.ACTION_MOVE:
				this.slider.seekBar.setProgress(progress);
				this.slider.onProgressChanged(this.slider.seekBar, 0, true);
			}
		}
		return true;
	}
}
