/*
 * Base for proxy views: wraps a given View so it fills an AbsoluteLayout, registers for its
 * touches and records its background colour. A touch start asks native code to run the function id
 * and argument stored by setCallBegan, while moves and ends queue UI events 23 and 1; CToggleMgr
 * instances skip all three. The static forwardTouches decides whether began and moved touches
 * reach the superclass or are simply consumed.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * <p>ビューベース</p>
 *
 */
public class CViewBase extends LayoutProxyClient {
	// UIView
	protected View view				= null;

	// タッチ転送対応
	public static boolean forwardTouches = false;

	// カラー
	protected int color				= 0;

	// 呼び出し関数ID
	protected int callBeganFuncId	= 0;

	// 呼び出し関数引数
	protected int callBeganArg		= 0;

	/**
	 * コンストラクタ
	 * @param view
	 * @param context
	 */
	public CViewBase(View view, Context context) {
		super(new AbsoluteLayout(context), context);
		this.view = view;
		this.view.setLayoutParams(
			new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		layout.addView(this.view);
		// This object is the touch listener, so the view's touches reach the
		// touchesBegan/Moved/Ended handlers.
		this.view.setOnTouchListener(this);
		// Must come after view is set, since setBackgroundColor writes to view.
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * [Proxy]カラーの取得
	 */
	public int getColor() {
		return color;
	}

	/**
	 * [Proxy]ビューの取得
	 */
	public View getView() {
		return view;
	}

	/**
	 * 関数呼び出し待ち
	 */
	public void postCallBegan() {
		if (! UI.isShowIndicator() && UI.getIsModalAnimation() <= 0) {
			// The id and argument are 0 until setCallBegan is called; nothing runs while the
			// indicator or a modal animation is showing.
			getProxy().JniExecNativeFunc(callBeganFuncId, callBeganArg);
		}
	}

	/**
	 * [Proxy]破棄
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void release() {
		view.setBackgroundDrawable(null);
		view.destroyDrawingCache();
		view.setOnTouchListener(null);
		// view is null after this, and the superclass release runs last.
		layout.removeView(view);
		view	= null;
		super.release();
	}

	/**
	 * [Proxy]背景カラーの設定
	 */
	@Override
	public void setBackgroundColor(int color) {
		view.setBackgroundColor(color);
		this.color = color;
	}

	/**
	 * [Proxy]関数呼び出し待ち
	 */
	public void setCallBegan(int callID, int arg) {
		callBeganFuncId = callID;
		callBeganArg = arg;
	}

	/**
	 * [Proxy]カラーの設定
	 */
	public void setColor(int color, float alpha) {
		// alpha is not applied; only the colour is set.
		setBackgroundColor(color);
		this.color = color;
	}

	/**
	 * [Proxy]タッチ開始時の処理
	 */
	@Override
	public boolean touchesBegan(View v, MotionEvent event) {
		boolean result = false;

		// トグルマネージャでないかチェック
		if (! (this instanceof CToggleMgr)) {
			postCallBegan();
		}

		// With forwarding off the touch is consumed here; with it on, the superclass decides the
		// result.
		if (forwardTouches) {
			result = super.touchesBegan(v, event);
		}
		else {
			result = true;
		}
		return result;
	}

	/**
	 * [Proxy]タッチ終了時の処理
	 */
	@Override
	public boolean touchesEnded(View v, MotionEvent event) {
		// トグルマネージャでないかチェック
		if (! (this instanceof CToggleMgr)) {
			UI.getInstance().addEvent(
				1, this);
		}

		return super.touchesEnded(v, event);
	}

	/**
	 * [Proxy]タッチし続けている時
	 */
	@Override
	public boolean touchesMoved(View v, MotionEvent event) {
		boolean result = false;

		// トグルマネージャでないかチェック
		if (! (this instanceof CToggleMgr)) {
			UI.getInstance().addEvent(
				23, this);
		}

		if (forwardTouches) {
			result = super.touchesMoved(v, event);
		}
		else {
			result = true;
		}
		return result;
	}
}
