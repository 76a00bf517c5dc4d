/*
 * Covers the game's start through KCRootActivity and the work the activity does for the native
 * core. It checks the JniInitMain call and where the GL view sits, the refusal without storage or
 * network, the archive download from DataServer with its error dialog and retry, the first-start
 * language, the back key, pause and resume, touch scaling, rotation and the status bar.
 * GameHost.device(storage, network) sets what the device offers before a launch. Tests that do not
 * exercise the download put the data in place with installData, and tearDown puts the default
 * locale back to US.
 */
package jp.co.calvotor.kingdomconquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import dataserver.DataServer;
import jp.co.calvotor.kingdomconquest.preferences.Preferences;
import jp.co.calvotor.kingdomconquest.ui.UI;
import jp.co.calvotor.kingdomconquest.ui.UIProxy;
import jp.co.calvotor.kingdomconquest.utility.AssetDownloader;

/**
 * The game's start from KCRootActivity and what the activity does for the native core once it
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final GameHost host = new GameHost();
    /**
     * Set only by serve(); it stays null when a test runs without the data server, which tearDown
     * checks before stopping it.
     */
    private DataServer server;

    @Before
    public void setUp() throws Exception {
        GameHost.device(true, true);
    }

    @After
    public void tearDown() {
        host.finish();
        if (server != null) {
            server.stop();
        }
        // One test switches the default locale to Japanese, so it is reset after every test.
        Locale.setDefault(Locale.US);
    }

    private void serve() throws Exception {
        server = new DataServer(GameHost.DATA_PORT, GameHost.DATA_PATH);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static AlertDialog showingAlert() {
        // Fails unless the most recent dialog is an AlertDialog that is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean called(List<String> calls, String prefix) {
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRunsTheGameLoopInTheUiWindow() throws Exception {
        serve();
        host.start();
        assertTrue(Game.IsInitialized());
        float scale = KCApplication.getInstance().getScale();
        List<String> calls = GameHost.calls();
        // The core is initialized with the 480 by 320 design size times the application's scale,
        // each cut to an int, plus the bundle path. With a scale of 1.5 that is 720 and 480.
        assertTrue(calls.toString(), calls.contains("JniInitMain(" + (int) (480 * scale) + ", "
                + (int) (320 * scale) + ", \"" + Game.bundlePath + "\")"));
        assertTrue(Game.bundlePath.startsWith(host.activity.getExternalFilesDir(null).getPath()));
        assertEquals(8191, Preferences.getInt("push_bit_data"));
        GLSurfaceView glView = Game.getInstance().getGLView();
        assertTrue(glView instanceof MyGLSurfaceView);
        // The GL view is placed in the layout of the UI window's client.
        assertSame(((UIProxy) UI.getWindow()).getClient().getLayout(), glView.getParent());
    }

    @Test
    public void startIsRefusedWithoutStorageOrNetwork() throws Exception {
        // Storage missing but network present: the storage alert's neutral button finishes the
        // activity.
        GameHost.device(false, true);
        host.launch();
        AlertDialog storage = showingAlert();
        assertEquals(text(R.string.storage_is_not_inserted), message(storage));
        storage.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        GameHost.run(10);
        assertTrue(host.activity.isFinishing());
        // Finished before the second launch, so that launch starts a fresh activity.
        host.finish();

        // Storage present but network missing: the network alert's neutral button also ends the
        // activity, and here the finish is awaited with until. The game never initializes.
        GameHost.device(true, false);
        host.launch();
        AlertDialog network = showingAlert();
        assertEquals(text(R.string.network_access_is_not_enable), message(network));
        network.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(GameHost.until(() -> host.activity.isFinishing(), 10000));
        assertFalse(Game.IsInitialized());
    }

    @Test
    public void dataIsDownloadedOnceAndAgainAfterReset() throws Exception {
        serve();
        host.start();
        // The first start downloads the archive once and unpacks it under the bundle path, and a
        // progress dialog is shown along the way.
        assertEquals(1, server.downloads());
        assertTrue(new File(Game.bundlePath, "Data/sound/BGM/BGM_022.ogg").isFile());
        boolean progressShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progressShown |= dialog instanceof ProgressDialog;
        }
        assertTrue(progressShown);
        host.finish();

        // A second start finds the data and downloads nothing. refreshIncrementalData makes the
        // third start download again.
        host.start();
        assertEquals(1, server.downloads());
        AppDelegateMediator.refreshIncrementalData();
        host.finish();

        host.start();
        assertEquals(2, server.downloads());
    }

    @Test
    public void downloadErrorOffersRetryAndFinish() throws Exception {
        host.launch();
        // With no server running, the download fails and the exit dialog shows the download error
        // text.
        assertTrue(GameHost.until(() -> host.activity.exitDialog.isShowing(), 20000));
        AlertDialog error = host.activity.exitDialog;
        assertEquals(text(R.string.download_error), message(error));
        // The server is started before the positive button is pressed, so the retried download
        // succeeds and the UI comes up.
        serve();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(GameHost.until(() -> UI.getInstance() != null, 20000));
        assertEquals(1, server.downloads());
        server.stop();
        server = null;
        host.finish();

        // The data is reset and the server is gone, so the launch fails again; the negative button
        // ends the activity without initializing the game.
        AppDelegateMediator.refreshIncrementalData();
        host.launch();
        assertTrue(GameHost.until(() -> host.activity.exitDialog.isShowing(), 20000));
        host.activity.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(GameHost.until(() -> host.activity.isFinishing(), 10000));
        assertFalse(Game.IsInitialized());
    }

    @Test
    public void aDownloadStartedAgainAfterAFailureGetsTheArchive() throws Exception {
        serve();
        byte[] archive;
        // Fetches the whole archive from DataServer first so that the second server can send it
        // byte for byte.
        try (InputStream in = new URL("http://localhost:" + GameHost.DATA_PORT + GameHost.DATA_PATH).openStream()) {
            archive = in.readAllBytes();
        }
        AtomicInteger answers = new AtomicInteger();
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", exchange -> {
            // The full length is announced even for the first answer, so the client sees the body
            // end early.
            exchange.sendResponseHeaders(200, archive.length);
            // The first answer breaks off halfway.
            exchange.getResponseBody().write(archive, 0, answers.getAndIncrement() == 0 ? archive.length / 2 : archive.length);
            exchange.close();
        });
        cut.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "retry");
            AssetDownloader downloader = new AssetDownloader("http://localhost:" + cut.getAddress().getPort()
                    + GameHost.DATA_PATH, dir.getPath(), false);
            dir.mkdirs();
            // The first start2 ends with an error code. A second start2 on the same downloader
            // fetches the complete archive and unpacks Data/version.txt into the directory.
            downloader.start2();
            assertTrue(GameHost.until(downloader::isFinished, 20000));
            assertTrue(downloader.getErrorCode() != AssetDownloader.ERROR_NONE);
            downloader.start2();
            assertTrue(GameHost.until(downloader::isFinished, 20000));
            assertEquals(AssetDownloader.ERROR_NONE, downloader.getErrorCode());
            assertTrue(new File(dir, "Data/version.txt").isFile());
        } finally {
            cut.stop(0);
        }
    }

    @Test
    public void firstStartTakesTheSystemLanguage() throws Exception {
        // "+ja" adds Japanese to Robolectric's current configuration before the first launch.
        RuntimeEnvironment.setQualifiers("+ja");
        GameHost.installData();
        host.launch();
        assertEquals("1", Preferences.getString("option_language"));
        assertEquals(1, Preferences.getInt("LOCALE"));
        assertEquals(Locale.JAPANESE, Locale.getDefault());
    }

    @Test
    public void backKeyAsksBeforeEnding() throws Exception {
        GameHost.installData();
        host.start();
        KCRootActivity activity = host.activity;
        // Only a key-up of back is dispatched. The alert's negative button leaves the activity
        // running, and its positive button finishes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        showingAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.run(10);
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        showingAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.run(10);
        assertTrue(activity.isFinishing());
        // Discards earlier calls so that the exit call is seen as coming from finish.
        GameHost.calls();
        host.finish();
        // Finishing after a confirmed exit calls JniExitMain, clears the UI instance and kills the
        // process, as Robolectric's process shadow records.
        assertTrue(GameHost.calls().contains("JniExitMain()"));
        assertEquals(null, UI.getInstance());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void pauseStopsTheLoopAndResumeRestartsIt() throws Exception {
        GameHost.installData();
        host.start();
        GameHost.calls();
        // Pause calls JniPauseMain and unregisters the connectivity receiver. Resume, once the
        // loop has run, calls JniRestartMain and registers the receiver again.
        host.controller.pause();
        assertTrue(GameHost.calls().contains("JniPauseMain()"));
        assertFalse(hasConnectivityReceiver());

        host.controller.resume();
        GameHost.run(200);
        assertTrue(GameHost.calls().contains("JniRestartMain()"));
        assertTrue(hasConnectivityReceiver());
    }

    private static boolean hasConnectivityReceiver() {
        // Finds the receiver by its simple class name among the application's registered
        // receivers.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver().getClass().getSimpleName().equals("ConnectivityReceiver")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void touchesReachTheNativeCoreInDesignCoordinates() throws Exception {
        GameHost.installData();
        host.start();
        View glView = Game.getInstance().getGLView();
        float scale = KCApplication.getInstance().getScale();
        GameHost.calls();
        // Touches are given in screen pixels, that is design coordinates times the scale, and the
        // core gets them back in design coordinates: (100·scale, 50·scale) arrives as (100, 50).
        // Pointer index 0 comes first, and JniTouchBegan has a fourth argument, 1 here.
        glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100 * scale, 50 * scale, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110 * scale, 60 * scale, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120 * scale, 70 * scale, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        List<String> calls = GameHost.calls();
        assertTrue(calls.toString(), calls.contains("JniTouchBegan(0, 100, 50, 1)"));
        assertTrue(calls.toString(), calls.contains("JniTouchMoved(0, 110, 60)"));
        assertTrue(calls.toString(), calls.contains("JniTouchEnded(0, 120, 70)"));
        assertTrue(calls.toString(), calls.contains("JniTouchCancelled(0)"));

        // While the indicator is showing, a touch down resets the touch manager instead of
        // starting a touch.
        UI.showIndicator();
        glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        calls = GameHost.calls();
        assertTrue(calls.toString(), calls.contains("JniTouchManagerReset()"));
        assertFalse(called(calls, "JniTouchBegan"));
    }

    @Test
    public void turningToTheOtherSideReachesTheNativeCore() throws Exception {
        GameHost.installData();
        host.start();
        // The activity's orientationWatcher field is read so the test can call the listener
        // directly.
        Object listener = GameHost.get(KCRootActivity.class, host.activity, "orientationWatcher");
        // Discards earlier calls; the angles 90 and 270 then reach the core as 3 and 4, with no
        // other call in between.
        GameHost.calls();
        ((OrientationListener) listener).onOrientationChanged(90);
        ((OrientationListener) listener).onOrientationChanged(270);
        List<String> calls = GameHost.calls();
        assertEquals("[JniDidRotate(3), JniDidRotate(4)]", calls.toString());
    }

    @Test
    public void statusBarIsHiddenAndShownOnRequest() throws Exception {
        GameHost.installData();
        host.start();
        // The first child of the content view is the root that the status bar offset scrolls.
        ViewGroup root = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        // Shown means FLAG_FULLSCREEN is off and the root is scrolled by the status bar offset;
        // hidden means the flag is on and the root is not scrolled. Each check follows a 100 ms
        // run of the loop.
        AppDelegateMediator.setStatusBarHidden(false, false);
        GameHost.run(100);
        int flags = host.activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(host.activity.getStatusBarOffset(), root.getScrollY());

        AppDelegateMediator.setStatusBarHidden(true, false);
        GameHost.run(100);
        flags = host.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, root.getScrollY());
    }
}
