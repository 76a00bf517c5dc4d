package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * widgetの代替ListView.
 */
public class CListView extends ListView {
	private CTableView tableView = null;
	
	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 */
	public CListView(Context context) {
		super(context);
	}

	/**
	 * スクロールバーを再表示する.
	 */
	public final void refreshScrollBars() {
		// Makes faded scrollbars show again for a moment.
		awakenScrollBars();
	}

	/**
	 * @see android.widget.AbsListView#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only delegates; kept as a place to hook layout.
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * @see android.widget.AbsListView#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// Only delegates; kept as a place to hook size changes.
		super.onSizeChanged(w, h, ow, oh);
	}
	
	/**
	 * TableViewのインスタンスをセットする
	 * @param _tableView TableViewのインスタンス
	 */
	public void setTableView( CTableView _tableView ){
		// Stores the CTableView that owns this list; passing null clears it.
		tableView = _tableView;
	}
}
