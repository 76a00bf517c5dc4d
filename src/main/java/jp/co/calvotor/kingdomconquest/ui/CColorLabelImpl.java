/*
 * Renders a label whose text may hold font color tags, drawing each run in its own color on one
 * line. onDraw reparses the text only when its hash changes or the layout is marked dirty, and
 * shrinks the text size until the text fits. Otherwise it redraws the cached plain text and
 * segments. Shadows are switched off both in the constructor and on any later request.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

public class CColorLabelImpl extends CLabelImpl {

    /**
     * Runs of text in draw order, each with the color it is painted in.
     */
    private ArrayList<LabelEntry> segments;
    private String plainText;

    public CColorLabelImpl(Context context) {
        super(context);
        segments = new ArrayList<LabelEntry>();
        plainText = new String();
        // 影をなくす
        super.setShadowLayer(0, 0, 0, 0);
    }

    /**
     * Centres the baseline vertically: with height 40, top -12 and descent 4, posy is 20 - (-8 *
     * 0.5) = 24. Alignment 1 centres and 2 right-aligns the whole plain text; each segment then
     * starts where the previous one ended.
     */
    private void drawSegments(Canvas canvas, float width, float height, String plain, ArrayList<LabelEntry> array) {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float textWidth = getPaint().measureText(plain);
        float ascent = Math.min(metrics.top, metrics.ascent);
        float descent = Math.max(metrics.descent, metrics.bottom);
        float posx = 0;
        float posy = height * 0.5f - (ascent + descent) * 0.5f;

        switch (textAlignment) {
        case 1:
            posx = width * 0.5f - textWidth * 0.5f;
            break;
        case 2:
            posx = width - textWidth;
            break;
        default:
            posx = 0.0f;
        }

        final Iterator<LabelEntry> entries = array.iterator();

        while (entries.hasNext()) {
            LabelEntry entry = entries.next();
            getPaint().setColor(entry.index);
            canvas.drawText(entry.text, posx, posy, getPaint());
            posx += getPaint().measureText(entry.text);
        }
        // 色を戻す
        getPaint().setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float drawX = 0;
        float drawY = 0;

        // If either parent size is set, each draw dimension is capped at it.
        if (parentWidth == 0 && parentHeight == 0) {
            drawX = getWidth();
            drawY = getHeight();
        } else {
            int layoutX = getWidth() > parentWidth ? parentWidth : getWidth();
            int layoutY = getHeight() > parentHeight ? parentHeight : getHeight();

            drawX = layoutX;
            drawY = layoutY;
        }

        // テキストに変更がある時だけ解析し直す
        String original = getText().toString();
        int hash = original.hashCode();

        if (layoutDirty == true || textHash != hash) {
            // テキストに変更あり
            textHash = hash;
            layoutDirty = false;
        } else {
            // テキストに変更なし
            drawSegments(canvas, drawX, drawY, plainText, segments);
            return;
        }

        // Splitting on either angle bracket turns "a<font color=#ff0000>b</font>c" into a, font
        // color=#ff0000, b, /font, c. Tags change the color, and every other piece, empty ones
        // included, becomes a segment.
        String pieces[] = original.replace("\n", "").split("<|>");

        plainText = "";
        segments.clear();

        int color = textColor;

        for (String str : pieces) {
            if (str.matches("^font color=#.*")) {
                // The hex digits after # give the RGB and the alpha is forced to opaque, so ff0000
                // becomes 0xffff0000.
                color = Integer.parseInt(str.substring("font color=#".length()), 16) | 0xff000000;
                continue;
            }
            if (str.matches(".*/font$")) {
                color = textColor;
                continue;
            }

            plainText += str;
            segments.add(new LabelEntry(this, color, str));
        }

        float size = font.getPointSize();
        setTextSize(size);
        float estimatedWidth = measureTextWidth(plainText);
        float estimatedHeight = getTextHeight();
        // A ratio above 1 means the text overflows; with a width of 200 against 100 the size is
        // halved, and the loop repeats until both fit.
        float ratio = Math.max(estimatedWidth / drawX, estimatedHeight / drawY);

        while (ratio > 1.0f) {
            // An infinite ratio, as from a zero draw width, ends the loop and sizes the area to
            // the text instead.
            if (Float.isNaN(ratio) || Float.isInfinite(ratio)) {
                drawY = estimatedHeight;
                drawX = estimatedWidth;
                break;
            }
            size = size / ratio;
            setTypeface(font.getTypeface(), font.getStyle());

            setTextSize(size);
            estimatedWidth = measureTextWidth(plainText);
            estimatedHeight = getTextHeight();
            ratio = Math.max(estimatedWidth / drawX, estimatedHeight / drawY);
        }


        drawSegments(canvas, drawX, drawY, plainText, segments);
    }

    /**
     * 指定された値に関係なく、影は常に無効にする。
     */
    @Override
    public void setShadowLayer(float dx, float dy, float radius , int color) {
        super.setShadowLayer(0, 0, 0, 0);
    }
}
