/*
 * Turns raw touches on an OpenGL surface view into move, zoom and tap gestures for native code.
 * onTouch routes each action to touchesBegan, touchesMoved, touchesEnded or touchesCancelled,
 * which keep a sorted list of TouchRecord entries keyed by pointer id. One tracked finger gives a
 * move delta, two give a zoom ratio, and a release without dragging counts a tap. Moves and zooms
 * are reported through JNI calls carrying the proxy's native pointer, while taps only update
 * tapPos and tapCnt. initGLSurfaceView builds the surface and starts touch delivery, and release
 * takes it down again.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.KCRootActivity;

public class OGLViewBase extends CViewBase {

    /**
     * Reorders touches after each new record; the zoom branch reads the first two entries in this
     * order.
     */
    Comparator touchComparator;

    /**
     * Last single-finger move step in scaled coordinates; it keeps its old value while two or more
     * fingers are tracked.
     */
    protected Vector2D moveDelta;
    /**
     * Set when a move step passes the threshold in touchesMoved; blocks tap counting and is
     * cleared on every up or cancel.
     */
    protected boolean dragged;
    /**
     * Ratio of the current to the previous finger distance from the latest two-finger move; starts
     * at 1.
     */
    protected float zoom;
    protected Vector2D tapPos;
    /**
     * Running tap total; nothing in this class resets it.
     */
    protected int tapCnt;
    protected int unusedCounter;
    /**
     * One TouchRecord for each pointer accepted by touchesBegan and still down; initial capacity
     * 10.
     */
    protected Vector touches;
    protected OGLSurfaceView surfaceView;
    protected OGLRenderer renderer;
    protected ViewGroup glContainer;
    protected TapRepeatTask frameTask;

    public OGLViewBase(Context context) {
        // The FrameLayout handed to the superclass becomes this.view, which later holds
        // glContainer.
        super(new FrameLayout(context), context);
        this.touchComparator = new TouchRecordComparator(this);
        this.moveDelta = new Vector2D(this, 0.0f, 0.0f);
        this.dragged = false;
        this.zoom = 1.0f;
        this.tapPos = new Vector2D(this, 0.0f, 0.0f);
        this.tapCnt = 0;
        this.unusedCounter = 0;
        this.touches = new Vector(10);
        this.surfaceView = null;
        this.renderer = null;
        this.glContainer = null;
        this.frameTask = null;

        // GLSurfaceView用のコンテナ生成
        this.glContainer = new FrameLayout(context);

        // 透明にする
        setColor(0, 0.0f);

        // The frame task first runs 33 ms after construction on the layout's queue; release
        // removes it again.
        this.frameTask = new TapRepeatTask(this, this);
        this.getLayout().postDelayed(this.frameTask, 33);
    }

    /**
     * Euclidean distance, e.g. points (0,0) and (3,4) give 5.
     */
    private float distance(Vector2D p1, Vector2D p2) {
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Each call passes the native pointer taken from getProxy().
     */
    native void JniPostMoveCall(int nativePointer);
    native void JniPostZoomCall(int nativePointer);
    native void JniPostTapCall(int nativePointer);

    @Override
    public float getMoveDisX() {
        return this.moveDelta.x;
    }

    @Override
    public float getMoveDisY() {
        return this.moveDelta.y;
    }

    @Override
    public int getTapCnt() {
        return this.tapCnt;
    }

    @Override
    public float getTapPosX() {
        return this.tapPos.x;
    }

    @Override
    public float getTapPosY() {
        return this.tapPos.y;
    }

    @Override
    public float getZoom() {
        return this.zoom;
    }

    /**
     * GLSurfaceViewを初期化します。
     * 
     * @param context コンテキスト
     */
    protected void initGLSurfaceView(Context context) {
        // The cast assumes the application context is the root activity. Its shared GL view is
        // detached here and reattached by release.
        KCRootActivity rootActivity = (KCRootActivity) KCApplication.getContext();
        rootActivity.detachGLView();

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.glContainer.setLayoutParams(lp);

        // The renderer must exist before the surface view, whose constructor takes it;
        // setSurfaceView then links it back.
        this.renderer = new OGLRenderer();
        this.surfaceView = new OGLSurfaceView(context, this.renderer);
        this.surfaceView.setBackgroundColor(Color.TRANSPARENT);
        this.glContainer.addView(this.surfaceView, lp);
        ((ViewGroup) this.view).addView(this.glContainer);

        this.renderer.setSurfaceView(this.surfaceView);
        rootActivity.setGlView(this.surfaceView);

        // The root activity receives the container only when forcing removal is enabled.
        if (AppDelegateMediator.isUseForcingRemove()) {
            rootActivity.setLayoutContainer(this.glContainer);
        }

        // The touch listener is attached last, after the views are in place.
        this.surfaceView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked drops the pointer index bits, so a second finger going down or up lands
        // in the pointer cases.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A false result leaves the event unconsumed; every other path, unlisted actions
                // included, consumes it.
                if (touchesMoved(view, event) == false) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (touchesEnded(view, event) == false) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchesBegan(view, event) == false) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (touchesCancelled(view, event) == false) {
                    return false;
                }
                break;

            default:
                // do nothing
                break;
        }

        return true;
    }

    @Override
    public void release() {
        // タップリピートタスク破棄
        this.getLayout().removeCallbacks(this.frameTask);
        // The pending frame callback is removed from the layout before the task is cleared and
        // dropped.
        this.frameTask.clearTarget();
        this.frameTask = null;

        this.touches.clear();

        // GL teardown runs only if initGLSurfaceView ran: the renderer is cleared, views are
        // removed from the inside out, and the root activity gets its GL view back.
        if (this.surfaceView != null) {
            this.renderer.clearSurfaceView();
            this.renderer = null;

            this.glContainer.removeView(this.surfaceView);
            this.surfaceView = null;
            ((ViewGroup) this.view).removeView(this.glContainer);
            KCRootActivity rootActivity =
                    (KCRootActivity) KCApplication.getContext();
            rootActivity.attachGLView();
        }

        // The container is emptied and dropped whether or not a surface view was created.
        this.glContainer.removeAllViews();
        this.glContainer = null;
    }

    @Override
    public boolean touchesBegan(View view, MotionEvent event) {
        // While the indicator shows or a native view effect is active, no record is made and the
        // event is left unconsumed.
        boolean result = !(UI.getInstance() != null && UI.isShowIndicator()) &&
                !Game.getInstance().JniIsViewEffectEnable();

        if (result) {
            // アスペクト比補正率取得
            KCApplication app = KCApplication.getInstance();
            // Coordinates are divided by this scale, with zero or negative values treated as 1;
            // e.g. scale 2 turns raw x 300 into 150.
            float scale = app.getScale();

            // スケールの値がおかしい場合等の処理
            scale = (scale <= 0) ? 1.0f : scale;

            // 同時にタッチしているポイントの数
            int pointerCount = event.getPointerCount();

            // インデックス
            int index = event.getActionIndex();

            // ポインタID
            int id = event.getPointerId(index);

            // 他部分有効ならタッチレコード作成
            TouchRecord touchRecord = new TouchRecord(this);

            // The action index picks the finger that just went down, which is not always pointer
            // 0.
            float touchX = event.getX(index) / scale;
            float touchY = event.getY(index) / scale;

            // タッチレコード生成
            touchRecord.touchId = id;
            touchRecord.pos.x = touchX;
            touchRecord.pos.y = touchY;
            // prevPos shares the pos object, so the first move measures its delta from the
            // touch-down point.
            touchRecord.prevPos = touchRecord.pos;
            // tapCount holds the number of pointers down at this moment, not a count of taps.
            touchRecord.tapCount = pointerCount;
            this.touches.add(touchRecord);

            Collections.sort(this.touches, this.touchComparator);
        }

        return result;
    }

    @Override
    public boolean touchesCancelled(View view, MotionEvent event) {
        // A cancel ends the whole gesture, every finger at once: all records go, and the drag
        // flag is cleared as after the last pointer up.
        this.touches.clear();
        this.dragged = false;

        return true;
    }

    @Override
    public boolean touchesEnded(View view, MotionEvent event) {
        // A tap counts only when exactly one finger is tracked and no drag happened; lifting one
        // of two fingers adds no tap.
        if (this.touches.size() == 1) {
            TouchRecord record = (TouchRecord) this.touches.get(0);

            if (record.tapCount > 0) {
                // ドラッグ中でなければ
                if (this.dragged == false) {
                    this.tapPos = record.pos;
                    ++this.tapCnt;
                }
            }
        }

        // インデックス（マルチタッチ）
        int index = event.getActionIndex();

        // Only the record for the lifted pointer is removed, and the break ends the loop before
        // its index can pass the shortened list.
        int id = event.getPointerId(index);

        int length = this.touches.size();
        for (int i = 0; i < length; ++i) {
            TouchRecord record = (TouchRecord) this.touches.get(i);

            if (id == record.touchId) {
                this.touches.remove(record);
                break;
            }
        }

        // Cleared on any up, even while other fingers stay down.
        this.dragged = false;

        return true;
    }

    @Override
    public boolean touchesMoved(View view, MotionEvent event) {
        boolean result = !(UI.getInstance() != null && UI.isShowIndicator())
                && !Game.getInstance().JniIsViewEffectEnable();

        if (result) {
            // アスペクト比補正率取得
            KCApplication app = KCApplication.getInstance();
            float scale = app.getScale();

            // スケールの値がおかしい場合等の処理
            scale = (scale <= 0) ? 1.0f : scale;

            // Every pointer in the event updates its own record; pointers that have no record,
            // such as ones blocked in touchesBegan, are skipped.
            int length = event.getPointerCount();

            // ムーブ処理
            for (int i = 0; i < length; ++i) {
                // ポインタID
                int id = event.getPointerId(i);

                int touchesLength = this.touches.size();
                for (int j = 0; j < touchesLength; ++j) {
                    TouchRecord record = (TouchRecord) this.touches.get(j);

                    if (id != record.touchId) {
                        continue;
                    }

                    Vector2D pos = new Vector2D(this,
                            event.getX(i) / scale, event.getY(i) / scale);
                    record.prevPos = record.pos;
                    record.pos = pos;
                    record.tapCount = length;

                    break;
                }
            }

            // タッチレコードサイズ
            int touchesSize = this.touches.size();

            // One tracked finger reports a move only above the adjusted 5-unit threshold, e.g.
            // (10,10) to (13,14) is length 5 and does not pass. Three or more fingers produce
            // neither a move nor a zoom.
            if (touchesSize == 1) {
                // 移動量を計算してイベントを通知する
                TouchRecord record = (TouchRecord) this.touches.get(0);
                Vector2D newPos = record.pos;
                Vector2D prevPos = record.prevPos;

                this.moveDelta.x = newPos.x - prevPos.x;
                this.moveDelta.y = newPos.y - prevPos.y;

                float length2 = this.moveDelta.length();

                if (length2 > UIProxy.adjustVal(5.0f)) {
                    this.JniPostMoveCall(this.getProxy().getNativePointer());
                }
            } else if (touchesSize == 2) {
                // ズーム処理
                TouchRecord records[] = new TouchRecord[2];

                for (int i = 0; i < 2; ++i) {
                    records[i] = (TouchRecord) this.touches.get(i);
                }

                // Finger spacing going from 100 to 150 gives zoom 1.5; the zoom call is posted on
                // every two-finger move, however small.
                float awayOfPrevPos = this.distance(
                        records[0].prevPos,
                        records[1].prevPos);
                float awayOfPos = this.distance(records[0].pos, records[1].pos);
                this.zoom = awayOfPos / awayOfPrevPos;

                this.JniPostZoomCall(this.getProxy().getNativePointer());
            }

            // Also checked after the two-finger branch, where moveDelta still holds the last
            // single-finger step.
            if (this.moveDelta.length() > UIProxy.adjustVal(5.0f)) {
                this.dragged = true;
            }
        }

        return result;
    }
}
