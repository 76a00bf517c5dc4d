/*
 * Renderer built on GLRendererBase that keeps a reference to its OGLSurfaceView. setSurfaceView
 * and clearSurfaceView manage that link, and onSurfaceCreated defers entirely to the base.
 */
package jp.co.calvotor.kingdomconquest.ui;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.calvotor.kingdomconquest.GLRendererBase;

public class OGLRenderer extends GLRendererBase {

    public OGLSurfaceView surfaceView = null;

    public final  void clearSurfaceView() {
        surfaceView = null;
    }

    public final  void setSurfaceView(OGLSurfaceView view) {
        surfaceView = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

}
