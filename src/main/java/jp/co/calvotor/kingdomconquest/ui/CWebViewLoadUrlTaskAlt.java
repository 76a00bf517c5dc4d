/*
 * Holds a CWebView and a URL, and when run passes the URL to the view's loadURL and does nothing
 * else.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class CWebViewLoadUrlTaskAlt implements Runnable
{
	private final String url;
	final CWebView webView;
	CWebViewLoadUrlTaskAlt(CWebView webView, String url)
	{
		this.webView = webView;
		this.url = url;
	}
	public final void run()
	{
		this.webView.loadURL(this.url);
	}
}
