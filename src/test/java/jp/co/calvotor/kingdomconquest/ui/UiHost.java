package jp.co.calvotor.kingdomconquest.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.GameHost;

/**
 * A started game for the ui tests. Its Game records every UIEvent that reaches JniNotifyUIEvent
 * (the stand-in logs only the class name) and then hands it on to the native stand-in. As a
 * rule, it starts the game before each test and ends it after.
 */
public final class UiHost extends ExternalResource {
    public final GameHost host = new GameHost();
    private final EventGame game = new EventGame();

    static final class EventGame extends Game {
        final List<UIEvent> events = new ArrayList<UIEvent>();

        @Override
        public void JniNotifyUIEvent(Object e) {
            events.add((UIEvent) e);
            super.JniNotifyUIEvent(e);
        }
    }

    /** Starts the game with the recording Game in place of the one getInstance would build. */
    @Override
    protected void before() throws Exception {
        GameHost.device(true, true);
        GameHost.installData();
        Game.instance = game;
        host.start();
        GameHost.calls();
        game.events.clear();
    }

    /** Makes a widget as the native core does: by name, then gives it its native pointer. */
    static UIProxy create(String name, int pointer) {
        UIProxy proxy = (UIProxy) UI.create(name);
        proxy.setNativePointer(pointer);
        return proxy;
    }

    /** Ids of the events delivered so far for the pointer, oldest first; forgets them. */
    List<Integer> events(int pointer) {
        List<Integer> ids = new ArrayList<Integer>();
        for (UIEvent e : eventObjects(pointer)) {
            ids.add(e.getEventID());
        }
        return ids;
    }

    /** The delivered events for the pointer, oldest first; forgets them. */
    List<UIEvent> eventObjects(int pointer) {
        List<UIEvent> list = new ArrayList<UIEvent>();
        for (UIEvent e : new ArrayList<UIEvent>(game.events)) {
            if (e.getNativeUIProxyPointer() == pointer) {
                list.add(e);
                game.events.remove(e);
            }
        }
        return list;
    }

    /** Dispatches one single-finger touch to the view, as Android delivers it. */
    static boolean touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        boolean r = v.dispatchTouchEvent(e);
        e.recycle();
        return r;
    }

    /** Dispatches a touch with several fingers (ids 0..n-1) at xs/ys. */
    static boolean touch(View v, int action, float[] xs, float[] ys) {
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = ys[i];
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean r = v.dispatchTouchEvent(e);
        e.recycle();
        return r;
    }

    /** Down then up at the same point. */
    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    @Override
    protected void after() {
        host.finish();
    }
}
