/*
 * A WebViewClient that sets the WebView to GONE when a page starts loading and back to VISIBLE
 * when it finishes, so a partly loaded page is never shown.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ExWebViewClient extends WebViewClient
{
	final CTextViewEx exView;
	ExWebViewClient(final CTextViewEx exView)
	{
		this.exView = exView;
	}
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		view.setVisibility(View.VISIBLE);
	}
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		view.setVisibility(View.GONE);
	}
}
