/*
 * Shows a string as styled HTML inside a WebView that sits in this proxy's FrameLayout. The
 * constructor builds the WebView, sets a default font size and turns user interaction off. setText
 * wraps the stored text in an HTML page built from the current font size, colour, alignment and
 * frame width, then loads it. setTextAlignment and setTextColor store their value and call setText
 * again, so they show at once, while setFont and setFrame only take effect on the next setText.
 * release destroys the WebView and leaves webView null.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import java.util.Locale;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.ui.text.TextMetrics;

/**
 * html対応のテキストビュー
 *
 */
public class CTextViewEx extends LayoutProxyClient {
	// フォントカラー
	private int textColor = 0x000000;

	// フォントサイズ
	private int fontSize = 11;

	// テキスト
	private String text = null;

	// テキストアライメント（0:左 1:中央 2:右）
	private int alignment = 0;

	// ＷｅｂＶｉｅｗ
	private WebView webView = null;

	// レイアウトパラメータ
	private FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * コンストラクタ
	 * @param context
	 */
	public CTextViewEx(Context context) {
		super(new FrameLayout(context), context);

		// The WebView has to exist before it is added to the layout and before setFont or any
		// getter reads webView.
		webView = createWebView(context);
		layout.addView(webView);

		// Only fontSize is stored here; no page is loaded until setText receives non-null text.
		setFont(Font.systemFontOfSize(Font.getDefaultFontPoint()));
		setUserInteractionEnabled(false);
		// Hardware acceleration is turned on only from API 19 upward.
		setUserHardwareAcceleratedEnabled(AppDelegateMediator.isAPILevel19orOver());
	}

	/**
	 * WebViewを解放する
	 */
	private void releaseWebView() {
		// The view is detached first, then loading is stopped, cached and stored state is cleared,
		// the clients are unhooked and it is destroyed; webView is null afterwards, so no other
		// WebView-backed method may be called after release.
		layout.removeView(webView);
		webView.stopLoading();
		webView.clearView();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearMatches();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	/**
	 * WebViewを生成する
	 * @param context
	 * @return
	 */
	public WebView createWebView(Context context) {
		// WebView生成
		WebView webView = new WebView(context);
		webView.setLayoutParams(webLayoutParams);
		// The WebView starts GONE and nothing in this class makes it visible.
		webView.setVisibility(View.GONE);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new ExWebViewClient(this));
		webView.setVerticalScrollbarOverlay(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.getSettings().setSupportZoom(false);
		// The scale is given as a percentage, e.g. adjustVal(1.0f) of 1.5 gives 150; setText
		// repeats the same factor in the viewport tag on API 19 and above.
		webView.setInitialScale((int)(UIProxy.adjustVal(1.0f) * 100));
		return webView;
	}

	/**
	 * [Proxy]高さを取得
	 */
	public float getContentSizeH() {
		// The WebView's laid-out size in pixels, which is 0 until it has been laid out.
		return webView.getHeight();
	}

	/**
	 * [Proxy]幅を取得
	 */
	public float getContentSizeW() {
		return webView.getWidth();
	}

	/**
	 * [Proxy]テキストを取得
	 */
	public String getText() {
		return text;
	}

	/**
	 * [Proxy]ポーズ時の処理
	 */
	@Override
	public void onPause() {
		webView.onPause();
	}

	/**
	 * [Proxy]レジューム時の処理
	 */
	@Override
	public void onResume() {
		webView.onResume();
	}

	/**
	 * [Proxy]破棄
	 */
	public void release() {
		releaseWebView();
		super.release();
	}

	/**
	 * フォントの設定
	 */
	public void setFont(Object font) {
		// Only the point size is kept, truncated to an int (12.7 becomes 12); an argument that is
		// not a Font throws ClassCastException.
		fontSize = (int)((Font)font).getPointSizeForNative();
	}

	/**
	 * [Proxy]フレームの設定
	 */
	public void setFrame(int x, int y, int width, int height) {
		frame.x		= x;
		frame.y		= y;
		// Negative sizes are stored as 0 in frame, and a height of 0 or less is laid out as
		// WRAP_CONTENT, so the page height follows its content while frame.height stays 0.
		frame.width = (width > 0) ? width : 0;
		frame.height= (height > 0) ? height : 0;
		height = (height > 0) ? height : AbsoluteLayout.LayoutParams.WRAP_CONTENT;

		AbsoluteLayout.LayoutParams params
			= new AbsoluteLayout.LayoutParams(frame.width, height, frame.x, frame.y);
		layout.setLayoutParams(params);
	}

	/**
	 * [Proxy]スクロール可能かどうかを設定
	 */
	public void setScrollEnable(boolean isEnable) {
		setUserInteractionEnabled(isEnable);
	}

	/**
	 * [Proxy]テキストの設定
	 */
	public void setText(String text) {
		this.text = text;
		if (text != null) {
			// Newlines become <br>; the rest of the text goes into the page as it is, so any
			// markup in it is read as HTML.
			String tempText = new String(this.text);
			tempText = tempText.replaceAll("\n", "<br>");

			String[] alignNames = {"left", "center", "right"};
			String alignName = "left";
			// Any alignment other than 0, 1 or 2 leaves "left".
			switch(alignment) {
				case 0:	alignName = alignNames[0]; break;
				case 1:	alignName = alignNames[1]; break;
				case 2:	alignName = alignNames[2]; break;
			}
			// The frame width, converted to screen units, becomes the CSS width of the body.
			int widthSU = (int)TextMetrics.toScreenUnits(frame.width);

			// The colour prints as six hex digits, e.g. 0xff8000 becomes "#ff8000". Padding is
			// fixed at 10px. On API 19 and above, the viewport carries the same scale as
			// setInitialScale, written with a decimal point whatever the locale.
			tempText = AppDelegateMediator.isAPILevel19orOver()
				? String.format(Locale.US, "<html><head>" +
								"<meta name=\"format-detection\" content=\"email=no\">" +
								"<meta name=\"viewport\" content=\"initial-scale=%f, target-densitydpi=device-dpi\">" +
								"<style type=\"text/css\"><!--" +
								".font { font-family:Courier-Bold; font-size:%dpx; color:#%06x; text-align:%s; }" +
								"body { width:%dpx; margin: 0px;}" +
								"--></style></head><body><b>" +
								"<div class=\"font\" style=\"padding:%dpx;\"> %s </div></b></body></html>",
								UIProxy.adjustVal(1.0f), fontSize, textColor, alignName,
								widthSU, 10, tempText)
				: String.format("<html><head>" +
								"<meta name=\"format-detection\" content=\"email=no\">" +
								"<style type=\"text/css\"><!--" +
								".font { font-family:Courier-Bold; font-size:%dpx; color:#%06x; text-align:%s; }" +
								"body { width:%dpx; margin: 0px;}" +
								"--></style></head><body><b>" +
								"<div class=\"font\" style=\"padding:%dpx;\"> %s </div></b></body></html>",
								fontSize, textColor, alignName,
								widthSU, 10, tempText);
			// Scrolling goes back to the top before the new page replaces the old one.
			webView.scrollTo(0, 0);
			webView.loadDataWithBaseURL(null, tempText, "text/html", "UTF-8", null);
		}
	}

	/**
	 * [Proxy]テキストアライメントの設定
	 */
	public void setTextAlignment(int alignment) {
		this.alignment = alignment;
		// Re-renders the stored text; if it is null, nothing is loaded.
		setText(text);
	}

	/**
	 * テキストカラー設定
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		// #付カラー値からフォント設定用に"#"抜き6桁16進数に変換
		this.textColor =
			  (Color.red(textColor)   << 16)
			| (Color.green(textColor) <<  8)
			| (Color.blue(textColor)  <<  0);
		// Alpha is dropped, e.g. 0x80FF8000 is stored as 0xFF8000, then the page is rebuilt with
		// the new colour.
		setText(text);
	}
}
