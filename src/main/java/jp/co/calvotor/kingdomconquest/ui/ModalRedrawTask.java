/*
 * Redraw loop for a modal. While fallbackTask is set, each run invalidates the layout and reposts
 * fallbackTask 50 ms later, so setting the field to null stops the loop.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class ModalRedrawTask implements Runnable
{
	final Modal modal;
	ModalRedrawTask( final Modal modal )
	{
		this.modal = modal;
	}
	public final void run()
	{
		if( this.modal.fallbackTask != null )
		{
			this.modal.getLayout().invalidate();
			this.modal.getLayout().postDelayed( this.modal.fallbackTask, (long)50 );
		}
	}
}
