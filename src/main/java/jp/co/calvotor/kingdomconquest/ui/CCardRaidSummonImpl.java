/*
 * Draws a card-style button as up to three stacked images, followed by the button's own image.
 * Each image is placed in the frame of a named part (bg0, bg1 or bg2), looked up under the native
 * pointer of the attached proxy. The setters store an image or the filter type and request a
 * layout. setProxy must run before the first draw, because the last drawing step uses the proxy
 * whatever images are set.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.AbsoluteLayout;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.Game;

public class CCardRaidSummonImpl extends CButtonImple {
    /**
     * Only 0 lets the picture image be drawn; any other value hides it.
     */
    private int filterType;
    private Image rankImage;
    private Image pictImage;
    private Image frameImage;
    private UIProxy proxy;

    public CCardRaidSummonImpl(Context context) {
        super(context);
        filterType = 0;
        rankImage = null;
        pictImage = null;
        frameImage = null;
        proxy = null;
    }

    @Override
    public void onDraw(Canvas c) {
        // The same blend mode is used for every layer drawn below.
        int blendmode = getBlendMode();
        // Layers are drawn in the order rank, picture, frame, own image, so each later one paints
        // over the earlier ones.
        if (rankImage != null) {
            UIProxy rankproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg0");
            UIProxyClient rankview = rankproxy.getClient();
            AbsoluteLayout.LayoutParams param = rankview.getFrame();
            rankImage.drawInRect(c, param.x, param.y, param.width, param.height, blendmode);
        }

        if (pictImage != null) {
            UIProxy pictproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg1");
            UIProxyClient pictview = pictproxy.getClient();
            AbsoluteLayout.LayoutParams param = pictview.getFrame();
            if (filterType == 0) {
                pictImage.drawInRect(c, param.x, param.y, param.width, param.height, blendmode);
            }
        }

        if (frameImage != null) {
            UIProxy frameproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg2");
            UIProxyClient frameview = frameproxy.getClient();
            AbsoluteLayout.LayoutParams param = frameview.getFrame();
            frameImage.drawInRect(c, param.x, param.y, param.width, param.height, blendmode);

            // Below API level 11 and while no modal runs, the frame's rectangle is invalidated on
            // the root view, which asks for that area to be redrawn.
            if (AppDelegateMediator.isAPILevel11orOver() == false) {
                if (Game.getRunModalFlag() == false) {
                    UIProxy rootproxy = (UIProxy) UI.getUIView();
                    UIProxyClient rootview = rootproxy.getClient();
                    rootview.getView().invalidate(param.x, param.y, param.x + param.width, param.y + param.height);
                }
            }
        }
        {
            UIProxy textproxy = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg2");
            UIProxyClient textview = textproxy.getClient();
            AbsoluteLayout.LayoutParams param = textview.getFrame();
            super.drawImageInRect(c, param.x, param.y, param.width, param.height, blendmode);
        }

    }

    public void setFilterType(int type) {
        filterType = type;
        requestLayout();
    }

    public void setFrameImage(Image img) {
        frameImage = img;
        requestLayout();
    }

    public void setPictImage(Image img) {
        pictImage = img;
        requestLayout();
    }

    /**
     * Stores the proxy without requesting a layout, unlike the image setters.
     */
    public void setProxy(UIProxy obj) {
        proxy = obj;
    }

    public void setRankImage(Image img) {
        rankImage = img;
        requestLayout();
    }

}
