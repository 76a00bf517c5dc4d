/*
 * Half-open code point range for CodePointRangeFilter: start is included and start + length is
 * not, so start 48 with length 10 covers '0' to '9'.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class CodePointRange
{
	public int start;
	public int length;
	final CodePointRangeFilter filter;
	public CodePointRange(final CodePointRangeFilter filter, final int start, final int length)
	{
		this.filter = filter;
		this.start = start;
		this.length = length;
	}
}
