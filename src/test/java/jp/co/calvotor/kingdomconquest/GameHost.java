package jp.co.calvotor.kingdomconquest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import jp.co.calvotor.kingdomconquest.preferences.Preferences;
import jp.co.calvotor.kingdomconquest.ui.UI;
import jp.co.calvotor.kingdomconquest.utility.ConnectivityCheck;

/**
 * Does the device's and the GL host's part of a start in Robolectric: storage, network, window
 * focus and the surface callbacks of the renderer that the activity gave its GL view. Reads what
 * reached the native stand-in from the NATIVE_CALLS file.
 */
public final class GameHost {
    public static final int DATA_PORT = 18461;
    public static final String DATA_PATH = "/kingdom_data.zip";

    public ActivityController<KCRootActivity> controller;
    public KCRootActivity activity;
    private static int callsSeen = 0;

    /** Storage and network as the device has them; forgets the statics of an earlier start. */
    public static void device(boolean storageMounted, boolean online) throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        ShadowEnvironment.setExternalStorageState(
                storageMounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        Preferences.destroyInstance();
        for (String name : new String[] {"instance", "connectivityManager", "receiver"}) {
            set(ConnectivityCheck.class, null, name, null);
        }
        calls();
    }

    /** Marks the game data as installed (its list file), so a start downloads nothing. */
    public static void installData() throws IOException {
        Path dir = Paths.get(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath(),
                "kingdom.conquest.release", ".Data");
        Files.createDirectories(dir);
        Files.write(dir.resolve(".kingdom_data.zip.txt"), new byte[0]);
    }

    /** The launcher start: create, start, resume, then the first window focus. */
    public KCRootActivity launch() {
        controller = Robolectric.buildActivity(KCRootActivity.class).setup();
        activity = controller.get();
        controller.windowFocusChanged(true);
        return activity;
    }

    /** A whole start: launch, wait for the UI, then the GL surface callbacks; the loop runs. */
    public KCRootActivity start() throws Exception {
        launch();
        if (!until(() -> UI.getInstance() != null && Game.getInstance().getGLView() != null, 30000)) {
            throw new AssertionError("the game UI was not built");
        }
        surface();
        run(300);
        return activity;
    }

    public void surface() throws Exception {
        GLSurfaceView view = Game.getInstance().getGLView();
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) get(GLSurfaceView.class, view, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
    }

    /** Ends the activity as the back key's Yes does, and the process state with it. */
    public void finish() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Lets the clock and the main looper run for ms milliseconds, a few due tasks each 10 ms: the
     * game loop re-posts itself for ever, so the looper is never run until it is empty.
     */
    public static void run(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 5 && !main.isIdle()
                    && main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                main.runOneTask();
            }
        }
    }

    /** Runs the main looper until cond holds, for at most ms milliseconds of real time. */
    public static boolean until(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(10);
            Thread.sleep(10);
        }
        return true;
    }

    /** Native calls since the last call of this method. */
    public static List<String> calls() throws IOException {
        Path log = Paths.get(System.getenv("NATIVE_CALLS"));
        List<String> all = Files.exists(log) ? Files.readAllLines(log, StandardCharsets.UTF_8)
                : new ArrayList<String>();
        List<String> fresh = new ArrayList<String>(all.subList(Math.min(callsSeen, all.size()), all.size()));
        callsSeen = all.size();
        return fresh;
    }

    public static Object get(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    public static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
