/*
 * Plays a damped horizontal shake on a UIProxyClient, one step every 33 ms through a Handler. Each
 * instance joins the static active list, which is created on first use and set back to null when
 * its last member finishes. cancel only drops pending posts.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.os.Handler;
import android.widget.AbsoluteLayout;

import java.util.LinkedList;

public final class FrameMotion implements Runnable
{
	public static LinkedList active = null;
	private Handler handler = null;
	private UIProxyClient view = null;
	private AbsoluteLayout.LayoutParams frame = null;
	private float offset = 0;
	private int remaining = 0;
	private float decay = 0;
	public FrameMotion( final Handler handler, final UIProxyClient view, float offset, int remaining, float decay )
	{
		super();
		if( FrameMotion.active == null )
		{
			FrameMotion.active = new LinkedList();
		}
		this.handler = handler;
		this.view = view;
		final AbsoluteLayout.LayoutParams start = view.getFrame();
		this.frame = new AbsoluteLayout.LayoutParams( start.width, start.height, start.x, start.y );
		this.offset = offset;
		this.remaining = remaining;
		this.decay = decay;
		FrameMotion.active.add( this );
		this.handler.postDelayed( this, 33 );
	}
	public final void cancel()
	{
		this.handler.removeCallbacks( this );
	}
	// Shakes the view horizontally, flipping and damping the offset on every step.
	public final void run()
	{
		// Each step is placed from the copied start frame, not the previous step. With x 100,
		// offset 10 and decay 0.5, the steps land at 110, 95, 102 and 98 after int truncation.
		this.view.setFrame( (int)(this.frame.x + this.offset), this.frame.y, this.frame.width, this.frame.height );
		this.offset = -(this.offset * this.decay);
		--this.remaining;
		// remaining must start at 1 or more for this countdown to reach zero and stop reposting.
		if( this.remaining == 0 )
		{
			FrameMotion.active.remove( this );
			if( FrameMotion.active.size() <= 0 )
			{
				FrameMotion.active = null;
			}
		}
		else
		{
			this.handler.postDelayed( this, 33 );
		}
	}
}
