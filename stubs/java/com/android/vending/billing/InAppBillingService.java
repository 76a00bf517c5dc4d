package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the Google Play Store's in-app billing service (In-app Billing API version 3),
 * which the app's BillingHelper binds to on a device. The real service is not available here.
 * This stand-in runs in-process and answers UNPAID: it reports no purchases, its payment screen
 * is always closed without paying, and it has nothing to consume.
 * <p>
 * Only test code may answer paid, by putting a subclass into {@link #current} before billing is
 * set up (and putting a plain instance back afterwards). Main code and runs never set it.
 */
public class InAppBillingService {

    /** Response code: success. */
    public static final int RESULT_OK = 0;
    /** Response code: the item is not owned, so it cannot be consumed. */
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Bundle and result-data keys. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /** The service that BillingHelper binds to when it is set up. */
    public static InAppBillingService current = new InAppBillingService();

    /**
     * Whether billing of the given item type is supported. The stand-in supports it.
     */
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    /**
     * The owned items of the given type: RESPONSE_CODE plus the purchase JSON list and the
     * signature list, one entry per item. The stand-in owns nothing.
     */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, RESULT_OK);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
        bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<String>());
        return bundle;
    }

    /**
     * Stands for the buy intent and the payment screen it opens, and returns what that screen
     * hands back to the activity that opened it. A paid purchase gives RESULT_OK with the extras
     * RESPONSE_CODE 0, INAPP_PURCHASE_DATA (the purchase JSON) and INAPP_DATA_SIGNATURE. The
     * stand-in's screen is closed without paying: RESULT_CANCELED and no data.
     */
    public Instrumentation.ActivityResult purchase(int apiVersion, String packageName, String sku,
            String type, String developerPayload) {
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
    }

    /**
     * Consumes the purchase with the given token. The stand-in owns nothing to consume.
     */
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
