/*
 * A SeekBar that, after every measure pass, asks its attached CSlider to reposition the thumb
 * overlay, because that position depends on the measured width. With no slider attached, the
 * NullPointerException is swallowed and nothing else happens.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CSeekBar extends SeekBar {

    public CSeekBar(Context context) {
        super(context);
    }

    public CSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CSlider slider = null;

    public void setSlider(CSlider slider){
        this.slider = slider;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            slider.updateThumbPos();
        } catch (NullPointerException e) {
        }
    }
}
