/*
 * Hosts a date picker and a time picker inside a focusable linear layout managed through the
 * layout proxy. It converts their values to and from Unix time in whole seconds. The mode chooses
 * which fields count: 0 uses the time with today's date, 1 the date, and 2 or 3 both. Changing the
 * mode posts an updater to the UI. A size change of the inner layout posts new layout params that
 * centre it in the frame last given to setFrame.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

public class CDatePicker extends LayoutProxyClient implements DatePicker.OnDateChangedListener {

    InnerLinearLayout container = null;
    DatePicker  datePicker  = null;
    TimePicker  timePicker  = null;
    /**
     * Stays -1 until the constructor calls setMode(0).
     */
    int         mode        = -1;

    public CDatePicker(Context context) {
        super(new InnerLinearLayout(context), context);
        getLayout().setFocusable(true);
        getLayout().setFocusableInTouchMode(true);
        container = (InnerLinearLayout) getLayout();
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(false);
        // Blocking descendant focus keeps the pickers' inner fields from taking focus, while the
        // container itself stays focusable.
        datePicker.setDescendantFocusability(android.widget.DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setDescendantFocusability(android.widget.DatePicker.FOCUS_BLOCK_DESCENDANTS);
        setMode(0);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getTime() {
            int time = 0;
            switch (mode) {
            case 0: // 時刻のみ
            {
                // Year, month and date come from the current clock, so only the hour and minute
                // come from the picker.
                Calendar cal = Calendar.getInstance();
                int year  = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int date  = cal.get(Calendar.DATE);

                int hour = timePicker.getCurrentHour();
                int min  = timePicker.getCurrentMinute();
                cal.set(year, month, date, hour, min);
                // Dividing by 1000 turns milliseconds into seconds before the narrowing cast.
                time = (int) (cal.getTimeInMillis() / 1000);
            }
            break;
            case 1: // 日付のみ
            {
                Calendar cal = Calendar.getInstance();

                int year  = datePicker.getYear();
                int month = datePicker.getMonth();
                int date  = datePicker.getDayOfMonth();

                // Only the date fields are set, so the hour, minute and seconds stay those of the
                // current moment.
                cal.set(year, month, date);
                time = (int) (cal.getTimeInMillis() / 1000);
            }
            break;
            case 2: // 日付と時刻
            case 3:
            {
                Calendar cal = Calendar.getInstance();

                int year  = datePicker.getYear();
                int month = datePicker.getMonth();
                int date  = datePicker.getDayOfMonth();

                int hour = timePicker.getCurrentHour();
                int min  = timePicker.getCurrentMinute();
                cal.set(year, month, date, hour, min);
                time = (int) (cal.getTimeInMillis() / 1000);
            }
            break;
            default:
                time = 0;
                break;
            }
            return time;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {}

    @Override
    public void setFrame(int x, int y, int w, int h) {
        frame.x = x;
        frame.y = y;
        // Negative sizes are stored as 0, but the container receives the values as given.
        frame.width = w > 0 ? w : 0;
        frame.height = h > 0 ? h : 0;


        container.updateFrame(x,y,w,h);

        // The container is placed at x, y with its natural size; onSizeChanged later recentres it.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                x,
                y);

        container.setLayoutParams(param);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        UI.getInstance().post(new DatePickerUpdater(this));
    }

    @Override
    public void setPickerStyle(int style) {}

    @Override
    public void setTime(int t) {
        Calendar cal = Calendar.getInstance();
        // The long cast keeps t * 1000 from overflowing int: 2000000000 seconds is 2000000000000
        // milliseconds.
        cal.setTimeInMillis((long) t * 1000);

        int year  = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day   = cal.get(Calendar.DATE);

        // Date
        datePicker.init(year, month, day, this);

        // Time
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min  = cal.get(Calendar.MINUTE);

        // The hour comes from the 0 to 23 field, which setCurrentHour takes regardless of the
        // 12-hour display.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(min);
    }

    static class InnerLinearLayout extends LinearLayout {
        private AbsoluteLayout.LayoutParams frameParams = new AbsoluteLayout.LayoutParams(0,0,0,0);
        AbsoluteLayout.LayoutParams contentParams = new AbsoluteLayout.LayoutParams(0,0,0,0);

        public InnerLinearLayout(Context context) {
            super(context);
        }

        public final void updateFrame(int x, int y, int w, int h) {
            frameParams.x = x;
            frameParams.y = y;
            frameParams.width = w;
            frameParams.height = h;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            // 子供をセンタリングするように座標を出力して親に送る。
            if ((contentParams.width != w) || (contentParams.height != h)) {
                // Only a real size change recalculates the position, so repeated callbacks with
                // the same size post nothing.
                contentParams.width = w;
                contentParams.height = h;
                // Centres the content in the frame: a frame x of 10 and width of 300 with a
                // content width of 200 give 10 + 50, plus the adjusted offsets (0 across, -16
                // down).
                contentParams.x = frameParams.x + (frameParams.width  - contentParams.width)  / 2 + (int) UIProxy.adjustVal(0.0f);
                contentParams.y = frameParams.y + (frameParams.height - contentParams.height) / 2 + (int) UIProxy.adjustVal(-16.0f);

                post(new LayoutParamsUpdater(this));
            }
        }
    }
}
