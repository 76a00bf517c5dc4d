package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.ui.text.TextMetrics;

/**
 * Text view that never takes touches.
 */
public class CLabel extends CViewBase {
	public CLabel(CLabelImpl clabelimpl, Context context) {
		super(clabelimpl, context);
		label = clabelimpl;
		setUserInteractionEnabled(false);
	}

	public CLabel(Context context) {
		super(new CLabelImpl(context), context);
		label = (CLabelImpl)getView();
		setUserInteractionEnabled(false);
	}

	@Override
	public void draw(Canvas canvas) {
		label.onDraw(canvas);
	}

	@Override
	public void setText(String s) {
		label.setText(s);
	}

	@Override
	public String getText() {
		// Returns the label's current text as a plain String.
		return label.getText().toString();
	}

	@Override
	public void setTextAlignment(int i) {
		label.setTextAlignment(i);
	}

	@Override
	public void setTextColor(int i) {
		label.setTextColor(i);
	}

	@Override
	public void setAdjustsFontSizeToFitWidth(boolean flag) {
		label.setAdjustsFontSizeToFitWidth(flag);
	}

	@Override
	public void setFrame(int i, int j, int k, int l) {
		// The label gets the new width and height before the base frame changes.
		label.setParentFrame(k, l);
		super.setFrame(i, j, k, l);
	}

	@Override
	public void setNeedsDisplayNorecursion() {
		// Invalidates only below API level 11.
		if(!AppDelegateMediator.isAPILevel11orOver()) {
			label.invalidate();
		}
	}

	@Override
	public void setTextUnderLine(boolean flag) {
		label.setTextUnderLine(flag);
	}

	@Override
	public void setFont(Object obj) {
		label.setFont(obj);
	}

	@Override
	public Object getFont() {
		return label.getFont();
	}

	@Override
	public void resizeByText() {
		// Measures text wrapped at 480 adjusted units, converts to screen units, and resizes the
		// frame while keeping its origin.
		Point point = TextMetrics.measureWrappedText((int)UIProxy.adjustVal(480F), label.getPaint(), label.getText().toString());
		point.x = (int)TextMetrics.toScreenUnits(point.x);
		point.y = (int)TextMetrics.toScreenUnits(point.y);
		getProxy().setFrame(getProxy().getFrameX(), getProxy().getFrameY(), point.x, point.y, 0.0F);
	}

	@Override
	public void setShadowLayer(float f, float f1, float f2, int i) {
		label.setShadowLayer(f, f1, f2, i);
	}

	protected CLabelImpl label;
}
