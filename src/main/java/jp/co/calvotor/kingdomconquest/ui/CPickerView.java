package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.widget.AbsoluteLayout;

import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.ui.text.TextMetrics;

/**
 * 回転スロットクラス.
 */
public class CPickerView extends LayoutProxyClient {
	private int componentCount = 0;
	private UIProxy[] components = null;
	/**
	 * Per-component settings for up to 16 components, kept even before a view is attached.
	 * setComponent applies them to the view. A component index of 16 or more is out of range.
	 */
	private PickerViewState[] componentInfos = new PickerViewState[16];
	private int mode = 0;

	/**
	 * コンストラクタ.
	 * @param ctx コンテキスト
	 */
	public CPickerView(Context ctx) {
		super(new AbsoluteLayout(ctx), ctx);
		for (short i = 0; i < 16; i++) {
			componentInfos[i] = new PickerViewState(this);
			componentInfos[i].rowCount = 0;
			componentInfos[i].cellHeight = UIProxy.adjustVal(23f);
			componentInfos[i].startOffset = -1;
		}
	}

	/**
	 * 構成要素を取得します.
	 *
	 * @param component 構成要素
	 * @return 要素に対するビュー
	 */
	@Override
	public Object getComponent(int component) {
		// components stays null until setNumberOfComponents, and the index must be below
		// componentCount.
		return components[component];
	}

	/**
	 * 表示モードを取得します.
	 * @return 表示モード
	 */
	@Override
	public int getMode() {
		return mode;
	}

	/**
	 * 列数を取得します.
	 * @return 列数
	 */
	@Override
	public int getNumberOfComponents() {
		return componentCount;
	}

	/**
	 * 行数を取得します.
	 * @param component 構成要素
	 * @return 行数
	 */
	@Override
	public int getNumberOfRow(int component) {
		// Past componentCount, or before the component's view is attached, the cached row count is
		// returned instead.
		if (component < componentCount && components[component] != null) {
			return components[component].getNumberOfRows();
		} else {
			return componentInfos[component].rowCount;
		}
	}

	/**
	 * 選択中の列数を取得します.
	 * @param component 構成要素
	 * @return 列数
	 */
	@Override
	public int getSelectRow(int component) {
		if (component < componentCount) {
			return (components[component] != null) ? ((CPickerViewComponent) components[component].getClient())
					.getSelectRow()
					: 0;
		} else {
			return 0;
		}
	}

	/**
	 * Called by a component when its scroll ends; queues event 13.
	 */
	protected void onSelectRow() {
		// 行選択イベント
		UI.getInstance().addEvent(13, this);
	}

	/*
	 * インスタンスを解放します.
	 */
	@Override
	public void release() {
		for (short i = 0; i < 16; i++) {
			if (componentInfos[i] != null) {
				componentInfos[i] = null;
			}
		}
		layout = null;
	}

	/**
	 * 要素を設定します.
	 *
	 * @param component 構成要素
	 * @param tableView 要素のビュー
	 */
	@Override
	public void setComponent(int component, Object tableView) {
		// tableView must be a UIProxy whose client is a CPickerViewComponent. The cached mode, row
		// count and cell height are applied before the view is added to this picker.
		components[component] = (UIProxy) tableView;
		components[component].getClient().setMode(mode);
		components[component].getClient().setNumberOfRows(componentInfos[component].rowCount);
		components[component].setCellHeight(TextMetrics.toScreenUnits(componentInfos[component].cellHeight));
		components[component].addToOtherView(getProxy());
		((CPickerViewComponent)components[component].getClient()).setPickerView(this);
	}

	/**
	 * 要素のセルの縦幅
	 * @param component 構成要素
	 * @param height    縦幅(px)
	 */
	@Override
	public void setComponentCellHeight(int component, int height) {
		if (component < componentCount && components[component] != null) {
			components[component].setCellHeight(TextMetrics.toScreenUnits(height));
		}
		// Always cached, so a component attached later gets the same height.
		componentInfos[component].cellHeight = height;
	}

	/**
	 * 可視属性を設定します.
	 * @param hidden true:隠す
	 */
	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		// Both parts are looked up by name through the native loader; either may be absent.
		UIProxy target = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "base");
		if (target != null) {
			target.setHidden(hidden);
		}
		target = (UIProxy) Game.getInstance().JniUILoaderGetPartsByName(getProxy().getNativePointer(), "bg");
		if (target != null) {
			target.setHidden(hidden);
		}
	}

	/**
	 * インジケータの高さ.
	 * @param height 高さ
	 */
	@Override
	public void setIndicatarHeight(int height) {
	}

	/**
	 * 表示モードを設定します.
	 * @param mode 縦/横
	 */
	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 列数を設定します.
	 * @param count 列数
	 */
	@Override
	public void setNumberOfComponents(int count) {
		componentCount = count;
		// Reallocating drops every attached component, while the cached settings in componentInfos
		// are kept.
		components = new UIProxy[componentCount];
	}

	/**
	 * 行数を設定します.
	 * @param component 構成要素
	 * @param row       行数
	 */
	@Override
	public void setNumberOfRow(int component, int row) {
		if (component < componentCount && components[component] != null) {
			components[component].setNumberOfRows(row);
		}
		componentInfos[component].rowCount = row;
	}

	/**
	 * 選択行と列数を設定します.
	 * @param comp     構成要素
	 * @param row      行数
	 * @param velocity 0より大きい場合はアニメーションあり
	 */
	@Override
	public void setSelectRow(int comp, int row, float velocity) {
		if (comp < componentCount && components[comp] != null) {
			// Any velocity above 0 animates. Position 2 is passed for every call.
			boolean animation = (velocity > 0.0f);
			components[comp].scrollToIndex(row, animation, 2);
		}
	}
}
