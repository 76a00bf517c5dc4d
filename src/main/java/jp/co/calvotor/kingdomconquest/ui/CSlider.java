/*
 * A slider built from a CSeekBar track and two overlay views placed in the same layout: a thumb
 * image set and an invisible drag image. The slider value maps linearly onto the seek bar's 0–100
 * progress, and every progress change moves the thumb overlay. When continuous, each change also
 * posts event 11. setFrame widens the view by the inset on each side, reloads the skin and lays
 * out the bar, thumb and drag area around the vertical centre. Touches on the thumb and the drag
 * image go to SliderNoOpTouchListener and SliderTouchListener.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import jp.co.calvotor.kingdomconquest.Game;

public class CSlider extends CViewBase implements SeekBar.OnSeekBarChangeListener{

    public CSlider(Context context) {
        super(new CSeekBar(context), context);
        setClipEnable(false);
        seekBar = (CSeekBar)getView();
        seekBar.setSlider(this);
        seekBar.setOnSeekBarChangeListener(this);

        dragImage = new ImageView(context);
        thumbImages = new CImagesImple(context);
        thumbParams = new AbsoluteLayout.LayoutParams(0,0,0,0);
        thumbImages.setLayoutParams(thumbParams);
        // Views added later are drawn above earlier ones, so the drag image sits on top of the
        // thumb.
        getLayout().addView(thumbImages);
        getLayout().addView(dragImage);

        thumbImages.setOnTouchListener(new SliderNoOpTouchListener(this));
        dragImage.setOnTouchListener(new SliderTouchListener(this));

        // The inset is the margin kept on each side of the bar, so the thumb can extend past the
        // bar's ends.
        inset = (int)UIProxy.adjustVal(13.5f);

    }

    public void assignCustomSkin(){
        Image imgMin = (Image) Game.getInstance().JniUILoaderGetImageByName(getProxy().getNativePointer(), "img_min");
        Image imgMax = (Image) Game.getInstance().JniUILoaderGetImageByName(getProxy().getNativePointer(), "img_max");
        Image imgBtn0_0 = (Image) Game.getInstance().JniUILoaderGetImageByName(getProxy().getNativePointer(), "img_btn0_0");
        Image imgBtn0_1 = (Image) Game.getInstance().JniUILoaderGetImageByName(getProxy().getNativePointer(), "img_btn0_1");

        thumbImages.removeAllImage();
        // Image 0 is the thumb at rest and image 1 is the thumb while tracking or disabled; the
        // tracking callbacks below switch between them by index.
        thumbImages.addImage(imgBtn0_0);
        thumbImages.addImage(imgBtn0_1);
        // The thumb is drawn at half of adjustVal(1) times the bitmap size. For example, with a
        // factor of 1, a 60×60 bitmap gives a 30×30 thumb.
        float dispScaleDown = UIProxy.adjustVal(1.0f) / 2.0f;
        thumbParams.width = (int) (imgBtn0_0.getBitmap().getWidth() * dispScaleDown);
        thumbParams.height = (int) (imgBtn0_0.getBitmap().getHeight() * dispScaleDown);
        thumbImages.setLayoutParams(thumbParams);

        // remove default skin
        seekBar.setThumb(new ColorDrawable(Color.TRANSPARENT));

        // set custom skin
        Drawable maxImage = new BitmapDrawable(imgMax.getBitmap());
        // ClipDrawable shows a share of the min image from the left edge that follows the
        // drawable's level, so the filled part tracks progress over the max image underneath.
        Drawable minImage = new ClipDrawable(new BitmapDrawable(imgMin.getBitmap()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        seekBar.setProgressDrawable(new LayerDrawable(new Drawable[] {maxImage, minImage}));

        dragImage.setImageBitmap(imgMin.getBitmap());
        // At alpha 0 the drag image is invisible but stays laid out, so it still receives touches
        // over the whole bar area.
        dragImage.setAlpha(0);
    }

    @Override
    public float getMax() {
        return maxValue;
    }

    @Override
    public float getMin() {
        return minValue;
    }

    @Override
    public float getVal() {
        return value;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (continuous) {
            if (fromUser) {
                // Progress runs from 0 to 100 over min to max. For example, progress 50 with min
                // 100 and max 300 gives 200. Event 11 fires for every progress change while
                // continuous, not just user changes.
                value = (seekBar.getProgress() / 100.0f) * (maxValue - minValue) + minValue;
            }
            UI.getInstance().addEvent(11, this);
        }
        // The thumb is moved on every progress change, whether or not the slider is continuous.
        updateThumbPos();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        thumbImages.setImageID(1, false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        thumbImages.setImageID(0, false);
    }

    @Override
    public void release()
    {
        disabled = false;
        seekBar.clearAnimation();
        seekBar.setSlider(null);
        seekBar = null;
        dragImage.setImageDrawable(null);
        dragImage.setImageBitmap(null);
        dragImage.destroyDrawingCache();
        getLayout().removeView(dragImage);
        dragImage = null;
        trackRect = null;
        thumbRect = null;
        thumbImages.setImageDrawable(null);
        thumbImages.removeAllImage();
        thumbImages.destroyDrawingCache();
        getLayout().removeView(thumbImages);
        thumbImages = null;
    }

    @Override
    public void setContinuous(boolean flag) {
        continuous = flag;
    }

    @Override
    public void setDisable(boolean disable)  {
        // The thumb image doubles as the disabled indicator, showing image 1 while disabled and
        // image 0 otherwise.
        disabled = disable;
        if (disable) {
            onStartTrackingTouch(seekBar);
        } else {
            onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void setFrame(int x, int y, int w, int h) {
        // The requested x and w describe the bar itself. For example, inset 13 with x 100 and w
        // 200 gives a view at x 87 with width 226, while the bar stays 200 wide at x 13 inside it.
        x -= inset;
        w += inset * 2;
        super.setFrame(x, y, w, h);

        // The skin is reloaded on every setFrame, which also resets the thumb size used below.
        assignCustomSkin();

        // adjust progressbar position
        // in relative to setFrame
        int progressbarHeight = (int) UIProxy.adjustVal(6f);
        int progressbarWidth = w - inset * 2;
        seekBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                progressbarWidth,
                progressbarHeight,
                inset,
                h/2 - progressbarHeight/2
        ));

        // adjust thumb position
        // in relative to setFrame
        thumbParams.y = h/2 - thumbParams.height/2;
        thumbImages.setLayoutParams(thumbParams);

        // adjust dragger-bar geometry
        // using setFrame
        int draggerbarHeight = (int) UIProxy.adjustVal(24f);
        AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(
                w,
                draggerbarHeight,
                0,
                h/2 - draggerbarHeight/2
        );
        dragImage.setLayoutParams(layout);
    }

    @Override
    public void setMax(float value) {
        maxValue = value;
    }

    @Override
    public void setMin(float value) {
        minValue = value;
    }

    @Override
    public void setVal(float value) {
        // Ignored while disabled. Progress is (value − min) / (max − min) × 100, truncated; 125 in
        // a range of 100 to 200 gives 25.
        if (disabled == false) {
            this.value = value;
            float valueNormal = (value - minValue) / (maxValue - minValue);
            seekBar.setProgress((int)(valueNormal * 100));
            updateThumbPos();
        }
    }

    public void updateThumbPos(){
        // The thumb centre sits at progress/100 of the bar's measured width, offset by the inset.
        // For example, progress 50, width 200, inset 13 and thumb width 30 give x = 100 + 13 - 15
        // = 98.
        int xpos = (int)((seekBar.getProgress() / 100.0f) * (float)seekBar.getMeasuredWidth());
        thumbParams.x = xpos + inset - thumbParams.width/2;

        thumbImages.setLayoutParams(thumbParams);
    }

    CSeekBar seekBar = null;
    private ImageView dragImage = null;
    Rect trackRect = new Rect();
    Rect thumbRect = new Rect();
    boolean disabled = false;
    private CImagesImple thumbImages = null;
    private AbsoluteLayout.LayoutParams thumbParams = null;
    private float minValue = 0.f;
    private float maxValue = 100.f;
    private float value = 0.f;
    private boolean continuous = true;
    public int inset = 0;
    Rect scratchRect = new Rect();

}
