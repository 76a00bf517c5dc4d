/*
 * A card button that serves as a draggable slot in a group run by a CSlotMgr. touchesBegan resets
 * the manager's from/to ids and posts pendingAction on the layout. touchesMoved turns a press that
 * has moved past a small threshold into either a drag, for mostly vertical movement, or a touch
 * forwarded to the parent view. drag() marks this slot as the manager's source and places the
 * manager's frame over the slot. While this slot is the source, later moves and the final
 * touchesEnded also go to the manager, and each handler reports an event to UI. release() removes
 * the posted task.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.KCApplication;

public class CIconSlot extends CCardButton {
	public CIconSlot(Context context) {
		super(context);
		pendingAction = null;
		mgr = null;
		dragEnable = true;
		dropEnable = true;
		modalPermit = false;
		setDragEnable(true);
		setDropEnable(true);
		// Created last; each touchesBegan posts it on the layout, and release() removes it from
		// the queue.
		pendingAction = new IconSlotDragTask(this);
	}

	@Override
	public int getFulfillCnt() {
		return fulfillCnt;
	}

	@Override
	public void setFulfillCnt(int count) {
		fulfillCnt = count;
	}

	public boolean canDrag() {
		return dragEnable;
	}

	@Override
	public void release() {
		// Removes any queued run before the reference is dropped, so the task cannot run after
		// release.
		getLayout().removeCallbacks(pendingAction);
		pendingAction = null;
	}

	@Override
	public void setPictId(int id) {
		pictId = id;
	}

	@Override
	public int getPictId() {
		return pictId;
	}

	@Override
	public void setSavege(int value) {
		savege = value;
	}

	@Override
	public int getSavege() {
		return savege;
	}

	@Override
	public void setAwakening(int value) {
		// Only 0 or 1 is stored: any positive value, such as 3, becomes 1, and zero or a negative
		// value becomes 0.
		if(value > 0) {
			awakening = 1;
		} else {
			awakening = 0;
		}
	}

	@Override
	public int isAwakening() {
		return awakening;
	}

	@Override
	public void setId(int id) {
		slotId = id;
	}

	public int getId() {
		return slotId;
	}

	public CSlotMgr getMgr() {
		return mgr;
	}

	public void setMgr(CSlotMgr cslotmgr) {
		// The previous manager is told to detach this slot before the switch; passing null only
		// detaches.
		if(mgr != null) {
			mgr.detach(this);
		}
		mgr = cslotmgr;
	}

	@Override
	public int getSlotMgr() {
		// Returns 0 when no manager is set; otherwise it returns the native pointer of the
		// manager's proxy.
		return mgr == null ? 0 : mgr.getProxy().getNativePointer();
	}

	@Override
	public void setDragEnable(boolean enable) {
		dragEnable = enable;
	}

	public boolean canDrop() {
		return dropEnable;
	}

	@Override
	public void setDropEnable(boolean enable) {
		dropEnable = enable;
	}

	@Override
	public void setModalParmit(boolean permit) {
		modalPermit = permit;
	}

	@Override
	public boolean touchesBegan(View view, MotionEvent motionevent) {
		// && binds tighter than ||, so the touch is refused while the indicator shows, or while a
		// manager is set and has a parent view.
		if(UI.isShowIndicator() || mgr != null && mgr.getSuperView() != null) {
			return false;
		}
		UIProxyClient uiproxyclient = getSuperScroll();
		if(uiproxyclient != null) {
			boolean scrollable;
			// Scrolling stays on only when the enclosing scroll view has more than one horizontal
			// page; with getMaxPageX() of 1 it is turned off.
			if(uiproxyclient.getMaxPageX() > 1) {
				scrollable = true;
			} else {
				scrollable = false;
			}
			uiproxyclient.setScrollEnable(scrollable);
		}
		super.touchesBegan(view, motionevent);
		touchState = 0;
		if(mgr != null) {
			// -1 in both ids clears any source or target left over from an earlier gesture.
			mgr.setFromId(-1);
			mgr.setToId(-1);
		}
		// With a pictId of 0, the view's state is set back to 0.
		if(pictId == 0) {
			impl.setState(0);
		}
		UI.getInstance().addEvent(14, this);
		// The task runs from the layout's queue after this handler returns.
		getLayout().post(pendingAction);
		return true;
	}

	@Override
	public boolean touchesMoved(View view, MotionEvent motionevent) {
		if(UI.isShowIndicator()) {
			return false;
		}
		// While a modal count is above zero, moves are ignored unless setModalParmit(true) was
		// called.
		if(Game.getInstance().JniInterfaceGetModalCnt() > 0 && !modalPermit) {
			return false;
		}
		// Once this slot's drag is under way, the manager follows the rest of the gesture.
		if(mgr != null && mgr.getFromId() == slotId) {
			mgr.touchesMoved(view, motionevent);
		}
		if(pressed) {
			// Both distances are in raw screen pixels, measured from touchPoint. With a scaled
			// threshold of 5, dx 3 and dy 8 start a drag, while dx 8 and dy 3 hand the touch to
			// the parent.
			float dx = Math.abs(touchPoint.x - (int)motionevent.getRawX());
			float dy = Math.abs(touchPoint.y - (int)motionevent.getRawY());
			float threshold = UIProxy.adjustVal(5F);
			if(dx > threshold || dy > threshold) {
				// Clearing pressed makes this choice only once per gesture, and it also keeps
				// touchesEnded from calling the button's own end handling.
				pressed = false;
				// Mostly vertical movement starts a drag; otherwise the touch goes on to the parent view.
				if(dy > dx) {
					drag();
				} else {
					boolean scrollable;
					setState(false);
					if(getSuperView() != null) {
						// The same event goes to the parent's view, so the parent can take over
						// the gesture.
						getSuperView().getView().dispatchTouchEvent(motionevent);
					}
					UIProxyClient uiproxyclient = getSuperScroll();
					if(uiproxyclient != null) {
						if(uiproxyclient.getMaxPageX() > 1) {
							scrollable = true;
						} else {
							scrollable = false;
						}
						uiproxyclient.setScrollEnable(scrollable);
					}
				}
			}
		}
		UI.getInstance().addEvent(15, this);
		return true;
	}

	public void drag() {
		// Nothing happens unless the indicator is hidden, dragging is enabled and a manager
		// without a parent view is set.
		if(!UI.isShowIndicator() && canDrag() && mgr != null && mgr.getSuperView() == null) {
			AbsoluteLayout.LayoutParams layoutparams;
			Point point;
			Rect rect;
			// From here on, touchesMoved and touchesEnded route the gesture to the manager,
			// because its from id equals slotId.
			mgr.setFromId(slotId);
			point = new Point(touchPoint);
			layoutparams = new AbsoluteLayout.LayoutParams(getFrame());
			rect = new Rect();
			getLayout().getGlobalVisibleRect(rect);
			int offsetX = KCApplication.getInstance().getOffsetX();
			// The frame sits 10 scaled units up and left of the slot's on-screen rectangle. For
			// example, rect.left 300, offsetX 40 and a scaled 10 of 15 give x = 245. Width and
			// height come from the slot's own frame.
			layoutparams.x = rect.left - offsetX - (int)UIProxy.adjustVal(10F);
			layoutparams.y = rect.top - (int)UIProxy.adjustVal(10F);
			mgr.setFrame(layoutparams.x, layoutparams.y, layoutparams.width, layoutparams.height);
			mgr.setTouchPos(point);
			UIProxyClient uiproxyclient = getSuperScroll();
			if(uiproxyclient != null) {
				// Scrolling stays off for the whole drag; touchesEnded switches it back on.
				uiproxyclient.setScrollEnable(false);
			}
			UI.getInstance().addEvent(17, this);
		}
	}

	@Override
	public boolean touchesEnded(View view, MotionEvent motionevent) {
		boolean handled = false;
		if(UI.isShowIndicator()) {
			return false;
		}
		if(Game.getInstance().JniInterfaceGetModalCnt() > 0 && !modalPermit) {
			return false;
		}
		touchState = 0;
		// The end of this slot's drag is the drop, which the manager handles.
		if(mgr != null && mgr.getFromId() == slotId) {
			mgr.touchesEnded(view, motionevent);
		}
		UIProxyClient uiproxyclient = getSuperScroll();
		if(uiproxyclient != null) {
			boolean scrollable;
			if(uiproxyclient.getMaxPageX() > 1) {
				scrollable = true;
			} else {
				scrollable = false;
			}
			uiproxyclient.setScrollEnable(scrollable);
		}
		if(!isDisable() && !stateLocked) {
			impl.setState(0);
		}
		// Button end handling runs only while pressed is still set, meaning no drag and no
		// forwarded touch happened; otherwise the touch is consumed without it.
		if(!isDisable() && pressed) {
			handled = super.touchesEnded(view, motionevent);
		} else {
			handled = true;
		}
		UI.getInstance().addEvent(16, this);
		return handled;
	}

	/**
	 * Walks up the parent chain and returns the first CScrollView ancestor, or null when there is
	 * none.
	 */
	public UIProxyClient getSuperScroll() {
		UIProxyClient uiproxyclient = getSuperView();
		do {
			if(uiproxyclient == null) {
				return null;
			}
			if(uiproxyclient instanceof CScrollView) {
				return uiproxyclient;
			}
			uiproxyclient = uiproxyclient.getSuperView();
		} while(true);
	}

	int awakening;
	boolean dragEnable;
	boolean dropEnable;
	int fulfillCnt;
	CSlotMgr mgr;
	boolean modalPermit;
	IconSlotDragTask pendingAction;
	int pictId;
	int savege;
	/**
	 * Compared with the manager's from id to decide whether this slot owns the current drag.
	 */
	int slotId;
	int touchState;
}
