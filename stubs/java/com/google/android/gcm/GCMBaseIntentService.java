package com.google.android.gcm;

import android.app.IntentService;
import android.content.Intent;

/**
 * Plain stand-in for the GCM client library's base push service (the real library and the push
 * server are not available). It delivers what it is given: a registration intent from the
 * stand-in registrar {@link a} goes to {@link #b(String)} (registered) or {@link #a(String)}
 * (error), and a message intent goes to {@link #a(Intent)}.
 */
public abstract class GCMBaseIntentService extends IntentService {

    /**
     * Action of a registration answer; it carries {@link #EXTRA_REGISTRATION_ID} or
     * {@link #EXTRA_ERROR}.
     */
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    /**
     * Action of a push message; the message's own extras are handed on unchanged.
     */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    public static final String EXTRA_ERROR = "error";

    /**
     * @param senderIds the push project ids; the stand-in does not use them
     */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    /**
     * Called when registration failed.
     */
    protected abstract void a(String errorId);

    /**
     * Called when registration succeeded.
     */
    protected abstract void b(String registrationId);

    /**
     * Called for each push message.
     */
    protected abstract void a(Intent intent);

    /**
     * Dispatches one intent to the callbacks; intents with any other action are ignored. Public so
     * that tests can deliver an intent on the calling thread.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            String error = intent.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                a(error);
            } else {
                b(intent.getStringExtra(EXTRA_REGISTRATION_ID));
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            a(intent);
        }
    }
}
