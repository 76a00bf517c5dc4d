/*
 * Wraps an Android WebView and a centred, initially hidden spinner in a full-screen
 * RelativeLayout, and exposes this object to page JavaScript as "mywebview". Opening a link is a
 * three-step round trip. Java posts a javascript: URL, and the page calls back into an
 * openLinkStep method with a value it read, which then issues the next query. pendingLink carries
 * the wanted URL between steps and is cleared once a target has been handled. After release,
 * webView is null, so no other method may be called on this instance.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;

public class CWebView extends LayoutProxyClient {
    /**
     * Load state codes: 0 idle, 1 loading, 2 ready. loadState starts at idle and is reported by
     * getLoadState.
     */
    private final int stateIdle;
    private final int stateLoading;
    private final int stateReady;
    protected InnerWebView webView;
    ProgressBar progressBar;
    String pendingLink;
    int loadState;
    private final String jsInterfaceName;
    /**
     * Reset to 5 by each loadURL call that does not throw.
     */
    int maxRetries;

    public CWebView(Context context) {
        super(new RelativeLayout(context), context);
        stateIdle = 0;
        stateLoading = 1;
        stateReady = 2;
        webView = null;
        progressBar = null;
        pendingLink = null;
        loadState = 0;
        jsInterfaceName = "mywebview";
        maxRetries = 5;
        getLayout().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView = new InnerWebView(this, context);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParams);
        webView.setBackgroundColor(Color.BLACK);
        // Initial scale is a percentage, so if adjustVal(1.0F) gives 1.5 the page starts at 150.
        webView.setInitialScale((int)(UIProxy.adjustVal(1.0F) * 100F));
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        // Registered before any page loads so that the first page's script can call the
        // openLinkStep methods.
        webView.addJavascriptInterface(this, "mywebview");
        getLayout().addView(webView);
        webView.setWebViewClient(new WebViewEventClient(this));
        webView.setWebChromeClient(new WebViewProgressClient(this));
        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The spinner stays centred over the page and is GONE until something makes it visible. It
        // is added after the WebView, so it draws on top.
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminate(true);
        progressBar.setFocusable(false);
        progressBar.setVisibility(View.GONE);
        getLayout().addView(progressBar);
    }

    public void getJSParam(String callback, String expression) {
        // For callback "openLinkStep1" and expression "document.links.length" this builds
        // "javascript:window.mywebview.openLinkStep1(document.links.length);".
        String script = String.format("javascript:window.%s.%s(%s);", "mywebview", callback, expression);
        // Posted to the layout's handler because the openLinkStep callbacks arrive on the
        // WebView's JavaScript thread, not the UI thread.
        getLayout().post(new CWebViewLoadUrlTask(this, script));
    }

    @Override
    public int getLoadState() {
        return loadState;
    }

    @Override
    public void loadURL(String url) {
        try {
            // Re-registered on every load, because an added interface is only visible to pages
            // loaded after the call.
            webView.addJavascriptInterface(this, "mywebview");
            webView.loadUrl(url);
            maxRetries = 5;
            return;
        }
        catch(Exception exception) {
            return;
        }
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    public void openLink(String url) {
        pendingLink = url;
        getJSParam("openLinkStep1", "document.links.length");
    }

    @JavascriptInterface
    public void openLinkStep1(String linkCount) {
        // The page passes the link count as a string. A value that is not an integer makes valueOf
        // throw NumberFormatException.
        Integer integer = Integer.valueOf(linkCount);
        // One step-2 query is issued per link, each passing that link's href and its index; three
        // links give three callbacks.
        for(int i = 0; i < integer.intValue(); i++)
            getJSParam("openLinkStep2", String.format("document.links[%d].href, %d", i, i));

    }

    @JavascriptInterface
    public void openLinkStep2(String href, int index) {
        // Matching is an exact string comparison against the href the page reports.
        if(pendingLink != null && pendingLink.compareTo(href) == 0)
            getJSParam("openLinkStep3", String.format("document.links[%d].target", index));
    }

    @JavascriptInterface
    public void openLinkStep3(String target) {
        // If several links match, only the first step-3 call acts, because pendingLink is nulled
        // at the end.
        if(pendingLink != null) {
            // "_blank" queues UIEvent 20 carrying the URL for this proxy's native pointer,
            // "_parent" hands the URL to AppDelegateMediator, and any other target loads it in
            // this WebView.
            if(target.compareTo("_blank") == 0) {
                UIEvent uievent = new UIEvent(20, getProxy().getNativePointer());
                uievent.setStrParam(pendingLink);
                UI.getInstance().addEvent(uievent);
            } else
            if(target.compareTo("_parent") == 0) {
                AppDelegateMediator.openURL(pendingLink);
            } else {
                getLayout().post(new CWebViewLoadUrlTaskAlt(this, pendingLink));
            }
            pendingLink = null;
        }
    }

    @Override
    public void release() {
        // The spinner and the WebView are detached from the layout before the WebView is cleared
        // and destroyed, since a WebView must be out of the view hierarchy before destroy.
        getLayout().removeView(progressBar);
        progressBar = null;
        getLayout().removeView(webView);
        webView.stopLoading();
        webView.clearFormData();
        webView.clearAnimation();
        webView.clearView();
        webView.clearDisappearingChildren();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearMatches();
        webView.destroyDrawingCache();
        webView.freeMemory();
        webView.setBackgroundDrawable(null);
        // Both clients are unset before destroy so that no callback reaches this object during
        // teardown.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        super.release();
        System.gc();
    }

    @Override
    public void setInitialScale(float scale) {
        // The adjusted base percentage is multiplied by scale; with adjustVal 1.0 and scale 0.5
        // the page starts at 50.
        webView.setInitialScale((int)((100F * UIProxy.adjustVal(1.0F)) * scale));
    }
}
