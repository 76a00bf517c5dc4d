/*
 * Implements a horizontal three-page scroll strip that drives a linked CScrollView. Its content is
 * a blank view three frames wide, and the strip rests on the middle page. While dragging, onScroll
 * maps its own offset onto the linked view. When scrolling ends, onScrollEnd shifts the linked
 * view by the page delta and recentres itself. The syncing flag stops onScroll from forwarding
 * during these programmatic moves.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * 画面切り替えコントローラ
 */
public class CScrollController extends CScrollView {
	private CScrollView scrollView = null;
	private boolean syncing = false;
	private View contentView = null;
	private AbsoluteLayout.LayoutParams contentLayoutParams = null;

	/**
	 * コンストラクタ.
	 */
	public CScrollController(Context context) {
		super(context);
		showsScrollIndicator(false);
		contentView = new View(context);
		contentLayoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		contentView.setLayoutParams(contentLayoutParams);
		layout.addView(contentView);
	}

	/**
	 * リンク先のScrollViewを登録します.
	 * @param scrollView リンク先のScrollView
	 */
	@Override
	public void linkScrollView(Object scrollView) {
		this.scrollView = (CScrollView)scrollView;
		// Scrolling stays disabled until a view is linked.
		setScrollEnable(this.scrollView != null);
	}

	/**
	 * 流す動作の検出.
	 *
	 * @param velocityX				移動量
	 */
	@Override
	protected boolean onFlingX(float velocityX) {
		return false;
	}
	/**
	 * 流す動作の検出.
	 *
	 * @param velocityY				移動量
	 */
	@Override
	protected boolean onFlingY(float velocityY) {
		return false;
	}

	/**
	 * スクロールされたときの動作．
	 */
	@Override
	protected void onScroll() {
		super.onScroll();
		if (scrollView != null && !syncing && !UI.isShowIndicator()) {
			int x = this.getContentOffsetX();
			int y = this.getContentOffsetY();
			int w = this.getFrame().width;
			int place = scrollView.getNowPageX();
			float sw = scrollView.getProxy().getFrameW();
			// Offset is measured from the middle page at w; example: place 2, sw = w = 320 and x
			// 480 give 640 + 160 = 800 before adjustVal.
			x = (int)(0.5f + UIProxy.adjustVal(place * sw + ((x-w) / (float)w) * sw));
			scrollView.setContentOffset(x, y, 0.0f);
		}
	}

	/**
	 * スクロールが完了したときの動作．
	 */
	@Override
	protected void onScrollEnd() {
		if (!UI.isShowIndicator()) {
			syncing = true;
			calcPage();
			if (scrollView != null) {
				// Ending on page 0, 1 or 2 moves the linked view by -1, 0 or +1.
				int pageStep = this.getNowPageX()-1;
				int nowPage = scrollView.getNowPageX();
				scrollView.moveToPage(pageStep+nowPage, 0, false);
				this.moveToPage(1, 0, false);
				syncing = false;
			}
		}
	}

	/**
	 * Frameを指定します.
	 *
	 * @param x 表示x座標
	 * @param y 表示y座標
	 * @param width 横幅
	 * @param height 高さ
	 */
	@Override
	public void setFrame(int x, int y, int width, int height) {
		super.setFrame(x, y, width, height);
		// Three frames wide so the strip can be dragged one page either way from the centre.
		contentLayoutParams.width = width*3;
		contentLayoutParams.height = height;
		contentView.setLayoutParams(contentLayoutParams);
		syncing = true;
		this.setContentSize(contentLayoutParams.width, contentLayoutParams.height);
		this.setMaxPages(3, 1);
		moveToPage(1, 0, false);
		syncing = false;
	}
}
