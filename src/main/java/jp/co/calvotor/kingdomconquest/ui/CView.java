package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;

/**
 * <p>ビュー</p>
 *
 */
public class CView extends CViewBase {

	//バイブレータ用
	protected Object vibrateTarget = null;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public CView(Context context) {
		super(new View(context), context);
	}

	/**
	 * [Proxy]解放
	 */
	@Override
	public void release() {
		super.release();
		// super.release runs first; then the vibrate delegate forgets this view and is dropped.
		if (vibrateTarget != null) {
			((UIProxyClient)vibrateTarget).setVibTarget(null);
			vibrateTarget = null;
		}
	}

	/**
	 * [Proxy]再描画
	 */
	@Override
	public void setNeedsDisplayNorecursion() {
		// On API 11 and above nothing is invalidated here.
		if (! AppDelegateMediator.isAPILevel11orOver()) {
			view.invalidate();
		}
	}

	/**
	 * [Proxy]バイブレーションデリゲートの設定
	 */
	public void setVibrateDelegate(UIProxyClient delegate) {
		if (delegate instanceof CAnimeView) {
			// Only a CAnimeView is told about this view, but any delegate is stored.
			delegate.setVibTarget(this);
		}
		vibrateTarget = delegate;
	}

	/**
	 * [Proxy]バイブレーション
	 */
	public void vibrate(float offset, int count, float decay) {
		// The motion is not stored here; it is given the view's handler.
		new FrameMotion(view.getHandler(), this, offset, count, decay);
	}
}
