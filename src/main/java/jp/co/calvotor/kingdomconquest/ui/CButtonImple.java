/*
 * Image layer of a CButton that keeps the current button state and one blend mode per case: index
 * 0 at rest, 1 pressed and 2 disabled, starting as 12, 3 and 12. getBlendMode prefers the disabled
 * entry, then the pressed entry when state is 1. onDraw draws the optional icon stretched over the
 * whole view with that mode, then the base images.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class CButtonImple extends CImagesImple {
    
    protected int state = 0;
    protected Image icon = null;
    protected int[] blendModes = new int[3];
    protected boolean disabled = false;

	public CButtonImple(Context context) {
	    super(context);
	    
	    setBlendMode(12, 0);
	    setBlendMode(3, 1);
	    setBlendMode(12, 2);
	}
    
    public final int applyImage() {
        return state;
    }
    
    public final Object getIconImage() {
        return icon;
    }
    
    public void setBlendMode(int blendMode, int type) {
        blendModes[type] = blendMode;
    }
    
    public void setDisabled(boolean disable) {
        disabled = disable;
    }
    
    public void setIcon(Image icon) {
        this.icon = icon;
        requestLayout();
    }
    
    public final int getBlendMode() {
        return disabled ?
                blendModes[2] : state == 1 ?
                        blendModes[1] : blendModes[0];
    }

    public void setState(int state) {
        this.state = state;
        // The state doubles as the image index, so states 0, 1 and 2 show images 0, 1 and 2
        // without wrapping.
        setImageID(this.state, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int blendMode = getBlendMode();
        
        if (icon != null) {
            icon.drawInRect(canvas, 0, 0, getWidth(), getHeight(), blendMode);
        }
        setCurBlendMode(blendMode);
        super.onDraw(canvas);
    }
    
}
