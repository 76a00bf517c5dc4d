package net.jalnedor.appdriver.sdk;

import android.content.Context;

/**
 * Names the activity that shows the cross promotion.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * @param ctx the context the activity is started from
     * @return the activity class to put in the launching intent
     */
    public static Class<?> a(Context ctx) {
        return AppDriverCrossPromotionActivity.class;
    }
}
