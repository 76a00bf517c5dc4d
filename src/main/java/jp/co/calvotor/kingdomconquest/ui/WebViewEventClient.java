/*
 * A WebViewClient for a CWebView that tracks load state, replaces error pages with a
 * self-refreshing loading page, and routes link clicks to the CWebView's openLink. Each error also
 * queues UI event 24 with the view's native pointer. From API 11 link handling depends on whether
 * the WebView has focus; below that it depends on the hit-test result.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;

final class WebViewEventClient extends WebViewClient
{
	final CWebView webView;
	WebViewEventClient(CWebView webView)
	{
		this.webView = webView;
	}
	private boolean openHitTestLink(WebView web, String url)
	{
		WebView.HitTestResult result = web.getHitTestResult();
		boolean handled = false;
		try
		{
			// Type 0 is the unknown type of WebView.HitTestResult, so only a touch on a recognised
			// target counts. Any exception leaves handled false, and the WebView then loads the
			// URL itself.
			if( result.getType() > 0 )
			{
				// While a link is already pending the click is still reported as handled, but
				// openLink is not called again.
				if( this.webView.pendingLink == null )
				{
					this.webView.openLink(url);
				}
				handled = true;
			}
		}
		catch( Exception ex ){}
		return handled;
	}
	public final void onLoadResource(WebView view, String url)
	{
		super.onLoadResource(view, url);
		// Keep the page from turning e-mail addresses, phone numbers and addresses into links.
		if( !url.toUpperCase().startsWith("JAVASCRIPT:") )
		{
			view.loadUrl("javascript:var mblock=document.createElement('meta');mblock.name='format-detection';mblock.content='email=no,telephone=no,address=no';document.getElementsByTagName('head')[0].appendChild(mblock);");
		}
	}
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		view.destroyDrawingCache();
		view.freeMemory();
		System.gc();
		this.webView.loadState = 2;
	}
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		this.webView.loadState = 1;
	}
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Show a loading page that refreshes to the failed URL, doubling the delay each time up to 60 seconds.
		final String safeUrl = failingUrl == null ? null : TextUtils.htmlEncode(failingUrl);
		// The refresh delay is maxRetries as it stood before this error. Starting from 0,
		// successive delays run 0, 2, 6, 14 and 30, then 60 for every later error.
		String report = String.format("<html><head><meta name=\"format-detection\" content=\"email=no\"><style type=\"text/css\"><!--.font { font-family:Courier-Bold; font-size:11px; color:#FFFFFF; text-align:left }--></style><meta http-equiv=\"Refresh\" content=\"%d; URL=%s\" /></head><body><b><p class=\"font\"> Now Loading </p></b></body></html>", this.webView.maxRetries, safeUrl);
		view.loadDataWithBaseURL(null, report, "text/html", "UTF-8", null);
		this.webView.maxRetries = Math.min((this.webView.maxRetries + 1) * 2, 60);
		UI.getInstance().addEvent(new UIEvent(24, this.webView.getProxy().getNativePointer()));
	}
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		boolean returnValue;
		if( AppDelegateMediator.isAPILevel11orOver() )
		{
			if( view.hasFocus() )
			{
				// Returning true keeps the WebView from loading the URL itself; without focus the
				// method returns false and the WebView loads it.
				returnValue = true;
				if( this.webView.pendingLink == null )
				{
					this.webView.openLink(url);
				}
			}
			else
			{
				returnValue = false;
			}
		}
		else
		{
			returnValue = this.openHitTestLink(view, url);
		}
		return returnValue;
	}
}
