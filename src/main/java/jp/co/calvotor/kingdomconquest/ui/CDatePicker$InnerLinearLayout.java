package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

/**
 * LinearLayout that centres its measured content inside the frame given by updateFrame.
 */
class CDatePicker$InnerLinearLayout extends LinearLayout {
    private AbsoluteLayout.LayoutParams frameParams = new AbsoluteLayout.LayoutParams(0,0,0,0);
    AbsoluteLayout.LayoutParams contentParams = new AbsoluteLayout.LayoutParams(0,0,0,0);

    public CDatePicker$InnerLinearLayout(Context context) {
        super(context);
    }

    public final void updateFrame(int x, int y, int w, int h) {
        frameParams.x = x;
        frameParams.y = y;
        frameParams.width = w;
        frameParams.height = h;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 子供をセンタリングするように座標を出力して親に送る。
        if ((contentParams.width != w) || (contentParams.height != h)) {
            contentParams.width = w;
            contentParams.height = h;
            // Centring example: frame x 0 and width 300 with content width 200 gives x 50. Y gets
            // an extra adjusted -16 offset.
            contentParams.x = frameParams.x + (frameParams.width  - contentParams.width)  / 2 + (int) UIProxy.adjustVal(0.0f);
            contentParams.y = frameParams.y + (frameParams.height - contentParams.height) / 2 + (int) UIProxy.adjustVal(-16.0f);

            // Posted so the params do not change while the current layout pass is running.
            // contentParams is package-visible for this updater.
            post(new LayoutParamsUpdater(this));
        }
    }
}
