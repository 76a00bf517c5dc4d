/*
 * Tests the AppDriver SDK against an AppDriverServer on a fixed local port. setUp deletes every
 * appdriver_ file and clears SessionLogger's instance, so each test starts with no user id,
 * records or session. The helpers read those files from the app's files directory and pick this
 * install's requests out of the server log by user id. Some tests launch the game and wait in
 * awaitSessionPost for the start job to finish. Others run the SDK's pieces directly through
 * track(), and tearDown finishes the game and stops the server.
 */
package net.jalnedor.appdriver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import appdriverserver.AppDriverServer;
import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.GameHost;
import net.jalnedor.appdriver.sdk.core.EventRecord;
import net.jalnedor.appdriver.sdk.core.SdkConfig;
import net.jalnedor.appdriver.sdk.core.SdkUtils;
import net.jalnedor.appdriver.sdk.core.SessionLogger;
import net.jalnedor.appdriver.sdk.core.TrackerThread;

/**
 * The AppDriver SDK on a started game: tracking and the session log sent at launch to
 * the stand-in server, and the cross-promotion screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriverTest {
    /** The port of the pom's appdriver.server setting. */
    private static final int PORT = 18462;

    private final GameHost host = new GameHost();
    private final AppDriverServer server = new AppDriverServer();
    private File files;

    @Before
    public void setUp() throws Exception {
        GameHost.device(true, true);
        GameHost.installData();
        // The SDK keeps its user id, records, session list and last IP here, all named with the
        // appdriver_ prefix.
        files = RuntimeEnvironment.getApplication().getFilesDir();
        for (String name : names("appdriver_")) {
            new File(files, name).delete();
        }
        // Clears SessionLogger's static instance field so no session object carries over from an
        // earlier test.
        GameHost.set(SessionLogger.class, null, "instance", null);
    }

    @After
    public void tearDown() {
        host.finish();
        server.stop();
    }

    private List<String> names(String prefix) {
        List<String> found = new ArrayList<String>();
        String[] all = files.list();
        // files.list() can return null, which counts as no files.
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].startsWith(prefix)) {
                found.add(all[i]);
            }
        }
        return found;
    }

    /**
     * Counts appdriver_ files by suffix, for example records ending in _complete_data or
     * _incomplete_data.
     */
    private int count(String suffix) {
        int n = 0;
        for (String name : names("appdriver_")) {
            n += name.endsWith(suffix) ? 1 : 0;
        }
        return n;
    }

    private String read(String name) throws Exception {
        File file = new File(files, name);
        // null for a missing file, which tests use to check that a file was deleted.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /**
     * The requests to path that carry mark. Game starts in other test runs on this machine post to
     * the same port, so the SDK's records are picked out by this install's user id.
     */
    private List<AppDriverServer.Request> requests(String path, String mark) {
        List<AppDriverServer.Request> found = new ArrayList<AppDriverServer.Request>();
        for (AppDriverServer.Request request : server.requests()) {
            // The mark may sit in either the query or the body, so both are searched together.
            if (request.path.equals(path) && (request.query + request.body).contains(mark)) {
                found.add(request);
            }
        }
        return found;
    }

    private List<AppDriverServer.Request> mine(String path) throws Exception {
        // The mark is the stored user id.
        return requests(path, read("appdriver_user_id"));
    }

    /** Waits until the start job has sent its records and posted its session log. */
    private void awaitSessionPost() throws Exception {
        // Done when both records are marked complete and a last-IP file exists, with the server's
        // requests as the failure message; exactly one session log post must have arrived.
        assertTrue(server.requests().toString(), GameHost.until(() -> count("_complete_data") == 2
                && names("appdriver_last_ip").size() == 1, 20000));
        assertEquals(1, mine("/log/r").size());
    }

    /** The ids of the session list, oldest first. */
    private String[] sessions() throws Exception {
        // trim drops the trailing newline, so split yields no empty last id.
        return read("appdriver_session.list").trim().split("\n");
    }

    private boolean sessionWritten() {
        try {
            // Read errors become an AssertionError, so this check throws no checked exception and
            // can serve as a GameHost.until condition.
            return names("appdriver_session.list").size() == 1 && read("appdriver_" + sessions()[0]) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchTracksTheInstallAndLogsTheSession() throws Exception {
        // The server starts before the game so the launch requests reach it.
        server.start(PORT);
        host.start();
        awaitSessionPost();

        assertEquals("APPDRIVER_SITE_KEY_PLACEHOLDER", SdkConfig.siteKey);
        assertEquals("1.0.0-1", SdkConfig.appVersion);
        // The status check is a GET carrying the site id and SDK version in its query.
        assertEquals("GET", requests("/status", "site_id=1949&sdk=4.6.4").get(0).method);

        String user = read("appdriver_user_id");
        assertNotNull(user);
        assertEquals(0, count("_incomplete_data"));
        List<AppDriverServer.Request> tracks = mine("/track");
        assertEquals(2, tracks.size());
        // The two track posts may come in either order, so the install one is picked by its body.
        String install = tracks.get(0).body.contains("advertisement=install") ? tracks.get(0).body : tracks.get(1).body;
        assertTrue(install, install.contains("tracking_mode=1"));
        assertTrue(install, install.contains("user=" + user));
        assertTrue(install, install.contains("app=1.0.0-1"));
        assertTrue(install, install.contains("network_operator="));
        assertTrue(install, install.contains("sim_operator="));

        String[] sessions = sessions();
        assertEquals(1, sessions.length);
        JSONObject session = new JSONObject(read("appdriver_" + sessions[0]));
        assertEquals(1949, session.getInt("site_id"));
        assertEquals(user, session.getString("user"));
        assertEquals("Session Start", session.getJSONArray("event").getJSONObject(0).getString("event"));
        AppDriverServer.Request log = mine("/log/r").get(0);
        assertEquals("POST", log.method);
        assertTrue(log.body, log.body.startsWith("data="));
        // The body is "data=" plus URL-encoded JSON; substring(5) drops those five characters.
        JSONObject posted = new JSONObject(URLDecoder.decode(log.body.substring(5), "UTF-8"));
        assertEquals(sessions[0], posted.getString("session_id"));
        // The last IP is the address the local server was reached at.
        assertEquals("127.0.0.1", read("appdriver_last_ip"));
    }

    @Test
    public void recordsKeptWhileTheServerIsDownAreSentOnALaterStart() throws Exception {
        // With no server running, both records stay incomplete and no last-IP file is written, but
        // the session is still saved.
        host.start();
        assertTrue(GameHost.until(() -> count("_incomplete_data") == 2 && sessionWritten(), 20000));
        assertEquals(0, count("_complete_data"));
        assertEquals(null, read("appdriver_last_ip"));
        String first = sessions()[0];
        host.finish();
        // Ends the first session before the second launch.
        SessionLogger.stopSession();

        server.start(PORT);
        host.start();
        awaitSessionPost();
        assertEquals(0, count("_incomplete_data"));
        assertEquals(2, mine("/track").size());
        String body = mine("/log/r").get(0).body;
        // Counts "data=" occurrences: "data=x&data=y" splits into three parts, so 3 - 1 = 2
        // sessions posted, one of them the first.
        assertEquals(body, 2, body.split("data=").length - 1);
        assertTrue(body, body.contains(first));
        // A posted session's file is deleted and its id leaves the list, leaving only the new
        // session.
        assertEquals(null, read("appdriver_" + first));
        assertEquals(1, sessions().length);
    }

    /** The SDK's start without the game: init, then the tracker run on this thread. */
    private void track() throws Exception {
        // Runs the tracker with run() rather than start(), so its requests finish on this thread
        // before the checks.
        Context app = RuntimeEnvironment.getApplication();
        SdkConfig.init("APPDRIVER_SITE_KEY_PLACEHOLDER", app);
        SdkConfig.loadUserId();
        server.start(PORT);
        SdkUtils.isAvailable();
        new TrackerThread(app, new Handler(Looper.getMainLooper())).run();
    }

    @Test
    public void aPurchaseKeptOnFileIsSentWithItsPrice() throws Exception {
        SdkConfig.init("APPDRIVER_SITE_KEY_PLACEHOLDER", RuntimeEnvironment.getApplication());
        // The purchase record is saved with the current time before the tracker runs, and the
        // tracker sends it with price and quantity as given.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());
        new EventRecord(1, 1, "order-1", "gem", 1.99f, 2, "USD", "commodity", now).track();
        track();
        String body = requests("/track", "order-1").get(0).body;
        assertTrue(body, body.contains("price=1.99&quantity=2"));
    }

    @Test
    public void aTurkishDeviceSendsItsRecordsAndTheSiteId() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally for the tests that follow.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            track();
            assertEquals(2, mine("/track").size());
            SessionLogger.startSession();
            assertEquals(1949, new JSONObject(read("appdriver_" + sessions()[0])).getInt("site_id"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void stopBesideADamagedSessionFileEndsTheSession() throws Exception {
        SdkConfig.init("APPDRIVER_SITE_KEY_PLACEHOLDER", RuntimeEnvironment.getApplication());
        SdkConfig.ready = null;
        SessionLogger.startSession();
        // The id of the session just started.
        String current = sessions()[0];
        // A session file cut short, as by an end of the process while it was written.
        Files.write(new File(files, "appdriver_session.list").toPath(), (current + "\ncut\n").getBytes("UTF-8"));
        Files.write(new File(files, "appdriver_cut").toPath(), "{\"session_id\":".getBytes("UTF-8"));
        // The first stop still ends the current session; the later event and second stop add
        // nothing, so its file holds exactly two events.
        SessionLogger.stopSession();
        SessionLogger.logEvent("Tap");
        SessionLogger.stopSession();
        JSONObject session = new JSONObject(read("appdriver_" + current));
        assertEquals("Session Stop", session.getJSONArray("event").getJSONObject(1).getString("event"));
        assertEquals(2, session.getJSONArray("event").length());
    }

    private AppDriverCrossPromotionActivity openPromotion() {
        // Drops every activity the launch started, so the next one checked comes from
        // execAppDriver.
        while (shadowOf(host.activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        AppDelegateMediator.execAppDriver("shop");
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(AppDriverCrossPromotionActivity.class.getName(), intent.getComponent().getClassName());
        // setup() would idle the main looper, where the game loop re-posts itself for ever.
        return Robolectric.buildActivity(AppDriverCrossPromotionActivity.class, intent)
                .create().start().postCreate(null).resume().get();
    }

    @Test
    public void crossPromotionShowsThePageAndFollowsItsLinks() throws Exception {
        server.start(PORT);
        host.start();
        awaitSessionPost();
        AppDriverCrossPromotionActivity activity = openPromotion();
        assertFalse(activity.isFinishing());

        // The promotion request carries the media id and the identifier passed to execAppDriver.
        String query = requests("/promotion", "identifier=shop").get(0).query;
        assertTrue(query, query.contains("media_id=476"));
        assertTrue(query, query.contains("identifier=shop"));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The promotion layout is the content's first child, and its first child is the WebView.
        AppDriverPromotionLayout layout = (AppDriverPromotionLayout) content.getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(AppDriverServer.PROMOTION_PAGE, page.data);
        // The page loads with the local server's address as its base URL.
        assertEquals("http://localhost:18462/", page.baseUrl);

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "appdriver://localhost/app"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/app", browser.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "appdrivers://localhost/app"));
        assertEquals("https://localhost/app", shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web, "command://exit"));
        assertTrue(layout.isClosed());
        assertTrue(activity.isFinishing());

        // While the server reports itself unavailable, the screen finishes at once and sends no
        // new promotion request, so the count stays at 1.
        server.setAvailable(false);
        assertTrue(openPromotion().isFinishing());
        assertEquals(1, requests("/promotion", "identifier=shop").size());
    }
}
