/*
 * View base whose GL surface view is set up during construction.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;

public class OGLView extends OGLViewBase {


    public OGLView(Context context) {
        super(context);
        initGLSurfaceView(context);
    }
}
