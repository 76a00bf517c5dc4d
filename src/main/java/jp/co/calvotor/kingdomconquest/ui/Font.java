/*
 * Holds a typeface and point size, and measures or renders text with them. Factory sizes can be
 * multiplied by an adjustment factor, application density divided by the display's scaledDensity,
 * and getPointSizeForNative divides that factor back out. drawText renders a string into a
 * transparent bitmap wrapped in an Image. The measuring methods pick either the stored size or the
 * recovered native size, depending on whether screen units are requested.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.KCRootActivity;
import jp.co.calvotor.kingdomconquest.ui.text.TextMetrics;

public class Font
{

    private Typeface typeface = null;
    private String familyName = null;
    private int style = 0;
    private float pointSize = 0.0F;

    public Font(int style, float pointSize)
    {
        this.style = style;
        typeface = Typeface.defaultFromStyle(style);
        this.pointSize = pointSize;
    }

    /**
     * With a ready typeface, style stays 0 and familyName stays null whatever the typeface is.
     */
    public Font(Typeface typeface, float pointSize)
    {
        this.typeface = typeface;
        this.pointSize = pointSize;
    }

    public Font(String familyName, int style, float pointSize)
    {
        this.familyName = familyName;
        this.style = style;
        // A null family name falls back to the default typeface for the style.
        if(familyName == null)
            typeface = Typeface.defaultFromStyle(style);
        else
            typeface = Typeface.create(familyName, style);
        this.pointSize = pointSize;
    }

    private static float adjustFontPoint(float point)
    {
        return getFontScalingFactor() * point;
    }

    public static Object boldSystemFontOfSize(float size)
    {
        return new Font(Typeface.BOLD, adjustFontPoint(size));
    }

    public static Object createSystemFont(float size, boolean bold, boolean adjust)
    {
        // Holds the Typeface style constant: NORMAL or BOLD.
        byte style;
        if(bold)
            style = Typeface.BOLD;
        else
            style = Typeface.NORMAL;
        if(adjust)
            size = adjustFontPoint(size);
        return new Font(style, size);
    }

    public static Font defaultFont()
    {
        return new Font(Typeface.NORMAL, getDefaultFontPoint());
    }

    public static Object fontWithName(String name, float size, boolean bold, boolean adjust)
    {
        byte style;
        if(bold)
            style = Typeface.BOLD;
        else
            style = Typeface.NORMAL;
        if(adjust)
            size = adjustFontPoint(size);
        return new Font(name, style, size);
    }

    public static float getDefaultFontPoint()
    {
        return 11F;
    }

    /**
     * Returns 1.0 when there is no application instance or context. Otherwise the context is cast
     * to KCRootActivity, so any other context type throws ClassCastException.
     */
    private static float getFontScalingFactor()
    {
        float factor;
        KCApplication kcapplication = KCApplication.getInstance();
        if(kcapplication == null)
        {
            factor = 1.0F;
        } else
        {
            KCRootActivity kcrootactivity = (KCRootActivity)KCApplication.getContext();
            if(kcrootactivity == null)
            {
                factor = 1.0F;
            } else
            {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                kcrootactivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                float density = kcapplication.getDensity();
                float scaledDensity = displaymetrics.scaledDensity;
                // For example, density 2.0 and scaledDensity 2.5 give 0.8, so an adjusted 10-point
                // request becomes 8 points.
                factor = density / scaledDensity;
            }
        }
        return factor;
    }

    private static float recoverFontPoint(float point)
    {
        return point / getFontScalingFactor();
    }

    public static Object systemFontOfSize(float size)
    {
        return new Font(Typeface.NORMAL, adjustFontPoint(size));
    }

    public Object drawText(String text, float red, float green, float blue, float alpha)
    {
        Paint paint;
        android.graphics.Paint.FontMetrics fontmetrics;
        int width;
        float ascent;
        Bitmap bitmap;
        Canvas canvas;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Colour components run from 0 to 1 and are scaled to 0 to 255 and truncated, so 0.5
        // becomes 127.
        paint.setColor(Color.argb((int)(255F * alpha), (int)(255F * red), (int)(255F * green), (int)(255F * blue)));
        // Centre alignment means drawing at half the bitmap width centres the text horizontally.
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTypeface(getTypeface());
        paint.setTextSize(getPointSize());
        fontmetrics = paint.getFontMetrics();
        // An empty string measures 0, which createBitmap refuses, so the width is at least 1 px.
        width = Math.max(1, (int)paint.measureText(text));
        // top and ascent are negative offsets above the baseline; the larger magnitude becomes the
        // baseline's distance from the bitmap top.
        ascent = Math.abs(Math.min(fontmetrics.top, fontmetrics.ascent));
        // Height is the ascent plus the larger of descent and bottom, rounded. With top -12,
        // ascent -11, descent 3 and bottom 4 the height is (int)16.5 = 16.
        bitmap = Bitmap.createBitmap(width, (int)(0.5F + (ascent + Math.max(fontmetrics.descent, fontmetrics.bottom))), android.graphics.Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Clears the bitmap to fully transparent, so only the glyphs carry colour.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawText(text, 0.5F * (float)width, ascent, paint);
        return new Image(bitmap);
    }

    public String getFamilyName()
    {
        return familyName;
    }

    public float getPointSize()
    {
        return pointSize;
    }

    public float getPointSizeForNative()
    {
        // Divides out the adjustment factor: a stored 8 with factor 0.8 gives 10.
        return recoverFontPoint(pointSize);
    }

    public int getStyle()
    {
        return style;
    }

    public Typeface getTypeface()
    {
        return typeface;
    }

    public float heightWithString(String text, boolean inScreenUnits)
    {
        Paint paint = new Paint();
        float height;
        paint.setTypeface(getTypeface());
        float textSize = getPointSize();
        if(!inScreenUnits) textSize = getPointSizeForNative();
        paint.setTextSize(textSize);
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        float ascent = Math.abs(Math.min(fontmetrics.top, fontmetrics.ascent));
        // Uses the same metrics and rounding as drawText, so it matches the height of the bitmap
        // drawText would make at that size.
        height = 0.5F + (ascent + Math.max(fontmetrics.descent, fontmetrics.bottom));
        if(inScreenUnits) height = TextMetrics.toScreenUnits(height);
        return height;
    }

    public float widthWithString(String text, boolean inScreenUnits)
    {
        Paint paint = new Paint();
        float width;
        paint.setTypeface(getTypeface());
        float textSize = getPointSize();
        // Without screen units the recovered native size is measured and returned as is. With
        // screen units the stored size is measured and then converted by
        // TextMetrics.toScreenUnits.
        if(!inScreenUnits) textSize = getPointSizeForNative();
        paint.setTextSize(textSize);
        width = paint.measureText(text);
        if(inScreenUnits) width = TextMetrics.toScreenUnits(width);
        return width;
    }
}
