/*
 * Same view base as NNView, but constructed without calling initGLSurfaceView.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;

public class NNViewLayer extends OGLViewBase{


    public NNViewLayer(Context context) {
        super(context);
    }
}
