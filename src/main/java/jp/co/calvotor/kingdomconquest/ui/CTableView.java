/*
 * Wraps an Android list view as a native-driven table. The row count and each row's height come
 * from the native side through Game JNI calls, and the row views come from TableViewAdapter. The
 * Java side keeps the content size and scroll offset in pixel Points. reload fills the adapter and
 * sums the row heights into the content size. setContentOffset maps a y offset to a row plus an
 * in-row top. A touch start rebuilds the offset from the list's own scroll position. After release
 * the list, adapter and Points are null, so methods that use them throw.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import jp.co.calvotor.kingdomconquest.Game;

public class CTableView extends CViewBase{
  /**
   * Only stored and returned; reload and the offset math use per-row native heights instead.
   */
  protected float cellHeight = 0;
  protected int rowCount = 0;
  
  private CListView listView = null;
  TableViewAdapter adapter = null;

  /**
   * x is the width and y the height, in pixels after UIProxy.adjustVal scaling.
   */
  protected Point contentSize = null;
  protected Point contentOffset = null;
  private boolean resetPosOnReload = true;
  
  boolean dragging = false;
  protected boolean scrolling = false;
  private boolean decelerating = false;
  
  private boolean scrollIndicatorsVisible = true;
  
  public CTableView(Context context) {
    super(new CListView(context), context);
    
    contentSize = new Point(0, 0);
    contentOffset = new Point(0, 0);
    listView = (CListView) getView();
    listView.setTableView(this);
    adapter = new TableViewAdapter(this, listView.getContext());
    listView.setAdapter(adapter);
    // Zero dividers keep the list's layout equal to the plain sum of row heights that reload and
    // setContentOffset compute.
    listView.setDividerHeight(0);
    listView.setHeaderDividersEnabled(false);
    listView.setFooterDividersEnabled(false);
    listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    listView.setScrollingCacheEnabled(false);
    listView.setOnScrollListener(new TableScrollListener(this));
  }

  /**
   * Rebuilds contentOffset.y from the list. It sums the heights of the rows above the first
   * visible one, then adds how far that row is scrolled above the top. Example: first visible row
   * 2, rows 100 px each, child top -30 gives 100+100+30 = 230. With no child views the offset is
   * left as it was.
   */
  final void setUserScrollEnd(){
    int top = listView.getFirstVisiblePosition();
    
    int h = 0;
    View v = listView.getChildAt(0);
    if(v != null){
      for( int i = 0; i < top; i++ ){
        h += (int) UIProxy.adjustVal(Game.getInstance().JniUICallNeedHeight(getProxy().getNativePointer(),i));
      }
      h += -v.getTop();
      contentOffset.y =  h;
    }
  }
  
  @Override
  public void addSubView(UIProxyClient child) {
    
  }

  @Override
  public void addSubView(UIProxyClient child, int index) {
    
  }

  @Override
  public void flashScrollIndicators() {
    listView.refreshScrollBars();
  }

  @Override
  public float getCellHeight() {
    return cellHeight;
  }

  @Override
  public int getContentOffsetX() {
    return contentOffset.x;
  }

  @Override
  public int getContentOffsetY() {
    return contentOffset.y;
  }

  @Override
  public float getContentSizeH() {
    return contentSize.y;
  }

  @Override
  public float getContentSizeW() {
    return contentSize.x;
  }

  @Override
  public int getNumberOfRows() {
    return rowCount;
  }

  @Override
  public void insertSubView(UIProxyClient block, UIProxyClient before) {
    
  }

  @Override
  public boolean isDecelerating() {
    return decelerating;
  }

  @Override
  public boolean isDragging() {
    return dragging;
  }

  @Override
  public boolean isScrolling() {
    return scrolling;
  }

  @Override
  public void release() {
    if( listView != null ){
      listView.setTableView(null);
      listView.setAdapter(null);
      listView.setOnScrollListener(null);
      listView = null;
    }
    if( adapter != null ) {
      adapter.clearCells();
      adapter = null;
    }
    
    if( contentSize != null ){
      contentSize = null;
    }
    
    if( contentOffset != null ){
      contentOffset = null;
    }
  }

  @Override
  public void reload() {
    // The adapter gets one placeholder entry per row, so its count equals rowCount. The content
    // width is kept and the height becomes the sum of the native row heights.
    adapter.clear();
    int w = (int) getContentSizeW();
    int h = 0;
    for( int i = 0; i < rowCount; i++ ){
      adapter.add("DUMMY");
      h += (int) UIProxy.adjustVal(Game.getInstance().JniUICallNeedHeight(getProxy().getNativePointer(),i));
    }
    
    setContentSize(w, h);
    // A zero-distance smooth scroll, which halts any fling in progress.
    listView.smoothScrollBy(0, 0);
  }

  @Override
  public void scrollToIndex(int index, boolean animated, int pos) {
    listView.setSelectionFromTop(index, 0);
  }

  @Override
  public void setCellHeight(float cellHeight) {
    this.cellHeight = cellHeight;
  }

  /**
   * Skipped while the scrolling flag is set. Otherwise it finds the first row whose bottom passes
   * y. Example: rows 100 px each and y=250 select row 2 (200..300) with top -50. If y is past the
   * total height, or there are no rows, sel and top stay 0.
   */
  @Override
  public void setContentOffset(int x, int y, float speed) {
    if(isScrolling() == false){
      contentOffset.x = x;
      contentOffset.y = y;
      
      int yDef = 0;
      int h = 0;
      int sel = 0;
      int top = 0;
      for( int i = 0; i < rowCount; i++ ){
        h = (int) UIProxy.adjustVal(Game.getInstance().JniUICallNeedHeight(getProxy().getNativePointer(),i));
        if((yDef + h) > contentOffset.y){
          sel = i;
          top = yDef - contentOffset.y;
          break;
        }
        yDef += h;
      }
      listView.setSelectionFromTop(sel, top);
    }
  }

  @Override
  public void setContentSize(int w, int h) {
    contentSize.x = w;
    contentSize.y = h;
  }

  @Override
  public void setEnableResetScrollPosByReload(boolean enable) {
    resetPosOnReload = enable;
  }

  @Override
  public void setFadingEdgeLength(int length) {
    listView.setFadingEdgeLength(length);
  }

  @Override
  public void setNeedsDisplay() {
  }

  @Override
  public void setNumberOfRows(int num) {
    rowCount = num;
  }

  @Override
  public void setUserInteractionEnabled(boolean value) {
    super.setUserInteractionEnabled(value);
    if( adapter != null ){
      adapter.setAllInteractionEnabled(value);
    }
  }

  @Override
  public void showsScrollIndicator(boolean value) {
    scrollIndicatorsVisible = value;
    listView.setVerticalScrollBarEnabled(scrollIndicatorsVisible);
    listView.setHorizontalScrollBarEnabled(scrollIndicatorsVisible);
  }

 @Override
  public boolean touchesBegan(View view, MotionEvent ev) {
    // The offset is refreshed before the base class handles the touch, so it reflects where the
    // user starts dragging.
    setUserScrollEnd();
    return (super.touchesBegan(view, ev));
  }
  
  @Override
  public boolean touchesMoved(View view, MotionEvent ev) {
    // Move events go straight to the view, and any exception leaves the result true.
    boolean bResult = true;        
    try {
      bResult = view.onTouchEvent(ev);
    }catch(Exception e){
      
    }
    return  bResult;
  }
}
