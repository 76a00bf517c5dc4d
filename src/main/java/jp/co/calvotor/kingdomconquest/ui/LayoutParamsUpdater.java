/*
 * When run, sets the layout's stored contentParams as its layout parameters, which also asks the
 * view for a new layout pass.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class LayoutParamsUpdater implements Runnable {
    final CDatePicker.InnerLinearLayout layout;

    LayoutParamsUpdater(CDatePicker.InnerLinearLayout layout) {
        this.layout = layout;
    }

    public final void run() {
        this.layout.setLayoutParams(this.layout.contentParams);
    }
}
