/*
 * Shows a promotion layout in a full-window activity, but only after a background availability
 * check passes; otherwise the activity finishes at once. Intent extras configure the layout with
 * orientation, cross-media mode, promotion, identifier and item details, and each is applied only
 * when it is present or non-zero. The layout is attached and then loaded, and the activity
 * finishes if the layout reports itself closed. The chosen orientation is applied to the activity
 * last.
 */
package net.jalnedor.appdriver.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import java.util.concurrent.ExecutionException;

import net.jalnedor.appdriver.sdk.core.SdkInitTask;
import net.jalnedor.appdriver.sdk.core.SdkUtils;

public class AppDriverCrossPromotionActivity extends Activity {

    private String orientation = null;

    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before any window setup, so a denied run finishes without ever building a
        // layout.
        if (!isPermitted()) {
            finish();
            return;
        }

        // Android requires window features to be requested before content is set, and
        // setContentView below sets it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle extras = getIntent().getExtras();

        AppDriverPromotionLayout layout = new AppDriverPromotionLayout(this);

        // Color.alpha(0) yields 0, which is the fully transparent color, so the layout draws no
        // background of its own.
        layout.setBackgroundColor(Color.alpha(0));

        if (extras != null) {

            boolean isCW = extras.getBoolean("IS_CROSSWALL");
            boolean isIS = extras.getBoolean("IS_INTERSTITIAL");

            orientation = extras.getString("ORIENTATION");
            int crossMediaId = extras.getInt("CROSS_MEDIA_ID");
            // When the ORIENTATION extra is missing, the activity's current orientation from
            // SdkUtils is used instead.
            orientation = orientation == null ? SdkUtils.getOrientation(this) : orientation;
            layout.setISOrientationVal(orientation);

            if (crossMediaId != 0) {
                layout.setCrossMediaId(crossMediaId);

                // Cross wall wins when both flags are set, and neither flag applies without a
                // non-zero cross media id.
                if (isCW) {
                    layout.setCrossWall(isCW);
                } else if (isIS) {
                    layout.setInterstitial(isIS);
                }
            }

            if (extras.getInt("PROMOTION_ID", 0) != 0) {
                layout.setCampaignId(extras.getInt("PROMOTION_ID"));
                if (extras.getBoolean("CLICK_PROMOTION", false)) {
                    layout.setClickPromotion(extras.getBoolean("CLICK_PROMOTION"));

                }
            }

            if (extras.getString("IDENTIFIER") != null) {
                layout.setIdentifier(extras.getString("IDENTIFIER"));
            }

            if (extras.getString("ITEM_IDENTIFIER") != null) {
                layout.setItemIdentifier(extras.getString("ITEM_IDENTIFIER"));
                if (extras.getInt("ITEM_PRICE", 0) != 0)
                    layout.setItemPrice(extras.getInt("ITEM_PRICE"));
                if (extras.getString("ITEM_NAME") != null)
                    layout.setItemName(extras.getString("ITEM_NAME"));
                if (extras.getString("ITEM_IMAGE") != null)
                    layout.setItemImage(extras.getString("ITEM_IMAGE"));
            }
        }

        // A layout that is already closed before loading is never attached, and one that closes
        // during load() ends the activity.
        if (!layout.isClosed()) setContentView(layout);
        layout.load();
        if (layout.isClosed()) {
            finish();
        }

        // When no extras were passed, orientation is still null here.
        SdkUtils.setOrientation(this, orientation);
    }

    /**
     * Starts SdkInitTask and blocks on get() for its Boolean result. An interruption, or a failure
     * inside the task, counts as not permitted.
     */
    private static boolean isPermitted() {

        SdkInitTask sdkInitTask = new SdkInitTask();
        sdkInitTask.execute();

        boolean permitted;
        try {
            permitted = ((Boolean) sdkInitTask.get()).booleanValue();
        } catch (InterruptedException e) {
            e.printStackTrace();
            SdkUtils.logDebug("AppDriverCrossPromotionActivity",
                    "InterruptedException " + e);
            permitted = false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            SdkUtils.logDebug("AppDriverCrossPromotionActivity",
                    "ExecutionException " + e);
            permitted = false;
        }

        return permitted;
    }
}
