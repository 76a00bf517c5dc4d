/*
 * Drives the two-player Bluetooth flow end to end on a started game. Each test builds a fresh
 * BluetoothController and lets it open BluetoothActivity, then answers the discoverable and
 * device-list requests by hand. It then checks the adapter name, the service state, the screens
 * and the native calls GameHost recorded. The helpers run in order: openScreen comes before
 * openList, and found or discoveryFinished only make sense once the list is shown. Native calls
 * are polled into a shared log, which a test clears before a step whose calls it wants to see
 * alone.
 */
package jp.co.calvotor.kingdomconquest.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import jp.co.calvotor.kingdomconquest.GameHost;
import jp.co.calvotor.kingdomconquest.R;

/**
 * The Bluetooth link between two players, driven the way the native core drives
 * BluetoothController on a started game; Robolectric's adapter, sockets and server socket stand
 * for the radio and the peer.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * Address of the one game peer used across the tests; the list's result extra is compared
     * against it.
     */
    private static final String BOB = "00:11:22:33:44:55";

    private final GameHost host = new GameHost();
    /**
     * Every native call seen by called(), kept so that a call drained by an earlier poll still
     * counts; tests clear it before a step whose own calls they check.
     */
    private final List<String> log = new ArrayList<String>();
    private BluetoothAdapter adapter;
    /**
     * The adapter name before any test step, compared after a disconnect to show the prefixed name
     * was undone.
     */
    private String ownName;
    private BluetoothController ctrl;
    private BluetoothActivity bt;
    /**
     * The device-list request started by BluetoothActivity; its intent is reused when a test hands
     * a result back to the screen.
     */
    private ShadowActivity.IntentForResult listRequest;
    private BluetoothDeviceListActivity list;

    @Before
    public void setUp() throws Exception {
        GameHost.device(true, true);
        GameHost.installData();
        host.start();
        // Clears the controller singleton so that newInstance and getInstance in each test see no
        // controller left from an earlier test.
        GameHost.set(BluetoothController.class, null, "instance", null);
        adapter = BluetoothAdapter.getDefaultAdapter();
        ownName = adapter.getName();
        // Drains the activities the game's own start launched, so the first getNextStartedActivity
        // in openScreen returns the one connect() opens.
        while (shadowOf(host.activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    @After
    public void tearDown() {
        // Only tests that opened a screen store a controller here; setUpNeedsAnAdapter keeps its
        // controller in a local.
        if (ctrl != null) {
            ctrl.stopCommuService();
        }
        host.finish();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Native calls since the last check, kept for later checks. */
    private boolean called(String call) {
        // The IOException is rethrown unchecked so the check can sit inside the lambda that
        // GameHost.until polls.
        try {
            log.addAll(GameHost.calls());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return log.contains(call);
    }

    private void awaitCall(String call) throws Exception {
        // Polls for up to 10000 ms; on failure the message shows every call gathered so far.
        assertTrue(call + " not in " + log, GameHost.until(() -> called(call), 10000));
    }

    /**
     * Creates, starts and resumes an activity; setup() would also idle the main looper, where the
     * game loop re-posts itself for ever.
     */
    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
    }

    /** What the native core does: set the controller up and open the Bluetooth screen. */
    private void openScreen(String name) {
        // Follows the native core's order: create, setup, own display name, then connect, which
        // must start BluetoothActivity from the game activity.
        ctrl = BluetoothController.newInstance();
        ctrl.setup();
        ctrl.setDisplayNameSelf(name);
        ctrl.connect();
        Intent screen = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), screen.getComponent().getClassName());
        bt = show(BluetoothActivity.class, screen);
    }

    /** Opens the screen, accepts discoverability and shows the device list. */
    private void openList(String name) {
        openScreen(name);
        // The screen first asks to become discoverable, under REQUEST_SERVER_DEVICE.
        ShadowActivity.IntentForResult discoverable = shadowOf(bt).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.intent.getAction());
        assertEquals(BluetoothController.REQUEST_SERVER_DEVICE, discoverable.requestCode);
        // For a discoverable request the result code carries the granted duration in seconds, so
        // 60 stands for acceptance; the screen then starts the device list under
        // REQUEST_CONNECT_DEVICE.
        shadowOf(bt).receiveResult(discoverable.intent, 60, null);
        listRequest = shadowOf(bt).getNextStartedActivityForResult();
        assertEquals(BluetoothController.REQUEST_CONNECT_DEVICE, listRequest.requestCode);
        list = show(BluetoothDeviceListActivity.class, listRequest.intent);
    }

    private BluetoothDevice found(String address, String name) {
        // Names the adapter's device for this address, broadcasts ACTION_FOUND through the game
        // activity and runs GameHost for 50 ms before the caller reads the list.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        host.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        GameHost.run(50);
        return device;
    }

    private void discoveryFinished() {
        host.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        GameHost.run(50);
    }

    private static String label(BluetoothDeviceListActivity list, int i) {
        // Rows are DeviceItem objects; the label is the text the row shows.
        return ((DeviceItem) list.deviceAdapter.getItem(i)).getLabel();
    }

    @Test
    public void setUpNeedsAnAdapter() {
        // isSupported follows whether the platform reports Bluetooth support, checked both ways.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(BluetoothController.isSupported());
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        assertTrue(BluetoothController.isSupported());

        BluetoothController controller = BluetoothController.newInstance();
        // newInstance registers the singleton that getInstance returns.
        assertSame(controller, BluetoothController.getInstance());
        controller.setup();
        // setup() prepares the dialog the controller later shows its warning in.
        assertNotNull(controller.dialog);
        controller.setDisplayNameSelf("Alice");
        assertEquals("Alice", controller.getDisplayNameSelf());
    }

    @Test
    public void connectListsOnlyGamePeers() {
        openList("Alice");
        // Connecting renames the own adapter to KCA_BT_ plus the display name and starts
        // discovery.
        assertEquals("KCA_BT_Alice", adapter.getName());
        assertTrue(adapter.isDiscovering());
        assertEquals(text(R.string.bluetoothSearching), list.getTitle().toString());
        // While the list is open, the service waits for an incoming peer.
        assertEquals(BluetoothCommuService.STATE_LISTEN,
                ((BluetoothCommuService) getField(ctrl, "m_commuService")).state);

        // Only names with the prefix count as game peers: KCA_BT_Bob is listed as Bob with the
        // prefix stripped and Other is dropped, so one row remains. When discovery ends, the title
        // switches from searching to device selection.
        found(BOB, "KCA_BT_Bob");
        found("00:11:22:33:44:66", "Other");
        discoveryFinished();
        assertEquals(1, list.deviceAdapter.getCount());
        assertEquals("Bob", label(list, 0));
        assertEquals(text(R.string.bluetooth_select_device), list.getTitle().toString());

        // Cancel closes the list.
        list.findViewById(R.id.btnCancel).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void noPeerShowsTheNoDeviceRowAndRefusalClosesTheScreen() {
        openList("Eve");
        // Discovery ends with no game peer found.
        discoveryFinished();
        assertEquals(text(R.string.bluetooth_select_device), list.getTitle().toString());
        assertEquals(1, list.deviceAdapter.getCount());
        assertEquals(text(R.string.bluetooth_no_device), label(list, 0));
        // The placeholder row can't be chosen.
        assertFalse(list.deviceAdapter.isEnabled(0));

        // A second connect on the same controller opens a new screen; refusing discoverability
        // there finishes it without asking for the device list.
        ctrl.connect();
        bt = show(BluetoothActivity.class, shadowOf(host.activity).getNextStartedActivity());
        ShadowActivity.IntentForResult discoverable = shadowOf(bt).getNextStartedActivityForResult();
        shadowOf(bt).receiveResult(discoverable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(bt.isFinishing());
        ShadowActivity.IntentForResult next;
        // Any request still queued must not be the device-list one.
        while ((next = shadowOf(bt).getNextStartedActivityForResult()) != null) {
            assertNotEquals(BluetoothController.REQUEST_CONNECT_DEVICE, next.requestCode);
        }
    }

    @Test
    public void choosingAPeerConnectsAndDisconnectRestoresTheName() throws Exception {
        openList("Carol");
        found(BOB, "KCA_BT_Bob");
        ListView devices = (ListView) list.findViewById(R.id.lstDevices);
        // Robolectric's ListView has no child rows until populateItems, so this is needed for the
        // click on row 0 to reach the adapter item.
        shadowOf(devices).populateItems();
        shadowOf(devices).performItemClick(0);
        assertTrue(list.isFinishing());
        // The chosen address comes back as an extra of a RESULT_OK result.
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(BOB, chosen.getStringExtra(BluetoothDeviceListActivity.PARAM_DEVICE_ADDR));

        // Drops the calls made so far, so the log holds only what follows the result.
        GameHost.calls();
        // Handing the result to the screen finishes it and connects; Connect(1) reports that the
        // link is up.
        shadowOf(bt).receiveResult(listRequest.intent, Activity.RESULT_OK, chosen);
        assertTrue(bt.isFinishing());
        awaitCall("JniBluetoothCtrlFuncConnect(1)");
        // The test expects the shadow to give back the same socket the service connected for this
        // address and session UUID, so that socket's state shows the link.
        BluetoothSocket socket = adapter.getRemoteDevice(BOB)
                .createRfcommSocketToServiceRecord(BluetoothCommuService.sessionUuid);
        assertTrue(socket.isConnected());

        // Cleared so the wait below looks only at calls made after the disconnect.
        log.clear();
        ctrl.disconnect();
        awaitCall("JniBluetoothCtrlFuncConnect(0)");
        // Disconnect puts back the name the adapter had before the prefix and returns the service
        // to STATE_NONE.
        assertEquals(ownName, adapter.getName());
        assertEquals(BluetoothCommuService.STATE_NONE,
                ((BluetoothCommuService) getField(ctrl, "m_commuService")).state);
    }

    @Test
    public void acceptedPeerExchangesMapsUntilTheLinkIsLost() throws Exception {
        openList("Alice");
        Object service = getField(ctrl, "m_commuService");
        // The accept thread's server socket is reached through fields so the test can play the
        // incoming peer.
        BluetoothServerSocket server = (BluetoothServerSocket) getField(getField(service, "acceptThread"), "serverSocket");
        GameHost.calls();
        // deviceConnected acts as a remote device connecting to the listening server, and the
        // returned socket is the peer's end. Once the link is up, the list screen is expected to
        // close on its own.
        BluetoothSocket peer = shadowOf(server).deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:77"));
        awaitCall("JniBluetoothCtrlFuncConnect(1)");
        assertTrue(GameHost.until(() -> list.isFinishing(), 5000));

        // Values are gathered into one map and sent together; the integer travels as the string
        // "42".
        ctrl.addSendObjectString("hello", "msg");
        ctrl.addSendObjectInteger(42, "n");
        ctrl.sendData();
        awaitCall("JniBluetoothCtrlFuncSend()");
        // The peer's output sink holds what the controller wrote: one serialized HashMap.
        HashMap<?, ?> sent = (HashMap<?, ?>) new ObjectInputStream(shadowOf(peer).getOutputStreamSink()).readObject();
        assertEquals("hello", sent.get("msg"));
        assertEquals("42", sent.get("n"));

        // The reply uses the same format, with all values as strings; getRecvObjectInteger parses
        // "7" back to 7.
        HashMap<String, String> reply = new HashMap<String, String>();
        reply.put("s", "world");
        reply.put("i", "7");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(reply);
        // The peer's device sends the reply; once it is gone, the link's next read fails, as a
        // socket read does on a device when the link is lost.
        CountDownLatch gone = new CountDownLatch(1);
        Thread device = new Thread(() -> {
            try {
                shadowOf(peer).getInputStreamFeeder().write(bytes.toByteArray());
                shadowOf(peer).getInputStreamFeeder().flush();
                // The thread stays alive until the latch opens; the countdown below ends it, and
                // with it the link.
                gone.await();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        device.start();
        awaitCall("JniBluetoothCtrlFuncRecv()");
        assertEquals("world", ctrl.getRecvObjectString("s"));
        assertEquals(7, ctrl.getRecvObjectInteger("i"));

        // Cleared so the wait sees the Connect(0) that follows the loss; the name check then
        // confirms the adapter was renamed back.
        log.clear();
        gone.countDown();
        awaitCall("JniBluetoothCtrlFuncConnect(0)");
        assertTrue(GameHost.until(() -> ownName.equals(adapter.getName()), 5000));
    }

    @Test
    public void twoReadsBeforeTheHandlerRunsKeepTheirOwnBytes() throws Exception {
        // A busy UI thread: the messages are kept, not yet handled.
        List<byte[]> reads = Collections.synchronizedList(new ArrayList<byte[]>());
        // Captures messages instead of queuing them: each MESSAGE_READ payload is stored as handed
        // over and nothing is dispatched, so both reads arrive before any handling.
        Handler busy = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == BluetoothCommuService.MESSAGE_READ) {
                    reads.add((byte[]) msg.obj);
                }
                return true;
            }
        };
        // The service is driven directly with a connected socket, without a controller or a
        // screen.
        BluetoothCommuService service = new BluetoothCommuService(busy);
        BluetoothSocket peer = adapter.getRemoteDevice(BOB).createRfcommSocketToServiceRecord(BluetoothCommuService.sessionUuid);
        service.connected(peer);
        Thread device = new Thread(() -> {
            try {
                for (String text : new String[] {"first", "second"}) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("m", text);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    new ObjectOutputStream(bytes).writeObject(map);
                    shadowOf(peer).getInputStreamFeeder().write(bytes.toByteArray());
                    shadowOf(peer).getInputStreamFeeder().flush();
                    // The second map is written only after the first read was captured, so they
                    // arrive as separate reads, and the check below shows the first array still
                    // decodes to its own map.
                    while (reads.isEmpty()) {
                        Thread.sleep(10);
                    }
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        device.start();
        assertTrue(GameHost.until(() -> reads.size() == 2, 5000));
        // A fresh controller only serves to decode the stored bytes.
        BluetoothController reader = BluetoothController.newInstance();
        assertEquals("first", reader.byteArrayToDictionary(reads.get(0)).get("m"));
        assertEquals("second", reader.byteArrayToDictionary(reads.get(1)).get("m"));
        service.stop();
    }

    @Test
    public void failedConnectShowsTheWarning() throws Exception {
        openList("Dan");
        BluetoothDevice bob = found(BOB, "KCA_BT_Bob");
        // Closing the socket the shadow hands out for Bob beforehand makes the service's connect
        // attempt on it fail.
        bob.createRfcommSocketToServiceRecord(BluetoothCommuService.sessionUuid).close();
        GameHost.calls();
        // The address is passed as if it had been chosen from the list.
        shadowOf(bt).receiveResult(listRequest.intent, Activity.RESULT_OK,
                new Intent().putExtra(BluetoothDeviceListActivity.PARAM_DEVICE_ADDR, BOB));
        assertTrue(GameHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The warning uses the controller's own dialog, and the native side is never told of a
        // connection.
        assertSame(ctrl.dialog, warning);
        assertEquals(text(R.string.bluetoothWarning), shadowOf(warning).getMessage().toString());
        assertFalse(called("JniBluetoothCtrlFuncConnect(1)"));
    }

    @Test
    public void turningBluetoothOffAsksToEnableIt() {
        openScreen("Frank");
        // Drops the discoverable request so the next request read is the enable request.
        shadowOf(bt).getNextStartedActivityForResult();
        // An adapter turned off while the screen is open leads to an enable request under
        // REQUEST_ENABLE_BT; refusing it finishes the screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        GameHost.run(50);
        ShadowActivity.IntentForResult enable = shadowOf(bt).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(BluetoothController.REQUEST_ENABLE_BT, enable.requestCode);
        shadowOf(bt).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(bt.isFinishing());
    }

    private static Object getField(Object target, String name) {
        try {
            // Reflection failures become an AssertionError, so a renamed field fails the test at
            // once.
            return GameHost.get(target.getClass(), target, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
