/*
 * Multi-line text input built on CTextFieldImpl: every keyboard type set through setKeybType also
 * gets the multi-line input flag.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.text.InputType;

/**
 * <p>テキストビュー実装</p>
 *
 */
public class CTextViewImpl extends CTextFieldImpl {
	/**
	 * コンストラクタ
	 * @param context
	 */
	public CTextViewImpl(Context context) {
		super(context);
	}

	/**
	 * キーボードタイプの設定
	 * @param keybType
	 */
	@Override
	public void setKeybType(int keybType) {
		super.setKeybType(keybType);
		// マルチラインフラグを設定
		setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}
}
