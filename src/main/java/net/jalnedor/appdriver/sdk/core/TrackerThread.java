/*
 * Worker thread that saves tracking events as files and then replays pending event files, sending
 * each one and opening the last launch URL returned. The default task records an install event,
 * gathers every file that IncompleteDataFilter accepts in FileComparator order, and processes
 * them. Other task types save one or two new records and process only those files. Nothing runs
 * unless SdkUtils.isTrackingEnabled() is true. Browser launches are posted to the given Handler,
 * so the viewer starts on that handler's thread.
 */
package net.jalnedor.appdriver.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackerThread extends Thread {

    private int taskType;
    private int flags;
    private String event;
    private String identifier;
    private String itemIdentifier;
    private String itemName;
    private Handler handler;
    private float price;
    private int quantity;
    private String priceCurrency;
    private int mode;

    Context context;

    /**
     * @param context the context
     */
    public TrackerThread(Context context,
            Handler handler) {
        this.context = context;
        this.handler = handler;
        // A flags value of 3 sets bits 1 and 2, so the default run tracks the no-argument record
        // and the install event. Bit 4, the launch tracker, stays off.
        this.flags = 3;
        this.event = null;
        this.taskType = 1;
    }

    /**
     * Each file is read by name, parsed, and turned into an EventRecord according to tracking_mode
     * and advertisement_type. Mode 1 type 1 and mode 2 type 3 rebuild a purchase from the stored
     * transaction fields. Other types use the advertisement identifier and the optional
     * requirement. Unreadable files are skipped, and unparsable ones are logged.
     */
    private void processFiles(List incompleteFiles) {
        String delivered = null;
        Iterator iter = incompleteFiles.iterator();
        while (iter.hasNext()) {
            File incompleteFile = (File) iter.next();
            String filename = incompleteFile.getName();
            String data = SdkUtils.readFile(filename);
            if (data != null) {
                EventRecord eventRecord = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    int trackingMode = jsonObject.getInt("tracking_mode");
                    String identifier = jsonObject.getString("advertisement");
                    String requirement = null;
                    if (jsonObject.has("requirement")) {
                        requirement = jsonObject.getString("requirement");
                    }
                    int type = jsonObject.getInt("advertisement_type");

                    if (trackingMode == 1) {
                        switch (type) {
                            case 1:
                                eventRecord =
                                        new EventRecord(trackingMode,
                                                type,
                                                jsonObject.getString("transaction"),
                                                jsonObject.getString("production"),
                                                (float) jsonObject.getDouble("price"),
                                                jsonObject.getInt("quantity"),
                                                jsonObject.getString("price_currency"),
                                                "commodity",
                                                jsonObject.getString("date"));
                                break;
                            default:
                                if (requirement == null) {
                                    eventRecord =
                                            new EventRecord(trackingMode, identifier);
                                } else {
                                    eventRecord =
                                            new EventRecord(trackingMode, identifier, requirement);
                                }
                                break;
                        }

                        // Chains the records: each one sees the launch URL of the most recent
                        // record that returned one.
                        eventRecord.previousUrl = delivered;
                    } else if (trackingMode == 2) {
                        // In the sandbox environment, mode 2 files are passed over entirely, so
                        // they are neither sent nor able to change the launch URL.
                        if (SdkUtils.getEnvironment().equals("sandbox")) {
                            SdkUtils.logDebug("AppDriverTrackerThread", "GYRO don't support sandbox");
                            continue;
                        }
                        switch (type) {
                            case 1:
                                eventRecord =
                                        new EventRecord(trackingMode, type, identifier);
                                break;
                            case 2:
                                eventRecord =
                                        new EventRecord(trackingMode, type, identifier);
                                break;
                            case 3:
                                eventRecord =
                                        new EventRecord(trackingMode,
                                                type,
                                                jsonObject.getString("transaction"),
                                                jsonObject.getString("production"),
                                                (float) jsonObject.getDouble("price"),
                                                jsonObject.getInt("quantity"),
                                                jsonObject.getString("price_currency"),
                                                "commodity",
                                                jsonObject.getString("date"));
                                break;
                            default:
                                eventRecord = new EventRecord();
                                break;
                        }

                        eventRecord.previousUrl = delivered;
                    }

                    // While SdkConfig.ready is null, no file is sent and no browser is opened.
                    if (SdkConfig.ready != null) {
                        String launchUrl = null;

                        // A record that was already sent or has expired yields no URL, so it
                        // cannot replace one delivered earlier.
                        if (eventRecord.isSent()) {
                            launchUrl = null;
                        } else if (eventRecord.isExpired()) {
                            launchUrl = null;
                        } else {
                            eventRecord.send();
                            launchUrl = eventRecord.launchUrl;
                        }

                        // Later non-null URLs overwrite earlier ones, so files returning A, then
                        // null, then B open only B.
                        if (launchUrl != null) {
                            delivered = launchUrl;
                        }

                    }

                } catch (JSONException e) {
                    SdkUtils.logError("AppDriverTrackerThread", "falied to parse json", e);
                }
            }
        }

        // open the last delivered URL once all files are processed
        if (delivered != null && context != null) {
            SdkUtils.logInfo("AppDriverTrackerThread", "launch browser:" + delivered);
            Uri uri = Uri.parse(delivered);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // An Activity context starts the viewer without keeping it in history. Other contexts
            // need FLAG_ACTIVITY_NEW_TASK to start an activity at all.
            if (this.context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            handler.post(new StartActivityRunnable(this, intent));
        }
    }

    /**
     * Saves the record first so that its file exists, then runs the same processing on that one
     * file only.
     */
    private void trackEvent(EventRecord event) {
        event.save();

        List files = new ArrayList();
        File sentEvent = SdkConfig.context.getFileStreamPath(event.fileName);
        files.add(sentEvent);

        processFiles(files);
    }

    /* (非 Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        if (SdkUtils.isTrackingEnabled()) {
            switch (taskType) {
                case 1:
                    // When no event name is set, the default task reports install.
                    if (event == null) {
                        event = "install";
                    }
                    if ((flags & 2) == 2) {
                        new EventRecord().track();
                    }
                    if ((flags & 1) == 1) {
                        new EventRecord(1, event).track();
                    }
                    if ((flags & 4) == 4) {
                        net.jalnedor.appdriver.sdk.LaunchTracker.track();
                    }

                    File filesDir = SdkConfig.context.getFilesDir();
                    // Replays every file in the files directory that the filter accepts.
                    List files = new ArrayList(Arrays.asList(filesDir.listFiles(new IncompleteDataFilter())));

                    // The sort fixes the processing order, which decides which launch URL is
                    // opened last.
                    Collections.sort(files, new FileComparator());

                    processFiles(files);
                    break;

                case 2:
                    // A null or empty item name falls back to the two-argument record.
                    if ((itemName != null) && (!"".equals(itemName))) {
                        trackEvent(new EventRecord(1, event, itemName));
                    } else {
                        trackEvent(new EventRecord(1, event));
                    }
                    break;

                case 3:
                    trackEvent(new EventRecord(2, mode, event));
                    break;

                case 4:
                    // A single timestamp is shared so that both records of the purchase carry the
                    // same date.
                    String now =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());
                    // The purchase is recorded twice, first as tracking mode 2 type 3 and then as
                    // mode 1 type 1. Each record is saved and processed on its own, so up to two
                    // browser launches can be posted.
                    trackEvent(new EventRecord(2,
                            3,
                            identifier,
                            itemIdentifier,
                            price,
                            quantity,
                            priceCurrency,
                            "commodity",
                            now));

                    trackEvent(new EventRecord(1,
                            1,
                            identifier,
                            itemIdentifier,
                            price,
                            quantity,
                            priceCurrency,
                            "commodity",
                            now));
                    break;
                default:
                    break;
            }
        }
    }
}
