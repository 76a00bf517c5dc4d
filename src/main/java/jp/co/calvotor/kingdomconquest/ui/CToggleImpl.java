package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

/**
 * <p>UIToggle実装</p>
 *
 */
public class CToggleImpl extends CImagesImple {
	// アイコン
	protected Image icon = null;

	// 状態
	protected int state = 0;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public CToggleImpl(Context context) {
		super(context);
	}

	/**
	 * フレームを描く
	 * @param canvas
	 */
	@Override
	public final void drawFrame(Canvas canvas) {
		super.drawFrame(canvas);
	}

	/**
	 * 描画
	 */
	public void onDraw(Canvas canvas) {
		// アイコンを描く
		if (icon != null) icon.drawInRect(
			canvas, 0, 0, getWidth(), getHeight(), getCurBlendMode());
		// The icon is stretched over the whole view first, so super draws on top of it.
		super.onDraw(canvas);
	}

	/**
	 * アイコンの設定
	 * @param icon
	 */
	public void setIcon(final Image icon) {
		this.icon = icon;
		// Requests layout so the new icon is laid out and drawn again.
		requestLayout();
	}

	/**
	 *  状態の設定
	 * @param state
	 */
	public void setState(int state) {
		this.state = state;
		// The state is only stored here; images are switched by the CToggle that owns this object.
		requestLayout();
	}
}
