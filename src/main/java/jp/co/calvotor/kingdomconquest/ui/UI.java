/*
 * Singleton hub between Java views and native game code. It hands out UIProxy objects with
 * reusable ids, buffers UI events in a stack and a queue for native polling, and runs work on the
 * thread that built it. It also builds and removes the fixed root views (window, UI view, telop,
 * list layout, fade view and indicator), and delays native deletion of proxies until they have no
 * super view. createInstance must run on the thread that will own the UI, because creation,
 * deletion and the Handler are bound to it. Until then most static helpers do nothing or return
 * null.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.Game;

import junit.framework.Assert;

public class UI {
    /**
     * Set by createInstance and cleared by destroyInstance; the static methods reach the live
     * object through it.
     */
    static UI instance = null;

    /**
     * Holds FIFO events; the stack beside it holds LIFO events, which dequeEvent drains first.
     */
    private Queue eventQueue = null;
    private Stack eventStack = null;

    /**
     * Every live proxy, walked by onPause and onResume.
     */
    private List proxies = null;
    // すぐに消さずに次回削除する配列です。
    private List reserveDeleteList = null;
    // 上のリストから削除する要素を一時的に保持する配列。
    private List pendingDeleteList = null;
    private int nextUniqueId = 0;
    /**
     * Ids freed by deleteProxy, reused before nextUniqueId advances.
     */
    private List freeIds = null;
    private Activity curActivity = null;
    private Context context = null;
    private ViewGroup rootLayout = null;
    private Handler handler = null;
    private UIProxy windowProxy = null;
    private UIProxy uiViewProxy = null;
    private UIProxy telopProxy = null;
    private UIProxy fadeProxy = null;
    private LinearLayout noahLayout = null;
    /**
     * The constructing thread; proxies are created and deleted only on it, and post runs actions
     * inline on it.
     */
    private Thread uiThread = null;
    private int modalDepth = 0; // UIビューの非表示要求の数

    CIndicator indicator = null;

    public UI(Context context, ViewGroup rootLayout) {
        this.uiThread = Thread.currentThread();
        this.eventQueue = new ConcurrentLinkedQueue();
        this.eventStack = new Stack();
        this.proxies = Collections.synchronizedList(new LinkedList());
        this.reserveDeleteList = Collections.synchronizedList(new LinkedList());
        this.pendingDeleteList = Collections.synchronizedList(new ArrayList());
        this.freeIds = Collections.synchronizedList(new LinkedList());
        this.context = context;
        this.rootLayout = rootLayout;
        // A no-argument Handler binds to the constructing thread's Looper, so posted actions run
        // on uiThread.
        this.handler = new Handler();
    }

    private Object createProxy(String className) throws Exception {
        UIProxy proxy = null;
        int id;
        // Freed ids are used oldest first: after ids 0, 1 and 2 are issued and 1 is freed, the
        // next proxy gets 1.
        if (freeIds.size() > 0) {
            id = (Integer) freeIds.get(0);
            freeIds.remove(0);
        } else {
            id = nextUniqueId++;
        }
        proxy = new UIProxy(id, className);
        proxies.add(proxy);
        // Creating on any other thread throws, and the static create turns that into an assertion
        // failure.
        if (uiThread.equals(Thread.currentThread())) {
            proxy.create();
        } else {
            throw new Exception("Cannot create ui. UI is creatable main thread only.");
        }

        return proxy;
    }

    private void deleteProxy(UIProxy proxy) throws Exception {
        // The pointer is taken before delete() and used to drop this proxy's pending events from
        // the queue and the stack. Matches are collected first and removed afterwards.
        int pointer = proxy.getNativePointer();
        if (uiThread.equals(Thread.currentThread())) {
            proxy.delete();
        } else {
            throw new Exception("Cannot delete ui. UI is deletable main thread only.");
        }
        LinkedList removeList = new LinkedList();
        for (UIEvent event : (Queue<UIEvent>) eventQueue) {
            if (event.getNativeUIProxyPointer() == pointer) {
                removeList.add(event);
            }
        }
        for (UIEvent event : (LinkedList<UIEvent>) removeList) {
            eventQueue.remove(event);
        }
        removeList.clear();
        for (UIEvent event : (Stack<UIEvent>) eventStack) {
            if (event.getNativeUIProxyPointer() == pointer) {
                removeList.add(event);
            }
        }
        for (UIEvent event : (LinkedList<UIEvent>) removeList) {
            eventStack.remove(event);
        }
        // The id goes back for reuse only after native deletion and the event purge.
        freeIds.add(proxy.getUniuqeID());
        proxies.remove(proxy);
    }

    public static void alertView_OpenWnd(String title, String msg) {
        if (instance != null) {
            instance.post(new AlertDialogTask(title, msg));
        }
    }

    public static Object create(String className) {
        Object result = null;

        if (instance != null) {
            if (instance != null) {
                try {
                    result = instance.createProxy(className);
                } catch (Exception e) {
                    e.printStackTrace();
                    // assertTrue(false) throws an assertion error after the stack trace is
                    // printed, so the failure is not silent.
                    Assert.assertTrue(false);
                }
            }
        }

        return result;
    }

    public static void createInstance(Context context, ViewGroup rootLayout) {
        instance = new UI(context, rootLayout);
    }

    public static void delete(Object proxy) {
        // Null and non-UIProxy arguments are ignored.
        if (instance != null && proxy instanceof UIProxy) {
            if (instance != null) {
                try {
                    instance.deleteProxy((UIProxy)proxy);
                } catch (Exception e) {
                    e.printStackTrace();
                    Assert.assertTrue(false);
                }
            }
        }
    }

    public static void destroyInstance() {
        if (instance != null) {
            // destroyWindow reads UI.getInstance(), so it must run before the instance is cleared.
            instance.destroyWindow();
        }

        instance = null;
    }

    public static void forceHiddenIndicator(boolean flag) {
        if (instance != null) {
            // With the built-in indicator the change goes through post; otherwise the CIndicatorSV
            // singleton is called directly.
            if (instance.indicator != null) {
                instance.post(new ForceHideIndicatorTask(flag));
            } else {
                CIndicatorSV.getInstance().setForcedHidden(flag);
            }
        }
    }

    public static Object getFadeView() {
        return instance != null ? instance.fadeProxy : null;
    }

    public static UI getInstance() {
        return instance;
    }

    public static int getIsAnimationEnable() {
        return UIProxy.getIsAnimationEnable();
    }

    public static boolean getIsKeyboardOpen() {
        InputMethodManager systemService =
                (InputMethodManager) UI.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Reports whether the input method is taking text, and false when the service is
        // unavailable.
        return (systemService != null) ? systemService.isAcceptingText() : false;
    }

    public static int getIsModalAnimation() {
        return Modal.getModalDepth();
    }

    public static LinearLayout getNoahLayout() {
        return instance != null ? instance.noahLayout : null;
    }

    public static Object getTelopView() {
        return instance != null ? instance.telopProxy : null;
    }

    public static int getTouchCnt() {
        return LayoutProxyClient.getTouchCnt();
    }

    public static Object getUIView() {
        return instance != null ? instance.uiViewProxy : null;
    }

    public static Object getWindow() {
        return instance != null ? instance.windowProxy : null;
    }

    public static void hiddenIndicator() {
        if (instance != null) {
            if (instance.indicator != null) {
                instance.post(new HideIndicatorTask());
            } else {
                CIndicatorSV.getInstance().hide();
            }
        }
    }

    public static boolean isShowIndicator() {
        return instance != null
                ? instance.indicator != null
                        ? instance.indicator.isShown()
                        : CIndicatorSV.getInstance().isShown()
                : false;
    }

    public static void showIndicator() {
        if (instance != null) {
            if (instance.indicator != null) {
                instance.post(new ShowIndicatorTask());
            } else {
                CIndicatorSV.getInstance().show();
            }
        }
    }

    public void addEvent(int eventId) {
        // An event without a client carries pointer 0 and param 0.
        this.addEvent(new UIEvent(eventId, 0, 0));
    }

    public void addEvent(int eventId, UIProxyClient client) {
        // If the client has no proxy, the event is dropped silently.
        if (client.getProxy() != null) {
            this.addEvent(new UIEvent(eventId, client.getProxy().getNativePointer(), 0));
        }
    }

    public void addEvent(int eventId, UIProxyClient client, int param) {
        if (client.getProxy() != null) {
            this.addEvent(new UIEvent(eventId, client.getProxy().getNativePointer(), param));
        }
    }

    /**
     * Ids 2, 3, 4 and 6 are stacked, ids 11, 20 and 24 are queued, and all others go straight to
     * native code.
     */
    public void addEvent(UIEvent event) {
        switch (event.getEventID()) {
            case 2:
            case 3:
            case 4:
            case 6:
                this.eventStack.push(event);
                break;

            case 11:
            case 20:
            case 24:
                this.eventQueue.offer(event);
                break;

            case 9:
                notifyEvent(event);
                break;

            default:
                notifyEvent(event);
                break;
        }
    }

    public void addToRootLayout(View view) {
        this.rootLayout.addView(view);
    }

    public void addViewToWindow(View childView, ViewGroup.LayoutParams params) {
        this.windowProxy.getClient().getLayout().addView(childView, params);
    }

    public void cancelReserveDelete(UIProxy proxy) {
        this.reserveDeleteList.remove(proxy);
    }

    // ルートレイアウトに必要なカスタムした子ノードを配置
    public void createWindow(AbsoluteLayout.LayoutParams params) {
        // ウィンドウを生成
        this.windowProxy = (UIProxy) create("CWindow");
        this.windowProxy.getClient().setFrame(params.x, params.y, params.width, params.height);
        this.windowProxy.setUserInteractionEnabled(false);
        this.windowProxy.addToRoot();

        // UIView
        this.uiViewProxy = (UIProxy) create("CView");
        this.uiViewProxy.getClient().setFrame(params.x, params.y, params.width, params.height);
        this.uiViewProxy.setUserInteractionEnabled(false);
        this.uiViewProxy.setClipEnable(false);
        this.uiViewProxy.setColor(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.uiViewProxy.addToRoot();

        // TelopView
        this.telopProxy = (UIProxy) create("CView");
        this.telopProxy.getClient().setFrame(params.x, params.y, params.width, params.height);
        this.telopProxy.setUserInteractionEnabled(false);
        this.telopProxy.setClipEnable(false);
        this.telopProxy.setColor(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.telopProxy.addToRoot();

        // NoahListView
        this.noahLayout = new LinearLayout(UI.getInstance().getContext());
        this.noahLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        this.noahLayout.setOrientation(LinearLayout.VERTICAL);
        addToRootLayout(this.noahLayout);

        // フェードビュー
        this.fadeProxy = (UIProxy) create("CView");
        // The fade view is one unit wider and taller than the other root views.
        this.fadeProxy.getClient().setFrame(params.x, params.y, params.width + 1, params.height + 1);
        this.fadeProxy.setUserInteractionEnabled(false);
        this.fadeProxy.setColor(0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        this.fadeProxy.addToRoot();

        // インジケータ
        if (AppDelegateMediator.isUseCustomIndicator() == false) {
            this.indicator = new CIndicator(this.context);
            // Centring uses integer math: with x 0, width 640 and indSize 42, left is 0 + 320 - 21
            // = 299.
            int indSize = (int) UIProxy.adjustVal(42.0f);
            this.indicator.setFrame(
                    params.x + params.width / 2 - indSize / 2,
                    params.y + params.height / 2 - indSize / 2,
                    indSize,
                    indSize);
            UI.getInstance().addToRootLayout(this.indicator.getLayout());
        }
    }

    public UIEvent dequeEvent() {
        // Stack first, then queue, then null. Pushing 2 and 3 and queueing 11 dequeues 3, then 2,
        // then 11.
        return !this.eventStack.isEmpty()
                ? (UIEvent)this.eventStack.pop()
                : !this.eventQueue.isEmpty() ? (UIEvent)this.eventQueue.poll() : null;
    }

    public void destroyWindow() {
        // Each root view is detached and its field nulled, and the first four are also emptied.
        // The null checks make repeat calls harmless.
        if (this.windowProxy != null) {
            UI.getInstance().removeFromRootLayout(
                    this.windowProxy.getClient().getLayout());
            this.windowProxy.getClient().getLayout().removeAllViews();
            this.windowProxy = null;
        }

        if (this.uiViewProxy != null) {
            UI.getInstance().removeFromRootLayout(
                    this.uiViewProxy.getClient().getLayout());
            this.uiViewProxy.getClient().getLayout().removeAllViews();
            this.uiViewProxy = null;
        }

        if (this.telopProxy != null) {
            UI.getInstance().removeFromRootLayout(
                    this.telopProxy.getClient().getLayout());
            this.telopProxy.getClient().getLayout().removeAllViews();
            this.telopProxy = null;
        }

        if (this.noahLayout != null) {
            UI.getInstance().removeFromRootLayout(this.noahLayout);
            this.noahLayout.removeAllViews();
            this.noahLayout = null;
        }

        if (this.fadeProxy != null) {
            UI.getInstance().removeFromRootLayout(
                    this.fadeProxy.getClient().getLayout());
            this.fadeProxy = null;
        }

        if (this.indicator != null) {
            UI.getInstance().removeFromRootLayout(this.indicator.getLayout());
            this.indicator = null;
        }
    }

    public Context getContext() {
        return this.context;
    }

    public Activity getCurActivity() {
        return this.curActivity;
    }

    public void notifyEvent(UIEvent event) {
        // Delivered synchronously on the caller's thread.
        Game.getInstance().JniNotifyUIEvent(event);
    }

    public void onPause() {
        Iterator itr = this.proxies.iterator();
        while (itr.hasNext()) {
            ((UIProxy) itr.next()).onPause();
        }
    }

    public void onResume() {
        Iterator itr = this.proxies.iterator();
        while (itr.hasNext()) {
            ((UIProxy) itr.next()).onResume();
        }
    }

    public void post(Runnable action) {
        // On uiThread the action runs inline before post returns; on other threads it is queued on
        // the handler.
        if (this.uiThread.equals(Thread.currentThread())) {
            action.run();
        } else {
            this.handler.post(action);
        }
    }

    public void postDelayed(Runnable action, long delayMillis) {
        // On uiThread the delay is not applied and the action runs at once.
        if (this.uiThread.equals(Thread.currentThread())) {
            action.run();
        } else {
            this.handler.postDelayed(action, delayMillis);
        }
    }

    public void postSynchro(Runnable action) {
        if (this.uiThread.equals(Thread.currentThread())) {
            action.run();
        } else {
            // The caller blocks on a one-count latch handed to LatchedRunnable; an interrupt
            // prints a trace and returns without waiting further.
            CountDownLatch latch = new CountDownLatch(1);
            this.handler.post(new LatchedRunnable(this, action, latch));

            // ロックが解除されるまで待つ
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Proxies with no super view are collected first, each once, then deleted natively and
     * dropped from the reserve list with all their duplicates. Removing them during the first loop
     * would break its iterator. Proxies still attached wait for the next call.
     */
    public void processReserveDelete() {
        if (this.reserveDeleteList.size() > 0) {
            Iterator itr = this.reserveDeleteList.iterator();
            while (itr.hasNext()) {
                UIProxy proxy = (UIProxy) itr.next();
                if (proxy.getSuperView() == null && !this.pendingDeleteList.contains(proxy)) {
                    this.pendingDeleteList.add(proxy);
                }
            }
            itr = this.pendingDeleteList.iterator();
            while (itr.hasNext()) {
                UIProxy proxy = (UIProxy) itr.next();
                Game.getInstance().JniUIDelete(proxy.getNativePointer());
                this.reserveDeleteList.removeAll(Collections.singleton(proxy));
            }
            this.pendingDeleteList.clear();
        }
    }

    public void removeFromRootLayout(View view) {
        this.rootLayout.removeView(view);
    }

    public void removeViewFromWindow(View childView) {
        this.windowProxy.getClient().getLayout().removeView(childView);
    }

    public void reserveDelete(UIProxy proxy) {
        // Duplicates are allowed, and cancelReserveDelete removes only the first match through
        // List.remove.
        this.reserveDeleteList.add(proxy);
    }

    public void setCurActivity(Activity activity) {
        this.curActivity = activity;
    }

    /**
     * Nested requests: hide, hide, show leaves depth 1 and the view hidden, and a second show
     * reaches 0 and shows it. Depth never drops below 0.
     */
    public void setModalHidden(boolean hidden) {
        if (hidden) {
            if (this.modalDepth <= 0) {
                ((UIProxy) UI.getUIView()).setHidden(true);
            }
            ++this.modalDepth;
        } else {
            if (this.modalDepth > 0) {
                --this.modalDepth;
            }
            if (this.modalDepth <= 0) {
                ((UIProxy) UI.getUIView()).setHidden(false);
            }
        }
    }
}
