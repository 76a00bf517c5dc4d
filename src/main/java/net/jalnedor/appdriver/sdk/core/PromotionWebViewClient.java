/*
 * Decides how link clicks inside a promotion WebView are handled. The exit command closes the
 * layout. Links in the appdriver or appdrivers scheme are rewritten to http or https and handed to
 * an external viewer through the layout's context. Every other URL is left to the WebView.
 */
package net.jalnedor.appdriver.sdk.core;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

public final class PromotionWebViewClient extends WebViewClient {

    private AppDriverPromotionLayout layout;

    public PromotionWebViewClient(AppDriverPromotionLayout layout) {
        this.layout = layout;
    }

    /* (非 Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
     *      java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String exitUrl) {

        boolean result = false;
        String targetUrl = null;

        SdkUtils.logDebug("exitUrl", exitUrl);

        // Returning true tells the WebView that the URL was handled, so it does not navigate.
        if (exitUrl.equals("command://exit")) {
            AppDriverPromotionLayout.closeLayout(layout);
            result = true;
        } else {
            boolean exitLink = false;

            if (!exitUrl.startsWith("appdriver://")
                    && !exitUrl.startsWith("appdrivers://")) {
                exitLink = true;
            }

            if (!exitLink) {
                if (exitUrl.startsWith("appdriver://")) {
                    targetUrl = exitUrl.replace("appdriver://", "http://");
                } else if (exitUrl.startsWith("appdrivers://")) {
                    targetUrl = exitUrl.replace("appdrivers://", "https://");
                } else {
                    SdkUtils.logWarn("Invalid URL: ", exitUrl);

                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(targetUrl));
                AppDriverPromotionLayout.getLayoutContext(layout).startActivity(intent);

                result = true;
            }
        }
        // The result is false only for URLs outside the exit command and both custom schemes, and
        // the WebView then loads those itself.
        return result;
    }

}
