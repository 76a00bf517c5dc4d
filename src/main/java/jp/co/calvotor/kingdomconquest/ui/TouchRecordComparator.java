/*
 * Orders TouchRecords by ascending touchId. Equal ids compare as 0, and the subtraction keeps the
 * right sign only while the difference of the two ids fits in an int.
 */
package jp.co.calvotor.kingdomconquest.ui;

import java.util.Comparator;

final class TouchRecordComparator implements Comparator
{
	final OGLViewBase base;
	TouchRecordComparator( final OGLViewBase base )
	{
		this.base = base;
	}
	public final int compare(Object object1, Object object2) {
		final TouchRecord touchOne = (TouchRecord)object1;
		final TouchRecord touchTwo = (TouchRecord)object2;
		return touchOne.touchId - touchTwo.touchId;
	}
}
