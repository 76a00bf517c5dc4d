/*
 * A single large interface whose members cover view hierarchy, animation, scrolling and paging,
 * selection, pickers, text, images, modals, web loading and ads. FrameMotion drives views through
 * it, reading getFrame and calling setFrame. Because it extends View.OnTouchListener, every
 * implementation must also supply onTouch beside the touchesBegan, touchesMoved, touchesEnded and
 * touchesCancelled handlers declared here. The interface has no default bodies, so adding any
 * member forces every implementing class to add it too, and removing one breaks every caller.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

public interface UIProxyClient extends View.OnTouchListener
{
	/**
	 * Hierarchy members: the plain, indexed and view-keyed variants of add, insert and remove let
	 * a caller work by position or by reference, and indexOfSubView and getSubViewCount report the
	 * current layout.
	 */
	public void addSubView( UIProxyClient view );
	public void addSubView( UIProxyClient view, int num );
	public void attach(Object fl, int z);
	public void attachPageControl( Object pc );
	public void linkScrollView( Object scrollView );
	/**
	 * A modal's client view is animated with methods of these same names in a fixed order. First
	 * clearAnimation, then setAnimation with a ScaleAnimation, then beginAnimations with a
	 * duration and an end listener, then commitAnimations.
	 */
	public void clearAnimation();
	/**
	 * In the modal bounce, the listener given here starts the next step from its onAnimationEnd,
	 * which is how one scale animation chains into the next.
	 */
	public void beginAnimations(long duration, Animation.AnimationListener l);
	public void commitAnimations();
	/**
	 * ModalHideListener and ModalDismissTask call a method of this name to detach a modal or its
	 * client view from its parent.
	 */
	public void removeFromSuperView();
	public void removeSubView();
	public void removeSubView( int num );
	public void removeSubView( UIProxyClient view );
	public void requestFocus();
	/**
	 * TextViewFocusListener calls a method of this name on a CTextView after that view's editor
	 * loses focus.
	 */
	public void resignFirstResponder();
	public void scrollToIndex(int section,
			boolean animated, int position);
	public void selectIndex( int num1, int num2 );
	public void selectRemoveIndex( int pos );
	public int isSelectedIndex( int num );
	public void setAnimation( Animation animation );
	public void setBackgroundColor( int color );
	public void setCallBegan(  int tag, int interval );
	public void setContentOffset( int offsetX, int offsetY, float duration );
	public void setContentOffsetPostDelayed( int offsetX, int offsetY, float duration );
	public void setContentSize( int width, int height );
	public void setContinuous( boolean val );
	public void setCurrentPage( int pageId, boolean animated );
	public void moveToPage( int x, int y, boolean animated );
	public void setDelegate( Object object );
	public void setEditable( boolean val );
	/**
	 * FrameMotion calls this on each shake step with x, y, width and height, in that order,
	 * keeping y, width and height from the starting frame.
	 */
	public void setFrame( int x, int y, int w, int h );
	public void setFrameImage( Object img );
	public void setHidden( boolean flag );
	/**
	 * ModalHideListener calls a method of this name with flag 1, visible true and recursive true
	 * on the modal that becomes the top of the stack.
	 */
	public void setVisibilityFlag( int flag, boolean visible, boolean recursive );
	public void setIconFrame( Object img );
	public void setId( int val );
	public void setImage( Object img, int id );
	public void setLabelFrame( int x, int y, int w, int h );
	public void setLoop( boolean isLoop );
	public void setMaxPages(int x, int y);
	public void setModalParmit( boolean isParmit );
	public void setNeedsDisplay();
	public void setNeedsDisplayNorecursion();
	public void setNumberOfCell(int cells);
	public void setNumberOfComponents( int number );
	public void setPagingEnable( boolean agree );
	public void setSelectIndex( int num );
	public void setSelectRow(int component, int row, float duration);
	public void setState( boolean state );
	public void setSuperView( UIProxyClient view );
	public void setType(int type);
	public void setUnselectedAll();
	public void setUserHardwareAcceleratedEnabled(boolean val);
	public void setUserInteractionEnabled( boolean val );
	public void setComponentCellHeight(int component, int height);
	
	public void addHeader();
	public void addFutter();
	public void addCharactersInRange(int location, int length);
	public void setEnableResetScrollPosByReload( boolean enable );
	public void start();
	public void stop();
	public void reload();
	public void flashScrollIndicators();
	public void setAction( int act );
	public void setTouchEnabled(boolean val);
	public void setMultiSelectEnable(boolean val);
	public void setNonSelectEnable(boolean val);
	/**
	 * Four runModal variants and two cancelModal variants exist side by side; callers pick the
	 * variant, so a change to one does not reach the others.
	 */
	public void runModal();
	public void runModalNoAnime();
	public void runModalOtherHidden();
	public void runModalOtherHiddenNoAnime();
	public void setClipEnable( boolean val );
	
	public void setCellHeight(float height);
	public void resizeByContent();
	public void resizeByText();
	public void clearComponent();
	public void setComponent( int index, Object component );
	public Object getComponent( int index );
	public void setText(String text);
	public void setPlaceHolder(String text);
	public String getText();
	public void setFont(Object font);
	public void textField_setSecureTextEntry(boolean enableSecure);
	public void textField_setStringLen(int len);
	public void cancelModal();
	public void cancelModalFast();
	public void setKeybType( int keybType );
	public void setBlendMode( int blendmode, int dstmode );

	public void moveFront();
	public void moveBack();
	public void onAddViewParent(Object obj);
	public void setSavege(int num);
	public void setFPS( int num );
	public void setVibrateDelegate( UIProxyClient delegate );
	public void setVibTarget( Object target );
	public void setVibFrame( int frame );
	public void vibrate( float scale, int frames, float rotate);
	public void setup( float val1, float val2, float val3 );
	public void setDanger( float move );
	public void setMaxPage( int num );
	public void setMinPage( int num );
	public void setNowPage( int num );
	public void setNumPage( int num );

	/**
	 * FrameMotion copies the width, height, x and y of the returned AbsoluteLayout.LayoutParams
	 * into a new object instead of keeping this one.
	 */
	public AbsoluteLayout.LayoutParams getFrame();
	public Animation getAnimation();
	public int getTapCnt();
	public float getTapPosX();
	public float getTapPosY();
	public float getMoveDisX();
	public float getMoveDisY();

	public void showsScrollIndicator(boolean flag);
	/**
	 * CWebViewLoadUrlTask and CWebViewLoadUrlTaskAlt call a loadURL of this signature on a
	 * CWebView when run.
	 */
	public void loadURL(String url);
	public void setInitialScale(float scale);
	public void setDelay(int msec);
	public void setEnableStrechableImage( boolean val );
	public void loadAd();
	
	public int getAction();
	public void setFulfillCnt(int fulfill);
	
	// awakening
	public void setAwakening(int val);
	public int isAwakening();

	public void setColor(int color, float duration);
	public void setFadingEdgeLength( int val );
	public void sizeToFit();
	public void insert( int val );
	public void insertAbove( UIProxyClient val );
	public void insertBelow( UIProxyClient val );
	public void replace( UIProxyClient val, int index );
	public void curl( boolean val );
	public void setMax( float val );
	public void setMin( float val );
	public void setVal( float val );
	public void setDisable( boolean val );
	public void setTextUnderLine(boolean val);
	public void setTextColor(int val);
	public void GaugeView_setVal(float num, float time);
	public void setNumberOfRows(int number);
	public void setNumberOfRow(int component, int row);
	public void images_removeAllImage();
	public void images_addImage( Object image );
	public void images_setImageID( int val );
	public void images_setImageWithID( Object image, int val );
	public void images_setIsPattern( boolean val );
	public void setFilterType( final int filterType );
	public void setTextAlignment( int align );
	public void setAdjustsFontSizeToFitWidth( boolean val );
	public int images_getImageID();
	public void setIndicatarHeight( int height );
	public void setDivision(int x, int y);
	public void setPictId(int val);
	public void setRankImg(Object obj);
	public void setPictImage(Object image);
	public void setRankImage(Object obj);
	public void setIcon(Object obj);
	public void setIconImg(Object obj);
	public void setIconMark(Object obj);
	public void setInventory(int val);
	public void setTileImage(Object obj);
	public void setPickerStyle(int val);
	public int getContentOffsetX();
	public int getContentOffsetY();
	public float getVal();
	public boolean isDisable();
	public Object getLabel();
	public boolean isClipEnable();
	public boolean isScrolling();
	public boolean isAnimating();
	public boolean isDecelerating();
	public boolean isDragging();
	
	public Object getIconImg();
	public Object getRankImg();
	public int getOffset();
	public int getSavege();
	public int getSelectIndex();
	public int getNowPage();
	public int getMinPage();
	public int getMaxPageX();
	public int getMaxPageY();
	public int getSelectedCount();
	public int getFromId();
	public int getToId();
	public int getFulfillCnt();
	public int getCount();
	public int getNumPage();
	public int getType();
	public int getSlotMgr();
	public int getDivisionY();
	public int getDivisionX();
	public int getCurrentPage();
	public int getPictId();
	public int getLastUpdateIndex();
	public int getMaxPage();
	public int getNowPageX();
	public int getNowPageY();
	public int getState();
	public boolean isHidden();
	public boolean isBannerLoaded();
	public float getContentSizeW();
	public float getContentSizeH();
	public float getMax();
	public float getMin();
	public float getCellWidth();
	public float getCellHeight();
	public float getZoom();
	public int[] getSelectedArray();
	/**
	 * On CWebView, WebViewEventClient sets a loadState field to 1 when a page starts and to 2 when
	 * it finishes.
	 */
	public int getLoadState();

	public void setMode(int mode);
	public int getMode();
	public int getTime();
	public void setTime(int val);
	public void onResume();
	public void onPause();
	/**
	 * The four touch handlers take the source view and its MotionEvent and return a boolean, the
	 * same shape as the inherited onTouch.
	 */
	public boolean touchesBegan( final View v, MotionEvent event);
	public boolean touchesEnded( final View v, MotionEvent event);
	public boolean touchesMoved( final View v, MotionEvent event);
	public boolean touchesCancelled( final View v, MotionEvent event);
	public void touchCancel();
	public void setShadowLayer( float radius, float dx, float dy, int col );
	/**
	 * The modal code posts its hide and redraw Runnables to a getLayout result, removes them from
	 * it and invalidates it, so the ViewGroup returned here must be attached for those posts to
	 * run.
	 */
	public ViewGroup getLayout();
	public View getView();
	/**
	 * ModalDismissTask calls removeFromSuperView and then release on a modal, in that order.
	 */
	public void release();
	public void clear();
	public void insertSubView( UIProxyClient newView, UIProxyClient view );
	public int indexOfSubView( UIProxyClient view );
	public int getSubViewCount();
	public UIProxyClient getSuperView();
	public void postCallBegan();
	public int getColor();
	public Object getFont();
	public int getSelectRow( int component );
	public int getNumberOfRow( int num );
	public int getNumberOfComponents();
	public int getNumberOfRows();
	public void draw(Canvas canvas);
	public boolean isUserInteractionEnabled();
	public void setDragEnable(boolean dragEnable);
	public void setDropEnable(boolean val);

	public void setTouchCompNum(int val);
	public void reset();
	
	public void setOffset( int val );
	
	/**
	 * WebViewEventClient reads the native pointer from a getProxy result on a CWebView when it
	 * queues UI event 24.
	 */
	public UIProxy getProxy();
	public void setProxy(UIProxy proxy);
	public UIProxy getSuperViewProxy();
	public void setScrollEnable(boolean val);
	
	// AdMob
	public void releaseAd();
}
