/*
 * Reacts to focus changes of a CTextField's base view. Gaining focus shows the soft keyboard and
 * posts the began callback; losing focus queues UI event 26 and hides the keyboard.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TextFieldFocusListener implements View.OnFocusChangeListener {
	
	final CTextField textField;
	
	TextFieldFocusListener(CTextField textField) {
		this.textField = textField;
	}
	
	public final void onFocusChange(View view, boolean hasFocus) {
		if (view == this.textField.tvBase) {
			if (hasFocus) {
				InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// When no input method service is returned, the keyboard is skipped but the began
				// callback still runs.
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(view, 0);
				}
				this.textField.postCallBegan();
			} else {
				UI.getInstance().addEvent(26, this.textField);
				this.textField.tvBase.hideKeyboard();
			}
		}
	}
}
