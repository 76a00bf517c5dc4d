/*
 * A toggle drawn through CToggleImpl with a single-line, centred label on top, holding a state of
 * 0 off, 1 on or 2 disabled. setState pushes the state both to the image selection and to the
 * impl, and setDisable maps true to 2 and false to 0. A touch that passes the disabled and
 * indicator checks is handed to the attached CToggleMgr, which decides the new state.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>トグルクラス</p>
 *
 */
public class CToggle extends CImages {
	// UIImpル
	protected CToggleImpl impl			= null;

	// UILabel
	private CLabelImpl label			= null;

	// ToggleMgr
	private CToggleMgr manager			= null;

	// 非活性状態か
	private boolean disabled			= false;

	// 状態（0:オフ 1:オン 2:無効）
	private int state = 0;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public CToggle(Context context) {
		super(new CToggleImpl(context), context);
		init(context);
	}

	/**
	 * コンストラクタ
	 * <p>トグルを外部で生成し、引数として渡しCTogleImplを生成後construtorに渡す</p>
	 * @param toggle
	 * @param context
	 */
	public CToggle(CToggleImpl toggle, Context context) {
		super(toggle, context);
		init(context);
	}

	/**
	 * 生成した時の初期化
	 * @param context
	 */
	private void init(Context context) {
		// imple is filled in by the superclass constructor, so init has to run after super.
		impl = (CToggleImpl)imple;

		// ラベルを追加
		label = new CLabelImpl(context);
		label.setMaxLines(1);
		label.setTextAlignment(1);
		getLayout().addView(label);

		// 状態をセットする
		impl.setState(state);
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas) {
		impl.onDraw(canvas);
	}

	/**
	 * トグルの状態取得
	 * @return
	 */
	public int getState() {
		return state;
	}

	/**
	 * [Proxy]テキスト取得
	 */
	public String getText() {
		return label.getText().toString();
	}

	/**
	 * [Proxy]破棄
	 */
	public void release() {
		// キャッシュ破棄
		label.destroyDrawingCache();

		// サブビューから解放
		getLayout().removeView(label);

		if (impl != null) {
			impl = null;
		}
		// label and manager are null after this, so the label-forwarding methods and manager
		// notifications must not be used after release.
		label = null;
		manager = null;
	}

	/**
	 * 非活性化状態へ
	 */
	@Override
	public void setDisable(boolean disable) {
		super.setDisable(disable);
		// Re-enabling always sets 0, so a toggle that was on before being disabled comes back off;
		// setState runs before disabled is updated.
		int state = 0;
		if (disable) {
			state = 2;
		}
		setState(state);
		this.disabled = disable;
	}

	/**
	 * [Proxy]フォントの設定
	 */
	public void setFont(Object font) {
		label.setFont(font);
	}

	/**
	 * [Proxy]フレームの設定
	 */
	public void setFrame(int x,int y, int width, int height) {
		super.setFrame(x, y, width, height);

		if (label != null) {
			// The label is inset 10 pixels on each side: width 100 puts it at x 10 with width 80,
			// and any width of 20 or less gives 0.
			int w = (width > 20)
				? width - 20 : 0;
			label.setLabelFrame(
				10, 0, w, height);
		}
	}

	/**
	 * [Proxy]ラベルのフレームの設定
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setLabelFrame(int x,int y, int width, int height) {
		label.setLabelFrame(x, y, width, height);
	}

	/**
	 * マネージャの設定
	 * @param manager
	 */
	public void setManager(CToggleMgr manager) {
		this.manager = manager;
	}

	/**
	 * [Proxy]影の設定
	 */
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		label.setShadowLayer(radius, dx, dy, color);
	}

	/**
	 * [Proxy]状態の設定
	 */
	public void setState(int state) {
		// The state number doubles as the image ID, so image 0 is off, 1 on and 2 disabled.
		images_setImageID(state);

		this.state = state;
		impl.setState(state);
	}

	/**
	 * [Proxy]テキストの設定
	 */
	public void setText(String text) {
		label.setText(text);
	}

	/**
	 * [Proxy]テキストアライメントの設定
	 * @param alignment
	 */
	public void setTextAlignment(int alignment) {
		label.setTextAlignment(alignment);
	}

	/**
	 * [Proxy]テキストカラーの設定
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		label.setTextColor(textColor);
	}

	/**
	 * 画面が触られた時の処理
	 */
	@Override
	public boolean touchesBegan(View view, MotionEvent event) {
		boolean result = false;

		// 非活性状態でない時だけ処理する
		if (! disabled && ! UI.isShowIndicator()) {
			// The superclass handles the touch first, then the manager sets the resulting state.
			result = super.touchesBegan(view, event);

			// トグルマネージャにトグル入力を通知
			if (manager != null) manager.haveChange(this);
		}
		return result;
	}

	/**
	 * オン／オフで状態を設定
	 * @param state
	 */
	public void setState(boolean state) {
		// true gives 1 and false gives 0; this overload never produces 2.
		setState(state ? 1 : 0);
	}
}
