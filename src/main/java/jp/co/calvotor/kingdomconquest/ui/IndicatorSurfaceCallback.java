/*
 * Ties the indicator's render thread to the surface lifecycle. When the surface is created, the
 * callback builds an anti-aliased drawable from the shared CIndicatorSV bitmap and starts an
 * IndicatorRenderThread. Size changes stretch the drawable to the surface, and destroying the
 * surface stops the thread. The render thread reads and writes holder, drawable, rotation and
 * dirty directly.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;

final class IndicatorSurfaceCallback implements SurfaceHolder.Callback {
    final CIndicatorSV view;
    SurfaceHolder holder;
    BitmapDrawable drawable;
    private IndicatorRenderThread renderThread;
    float rotation;
    /**
     * Starts as true so that the first hidden pass clears whatever the surface holds.
     */
    boolean dirty;

    IndicatorSurfaceCallback(CIndicatorSV view) {
        this.view = view;
        this.holder = null;
        this.drawable = null;
        this.renderThread = null;
        this.rotation = 0.0f;
        this.dirty = true;
    }

    /**
     * join waits for the loop to exit before holder and drawable are cleared, so the thread never
     * draws with them null. Calling this again with no thread only clears the fields; rotation is
     * kept.
     */
    public final void stop() {
        if (this.renderThread != null) {
            this.renderThread.requestStop();
            try {
                this.renderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.renderThread = null;
        this.drawable = null;
        this.holder = null;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Needs surfaceCreated to have run first, because drawable is null before that and after
        // stop.
        this.drawable.setBounds(new Rect(0, 0, width, height));
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        this.drawable = new BitmapDrawable(CIndicatorSV.bitmap);
        this.drawable.setAntiAlias(true);
        this.renderThread = new IndicatorRenderThread(this);
        this.renderThread.start();
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }
}
