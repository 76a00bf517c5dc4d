/*
 * Runnable that, when run, detaches the CSlotMgr's proxy from its parent view.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class SlotMgrRemoveAltTask implements Runnable {
	
	final CSlotMgr manager;
	
	SlotMgrRemoveAltTask(CSlotMgr manager) {
		this.manager = manager;
	}
	
	public final void run() {
		this.manager.getProxy().removeFromSuperView();
	}
}
