/*
 * Label whose view is a CColorLabelImpl; draw hands the canvas straight to that view's onDraw, and
 * setFrame simply forwards to CLabel.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class ColorLabel extends CLabel{

    private CColorLabelImpl colorView = null;

    public ColorLabel(Context context) {
        super(new CColorLabelImpl(context),context);
        // getView returns the view passed to the super constructor, so this cast holds.
        colorView = (CColorLabelImpl)getView();
    }

    @Override
    public void draw(Canvas canvas) {
        colorView.onDraw(canvas);
    }

    @Override
    public void setFrame(int x, int y, int width, int height) {
        super.setFrame(x, y, width, height);
    }

}
