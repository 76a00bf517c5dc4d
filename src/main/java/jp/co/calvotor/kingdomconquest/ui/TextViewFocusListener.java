/*
 * Focus handler for a CTextView's editorView; focus changes on any other view are ignored. Gaining
 * focus asks the input method manager to show the soft keyboard. Losing focus queues UI event 26
 * for the text view and then calls resignFirstResponder.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TextViewFocusListener implements View.OnFocusChangeListener
{
	final CTextView textView;
	TextViewFocusListener( final CTextView textView )
	{
		this.textView = textView;
	}
	@Override
	public final void onFocusChange(final View v, boolean hasFocus)
	{
		if( v == this.textView.editorView )
		{
			if( hasFocus )
			{
				final InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
				if( imm != null )
				{
					imm.showSoftInput( v, 0 );
				}
			}
			else
			{
				UI.getInstance().addEvent( 26, this.textView );
				this.textView.resignFirstResponder();
			}
		}
	}
}
