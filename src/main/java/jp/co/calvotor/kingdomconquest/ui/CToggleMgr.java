/*
 * Groups CToggle subviews into a single- or multi-select set, mapping each toggle to its subview
 * index in itemMap and keeping chosen indices in selectedIndices in the order they were added.
 * Adding or inserting a subview calls attach, which links the toggle to this manager and syncs its
 * state from the list. A touch on a toggle reaches haveChange, which in single-select mode turns
 * the other enabled toggles off and empties the list, then selects or, with nonSelectEnabled,
 * unselects the touched one and posts a native call.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * <p>TogleMgrクラス</p>
 *
 */
public class CToggleMgr extends CViewBase {

	// 項目リスト
	HashMap itemMap = null;

	// 選択状態
	LinkedList selectedIndices = null;

	// マルチセレクトかどうか
	boolean multiSelectEnabled = false;

	// セレクトを無しと出来るかどうか
	boolean nonSelectEnabled = false;

	// 前回ユーザに操作されたインデックス
	int lastChangedIndex = -1;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public CToggleMgr(Context context) {
		// The manager is a plain View that takes no user interaction itself; only its toggles
		// receive touches.
		super(new View(context), context);

		itemMap = new HashMap();
		selectedIndices = new LinkedList();

		setUserInteractionEnabled(false);
	}

	/**
	 * 選択リストにインデックスを追加
	 * @param index
	 */
	private void _addSelectedIndex(int index) {
		// Duplicates are kept out, so each index appears in the list at most once.
		if (! selectedIndices.contains(index)) {
			selectedIndices.add(index);
		}
	}

	/**
	 * 選択インデックスをクリアをする
	 */
	private void _removeAllSelectedIndex() {
		selectedIndices.clear();
	}

	/**
	 * 選択リストからインデックスを削除
	 * @param index
	 */
	private void _removeSelectedIndex(int index) {
		if (selectedIndices.contains(index)) {
			// The cast makes this remove(Object), which removes the value; remove(int) would
			// remove by position, e.g. from [5,3] it would try position 3 instead of value 3.
			selectedIndices.remove((Integer)index);
		}
	}

	/**
	 * インデックスに対応する項目を取得
	 * @param index
	 * @return
	 */
	private Map.Entry getDataByIndex(int index) {
		Map.Entry findedEntry = null;

		// マップからインデックスと一致するキーを探す。
		Iterator entries = itemMap.entrySet().iterator();
		// A linear scan of the values; it returns the first toggle mapped to index, or null if
		// none is.
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry)entries.next();
			if ((Integer)entry.getValue() == index) {
				findedEntry = entry;
				break;
			}
		}
		return findedEntry;
	}

	/**
	 * [Proxy]サブビューの追加
	 */
	@Override
	public void addSubView(UIProxyClient childView) {
		// The index given is the child's position after it has been added.
		super.addSubView(childView);

		// インデックスを割り振る
		attach(childView, indexOfSubView(childView));
	}

	/**
	 * [Proxy]サブビューの追加
	 */
	@Override
	public void addSubView(UIProxyClient childView, int index) {
		super.addSubView(childView, index);

		// インデックスを割り振る
		attach(childView, indexOfSubView(childView));
	}

	/**
	 * アタッチ
	 * @param view
	 * @param value
	 */
	public void attach(Object view, int value) {
		if (view instanceof CToggle) {
			CToggle toggle = (CToggle)view;
			toggle.setManager(this);

			// マネージャーに対してUIToggleからインデックスを紐づけする
			Integer index = (Integer)itemMap.get(toggle);
			// A toggle attached again is simply re-mapped to its new index.
			if (index == null) {
				itemMap.put(toggle, value);
			}
			else {
				// マップの仕様上、getしたものを変更してもmapに保持させる事にはならない。
				itemMap.remove(toggle);
				itemMap.put(toggle, value);
			}

			// ステータスを合わせる
			toggle.setState(isSelectedIndex(value));
		}
	}

	/**
	 * [Proxy]選択状態をクリアする
	 */
	public void clear() {
		_removeAllSelectedIndex();
	}

	/**
	 * [Proxy]前回ユーザに操作されたインデックスを取得する
	 */
	public int getLastUpdateIndex() {
		// Returns -1 whenever nothing is selected, even if a toggle was touched earlier.
		return selectedIndices.isEmpty() ? -1 : lastChangedIndex;
	}

	/**
	 * [Proxy]選択されているインデックスの一番後ろのインデックスを返す。選択されていなければ-1を返す
	 */
	public int getSelectIndex() {
		// The most recently added index, e.g. [2,5] gives 5.
		return selectedIndices.isEmpty()
			? -1 : (Integer)selectedIndices.get(selectedIndices.size() - 1);
	}

	/**
	 * [Proxy]選択されたインデックスの配列を返す。
	 * @return
	 */
	public int[] getSelectedArray() {
		int[] result = new int[selectedIndices.size()];
		for (int i = 0; i < selectedIndices.size(); ++i) {
			result[i] = (Integer)selectedIndices.get(i);
		}
		return result;
	}

	/**
	 * [Proxy]選択してるインデックスの数を取得
	 */
	public int getSelectedCount() {
		return selectedIndices.size();
	}

	/**
	 * Togleが押された時のイベント通知
	 * @param toggle
	 */
	public void haveChange(CToggle toggle) {
		// インデックスの取得
		lastChangedIndex = (Integer)itemMap.get(toggle);

		// シングルセレクトの時
		if (! multiSelectEnabled) {
			// 他をオフにする（無効状態のものはそのまま）
			if (itemMap.size() > 0) {
				Iterator entries = itemMap.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry entry = (Map.Entry)entries.next();
					CToggle entryToggle = (CToggle)entry.getKey();
					if (entryToggle != toggle) {
						// Disabled toggles (state 2) stay disabled and all others go off; only
						// toggle states change here.
						switch (entryToggle.getState()) {
						case 2:
							entryToggle.setState(2);
							break;
						default:
							entryToggle.setState(0);
							break;
						}
					}
				}
			}
			// After this, only the touched toggle can end up selected.
			selectedIndices.clear();
		}

		// 押された項目の選択処理を行う
		if (nonSelectEnabled) {
			// With nonSelectEnabled a tap on an on toggle turns it off, e.g. in single-select mode
			// the list is already cleared, so the tap leaves nothing selected; without it a tap
			// always sets 1.
			if (toggle.getState() > 0) {
				_removeSelectedIndex((Integer)itemMap.get(toggle));
				toggle.setState(0);
			}
			else {
				toggle.setState(1);
				_addSelectedIndex((Integer)itemMap.get(toggle));
			}
		}
		else {
			toggle.setState(1);
			_addSelectedIndex((Integer)itemMap.get(toggle));
		}

		// ネイティブ側に通知
		postCall();
	}

	/**
	 * [Proxy]サブビューの挿入
	 */
	@Override
	public void insertSubView(UIProxyClient childView, UIProxyClient sibling) {
		super.insertSubView(childView, sibling);

		// インデックスを割り振る
		attach(childView, indexOfSubView(childView));
	}

	/**
	 * [Proxy]選択されてるか調べる
	 */
	public int isSelectedIndex(int index) {
		return selectedIndices.contains(index) ? 1 : 0;
	}

	/**
	 * toggleMgrに対応するネイティブポストコール処理
	 */
	public void postCall() {
		// The native call is skipped while the indicator or a modal animation is showing, and a
		// null proxy makes it quietly not happen.
		if (! UI.isShowIndicator() && UI.getIsModalAnimation() <= 0) {
			// nullチェック
			try {
				getProxy().JniPostCall(getProxy().getNativePointer());
			}
			catch (NullPointerException e) {
			}
		}
	}

	/**
	 * [Proxy]選択されているインデックスの範囲を設定
	 */
	public void selectIndex(int start, int end) {
		// end is exclusive, e.g. (1,4) adds 1, 2 and 3, and start >= end adds nothing; toggle
		// states are not updated here.
		for (int i = start; i < end; ++i) {
			_addSelectedIndex(i);
		}
	}

	/**
	 * [Proxy]インデックスの選択を外す
	 */
	public void selectRemoveIndex(int index) {
		// 指定インデックスのトグルをオフにする（無効状態のものはそのまま）
		Iterator entries = itemMap.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry)entries.next();
			CToggle toggle = (CToggle)entry.getKey();
			// A disabled toggle keeps state 2 and its index stays in the selection list.
			if ((Integer)itemMap.get(toggle) == index) {
				switch (toggle.getState()) {
				case 2:
					toggle.setState(2);
					break;
				default:
					_removeSelectedIndex(index);
					toggle.setState(0);
					break;
				}
			}
		}
	}

	/**
	 * [Proxy]複数選択か設定
	 */
	public void setMultiSelectEnable(boolean value) {
		multiSelectEnabled = value;
	}

	/**
	 * [Proxy]選択が1つもない状態で良いか設定
	 */
	public void setNonSelectEnable(boolean value) {
		nonSelectEnabled = value;
	}

	/**
	 * インデックスから値をセットする
	 * @param index
	 */
	public void setSelectIndex(int index) {
		// -1 replays each selected index through haveChange from a snapshot, since haveChange
		// edits the list; in single-select mode without nonSelectEnabled, [1,3] ends as [3].
		if (index == -1) {
			// 選択中の各インデックスに対して再度選択処理を行う
			int count = getSelectedCount();
			int[] indices = getSelectedArray();
			for(int i=0; i < count; i++) {
				setSelectIndex(indices[i]);
			}
		}
		else {
			Map.Entry entry = getDataByIndex(index);
			if (entry != null) {
				// Going through haveChange applies the same selection rules and native call as a
				// real touch.
				haveChange((CToggle)entry.getKey());
			}
			else {
				// An index with no toggle is only dropped from the list.
				_removeSelectedIndex(index);
			}
		}
	}

	/**
	 * [Proxy]状態をすべて未選択にする
	 */
	public void setUnselectedAll() {
		// Only toggle states change; selectedIndices is left as it is, while clear empties the
		// list without touching states.
		if (itemMap.size() > 0) {
			Iterator entries = itemMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry)entries.next();
				CToggle toggle = (CToggle)entry.getKey();
				if (toggle != null) {
					switch (toggle.getState()) {
					case 2:
						toggle.setState(2);
						break;
					default:
						toggle.setState(0);
						break;
					}
				}
			}
		}
	}
}
