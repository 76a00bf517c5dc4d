/*
 * Finishes hiding a modal once its hide animation ends. It hides the modal, detaches the client
 * view and schedules hideTask. It then rolls back the shared Modal stack and counters and clears
 * the run-modal flag in Game.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.animation.Animation;

import jp.co.calvotor.kingdomconquest.Game;

final class ModalHideListener implements Animation.AnimationListener
{
	final Modal modal;
	ModalHideListener( final Modal modal )
	{
		this.modal = modal;
	}
	public final void onAnimationEnd(Animation animation)
	{
		this.modal.setHidden(true);
		if( this.modal.clientView != null )
		{
			this.modal.clientView.clearAnimation();
			this.modal.clientView.removeFromSuperView();
			this.modal.onPostCallHidden();
		}
		this.modal.clearAnimation();
		if( this.modal.hideTask != null )
		{
			// Posted one millisecond later rather than run here, so removal and release happen
			// only after this animation callback has returned.
			this.modal.getLayout().postDelayed( this.modal.hideTask, (long)1 );
		}
		if( this.modal.windowModal )
		{
			// The modal below, if any, is now the top and is made visible again with flag 1,
			// visible and recursive.
			Modal.modalStack.pop();
			if( !Modal.modalStack.empty() )
			{
				( (Modal)Modal.modalStack.peek() ).setVisibilityFlag( 1, true, true );
			}
			UI.getInstance().setModalHidden(false);
			this.modal.onPostCallHiddenForGroup();
			Modal.windowModalCount--;
			// The counter is clamped, so an extra hide cannot drive it below zero.
			if( Modal.windowModalCount < 0 )
			{
				Modal.windowModalCount = 0;
			}
		}
		if( this.modal.fallbackTask != null )
		{
			this.modal.getLayout().removeCallbacks( this.modal.fallbackTask );
			this.modal.cancelRedrawTask();
		}
		if( Modal.openModalCount > 0 )
		{
			Modal.openModalCount--;
		}
		Game.setRunModalFlag(false);
		System.gc();
	}
	public final void onAnimationRepeat(Animation animation)
	{}
	public final void onAnimationStart(Animation animation)
	{}
}
