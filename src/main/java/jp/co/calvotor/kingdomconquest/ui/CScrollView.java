/*
 * Wraps a content layout in a vertical scroll view that holds a horizontal scroll view, so each
 * nested view scrolls one axis, and keeps page and offset state for both axes. When either scroll
 * view reports movement, onScrollChanged records the new offset and queues a ScrollPollTask. When
 * scrolling ends, onScrollEnd snaps to the nearest page through moveToPage and a PageScrollTask.
 * The frame, page count and content size are chained: setFrame calls setMaxPages, which sizes the
 * content to frame times pages, and that re-clamps the offset. Bit 1 of eventFlags enables event 7
 * on offset changes, and bit 2 enables event 8 after a non-animated page move.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class CScrollView extends LayoutProxyClient {
    ScrollPollTask scrollObserver;
    PageScrollTask pageScroller;
    protected boolean scrolling = false;
    protected boolean decelerating = false;
    protected boolean scrollIndicatorShown = true;
    protected boolean scrollEnabled = true;
    protected boolean pagingEnabled = true;
    /**
     * The default of -1 sets every bit, so both events 7 and 8 are on unless a constructor passes
     * other flags.
     */
    protected int eventFlags = -1;
    protected CVerticalScrollView verticalScroll = null;
    protected CHorizontalScrollView horizontalScroll = null;
    protected Point frameSize = null;
    protected Point maxPages = null;
    protected Point nowPage = null;
    protected CPageControl pageControl = null;
    protected Point contentSize = null;
    protected Point contentOffset = null;

    /**
     * The nesting order matters: getView and getLayout hand out the outer vertical view, and the
     * content layout sits innermost. Every Point is created before the setters run, because
     * setScrollEnable reads contentSize and frameSize.
     */
    private void initScrollView(Context context, int flags) {
        this.eventFlags = flags;
        verticalScroll = new CVerticalScrollView(context, this);
        horizontalScroll = new CHorizontalScrollView(context, this);
        verticalScroll.addView(horizontalScroll);
        horizontalScroll.addView(layout);
        frameSize = new Point(0, 0);
        maxPages = new Point(0, 0);
        nowPage = new Point(0, 0);
        contentSize = new Point(0, 0);
        contentOffset = new Point(0, 0);
        pageScroller = new PageScrollTask(this);
        scrollObserver = new ScrollPollTask(this);
        layout.setOnTouchListener(this);
        setScrollEnable(true);
        setPagingEnable(true);
        showsScrollIndicator(true);
    }

    public CScrollView(Context context) {
        super(new AbsoluteLayout(context), context);
        initScrollView(context, -1);
    }

    public CScrollView(Context context, int flags) {
        super(new AbsoluteLayout(context), context);
        initScrollView(context, flags);
    }

    public CScrollView(ViewGroup layoutView, Context context) {
        super(layoutView, context);
        initScrollView(context, -1);
    }


    /**
     * Vertical bars belong to the outer view and horizontal bars to the inner one, so each axis is
     * set on its own view.
     */
    protected void _setScrollBarEnabled(boolean isEnable) {
        verticalScroll.setVerticalScrollBarEnabled(isEnable);
        horizontalScroll.setHorizontalScrollBarEnabled(isEnable);
    }

    /**
     * The page control only ever receives the horizontal page count.
     */
    public void attachPageControl(Object pageControl) {
        this.pageControl = (CPageControl) pageControl;
        if (this.pageControl != null)
        {
            this.pageControl.setNumPage(maxPages.x);
        }
    }

    
    protected void calcPage() {
        nowPage.x = calcPageX();
        nowPage.y = calcPageY();
    }


    private int calcPageX() {
        int result = 0;
        try {
            // The int offset is divided by a float, so the quotient is fractional and then rounded
            // half up. For example, offset 700 over a scaled width of 320 gives 2.19, which
            // becomes 2.
            float value = contentOffset.x / UIProxy.adjustVal(getProxy().getFrameW());
            // A zero frame width gives NaN or infinity, which maps to page 0. A null proxy throws
            // NullPointerException, which is caught and also leaves 0.
            result = (Float.isNaN(value) || Float.isInfinite(value)) ? 0 : (int)(0.5f + value);
        } catch (NullPointerException e) {
        }
        return result;
    }


    private int calcPageY() {
        int result = 0;
        try {
            float value = contentOffset.y / UIProxy.adjustVal(getProxy().getFrameH());
            result = (Float.isNaN(value) || Float.isInfinite(value)) ? 0 : (int)(0.5f + value);
        } catch (NullPointerException e) {
        }
        return result;
    }


    private int calcSnapPageX() {
        if (getFrame().width == 0) {
            return 0;
        }
        int current = calcPageX();
        // Picks whichever of the current or next page boundary lies closer to the offset, with
        // ties going to the next page.
        int next = Math.min(current + 1, maxPages.x);
        int wpos = getFrame().width * current;
        int npos = getFrame().width * next;
        int a = Math.abs(wpos - contentOffset.x);
        int b = Math.abs(npos - contentOffset.x);
        return (a < b) ? current : next;
    }

    private int calcSnapPageY() {
        if (getFrame().height == 0) {
            return 0;
        }
        int current = calcPageY();
        int next = Math.min(current + 1, maxPages.y);
        int hpos = getFrame().height * current;
        int npos = getFrame().height * next;
        return (Math.abs(hpos - contentOffset.y) <
            Math.abs(npos - contentOffset.y)) ? current : next;
    }
    public void flashScrollIndicators()
    {
        verticalScroll.refreshScrollBars();
        horizontalScroll.awakenScrollIndicators();
    }

    public int getContentOffsetX()
    {
        return contentOffset.x;
    }

    public int getContentOffsetY()
    {
        return contentOffset.y;
    }

    /**
     * forceLayout only flags a relayout for the next pass, so the height returned here is the one
     * from the last layout.
     */
    public float getContentSizeH()
    {
        verticalScroll.forceLayout();
        return layout.getHeight();
    }

    public float getContentSizeW()
    {
        verticalScroll.forceLayout();
        return layout.getWidth();
    }

    public ViewGroup getLayout()
    {
        return verticalScroll;
    }

    public int getMaxPageX()
    {
        return maxPages.x;
    }

    public int getMaxPageY()
    {
        return maxPages.y;
    }

    public int getNowPageX()
    {
        return nowPage.x;
    }

    public int getNowPageY()
    {
        return nowPage.y;
    }

    public View getView()
    {
        return verticalScroll;
    }

    public boolean isDecelerating()
    {
        return decelerating;
    }

    public boolean isDragging()
    {
        return verticalScroll.isTouching() || horizontalScroll.isTouching();
    }

    protected boolean isReleased()
    {
        // Released means the vertical view has no touch and the horizontal view is idle; both
        // views report this through their own state methods.
        return verticalScroll.isNotTouching() && horizontalScroll.isIdle();
    }

    public boolean isScrolling()
    {
        return scrolling;
    }

    public void moveToPage(int pageX, int pageY, boolean animated) {
        // Clamps to 0..pages-1, so with 3 pages a request for 5 becomes 2, and with 0 pages it
        // becomes 0.
        nowPage.x = Math.min(Math.max(pageX, 0), Math.max(0, maxPages.x - 1));
        nowPage.y = Math.min(Math.max(pageY, 0), Math.max(0, maxPages.y - 1));
        pageScroller.setParams(nowPage.x, nowPage.y, animated);
        // The scroll is applied at once. In the non-animated case the same task is posted again so
        // it runs once more on a later loop pass, after any pending layout.
        pageScroller.run();
        if (!animated)
        {
            layout.post(pageScroller);
        }
        if (!animated && (eventFlags & 2) != 0)
        {
            UI.getInstance().addEvent(8, this);
        }
    }

    protected boolean onFlingX(float velX) {
        int maxPageX = getMaxPageX();
        // With one page or none, this returns false and leaves the fling to the caller.
        if (maxPageX <= 1)
        {
            return false;
        } else {
            int nowPageX = getNowPageX();
            // Positive velocity steps back one page and negative velocity steps forward. For
            // example, page 1 with velX -500 goes to page 2. moveToPage applies the final clamp to
            // pages-1.
            nowPageX += velX > 0.0F ? -1 : 1;
            moveToPage(Math.max(0, Math.min(nowPageX, maxPageX)), getNowPageY(), true);
            return true;
        }
    }
    protected boolean onFlingY(float velY) {
        int maxPageY = getMaxPageY();
        if (maxPageY <= 1) {
            return false;
        } else {
            int nowPageY = getNowPageY();
            nowPageY += velY > 0.0F ? -1 : 1;
            nowPageY = Math.max(0, Math.min(nowPageY, maxPageY));
            moveToPage(getNowPageX(), nowPageY, true);
            return true;
        }
    }

    protected void onScroll() {
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // Each scroll step restarts the poll with the previous position. The poll is what later
        // decides that scrolling has stopped.
        startObserveScroll(oldl, oldt);
        // Movement without a finger down is inertia, so it is flagged as deceleration.
        if (!isDragging())
        {
            decelerating = true;
        }
        _setContentOffset(l, t);
    }

    protected void onScrollEnd()
    {
        calcPage();
        // Pages are snapped only when some axis has more than one page. Otherwise the view stays
        // where it came to rest.
        if (maxPages.x > 1 || maxPages.y > 1)
        {
            moveToPage(nowPage.x, nowPage.y, true);
        }
    }

    /**
     * This must be the last call on the object. The fields nulled here are used by almost every
     * other method, and the pending tasks are removed first so they cannot run afterward.
     */
    public void release()
    {
        verticalScroll.release();
        horizontalScroll.release();
        layout.removeCallbacks(scrollObserver);
        layout.removeCallbacks(pageScroller);
        layout.destroyDrawingCache();
        horizontalScroll.removeView(layout);
        verticalScroll.removeView(horizontalScroll);
        horizontalScroll = null;
        verticalScroll = null;
        frameSize = null;
        maxPages = null;
        nowPage = null;
        contentSize = null;
        contentOffset = null;
        pageControl = null;
        scrollObserver = null;
        pageScroller = null;
    }

    protected void resetTouched()
    {
        verticalScroll.resetTouching();
        horizontalScroll.resetTouchState();
    }

    public void setBackgroundColor(int color)
    {
        layout.setBackgroundColor(color);
    }

    public void setColor(int color, float alpha)
    {
        layout.setBackgroundColor(color);
    }

    private boolean _setContentOffset(int x, int y) {
        boolean ret = false;
        // onScroll and event 7 fire only when the offset actually changes, so setting the same
        // offset again is silent.
        if (contentOffset.x != x || contentOffset.y != y)
        {
            ret = true;
        }
        contentOffset.x = x;
        contentOffset.y = y;
        if (ret)
        {
            onScroll();
            if ((eventFlags & 1) != 0)
            {
                UI.getInstance().addEvent(7, this);
            }
        }
        return ret;
    }
    public void setContentOffset(int x, int y, float duration)
    {
        // A positive duration smooth-scrolls each axis on its own view and keeps that view's other
        // coordinate. The offset field is then updated through onScrollChanged as the views move.
        if (duration > 0.0f) {
            verticalScroll.smoothScrollTo(verticalScroll.getScrollX(), y);
            horizontalScroll.smoothScrollTo(x, horizontalScroll.getScrollY());
        } else {
            // The offset is stored directly. Change notifications are turned off around scrollTo
            // so onScrollChanged does not start the scroll poll or mark deceleration, and each
            // view's earlier setting is restored afterward.
            _setContentOffset(x, y);
            boolean veWasNotify = verticalScroll.isNotifyOnScrollChanged();
            boolean hoWasNotify = horizontalScroll.isNotifyOnScrollChanged();
            verticalScroll.setIsEnableNotifyOnScrollChanged(false);
            horizontalScroll.setIsEnableNotifyOnScrollChanged(false);

            verticalScroll.scrollTo(verticalScroll.getScrollX(), y);
            horizontalScroll.scrollTo(x, horizontalScroll.getScrollY());
            verticalScroll.setIsEnableNotifyOnScrollChanged(veWasNotify);
            horizontalScroll.setIsEnableNotifyOnScrollChanged(hoWasNotify);
        }
    }

    public void setContentOffsetPostDelayed(int x, int y, float duration)
    {
        // The ScrollOffsetTask, carrying x, y and duration, is posted on the content layout to run
        // after 1 ms, on a later loop pass.
        layout.postDelayed(
            new ScrollOffsetTask(this, x, y, duration), 1L
        );
    }

    public void setContentSize(int w, int h)
    {
        setContentSizeWidth(w);
        setContentSizeHeight(h);
        int prevOffsetX = contentOffset.x;
        int prevOffsetY = contentOffset.y;
        // Only the upper bound is clamped. For example, content 960 wide in a 320 frame gives a
        // range of 640, so an offset of 800 becomes 640, and content no wider than the frame gives
        // 0.
        int horizontalRange = Math.max(contentSize.x - frameSize.x, 0);
        int verticalRange = Math.max(contentSize.y - frameSize.y, 0);
        int snapOffsetX = (prevOffsetX <= horizontalRange) ? prevOffsetX : horizontalRange;
        int snapOffsetY = (prevOffsetY <= verticalRange) ? prevOffsetY : verticalRange;
        setContentOffset(snapOffsetX, snapOffsetY, 0.0f);
    }

    protected void setContentSizeHeight(int h){
        contentSize.y = h;
        // When scrolling is enabled, an axis scrolls only if its content exceeds the frame. When
        // scrolling is disabled, setScrollEnable's off state is left as it is.
        if (scrollEnabled) {
            verticalScroll.setScrollEnable(contentSize.y > frameSize.y);
        }
    }

    protected void setContentSizeWidth(int w){
        contentSize.x = w;
        if (scrollEnabled) {
            horizontalScroll.setScrollEnable(contentSize.x > frameSize.x);
        }
    }

    public void setFadingEdgeLength(int length)
    {
        verticalScroll.setFadingEdgeLength(length);
        horizontalScroll.setFadingEdgeLength(length);
    }

    public void setFrame(int x, int y, int w, int h) {
        // The frame is cut so its right and bottom edges do not pass the scaled 480 and 320
        // bounds. The origin is left unchanged.
        int rightEdge = (int)(0.5F + UIProxy.adjustVal(480F));
        int bottomEdge = (int)(0.5F + UIProxy.adjustVal(320F));
        if (x + w > rightEdge) {
            w -= (x + w) - rightEdge;
        }
        if (y + h > bottomEdge) {
            h -= (y + h) - bottomEdge;
        }
        super.setFrame(x, y, w, h);
        frameSize.x = w;
        frameSize.y = h;
        // Running setMaxPages again with the same counts resizes the content to the new frame and
        // re-clamps the offset.
        setMaxPages(maxPages.x, maxPages.y);
    }

    public void setMaxPages(int px, int py)
    {
        maxPages.x = px;
        maxPages.y = py;
        // Content is exactly pages times frame, so 3 pages in a 320-wide frame give a width of
        // 960.
        setContentSize(frameSize.x * maxPages.x, frameSize.y * maxPages.y);
        if (pageControl != null)
        {
            pageControl.setNumPage(maxPages.x);
        }
        // Paging is turned on per axis only where that axis has more than one page, and only while
        // paging is enabled overall.
        if (pagingEnabled)
        {
            horizontalScroll.setPagingEnable(maxPages.x > 1);
            verticalScroll.setPagingEnable(maxPages.y > 1);
        }
    }

    public void setPagingEnable(boolean paging)
    {
        pagingEnabled = paging;
        verticalScroll.setPagingEnable(paging);
        horizontalScroll.setPagingEnable(paging);
    }

    public void setScrollEnable(boolean scrollable)
    {
        scrollEnabled = scrollable;
        // Both views are set first. If enabled, each axis is then narrowed to whether its content
        // is larger than the frame.
        horizontalScroll.setScrollEnable(scrollable);
        verticalScroll.setScrollEnable(scrollable);
        if (scrollEnabled)
        {
            horizontalScroll.setScrollEnable(contentSize.x > frameSize.x);
            verticalScroll.setScrollEnable(contentSize.y > frameSize.y);
        }
        if (scrollIndicatorShown)
        {
            _setScrollBarEnabled(scrollEnabled);
        }
    }

    public void setUserInteractionEnabled(boolean enabled)
    {
        super.setUserInteractionEnabled(enabled);
        setScrollEnable(enabled);
    }

    public void showsScrollIndicator(boolean isEnable)
    {
        scrollIndicatorShown = isEnable;
        _setScrollBarEnabled(scrollIndicatorShown);
    }

    protected void startObserveScroll(int oldX, int oldY)
    {
        if (scrollObserver != null)
        {
            scrollObserver.setLastPosition(oldX, oldY);
            scrolling = true;
            // Removing the task before posting it keeps at most one poll pending.
            layout.removeCallbacks(scrollObserver);
            layout.post(scrollObserver);
        }
    }


}
