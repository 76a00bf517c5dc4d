/*
 * Forwards each GLSurfaceView callback to the renderer that Game.getRenderer() returns at that
 * moment, looked up again on every call, so the game's renderer can be set or replaced after the
 * view exists.
 */
package jp.co.calvotor.kingdomconquest;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer given to the GL views. It forwards the surface callbacks to Game's renderer.
 */
public class GLRendererBase implements GLSurfaceView.Renderer {

    public GLRendererBase() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLSurfaceView.Renderer renderer = Game.getRenderer();
        // Until Game has a renderer the callback does nothing, so surface events and frames before
        // then are skipped.
        if (renderer != null) {
            renderer.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLSurfaceView.Renderer renderer = Game.getRenderer();
        if (renderer != null) {
            renderer.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLSurfaceView.Renderer renderer = Game.getRenderer();
        if (renderer != null) {
            renderer.onDrawFrame(gl);
        }
    }
}
