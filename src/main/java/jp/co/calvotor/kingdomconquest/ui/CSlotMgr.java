/*
 * Tracks a drag from one icon slot to another, using itself as a card button that follows the
 * finger. Slots join through attach. During a move, the frame is recentred on the touch and event
 * 15 is posted. On release, the registered slots are hit-tested by their on-screen rectangles, and
 * toId is set to the id of the first visible slot that can accept a drop. Event 1 is then posted
 * if fromId is 0 or more, and event 16 is always posted. clear resets every slot's image and both
 * ids to -1, and the source id must be given through setFromId before a drop counts.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.Iterator;
import java.util.LinkedList;

import jp.co.calvotor.kingdomconquest.KCApplication;

public class CSlotMgr extends CCardButton {
    LinkedList slots = null;
    public int fromId = 0;
    public int toId = 0;

    public CSlotMgr(Context c)
    {
        super(c);
        slots = new LinkedList();
    }
    public void addSubView(UIProxyClient subview)
    {
        super.addSubView(subview);
        return;
    }

    public void attach(Object slot, int id)
    {
        // Objects that are not a CIconSlot are ignored. Attaching a slot twice lists it twice,
        // because LinkedList allows duplicates.
        if (slot instanceof CIconSlot)
        {
            CIconSlot s = (CIconSlot) slot;
            s.setMgr(this);
            slots.add(slot);
        }
    }

    public void clear()
    {
        Iterator slotIt = slots.iterator();
        while (slotIt.hasNext()) {
            CIconSlot s = (CIconSlot) slotIt.next();
            s.images_setImageID(0);
        }
        // After this, releasing a drag posts no event 1 until setFromId is called again.
        fromId = -1;
        toId = -1;

        // try to remove hold text next frame
        View delayedExecutor = getLayout();
        delayedExecutor.post(new SlotMgrRemoveAltTask(this));
    }

    public void detach(Object slot)
    {
        if (slot instanceof CIconSlot)
        {
            slots.remove(slot);
        }
    }

    public int getFromId()
    {
        return fromId;
    }

    public int getToId()
    {
        return toId;
    }

    public void setFromId(int id)
    {
        fromId = id;
    }

    public void setToId(int id)
    {
        toId = id;
    }

    public void setTouchPos(Point pos)
    {
        touchPoint = pos;
    }

    public boolean touchesBegan(View view, MotionEvent event)
    {
        Point p = new Point((int)event.getRawX(),(int)event.getRawY());
        touchPoint = p;
        return true;
    }

    public boolean touchesEnded(View view, MotionEvent event)
    {
        View delayedExecutor = getLayout();
        // The removal task runs on a later loop pass, after this handler has posted its events.
        delayedExecutor.post(new SlotMgrRemoveTask(this));
        Point p = new Point((int)event.getRawX(),(int)event.getRawY());
        Iterator slotIt = slots.iterator();
        while (slotIt.hasNext()) {
            boolean isHover = false;
            CIconSlot s = (CIconSlot) slotIt.next();
            if (s.canDrop() && s.isHidden() == false) {
                Rect r = new Rect();
                s.getLayout().getGlobalVisibleRect(r);
                // The global visible rectangle and the raw event position are both in screen
                // coordinates, so they can be compared directly.
                isHover = r.contains(p.x, p.y);
            }
            if (isHover) {
                setToId(s.getId());
                break;
            }
        }

        // If no slot is hit, toId keeps its previous value, which is -1 after clear.
        if (fromId >= 0) {
            UI.getInstance().addEvent(1, this);
        }

        UI.getInstance().addEvent(16, this);
        return true;
    }

    public boolean touchesMoved(View view, MotionEvent event)
    {
        Point p = new Point((int)event.getRawX(), (int)event.getRawY());
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(getFrame());
        setFrame(params.x, params.y, params.width, params.height);

        int offsetX = KCApplication.getInstance().getOffsetX();
        // Centres the frame on the finger horizontally after subtracting the application's x
        // offset. For example, rawX 500, offset 40 and width 100 give x = 410. No offset is
        // applied vertically.
        params.x = (int) event.getRawX() - offsetX - params.width / 2;
        params.y = (int) event.getRawY() - params.height / 2;
        setFrame(params.x, params.y, params.width, params.height);

        touchPoint = p;
        UI.getInstance().addEvent(15, this);
        return true;
    }

}
