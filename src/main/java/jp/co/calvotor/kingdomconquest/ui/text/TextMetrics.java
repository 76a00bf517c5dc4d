/*
 * Text measurement helpers: a display-scale conversion, and a width and height estimate for text
 * wrapped at a given width with a given Paint.
 */
package jp.co.calvotor.kingdomconquest.ui.text;

import android.graphics.Paint;
import android.graphics.Point;

import jp.co.calvotor.kingdomconquest.KCApplication;

public final class TextMetrics {
    
    public static float toScreenUnits(float point) {
        return (1.0f / KCApplication.getInstance().getDisplayScale()) * point;
    }
    
    public static Point measureWrappedText(float wrapWidth, Paint paint, String text) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Top and ascent are negative above the baseline, so a line spans the lower of
        // descent/bottom plus the higher of top/ascent: top -12, ascent -10, descent 3 and bottom
        // 4 give 16.
        float lineHeight = Math.max(metrics.descent, metrics.bottom) + Math.abs(Math.min(metrics.top, metrics.ascent));
        
        float height = 0;
        float maxWidth = 0;
        // The -1 limit keeps trailing empty strings, so "a\n" counts as two lines.
        String[] paragraphs = text.split("\n", -1);
        for (int paragraphIndex = 0; paragraphIndex < paragraphs.length; ++paragraphIndex) {
            String paragraph = paragraphs[paragraphIndex];
            int i = 0;
            while (true) {
                String paragraphSubstr = paragraph.substring(i);
                int numChars = paint.breakText(paragraphSubstr, true, wrapWidth, null);
                
                float lineWidth = paint.measureText(paragraphSubstr, 0, numChars);
                maxWidth = Math.max(maxWidth,  lineWidth);
                height += lineHeight;
                
                // Stopping at zero characters ends empty paragraphs and avoids an endless loop
                // when not even one character fits.
                if (numChars >= paragraphSubstr.length() || numChars == 0) {
                    // we've reached the end of the paragraph
                    break;
                }
                i += numChars;
            }
        }
        
        return new Point((int)maxWidth, (int)height);
    }
}
