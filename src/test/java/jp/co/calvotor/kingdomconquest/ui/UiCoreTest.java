/*
 * Robolectric tests for the UI core, covering several areas. Proxies are created by widget name
 * and their Android views follow frame, hierarchy, visibility and alpha. Reference counts and
 * delete are deferred. Events are delivered at once, stacked or queued. The tests also cover the
 * modal overlays, the busy indicator, the alert and the GL views' gesture calls. Each test acts
 * through UIProxy or UI statics and runs the loop with GameHost.run where work is deferred. It
 * then checks the views, Game flags, the native calls GameHost records and the events the UiHost
 * rule gathers.
 */
package jp.co.calvotor.kingdomconquest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.GameHost;
import jp.co.calvotor.kingdomconquest.KCApplication;

/**
 * The UI core as the native core drives it: proxies and their views,
 * event delivery, modals, the busy indicator, the alert, the GL views and drawing what is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class UiCoreTest {
    @Rule
    public final UiHost ui = new UiHost();

    /**
     * The UI view doubles as the root proxy that test views are attached to.
     */
    private static UIProxy root() {
        return (UIProxy) UI.getUIView();
    }

    /** Create by name, frame, hierarchy, hidden, alpha, animation, unRef and delete. */
    @Test
    public void viewsFollowTheirProxy() throws Exception {
        UIProxy button = UiHost.create("CButton", 101);
        assertTrue(button.getClient() instanceof CButton);
        // An unknown widget name falls back to a plain CView.
        assertEquals(CView.class, UiHost.create("NoSuchWidget", 102).getClient().getClass());

        float s = KCApplication.getInstance().getScale();
        // The frame reads back unscaled. The layout params are scaled and rounded, e.g. width 100
        // at scale 1.5 gives (int)(150 + 0.5) = 150.
        button.setFrame(10, 20, 100, 50, 0);
        assertEquals(Arrays.asList(10, 20, 100, 50), Arrays.asList(button.getFrameX(),
                button.getFrameY(), button.getFrameW(), button.getFrameH()));
        AbsoluteLayout.LayoutParams lp =
                (AbsoluteLayout.LayoutParams) button.getClient().getLayout().getLayoutParams();
        assertEquals((int) (100 * s + 0.5f), lp.width);
        assertEquals((int) (50 * s + 0.5f), lp.height);

        UIProxy parent = UiHost.create("CView", 103);
        // Attaching sets both the proxy parent and the Android parent, and removing clears both.
        parent.addToOtherView(root());
        button.addToOtherView(parent);
        assertSame(parent, button.getSuperView());
        assertSame(parent.getClient().getLayout(), button.getClient().getLayout().getParent());
        button.removeFromSuperView();
        assertNull(button.getSuperView());
        assertNull(button.getClient().getLayout().getParent());
        // Re-attached because the delete check below relies on the view still being on a parent.
        button.addToOtherView(parent);

        // Hidden maps to GONE and shown to VISIBLE.
        button.setHidden(true);
        assertEquals(View.GONE, button.getClient().getLayout().getVisibility());
        button.setHidden(false);
        assertEquals(View.VISIBLE, button.getClient().getLayout().getVisibility());
        // An instant alpha change is applied through an AlphaAnimation on the layout, and getAlpha
        // reports the value set.
        button.setAlpha(0.5f, 0);
        assertEquals(0.5f, button.getAlpha(), 0);
        assertTrue(button.getClient().getLayout().getAnimation() instanceof AlphaAnimation);
        button.setAlpha(1.0f, 0);

        // An alpha change played over 0.2 s: start (4) then end (2), delivered by Game.exec.
        button.setAlpha(0.2f, 0.2f);
        button.beginAnimations(0.2f);
        GameHost.run(600);
        assertEquals(Arrays.asList(4, 2), ui.events(101));
        assertEquals(0.2f, button.getAlpha(), 0);

        // unRef to zero reserves it; once off its parent the next exec hands it to JniUIDelete,
        // once even when it was reserved twice.
        button.unRef();
        UI.getInstance().reserveDelete(button);
        assertEquals(0, button.retainCount());
        // While still on its parent, the reserved view is not deleted.
        GameHost.run(100);
        assertFalse(GameHost.calls().contains("JniUIDelete(101)"));
        button.removeFromSuperView();
        GameHost.run(100);
        assertEquals(1, Collections.frequency(GameHost.calls(), "JniUIDelete(101)"));
        GameHost.run(100);
        // calls() returns only the calls since the previous read, so this shows there is no second
        // delete.
        assertFalse(GameHost.calls().contains("JniUIDelete(101)"));

        // UI.delete removes the views and drops the pending events of that pointer.
        View parentLayout = parent.getClient().getLayout();
        UI.getInstance().addEvent(new UIEvent(2, 103, 0));
        UI.getInstance().addEvent(new UIEvent(20, 103, 0));
        // Pending events 2 and 20 for pointer 103 never arrive, even after the loop runs.
        UI.delete(parent);
        assertFalse(parent.isCreateClient());
        assertEquals(View.GONE, parentLayout.getVisibility());
        assertNull(parentLayout.getParent());
        GameHost.run(100);
        assertEquals(Arrays.asList(), ui.events(103));
    }

    /** A view moved to another parent leaves the old one; a deleted one leaves its parent. */
    @Test
    public void movesAndDeletesLeaveOtherViewsInPlace() throws Exception {
        UIProxy a = UiHost.create("CView", 111);
        UIProxy b = UiHost.create("CView", 112);
        a.addToOtherView(root());
        b.addToOtherView(root());
        UIProxy moved = UiHost.create("CView", 113);
        UIProxy inserted = UiHost.create("CView", 114);
        // moved goes to a and then to b. inserted goes to a, then into b before moved.
        moved.addToOtherView(a);
        moved.addToOtherView(b);
        inserted.addToOtherView(a);
        inserted.insertToOtherView(b, moved);
        // Deleting a takes nothing from b: both views that were once in a remain under b.
        UI.delete(a);
        assertSame(b, moved.getSuperView());
        assertSame(b, inserted.getSuperView());

        // A view that replace put in has no proxy parent; its delete takes it out of b alone.
        ViewGroup bLayout = b.getClient().getLayout();
        UIProxy swapped = UiHost.create("CView", 115);
        View swappedLayout = swapped.getClient().getLayout();
        // Puts swapped at inserted's index in b's layout.
        b.replace(swapped, bLayout.indexOfChild(inserted.getClient().getLayout()));
        UI.delete(swapped);
        assertNull(swappedLayout.getParent());
        // moved is still in b's layout after swapped is deleted.
        assertSame(bLayout, moved.getClient().getLayout().getParent());
    }

    /** Drawing: a CImages whose images were cleared, and an empty text, still give images. */
    @Test
    public void emptyImagesAndTextStillDraw() throws Exception {
        UIProxy images = UiHost.create("CImages", 121);
        images.setFrame(0, 0, 40, 40, 0);
        images.addToOtherView(root());
        images.images_addImage(new Image(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // With all images removed, createImage still returns an image as wide as the frame.
        images.images_removeAllImage();
        assertEquals(images.getClient().getFrame().width, Image.getWidth(images.createImage()));
        // Drawing empty text gives an image 1 px wide rather than none.
        assertEquals(1, Image.getWidth(Font.defaultFont().drawText("", 1, 1, 1, 1)));
    }

    /** 2, 3, 4, 6 stack, 11, 20, 24 queue, the rest go at once; exec drains them. */
    @Test
    public void eventsStackQueueOrGoAtOnce() throws Exception {
        UIProxy view = UiHost.create("CView", 201);
        UIProxyClient c = view.getClient();
        // Each parameter is ten times its id, so each delivered event can be matched with the
        // parameter it was added with.
        for (int id : new int[] {2, 3, 11, 20, 1, 4, 6, 24, 9, 19}) {
            UI.getInstance().addEvent(id, c, id * 10);
        }
        // 1, 9 and 19 go out at once, in the order added.
        assertEquals(Arrays.asList(1, 9, 19), ui.events(201));
        GameHost.run(50);
        List<UIEvent> drained = ui.eventObjects(201);
        int[] ids = new int[drained.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = drained.get(i).getEventID();
            assertEquals(ids[i] * 10, drained.get(i).getParam());
        }
        // After the loop, the stacked events come out last-added first (6, 4, 3, 2), then the
        // queued ones in the order added (11, 20, 24).
        assertEquals("[6, 4, 3, 2, 11, 20, 24]", Arrays.toString(ids));
        // Nothing is left to dequeue.
        assertNull(UI.getInstance().dequeEvent());
    }

    /** The four runModal forms and the two cancels. */
    @Test
    public void modalsWrapTheViewInAnOverlay() throws Exception {
        UIProxy dialog = UiHost.create("CView", 301);
        dialog.setFrame(0, 0, 200, 100, 0);
        dialog.addToOtherView(root());

        // runModal wraps the view in a Modal placed under the root with a coloured background, and
        // sets the modal flag.
        dialog.runModal();
        Modal modal = (Modal) dialog.getClient().getSuperView();
        assertSame(root().getClient(), modal.getSuperView());
        assertEquals(0xB2000000, ((ColorDrawable) modal.getView().getBackground()).getColor());
        assertTrue(Game.getRunModalFlag());
        // The fast cancel detaches the view, clears the flag and hides the overlay at once.
        dialog.cancelModalFast();
        assertNull(dialog.getClient().getSuperView());
        assertFalse(Game.getRunModalFlag());
        assertTrue(modal.isHidden());

        // The no-animation form also wraps the view in a Modal. Here cancelModal clears the flag
        // and detaches the view at once.
        dialog.runModalNoAnime();
        assertTrue(dialog.getClient().getSuperView() instanceof Modal);
        assertTrue(Game.getRunModalFlag());
        dialog.cancelModal();
        assertFalse(Game.getRunModalFlag());
        assertNull(dialog.getClient().getSuperView());

        // The other-hidden forms use a black overlay on the window and hide the UI view.
        dialog.runModalOtherHidden();
        modal = (Modal) dialog.getClient().getSuperView();
        assertSame(((UIProxy) UI.getWindow()).getClient(), modal.getSuperView());
        assertEquals(0xFF000000, ((ColorDrawable) modal.getView().getBackground()).getColor());
        assertTrue(root().isHidden());
        assertTrue(Game.getRunModalFlag());
        // After an animated open, cancelModal keeps the flag set until the loop runs. Then it
        // clears the flag, detaches the view and shows the root again.
        GameHost.run(600);
        dialog.cancelModal();
        assertTrue(Game.getRunModalFlag());
        GameHost.run(400);
        assertFalse(Game.getRunModalFlag());
        assertNull(dialog.getClient().getSuperView());
        assertFalse(root().isHidden());

        // The no-animation hidden form also hides the root, and the fast cancel undoes both the
        // hiding and the flag.
        dialog.runModalOtherHiddenNoAnime();
        assertTrue(root().isHidden());
        assertTrue(Game.getRunModalFlag());
        dialog.cancelModalFast();
        assertFalse(root().isHidden());
        assertFalse(Game.getRunModalFlag());
    }

    /** The indicator is counted, force-hidden on demand, and blocks touches. */
    @Test
    public void indicatorCountsAndBlocksTouches() throws Exception {
        UIProxy view = UiHost.create("CView", 401);
        view.setFrame(0, 0, 100, 100, 0);
        view.addToOtherView(root());
        view.setUserInteractionEnabled(true);
        // A touch that reaches the view calls native function (7, 3), so the absence of that call
        // shows the touch was blocked.
        view.setCallBegan(7, 3);
        View v = view.getClient().getView();

        // Shown twice, the indicator needs two hides, and after one it still shows.
        UI.showIndicator();
        UI.showIndicator();
        assertTrue(UI.isShowIndicator());
        UiHost.touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse(GameHost.calls().contains("JniExecNativeFunc(7, 3)"));
        UI.hiddenIndicator();
        assertTrue(UI.isShowIndicator());
        // Forcing it hidden overrides the count. Lifting the force brings it back while a show is
        // still counted.
        UI.forceHiddenIndicator(true);
        assertFalse(UI.isShowIndicator());
        UI.forceHiddenIndicator(false);
        assertTrue(UI.isShowIndicator());
        UI.hiddenIndicator();
        assertFalse(UI.isShowIndicator());
        // With the count back at zero, the touch reaches the view.
        UiHost.touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(GameHost.calls().contains("JniExecNativeFunc(7, 3)"));
    }

    /** The alert shows title and message with line breaks; OK raises event 19. */
    @Test
    public void alertRaises19OnOk() throws Exception {
        // "<br>" in the message shows as a newline.
        UI.alertView_OpenWnd("Notice", "one<br>two");
        GameHost.run(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("one\ntwo", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The OK here is the negative button. Clicking it raises 19 for pointer 0 once the loop
        // runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.run(50);
        assertEquals(Arrays.asList(19), ui.events(0));
    }

    /** GL views turn moves, pinches and taps into their native calls. */
    @Test
    public void glViewsReportMoveZoomAndTap() throws Exception {
        float s = KCApplication.getInstance().getScale();
        UIProxy layer = UiHost.create("NNViewLayer", 1801);
        layer.setFrame(0, 0, 400, 300, 0);
        layer.addToOtherView(root());
        View v = layer.getClient().getView();

        // The tap is given in layout units times s, and the layer reports it back unscaled as 50.
        UiHost.tap(v, 50 * s, 60 * s);
        assertEquals(1, layer.getTapCnt());
        assertEquals(50f, layer.getTapPosX(), 0.01f);
        // After the loop, the tap has been posted to JniPostTapCall and the count is back to 0.
        GameHost.run(400);
        assertTrue(GameHost.calls().contains("JniPostTapCall(1801)"));
        assertEquals(0, layer.getTapCnt());

        // A move of 30 layout units to the right gives a move distance of 30.
        UiHost.touch(v, MotionEvent.ACTION_DOWN, 10 * s, 10 * s);
        UiHost.touch(v, MotionEvent.ACTION_MOVE, 40 * s, 10 * s);
        assertEquals(30f, layer.getMoveDisX(), 0.01f);
        UiHost.touch(v, MotionEvent.ACTION_UP, 40 * s, 10 * s);
        // Two fingers at x 100 and 200, 100 apart, spread to 100 and 300, 200 apart, give zoom 200
        // / 100 = 2.
        UiHost.touch(v, MotionEvent.ACTION_DOWN, 100 * s, 100 * s);
        UiHost.touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[] {100 * s, 200 * s}, new float[] {100 * s, 100 * s});
        UiHost.touch(v, MotionEvent.ACTION_MOVE, new float[] {100 * s, 300 * s}, new float[] {100 * s, 100 * s});
        assertEquals(2f, layer.getZoom(), 0.01f);
        UiHost.touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[] {100 * s, 300 * s}, new float[] {100 * s, 100 * s});
        UiHost.touch(v, MotionEvent.ACTION_UP, 100 * s, 100 * s);
        List<String> calls = GameHost.calls();
        assertTrue(calls.toString(), calls.contains("JniPostMoveCall(1801)"));
        assertTrue(calls.contains("JniPostZoomCall(1801)"));

        // A cancelled pinch leaves no finger or drag behind: the next tap counts.
        GameHost.run(400);
        UiHost.touch(v, MotionEvent.ACTION_DOWN, 100 * s, 100 * s);
        UiHost.touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[] {100 * s, 200 * s}, new float[] {100 * s, 100 * s});
        UiHost.touch(v, MotionEvent.ACTION_MOVE, new float[] {100 * s, 300 * s}, new float[] {100 * s, 100 * s});
        UiHost.touch(v, MotionEvent.ACTION_CANCEL, new float[] {100 * s, 300 * s}, new float[] {100 * s, 100 * s});
        UiHost.tap(v, 50 * s, 60 * s);
        assertEquals(1, layer.getTapCnt());

        // OGLView hosts its own surface in place of the activity's GL view; touches reach it.
        UIProxy gl = UiHost.create("OGLView", 1802);
        gl.setFrame(0, 0, 400, 300, 0);
        gl.addToOtherView(root());
        View surface = Game.getInstance().getGLView();
        assertTrue(surface instanceof OGLSurfaceView);
        UiHost.touch(surface, MotionEvent.ACTION_DOWN, 10 * s, 10 * s);
        UiHost.touch(surface, MotionEvent.ACTION_MOVE, 10 * s, 60 * s);
        assertTrue(GameHost.calls().contains("JniPostMoveCall(1802)"));
        // Deleting it gives back the activity's GL view, which is no longer an OGLSurfaceView.
        UI.delete(gl);
        assertFalse(Game.getInstance().getGLView() instanceof OGLSurfaceView);
    }
}
