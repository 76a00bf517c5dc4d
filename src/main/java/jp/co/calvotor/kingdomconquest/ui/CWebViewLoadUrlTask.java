/*
 * Wraps one loadURL call on a CWebView in a Runnable, so the load waits until run is called.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class CWebViewLoadUrlTask implements Runnable
{
	private final String url;
	final CWebView webView;
	CWebViewLoadUrlTask(CWebView webView, String url)
	{
		this.webView = webView;
		this.url = url;
	}
	public final void run()
	{
		this.webView.loadURL(this.url);
	}
}
