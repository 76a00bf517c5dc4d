/*
 * A spinner view with a show count: each show() adds one and brings it to the front, and hidden()
 * subtracts one without going below zero. The view is hidden again only when the count reaches
 * zero, so two shows and one hide leave it visible. start() and stop() are the same calls, while
 * forceHidden sets a visibility flag without touching the count.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import jp.co.calvotor.kingdomconquest.KCApplication;

public class CIndicator extends CViewBase {
	public CIndicator(Context context) {
		super(new ProgressBar(context), context);
		count = 0;
		spinner = (ProgressBar)getView();
		spinner.setFocusable(false);
		// 42 units scaled by the app scale, for a square spinner.
		int size = (int)(42F * KCApplication.getInstance().getScale());
		spinner.setLayoutParams(new AbsoluteLayout.LayoutParams(size, size, 0, 0));
		setHidden(true);
	}

	public boolean isShown() {
		return !isHidden();
	}

	public void show() {
		count = 1 + count;
		setHidden(false);
		moveFront();
	}

	public void hidden() {
		if(count > 0) {
			count = -1 + count;
		}
		if(count <= 0) {
			setHidden(true);
		}
	}

	@Override
	public void start() {
		show();
	}

	@Override
	public void stop() {
		hidden();
	}

	public void forceHidden(boolean hidden) {
		// Flag 1 is set to the opposite of hidden; the show count is left as it is.
		setVisibilityFlag(1, !hidden, false);
	}

	@Override
	public int getCount() {
		return count;
	}

	private int count;
	private ProgressBar spinner;
}
