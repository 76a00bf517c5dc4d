/*
 * The setters only store request settings in fields; the static fetchContent reads those fields
 * directly to build the query, and load() waits on PromotionLoadTask for the resulting HTML. The
 * closed flag is shared state: close() sets it and hides the layout, after which load() does
 * nothing. closeLayout and getLayoutContext are static entry points that let other classes close
 * the layout or reach its context.
 */
package net.jalnedor.appdriver.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import net.jalnedor.appdriver.sdk.core.PromotionLoadTask;
import net.jalnedor.appdriver.sdk.core.PromotionWebViewClient;
import net.jalnedor.appdriver.sdk.core.SdkConfig;
import net.jalnedor.appdriver.sdk.core.SdkUtils;

/**
 * Layout holding the WebView that shows a promotion page of the server. The setters choose the
 * page; load() fetches it with PromotionLoadTask and shows it, or closes the layout when it cannot
 * be fetched. Links in the page go through PromotionWebViewClient.
 */
public class AppDriverPromotionLayout extends FrameLayout {

    /**
     * Created once in the constructor; only load() fills it, and only when content arrives.
     */
    private WebView webView;
    /**
     * Set by close() and never cleared, so once true every later load() returns at once.
     */
    private boolean closed = false;

    /**
     * Request settings read only by fetchContent: strings are sent only when not null, booleans
     * only when true (as "1"), campaignId only when not 0.
     */
    private String orientation;
    private int crossMediaId;
    private boolean crossWall;
    private boolean interstitial;
    private int campaignId;
    private boolean clickPromotion;
    private String identifier;
    private String itemIdentifier;
    /**
     * Sent only together with a non-null itemIdentifier; the price then always goes out, as 0 if
     * it was never set.
     */
    private int itemPrice;
    private String itemName;
    private String itemImage;

    public AppDriverPromotionLayout(Activity activity) {
        super(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PromotionWebViewClient(this));
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Stored as is and sent as the orientation query value.
     */
    public void setISOrientationVal(String orientation) {
        this.orientation = orientation;
    }

    public void setCrossMediaId(int crossMediaId) {
        this.crossMediaId = crossMediaId;
    }

    public void setCrossWall(boolean crossWall) {
        this.crossWall = crossWall;
    }

    public void setInterstitial(boolean interstitial) {
        this.interstitial = interstitial;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void setClickPromotion(boolean clickPromotion) {
        this.clickPromotion = clickPromotion;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setItemIdentifier(String itemIdentifier) {
        this.itemIdentifier = itemIdentifier;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Fetches the page and shows it. The calling thread waits for PromotionLoadTask. When nothing
     * could be fetched the layout is closed.
     */
    public void load() {
        if (closed) {
            return;
        }

        PromotionLoadTask loadTask = new PromotionLoadTask(this);
        loadTask.execute();

        String content;
        try {
            // The task's result is cast to String; a null result closes the layout just as the
            // exceptions below do.
            content = (String) loadTask.get();
        } catch (InterruptedException e) {
            SdkUtils.logDebug("AppDriverPromotionLayout", "InterruptedException " + e);
            // An interrupted or failed task counts as a failed fetch: content stays null and the
            // layout closes.
            content = null;
        } catch (ExecutionException e) {
            SdkUtils.logDebug("AppDriverPromotionLayout", "ExecutionException " + e);
            content = null;
        }

        // fetchContent gives null for any status other than 200 and for an IOException, so those
        // cases also close the layout.
        if (content == null) {
            close();
            return;
        }
        // The server URL is the base, so relative links and assets in the HTML resolve against it;
        // no history URL is given.
        webView.loadDataWithBaseURL(SdkUtils.getServerUrl(), content, "text/html", "UTF-8", null);
    }

    private void close() {
        // The flag is set before hiding, so a load() after this point returns without fetching.
        closed = true;
        setVisibility(View.GONE);
    }

    /**
     * Closes the layout and finishes the activity that shows it.
     */
    public static void closeLayout(AppDriverPromotionLayout layout) {
        // The layout is hidden and marked closed before its activity finishes.
        layout.close();
        Context context = layout.getContext();
        // Only an Activity context is finished; with any other context the layout is only hidden.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Returns the context the view was built with, which is the activity passed to the
     * constructor.
     */
    public static Context getLayoutContext(AppDriverPromotionLayout layout) {
        return layout.getContext();
    }

    /**
     * Fetches the promotion page for the layout's settings from the server. It does network I/O,
     * so it runs off the main thread (PromotionLoadTask).
     *
     * @return the HTML of the page, or null when the server did not answer HTTP 200
     */
    public static String fetchContent(AppDriverPromotionLayout layout) {
        // Raw list filled in a fixed order; site_id and media_id are always the first two pairs.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("site_id", String.valueOf(SdkConfig.siteId)));
        // media_id is sent even when crossMediaId was never set, as 0.
        params.add(new BasicNameValuePair("media_id", String.valueOf(layout.crossMediaId)));
        if (layout.identifier != null) {
            params.add(new BasicNameValuePair("identifier", layout.identifier));
        }
        if (layout.orientation != null) {
            params.add(new BasicNameValuePair("orientation", layout.orientation));
        }
        if (layout.crossWall) {
            params.add(new BasicNameValuePair("crosswall", "1"));
        }
        if (layout.interstitial) {
            params.add(new BasicNameValuePair("interstitial", "1"));
        }
        // A campaign id of 0 means none, so no promotion_id is sent.
        if (layout.campaignId != 0) {
            params.add(new BasicNameValuePair("promotion_id", String.valueOf(layout.campaignId)));
        }
        if (layout.clickPromotion) {
            params.add(new BasicNameValuePair("click_promotion", "1"));
        }
        // For example itemIdentifier "gem" with price 120 and no name or image adds only
        // item_identifier=gem and item_price=120.
        if (layout.itemIdentifier != null) {
            params.add(new BasicNameValuePair("item_identifier", layout.itemIdentifier));
            params.add(new BasicNameValuePair("item_price", String.valueOf(layout.itemPrice)));
            if (layout.itemName != null) {
                params.add(new BasicNameValuePair("item_name", layout.itemName));
            }
            if (layout.itemImage != null) {
                params.add(new BasicNameValuePair("item_image", layout.itemImage));
            }
        }
        // format URL-encodes each name and value in UTF-8 and joins the pairs with &, so site_id 5
        // and media_id 7 alone give promotion?site_id=5&media_id=7 after the server URL.
        String url = SdkUtils.getServerUrl() + "promotion?" + URLEncodedUtils.format(params, "UTF-8");
        SdkUtils.logDebug("AppDriverPromotionLayout", "fetch " + url);

        try {
            HttpResponse response = SdkUtils.get(url);
            // Only HTTP 200 returns a body; any other status is logged with its number and ends in
            // null.
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                // UTF-8 is used only when the response names no charset of its own.
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
            SdkUtils.logWarn("AppDriverPromotionLayout", "fetch status: " + status);
        } catch (IOException e) {
            // An IOException is logged and, like a non-200 status, ends in null; other exceptions
            // are not caught here.
            SdkUtils.logError("AppDriverPromotionLayout", "fetchContent", e);
        }
        return null;
    }
}
