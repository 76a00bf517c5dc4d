/*
 * Feeds AbsListView scroll callbacks to a CTableView: a row refresh when the first visible row
 * changes, and dragging/scrolling flags plus an end notice from the scroll state.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.widget.AbsListView;

final class TableScrollListener implements AbsListView.OnScrollListener {
	
	final CTableView tableView;
	
	private int lastFirstVisibleItem;
	
	TableScrollListener(CTableView table) {
		this.tableView = table;
		this.lastFirstVisibleItem = -1;
	}
	
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The -1 start makes the first callback always refresh; after that the adapter refreshes
		// only when a new row becomes first visible.
		if ((this.lastFirstVisibleItem != firstVisibleItem) && (tableView.adapter != null)) {
			tableView.adapter.notifyDataSetChanged();
		}
		this.lastFirstVisibleItem = firstVisibleItem;
	}
	
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch(scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			this.tableView.dragging = false;
			this.tableView.scrolling = false;
			this.tableView.setUserScrollEnd();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			this.tableView.dragging = true;
			this.tableView.scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// A fling keeps scrolling true until the list reaches the idle state.
			this.tableView.dragging = false;
			break;
		}
	}
}
