/*
 * Acts as a long-press timer for a CIconSlot: the slot starts a drag once it has stayed pressed
 * for enough ticks.
 */
package jp.co.calvotor.kingdomconquest.ui;

import jp.co.calvotor.kingdomconquest.Game;

final class IconSlotDragTask implements Runnable {
    final CIconSlot slot;

    IconSlotDragTask(CIconSlot slot) {
        this.slot = slot;
    }

    public final void run() {
        // The chain goes on only while the slot is in state 1 and still pressed. Any release or
        // change of state ends it, because nothing reposts the task.
        if (this.slot.getState() == 1 && this.slot.pressed) {
            if (this.slot.canDrag()) {
                if (this.slot.mgr == null || this.slot.mgr.getSuperView() == null) {
                    // While the indicator is showing, the press is dropped instead of becoming a
                    // drag.
                    if (UI.isShowIndicator()) {
                        this.slot.pressed = false;
                        return;
                    }
                    // Reposts every 33 ms; clearing pressed ends the chain on the next run.
                    this.slot.getLayout().postDelayed(this, 33);
                    // touchState counts ticks, and the drag fires on the run where the old count
                    // is at least 2. Starting from 0, that is the third run, about 66 ms after the
                    // first.
                    int previousState = this.slot.touchState++;
                    if (previousState >= 2) {
                        this.slot.pressed = false;
                        // An open modal or a set modalPermit cancels the drag, even though pressed
                        // has already been cleared and the chain has stopped.
                        if (Game.getInstance().JniInterfaceGetModalCnt() > 0 || this.slot.modalPermit) {
                            return;
                        }
                        this.slot.drag();
                    }
                }
            }
        }
    }
}
