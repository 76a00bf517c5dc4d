/*
 * Fits a 480×320 design layout to the screen. updateScale measures the display and the current
 * view, then computes a uniform scale with centring offsets, plus an alternate scale fitted to the
 * view's height. adjustLayoutParams converts AbsoluteLayout parameters with whichever scale
 * useAltScale selects. layoutEnabled and activeCount decide whether the X offset is added.
 */
package jp.co.calvotor.kingdomconquest.utility;

import android.app.Application;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 画面解像度に対応するためのレイアウトを提供する拡張Application
 */
public class ResolutionLayoutApplication extends Application {

	/**
	 * 画面の幅
	 */
	private int screenWidth = 0;
	
	/**
	 * 画面の総高さ
	 */
	private int screenHeight = 0;
	
	/**
	 * 表示Viewの高さ
	 */
	private int viewHeight = 0;
	
	/**
	 * 基準となる幅
	 */
	private int designWidth = 0;
	
	/**
	 * 基準となる総高さ
	 */
	private int designHeight = 0;
	
	/**
	 * 表示Viewの基準となる高さ
	 */
	private int designViewHeight = 0;
	
	/**
	 * 画面全体に対しての表示Viewの割合(0.f - 1.f の間)
	 */
	private float viewRatio = 1.f;
	
	/**
	 * スケール
	 */
	private float scale = 1.f;
	
	/**
	 * 表示Viewの高さを基準にした場合のスケール
	 */
	private float altScale = 1.f;
	
	/**
	 * 座標を画面の中心に持って行くためのオフセット
	 */
	private int offsetX = 0;
	
	/**
	 * 座標を画面の中心に持って行くためのオフセット
	 */
	private int offsetY = 0;

	/**
	 * altScale使用時のX座標オフセット
	 */
	private int altOffsetX = 0;
	
	/**
	 * スケールとしてaltScaleを使うか
	 */
	private boolean useAltScale = false;

	/**
	 * 有効なレイアウトのかかる表示かどうか
	 */
	private boolean layoutEnabled = false;
	
	private boolean altFlag = false;
	
	private List viewList = new ArrayList();
	
	/**
	 * activeなViewの数
	 * 0以下の場合のみ座標にオフセットをかける
	 */
	private int activeCount = 0;

	/**
	 * 画面解像度に対応するためのスケールを算出する
	 * 
	 * @param windowManager WindowManager
	 * @param v 現在表示されているView
	 */
	public final void updateScale(WindowManager windowManager, View v) {
		designWidth = 480;
		designHeight = 320;
		designViewHeight = 300;
		
		Display d = windowManager.getDefaultDisplay();
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		viewHeight = v.getHeight();
		// The difference between the display height and the view height, for example 480 − 450 =
		// 30; viewRatio would then be 0.9375.
		navBarHeight = screenHeight - viewHeight;
		viewRatio = (float) viewHeight / screenHeight;

		float ratioX = (float) screenWidth / designWidth;
		float ratioY = (float) screenHeight / designHeight;
		float ratioViewY = (float) viewHeight / designViewHeight;
		// The smaller axis ratio wins, so the design fits inside the screen. For an 800×480
		// screen, ratioX is 1.667 and ratioY is 1.5, so scale is 1.5. The design becomes 720×480,
		// giving offsetX (800−720)/2 = 40 and offsetY 0.
		if (ratioX < ratioY) {
			scale = ratioX;
			offsetX = (screenWidth - (int) (designWidth * scale)) / 2;
			offsetY = (screenHeight - (int) (designHeight * scale)) / 2;
		} else {
			scale = ratioY;
			offsetX = (screenWidth - (int) (designWidth * scale)) / 2;
			offsetY = (screenHeight - (int) (designHeight * scale)) / 2;
		}

		// 表示Viewの高さを基準にしたスケールも算出する
		if (ratioX < ratioViewY) {
			altOffsetX = 0;
			altScale = ratioX;
		} else {
			altScale = ratioViewY;
			altOffsetX = (screenWidth - (int) (designWidth * altScale)) / 2;
		}
	}

	private int navBarHeight;	
	
	/**
	 * LayoutParamsを現在のスケールを考慮して変換する
	 * 
	 * @param lp AbsoluteLayout.LayoutParams
	 */
	public final void adjustLayoutParams(AbsoluteLayout.LayoutParams lp) {
		float s = scale;
		if (useAltScale) {
			s = altScale;
		}
		int w = lp.width;
		// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT pass through unchanged.
		// Adding 0.5 rounds half up: at scale 1.5, a width of 33 gives 49.5 + 0.5 = 50.
		if (0 < lp.width) {
			lp.width = (int) (w * s + 0.5f);
		}
		int h = lp.height;
		if (0 < lp.height) {
			lp.height = (int) (h * s + 0.5f);
		}

		// x and y are always scaled, but only x ever receives an offset here; offsetY is not
		// applied.
		lp.x = (int) (lp.x * s + 0.5f);
		lp.y = (int) (lp.y * s + 0.5f);

		// 座標位置調整
		if (layoutEnabled && activeCount <= 0) {
			if (useAltScale) {
				lp.x += altOffsetX;
			} else {
				lp.x += offsetX;
			}
		}
	}
	
	public final void setLayoutEnabled(boolean f) {
		layoutEnabled = f;
	}
	
	/**
	 * 現在のスケールを取得する
	 * 
	 * @return float スケール値
	 */
	public final float getScale() {
		return scale;
	}
	
	/**
	 * 現在のX方向のオフセット値を返す
	 * @return
	 */
	public final int getOffsetX() {
		return offsetX;
	}
	
	/**
	 * 現在のY方向のオフセット値を返す
	 * @return
	 */
	public final int getOffsetY() {
		return offsetY;
	}
	
}
