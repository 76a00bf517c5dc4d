package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;

public class CWebView extends LayoutProxyClient {
    private final int stateIdle;
    private final int stateLoading;
    private final int stateReady;
    protected InnerWebView webView;
    ProgressBar progressBar;
    String pendingLink;
    int loadState;
    private final String jsInterfaceName;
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
        getLayout().setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        webView = new InnerWebView(this, context);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        webView.setLayoutParams(layoutparams);
        webView.setBackgroundColor(0xff000000);
        webView.setInitialScale((int)(UIProxy.adjustVal(1.0F) * 100F));
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        webView.addJavascriptInterface(this, "mywebview");
        getLayout().addView(webView);
        webView.setWebViewClient(new WebViewEventClient(this));
        webView.setWebChromeClient(new WebViewProgressClient(this));
        progressBar = new ProgressBar(context);
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams1.addRule(13, -1);
        progressBar.setLayoutParams(layoutparams1);
        progressBar.setIndeterminate(true);
        progressBar.setFocusable(false);
        progressBar.setVisibility(8);
        getLayout().addView(progressBar);
    }

    public void getJSParam(String s, String s1) {
        String s2 = String.format("javascript:window.%s.%s(%s);", new Object[] {
            "mywebview", s, s1
        });
        getLayout().post(new CWebViewLoadUrlTask(this, s2));
    }

    @Override
    public int getLoadState() {
        return loadState;
    }

    @Override
    public void loadURL(String s) {
        try {
            webView.addJavascriptInterface(this, "mywebview");
            webView.loadUrl(s);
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

    public void openLink(String s) {
        pendingLink = s;
        getJSParam("openLinkStep1", "document.links.length");
    }

    @JavascriptInterface
    public void openLinkStep1(String s) {
        Integer integer = Integer.valueOf(s);
        for(int i = 0; i < integer.intValue(); i++)
            getJSParam("openLinkStep2", String.format("document.links[%d].href, %d", new Object[] {
                Integer.valueOf(i), Integer.valueOf(i)
            }));

    }

    @JavascriptInterface
    public void openLinkStep2(String s, int i) {
        if(pendingLink != null && pendingLink.compareTo(s) == 0)
            getJSParam("openLinkStep3", String.format("document.links[%d].target", new Object[] {
                Integer.valueOf(i)
            }));
    }

    @JavascriptInterface
    public void openLinkStep3(String s) {
        if(pendingLink != null) {
            if(s.compareTo("_blank") == 0) {
                UIEvent uievent = new UIEvent(20, getProxy().getNativePointer());
                uievent.setStrParam(pendingLink);
                UI.getInstance().addEvent(uievent);
            } else
            if(s.compareTo("_parent") == 0) {
                AppDelegateMediator.openURL(pendingLink);
            } else {
                String s1 = pendingLink;
                getLayout().post(new CWebViewLoadUrlTaskAlt(this, s1));
            }
            pendingLink = null;
        }
    }

    @Override
    public void release() {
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
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        super.release();
        System.gc();
    }

    @Override
    public void setInitialScale(float f) {
        webView.setInitialScale((int)((100F * UIProxy.adjustVal(1.0F)) * f));
    }
}
