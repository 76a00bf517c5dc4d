/*
 * GL surface that redraws only on request, forwards pause and resume to the Game, and turns touch
 * events into scaled native touch calls unless an indicator or view effect is active.
 */
package jp.co.calvotor.kingdomconquest;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jp.co.calvotor.kingdomconquest.ui.UI;

public class MyGLSurfaceView extends GLSurfaceView {

    public MyGLSurfaceView(Context context, GLRendererBase renderer) {
        super(context);


        this.setRenderer(renderer);

        // In this mode a frame is drawn only after requestRender, which RenderRunnable calls after
        // each draw.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onPause() {
        // Game pauses before the GL thread does and resumes only after it restarts.
        Game.getInstance().Pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Game.getInstance().Resume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && binds tighter than ||, so touches are reset and handled by default when UI exists
        // with the indicator shown, or when a view effect is on.
        if (UI.getInstance() != null
                && UI.isShowIndicator()
                || Game.getInstance().JniIsViewEffectEnable()) {
            Game.getInstance().JniTouchManagerReset();
            return super.onTouchEvent(event);
        } else {
            int count = event.getPointerCount();
            int index = event.getActionIndex();
            int id = event.getPointerId(index);

            // Dividing by the scale turns screen pixels into game coordinates, e.g. x 300 at scale
            // 2.0 gives 150; a scale of zero or less counts as 1.
            float scale = KCApplication.getInstance().getScale();

            if (scale <= 0) {
                scale = 1.0f;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    Game.getInstance().JniTouchBegan(id, event.getX(index) / scale, event.getY(index) / scale, count);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Move events carry every active pointer, so all are forwarded.
                    for (int i = 0; i < count; i++) {
                        Game.getInstance().JniTouchMoved(event.getPointerId(i), event.getX(i) / scale, event.getY(i) / scale);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    Game.getInstance().JniTouchEnded(id, event.getX(index) / scale, event.getY(index) / scale);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel ends every pointer still down.
                    for (int i = 0; i < count; i++) {
                        Game.getInstance().JniTouchCancelled(event.getPointerId(i));
                    }
                    break;
            }

            return true;
        }
    }

}
