/*
 * Rebuilds a CDatePicker's container for its current mode. It adds the time picker, the date
 * picker or both, and sets whether the time picker shows 12-hour or 24-hour time.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class DatePickerUpdater implements Runnable {
    final CDatePicker picker;

    DatePickerUpdater(CDatePicker picker) {
        this.picker = picker;
    }

    public final void run() {
        // Clearing first keeps the views from the previous mode from staying attached. Any mode
        // outside 0 to 3 leaves the container empty.
        this.picker.container.removeAllViews();
        switch (this.picker.mode) {
            case 0:
                // Mode 0 shows only the time picker, in 12-hour form. Modes 2 and 3 both show the
                // date picker above a 24-hour time picker.
                this.picker.timePicker.setIs24HourView(false);
                this.picker.container.addView(this.picker.timePicker);
                return;
            case 1:
                this.picker.container.addView(this.picker.datePicker);
                return;
            case 2:
            case 3:
                this.picker.timePicker.setIs24HourView(true);
                this.picker.container.addView(this.picker.datePicker);
                this.picker.container.addView(this.picker.timePicker);
                return;
            default:
                return;
        }
    }
}
