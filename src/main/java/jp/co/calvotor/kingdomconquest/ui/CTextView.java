/*
 * Text view proxy: an AbsoluteLayout holds a full-size ScrollView, which wraps a CTextViewImpl
 * editor. Most proxy calls delegate to that editor. In edit mode, adjustEditModeHeight grows the
 * editor to the wrapped text height plus a margin, but never below the frame height.
 * getContentSizeH, resizeByContent and resizeByText measure the wrapped text with TextMetrics and
 * convert it to screen units. The view is built read-only but interactive, and release nulls the
 * editor and scroll view, so later calls that use them throw.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.co.calvotor.kingdomconquest.ui.text.TextMetrics;

/**
 * テキストビュープロキシクライアント
 * 
 */
public class CTextView extends LayoutProxyClient implements TextView.OnEditorActionListener,BackKeyListener{

    protected ScrollView scrollView = null;
    protected CTextViewImpl editorView = null;

    /**
     * コンストラクタ
     * 
     * @param context アプリケーションコンテキスト
     */
    public CTextView(Context context) {
        super(new AbsoluteLayout(context), context);

        scrollView = new ScrollView(context);
        // The scroll view fills the layout from its origin.
        scrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0));
        layout.addView(scrollView);
        
        editorView = new CTextViewImpl(context);
        scrollView.addView(editorView);
        
        this.getLayout().setBackgroundColor( Color.TRANSPARENT );
        scrollView.setBackgroundColor( Color.TRANSPARENT );

    	editorView.setBackgroundColor( Color.TRANSPARENT );

    	editorView.setOnEditorActionListener(this);
    	editorView.setOnBackKeyDownListner(this);
    	editorView.setOnFocusChangeListener( new TextViewFocusListener(this) );
        // No post-edit listener is installed, unlike CTextField.
        editorView.setOnPostCallEdit(null);

    	editorView.setIncludeFontPadding(false);
        setFont(Font.systemFontOfSize(Font.getDefaultFontPoint()));
        // Adds 3 scaled units to the editor's top padding, rounded to the nearest pixel by the
        // +0.5 before truncation.
        editorView.setPadding( editorView.getPaddingLeft(), editorView.getPaddingTop()+ (int)(UIProxy.adjustVal(3.0f)+0.5f) ,
                               editorView.getPaddingRight(), editorView.getPaddingBottom());

        // setUserInteractionEnabled(true) also makes the editor editable, so setEditable(false)
        // must come after it to leave the view read-only. Because enable is false, the edit-mode
        // resize is skipped.
        setUserInteractionEnabled(true);
        setEditable(false);
	    getLayout().setFocusable(false);
        setScrollEnable(true);
    }

    @Override
    public void addCharactersInRange(int location, int length) {
    	editorView.addCharactersInRange(location, length);
    	
    }

    /**
     * モードありのテキストビューの高さを調整する
     */
    public void adjustEditModeHeight() {
    	// Wrapping width is the editor width minus its horizontal padding. The editor height
    	// becomes the larger of the frame height and the text height plus 20 scaled units.
    	// Example: frame 100 and text 60 gives 100; text 150 gives 170.
    	int viewWidth = editorView.getWidth() - (editorView.getPaddingLeft() + editorView.getPaddingRight());
        Point needContentSize = TextMetrics.measureWrappedText(viewWidth, editorView.getPaint(), editorView.getText().toString());

    	needContentSize.y += (int) UIProxy.adjustVal(20.0f);
    	
		if(getFrame().height > needContentSize.y){
			editorView.setHeight(getFrame().height);
		}
		else {
			editorView.setHeight(needContentSize.y);
		}
    }
    
    /**
     * コンテンツの高さを取得する。
     * 
     * @return サイズ
     */
    @Override
    public float getContentSizeH() {
        // Measures at the full frame width without subtracting padding. It converts to screen
        // units and then adds 20 unscaled, unlike adjustEditModeHeight, which adds a scaled 20 in
        // pixels.
        Point needContentSize = TextMetrics.measureWrappedText(this.frame.width, editorView.getPaint(), editorView.getText().toString());
        
    	needContentSize.y = (int) TextMetrics.toScreenUnits(needContentSize.y);
    	needContentSize.y += 20;

        return( needContentSize.y );
    }

    @Override
    public Object getFont() {
        return( editorView.getFont() );
    }

    @Override
    public String getText() {
        return ( editorView.getText().toString() );
    }

	@Override
	public void onBackKeyDown() {
		editorView.clearFocus();

		// isClickable serves as the edit-mode test, so the height is refitted only while editing.
		if ( editorView.isClickable() ){
			adjustEditModeHeight();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Only the Done action is handled; unlike CTextField, the Enter key is not checked.
        if (actionId == EditorInfo.IME_ACTION_DONE){
        	editorView.clearFocus();

        	if ( editorView.isClickable() ){
        		adjustEditModeHeight();
        	}
 	        result = true;
        }

        return result;
	}


    @Override
    public void onPause() {
        if( editorView != null ){
        	editorView.clearFocus();
        }
    }

    /**
     * プロキシのリソースを開放する。
     */
    @Override
    public void release() {
    	// The editor is detached from the scroll view, and the scroll view from the layout, before
    	// both fields are nulled and the base class releases the rest.
    	editorView.destroyDrawingCache();
    	editorView.setOnFocusChangeListener( null );
    	scrollView.destroyDrawingCache();
    	scrollView.removeView( editorView );
    	layout.removeView( scrollView );
    	editorView = null;
    	scrollView = null;

    	super.release();
    }

    @Override
    public void resignFirstResponder() {
    	editorView.hideKeyboard();
    }
    
    /**
     * ラベルのサイズを必要サイズがぴったりになるようにリサイズする。
     */
    @Override
    public void resizeByContent(){
        Point needContentSize = TextMetrics.measureWrappedText(this.frame.width, editorView.getPaint(), editorView.getText().toString());
        
    	needContentSize.y = (int) TextMetrics.toScreenUnits(needContentSize.y);
    	needContentSize.y += 20;

    	// Keeps position and width and replaces only the height. The last argument is passed as 0.
    	getProxy().setFrame(getProxy().getFrameX(), getProxy().getFrameY(), getProxy().getFrameW(), needContentSize.y, 0);
    }

    /**
     * ラベルのサイズを必要サイズがぴったりになるようにリサイズする。
     */
    @Override
    public void resizeByText(){
        // Wraps at 480 design units scaled to pixels. It then converts to screen units and adds a
        // 40 width and 20 height margin.
        Point needContentSize = TextMetrics.measureWrappedText((int)UIProxy.adjustVal(480.0f), editorView.getPaint(), editorView.getText().toString());
    	
    	needContentSize.x = (int) TextMetrics.toScreenUnits(needContentSize.x);
    	needContentSize.y = (int) TextMetrics.toScreenUnits(needContentSize.y);

    	needContentSize.x += 40;
    	needContentSize.y += 20;

    	getProxy().setFrame(getProxy().getFrameX(), getProxy().getFrameY(), needContentSize.x, needContentSize.y, 0);
    }

    /**
     * ラベルの背景の色を設定する。
     * 
     * @param bColor 背景色
     * @param fTag 互換性保持用引数
     */
    @Override
    public void setColor( int bColor, float fTag ){
        // fTag is not used; only the layout background changes.
        getLayout().setBackgroundColor(bColor);
    }
    
    /**
     * ディセーブルかをセットする。
     * 
     * @param disabled ディセーブルかどうか
     */
    @Override
    public void setDisable(boolean disabled ){
        super.setDisable( disabled );
        // The view becomes editable exactly when it is not disabled.
        setEditable( !disabled );
    }


    @Override
    public void setEditable( boolean enable ){
    	editorView.setEditable( enable );

    	if ( enable == true ){
			// Enabling refits the height straight away, so the editor has room for its current
			// text.
			adjustEditModeHeight();
        }
    }

    @Override
    public void setFont(Object font_) {
    	editorView.setFont(font_);
    }

    @Override
    public void setFrame( int x, int y, int w, int h ){
        super.setFrame(x, y, w, h);
        // The width is fixed to the frame. Minimum heights on the editor, scroll view and layout
        // keep each at least as tall as the frame.
        editorView.setWidth(w);
        editorView.setMinHeight(h);
        scrollView.setMinimumHeight(h);
        getLayout().setMinimumHeight(h);
    }

    @Override
    public void setKeybType(int keybType) {
    	editorView.setKeybType(keybType);
    }

    @Override
    public void setPlaceHolder(String str) {
        editorView.setPlaceHolder(str);
    }


    /**
     * スクロールの能力を設定する。
     * 
     * @param enable スクロールの能力を
     */
    @Override
    public void setScrollEnable(boolean enable) {
        scrollView.setHorizontalScrollBarEnabled(enable);    
        scrollView.setVerticalScrollBarEnabled(enable);    
    }
    
    /**
     * 影の設定
     *
     *
     * @param radius 影の大きさ(ぼかしサイズ)
     * @param dx 影のXシフト
     * @param dy 影のYシフト
     * @param color ARGB値
     */
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color){
       	editorView.setShadowLayer(radius,dx,dy,color);
    }

    @Override
    public void setText(String str) {
    	// Every "<br>" becomes a newline before the text is set. A null str throws here.
    	str = str.replaceAll("<br>", "\n");
    	editorView.setText(new String(str));
    	
        if ( editorView.isClickable() ){
        	adjustEditModeHeight();
        }
        
    	// The view scrolls back to the top after each new text.
    	scrollView.scrollTo(0, 0);
    }

    @Override
    public void setTextAlignment(int val) {
    	switch(val){
    		case 0:
		        editorView.setGravity(Gravity.LEFT);
		        break;
    		case 1:
		        // Code 1 centres on both axes here, while CTextFieldImpl centres only
		        // horizontally.
		        editorView.setGravity(Gravity.CENTER);
		        break;
    		case 2:
		        editorView.setGravity(Gravity.RIGHT);
		        break;
    		default:
		        break;
    	}
    }

    @Override
    public void setTextColor(int color) {
        editorView.setTextColor(color);
        
    }

    /**
     * ユーザインタラクションの有効無効を設定する。
     * 
     * @param value ユーザインタラクションの有効無効
     */
    @Override
    public void setUserInteractionEnabled(boolean value){
        this.userInteractionEnabled = value;

        // The scroll bars follow the same flag as the editor's focus, enabled and editable states.
        this.setScrollEnable(value);

        { editorView.setFocusable(value); }
        { editorView.setFocusableInTouchMode(value); }
        { editorView.setEnabled(value); }
        { editorView.setEditable(value); }
    }

    @Override
    public void textField_setSecureTextEntry(boolean secure) {
    	editorView.setSecureTextEntry(secure);
        
    }

    @Override
    public void textField_setStringLen(int len) {
    	editorView.setStringLen(len);
        
    }


}
