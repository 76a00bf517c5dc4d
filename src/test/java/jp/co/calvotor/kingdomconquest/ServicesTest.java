/*
 * Exercises the Java services the native core calls, each on a game started fresh in setUp. These
 * are NetAsynBridge posts over HTTP and HTTPS to local servers, Preferences values and byte files,
 * device facts from AppDelegateMediator, the clipboard, browser intents, orientation, timers,
 * GLBridge events and connectivity broadcasts. Native calls are read with GameHost.calls() and
 * piled into seen, which await fills while the game runs and matching filters by prefix.
 * Process-wide state a test changes, such as the TLS trust properties, the mediator's handler or a
 * bridge's handler, is put back in finally blocks.
 */
package jp.co.calvotor.kingdomconquest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import jp.co.calvotor.kingdomconquest.gl.GLBridge;
import jp.co.calvotor.kingdomconquest.net.NetAsynBridge;
import jp.co.calvotor.kingdomconquest.preferences.Preferences;
import jp.co.calvotor.kingdomconquest.utility.ConnectivityCheck;

/** The services the native core calls, on a started game. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final GameHost host = new GameHost();
    /**
     * calls() hands back only calls not yet read, so every call read is kept here and can be
     * counted across several awaits. A test clears the list to start counting afresh.
     */
    private final List<String> seen = new ArrayList<String>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        GameHost.device(true, true);
        GameHost.installData();
        host.start();
        app = RuntimeEnvironment.getApplication();
        // Discards the calls made during start.
        GameHost.calls();
    }

    @After
    public void tearDown() {
        host.finish();
    }

    /** Runs the game until the native core has been called count times with a call starting with prefix. */
    private List<String> await(String prefix, int count) throws Exception {
        // Each poll moves newly recorded calls into seen, and an exception from calls() fails the
        // test through an AssertionError. The wait ends once count matching calls have been seen,
        // or after 10000 ms.
        GameHost.until(() -> {
            try {
                seen.addAll(GameHost.calls());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return matching(prefix).size() >= count;
        }, 10000);
        // The result of until is not checked, so a timeout shows up as a shorter list in the
        // caller's assertion. Because seen keeps earlier calls, count is measured from the last
        // clear, not from the start of this await.
        return matching(prefix);
    }

    /**
     * Keeps the calls with the given prefix, in the order they were recorded.
     */
    private List<String> matching(String prefix) {
        List<String> out = new ArrayList<String>();
        for (String call : seen) {
            if (call.startsWith(prefix)) {
                out.add(call);
            }
        }
        return out;
    }

    /** A server on the loopback that answers "got " + the body, slowly enough for a game tick between requests. */
    private static HttpServer server(HttpServer server, List<String> received) throws Exception {
        // Port 0 lets the system choose a free loopback port; callers read it back through
        // getAddress().
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Each request adds its method and body, then adds "done" after a 200 ms sleep. A
            // second request handled in parallel would therefore show up between a request and its
            // "done".
            received.add(exchange.getRequestMethod() + " " + body);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            received.add("done");
            byte[] answer = ("got " + body).getBytes(StandardCharsets.UTF_8);
            // The exact length is announced, so the client reads just the answer and sees its end.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void httpPostsInOrderAndReportsOnTheNextTick() throws Exception {
        // A key and certificate for localhost, which the default trust managers are told to trust.
        File keys = File.createTempFile("localhost", ".p12");
        // The empty temporary file is deleted so that keytool creates the keystore itself at that
        // path.
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "local",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        // The generated key becomes the HTTPS server's identity; null trust managers and a null
        // random source take the defaults.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // The platform's TLS provider (Conscrypt here) caches the default trust manager: forget it.
        Class<?> tlsDefaults = Class.forName("org.conscrypt.SSLParametersImpl");
        // Cleared before the trust store properties are set, so the next default trust manager is
        // built from this key store. The finally block clears it again so later tests do not keep
        // trusting this key.
        GameHost.set(tlsDefaults, null, "defaultX509TrustManager", null);
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        // Synchronized because the server handlers add to it from their own threads while the test
        // thread reads it.
        List<String> received = Collections.synchronizedList(new ArrayList<String>());
        HttpServer plain = server(HttpServer.create(), received);
        HttpsServer secure = HttpsServer.create();
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The HTTPS server gets the same slow handler; the instance returned is the one already
        // held in secure.
        server(secure, received);
        try {
            // Both requests are queued at once, and the bridge reports itself locked while they
            // are pending.
            NetAsynBridge.requestConnect("http://localhost:" + plain.getAddress().getPort() + "/api", "one=1");
            NetAsynBridge.requestConnect("https://localhost:" + secure.getAddress().getPort() + "/api", "two=2");
            assertTrue(NetAsynBridge.isLock());
            await("JniConnectionDidFinishLoading", 2);
            // One request at a time, in order.
            assertEquals(Arrays.asList("POST one=1", "done", "POST two=2", "done"), received);
            // For each request the core sees JniConnection, the answer body and the finish call,
            // and the second request's calls start only after the first request has finished.
            assertEquals(Arrays.asList("JniConnection()", "JniConnectionDidReceiveData(\"got one=1\")",
                    "JniConnectionDidFinishLoading()", "JniConnection()",
                    "JniConnectionDidReceiveData(\"got two=2\")", "JniConnectionDidFinishLoading()"),
                    matching("JniConnection"));
            // The lock is released once both answers have been reported.
            assertTrue(GameHost.until(() -> !NetAsynBridge.isLock(), 2000));
        } finally {
            plain.stop(0);
            secure.stop(0);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            GameHost.set(tlsDefaults, null, "defaultX509TrustManager", null);
            keys.delete();
        }

        // Nothing listens on a port just closed: the failure path.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // Cleared so that the checks below count only the calls from this request.
        seen.clear();
        NetAsynBridge.requestConnect("http://localhost:" + closed + "/api", "x=1");
        await("JniConnectionDidFinishLoading", 1);
        // A refused connection is reported with an empty error text and is still followed by one
        // finish call.
        assertEquals(Arrays.asList("JniConnectionDidFailWithError(\"\")", "JniConnectionDidFinishLoading()"),
                matching("JniConnection"));
    }

    @Test
    public void aStalledAnswerIsReportedAsAFailure() throws Exception {
        // Keeps the handler from closing its exchange until the test lets it go in finally.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer stalled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stalled.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // The handler announces 100 bytes but sends and flushes only the 3 bytes of "got", so
            // the client waits for the rest until its read times out.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("got".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        stalled.start();
        try {
            NetAsynBridge.requestConnect("http://localhost:" + stalled.getAddress().getPort() + "/api", "one=1");
            // The read gives up after 10 s, as long as one await waits.
            await("JniConnectionDidFinishLoading", 1);
            // If the first wait ran out before the failure arrived, this one waits again. If the
            // failure had already come, it returns at once, because seen still holds the call.
            await("JniConnectionDidFinishLoading", 1);
            // The stall is reported as exactly one failure followed by exactly one finish.
            assertEquals(1, matching("JniConnectionDidFailWithError").size());
            assertEquals(1, matching("JniConnectionDidFinishLoading").size());
        } finally {
            // Released before stop so the blocked handler thread can close its exchange and end.
            release.countDown();
            stalled.stop(0);
        }
    }

    @Test
    public void aBridgeDeletedMidRequestStopsWaitingForIt() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<String>());
        HttpServer plain = server(HttpServer.create(), received);
        try {
            NetAsynBridge.requestConnect("http://localhost:" + plain.getAddress().getPort() + "/api", "one=1");
            // Deleted once the request is at the server, while its answer is awaited.
            assertTrue(GameHost.until(() -> !received.isEmpty(), 5000));
            // Deletes the bridge while the server is still in its 200 ms sleep before answering.
            NetAsynBridge.NetAsynBridge_delete();
            // Waits until the server has answered, then runs the loop for another 500 ms, so any
            // later work on the deleted bridge's behalf has happened before the check.
            assertTrue(GameHost.until(() -> received.contains("done"), 5000));
            GameHost.run(500);
            // No poller of the deleted bridge runs on and makes a new one.
            assertNull(GameHost.get(NetAsynBridge.class, null, "instance"));
        } finally {
            plain.stop(0);
            Object left = GameHost.get(NetAsynBridge.class, null, "instance");
            if (left != null) {
                // A poller left running would re-post itself for ever and hold up the end.
                ((Handler) GameHost.get(NetAsynBridge.class, left, "handler")).removeCallbacksAndMessages(null);
            }
        }
    }

    @Test
    public void preferencesKeepValuesAndByteFiles() throws Exception {
        // Missing keys read as false, 0, 0.0 and the empty string, and contains reports false.
        assertFalse(Preferences.getBoolean("none"));
        assertEquals(0, Preferences.getInt("none"));
        assertEquals(0f, Preferences.getFloat("none"), 0f);
        assertEquals("", Preferences.getString("none"));
        assertFalse(Preferences.contains("none"));
        Preferences.setBoolean("flag", true);
        Preferences.setInt("count", 42);
        Preferences.setFloat("rate", 1.5f);
        // A non-ASCII value checks that strings come back unchanged.
        Preferences.setString("name", "王国");
        assertTrue(Preferences.getBoolean("flag"));
        assertEquals(42, Preferences.getInt("count"));
        assertEquals(1.5f, Preferences.getFloat("rate"), 0f);
        assertEquals("王国", Preferences.getString("name"));
        assertTrue(Preferences.contains("count"));

        // Byte data for key "save" is written as raw bytes to the private file pref_byte_save.
        Preferences.setBytes("save", ByteBuffer.wrap(new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(app.getFileStreamPath("pref_byte_save").toPath()));
        ByteBuffer read = Preferences.getBytes("save");
        // getBytes returns the buffer with its position after the data. flip sets the limit to
        // that position and the position to 0, so exactly the 3 bytes become readable; with the
        // position at 0 the flip would leave nothing.
        read.flip();
        byte[] bytes = new byte[read.remaining()];
        read.get(bytes);
        assertArrayEquals(new byte[] {1, 2, 3}, bytes);
        // privateFileExport copies the byte file, under the same name, into the app's external
        // files directory.
        Preferences.privateFileExport("save");
        assertArrayEquals(new byte[] {1, 2, 3},
                Files.readAllBytes(new File(app.getExternalFilesDir(null), "pref_byte_save").toPath()));

        // The key holds both an int value and a byte file here, and one remove call drops the
        // value, the readable bytes and the file.
        Preferences.setInt("save", 7);
        Preferences.remove("save");
        assertFalse(Preferences.contains("save"));
        assertNull(Preferences.getBytes("save"));
        assertFalse(app.getFileStreamPath("pref_byte_save").exists());
    }

    @Test
    public void deviceInformationComesFromTheDevice() throws Exception {
        // Robolectric shadows fix the model, OS release, telephony values and ANDROID_ID, so each
        // mediator getter can be compared with a known value.
        ShadowBuild.setModel("KC-TEST");
        ShadowBuild.setVersionRelease("15");
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("356938035643809");
        shadowOf(phone).setSimOperatorName("KC Mobile");
        shadowOf(phone).setSimCountryIso("jp");
        shadowOf(phone).setSimSerialNumber("8981100000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals(app.getPackageName(), AppDelegateMediator.getPackageName());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                AppDelegateMediator.getVersionCodeString());
        assertEquals("KC-TEST", AppDelegateMediator.getModelString());
        assertEquals("15", AppDelegateMediator.getOSVersion());
        // The release string is set on its own and the level checks follow the SDK level the test
        // runs at. That level passes the 9, 11, 14 and 19 checks and lies outside 11 to 13.
        assertTrue(AppDelegateMediator.isAPILevel9orOver() && AppDelegateMediator.isAPILevel11orOver()
                && AppDelegateMediator.isAPILevel14orOver() && AppDelegateMediator.isAPILevel19orOver());
        assertFalse(AppDelegateMediator.isAPILevelFrom11to13Inclusive());
        assertEquals(Locale.getDefault().toString(), AppDelegateMediator.getDeviceLanguageString());
        assertFalse(AppDelegateMediator.isTablet());
        int max = AppDelegateMediator.getMaxMemory();
        int total = AppDelegateMediator.getTotalMemory();
        int used = AppDelegateMediator.getUsedMemory();
        // Memory figures must be ordered max ≥ total ≥ used, with both used and free above zero.
        assertTrue(max >= total && total >= used && used > 0 && AppDelegateMediator.getFreeMemory() > 0);
        assertEquals("a1b2c3", AppDelegateMediator.getAndroidID());
        // The expected value is the name-based (MD5) UUID built from the bytes of the device id.
        assertEquals(UUID.nameUUIDFromBytes("356938035643809".getBytes()).toString(),
                AppDelegateMediator.stringWithUUID());
        assertEquals("KC Mobile", AppDelegateMediator.getCarrierName());
        assertEquals("jp", AppDelegateMediator.getSimCountryIso());
        assertEquals("8981100000000000001", AppDelegateMediator.getAndroidSIMID());
    }

    @Test
    public void clipboardKeepsTheTextAndToastsWhenAsked() throws Exception {
        // The second argument controls the toast: true shows one and false shows none, so the
        // count stays at 1 after the second copy.
        AppDelegateMediator.sendClipBoard("invite 12345", true);
        assertEquals("invite 12345", AppDelegateMediator.getClipBoard());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        AppDelegateMediator.sendClipBoard("second", false);
        assertEquals("second", AppDelegateMediator.getClipBoard());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void browserAndLinksStartAViewIntent() throws Exception {
        // Both methods start an ACTION_VIEW activity for the URL exactly as given.
        AppDelegateMediator.openStandardBrowser("https://example.com/news?id=1");
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news?id=1"), intent.getData());
        AppDelegateMediator.openURL("https://example.com/help");
        intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/help"), intent.getData());
        // Space becomes %20 rather than '+'; '/', '?', '=', '&', '#' and '%' are escaped;
        // non-ASCII characters become their UTF-8 bytes, for example é becomes %C3%A9.
        assertEquals("a%20b%2Fc%3Fd%3D%C3%A9%26e%3D%E7%8E%8B%2350%25",
                AppDelegateMediator.encodeURIComponent("a b/c?d=é&e=王#50%"));
    }

    @Test
    public void orientationIsRequestedAndReported() throws Exception {
        // Value 3 requests reverse landscape and 4 requests landscape, and getOrientation returns
        // the value last set.
        AppDelegateMediator.setOrientation(3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, host.activity.getRequestedOrientation());
        assertEquals(3, AppDelegateMediator.getOrientation());
        AppDelegateMediator.setOrientation(4);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertEquals(4, AppDelegateMediator.getOrientation());
    }

    @Test
    public void timersCallTheNativeCoreOnceOrRepeatedly() throws Exception {
        // The two int arguments come back as the arguments of the native call; with false the
        // timer fires once.
        AppDelegateMediator.setTimer(0.05f, 7, 11, false);
        assertEquals(1, await("JniAppDelegateExecTimerCall(7, 11)", 1).size());
        // After another 200 ms and a loop run there is still only one call, so the one-shot timer
        // did not fire again.
        Thread.sleep(200);
        GameHost.run(50);
        seen.addAll(GameHost.calls());
        assertEquals(1, matching("JniAppDelegateExecTimerCall(7, 11)").size());

        // The repeating timer never ends by itself: keep its task to cancel it afterwards.
        final List<TimerCallTask> tasks = new ArrayList<TimerCallTask>();
        // The mediator's static handler is swapped for one that records the TimerCallTask of each
        // message posted through it. The cast in sendMessageAtTime takes every such message to
        // carry a TimerCallRunnable.
        Handler handler = AppDelegateMediator.handler;
        AppDelegateMediator.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                tasks.add(((TimerCallRunnable) msg.getCallback()).task);
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        try {
            AppDelegateMediator.setTimer(0.05f, 8, 12, true);
            // At least three firings of the same timer show that it repeats.
            assertTrue(await("JniAppDelegateExecTimerCall(8, 12)", 3).size() >= 3);
        } finally {
            // Cancelling every recorded task and putting the original handler back stop the
            // repeating timer from running into later tests.
            for (TimerCallTask task : tasks) {
                task.cancel();
            }
            AppDelegateMediator.handler = handler;
        }
    }

    @Test
    public void glBridgeRunsEventsOnTheGlThreadAndWaits() throws Exception {
        // The host calls the surface callbacks on this thread: it is the GL thread here.
        GLBridge.queueEvent(3, 4, 5);
        // On the GL thread the event is processed before queueEvent returns, so the native call is
        // already recorded; a Runnable below likewise runs at once.
        assertEquals(Arrays.asList("JniProcEvent(3, 4, 5)"), GameHost.calls());
        final boolean[] ran = new boolean[2];
        GLBridge.queueEvent(() -> ran[0] = true);
        assertTrue(ran[0]);

        // From a second thread, both calls must finish within the 5 s join, leaving the runnable
        // run and the event recorded by the time the test thread checks.
        Thread other = new Thread(() -> {
            GLBridge.queueEvent(6, 7, 8);
            GLBridge.queueEvent(() -> ran[1] = true);
        });
        other.start();
        other.join(5000);
        assertFalse(other.isAlive());
        assertTrue(ran[1]);
        assertEquals(Arrays.asList("JniProcEvent(6, 7, 8)"), GameHost.calls());
    }

    @Test
    public void connectivityBroadcastsUpdateTheStateAndTellTheCore() throws Exception {
        // Each broadcast makes the game read the active network again and call the core once.
        // Mobile, none (a null active network) and wifi are checked in turn, and exactly one type
        // flag is true each time.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // seen is not cleared between broadcasts, so the expected totals grow 1, 2, 3.
        assertEquals(1, await("JniReachabilityCallback", 1).size());
        assertTrue(ConnectivityCheck.isConnectTypeMobile());
        assertFalse(ConnectivityCheck.isConnectTypeWifi() || ConnectivityCheck.isConnectTypeNon());

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(2, await("JniReachabilityCallback", 2).size());
        assertTrue(ConnectivityCheck.isConnectTypeNon());
        assertFalse(ConnectivityCheck.isConnectTypeMobile() || ConnectivityCheck.isConnectTypeWifi());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(3, await("JniReachabilityCallback", 3).size());
        assertTrue(ConnectivityCheck.isConnectTypeWifi());
        assertFalse(ConnectivityCheck.isConnectTypeMobile() || ConnectivityCheck.isConnectTypeNon());
    }
}
