/*
 * Mutable pair of float components kept together with an OGLViewBase.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class Vector2D {
    final OGLViewBase view;
    float x;
    float y;

    public Vector2D(OGLViewBase view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    /**
     * Euclidean magnitude: for example, (3, 4) gives 5. The sum is formed in float and widened for
     * sqrt.
     */
    public final float length() {
        return (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
    }
}
