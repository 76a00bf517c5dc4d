/*
 * Translucent GLSurfaceView with an 8-bit RGBA config, 16-bit depth and no stencil that redraws
 * only on request. Its lifecycle hooks bracket the Game: the Game pauses before the GL thread
 * stops and resumes after it restarts.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import jp.co.calvotor.kingdomconquest.Game;

public class OGLSurfaceView extends GLSurfaceView {

    public OGLSurfaceView(Context context,OGLRenderer parent) {
        super(context);
        final int stencil = 0;
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setEGLConfigChooser(8,8,8,8,16,stencil);
        setRenderer(parent);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onPause() {
        Game.getInstance().Pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Game.getInstance().Resume();
    }

}
