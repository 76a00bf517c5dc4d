/*
 * A non-interactive text view that hands text, font, color, alignment and shadow calls to a
 * CLabelImpl and draws through that impl's onDraw. setFrame gives the impl the new width and
 * height before the base frame is set. resizeByText measures the text wrapped to an adjusted width
 * of 480, converts the result to screen units and resizes the frame while keeping its x and y.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.ui.text.TextMetrics;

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
	public void setText(String text) {
		label.setText(text);
	}

	@Override
	public String getText() {
		return label.getText().toString();
	}

	@Override
	public void setTextAlignment(int alignment) {
		label.setTextAlignment(alignment);
	}

	@Override
	public void setTextColor(int color) {
		label.setTextColor(color);
	}

	@Override
	public void setAdjustsFontSizeToFitWidth(boolean adjusts) {
		label.setAdjustsFontSizeToFitWidth(adjusts);
	}

	@Override
	public void setFrame(int x, int y, int w, int h) {
		// The impl receives the size before the base frame changes.
		label.setParentFrame(w, h);
		super.setFrame(x, y, w, h);
	}

	@Override
	public void setNeedsDisplayNorecursion() {
		// Invalidates the label view only on API levels below 11.
		if(!AppDelegateMediator.isAPILevel11orOver()) {
			label.invalidate();
		}
	}

	@Override
	public void setTextUnderLine(boolean underline) {
		label.setTextUnderLine(underline);
	}

	@Override
	public void setFont(Object font) {
		label.setFont(font);
	}

	@Override
	public Object getFont() {
		return label.getFont();
	}

	@Override
	public void resizeByText() {
		// Wraps at 480 adjusted units; the returned point holds width and height before conversion
		// to screen units.
		Point point = TextMetrics.measureWrappedText((int)UIProxy.adjustVal(480F), label.getPaint(), label.getText().toString());
		point.x = (int)TextMetrics.toScreenUnits(point.x);
		point.y = (int)TextMetrics.toScreenUnits(point.y);
		getProxy().setFrame(getProxy().getFrameX(), getProxy().getFrameY(), point.x, point.y, 0.0F);
	}

	@Override
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		label.setShadowLayer(radius, dx, dy, color);
	}

	protected CLabelImpl label;
}
