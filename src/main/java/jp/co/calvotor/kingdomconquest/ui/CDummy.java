/*
 * Implements UIProxyClient with bodies that accept every call and keep nothing except a frame
 * rectangle and a proxy reference. Getters answer with 0, null or false whatever was set before.
 * The exceptions are isClipEnable, which answers true, and getFrame and getProxy, which return the
 * stored fields. Because getView, getLayout and getSuperView return null, code that receives one
 * of these clients and reaches for its Android view must cope with null. setFrame and setProxy are
 * the only methods that change state, and neither calls out to another object.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

/**
 * No-op UIProxyClient that only keeps its frame and its proxy.
 */
public class CDummy implements UIProxyClient{

	/**
	 * One LayoutParams object serves the whole life of the instance. setFrame writes into it in
	 * place and getFrame hands out the same reference, so edits a caller makes to the returned
	 * object are seen by later getFrame calls.
	 */
	private AbsoluteLayout.LayoutParams frame = null;
	/**
	 * Stays null until setProxy is called; only getProxy reads it.
	 */
	private UIProxy proxy = null;

	/**
	 * The context is not kept. The frame starts at x 0, y 0 with width and height 0, so getFrame
	 * never returns null.
	 */
	public CDummy (Context context) {
		frame = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
	}

	/**
	 * This method and the other void methods below, apart from setFrame and setProxy, ignore their
	 * arguments. Adding subviews, starting animations or running modals leaves nothing that a
	 * later getter could report.
	 */
	public void addCharactersInRange(int location, int length) {
	}

	public void addFutter() {
	}

	public void addHeader() {
	}

	public void addSubView(UIProxyClient subView) {
	}

	public void addSubView(UIProxyClient subView, int index) {
	}

	public void attach(Object target, int tag) {
	}

	public void attachPageControl(Object control) {
	}

	public void beginAnimations(long duration, Animation.AnimationListener listener) {
	}

	public void cancelModal() {
	}

	public void cancelModalFast() {
	}

	public void clear() {
	}

	public void clearAnimation() {
	}

	public void clearComponent() {
	}

	public void commitAnimations() {
	}

	public void curl(boolean bCurl) {
	}

	public void draw(Canvas canvas) {
	}

	public void flashScrollIndicators() {
	}

	/**
	 * Numeric getters answer 0 whatever was set, so getCount, getSubViewCount and getNumberOfRows
	 * stay 0 even after addSubView or setNumberOfRows.
	 */
	public int getAction() {
		return 0;
	}

	public Animation getAnimation() {
		return null;
	}

	public float getCellHeight() {
		return 0;
	}

	public float getCellWidth() {
		return 0;
	}

	public int getColor() {
		return 0;
	}

	public Object getComponent(int index) {
		return null;
	}

	public int getContentOffsetX() {
		return 0;
	}

	public int getContentOffsetY() {
		return 0;
	}

	public float getContentSizeH() {
		return 0;
	}

	public float getContentSizeW() {
		return 0;
	}

	public int getCount() {
		return 0;
	}

	public int getCurrentPage() {
		return 0;
	}

	public int getDivisionX() {
		return 0;
	}

	public int getDivisionY() {
		return 0;
	}

	public Object getFont() {
		return null;
	}

	/**
	 * Returns the live frame object, not a copy. Its values come from the last setFrame, or are
	 * all zero before any call.
	 */
	public AbsoluteLayout.LayoutParams getFrame() {
		return frame;
	}

	public int getFromId() {
		return 0;
	}

	public int getFulfillCnt() {
		return 0;
	}

	public Object getIconImg() {
		return null;
	}

	public Object getLabel() {
		return null;
	}

	public int getLastUpdateIndex() {
		return 0;
	}

	public ViewGroup getLayout() {
		return null;
	}

	public int getLoadState() {
		return 0;
	}

	public float getMax() {
		return 0;
	}

	public int getMaxPage() {
		return 0;
	}

	public int getMaxPageX() {
		return 0;
	}

	public int getMaxPageY() {
		return 0;
	}

	public float getMin() {
		return 0;
	}

	public int getMinPage() {
		return 0;
	}

	public int getMode() {
		return 0;
	}

	public float getMoveDisX() {
		return 0;
	}

	public float getMoveDisY() {
		return 0;
	}

	public int getNowPage() {
		return 0;
	}

	public int getNowPageX() {
		return 0;
	}

	public int getNowPageY() {
		return 0;
	}

	public int getNumPage() {
		return 0;
	}

	public int getNumberOfComponents() {
		return 0;
	}

	public int getNumberOfRow(int section) {
		return 0;
	}

	public int getNumberOfRows() {
		return 0;
	}

	public int getOffset() {
		return 0;
	}

	public int getPictId() {
		return 0;
	}

	/**
	 * Null until setProxy runs, and null again after setProxy(null).
	 */
	public UIProxy getProxy() {
		return proxy;
	}

	public Object getRankImg() {
		return null;
	}

	public int getSavege() {
		return 0;
	}

	public int getSelectIndex() {
		return 0;
	}

	public int getSelectRow(int component) {
		return 0;
	}

	/**
	 * Returns null rather than an empty array, so a caller that loops over the selection must
	 * check for null first.
	 */
	public int[] getSelectedArray() {
		return null;
	}

	public int getSelectedCount() {
		return 0;
	}

	public int getSlotMgr() {
		return 0;
	}

	public int getState() {
		return 0;
	}

	public int getSubViewCount() {
		return 0;
	}

	public UIProxyClient getSuperView() {
		return null;
	}

	public UIProxy getSuperViewProxy() {
		return null;
	}

	public int getTapCnt() {
		return 0;
	}

	public float getTapPosX() {
		return 0;
	}

	public float getTapPosY() {
		return 0;
	}

	/**
	 * Null, not an empty string; setText does not change this.
	 */
	public String getText() {
		return null;
	}

	public int getTime() {
		return 0;
	}

	public int getToId() {
		return 0;
	}

	public int getType() {
		return 0;
	}

	public float getVal() {
		return 0;
	}

	public View getView() {
		return null;
	}

	public float getZoom() {
		return 0;
	}

	public void images_addImage(Object imageObj) {
	}

	public int images_getImageID() {
		return 0;
	}

	public void images_removeAllImage() {
	}

	public void images_setImageID(int animID) {
	}

	public void images_setImageWithID(Object imageObj, int animID) {
	}

	public void images_setIsPattern(boolean isPattern) {
	}

	/**
	 * Answers 0 for any argument, including null or a view never added, so a caller cannot tell an
	 * unknown view from one at the first position.
	 */
	public int indexOfSubView(UIProxyClient subView) {
		return 0;
	}

	public void insert(int num) {
	}

	public void insertAbove(UIProxyClient subview) {
	}

	public void insertBelow(UIProxyClient subview) {
	}

	public void insertSubView(UIProxyClient subview, UIProxyClient siblingView) {
	}

	public boolean isAnimating() {
		return false;
	}

	public int isAwakening() {
		return 0;
	}

	public boolean isBannerLoaded() {
		return false;
	}

	/**
	 * The only boolean query here that answers true; setClipEnable(false) leaves it unchanged.
	 */
	public boolean isClipEnable() {
		return true;
	}

	public boolean isDecelerating() {
		return false;
	}

	public boolean isDisable() {
		return false;
	}

	public boolean isDragging() {
		return false;
	}

	public boolean isHidden() {
		return false;
	}

	public boolean isScrolling() {
		return false;
	}

	public int isSelectedIndex(int index) {
		return 0;
	}

	/**
	 * Reports false even after setUserInteractionEnabled(true).
	 */
	public boolean isUserInteractionEnabled() {
		return false;
	}

	public void linkScrollView(Object scrollView) {
	}

	public void loadAd() {
	}

	public void loadURL(String path) {
	}

	public void moveBack() {
	}

	public void moveFront() {
	}

	public void moveToPage(int pageX, int pageY, boolean isAnimation) {
	}

	public void onAddViewParent(Object parent) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void postCallBegan() {
	}

	/**
	 * Does not clear frame or proxy; getFrame and getProxy keep returning them after this call.
	 */
	public void release() {
	}

	public void releaseAd() {
	}

	public void reload() {
	}

	public void removeFromSuperView() {
	}

	public void removeSubView() {
	}

	public void removeSubView(int index) {
	}

	public void removeSubView(UIProxyClient subView) {
	}

	public void replace(UIProxyClient newView, int index) {
	}

	public void requestFocus() {
	}

	public void reset() {
	}

	public void resignFirstResponder() {
	}

	public void resizeByContent() {
	}

	public void resizeByText() {
	}

	public void runModal() {
	}

	public void runModalNoAnime() {
	}

	public void runModalOtherHidden() {
	}

	public void runModalOtherHiddenNoAnime() {
	}

	public void scrollToIndex(int position, boolean smooth, int offset) {
	}

	public void selectIndex(int index, int section) {
	}

	public void selectRemoveIndex(int index) {
	}

	public void setAction(int action) {
	}

	public void setAdjustsFontSizeToFitWidth(boolean fit) {
	}

	public void setAnimation(Animation animation) {
	}

	public void setAwakening(int awakening) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setBlendMode(int blendMode, int imageNo) {
	}

	public void setCallBegan(int callID, int arg) {
	}

	public void setCellHeight(float height) {
	}

	public void setClipEnable(boolean enable) {
	}

	public void setColor(int color, float alpha) {
	}

	public void setComponent(int index, Object comp) {
	}

	public void setComponentCellHeight(int index, int height) {
	}

	public void setContentOffset(int x, int y, float time) {
	}

	public void setContentOffsetPostDelayed(int x, int y, float time) {
	}

	public void setContentSize(int w, int h) {
	}

	public void setContinuous(boolean bContinuous) {
	}

	public void setCurrentPage(int page, boolean animation) {
	}

	public void setDanger(float danger) {
	}

	public void setDelay(int delay) {
	}

	public void setDelegate(Object delegate) {
	}

	public void setDisable(boolean disable) {
	}

	public void setDivision(int x, int y) {
	}

	public void setDragEnable(boolean enable) {
	}

	public void setDropEnable(boolean enable) {
	}

	public void setEditable(boolean flg) {
	}

	public void setEnableResetScrollPosByReload(boolean enable) {
	}

	public void setEnableStrechableImage(boolean enable) {
	}

	public void setFPS(int fps) {
	}

	public void setFadingEdgeLength(int length) {
	}

	public void setFilterType(int type) {
	}

	public void setFont(Object font) {
	}

	/**
	 * Position is copied as given, negatives included, while width and height are clamped at zero.
	 * For example, setFrame(-4, 10, -20, 30) leaves x -4, y 10, width 0 and height 30.
	 */
	public void setFrame(int x, int y, int w, int h) {
		frame.x = x;
		frame.y = y;
		frame.width = (w > 0 ? w : 0);
		frame.height = (h > 0 ? h : 0);
	}

	public void setFrameImage(Object imageObj) {
	}

	public void setFulfillCnt(int count) {
	}

	public void setHidden(boolean hidden) {
	}

	public void setIcon(Object imageObj) {
	}

	public void setIconFrame(Object imageObj) {
	}

	public void setIconImg(Object imageObj) {
	}

	public void setIconMark(Object imageObj) {
	}

	public void setId(int id) {
	}

	public void setImage(Object imageObj, int animID) {
	}

	public void setIndicatarHeight(int height) {
	}

	public void setInitialScale(float scale) {
	}

	public void setInventory(int inventory) {
	}

	public void setKeybType(int type) {
	}

	public void setLabelFrame(int x, int y, int w, int h) {
	}

	public void setLoop(boolean loop) {
	}

	public void setMax(float value) {
	}

	public void setMaxPage(int page) {
	}

	public void setMaxPages(int x, int y) {
	}

	public void setMin(float value) {
	}

	public void setMinPage(int page) {
	}

	public void setModalParmit(boolean permit) {
	}

	public void setMode(int mode) {
	}

	public void setMultiSelectEnable(boolean enable) {
	}

	public void setNeedsDisplay() {
	}

	public void setNeedsDisplayNorecursion() {
	}

	public void setNonSelectEnable(boolean enable) {
	}

	public void setNowPage(int page) {
	}

	public void setNumPage(int numpage) {
	}

	public void setNumberOfCell(int cellCount) {
	}

	public void setNumberOfComponents(int num) {
	}

	public void setNumberOfRow(int component, int row) {
	}

	public void setNumberOfRows(int num) {
	}

	public void setOffset(int offset) {
	}

	public void setPagingEnable(boolean enable) {
	}

	public void setPickerStyle(int style) {
	}

	public void setPictId(int pictId) {
	}

	public void setPictImage(Object imageObj) {
	}

	public void setPlaceHolder(String string) {
	}

	/**
	 * Stores the reference only: the proxy is not called back, and any earlier proxy is simply
	 * replaced.
	 */
	public void setProxy(UIProxy uiProxy) {
		this.proxy = uiProxy;
	}

	public void setRankImage(Object imageObj) {
	}

	public void setRankImg(Object imageObj) {
	}

	public void setSavege(int type) {
	}

	public void setScrollEnable(boolean enable) {
	}

	public void setSelectIndex(int index) {
	}

	public void setSelectRow(int component, int row, float velocity) {
	}

	public void setShadowLayer(float radius, float x, float y, int color) {
	}

	public void setState(boolean touch) {
	}

	public void setSuperView(UIProxyClient uiProxyClient) {
	}

	public void setText(String text) {
	}

	public void setTextAlignment(int alignment) {
	}

	public void setTextColor(int color) {
	}

	public void setTextUnderLine(boolean enable) {
	}

	public void setTileImage(Object imageObj) {
	}

	public void setTime(int time) {
	}

	public void setTouchCompNum(int num) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setType(int type) {
	}

	public void setUnselectedAll() {
	}

	public void setUserHardwareAcceleratedEnabled(boolean enabled) {
	}

	public void setUserInteractionEnabled(boolean enabled) {
	}

	public void setVal(float val) {
	}

	public void setVibFrame(int frame) {
	}

	public void setVibTarget(Object target) {
	}

	public void setVibrateDelegate(UIProxyClient delegate) {
	}

	public void setVisibilityFlag(int screenId, boolean visible, boolean isForced) {
	}

	public void setup(float fps, float NoAudioSession, float CommitAfterSleep) {
	}

	public void showsScrollIndicator(boolean visible) {
	}

	public void sizeToFit() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void textField_setSecureTextEntry(boolean secure) {
	}

	public void textField_setStringLen(int len) {
	}

	public void touchCancel() {
	}

	/**
	 * Each touch callback returns false, so a caller that decides by the return value treats the
	 * touch as not consumed.
	 */
	public boolean touchesBegan(View tag, MotionEvent event) {
		return false;
	}

	public boolean touchesCancelled(View tag, MotionEvent event) {
		return false;
	}

	public boolean touchesEnded(View tag, MotionEvent event) {
		return false;
	}

	public boolean touchesMoved(View tag, MotionEvent event) {
		return false;
	}

	public void vibrate(float offset, int count, float decay) {
	}

	public void GaugeView_setVal(float val, float anime)
	{
	}

	/**
	 * Gives the same answer as the touches methods, so the touch is never reported as consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
