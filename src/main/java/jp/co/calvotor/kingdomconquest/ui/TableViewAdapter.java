/*
 * Adapter whose rows come from native code: for each row it asks the native side for a height and
 * a UIProxy, moves that proxy into a FrameLayout-backed TableCell, and sizes the cell. Every
 * TableCell it creates is kept in cells, so clear, clearCells and setAllInteractionEnabled can
 * reach all row containers, recycled ones included.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.calvotor.kingdomconquest.Game;

final class TableViewAdapter extends ArrayAdapter {
	
	List cells = new ArrayList();
	
	/**
	 * Applies the flag to the proxy and, recursively, to every descendant proxy from
	 * getChildViews.
	 */
	private void setProxyInteractionEnabled(UIProxy proxy, boolean enable) {
		proxy.setUserInteractionEnabled(enable);
		Iterator iterator = proxy.getChildViews().iterator();
		while (iterator.hasNext()) {
			setProxyInteractionEnabled((UIProxy)iterator.next(), enable);
		}
	}
	
	final CTableView tableView;
	
	public TableViewAdapter(CTableView tableView, Context context) {
		super(context, 0);
		this.tableView = tableView;
	}
	
	public final boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * Empties the adapter's items and detaches each cell's proxy but keeps the cells for reuse;
	 * clearCells also releases them and empties the list.
	 */
	public final void clear() {
		super.clear();
		for (Object cell : cells) {
			((TableCell)cell).removeProxy();
		}
	}
	
	public final void clearCells() {
		clear();
		Iterator iterator = cells.iterator();
		while (iterator.hasNext()) {
			((TableCell)iterator.next()).release();
		}
		cells.clear();
	}
	
	public final View getView(int row, View convertView, ViewGroup parent) {
		int height = Game.getInstance().JniUICallNeedHeight(this.tableView.getProxy().getNativePointer(), row);
		UIProxy proxy = (UIProxy)Game.getInstance().JniUICallReload(this.tableView.getProxy().getNativePointer(), row);
		// A proxy may still sit in another row's container, so it is detached from its parent and
		// from any cell holding it; each proxy is then in at most one cell.
		proxy.removeFromSuperView();
		for (TableCell cell : (List<TableCell>)cells) {
			cell.removeProxyIfMatches(proxy);
		}

		if (convertView == null) {
			Context context = getContext();
	        convertView = new FrameLayout(context);
	        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,  AbsListView.LayoutParams.FILL_PARENT));
	        
	    	TableCell cell = new TableCell(this.tableView, (FrameLayout)convertView);
	    	cell.setProxy(proxy);
	    	// Height is scaled by adjustVal and rounded half up: 44.6 becomes 45.1, truncated to
	    	// 45.
	    	cell.setCellHeight((int)(UIProxy.adjustVal(height) + 0.5f));
	    	
	    	cells.add(cell);
	    	
	    	convertView.setTag(cell);
		} else {
			TableCell cell = (TableCell)convertView.getTag();
			cell.setProxy(proxy);
			cell.setCellHeight((int)(UIProxy.adjustVal(height) + 0.5f));
		}
		
		return convertView;
	}
	
	public final void setAllInteractionEnabled(boolean enable) {
		Iterator iterator = this.cells.iterator();
		while (iterator.hasNext()) {
			TableCell cell = (TableCell)iterator.next();
			if (cell.getProxy() != null) {
				UIProxy proxy = cell.getProxy();
				setProxyInteractionEnabled(proxy, enable);
			}
		}
	}
}
