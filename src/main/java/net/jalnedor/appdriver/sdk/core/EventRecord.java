package net.jalnedor.appdriver.sdk.core;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracking record. A record is saved as JSON in the private file
 * appdriver_<hash>_incomplete_data, where the hash is taken from the constructor arguments, so a
 * record rebuilt from its JSON maps to the same file. Once the server has accepted it, the file is
 * renamed to appdriver_<hash>_complete_data, which marks it sent and keeps it from being saved and
 * sent again.
 * <p>
 * Mode 1 records are AppDriver conversions (type 1 is a purchase, any other type an event with an
 * optional requirement). Mode 2 records are GYRO records (types 1 and 2 are events, type 3 a
 * purchase, type 0 the plain record of the no-argument constructor).
 * <p>
 * The static methods keep the list of session ids, appdriver_session.list (one id a line, in the
 * order the sessions started), and the session files appdriver_<sessionId> that SessionLogger
 * writes.
 */
public final class EventRecord {

    /** Records saved longer ago than this are not sent any more (30 days). */
    private static final long EXPIRY_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
    private static final String SESSION_LIST = "appdriver_session.list";
    private static final String LAST_IP = "appdriver_last_ip";

    private int mode;
    private int type;
    private String identifier;
    private String requirement;
    private String transaction;
    private String production;
    private float price;
    private int quantity;
    private String priceCurrency;
    private String kind;
    private String date;

    /** Launch URL delivered by the previous send, passed on with this record. */
    String previousUrl;
    /** Launch URL the server answered to send(), or null. */
    String launchUrl;
    /** Name of the private file the record is saved in. */
    String fileName;

    private String key;

    /**
     * The plain GYRO record: mode 2, type 0, no identifier.
     */
    public EventRecord() {
        this(2, 0, "");
    }

    public EventRecord(int mode, String identifier) {
        this(mode, 0, identifier);
    }

    public EventRecord(int mode, String identifier, String requirement) {
        this(mode, 0, identifier);
        this.requirement = requirement;
        setKey();
    }

    public EventRecord(int mode, int type, String identifier) {
        this.mode = mode;
        this.type = type;
        this.identifier = identifier;
        setKey();
    }

    /**
     * A purchase record. The transaction also serves as the record's identifier.
     */
    public EventRecord(int mode, int type, String transaction, String production, float price,
            int quantity, String priceCurrency, String kind, String date) {
        this.mode = mode;
        this.type = type;
        this.identifier = transaction;
        this.transaction = transaction;
        this.production = production;
        this.price = price;
        this.quantity = quantity;
        this.priceCurrency = priceCurrency;
        this.kind = kind;
        this.date = date;
        setKey();
    }

    private void setKey() {
        // The price is left out of the key.
        key = SdkUtils.hash(mode + "," + type + "," + identifier + "," + requirement + ","
                + production + "," + date);
        fileName = "appdriver_" + key + "_incomplete_data";
    }

    private String sentFileName() {
        return "appdriver_" + key + "_complete_data";
    }

    /**
     * Saves the record so that the next scan of the incomplete files sends it.
     */
    public void track() {
        SdkUtils.logDebug("AppDriverEventRecord", "track " + mode + "/" + type + " " + identifier);
        save();
    }

    /**
     * Writes the record to fileName, stamped with the current date unless it carries its own. A
     * record that is already saved or sent is left as it is.
     */
    public void save() {
        if (isSent() || SdkConfig.context.getFileStreamPath(fileName).exists()) {
            return;
        }
        try {
            SdkUtils.writeFile(fileName, toJson().toString());
        } catch (JSONException e) {
            SdkUtils.logError("AppDriverEventRecord", "save", e);
        }
    }

    private JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tracking_mode", mode);
        json.put("advertisement_type", type);
        json.put("advertisement", identifier);
        json.put("requirement", requirement);
        json.put("transaction", transaction);
        json.put("production", production);
        json.put("price", price);
        json.put("quantity", quantity);
        json.put("price_currency", priceCurrency);
        json.put("kind", kind);
        json.put("date", date != null ? date
                : new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        return json;
    }

    public boolean isSent() {
        return SdkConfig.context.getFileStreamPath(sentFileName()).exists();
    }

    /**
     * True when the saved record is older than 30 days. A record whose file or date cannot be read
     * is not expired.
     */
    public boolean isExpired() {
        String data = SdkUtils.readFile(fileName);
        if (data == null) {
            return false;
        }
        try {
            String saved = new JSONObject(data).getString("date");
            Date savedDate = new SimpleDateFormat(DATE_FORMAT).parse(saved);
            return System.currentTimeMillis() - savedDate.getTime() > EXPIRY_MILLIS;
        } catch (JSONException e) {
            return false;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Posts the record to the tracking URL. On HTTP 200 the response body, when not empty, becomes
     * launchUrl and the record is marked sent; otherwise it stays unsent for a later try.
     */
    public void send() {
        String url = SdkUtils.getServerUrl() + "track";

        List params = new ArrayList();
        params.add(new BasicNameValuePair("site_id", String.valueOf(SdkConfig.siteId)));
        params.add(new BasicNameValuePair("user", SdkConfig.userId));
        params.add(new BasicNameValuePair("tracking_mode", String.valueOf(mode)));
        params.add(new BasicNameValuePair("advertisement_type", String.valueOf(type)));
        params.add(new BasicNameValuePair("advertisement", identifier));
        if (requirement != null) {
            params.add(new BasicNameValuePair("requirement", requirement));
        }
        if (transaction != null) {
            params.add(new BasicNameValuePair("transaction", transaction));
            params.add(new BasicNameValuePair("production", production));
            params.add(new BasicNameValuePair("price", String.valueOf(price)));
            params.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
            params.add(new BasicNameValuePair("price_currency", priceCurrency));
            params.add(new BasicNameValuePair("kind", kind));
            params.add(new BasicNameValuePair("date", date));
        }
        if (previousUrl != null) {
            params.add(new BasicNameValuePair("previous_url", previousUrl));
        }
        if (SdkConfig.schemeUrl != null) {
            params.add(new BasicNameValuePair("scheme", SdkConfig.schemeUrl));
        }
        params.add(new BasicNameValuePair("app", SdkConfig.appVersion));
        params.add(new BasicNameValuePair("network_operator", SdkConfig.networkOperator));
        params.add(new BasicNameValuePair("sim_operator", SdkConfig.simOperator));
        if (SdkConfig.rooted) {
            params.add(new BasicNameValuePair("privileged", "1"));
        }
        params.add(new BasicNameValuePair("digest",
                SdkUtils.hash(SdkConfig.userId + "," + identifier + "," + SdkConfig.siteKey)));

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);

            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse response = httpclient.execute(httpPost);
            int status = response.getStatusLine().getStatusCode();
            SdkUtils.logDebug("AppDriverEventRecord", "send status: " + status);

            if (status == HttpStatus.SC_OK) {
                String body = response.getEntity() == null ? ""
                        : SdkUtils.trimToEmpty(EntityUtils.toString(response.getEntity(), "UTF-8"));
                launchUrl = "".equals(body) ? null : body;
                markSent();
            }
        } catch (UnsupportedEncodingException e) {
            SdkUtils.logError("AppDriverEventRecord", "send", e);
        } catch (IOException e) {
            SdkUtils.logError("AppDriverEventRecord", "send", e);
        }
    }

    private void markSent() {
        File saved = SdkConfig.context.getFileStreamPath(fileName);
        File sent = SdkConfig.context.getFileStreamPath(sentFileName());
        if (!saved.renameTo(sent)) {
            SdkUtils.writeFile(sentFileName(), "");
            saved.delete();
        }
    }

    /**
     * Returns the IP the last successful session post answered, or null.
     */
    static String loadLastIp() {
        return SdkUtils.readFile(LAST_IP);
    }

    /**
     * Returns the session ids of appdriver_session.list in the order they were added, so the
     * current session comes last.
     */
    static List listSessionFiles() {
        List sessionIds = new ArrayList();
        String data = SdkUtils.readFile(SESSION_LIST);
        if (data != null) {
            String[] lines = data.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String sessionId = lines[i].trim();
                if (!"".equals(sessionId)) {
                    sessionIds.add(sessionId);
                }
            }
        }
        return sessionIds;
    }

    /**
     * Returns the JSON of the session file appdriver_<sessionId>, or null when there is none.
     */
    static String readSessionData(String sessionId) {
        return SdkUtils.readFile("appdriver_" + sessionId);
    }

    /**
     * Deletes the files of the given sessions and drops their ids from the session list.
     */
    static void removeSentSessions(List sessionIds) {
        for (int i = 0; i < sessionIds.size(); i++) {
            SdkConfig.context.deleteFile("appdriver_" + sessionIds.get(i));
        }
        List remaining = listSessionFiles();
        remaining.removeAll(sessionIds);
        saveSessionList(remaining);
    }

    /**
     * Replaces the session list with the given ids, leaving out nulls and repeats.
     */
    static void saveSessionList(List sessionIds) {
        List saved = new ArrayList();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < sessionIds.size(); i++) {
            Object sessionId = sessionIds.get(i);
            if (sessionId != null && !saved.contains(sessionId)) {
                saved.add(sessionId);
                b.append(sessionId).append("\n");
            }
        }
        SdkUtils.writeFile(SESSION_LIST, b.toString());
    }
}
