/*
 * Wraps one list-row container that holds at most one UIProxy's layout at a time. setProxy swaps
 * the shown proxy by removing the old layout before adding the new one. setCellHeight forces the
 * container and its children to one fixed height, and release detaches the proxy and drops the
 * container reference.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.view.View;
import android.view.ViewGroup;

final class TableCell {
	
	final CTableView tableView;
	
	private ViewGroup container;
	private UIProxy proxy;
	
	public TableCell(CTableView tableView, ViewGroup container) {
		this.tableView = tableView;
		this.proxy = null;
		this.container = container;
	}
	
	public final void removeProxy() {
		if (this.proxy != null) {
			// The proxy is removed by its client's layout view, the same view setProxy added.
			this.container.removeView(this.proxy.getClient().getLayout());
			this.proxy = null;
		}
	}
	
	public final void setCellHeight(int height) {
		int count = this.container.getChildCount();
		for(int i=0; i<count; i++){
			View child = this.container.getChildAt(i);
			if(child != null){
				
				child.setMinimumHeight(height);
				
				ViewGroup.LayoutParams param = child.getLayoutParams();
				// Each child must already have layout params, or this line throws
				// NullPointerException.
				param.height = height;
				child.setLayoutParams(param);
				
			}
		}
		
		this.container.setMinimumHeight(height);
		
		ViewGroup.LayoutParams containerParam = this.container.getLayoutParams();
		containerParam.height = height;
		this.container.setLayoutParams(containerParam);

	}
	
	public final void setProxy(UIProxy proxy) {
		removeProxy();
		this.proxy = proxy;
		if (this.proxy != null) {
			this.container.addView(proxy.getClient().getLayout());
		}
	}
	
	public final UIProxy getProxy() {
		return this.proxy;
	}
	
	public final void removeProxyIfMatches(UIProxy proxy) {
		// Compares by identity, so only the exact proxy instance held here is detached.
		if ((proxy != null) && (this.proxy == proxy)) {
			removeProxy();
		}
	}
	
	public final void release() {
		removeProxy();
		this.container = null;
	}
}
