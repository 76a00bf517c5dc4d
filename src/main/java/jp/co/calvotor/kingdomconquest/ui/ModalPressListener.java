/*
 * First link in a three-step bounce on a modal's client view. When the earlier animation ends, it
 * scales the view from 103% to 96% around its centre with duration 150, then hands off to
 * ModalSettleListener. If there is no client view it does nothing, and the chain ends there.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ModalPressListener implements Animation.AnimationListener
{
	final Modal modal;
	ModalPressListener( final Modal modal )
	{
		this.modal = modal;
	}
	public final void onAnimationEnd(Animation animation)
	{
		if( this.modal.clientView != null )
		{
			final ScaleAnimation zoomOut = new ScaleAnimation( 1.03f, 0.96f, 1.03f, 0.96f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			this.modal.clientView.clearAnimation();
			this.modal.clientView.setAnimation( zoomOut );
			this.modal.clientView.beginAnimations( 150, new ModalSettleListener(this.modal) );
			this.modal.clientView.commitAnimations();
			System.gc();
		}
	}
	public final void onAnimationRepeat(Animation animation)
	{}
	public final void onAnimationStart(Animation animation)
	{}
}
