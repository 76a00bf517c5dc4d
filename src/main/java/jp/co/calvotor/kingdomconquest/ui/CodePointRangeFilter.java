/*
 * An Android InputFilter for a CTextFieldImpl that rebuilds each edit from only the code points
 * lying in at least one range added through addRange. Ranges are checked in the order they were
 * added, and the first match wins. When no range has been added, filter returns null, which under
 * the InputFilter contract keeps the input unchanged.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

// Keeps only the characters whose code points fall into one of the registered ranges.
final class CodePointRangeFilter implements InputFilter
{
	private List<CodePointRange> ranges;
	final CTextFieldImpl textField;
	public CodePointRangeFilter( final CTextFieldImpl owner )
	{
		this.textField = owner;
		this.ranges = new ArrayList<CodePointRange>();
	}
	public final void addRange(final int start, final int length)
	{
		this.ranges.add(new CodePointRange(this, start, length));
	}
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		if( this.ranges.size() <= 0 ) return null;
		final String str = source.toString();
		// Sized to the whole source, which is enough because at most end - start chars are copied
		// into it.
		final char outchar []  = new char[str.length()];
		int curStart = 0;
		int codePoint;
		for( int i = start; i < end; i += Character.charCount(codePoint))
		{
			codePoint = str.codePointAt(i);
			boolean found = false;
			for(final CodePointRange range : this.ranges)
			{
				if( range.start <= codePoint && codePoint < range.start + range.length )
				{
					found = true;
					break;
				}
			}
			if(found)
			{
				curStart += Character.toChars(codePoint, outchar, curStart);
			}
		}
		// Returns a new string even when every code point passed, so any spans on the source are
		// dropped.
		return String.valueOf(outchar,0,curStart);
	}
}
