package jp.co.calvotor.kingdomconquest;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells the native core which landscape side the device is turned to: 4 landscape, 3 reverse
 * landscape, the numbers AppDelegateMediator.get/setOrientation use.
 */
final class OrientationListener extends OrientationEventListener {
    final KCRootActivity activity;
    private int orientation = 4;

    OrientationListener(Context context, KCRootActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        int current;
        // The sensor reports 270 degrees for landscape and 90 for reverse landscape; the other
        // directions keep the last side.
        if (degrees >= 225 && degrees < 315) {
            current = 4;
        } else if (degrees >= 45 && degrees < 135) {
            current = 3;
        } else {
            return;
        }
        if (current != orientation && Game.IsInitialized()) {
            orientation = current;
            Game.getInstance().JniDidRotate(current);
        }
    }
}
