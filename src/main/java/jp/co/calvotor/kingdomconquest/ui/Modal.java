/*
 * Full-screen dimming overlay that centres a client view, animates it in and consumes all touches
 * beneath it. Static state tracks nesting across all modals. modalDepth counts animated shows,
 * openModalCount counts modals shown and not yet hidden, and window modals, attached to the window
 * rather than the UI view, are pushed on modalStack so that only the top one is visible. showModal
 * sets the Game run-modal flag and hideModal clears it. cancelModalFast calls hideModal at once;
 * cancelModal does so only when the modal was shown instantly, and otherwise starts a 150 ms
 * fade-out with a ModalHideListener.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;

import java.util.Stack;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.Game;

public class Modal extends CView {
    static int modalDepth = 0;
    static int windowModalCount = 0;
    static int openModalCount = 0;
    static Stack modalStack = new Stack();
    UIProxyClient clientView = null;
    ModalRedrawTask fallbackTask = null;
    boolean windowModal = false;
    boolean modalActive = false;
    private boolean instantHide = false;
    ModalDismissTask hideTask = null;


    public Modal(Context context){
        super(context);
        UIProxyClient uiproxyclient = ((UIProxy)UI.getWindow()).getClient();
        setFrame(0, 0, uiproxyclient.getFrame().width, uiproxyclient.getFrame().height);
        // Alpha 178 of 255 is about 70 percent black.
        setBackgroundColor(Color.argb(178, 0, 0, 0));
        setClipEnable(false);
        // Below API level 11 a ModalRedrawTask is kept, posted on each show and removed on hide.
        if(AppDelegateMediator.isAPILevel11orOver())
            fallbackTask = null;
        else
            fallbackTask = new ModalRedrawTask(this);
        hideTask = new ModalDismissTask(this);
        instantHide = false;
    }

    public static int getModalDepth()
    {
        return modalDepth;
    }

    /** Number of modals shown and not yet hidden. */
    static int getOpenModalCount()
    {
        return openModalCount;
    }

    void AnimationEnd()
    {
        modalActive = false;
    }

    void onPostCallHidden()
    {
        clientView = null;
    }

    private void hideModal()
    {
        setHidden(true);
        if(clientView != null)
        {
            clientView.clearAnimation();
            clientView.removeFromSuperView();
            clientView = null;
        }
        if(hideTask != null)
            getLayout().postDelayed(hideTask, 1L);
        if(windowModal)
        {
            // Assumes this modal is on top of the stack. The modal now on top is made visible
            // again through flag 1.
            modalStack.pop();
            if(!modalStack.empty())
                ((Modal)modalStack.peek()).setVisibilityFlag(1, true, true);
            UI.getInstance().setModalHidden(false);
            windowModal = false;
            windowModalCount--;
            if(windowModalCount < 0)
                windowModalCount = 0;
        }
        if(fallbackTask != null)
        {
            getLayout().removeCallbacks(fallbackTask);
            fallbackTask = null;
        }
        instantHide = false;
        // The guard keeps the count from going below 0 when hides outnumber shows.
        if(openModalCount > 0)
            openModalCount--;
        Game.setRunModalFlag(false);
        System.gc();
    }

    void onPostCallHiddenForGroup()
    {
        windowModal = false;
    }

    void cancelRedrawTask()
    {
        fallbackTask = null;
    }

    public final void setClientView(UIProxyClient uiproxyclient)
    {
        clientView = uiproxyclient;
    }

    public final void showModal(boolean otherHidden, boolean noAnime)
    {
        windowModal = otherHidden;
        // While any window modal is open, every later modal also becomes a window modal, so they
        // nest on the stack.
        if(windowModalCount > 0)
            windowModal = true;
        instantHide = noAnime;
        UIProxy uiproxy;
        if(windowModal)
            uiproxy = (UIProxy)UI.getWindow();
        else
            uiproxy = (UIProxy)UI.getUIView();
        uiproxy.getClient().addSubView(this);
        moveFront();
        // An instant show resets the depth to 0 instead of incrementing it.
        if(instantHide)
            modalDepth = 0;
        else
            modalDepth++;
        if(clientView != null)
        {
            clientView.removeFromSuperView();
            addSubView(clientView);
            AbsoluteLayout.LayoutParams layoutparams = clientView.getFrame();
            // Centres the client: with a modal width of 480 and a client width of 300, x = 240 -
            // 150 = 90.
            layoutparams.x = getFrame().width / 2 - layoutparams.width / 2;
            layoutparams.y = getFrame().height / 2 - layoutparams.height / 2;
            clientView.setFrame(layoutparams.x, layoutparams.y, layoutparams.width, layoutparams.height);
            if(instantHide)
            {
                clientView.clearAnimation();
            } else
            {
                // The overlay fades from 0 to 1 alpha over 150 ms with a ModalPressListener, while
                // the client grows from 30 to 103 percent around its own centre.
                AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
                clearAnimation();
                setAnimation(alphaanimation);
                beginAnimations(150L, new ModalPressListener(this));
                commitAnimations();
                ScaleAnimation scaleanimation = new ScaleAnimation(0.3F, 1.03F, 0.3F, 1.03F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                clientView.clearAnimation();
                clientView.setAnimation(scaleanimation);
                clientView.beginAnimations(150L, null);
                clientView.commitAnimations();
            }
        }
        if(windowModal)
        {
            // A window modal gets an opaque black backdrop, and the previous top modal is hidden
            // through flag 1.
            setBackgroundColor(Color.BLACK);
            UI.getInstance().setModalHidden(true);
            windowModalCount++;
            if(!modalStack.empty())
                ((Modal)modalStack.peek()).setVisibilityFlag(1, false, true);
            modalStack.push(this);
        }
        modalActive = true;
        openModalCount++;
        if(fallbackTask != null)
            getLayout().post(fallbackTask);
        Game.setRunModalFlag(true);
    }

    @Override
    public void cancelModal()
    {
        if(modalActive)
        {
            if(modalDepth > 0)
                modalDepth--;
            modalActive = false;
        }
        if(instantHide)
        {
            hideModal();
        } else
        {
            // clientView is dropped before the fade, so a later hideModal skips detaching it.
            if(clientView != null)
            {
                clientView.clearAnimation();
                clientView = null;
            }
            AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
            clearAnimation();
            setAnimation(alphaanimation);
            beginAnimations(150L, new ModalHideListener(this));
            commitAnimations();
        }
    }

    @Override
    public void cancelModalFast()
    {
        if(modalActive)
        {
            if(modalDepth > 0)
                modalDepth--;
            modalActive = false;
        }
        hideModal();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning true consumes every touch, so nothing under the overlay receives input.
        return true;
    }

    @Override
    public void release()
    {
        if(fallbackTask != null)
        {
            getLayout().removeCallbacks(fallbackTask);
            fallbackTask = null;
        }
        if(hideTask != null)
            hideTask = null;
    }
}
