/*
 * Robolectric tests that drive the interactive widgets through their UIProxy handles, as the
 * native core would. They check the Android views, the native calls GameHost records and the
 * events gathered per pointer. Each test places a widget, acts on it through the proxy or with
 * simulated input, and advances the game loop with GameHost.run where work is deferred. It then
 * reads the results back through the UiHost rule. Reading a pointer's events also clears them, so
 * a test reads once to discard earlier events before the step it checks. The scale s turns layout
 * units into pixels for touch coordinates.
 */
package jp.co.calvotor.kingdomconquest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.calvotor.kingdomconquest.GameHost;
import jp.co.calvotor.kingdomconquest.KCApplication;

/**
 * Text entry, drag and drop, the web view and frame animation as the native core drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveWidgetsTest {
    /**
     * The rule supplies the test activity (ui.host.activity) and gathers events per pointer. Its
     * events and eventObjects calls are how each assertion sees what a widget raised.
     */
    @Rule
    public final UiHost ui = new UiHost();
    /**
     * Layout scale from KCApplication, read before each test. Touch offsets given in layout units
     * are multiplied by it, as in the 20-unit vertical drag.
     */
    private float s;

    @Before
    public void setUp() {
        s = KCApplication.getInstance().getScale();
    }

    /**
     * Replaces the whole editable content in one edit, as a paste would. The field's length and
     * character rules act on that one change, and reading the text back through the proxy shows
     * what the field kept.
     */
    private static void type(EditText field, String text) {
        field.getText().replace(0, field.getText().length(), text);
    }

    /** Focus, keyboard and native function, 25 per edit, 26 on focus loss, limits. */
    @Test
    public void textEntryRaisesEditAndFocusEvents() throws Exception {
        UIProxy field = WidgetsTest.placed("CTextField", 1400, 200, 30);
        // Registers native function (5, 6) for the field gaining focus. The check after
        // requestFocus looks for exactly that JniExecNativeFunc call.
        field.setCallBegan(5, 6);
        EditText edit = (EditText) field.getClient().getView();
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Focusing through the proxy must both focus the EditText and show the soft keyboard,
        // which is read from the Robolectric shadow of the input method manager.
        field.requestFocus();
        assertTrue(edit.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(GameHost.calls().contains("JniExecNativeFunc(5, 6)"));

        type(edit, "hello");
        assertEquals("hello", field.getText());
        assertTrue(ui.events(1400).contains(25));

        // With a limit of 4, the six-character input keeps only its first four, "abcd".
        field.textField_setStringLen(4);
        type(edit, "abcdef");
        assertEquals("abcd", field.getText());
        // Once ten code points from 0x30 are allowed, the digits '0' to '9', the letters of "a1b2"
        // are dropped and "12" remains.
        field.addCharactersInRange(0x30, 10);
        type(edit, "a1b2");
        assertEquals("12", field.getText());

        // Discards the edit events so the check after focus loss sees only what losing focus
        // raised: exactly one 26.
        ui.events(1400);
        field.resignFirstResponder();
        assertFalse(edit.hasFocus());
        assertEquals(Arrays.asList(26), ui.events(1400));
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // CTextView keeps a line break through setText and getText, and its editor carries the
        // multi-line input flag.
        UIProxy multi = WidgetsTest.placed("CTextView", 1401, 200, 80);
        multi.setText("one\ntwo");
        assertEquals("one\ntwo", multi.getText());
        EditText area = ((CTextView) multi.getClient()).editorView;
        assertTrue((area.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);

        // CTextViewEx renders through a WebView, read by field name through GameHost.get. A
        // newline in the text must reach the loaded HTML as a br tag.
        UIProxy html = WidgetsTest.placed("CTextViewEx", 1402, 200, 80);
        html.setText("one\ntwo");
        WebView web = (WebView) GameHost.get(CTextViewEx.class, html.getClient(), "webView");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("one<br>two"));
    }

    /** The text field's rules: whole characters, keyboard types, secure entry, Done, the page's scale. */
    @Test
    public void textEntryKeepsWholeCharactersAndItsTypes() throws Exception {
        UIProxy field = WidgetsTest.placed("CTextField", 1403, 200, 30);
        EditText edit = (EditText) field.getClient().getView();
        // Allows digits plus a block of 0x50 code points above U+FFFF. Each character in that
        // block is held as a surrogate pair of two chars.
        field.addCharactersInRange(0x30, 10);
        field.addCharactersInRange(0x1F600, 0x50);
        // At limit 6, the '1', the surrogate pair and the '2' are kept. The letter 'a' is dropped
        // as not allowed.
        field.textField_setStringLen(6);
        type(edit, "1\uD83D\uDE00a2");
        assertEquals("1\uD83D\uDE002", field.getText());
        // At limit 4, the same four-char text is cut to "1", so the limit does not count the pair
        // as two chars. The cut falls before the pair and never inside it.
        field.textField_setStringLen(4);
        type(edit, "1\uD83D\uDE002");
        assertEquals("1", field.getText());

        UIProxy phone = WidgetsTest.placed("CTextField", 1404, 200, 30);
        EditText tel = (EditText) phone.getClient().getView();
        // With keyboard type 5, pressing Done leaves "03-1234" as typed but turns "000" into "0".
        phone.setKeybType(5);
        type(tel, "03-1234");
        tel.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("03-1234", phone.getText());
        type(tel, "000");
        tel.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("0", phone.getText());
        // Type 10 gives visible-password text input. Type 0 is set before secure entry, so turning
        // secure entry off leaves the plain text class.
        phone.setKeybType(10);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, tel.getInputType());
        phone.setKeybType(0);
        phone.textField_setSecureTextEntry(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, tel.getInputType());
        phone.textField_setSecureTextEntry(false);
        assertEquals(InputType.TYPE_CLASS_TEXT, tel.getInputType());

        // Under a German default locale, %f would print a decimal comma. The viewport scale must
        // still appear with a dot, as Locale.US formats it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            UIProxy html = WidgetsTest.placed("CTextViewEx", 1405, 200, 80);
            html.setText("x");
            WebView web = (WebView) GameHost.get(CTextViewEx.class, html.getClient(), "webView");
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(
                    String.format(Locale.US, "initial-scale=%f,", UIProxy.adjustVal(1.0f))));
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests running under the
            // German locale.
            Locale.setDefault(locale);
        }
    }

    /**
     * Slot touch 14/15/16, a hold or vertical move drags (17); the rest of the gesture
     * moves the manager and its end drops on the slot under the finger (1, 16), all through the
     * window as the player touches.
     */
    @Test
    public void iconSlotsDragAndDrop() throws Exception {
        // The manager starts outside the view hierarchy. It is added only after the drag begins,
        // as the native core would do.
        UIProxy mgr = UiHost.create("CSlotMgr", 1500);
        mgr.setFrame(0, 0, 60, 60, 0);
        // The target is placed at x 200, so its screen rect lies clear of the source slot and a
        // drop can tell the two apart.
        UIProxy from = WidgetsTest.placed("CIconSlot", 1501, 60, 60);
        UIProxy to = UiHost.create("CIconSlot", 1502);
        to.setFrame(200, 10, 60, 60, 0);
        to.addToOtherView(UI.getUIView());
        // These ids are what getFromId and getToId report: 1 for the source slot and 2 for the
        // target.
        from.setId(1);
        from.setPictId(5);
        to.setId(2);
        // Links the source to the manager and registers both slots with it, so a drop over the
        // target resolves to id 2.
        from.attach(mgr, 0);
        mgr.attach(from, 0);
        mgr.attach(to, 0);
        // Lets layout run so that getGlobalVisibleRect below returns the slots' placed screen
        // rects.
        GameHost.run(50);
        // Touches go to the decor view, so they are dispatched through the whole window as a
        // player's finger would be.
        View window = ui.host.activity.getWindow().getDecorView();
        Rect a = new Rect();
        Rect b = new Rect();
        from.getClient().getLayout().getGlobalVisibleRect(a);
        to.getClient().getLayout().getGlobalVisibleRect(b);

        // A quick tap raises 14, 1 and 16, with no 17, so no drag starts.
        UiHost.tap(window, a.left + 5, a.top + 5);
        assertEquals(Arrays.asList(14, 1, 16), ui.events(1501));

        // A hold: the drag task starts the drag after a few ticks; let go below both slots, the
        // manager finds no target.
        UiHost.touch(window, MotionEvent.ACTION_DOWN, a.left + 5, a.top + 5);
        // Held still while the loop runs, long enough for the drag task to raise 17 and record the
        // source id 1.
        GameHost.run(200);
        assertEquals(Arrays.asList(14, 17), ui.events(1501));
        assertEquals(1, mgr.getFromId());
        // Released 40 px below the target's bottom edge, outside both slots. The target id stays
        // -1, yet the manager still raises 1 and 16.
        UiHost.touch(window, MotionEvent.ACTION_UP, a.left + 5, b.bottom + 40);
        assertEquals(-1, mgr.getToId());
        assertEquals(Arrays.asList(1, 16), ui.events(1500));
        // Clears the source's events and lets the first drag finish before the next gesture
        // starts.
        ui.events(1501);
        GameHost.run(50);

        // A vertical move starts it at once; the native core shows the manager, which follows
        // the finger and drops on the slot under it.
        UiHost.touch(window, MotionEvent.ACTION_DOWN, a.left + 5, a.top + 5);
        // A vertical move of 20 layout units starts the drag at once, raising 17 and then 15 for
        // the move.
        UiHost.touch(window, MotionEvent.ACTION_MOVE, a.left + 5, a.top + 5 + 20 * s);
        assertEquals(Arrays.asList(14, 17, 15), ui.events(1501));
        mgr.addToOtherView(UI.getUIView());
        UiHost.touch(window, MotionEvent.ACTION_MOVE, b.centerX(), b.centerY());
        // The manager is centred on the finger. Its x is the finger's x, minus the application's
        // horizontal offset, minus half its width; y has no offset. For example, a finger at 230
        // with offset 0 and width 60 gives x 200.
        AbsoluteLayout.LayoutParams frame = mgr.getClient().getFrame();
        assertEquals(b.centerX() - KCApplication.getInstance().getOffsetX() - frame.width / 2, frame.x);
        assertEquals(b.centerY() - frame.height / 2, frame.y);
        UiHost.touch(window, MotionEvent.ACTION_UP, b.centerX(), b.centerY());
        // A drop over the target gives to-id 2. The manager raises 15, 1 and 16; the source raises
        // 15 and 16.
        assertEquals(2, mgr.getToId());
        assertEquals(Arrays.asList(15, 1, 16), ui.events(1500));
        assertEquals(Arrays.asList(15, 16), ui.events(1501));
        GameHost.run(50);
        // After the drop and one loop run, the manager has been taken off its parent again.
        assertNull(mgr.getSuperView());
    }

    /** loadURL, a _blank link raises 20 with its URL, a load error 24; load state. */
    @Test
    public void webViewLoadsAndReports() throws Exception {
        UIProxy page = WidgetsTest.placed("CWebView", 1600, 300, 200);
        CWebView c = (CWebView) page.getClient();
        WebView web = (WebView) GameHost.get(CWebView.class, c, "webView");
        // loadURL must reach the WebView unchanged.
        page.loadURL("http://localhost/news.html");
        assertEquals("http://localhost/news.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The load state is 0 before any callback, 1 after the page starts loading and 2 once it
        // finishes.
        assertEquals(0, page.getLoadState());
        client.onPageStarted(web, "http://localhost/news.html", null);
        assertEquals(1, page.getLoadState());
        client.onPageFinished(web, "http://localhost/news.html");
        assertEquals(2, page.getLoadState());

        // The page's script bridge answers the three steps of a tapped link.
        c.openLink("http://localhost/other.html");
        // The link's URL, passed to step 2 with target "_blank" in step 3, comes back as the
        // string parameter of event 20.
        c.openLinkStep1("1");
        c.openLinkStep2("http://localhost/other.html", 0);
        c.openLinkStep3("_blank");
        // An error while loading the page raises 24.
        client.onReceivedError(web, -2, "failed", "http://localhost/news.html");
        // A later page start, here for about:blank, puts the load state back to 1.
        client.onPageStarted(web, "about:blank", null);
        assertEquals(1, page.getLoadState());
        // Events 20 and 24 are queued, not sent at once. The loop must run before exactly two are
        // read, with 20 first.
        GameHost.run(50);
        List<UIEvent> events = ui.eventObjects(1600);
        assertEquals(2, events.size());
        assertEquals(20, events.get(0).getEventID());
        assertEquals("http://localhost/other.html", events.get(0).getStrParam());
        assertEquals(24, events.get(1).getEventID());
    }

    /** Images step at the fps, 6 at each loop, the vibrate target shakes where it stands. */
    @Test
    public void frameAnimationStepsLoopsAndShakes() throws Exception {
        UIProxy anime = WidgetsTest.placed("CAnimeView", 1700, 40, 40);
        // Three identical 4 by 4 frames give the animation images to step through.
        for (int i = 0; i < 3; i++) {
            anime.images_addImage(Image.createWithData(WidgetsTest.png(4, 4, Color.RED, Color.RED)));
        }
        // The target is placed away from the animation. The animation and the target are linked
        // both ways: the target names it as its vibrate delegate, and it names the target.
        UIProxy target = WidgetsTest.placed("CView", 1701, 80, 80);
        target.setFrame(150, 10, 80, 80, 0);
        target.setVibrateDelegate(anime);
        anime.setVibTarget(target);
        anime.setVibFrame(2);
        anime.setFPS(6);
        anime.setLoop(true);
        anime.start();

        // Over 40 runs of 10, the target's x must move at least once and never stray more than 4
        // px from its start. The image id must leave 0 at some point, which shows the frames
        // advance.
        int x0 = target.getClient().getFrame().x;
        boolean shook = false;
        boolean stepped = false;
        for (int t = 0; t < 40; t++) {
            GameHost.run(10);
            int x = target.getClient().getFrame().x;
            shook |= x != x0;
            assertTrue("shaken to " + x + " from " + x0, Math.abs(x - x0) <= 4);
            stepped |= anime.images_getImageID() != 0;
        }
        assertTrue(stepped);
        assertTrue(shook);
        assertTrue(ui.events(1700).contains(6));
        // After stop, the image id holds still while the loop keeps running.
        anime.stop();
        int id = anime.images_getImageID();
        GameHost.run(100);
        assertEquals(id, anime.images_getImageID());

        // Releasing the shaken view lets go of the animation's target.
        GameHost.run(300);
        // Deleting the target must clear the animation's private vibTarget field, read by name
        // through GameHost.get.
        UI.delete(target);
        assertNull(GameHost.get(CAnimeView.class, anime.getClient(), "vibTarget"));
    }
}
