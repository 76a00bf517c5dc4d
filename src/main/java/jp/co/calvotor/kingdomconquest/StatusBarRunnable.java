/*
 * Applies AppDelegateMediator's statusBarHidden flag, with the given animation choice, to the
 * activity held as the application context; does nothing without an application instance.
 */
package jp.co.calvotor.kingdomconquest;

final class StatusBarRunnable implements Runnable {
    private final boolean animated;

    StatusBarRunnable(boolean animated) {
        this.animated = animated;
    }

    @Override
    public final void run() {
        KCApplication application = KCApplication.getInstance();
        if (application != null) {
            ((KCRootActivity) KCApplication.getContext())
                    .setStatusBarHidden(AppDelegateMediator.statusBarHidden, animated);
        }
    }
}
