/*
 * A TextView subclass that draws its own text instead of TextView's drawing, since onDraw never
 * calls super.onDraw. onDraw measures against the parent frame when one is set, otherwise against
 * the view's own size. When the layout is flagged dirty or the text's hash has changed, it resets
 * the text size from the Font and, if fitting is on, shrinks it until the text fits. drawAligned
 * then places the text at the stored alignment. The font, frame, parent-frame, text and alignment
 * setters all call markLayoutDirty so the next draw refits.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * UILabel API実装.
 */
public class CLabelImpl extends TextView {
	/**
	 * Stays null until the constructor's setFont call; onDraw reads its point size on every refit.
	 */
	protected Font		font				= null;
	/**
	 * Together with parentHeight, a value of zero for both means onDraw falls back to
	 * getWidth()/getHeight().
	 */
	protected int		parentWidth			= 0;
	protected int		parentHeight		= 0;
	protected int		textColor			= Color.BLACK;
	// 0:左 1:中央 2:右
	protected int		textAlignment		= 0;
	/**
	 * Starts true so the first draw always runs the fitting pass.
	 */
	protected boolean	layoutDirty			= true;
	/**
	 * Shared by setText, which uses it to skip repeated text, and onDraw, which compares it to
	 * detect text set through other paths.
	 */
	protected int		textHash			= 0;
	protected boolean	adjustsFontSizeToFitWidth = true;

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト
	 */
	public CLabelImpl(Context context) {
		super(context);

		// textColor already starts as black, so this call returns without touching TextView's
		// colour.
		setTextColor(Color.BLACK);
		setFont(Font.systemFontOfSize(Font.getDefaultFontPoint()));

		setIncludeFontPadding(false);
		setPadding(0, 0, 0, 0);
		setGravity(Gravity.CENTER);
		setShadowLayer(0.1f, UIProxy.adjustVal(1.0f), UIProxy.adjustVal(-1.0f), Color.argb(255, 165, 165, 165));
	}

	/**
	 * テキスト描画.
	 * 
	 * @param canvas		キャンバス
	 * @param canvasWidth	キャンバス横幅
	 * @param canvasHeight	キャンバス縦幅
	 * @param text			描画する文字列
	 */
	private void drawAligned(Canvas canvas, float canvasWidth, float canvasHeight, String text) {
		float x = 0.0f, y = 0.0f;
		Paint.FontMetrics metrix = getPaint().getFontMetrics();
		float textWidth = getPaint().measureText(text);
		float textHeight = Math.min(metrix.top, metrix.ascent);
		textHeight += Math.max(metrix.descent, metrix.bottom);

		y = canvasHeight * 0.5f - textHeight * 0.5f;
		// Values other than 0–2 leave x at 0, which draws left-aligned.
		switch (textAlignment) {
		case 0: // 左
			x = 0.0f;
			break;
		case 1: // 中央
			x = canvasWidth * 0.5f - textWidth * 0.5f;
			break;
		case 2: // 右
			// If the text is wider than the canvas, x goes negative and the text is clipped on the
			// left.
			x = canvasWidth - textWidth;
			break;
		}

		// The paint is TextView's shared paint, so the colour is set again before every draw.
		getPaint().setColor(textColor);
		canvas.drawText(text, x, y, getPaint());
	}

	/**
	 * ラベルFrameを更新.
	 */
	private void markLayoutDirty() {
		layoutDirty = true;
		requestLayout();
	}

	/*
	 * ラベルのテキストの横幅を取得します.
	 * 
	 * @param text 描画テキスト
	 * @return 横幅
	 */
	protected final float measureTextWidth(String text) {
		return getPaint().measureText(text);
	}

	/**
	 * フォントを取得します.
	 * 
	 * @return フォント
	 */
	public final Font getFont() {
		return font;
	}

	/**
	 * ラベルのいまのフォントのhightを取得します.
	 * 
	 * @return フォントの高さ
	 */
	protected final float getTextHeight() {
		// The full line height from the top metric to the bottom metric, used as the text height
		// when fitting.
		return Math.abs(getPaint().getFontMetrics().top) + getPaint().getFontMetrics().bottom;
	}

	/**
	 * View描画.
	 * 
	 * @param canvas キャンバス
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float canvasWidth, canvasHeight;
		if (parentWidth == 0 && parentHeight == 0) {
			canvasWidth = getWidth();
			canvasHeight = getHeight();
		} else {
			canvasWidth = parentWidth;
			canvasHeight = parentHeight;
		}
		String text = getText().toString();
		int hash = text.hashCode();
		if (layoutDirty || textHash != hash) {
			textHash = hash;
			layoutDirty = false;
			float fontPointSize = font.getPointSize();
			// Each refit starts from the font's full size, so a label that shrank can grow back
			// when the text gets shorter.
			setTextSize(fontPointSize);

			float width = canvasWidth;
			float height = canvasHeight;
			if (adjustsFontSizeToFitWidth) {
				float textWidth = measureTextWidth(text);
				float textHeight = getTextHeight();

				// Example: box 100x30 with text 150x20 gives scale 1.5, so an 18pt font becomes
				// 12pt; the loop repeats because measured size doesn't scale exactly.
				float scale = Math.max(textWidth / width, textHeight / height);
				while (scale > 1.0f) {
					// A zero-sized box gives NaN or infinity; the text's own size then becomes the
					// drawing box.
					if (Float.isNaN(scale) || Float.isInfinite(scale)) {
						width = textWidth;
						height = textHeight;
						break;
					}
					fontPointSize /= scale;
					setTypeface(font.getTypeface(), font.getStyle());
					setTextSize(fontPointSize);
					textWidth = measureTextWidth(text);
					textHeight = getTextHeight();

					scale = Math.max(textWidth / width, textHeight / height);
				}
			}
			drawAligned(canvas, width, height, text);
		} else {
			// No refit, so the size chosen on an earlier frame is kept.
			drawAligned(canvas, canvasWidth, canvasHeight, text);
		}
	}

	/**
	 * 幅に合うようなサイズに自動で調整.
	 * 
	 * @param adjustsFontSizeToFitWidth 幅に合わせる
	 */
	public void setAdjustsFontSizeToFitWidth(boolean adjustsFontSizeToFitWidth) {
		// Doesn't mark the layout dirty, so it takes effect at the next refit.
		this.adjustsFontSizeToFitWidth = adjustsFontSizeToFitWidth;
	}

	/**
	 * フォントを設定します.
	 * 
	 * @param font フォント
	 */
	public void setFont(Object font) {
		// A non-Font argument throws ClassCastException, and null throws at the getTypeface call.
		markLayoutDirty();
		this.font = (Font) font;
		setTypeface(this.font.getTypeface(), this.font.getStyle());
		setTextSize(this.font.getPointSize());
	}

	/**
	 * ラベルのFrameを指定します.
	 * 
	 * @param x 表示x座標
	 * @param y 表示y座標
	 * @param width 横幅
	 * @param height 高さ
	 */
	public void setLabelFrame(int x, int y, int width, int height) {
		markLayoutDirty();
		setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
	}

	/**
	 * 親ビューのFrameを指定します.
	 * 
	 * @param width 横幅
	 * @param height 高さ
	 */
	public void setParentFrame(int width, int height) {
		markLayoutDirty();
		parentWidth = width;
		parentHeight = height;
	}

	/**
	 * 影の設定を行います.
	 * 
	 * @param radius 影のぼかし半径
	 * @param dx xオフセット
	 * @param dy yオフセット
	 * @param shadowColor シャドウカラー
	 */
	@Override
	public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
		super.setShadowLayer(radius, dx, dy, shadowColor);
	}

	/**
	 * ラベルのテキストを設定します.
	 * 
	 * @param text テキスト
	 */
	public void setText(String text) {
		int hash = text.hashCode();
		// Any string whose hash equals the current one, including the same text, is ignored.
		if (textHash != hash) {
			markLayoutDirty();
			textHash = hash;
			super.setText(text);
		}
	}

	/**
	 * 文字の位置を設定します.
	 * 
	 * @param textAlignment テキストアライメント(0:左 1:中央 2:右)
	 */
	@Override
	public void setTextAlignment(int textAlignment) {
		markLayoutDirty();
		// Other values leave gravity unchanged, yet they are still stored and drawAligned draws
		// them left.
		switch (textAlignment) {
		case 0: // 左
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;
		case 1: // 中央
			setGravity(Gravity.CENTER);
			break;
		case 2: // 右
			setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		}
		this.textAlignment = textAlignment;
	}

	/**
	 * 色の設定を行います.
	 * 
	 * @param color 文字色
	 */
	@Override
	public void setTextColor(int color) {
		if (textColor != color) {
			super.setTextColor(color);
			textColor = color;
		}
	}

	/**
	 * テキストの下線
	 * @param isShow 下線の表示 true :有効
	 */
	public void setTextUnderLine(boolean isShow) {
		// Changes the shared paint only; no redraw is requested here.
		this.getPaint().setUnderlineText(isShow);
	}
}
