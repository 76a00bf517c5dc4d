/*
 * Final listener in the modal bounce chain. When its animation ends it lowers Modal.modalDepth,
 * stopping at zero, then calls AnimationEnd and System.gc.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.animation.Animation;

final class ModalDecrementListener implements Animation.AnimationListener
{
	final Modal modal;
	ModalDecrementListener( final Modal modal )
	{
		this.modal = modal;
	}
	public final void onAnimationEnd(Animation animation)
	{
		if( Modal.modalDepth > 0 )
		{
			--Modal.modalDepth;
		}
		this.modal.AnimationEnd();
		System.gc();
	}
	public final void onAnimationRepeat(Animation animation)
	{}
	public final void onAnimationStart(Animation animation)
	{}
}
