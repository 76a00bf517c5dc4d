/*
 * A plain WebView subclass that only adds a reference to its owning CWebView, passed in at
 * construction.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.webkit.WebView;

final class InnerWebView extends WebView
{
	final CWebView owner;
	public InnerWebView(final CWebView owner, final Context context)
	{
		super(context);
		this.owner = owner;
	}
}
