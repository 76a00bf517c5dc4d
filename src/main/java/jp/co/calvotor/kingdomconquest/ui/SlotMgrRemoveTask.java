/*
 * Runnable that detaches the given CSlotMgr's proxy from its superview when it runs.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class SlotMgrRemoveTask implements Runnable {
	
	final CSlotMgr manager;
	
	SlotMgrRemoveTask(CSlotMgr manager) {
		this.manager = manager;
	}
	
	public final void run() {
		this.manager.getProxy().removeFromSuperView();
	}
}
