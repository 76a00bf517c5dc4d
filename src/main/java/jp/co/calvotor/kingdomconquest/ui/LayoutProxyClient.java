package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;

/**
 * Base UIProxyClient backed by one Android ViewGroup. It keeps the client hierarchy in step with
 * the view hierarchy, holds the frame, combines the visibility bits and decides which touches
 * reach the view. Most members are no-ops returning 0, null or false.
 */
public class LayoutProxyClient implements UIProxyClient {
	
	// Number of touches currently down, shared by all clients.
	private static int touchCount = 0; 
	
	/**
	 * The wrapped view group; every view operation goes through it, and it is null after
	 * release().
	 */
	protected ViewGroup layout = null;
	
	/**
	 * Parent client, set by the parent's _addSubView and cleared by removeSubView(UIProxyClient).
	 */
	private UIProxyClient superView = null;
	
	/**
	 * Reused by setFrame and handed to the view as its layout params, so getFrame returns the live
	 * object.
	 */
	protected AbsoluteLayout.LayoutParams frame = null;
	
	// Visibility bits; the layout is shown only while 0x01, 0x02 and 0x04 are all set.
	protected int hiddenFlags = 0x07;
	
	/**
	 * Records the last setClipEnable value; it starts true without touching the view's own clip
	 * settings.
	 */
	protected boolean clipEnabled = true;
	
	/**
	 * Gates onTouch; set through setUserInteractionEnabled, which also changes the view's enabled
	 * and focus state.
	 */
	protected boolean userInteractionEnabled = true;
	
	/**
	 * Proxy used for the alpha checks in onTouch; touches are ignored while it is null.
	 */
	private UIProxy proxy = null;
	
	/**
	 * The frame starts at 0,0 with size 0x0 and reaches the view only on the first setFrame call.
	 */
	public LayoutProxyClient(ViewGroup layout, Context ctx) {
		this.layout = layout;
		this.frame  = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
	}
	
	/**
	 * A negative index appends the child at the end, on top of its siblings; otherwise it goes to
	 * that position and later children shift up. A view that already has a parent makes addView
	 * throw, so movers such as insert remove it first.
	 */
	private void _addSubView(UIProxyClient subView, int index) {
		if (0 > index) {
			layout.addView(subView.getLayout());
		}
		else {
			layout.addView(subView.getLayout(), index);
		}
		subView.setSuperView(this);
	}
	
	
	/**
	 * True when this proxy or any proxy above it has alpha below 1.0; a null proxy gives false.
	 * Example: alpha 1.0 here but 0.99 on the parent gives true.
	 */
	private boolean _isTransparent(UIProxy proxy) {
		while (null != proxy) {
			if (1.0f > proxy.getAlpha()) {
				return true;
			}
			proxy = (UIProxy)proxy.getSuperView();
		}
		return false;
	}
	
	/**
	 * Touches begun through any client and not yet ended or cancelled.
	 */
	public static int getTouchCnt() {
		return touchCount;
	}
	
	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#GaugeView_setVal(float, float)
	 */
	@Override
	public void GaugeView_setVal(float param1, float param2) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#addCharactersInRange(int, int)
	 */
	@Override
	public void addCharactersInRange(int location, int length) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#addFutter()
	 */
	@Override
	public void addFutter() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#addHeader()
	 */
	@Override
	public void addHeader() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#addSubView(jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public void addSubView(UIProxyClient subView) {
		// -1 appends, so the new child is drawn above the existing ones.
		_addSubView(subView, -1);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#addSubView(jp.co.calvotor.kingdomconquest.ui.UIProxyClient, int)
	 */
	@Override
	public void addSubView(UIProxyClient subView, int index) {
		_addSubView(subView, index);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#attach(java.lang.Object, int)
	 */
	@Override
	public void attach(Object object, int anchor) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#attachPageControl(java.lang.Object)
	 */
	@Override
	public void attachPageControl(Object pageControl) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#beginAnimations(long, android.view.animation.Animation.AnimationListener)
	 */
	@Override
	public void beginAnimations(long duration, Animation.AnimationListener listener) {
		// Only adjusts an animation already attached with setAnimation; without one this does
		// nothing.
		final Animation anim = layout.getAnimation();
		if (null != anim) {
			anim.setDuration(duration);
			anim.setAnimationListener(listener);
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#cancelModal()
	 */
	@Override
	public void cancelModal() {
		// Acts only when the direct parent is a Modal. The parent is told first, because
		// removeFromSuperView clears the superView reference.
		if (superView instanceof Modal) {
			superView.cancelModal();
			removeFromSuperView();
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#cancelModalFast()
	 */
	@Override
	public void cancelModalFast() {
		// Same rule as cancelModal, forwarding the fast variant.
		if (superView instanceof Modal) {
			superView.cancelModalFast();
			removeFromSuperView();
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#clear()
	 */
	@Override
	public void clear() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#clearAnimation()
	 */
	@Override
	public void clearAnimation() {
		// Clears the animation on the view; a later commitAnimations then finds none to start.
		layout.clearAnimation();
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#clearComponent()
	 */
	@Override
	public void clearComponent() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#commitAnimations()
	 */
	@Override
	public void commitAnimations() {
		// Starts the attached animation from the beginning; no-op if none is attached.
		final Animation anim = layout.getAnimation();
		if (null != anim) {
			layout.startAnimation(anim);
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#curl(boolean)
	 */
	@Override
	public void curl(boolean isBack) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		// A failing draw is printed and dropped, so the caller's drawing goes on.
		try {
			layout.draw(canvas);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#flashScrollIndicators()
	 */
	@Override
	public void flashScrollIndicators() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getAction()
	 */
	@Override
	public int getAction() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getAnimation()
	 */
	@Override
	public Animation getAnimation() {
		// The only getter here that allows for a released client, whose layout is null.
		return ((null != layout) ? layout.getAnimation() : null);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getCellHeight()
	 */
	@Override
	public float getCellHeight() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getCellWidth()
	 */
	@Override
	public float getCellWidth() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getColor()
	 */
	@Override
	public int getColor() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getComponent(int)
	 */
	@Override
	public Object getComponent(int index) {
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getContentOffsetX()
	 */
	@Override
	public int getContentOffsetX() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getContentOffsetY()
	 */
	@Override
	public int getContentOffsetY() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getContentSizeH()
	 */
	@Override
	public float getContentSizeH() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getContentSizeW()
	 */
	@Override
	public float getContentSizeW() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getCount()
	 */
	@Override
	public int getCount() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getCurrentPage()
	 */
	@Override
	public int getCurrentPage() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getDivisionX()
	 */
	@Override
	public int getDivisionX() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getDivisionY()
	 */
	@Override
	public int getDivisionY() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getFont()
	 */
	@Override
	public Object getFont() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getFrame()
	 */
	@Override
	public AbsoluteLayout.LayoutParams getFrame() {
		return frame;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getFromId()
	 */
	@Override
	public int getFromId() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getFulfillCnt()
	 */
	@Override
	public int getFulfillCnt() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getIconImg()
	 */
	@Override
	public Object getIconImg() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getLabel()
	 */
	@Override
	public Object getLabel() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getLastUpdateIndex()
	 */
	@Override
	public int getLastUpdateIndex() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getLayout()
	 */
	@Override
	public ViewGroup getLayout() {
		return layout;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getLoadState()
	 */
	@Override
	public int getLoadState() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMax()
	 */
	@Override
	public float getMax() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMaxPage()
	 */
	@Override
	public int getMaxPage() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMaxPageX()
	 */
	@Override
	public int getMaxPageX() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMaxPageY()
	 */
	@Override
	public int getMaxPageY() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMin()
	 */
	@Override
	public float getMin() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMinPage()
	 */
	@Override
	public int getMinPage() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMode()
	 */
	@Override
	public int getMode() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMoveDisX()
	 */
	@Override
	public float getMoveDisX() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getMoveDisY()
	 */
	@Override
	public float getMoveDisY() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getNowPage()
	 */
	@Override
	public int getNowPage() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getNowPageX()
	 */
	@Override
	public int getNowPageX() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getNowPageY()
	 */
	@Override
	public int getNowPageY() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getNumPage()
	 */
	@Override
	public int getNumPage() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getNumberOfComponents()
	 */
	@Override
	public int getNumberOfComponents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getNumberOfRow(int)
	 */
	@Override
	public int getNumberOfRow(int index) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getNumberOfRows()
	 */
	@Override
	public int getNumberOfRows() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getOffset()
	 */
	@Override
	public int getOffset() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getPictId()
	 */
	@Override
	public int getPictId() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getProxy()
	 */
	@Override
	public UIProxy getProxy() {
		return proxy;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getRankImg()
	 */
	@Override
	public Object getRankImg() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSavege()
	 */
	@Override
	public int getSavege() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSelectIndex()
	 */
	@Override
	public int getSelectIndex() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSelectRow(int)
	 */
	@Override
	public int getSelectRow(int param1) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSelectedArray()
	 */
	@Override
	public int[] getSelectedArray() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSelectedCount()
	 */
	@Override
	public int getSelectedCount() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSlotMgr()
	 */
	@Override
	public int getSlotMgr() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getState()
	 */
	@Override
	public int getState() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSubViewCount()
	 */
	@Override
	public int getSubViewCount() {
		return layout.getChildCount();
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSuperView()
	 */
	@Override
	public UIProxyClient getSuperView() {
		return superView;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getSuperViewProxy()
	 */
	@Override
	public UIProxy getSuperViewProxy() {
		return ((null != superView) ? superView.getProxy() : null);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getTapCnt()
	 */
	@Override
	public int getTapCnt() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getTapPosX()
	 */
	@Override
	public float getTapPosX() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getTapPosY()
	 */
	@Override
	public float getTapPosY() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getText()
	 */
	@Override
	public String getText() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getTime()
	 */
	@Override
	public int getTime() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getToId()
	 */
	@Override
	public int getToId() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getType()
	 */
	@Override
	public int getType() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getVal()
	 */
	@Override
	public float getVal() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getView()
	 */
	@Override
	public View getView() {
		return layout;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#getZoom()
	 */
	@Override
	public float getZoom() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#images_addImage(java.lang.Object)
	 */
	@Override
	public void images_addImage(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#images_getImageID()
	 */
	@Override
	public int images_getImageID() {
		return -1;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#images_removeAllImage()
	 */
	@Override
	public void images_removeAllImage() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#images_setImageID(int)
	 */
	@Override
	public void images_setImageID(int index) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#images_setImageWithID(java.lang.Object, int)
	 */
	@Override
	public void images_setImageWithID(Object image, int index) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#images_setIsPattern(boolean)
	 */
	@Override
	public void images_setIsPattern(boolean on) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#indexOfSubView(jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public int indexOfSubView(UIProxyClient subView) {
		// Returns -1 when the client's view is not a direct child.
		return layout.indexOfChild(subView.getLayout());
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#insert(int)
	 */
	@Override
	public void insert(int index) {
		// Requires a parent. Removes then re-adds this client at the given index; negative values
		// become 0, the back, instead of appending.
		UIProxyClient peer = getSuperView();
		peer.removeSubView(this);
		peer.addSubView(this, ((0 > index) ? 0 : index));
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#insertAbove(jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public void insertAbove(UIProxyClient peer) {
		// Moves only when both share one parent. The peer's index is read after this view is
		// removed, so +1 lands directly above it. Example: [A, this, B] with insertAbove(B)
		// becomes [A, B], B at 1, insert at 2, giving [A, B, this].
		UIProxyClient superView = getSuperView();
		if (superView == peer.getSuperView()) {
			superView.removeSubView(this);
			superView.addSubView(this, superView.indexOfSubView(peer) + 1);
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#insertBelow(jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public void insertBelow(UIProxyClient peer) {
		// Inserting at the peer's index, read after removal, puts this view right below the peer
		// and pushes the peer up one.
		UIProxyClient superView = getSuperView();
		if (superView == peer.getSuperView()) {
			superView.removeSubView(this);
			superView.addSubView(this, superView.indexOfSubView(peer));
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#insertSubView(jp.co.calvotor.kingdomconquest.ui.UIProxyClient, jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public void insertSubView(UIProxyClient subView, UIProxyClient aboveSubView) {
		// Places subView just below aboveSubView. If aboveSubView is not a child the index is -1,
		// so subView is appended on top.
		addSubView(subView, indexOfSubView(aboveSubView));
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isAnimating()
	 */
	@Override
	public boolean isAnimating() {
		// True only between the animation's start and end; an attached animation that has not
		// started does not count.
		Animation anim = getAnimation();
		return ((null != anim) && anim.hasStarted() && !anim.hasEnded());
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isAwakening()
	 */
	@Override
	public int isAwakening() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isBannerLoaded()
	 */
	@Override
	public boolean isBannerLoaded() {
		return false;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isClipEnable()
	 */
	@Override
	public boolean isClipEnable() {
		return clipEnabled;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isDecelerating()
	 */
	@Override
	public boolean isDecelerating() {
		return false;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isDisable()
	 */
	@Override
	public boolean isDisable() {
		// Reads the view's enabled state, which setUserInteractionEnabled changes as well.
		return (!getLayout().isEnabled());
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isDragging()
	 */
	@Override
	public boolean isDragging() {
		return false;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isHidden()
	 */
	@Override
	public boolean isHidden() {
		// Reflects only bit 0x02 from setHidden; bits 0x01 and 0x04 can still keep the view GONE
		// while this returns false.
		return ((hiddenFlags & 0x02) <= 0x00);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isScrolling()
	 */
	@Override
	public boolean isScrolling() {
		return false;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isSelectedIndex(int)
	 */
	@Override
	public int isSelectedIndex(int index) {
		return 0;
	}

	/**
	 * Any alpha below 1.0 up the proxy chain makes onTouch pass the event on.
	 */
	public boolean isTransparent() {
		return _isTransparent(getProxy());
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#isUserInteractionEnabled()
	 */
	@Override
	public boolean isUserInteractionEnabled() {
		return userInteractionEnabled;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#linkScrollView(java.lang.Object)
	 */
	@Override
	public void linkScrollView(Object linkView) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#loadAd()
	 */
	@Override
	public void loadAd() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#loadURL(java.lang.String)
	 */
	@Override
	public void loadURL(String url) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#moveBack()
	 */
	@Override
	public void moveBack() {
		// Requires a parent. Index 0 is drawn first, so this view ends up behind all siblings.
		UIProxyClient superView = getSuperView();
		superView.removeSubView(this);
		superView.addSubView(this, 0);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#moveFront()
	 */
	@Override
	public void moveFront() {
		// Moves the view to the end of its parent's child list, so it draws above its siblings,
		// the opposite of moveBack.
		layout.bringToFront();
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#moveToPage(int, int, boolean)
	 */
	@Override
	public void moveToPage(int nowPageX, int nowPageY, boolean animated) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#onAddViewParent(java.lang.Object)
	 */
	@Override
	public void onAddViewParent(Object handler) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#onPause()
	 */
	@Override
	public void onPause() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#onResume()
	 */
	@Override
	public void onResume() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, letting the event pass on, unless there is a proxy, bit 0x02 is set,
		// alpha is above 0, interaction is enabled, no alpha below 1.0 sits up the chain and no
		// animation is running.
		boolean result = false;
		if ((null != getProxy()) && !isHidden() && !(0.0f >= getProxy().getAlpha())
				&& isUserInteractionEnabled() && !isTransparent() && !isAnimating()) {
			// From here the event counts as consumed, even for actions the switch does not
			// forward, such as a second finger's ACTION_POINTER_DOWN.
			result = true;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					result = touchesBegan(v, event);
					break;
				case MotionEvent.ACTION_MOVE:
					result = touchesMoved(v, event);
					break;
				case MotionEvent.ACTION_UP:
					result = touchesEnded(v, event);
					break;
				case MotionEvent.ACTION_CANCEL:
					result = touchesCancelled(v, event);
					break;
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#postCallBegan()
	 */
	@Override
	public void postCallBegan() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#release()
	 */
	@Override
	public void release() {
		// Teardown order matters: the animation, the children and the parent's hold on this view
		// are cleared while layout is still set, since these calls go through it. The parent
		// client itself stays as it is; only the link to it is dropped.
		clearAnimation();
		removeSubView();
		if (null != superView) {
			superView.removeSubView(this);
			superView = null;
		}
		frame   = null;
		proxy   = null;
		layout  = null;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#releaseAd()
	 */
	@Override
	public void releaseAd() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#reload()
	 */
	@Override
	public void reload() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#removeFromSuperView()
	 */
	@Override
	public void removeFromSuperView() {
		// Does nothing when already detached; removeSubView(UIProxyClient) clears the link as
		// well.
		if (null != getSuperView()) {
			getSuperView().removeSubView(this);
			setSuperView(null);
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#removeSubView()
	 */
	@Override
	public void removeSubView() {
		// Detaches only the Android views; unlike removeSubView(UIProxyClient), the children's
		// superView links are left as they are.
		layout.removeAllViews();
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#removeSubView(int)
	 */
	@Override
	public void removeSubView(int index) {
		// The client whose view sat at that index keeps its superView link.
		layout.removeViewAt(index);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#removeSubView(jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public void removeSubView(UIProxyClient subView) {
		// Clears the child's parent link even when its view was not a child here.
		layout.removeView(subView.getLayout());
		subView.setSuperView(null);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#replace(jp.co.calvotor.kingdomconquest.ui.UIProxyClient, int)
	 */
	@Override
	public void replace(UIProxyClient subView, int index) {
		// Removal comes first so the new child takes the freed slot at the same index; the removed
		// client keeps its superView link.
		removeSubView(index);
		addSubView(subView, index);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#requestFocus()
	 */
	@Override
	public void requestFocus() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#reset()
	 */
	@Override
	public void reset() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#resignFirstResponder()
	 */
	@Override
	public void resignFirstResponder() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#resizeByContent()
	 */
	@Override
	public void resizeByContent() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#resizeByText()
	 */
	@Override
	public void resizeByText() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#runModal()
	 */
	@Override
	public void runModal() {
		// Each call wraps this client in a new Modal. Across the four run methods, the first flag
		// pairs with the other-hidden variants and the second with the no-animation ones.
		Modal modal = new Modal(UI.getInstance().getContext());
		modal.setClientView(this);
		modal.showModal(false, false);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#runModalNoAnime()
	 */
	@Override
	public void runModalNoAnime() {
		Modal modal = new Modal(UI.getInstance().getContext());
		modal.setClientView(this);
		modal.showModal(false, true);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#runModalOtherHidden()
	 */
	@Override
	public void runModalOtherHidden() {
		Modal modal = new Modal(UI.getInstance().getContext());
		modal.setClientView(this);
		modal.showModal(true, false);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#runModalOtherHiddenNoAnime()
	 */
	@Override
	public void runModalOtherHiddenNoAnime() {
		Modal modal = new Modal(UI.getInstance().getContext());
		modal.setClientView(this);
		modal.showModal(true, true);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#scrollToIndex(int, boolean, int)
	 */
	@Override
	public void scrollToIndex(int index, boolean animated, int alignment) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#selectIndex(int, int)
	 */
	@Override
	public void selectIndex(int index, int section) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#selectRemoveIndex(int)
	 */
	@Override
	public void selectRemoveIndex(int index) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setAction(int)
	 */
	@Override
	public void setAction(int action) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setAdjustsFontSizeToFitWidth(boolean)
	 */
	@Override
	public void setAdjustsFontSizeToFitWidth(boolean flag) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setAnimation(android.view.animation.Animation)
	 */
	@Override
	public void setAnimation(Animation animation) {
		// The animation is only attached here; commitAnimations starts it.
		layout.setAnimation(animation);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setAwakening(int)
	 */
	@Override
	public void setAwakening(int count) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setBackgroundColor(int)
	 */
	@Override
	public void setBackgroundColor(int color) {
		layout.setBackgroundColor(color);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setBlendMode(int, int)
	 */
	@Override
	public void setBlendMode(int srcMode, int dstMode) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setCallBegan(int, int)
	 */
	@Override
	public void setCallBegan(int start, int length) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setCellHeight(float)
	 */
	@Override
	public void setCellHeight(float height) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setClipEnable(boolean)
	 */
	@Override
	public void setClipEnable(boolean enable) {
		// Clipping of children and of padding is switched together; the field only records the
		// value for isClipEnable.
		clipEnabled = enable;
		layout.setClipChildren(enable);
		layout.setClipToPadding(enable);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setColor(int, float)
	 */
	@Override
	public void setColor(int color, float alpha) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setComponent(int, java.lang.Object)
	 */
	@Override
	public void setComponent(int index, Object component) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setComponentCellHeight(int, int)
	 */
	@Override
	public void setComponentCellHeight(int index, int height) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setContentOffset(int, int, float)
	 */
	@Override
	public void setContentOffset(int offsetX, int offsetY, float delay) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setContentOffsetPostDelayed(int, int, float)
	 */
	@Override
	public void setContentOffsetPostDelayed(int offsetX, int offsetY, float delay) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setContentSize(int, int)
	 */
	@Override
	public void setContentSize(int contentSizeW, int contentSizeH) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setContinuous(boolean)
	 */
	@Override
	public void setContinuous(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setCurrentPage(int, boolean)
	 */
	@Override
	public void setCurrentPage(int page, boolean animated) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setDanger(float)
	 */
	@Override
	public void setDanger(float value) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setDelay(int)
	 */
	@Override
	public void setDelay(int delay) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setDelegate(java.lang.Object)
	 */
	@Override
	public void setDelegate(Object delegate) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setDisable(boolean)
	 */
	@Override
	public void setDisable(boolean disable) {
		// Shares the enabled flag with setUserInteractionEnabled; setDisable(false) re-enables the
		// view without restoring userInteractionEnabled.
		getLayout().setEnabled((!disable));
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setDivision(int, int)
	 */
	@Override
	public void setDivision(int divisionX, int divisionY) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setDragEnable(boolean)
	 */
	@Override
	public void setDragEnable(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setDropEnable(boolean)
	 */
	@Override
	public void setDropEnable(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setEditable(boolean)
	 */
	@Override
	public void setEditable(boolean editable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setEnableResetScrollPosByReload(boolean)
	 */
	@Override
	public void setEnableResetScrollPosByReload(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setEnableStrechableImage(boolean)
	 */
	@Override
	public void setEnableStrechableImage(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setFPS(int)
	 */
	@Override
	public void setFPS(int fps) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setFadingEdgeLength(int)
	 */
	@Override
	public void setFadingEdgeLength(int length) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setFilterType(int)
	 */
	@Override
	public void setFilterType(int type) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setFont(java.lang.Object)
	 */
	@Override
	public void setFont(Object font) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setFrame(int, int, int, int)
	 */
	@Override
	public void setFrame(int x, int y, int w, int h) {
	    // Position is passed through and negative sizes become 0. Example: setFrame(10, 20, -5,
	    // 30) gives x 10, y 20, width 0, height 30. The same params object is set again so the
	    // view picks up the new values.
	    frame.x		  = x;
	    frame.y		  = y;
	    frame.width	  = ((0 >= w) ? 0 : w);
	    frame.height  = ((0 >= h) ? 0 : h);
	    getLayout().setLayoutParams(frame);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setFrameImage(java.lang.Object)
	 */
	@Override
	public void setFrameImage(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setFulfillCnt(int)
	 */
	@Override
	public void setFulfillCnt(int cnt) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setHidden(boolean)
	 */
	@Override
	public void setHidden(boolean hide) {
	    // Clears bit 0x02 to hide and sets it to show; the view is shown only if 0x01 and 0x04 are
	    // also set.
	    if (hide) {
	    	setVisibilityFlag(0x02, false, true);
	    }
	    else {
	    	setVisibilityFlag(0x02, true, true);
	    }
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setIcon(java.lang.Object)
	 */
	@Override
	public void setIcon(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setIconFrame(java.lang.Object)
	 */
	@Override
	public void setIconFrame(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setIconImg(java.lang.Object)
	 */
	@Override
	public void setIconImg(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setIconMark(java.lang.Object)
	 */
	@Override
	public void setIconMark(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setId(int)
	 */
	@Override
	public void setId(int id) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setImage(java.lang.Object, int)
	 */
	@Override
	public void setImage(Object image, int index) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setIndicatarHeight(int)
	 */
	@Override
	public void setIndicatarHeight(int height) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setInitialScale(float)
	 */
	@Override
	public void setInitialScale(float value) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setInventory(int)
	 */
	@Override
	public void setInventory(int row) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setKeybType(int)
	 */
	@Override
	public void setKeybType(int keybType) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setLabelFrame(int, int, int, int)
	 */
	@Override
	public void setLabelFrame(int x, int y, int w, int h) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setLoop(boolean)
	 */
	@Override
	public void setLoop(boolean loop) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setMax(float)
	 */
	@Override
	public void setMax(float value) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setMaxPage(int)
	 */
	@Override
	public void setMaxPage(int maxPage) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setMaxPages(int, int)
	 */
	@Override
	public void setMaxPages(int maxPageX, int maxPageY) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setMin(float)
	 */
	@Override
	public void setMin(float value) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setMinPage(int)
	 */
	@Override
	public void setMinPage(int minPage) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setModalParmit(boolean)
	 */
	@Override
	public void setModalParmit(boolean isPermit) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setMode(int)
	 */
	@Override
	public void setMode(int mode) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setMultiSelectEnable(boolean)
	 */
	@Override
	public void setMultiSelectEnable(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNeedsDisplay()
	 */
	@Override
	public void setNeedsDisplay() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNeedsDisplayNorecursion()
	 */
	@Override
	public void setNeedsDisplayNorecursion() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNonSelectEnable(boolean)
	 */
	@Override
	public void setNonSelectEnable(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNowPage(int)
	 */
	@Override
	public void setNowPage(int nowPage) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNumPage(int)
	 */
	@Override
	public void setNumPage(int numPage) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNumberOfCell(int)
	 */
	@Override
	public void setNumberOfCell(int cellNums) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNumberOfComponents(int)
	 */
	@Override
	public void setNumberOfComponents(int number) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNumberOfRow(int, int)
	 */
	@Override
	public void setNumberOfRow(int rowNums, int section) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setNumberOfRows(int)
	 */
	@Override
	public void setNumberOfRows(int sectionNums) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setOffset(int)
	 */
	@Override
	public void setOffset(int offset) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setPagingEnable(boolean)
	 */
	@Override
	public void setPagingEnable(boolean pagingEnable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setPickerStyle(int)
	 */
	@Override
	public void setPickerStyle(int style) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setPictId(int)
	 */
	@Override
	public void setPictId(int imageID) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setPictImage(java.lang.Object)
	 */
	@Override
	public void setPictImage(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setPlaceHolder(java.lang.String)
	 */
	@Override
	public void setPlaceHolder(String placeHolder) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setProxy(jp.co.calvotor.kingdomconquest.ui.UIProxy)
	 */
	@Override
	public void setProxy(UIProxy proxy) {
		this.proxy = proxy;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setRankImage(java.lang.Object)
	 */
	@Override
	public void setRankImage(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setRankImg(java.lang.Object)
	 */
	@Override
	public void setRankImg(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setSavege(int)
	 */
	@Override
	public void setSavege(int cnt) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setScrollEnable(boolean)
	 */
	@Override
	public void setScrollEnable(boolean scrollEnable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setSelectIndex(int)
	 */
	@Override
	public void setSelectIndex(int index) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setSelectRow(int, int, float)
	 */
	@Override
	public void setSelectRow(int row, int section, float duration) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setShadowLayer(float, float, float, int)
	 */
	@Override
	public void setShadowLayer(float radius, float dx, float dy, int color) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setState(boolean)
	 */
	@Override
	public void setState(boolean state) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setSuperView(jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public void setSuperView(UIProxyClient superView) {
		this.superView = superView;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setText(java.lang.String)
	 */
	@Override
	public void setText(String text) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setTextAlignment(int)
	 */
	@Override
	public void setTextAlignment(int alignment) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setTextColor(int)
	 */
	@Override
	public void setTextColor(int color) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setTextUnderLine(boolean)
	 */
	@Override
	public void setTextUnderLine(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setTileImage(java.lang.Object)
	 */
	@Override
	public void setTileImage(Object image) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setTime(int)
	 */
	@Override
	public void setTime(int time_x) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setTouchCompNum(int)
	 */
	@Override
	public void setTouchCompNum(int index) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setTouchEnabled(boolean)
	 */
	@Override
	public void setTouchEnabled(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setType(int)
	 */
	@Override
	public void setType(int type) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setUnselectedAll()
	 */
	@Override
	public void setUnselectedAll() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setUserHardwareAcceleratedEnabled(boolean)
	 */
	@Override
	public void setUserHardwareAcceleratedEnabled(boolean enable) {
		// setLayerType exists only from API level 11, so older devices skip this. false selects a
		// software layer, not no layer.
		if (AppDelegateMediator.isAPILevel11orOver()) {
			getLayout().setLayerType(((enable) ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE), null);
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setUserInteractionEnabled(boolean)
	 */
	@Override
	public void setUserInteractionEnabled(boolean enable) {
		// Also drives the view's enabled state, so isDisable turns true when interaction is off.
		// Focusable in touch mode is what lets touchesBegan request focus.
		userInteractionEnabled = enable;
		getLayout().setFocusable(enable);
		getLayout().setFocusableInTouchMode(enable);
		getLayout().setEnabled(enable);
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setVal(float)
	 */
	@Override
	public void setVal(float value) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setVibFrame(int)
	 */
	@Override
	public void setVibFrame(int index) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setVibTarget(java.lang.Object)
	 */
	@Override
	public void setVibTarget(Object proxyClient) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setVibrateDelegate(jp.co.calvotor.kingdomconquest.ui.UIProxyClient)
	 */
	@Override
	public void setVibrateDelegate(UIProxyClient delegate) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setVisibilityFlag(int, boolean, boolean)
	 */
	@Override
	public void setVisibilityFlag(int flag, boolean set, boolean isHideNow) {
		// A set bit means that condition allows showing; clearing any one of the three hides the
		// view. Example: 0x07 with 0x04 cleared gives 0x03, so the view becomes GONE.
		if (set) {
			hiddenFlags |= flag;
		}
		else {
			hiddenFlags  &= ~flag;
		}
		if (((hiddenFlags & 0x01) > 0x00) &&
		    ((hiddenFlags & 0x02) > 0x00) &&
		    ((hiddenFlags & 0x04) > 0x00)) {
			// Visibility is written only when it changes. GONE also gives up the view's layout
			// space, unlike INVISIBLE.
			if (getLayout().getVisibility() != View.VISIBLE) {
				getLayout().setVisibility(View.VISIBLE);
			}
		}
		else if (getLayout().getVisibility() != View.GONE) {
			getLayout().setVisibility(View.GONE);
		}
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setup(float, float, float)
	 */
	@Override
	public void setup(float param1, float param2, float param3) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#showsScrollIndicator(boolean)
	 */
	@Override
	public void showsScrollIndicator(boolean show) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#sizeToFit()
	 */
	@Override
	public void sizeToFit() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#start()
	 */
	@Override
	public void start() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#stop()
	 */
	@Override
	public void stop() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#textField_setSecureTextEntry(boolean)
	 */
	@Override
	public void textField_setSecureTextEntry(boolean isSecure) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#textField_setStringLen(int)
	 */
	@Override
	public void textField_setStringLen(int strLen) {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#touchCancel()
	 */
	@Override
	public void touchCancel() {
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#touchesBegan(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean touchesBegan(View v, MotionEvent event) {
		// The view handles the event before the count rises and before focus is requested.
		final boolean result = v.onTouchEvent(event);
		touchCount++;
		// Only views focusable in touch mode take focus from a touch; setUserInteractionEnabled
		// turns that on and off.
		if (true == v.isFocusableInTouchMode()) {
			v.requestFocusFromTouch();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#touchesCancelled(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean touchesCancelled(View v, MotionEvent event) {
		final boolean result = v.onTouchEvent(event);
		// Clamped at 0, so an end or cancel whose down was not counted here, for example because
		// the view was hidden in between, cannot make the count negative.
		touchCount = Math.max((touchCount - 1), 0);
		return result;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#touchesEnded(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean touchesEnded(View v, MotionEvent event) {
		final boolean result = v.onTouchEvent(event);
		// Same clamp as touchesCancelled.
		touchCount = Math.max((touchCount - 1), 0);
		return result;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#touchesMoved(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean touchesMoved(View v, MotionEvent event) {
		boolean result = true;
		try {
			result = v.onTouchEvent(event);
		}
		catch (Exception e) {
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#vibrate(float, int, float)
	 */
	@Override
	public void vibrate(float baseX, int range, float speed) {
	}
}
