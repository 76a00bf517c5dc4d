/*
 * Records analytics events for one session at a time in a single static instance and uploads
 * stored sessions to a log server. startSession builds a JSON session object whose event array
 * grows with each logged event. After each event the whole object is rewritten to a private file
 * named after the session id. On start and on stop, up to ten stored session files are read, given
 * a digest and posted as form fields. A 200 reply carries an IP, which is stored, and the sent
 * session ids are then passed to EventRecord for removal.
 */
package net.jalnedor.appdriver.sdk.core;

import android.content.Context;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionLogger {

    private String sessionId;
    private JSONArray events;
    /**
     * Ids collected by sendPendingSessions for the current upload; sendData hands them to
     * EventRecord after a successful post.
     */
    private List sentSessionIds = new ArrayList();
    /**
     * Holds the events array by reference, so each event put into events also appears in the saved
     * session JSON.
     */
    private JSONObject sessionData;
    private String ip;
    private static SessionLogger instance = null;

    private SessionLogger() {
    }

    /**
     * Any failure during setup, including a JSON error, resets instance to null so that a later
     * call can try again. The session id is appended to appdriver_session.list before any event is
     * saved.
     */
    public static void startSession() {
        if (instance == null) {
            SdkUtils.logDebug("AppDriverISLogEvent", "start session.");
            instance = new SessionLogger();
            try {
                instance.ip = EventRecord.loadLastIp();
                instance.sessionId = SdkUtils.createSessionId();

                appendSessionId(instance.sessionId);

                instance.events = new JSONArray();
                instance.sessionData = new JSONObject();
                try {
                    instance.sessionData.put("session_id", instance.sessionId);
                    instance.sessionData.put("site_id", SdkConfig.siteId);
                    instance.sessionData.put("user", SdkConfig.userId);
                    instance.sessionData.put("model", Build.MODEL);
                    instance.sessionData.put("system", Build.VERSION.RELEASE);
                    instance.sessionData.put("ip", instance.ip);
                    instance.sessionData.put("version", "3.2");
                    instance.sessionData.put("sdk", "4.6.4");
                    instance.sessionData.put("app", SdkConfig.appVersion);
                    instance.sessionData.put("locale", Locale.getDefault().toString());
                    instance.sessionData.put("event", instance.events);

                    if (SdkConfig.rooted) {
                        instance.sessionData.put("privileged", "1");
                    }

                } catch (JSONException e) {
                    throw new WrappedSdkException(e);
                }

                SdkUtils.logDebug("AppDriverISLogEvent", "lastIp: " + instance.ip);

                // instance is already assigned at this point, which logEventWithInfo requires, and
                // this first event also writes the session file.
                logEventWithInfo("Session Start", null);

                // Runs on the calling thread, so while SdkConfig.ready is set, startSession waits
                // for the upload's network round trip.
                instance.sendPendingSessions();

            } catch (WrappedSdkException ex) {
                instance = null;
                SdkUtils.logWarn("AppDriverISLogEvent", "startSession failed.");

            } catch (Exception e) {
                instance = null;
                SdkUtils.logWarn("AppDriverISLogEvent", "startSession failed.");

            }

        } else {
            SdkUtils.logWarn("AppDriverISLogEvent", "session is already started.");

        }
    }

    /**
     * Append mode makes each started session add one line to the list rather than replace it.
     */
    private static void appendSessionId(String sessionId) {
        try {
            FileOutputStream logFile =
                    SdkConfig.context.openFileOutput("appdriver_session.list", Context.MODE_APPEND);
            PrintWriter outputStream =
                    new PrintWriter(new OutputStreamWriter(logFile, "UTF-8"));
            outputStream.append(sessionId + "\n");
            outputStream.close();
            logFile.close();
        } catch (NullPointerException e) {
            SdkUtils.logError("LogEventFileUtils", "appendSessionId", e);
        } catch (UnsupportedEncodingException e) {
            SdkUtils.logError("LogEventFileUtils", "appendSessionId", e);
        } catch (FileNotFoundException e) {
            SdkUtils.logError("LogEventFileUtils", "appendSessionId", e);
        } catch (IOException e) {
            SdkUtils.logError("LogEventFileUtils", "appendSessionId", e);
        }
    }

    public static void logEvent(String event) {
        logEventWithInfo(event, null);
    }

    /**
     * Turns a throwable into an Error event whose info carries the error id, the message, and the
     * throwable's toString and getMessage values.
     */
    public static void logError(String errId, String message, Throwable e) {
        if (instance != null) {

            Map info = new HashMap();
            info.put("errID", errId);
            info.put("message", message);
            info.put("name", e.toString());
            info.put("reason", e.getMessage());

            logEventWithInfo("Error", info);

            SdkUtils.logError("AppDriverISLogEvent", "logError", e);
        } else {
            SdkUtils.logWarn("AppDriverISLogEvent", "The session is not yet started.");

        }
    }

    /**
     * Stamps the event with local time in yyyy-MM-dd HH:mm:ss Z form and attaches info as a nested
     * object only when it is given. It then rewrites the session file with the full session so
     * far. A JSON failure is logged and the event is not recorded.
     */
    public static void logEventWithInfo(String event, Map info) {
        if (instance != null) {
            try {
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());
                JSONObject eventObject = new JSONObject();
                try {
                    eventObject.put("event", event);
                    eventObject.put("timestamp", timeStamp);

                    SdkUtils.logDebug("AppDriverISLogEvent", "event: " + event);
                    SdkUtils.logDebug("AppDriverISLogEvent", "timestamp: " + timeStamp);

                    if (info != null)
                        eventObject.put("info", new JSONObject(info));

                    instance.events.put(eventObject);

                    SdkUtils.logDebug("AppDriverISLogEvent", "eventListNow: " + instance.events);

                    // Overwrites the whole file each time, so it always holds the complete current
                    // event list.
                    saveData(instance.sessionData, instance.sessionId);
                } catch (JSONException e) {
                    throw new WrappedSdkException(e);
                }
            } catch (WrappedSdkException e) {
                SdkUtils.logError("AppDriverISLogEvent",
                        "The session is not yet started.", e);
            }
        } else {
            SdkUtils.logWarn("AppDriverISLogEvent", "The session is not yet started.");

        }
    }

    /**
     * MODE_PRIVATE replaces any previous content of appdriver_ followed by the session id.
     */
    private static void saveData(JSONObject data, String sessionId) {
        try {
            FileOutputStream logFile =
                    SdkConfig.context.openFileOutput("appdriver_" + sessionId, Context.MODE_PRIVATE);
            PrintWriter outputStream =
                    new PrintWriter(new OutputStreamWriter(logFile, "UTF-8"));
            outputStream.append(data.toString());
            outputStream.close();
        } catch (NullPointerException e) {
            SdkUtils.logError("LogEventFileUtils", "saveData", e);
        } catch (UnsupportedEncodingException e) {
            SdkUtils.logError("LogEventFileUtils", "saveData", e);
        } catch (FileNotFoundException e) {
            SdkUtils.logError("LogEventFileUtils", "saveData", e);
        }
    }

    /**
     * Builds the post URL as the log URL followed by r?, with one data form field per session
     * JSON. A session whose id equals the live session is flagged is_incompleted. The post happens
     * only while SdkConfig.ready is non-null, with ten-second connect and read timeouts. On HTTP
     * 200 the body is taken as the IP and stored in the session and on disk, and the collected ids
     * go to EventRecord. While a session is live, the last collected id is dropped from that list
     * first.
     */
    private void sendData(List events) {
        String logUrl = SdkUtils.getLogUrl();

        StringBuilder b = new StringBuilder(logUrl);
        b.append("r");
        b.append("?");

        List nameValuePairs = new ArrayList();
        Iterator eventIter = events.iterator();
        while (eventIter.hasNext()) {
            JSONObject jsonEvent = (JSONObject) eventIter.next();
            try {
                String sessionId = jsonEvent.getString("session_id");
                if (this.sessionId != null
                        && this.sessionId.equals(sessionId)) {
                    jsonEvent.put("is_incompleted", "1");
                }
            } catch (JSONException e) {
                SdkUtils.logError("AppDriverISLogEvent", "doInBackground", e);
            }

            SdkUtils.logDebug("AppDriverISLogEvent",
                    "send data: " + jsonEvent.toString());
            nameValuePairs.add(new BasicNameValuePair("data", jsonEvent.toString()));
        }

        SdkUtils.logDebug("AppDriverISLogEvent", "postData: " + b.toString());

        try {
            String url = b.toString();

            if (SdkConfig.ready != null) {
                HttpClient httpclient = new DefaultHttpClient();

                HttpParams httpParams = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 10000);

                HttpPost httpPost = new HttpPost(url);

                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new WrappedSdkException(e);
                }

                try {
                    HttpResponse response = httpclient.execute(httpPost);
                    int status = response.getStatusLine().getStatusCode();

                    SdkUtils.logDebug("AppDriverISLogEvent", "send status: " + status);

                    if (status == HttpStatus.SC_OK) {
                        String ip = EntityUtils.toString(response.getEntity(), "UTF-8");
                        SdkUtils.logDebug("AppDriverISLogEvent",
                                "send data succeed. response: " + ip);

                        sessionData.put("ip", ip);
                        saveCurrentIp(ip);

                        SdkUtils.logDebug("AppDriverISLogEvent", "sidSendList size is " + sentSessionIds.size());
                        if (sessionId != null) {
                            sentSessionIds.remove(sentSessionIds.size() - 1);
                        }
                        EventRecord.removeSentSessions(sentSessionIds);
                    } else {
                        SdkUtils.logWarn("AppDriverISLogEvent", "send data failed.");

                    }
                } catch (ClientProtocolException e) {
                    throw new WrappedSdkException(e);
                } catch (IOException e) {
                    throw new WrappedSdkException(e);
                } catch (JSONException e) {
                    throw new WrappedSdkException(e);
                }
            }
        } catch (WrappedSdkException e) {
            SdkUtils.logError("AppDriverISLogEvent", "doInBackground", e);
        }
        // Clears the caller's list, not the session's own event array.
        events.clear();
    }

    /**
     * Replaces the content of appdriver_last_ip with the newest IP.
     */
    private void saveCurrentIp(String ip) {
        String file = "appdriver_last_ip";
        try {
            FileOutputStream logFile = SdkConfig.context.openFileOutput(file, Context.MODE_PRIVATE);
            PrintWriter outputStream =
                    new PrintWriter(new OutputStreamWriter(logFile, "UTF-8"));
            outputStream.append(ip);
            outputStream.close();
        } catch (NullPointerException e) {
            SdkUtils.logError("LogEventFileUtils", "saveCurrentIp", e);
        } catch (UnsupportedEncodingException e) {
            SdkUtils.logError("LogEventFileUtils", "saveCurrentIp", e);
        } catch (FileNotFoundException e) {
            SdkUtils.logError("LogEventFileUtils", "saveCurrentIp", e);
        }
    }

    /**
     * Clears the session fields before sending pending sessions. As a result, sendData flags
     * nothing as is_incompleted and holds back no id. A failure, such as a stored session file
     * with malformed JSON, aborts the stop but still drops the instance, whose fields may be
     * cleared already.
     */
    public static void stopSession() {
        if (instance != null) {
            // Logged while the session is still live, so the stop event reaches the session file.
            logEventWithInfo("Session Stop", null);
            try {
                JSONObject jsonObject = instance.sessionData;
                JSONArray jsonEvents = jsonObject.names();

                // Only reads each key back, and a JSONException here aborts the stop before
                // pending sessions are sent.
                for (int i = 0; i < jsonEvents.length(); ++i) {
                    try {
                        String name = (String) jsonEvents.get(i);
                        jsonObject.get(name);
                    } catch (JSONException e) {
                        throw new WrappedSdkException(e);
                    }
                }

                instance.sessionId = null;
                instance.events = null;
                instance.ip = null;
                instance.sentSessionIds.clear();
                instance.sendPendingSessions();

                instance = null;

            } catch (WrappedSdkException e) {
                instance = null;
                SdkUtils.logError("AppDriverISLogEvent", "stopSession", e);
            }
        } else {
            SdkUtils.logWarn("AppDriverISLogEvent", "session is not yet started.");

        }
    }

    /**
     * Reads at most ten stored sessions, so 14 listed files yield the first 10. Files that cannot
     * be read are skipped and counted. If any were skipped, the names that were read plus the
     * current session id are saved as the session list. Each parsed session gains a digest and all
     * of them go out in one sendData call. One malformed file aborts the whole batch.
     */
    private void sendPendingSessions() throws WrappedSdkException {
        // load incompleted sessions
        List incompletedSessions = EventRecord.listSessionFiles();
        int maxCount = incompletedSessions.size();
        if (maxCount > 10) {
            maxCount = 10;
        }

        List jsons = new ArrayList();
        List sentSessions = new ArrayList();
        int unSentCount = 0;
        for (int i = 0; i < maxCount; ++i) {
            String filename = (String) incompletedSessions.get(i);
            String data = EventRecord.readSessionData(filename);
            if (data == null) {
                ++unSentCount;
                continue;
            }

            sentSessions.add(filename);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String sessionId = jsonObject.getString("session_id");

                // For example, a session id abc with key k hashes the string abc,k.
                jsonObject.put("digest", SdkUtils.hash(sessionId + "," + SdkConfig.siteKey));

                jsons.add(jsonObject);

                SdkUtils.logDebug("AppDriverISLogEvent", "addSessionItem " + sessionId);
                sentSessionIds.add(sessionId);
            } catch (JSONException e) {
                throw new WrappedSdkException(e);
            }
        }

        if (unSentCount > 0) {
            sentSessions.add(sessionId);
            EventRecord.saveSessionList(sentSessions);
        }

        incompletedSessions.clear();

        sendData(jsons);
    }
}
