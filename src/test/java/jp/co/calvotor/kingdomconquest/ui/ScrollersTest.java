/*
 * Robolectric tests for the scrolling widgets, each driven through its UIProxy as the native core
 * would: the scroll view with page control and controller, the slot grid, the picker and date
 * picker, the slider and the table. They check offsets, pages and values read back through the
 * proxy, the events gathered per pointer and, for the table, the native calls GameHost records.
 * The params helper picks out one event id's parameters from a pointer's events.
 */
package jp.co.calvotor.kingdomconquest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.calvotor.kingdomconquest.GameHost;

/**
 * Scroll views, pickers, the slider and the table as the native core drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollersTest {
    @Rule
    public final UiHost ui = new UiHost();

    /**
     * Collects, in arrival order, the parameter of each event with the given id. Reading through
     * eventObjects also clears that pointer's other events, so a later call sees only newer ones.
     */
    private List<Integer> params(int pointer, int id) {
        List<Integer> list = new ArrayList<Integer>();
        for (UIEvent e : ui.eventObjects(pointer)) {
            if (e.getEventID() == id) {
                list.add(e.getParam());
            }
        }
        return list;
    }

    /** Offsets, pages, events 7/8/9, the controller and the slot view's event 12. */
    @Test
    public void scrollViewsPageAndReport() throws Exception {
        // setMaxPages(3, 2) gives 3 horizontal and 2 vertical pages. The attached page control
        // takes the horizontal count, 3.
        UIProxy sv = WidgetsTest.placed("CScrollView", 1000, 200, 100);
        UIProxy pc = WidgetsTest.placed("CPageControl", 1001, 60, 10);
        sv.attachPageControl(pc);
        sv.setMaxPages(3, 2);
        assertEquals(3, sv.getMaxPageX());
        assertEquals(2, sv.getMaxPageY());
        assertEquals(3, pc.getNumPage());

        // Setting an offset directly raises only 7.
        sv.setContentOffset(50, 30, 0);
        assertEquals(50, sv.getContentOffsetX());
        assertEquals(30, sv.getContentOffsetY());
        assertEquals(Arrays.asList(7), ui.events(1000));
        // Page 2 of a 200-wide view sits at offset 2 × 200 = 400, allowing 2 for rounding. The
        // page move adds event 8 after 7.
        sv.moveToPage(2, 1, false);
        assertEquals(2, sv.getNowPageX());
        assertEquals(1, sv.getNowPageY());
        assertEquals(400, sv.getContentOffsetX(), 2);
        assertEquals(Arrays.asList(7, 8), ui.events(1000));
        // An animated move updates the page control to page 1 at once. Event 9 from the control
        // arrives once the loop has run.
        sv.moveToPage(1, 0, true);
        assertEquals(1, pc.getCurrentPage());
        GameHost.run(100);
        assertTrue(ui.events(1001).contains(9));

        // The controller mirrors its drag onto the linked view, which moves a page at the end.
        UIProxy ctl = WidgetsTest.placed("CScrollController", 1002, 200, 100);
        ctl.linkScrollView(sv);
        CScrollView c = (CScrollView) ctl.getClient();
        // Layout must run first so the controller's frame width is known.
        GameHost.run(100);
        int w = c.getFrame().width;
        // Scrolling the controller's own scroller to 1.5 widths moves the linked view to about 1.5
        // × 200 = 300.
        c.horizontalScroll.scrollTo(w * 3 / 2, 0);
        assertEquals(300, sv.getContentOffsetX(), 3);
        // Scrolled on to 2 widths and left to settle, the linked view ends on page 2 and the
        // controller reports page 1.
        c.horizontalScroll.scrollTo(w * 2, 0);
        GameHost.run(300);
        assertEquals(2, sv.getNowPageX());
        assertEquals(1, c.getNowPageX());

        // A 2x2 slot grid over 10 cells: the first rows enter at reload, the last on scrolling.
        UIProxy slots = WidgetsTest.placed("CSlotView", 1003, 100, 100);
        slots.setDivision(2, 2);
        slots.setNumberOfCell(10);
        // Clears earlier events so that params sees only what reload raises.
        ui.events(1003);
        // With a 2 by 2 division, reload raises 12 for cells 0 to 7. The cells are compared as
        // sets, so their order is not checked.
        slots.reload();
        assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7)),
                new TreeSet<Integer>(params(1003, 12)));
        // Scrolling down 150 brings in only cells 8 and 9, in that order.
        slots.setContentOffset(0, 150, 0);
        assertEquals(Arrays.asList(8, 9), params(1003, 12));
    }

    /** The picker scrolls to (component, row), snaps and raises 13; the date picker. */
    @Test
    public void pickersSelectRowsAndTimes() throws Exception {
        UIProxy picker = WidgetsTest.placed("CPickerView", 1100, 100, 120);
        picker.setComponentCellHeight(0, 40);
        picker.setNumberOfComponents(1);
        // Set before the column is attached: kept and applied when it is.
        picker.setComponentCellHeight(0, 40);
        // The row count is held by the picker before any column is attached.
        picker.setNumberOfRow(0, 10);
        assertEquals(10, picker.getNumberOfRow(0));
        UIProxy column = UiHost.create("CPickerViewComponent", 1101);
        column.setFrame(0, 0, 100, 120, 0);
        // Attaching the column passes it the row count set earlier.
        picker.setComponent(0, column);
        assertEquals(10, column.getNumberOfRows());
        picker.setNumberOfRow(0, 10);
        // Header, ten 40-high rows and footer make up the column's content.
        column.addHeader();
        for (int i = 0; i < 10; i++) {
            UIProxy row = UiHost.create("CLabel", 1110 + i);
            row.setFrame(0, 0, 100, 40, 0);
            row.addToOtherView(column);
        }
        column.addFutter();
        GameHost.run(100);

        picker.setSelectRow(0, 4, 0);
        GameHost.run(100);
        assertEquals(4, picker.getSelectRow(0));
        // Scrolls the column to 7 row heights plus 6 px, with the row height scaled by adjustVal.
        // Once settled it snaps to row 7 and raises 13.
        CScrollView col = (CScrollView) column.getClient();
        col.verticalScroll.scrollTo(0, (int) (UIProxy.adjustVal(40) * 7 + 6));
        GameHost.run(500);
        assertEquals(7, picker.getSelectRow(0));
        assertTrue(ui.events(1100).contains(13));

        UIProxy date = WidgetsTest.placed("CDatePicker", 1102, 300, 160);
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.MARCH, 5, 14, 30, 0);
        // Time is passed to the picker in whole seconds since the epoch.
        int t = (int) (cal.getTimeInMillis() / 1000);
        // Hour and minute are checked in modes 0 and 2, and year and day in modes 1 and 2.
        for (int mode = 0; mode < 3; mode++) {
            date.setMode(mode);
            date.setTime(t);
            Calendar got = Calendar.getInstance();
            got.setTimeInMillis(date.getTime() * 1000L);
            if (mode != 1) {
                assertEquals(14, got.get(Calendar.HOUR_OF_DAY));
                assertEquals(30, got.get(Calendar.MINUTE));
            }
            if (mode != 0) {
                assertEquals(2024, got.get(Calendar.YEAR));
                assertEquals(5, got.get(Calendar.DATE));
            }
        }
        // Mode 0 puts the time picker first in the container. Mode 2 has two children, with the
        // date picker first.
        CDatePicker dp = (CDatePicker) date.getClient();
        date.setMode(0);
        assertEquals(dp.timePicker, dp.container.getChildAt(0));
        date.setMode(2);
        assertEquals(2, dp.container.getChildCount());
        assertEquals(dp.datePicker, dp.container.getChildAt(0));

        // CNumberPicker holds a NumberPicker as its first child and passes min, max and value on
        // to it.
        CNumberPicker.setup();
        CNumberPicker number = new CNumberPicker(dp.container.getContext());
        number.setMinValue(1);
        number.setMaxValue(12);
        number.setValue(5);
        NumberPicker inner = (NumberPicker) number.getChildAt(0);
        assertEquals(Arrays.asList(1, 12, 5),
                Arrays.asList(inner.getMinValue(), inner.getMaxValue(), inner.getValue()));
    }

    /** The thumb sets the value; event 11 while continuous. */
    @Test
    public void sliderFollowsTheThumb() throws Exception {
        UIProxy slider = WidgetsTest.placed("CSlider", 1200, 200, 30);
        CSlider c = (CSlider) slider.getClient();
        // 150 lies a quarter of the way through 100 to 300, since (150 - 100) / (300 - 100) =
        // 0.25, so the seek bar shows progress 25.
        slider.setMin(100);
        slider.setMax(300);
        slider.setContinuous(true);
        slider.setVal(150);
        assertEquals(150f, slider.getVal(), 0);
        assertEquals(25, c.seekBar.getProgress());
        GameHost.run(100);
        // A touch at three quarters of the bar's width, offset by its left edge, sets about 100 +
        // 0.75 × 200 = 250.
        float x = c.seekBar.getWidth() * 0.75f + c.seekBar.getLeft();
        // The thumb view is read by field name through GameHost.get.
        View thumb = (View) GameHost.get(CSlider.class, c, "dragImage");
        UiHost.touch(thumb, MotionEvent.ACTION_DOWN, x, 5);
        UiHost.touch(thumb, MotionEvent.ACTION_UP, x, 5);
        assertEquals(250f, slider.getVal(), 4f);
        // With continuous on, event 11 is raised and is seen after the loop runs.
        GameHost.run(50);
        assertTrue(ui.events(1200).contains(11));

        // Disabled shows the pressed thumb; enabled again, the plain one.
        CImagesImple thumbImages = (CImagesImple) GameHost.get(CSlider.class, c, "thumbImages");
        // Disabled, the thumb shows image 1; enabled again, it shows image 0.
        slider.setDisable(true);
        assertEquals(1, thumbImages.getImageID());
        slider.setDisable(false);
        assertEquals(0, thumbImages.getImageID());
    }

    /** Rows sized and filled by the native core; offset and reload. */
    @Test
    public void tableRowsComeFromTheNativeCore() throws Exception {
        UIProxy table = WidgetsTest.placed("CTableView", 1300, 200, 100);
        // Six rows and a reload make the table ask the native core for heights and contents. Those
        // calls are recorded as strings.
        table.setNumberOfRows(6);
        table.reload();
        GameHost.run(200);
        List<String> calls = GameHost.calls();
        assertTrue(calls.toString(), calls.contains("JniUICallNeedHeight(1300, 0)"));
        assertTrue(calls.contains("JniUICallReload(1300, 1)"));
        // The content height is about 240, six rows of 40.
        assertEquals(240f, table.getContentSizeH(), 6f);
        ListView list = (ListView) table.getClient().getView();
        assertTrue(list.getChildCount() >= 2);
        // Each row is adjustVal(40) high, rounded to the nearest pixel.
        assertEquals((int) (UIProxy.adjustVal(40) + 0.5f), list.getChildAt(0).getHeight());

        // An offset of 60 scrolls past the first 40-high row, so once laid out the first visible
        // row is 1.
        table.setContentOffset(0, 60, 0);
        assertEquals(60, table.getContentOffsetY(), 1);
        GameHost.run(100);
        assertEquals(1, list.getFirstVisiblePosition());
        // Reloaded with two rows, the content height is about 80.
        table.setNumberOfRows(2);
        table.reload();
        assertEquals(80f, table.getContentSizeH(), 3f);
    }
}
