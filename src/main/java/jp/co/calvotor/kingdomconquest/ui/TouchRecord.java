/*
 * State of one touch on an OGLViewBase: current and previous positions, touch id and tap count,
 * with describe giving a one-line text dump of all four.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class TouchRecord
{
	Vector2D pos;
	Vector2D prevPos;
	int touchId;
	int tapCount;
	final OGLViewBase owner;
	TouchRecord(final OGLViewBase owner)
	{
		this.owner = owner;
		this.pos = new Vector2D(this.owner, 0, 0);
		this.prevPos = new Vector2D(this.owner, 0, 0);
	}
	public final String describe()
	{
		return String.format("touchId[%d]/tapCnt[%d]/pos(%f, %f)/prevPos(%f, %f)", this.touchId, this.tapCount, this.pos.x, this.pos.y, this.prevPos.x, this.prevPos.y);
	}
}
