/*
 * Exposes a popup's text API by forwarding each call to its child part pict_T, which is found by
 * name under this view's native pointer. Visibility also goes to the part named base.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;

import jp.co.calvotor.kingdomconquest.Game;

public class CCommonPopup extends CViewBase {

    public CCommonPopup(Context context) {
        super(new View(context), context);
    }
    @Override
    public String getText() {
        UIProxy pictproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "pict_T");
        // Text is read from the child part, not from this view.
        return pictproxy.getText();
    }

    @Override
    public void setFont(Object obj) {
        // Font and alignment are set on the part's proxy.
        UIProxy pictproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "pict_T");
        pictproxy.setFont(obj);
    }

    @Override
    public void setHidden(boolean hidden) {
        // The popup and its base part are hidden or shown together.
        super.setHidden(hidden);
        UIProxy baseproxy = (UIProxy)Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "base");
        baseproxy.setHidden(hidden);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy ,int color) {
        UIProxy pictproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "pict_T");
        // Shadow and text color go to the part's client view rather than its proxy.
        UIProxyClient pictview = pictproxy.getClient();
        pictview.setShadowLayer(radius,dx,dy,color);
    }

    @Override
    public void setText(String text) {
        UIProxy pictproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "pict_T");
        // Only this method checks that the part exists. Empty or null text hides the part and
        // clears it; other text shows it.
        if(pictproxy != null){
            if((text != null) && (text.length()>0)){
                pictproxy.setHidden(false);
                pictproxy.setText(text);
            } else {
                pictproxy.setHidden(true);
                pictproxy.setText("");
            }
        }
    }

    @Override
    public void setTextAlignment(int align) {
        UIProxy pictproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "pict_T");
        pictproxy.setTextAlignment(align);
    }

    @Override
    public void setTextColor(int color) {
        UIProxy pictproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "pict_T");
        UIProxyClient pictview = pictproxy.getClient();
        pictview.setTextColor(color);
    }
}
