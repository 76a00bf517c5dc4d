/*
 * Removes the modal from its superview and releases it, but only if the modal's hideTask is still
 * set when this runs.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class ModalDismissTask implements Runnable
{
	final Modal modal;
	ModalDismissTask( final Modal modal )
	{
		this.modal = modal;
	}
	public final void run()
	{
		if( this.modal.hideTask != null )
		{
			this.modal.removeFromSuperView();
			this.modal.release();
		}
	}
}
