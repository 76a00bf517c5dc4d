/*
 * Second link of the modal bounce. It scales the client view from 96% back to full size around its
 * centre with duration 100, then lets ModalDecrementListener finish. If the client view is null,
 * nothing happens and the chain stops.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ModalSettleListener implements Animation.AnimationListener
{
	final Modal modal;
	ModalSettleListener( final Modal modal )
	{
		this.modal = modal;
	}
	public final void onAnimationEnd(Animation animation)
	{
		if( this.modal.clientView != null )
		{
			final ScaleAnimation zoomOut = new ScaleAnimation( 0.96f, 1.0f, 0.96f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			this.modal.clientView.clearAnimation();
			this.modal.clientView.setAnimation( zoomOut );
			this.modal.clientView.beginAnimations( 100, new ModalDecrementListener(this.modal) );
			this.modal.clientView.commitAnimations();
			System.gc();
		}
	}
	public final void onAnimationRepeat(Animation animation)
	{}
	public final void onAnimationStart(Animation animation)
	{}
}
