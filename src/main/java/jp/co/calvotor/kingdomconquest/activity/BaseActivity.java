/*
 * Base activity that keeps the screen awake, hides the title bar, swallows back-key presses and
 * builds a black full-screen AbsoluteLayout that subclasses fetch through getRootLayout. A
 * subclass that renders with OpenGL hands its GLSurfaceView to setGlView so the pause and resume
 * callbacks reach it. initActivity registers the activity as the application's current context.
 */
package jp.co.calvotor.kingdomconquest.activity;

import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.utility.ResolutionLayoutActivity;

public class BaseActivity extends ResolutionLayoutActivity
{
	/**
	 * Nothing in this class sets it to true, so the check in dispatchKeyEvent always consumes the
	 * back key.
	 */
	private boolean	backKeyBlocked	= false;
	private AbsoluteLayout rootLayout = null;
	private GLSurfaceView glView = null;

	protected void setGlView(GLSurfaceView view){
		glView = view;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 戻るキーの押下は受け付けない
		if( !backKeyBlocked && event.getAction() == KeyEvent.ACTION_DOWN  && KeyEvent.KEYCODE_BACK == event.getKeyCode() ) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// メンバの参照をnullにして解放する
	protected final void releaseActivity() {
		glView = null;
		KCApplication.setContext(this);
	}

	// アプリケーションのコンテキストにこのアクティビティを設定する
	protected final void initActivity() {
		KCApplication.setContext(this);
	}

	protected final AbsoluteLayout getRootLayout(){
		return rootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// スリープしない
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		KCApplication app = (KCApplication)getApplication();

		// Built with the application context and full-parent size; subclasses reach it through
		// getRootLayout.
		rootLayout = new AbsoluteLayout(app.getApplicationContext());
		rootLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundColor(Color.BLACK);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		glView = null;
	}
	@Override
	public void onPause() {
		super.onPause();
		// GLSurfaceView needs the activity's pause and resume forwarded so it can pause and
		// restart its render thread; the view stays null until setGlView is called.
		if (glView != null) {
			glView.onPause();
		}
	}
	@Override
	public void onRestart() {
		super.onRestart();
	}
	@Override
	public void onResume() {
		super.onResume();
		if (glView != null) {
			glView.onResume();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
