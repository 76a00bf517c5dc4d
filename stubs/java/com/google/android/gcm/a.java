package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Plain stand-in for the GCM client library's registrar (the push server is not available).
 * Registering starts the app's push service, {@code <package>.GCMIntentService}, with a
 * registration answer: a registration id generated once per process, or the error set by
 * {@link #setError(String)}.
 */
public final class a {

    /**
     * Generated on the first successful registration and kept, as a server keeps one id per
     * device.
     */
    private static String registrationId = null;

    /**
     * When non-null, registration answers this error instead of an id.
     */
    private static String error = null;

    private a() {
    }

    /**
     * Registers the device: starts the push service with the registration answer.
     */
    public static void a(Context context, String senderId) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        if (error != null) {
            intent.putExtra(GCMBaseIntentService.EXTRA_ERROR, error);
        } else {
            if (registrationId == null) {
                registrationId = "local-" + UUID.randomUUID().toString();
            }
            intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        }
        context.startService(intent);
    }

    /**
     * Test hook: makes later registrations fail with the given error id; null makes them succeed
     * again. Main code never calls this.
     */
    public static void setError(String errorId) {
        error = errorId;
    }
}
