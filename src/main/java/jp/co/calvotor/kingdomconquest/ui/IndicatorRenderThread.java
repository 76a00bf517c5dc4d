/*
 * Redraws the spinning indicator onto its owner's surface in a loop that sleeps 16 ms per pass.
 * While the indicator is visible, each pass clears the canvas, draws the owner's drawable rotated
 * about the center and adds 4 degrees to the shared rotation. While it is hidden, the owner's
 * dirty flag makes the surface clear only once before the loop idles. The loop ends when
 * requestStop is called or the thread is interrupted.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

final class IndicatorRenderThread extends Thread {
    /**
     * Volatile so that a stop request made on another thread is seen by the loop without locking.
     */
    private volatile boolean stopRequested;
    IndicatorSurfaceCallback owner;

    IndicatorRenderThread(IndicatorSurfaceCallback callback) {
        this.stopRequested = false;
        this.owner = callback;
    }

    public final void requestStop() {
        this.stopRequested = true;
    }

    public final void run() {
        while (!this.stopRequested) {
            // The indicator counts as hidden when its visible count is zero or less, or when it is
            // force-hidden.
            if (this.owner.view.visibleCount <= 0 || this.owner.view.forcedHidden) {
                // Each drawn frame sets dirty, so after the indicator hides, the canvas is locked
                // and cleared once rather than on every tick.
                if (this.owner.dirty) {
                    this.owner.dirty = false;
                    Canvas canvas = this.owner.holder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        this.owner.holder.unlockCanvasAndPost(canvas);
                    }
                }
            } else {
                Canvas canvas = this.owner.holder.lockCanvas();
                if (canvas != null) {
                    // The rotation pivots on the canvas center. At 4 degrees per pass and a 16 ms
                    // sleep, a full turn takes 90 passes, at least 1.44 s.
                    float centerX = canvas.getWidth() / 2.0f;
                    float centerY = canvas.getHeight() / 2.0f;
                    canvas.save();
                    canvas.rotate(this.owner.rotation, centerX, centerY);
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    this.owner.drawable.draw(canvas);
                    canvas.restore();
                    this.owner.holder.unlockCanvasAndPost(canvas);
                    this.owner.rotation += 4.0f;
                    // If lockCanvas returns null, the rotation does not advance, so the spin
                    // resumes at the same angle.
                    this.owner.dirty = true;
                }
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, just as a stop request does.
                return;
            }
        }
    }
}
