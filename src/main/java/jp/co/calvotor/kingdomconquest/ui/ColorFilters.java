/*
 * Maps a color format code to a PorterDuff color filter; only codes 3 and 15 get special filters.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class ColorFilters {
    /**
     * Builds a new filter object on every call, so callers that apply it each frame allocate each
     * time.
     */
    public static ColorFilter createColorFilter(int colorFormatType) {
        switch (colorFormatType) {
            case 3:
                return new PorterDuffColorFilter(16777215, PorterDuff.Mode.LIGHTEN);
            case 12:
                // Opaque white in MULTIPLY mode keeps the destination's alpha and color, so this
                // filter leaves pixels unchanged.
                return new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            case 15:
                return new PorterDuffColorFilter(-1433892728, PorterDuff.Mode.MULTIPLY);
            default:
                // Every code not listed, including 0 or a negative value, falls back to the same
                // white multiply as code 12.
                return new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }
}
