/*
 * A vertical ScrollView owned by a CScrollView: on every layout it reports its scroll range to the
 * owner as the content height, and it forwards scroll changes while notification is on. Touches
 * are ignored while the indicator is shown or scrolling is off; otherwise they update the touching
 * flags and go to a GestureDetector whose callbacks all return false, so the ScrollView's own
 * handling takes over. release drops the owner and detector, and owner calls are null-checked.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * <p>垂直スクロールビュー</p>
 *
 */
public class CVerticalScrollView extends ScrollView implements GestureDetector.OnGestureListener {
	// 所有するスクロールビュー
	private CScrollView owner = null;

	// ジェスチャーディテクター
	private GestureDetector gestureDetector = null;

	// スクロール状態
	private boolean scrollEnabled = true;

	// ページング状態
	private boolean pagingEnabled = false;

	// タッチ中のフラグ
	private boolean touching = false;

	// タッチしていないフラグ
	private boolean notTouching = true;
	
	//スクロール変化時に通知を行うかのフラグ
	private boolean notifyOnScrollChanged = true;

	/**
	 * コンストラクタ
	 * @param context
	 * @param owner
	 */
	public CVerticalScrollView(Context context, CScrollView owner) {
		super(context);
		this.owner = owner;
		gestureDetector = new GestureDetector(context, this);
		// With long press off, a held finger does not trigger onLongPress.
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * 解放
	 */
	public final void release() {
		setBackgroundDrawable(null);
		destroyDrawingCache();
		owner	= null;
		gestureDetector = null;
	}

	/**
	 * スクロールバーをリフレッシュ
	 */
	public final void refreshScrollBars() {
		awakenScrollBars();
	}

	/**
	 * タッチ中か
	 * @return
	 */
	public final boolean isTouching() {
		return touching;
	}

	/**
	 * タッチしていないか
	 * @return
	 */
	public final boolean isNotTouching() {
		return notTouching;
	}

	/**
	 * 操作状態をリセット
	 */
	public final void resetTouching() {
		touching = false;
		notTouching = true;
	}
	
	/**
	 * スクロール変化時に通知を行うか
	 * @return
	 */
	public final boolean isNotifyOnScrollChanged(){
		return notifyOnScrollChanged;
	}

	/**
	 * onDown
	 */
	public boolean onDown(MotionEvent event) {
		// Because this returns false, the detector reports ACTION_DOWN as unhandled and the
		// ScrollView receives it.
		return false;
	}

	/**
	 * onFling
	 */
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * onLayout
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (owner != null) {
			// Y軸のスクロール範囲を取得
			int range = super.computeVerticalScrollRange();

			// コンテンツサイズをセット
			// -1して調整
			owner.setContentSizeHeight(range - 1);
		}
	}

	/**
	 * onLongPress
	 */
	public void onLongPress(MotionEvent event) {
	}

	/**
	 * onScroll
	 */
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		return false;
	}

	/**
	 * onScrollChanged
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// The owner hears about scroll changes only while notification is on and it has not been
		// released.
		if(notifyOnScrollChanged == true && owner != null) {
			owner.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * onShowPress
	 */
	public void onShowPress(MotionEvent event) {
	}

	/**
	 * onSingleTapUp
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * ユーザーが画面をタッチした状態が変化した場合の処理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		// While the indicator is shown the event is refused without changing the touching flags or
		// scrolling.
		if (! UI.isShowIndicator()) {
			if (scrollEnabled) {
				// アクションタイプチェック
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					touching = true;
					notTouching = false;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					touching = false;
					notTouching = true;
					break;
				}

				// 返す
				result = gestureDetector.onTouchEvent(event);
				// When the detector reports the event unhandled, the ScrollView handles it, which
				// is what makes the view scroll.
				if (! result) {
					result = super.onTouchEvent(event);
				}
				else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * スクロール変化時に通知を行うかの設定を行う
	 * @param val
	 */
	public void setIsEnableNotifyOnScrollChanged(boolean val){
		notifyOnScrollChanged = val;
	}
	
	/**
	 * ページング状態に設定
	 * @param value
	 */
	public void setPagingEnable(boolean value) {
		pagingEnabled = value;
	}

	/**
	 * スクロールできる状態に設定
	 * @param value
	 */
	public void setScrollEnable(boolean value) {
		scrollEnabled = value;
		// Only touching is cleared, so notTouching can stay false after scrolling is turned off;
		// the two flags are not always opposites.
		if (! scrollEnabled) touching = false;
	}
}
