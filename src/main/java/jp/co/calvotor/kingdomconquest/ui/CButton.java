/*
 * Touchable image button: a CImages whose image implementation is a CButtonImple (imple2), with a
 * single-line CLabelImpl overlaid for text. Touch handling maps to image states 0 at rest, 1
 * pressed and 2 disabled. touchesBegan presses, touchesMoved drops the press once the finger
 * drifts past an adjusted 20-unit threshold and hands the event to the superview, and touchesEnded
 * forwards the release to the base class only if the press survived. setFrame keeps the requested
 * frame for getFrame, and once onAddViewParent has seen a non-scroll parent it extends the touch
 * area below the image by touchPadding.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public class CButton extends CImages {
    
	public CButton(Context context) {
		super(new View(context), new CButtonImple(context), context);
		
        initButton(context);
        // Index 0 places the button image beneath the label that initButton has just added, so the
        // text draws on top.
        getLayout().addView(imple2, 0);
	}
    
	public CButton(CButtonImple imple, Context context) {
		super(imple, context);
        initButton(context);
	}
    
    protected CButtonImple imple2 = null;
    protected CLabelImpl label = null;
    protected boolean pressed = false;
    protected Point touchPoint = null;
    protected boolean stateLocked = false;
    
    private int touchPadding		= 4;
    private boolean frameAdjusted	= false;
    private 	AbsoluteLayout.LayoutParams frameParams = new AbsoluteLayout.LayoutParams(0,0,0,0);

    private void initButton(Context context) {
        // imple2 is the same object as imple, cast once; this is why the second constructor
        // requires a CButtonImple.
        imple2 = (CButtonImple)imple;
        
        label = new CLabelImpl(context);
        label.setMaxLines(1);
        label.setTextAlignment(1);
        label.setFocusable(false);
        getLayout().addView(label);
        touchPoint = new Point(0, 0);
        setUserInteractionEnabled(true);
    }
    
    @Override
    public void release() {
        imple2.destroyDrawingCache();
        getLayout().removeView(imple2);
        imple2 = null;
        label = null;
        touchPoint = null;
    }

    @Override
    public void setFont(Object font) {
        label.setFont(font);
    }
    
    @Override
	public void onAddViewParent(Object parent) {
    	// Inside a CScrollView the frame is left unadjusted and no padding is added; any other
    	// parent enables padding and re-sends the current proxy frame so the padding can take
    	// effect.
    	if (((UIProxy)parent).getClient() instanceof CScrollView) {
    		// SKIP
    	} else {
    		frameAdjusted = true;
			getProxy().setFrame(
				getProxy().getFrameX(), 
				getProxy().getFrameY(), 
				getProxy().getFrameW(), 
				getProxy().getFrameH(),
				0.0f
			);
    	}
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
    public void setLabelFrame(int x, int y, int w, int h) {
        label.setLabelFrame(x, y, w, h);
    }
    
    @Override
    public void setTextColor(int color) {
        label.setTextColor(color);
    }
    
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        label.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    public void setTextAlignment(int textAlign) {
        label.setTextAlignment(textAlign);
    }
	
    @Override
    public int getState() {
        return imple2.applyImage();
    }

    public void setButtonState(int state) {
        imple2.setState(state);
    }
    
    @Override
    public Object getLabel() {
        return this;
    }
    
    @Override
	public void setFrame(int x, int y, int w, int h) {
	
		// getFrame returns this unpadded frame: setFrame(10, 20, 100, 40) with padding 4 reports
		// height 40, while the view itself gets 44.
		this.frameParams = new AbsoluteLayout.LayoutParams(w,h,x,y);
    	if( this.frameAdjusted == true ){
			/* ImageLayoutには表示用のサイズを設定する. */
			AbsoluteLayout.LayoutParams aParams = new AbsoluteLayout.LayoutParams(w,h,0,0);
			imple2.setLayoutParams(aParams);
			/* CViewにはタッチ判定用のサイズを設定する. */
			super.setFrame(x, y, w, h + this.touchPadding);
    	} else {
			/* ImageLayoutにはCViewのレイアウト（タッチ判定用）と同じサイズを設定する. */
			AbsoluteLayout.LayoutParams aParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT,
				AbsoluteLayout.LayoutParams.MATCH_PARENT,
				0,
				0
			);
			imple2.setLayoutParams(aParams);
			/* CViewにはタッチ判定用のサイズを設定する. */
			super.setFrame(x, y, w, h);
    	}
	}
    
	@Override
	public AbsoluteLayout.LayoutParams getFrame() {
		
		return this.frameParams;
			
	}        
    
    @Override
    public void setIcon(Object icon) {
        imple2.setIcon((Image)icon);
    }

    @Override
    public void setBlendMode(int blendMode, int type) {
        imple2.setBlendMode(blendMode, type);
    }

    @Override
    public void setDisable(boolean disable) {
        super.setDisable(disable);
        imple2.setDisabled(disable);
        
        // Disabled shows image state 2 and enabled returns to 0, regardless of any press in
        // progress.
        if (isDisable()) {
            imple2.setState(2);
        } else {
            imple2.setState(0);
        }
    }
    
    protected void stateLock(boolean lock) {
        stateLocked = lock;
    }
    
    @Override
    public void touchCancel() {
        pressed = false;
        imple2.setState(isDisable() ? 2 : 0);
    }
    
    @Override
    public boolean touchesBegan(View v, MotionEvent event) {
        
    	// Touches are refused while disabled, while the UI indicator is shown or while the view is
    	// transparent, so no press state is set.
    	if ( isDisable() || UI.isShowIndicator()|| isTransparent()) {
            return false;
        }
        pressed = true;
        imple2.setState(1);
        // Raw screen coordinates are stored so that touchesMoved measures drift in the same screen
        // space.
        touchPoint.x = (int)event.getRawX();
        touchPoint.y = (int)event.getRawY();
        return super.touchesBegan(v, event);
    }
    
    @Override
    public boolean touchesCancelled(View v, MotionEvent event) {
        // Cancelling clears the press before the end path runs, so touchesEnded never forwards to
        // the base class, and true is returned regardless.
        touchCancel();
        touchesEnded(v, event);
        return true;
    }
    
    @Override
    public boolean touchesEnded(View v, MotionEvent event) {
        // ステートロック中はステートを変えない
        if (!isDisable() && stateLocked == false) {
            // While stateLocked is set, a release leaves the current image state in place.
            imple2.setState(0);
            
        }
    	// Only a press that was neither refused nor dropped by drift reaches the base class;
    	// otherwise false reports the touch as unhandled.
    	return !isDisable() && pressed ? super.touchesEnded(v, event) : false;
    }
    
    @Override
    public boolean touchesMoved(View v, MotionEvent event) {
        if (!isDisable() && pressed) {
            // Example: with a start at x 100 and adjustVal(20.0f) giving 20, a move to x 125
            // exceeds the threshold and drops the press, while x 115 keeps it.
            if (Math.abs(touchPoint.x - (int)event.getRawX()) > UIProxy.adjustVal(20.0f) ||
                    Math.abs(touchPoint.y - (int)event.getRawY()) > UIProxy.adjustVal(20.0f)) {
                pressed = false;
                imple2.setState(isDisable() ? 2 : 0);
                // The move is redispatched to the parent view so that it receives the gesture, and
                // false stops this button from handling it.
                if (getSuperView() != null) {
                    getSuperView().getView().dispatchTouchEvent(event);
                    return false;
                }
            }
            return super.touchesMoved(v, event);
        }
        return false;
    }
    
    @Override
    public void setTouchCompNum(int pad){
		/* タッチ判定距離を設定する. */
		this.touchPadding = pad;
		// Re-sends the current proxy frame so the new padding is applied; padding only enlarges
		// the touch area once frameAdjusted is set.
		getProxy().setFrame(
			getProxy().getFrameX(), 
			getProxy().getFrameY(), 
			getProxy().getFrameW(), 
			getProxy().getFrameH(),
			0.0f
		);		
	}
    
}
