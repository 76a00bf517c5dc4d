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

    public Font(int i, float f)
    {
        style = i;
        typeface = Typeface.defaultFromStyle(style);
        pointSize = f;
    }

    public Font(Typeface typeface1, float f)
    {
        typeface = typeface1;
        pointSize = f;
    }

    public Font(String s, int i, float f)
    {
        familyName = s;
        style = i;
        if(familyName == null)
            typeface = Typeface.defaultFromStyle(style);
        else
            typeface = Typeface.create(familyName, style);
        pointSize = f;
    }

    private static float adjustFontPoint(float f)
    {
        return getFontScalingFactor() * f;
    }

    public static Object boldSystemFontOfSize(float f)
    {
        return new Font(1, adjustFontPoint(f));
    }

    public static Object createSystemFont(float f, boolean flag, boolean flag1)
    {
        byte byte0;
        if(flag)
            byte0 = 1;
        else
            byte0 = 0;
        if(flag1)
            f = adjustFontPoint(f);
        return new Font(byte0, f);
    }

    public static Font defaultFont()
    {
        return new Font(0, getDefaultFontPoint());
    }

    public static Object fontWithName(String s, float f, boolean flag, boolean flag1)
    {
        byte byte0;
        if(flag)
            byte0 = 1;
        else
            byte0 = 0;
        if(flag1)
            f = adjustFontPoint(f);
        return new Font(s, byte0, f);
    }

    public static float getDefaultFontPoint()
    {
        return 11F;
    }

    private static float getFontScalingFactor()
    {
        float f1;
        KCApplication kcapplication = KCApplication.getInstance();
        if(kcapplication == null)
        {
            f1 = 1.0F;
        } else
        {
            KCRootActivity kcrootactivity = (KCRootActivity)KCApplication.getContext();
            if(kcrootactivity == null)
            {
                f1 = 1.0F;
            } else
            {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                kcrootactivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                float f2 = kcapplication.getDensity();
                float f3 = displaymetrics.scaledDensity;
                f1 = f2 / f3;
            }
        }
        return f1;
    }

    private static float recoverFontPoint(float f)
    {
        return f / getFontScalingFactor();
    }

    public static Object systemFontOfSize(float f)
    {
        return new Font(0, adjustFontPoint(f));
    }

    public Object drawText(String s, float f, float f1, float f2, float f3)
    {
        Paint paint;
        android.graphics.Paint.FontMetrics fontmetrics;
        int i;
        float f4;
        Bitmap bitmap;
        Canvas canvas;
        paint = new Paint(1);
        paint.setColor(Color.argb((int)(255F * f3), (int)(255F * f), (int)(255F * f1), (int)(255F * f2)));
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTypeface(getTypeface());
        paint.setTextSize(getPointSize());
        fontmetrics = paint.getFontMetrics();
        // An empty string measures 0, which createBitmap refuses, so the width is at least 1 px.
        i = Math.max(1, (int)paint.measureText(s));
        f4 = Math.abs(Math.min(fontmetrics.top, fontmetrics.ascent));
        bitmap = Bitmap.createBitmap(i, (int)(0.5F + (f4 + Math.max(fontmetrics.descent, fontmetrics.bottom))), android.graphics.Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawText(s, 0.5F * (float)i, f4, paint);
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

    public float heightWithString(String s, boolean flag)
    {
        Paint paint = new Paint();
        float f;
        paint.setTypeface(getTypeface());
        float f1 = getPointSize();
        if(!flag) f1 = getPointSizeForNative();
        paint.setTextSize(f1);
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        float f2 = Math.abs(Math.min(fontmetrics.top, fontmetrics.ascent));
        f = 0.5F + (f2 + Math.max(fontmetrics.descent, fontmetrics.bottom));
        if(flag) f = TextMetrics.toScreenUnits(f);
        return f;
    }

    public float widthWithString(String s, boolean flag)
    {
        Paint paint = new Paint();
        float f;
        paint.setTypeface(getTypeface());
        float f1 = getPointSize();
        if(!flag) f1 = getPointSizeForNative();
        paint.setTextSize(f1);
        f = paint.measureText(s);
        if(flag) f = TextMetrics.toScreenUnits(f);
        return f;
    }
}
