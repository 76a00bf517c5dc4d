/*
 * Text watcher that, on each text change, stores the new text length in the CTextFieldImpl's
 * maxLength field and then calls enforceByteLimit; the before and after callbacks do nothing.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class TextFieldWatcher implements TextWatcher {

	final CTextFieldImpl impl;
	
	TextFieldWatcher(CTextFieldImpl impl) {
		this.impl = impl;	
	}
	
	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charSequence,int start, int count, int after) {
	}
	
	public final void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
		this.impl.maxLength = charSequence.length();
		this.impl.enforceByteLimit();
	}
}
