/*
 * Mirrors page load progress onto the CWebView's progress bar when one exists. The bar is shown
 * only while progress is strictly between 0 and 100 and hidden at either end.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewProgressClient extends WebChromeClient
{
	final CWebView webView;
	WebViewProgressClient(CWebView webView)
	{
		this.webView = webView;
	}
	public final void onProgressChanged(WebView view, int newProgress)
	{
		if( this.webView.progressBar != null )
		{
			this.webView.progressBar.setProgress(newProgress);
			if( 0 < newProgress && newProgress < 100 )
			{
				this.webView.progressBar.setVisibility(View.VISIBLE);
			}
			else
			{
				this.webView.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
