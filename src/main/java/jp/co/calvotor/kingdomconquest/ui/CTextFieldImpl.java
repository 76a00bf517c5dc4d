/*
 * EditText specialised for native-driven text fields. Built-in input filters handle length and
 * allowed code points. enforceByteLimit, run from setText(String), cuts the text to a byte budget
 * and then notifies the PostCallEditListener. A back-key release while the keyboard is open hides
 * the keyboard and notifies the BackKeyListener. setKeybType maps numeric keyboard codes onto
 * Android input types.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CTextFieldImpl extends EditText {
    private Font font = null;
    private BackKeyListener backKeyListener = null;
    private PostCallEditListener mPostCallEditHundler = null;

	/** フィルタスロット : 文字列の長さ */
    private final int lengthFilterSlot = 0;
	/** フィルタスロット : 文字制限 */
    private final int byteFilterSlot = 1;
	/** フィルタスロット : なんでも屋(現状予備) */
    private final int spareFilterSlot = 2;

	/** フィルタリスト */
    InputFilter[] filters = new InputFilter[2];
    /** 文字列の長さの制限(4byteコード込み) */
    int maxLength = 0;
    /** バイト数制限の上限(制限する場合のみ設定) */
    private int maxByteLength = -1;

    public CTextFieldImpl(Context context) {
        super(context);

    	// The keyboard shows a Done action, which CTextField.onEditorAction treats as the end of
    	// editing.
    	setImeOptions(EditorInfo.IME_ACTION_DONE);


    	super.setTextColor( Color.BLACK );
    	filters = new InputFilter[2];

   	 	    //文字列の長さ
		filters[lengthFilterSlot] = new InputFilter.LengthFilter( Integer.MAX_VALUE );
        //文字制限
		filters[byteFilterSlot] = new CodePointRangeFilter( this );
		// The Integer.MAX_VALUE length filter imposes no practical cap. The code-point filter in
		// slot 1 is the one that addCharactersInRange extends.
		setFilters( filters );

    	// Draws a grey text shadow offset one scaled unit right and one up.
    	setShadowLayer(0.1f,UIProxy.adjustVal(1.0f),UIProxy.adjustVal(-1.0f),Color.argb(255,0xa5,0xa5,0xa5));

    	addTextChangedListener( new TextFieldWatcher( this ) );
    }

    /**
     * Applies only when maxByteLength >= 0. If the default-charset encoding of the text (UTF-8 on
     * Android) is longer than the limit, the text is cut to the longest char prefix that fits. For
     * example, with a limit of 5, "あいう" (9 bytes) becomes "あ" (3 bytes), since "あい" is 6. The
     * search starts at length + 1 because the pre-decrement tests the full length first. A prefix
     * that would split a surrogate pair is skipped. The empty prefix is 0 bytes, so the index never
     * drops below 0.
     */
    final void enforceByteLimit() {
    	String communicationStr = super.getText().toString();
    	int textByteNum = communicationStr.getBytes().length;

    	if (maxByteLength >= 0 && textByteNum > maxByteLength) {
    		int checkIndex = communicationStr.length() + 1;
    		while ( --checkIndex >= 0 &&
    				(communicationStr.substring(0, checkIndex).getBytes().length > maxByteLength
    				|| checkIndex > 0 && Character.isHighSurrogate(communicationStr.charAt(checkIndex - 1))));

    		super.setText( communicationStr.substring(0, checkIndex) );
    		super.setSelection(checkIndex);
    	}

    	// The listener is called on every run, whether or not the text was cut.
    	if (mPostCallEditHundler != null){
    		mPostCallEditHundler.onPostCallEdit();
    	}
    }
    /**
     * フォントオブジェクトを取得する.
     *
     * @return
     */
    public final Object getFont() {
        return ( font );

    }

    /**
     * DPAD_RIGHT is always consumed here. The caret moves one step right only while the new
     * position is at most maxLength; otherwise the key is swallowed without moving it. Other keys
     * and non-down actions go to EditText.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if( event != null && event.getAction() == KeyEvent.ACTION_DOWN ){
        	if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ){
        		int pos = this.getSelectionStart();
        		pos++;
        		if( pos <= maxLength ){
        			this.setSelection(pos);
        		}
        		result = true;
        	}else{
        		result = super.onKeyDown(keyCode, event);
        	}
        }else{
        	result = super.onKeyDown(keyCode, event);
        }

        return( result );
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean bResult = true;

    	// Only the release of the back key, while the keyboard is open, is handled and consumed
    	// here. Any other key or phase is dispatched normally.
    	if( keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_UP && UI.getIsKeyboardOpen() ){

        	hideKeyboard();

            if( backKeyListener != null ){
            	backKeyListener.onBackKeyDown();
            }
        }else{
            bResult = super.dispatchKeyEvent(event);
        }

        return( bResult );
    }

	/**
	 * Returning false refuses every drag-and-drop into the field.
	 */
	@Override
	public boolean onDragEvent(DragEvent event) {
		return false;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        // モーダル表示中にキーボードが閉じていればフォーカスを外す
        if( result && isFocused() && !UI.getIsKeyboardOpen() && Modal.getOpenModalCount() > 0 ){
        	hideKeyboard();
        }

        return( result );
    }

    /**
     * All four flags move together, so a field that is not editable also cannot take focus or
     * clicks.
     */
    public void setEditable( boolean enable ){
    	setEnabled( enable );
    	setFocusable( enable );
    	setFocusableInTouchMode( enable );
    	setClickable( enable );
    }

    /**
     * フォントをセットする.
     *
     * @param fontObj フォントオブジェクト
     */
    public void setFont(Object fontObj) {
        font = (Font)fontObj;
        setTypeface(font.getTypeface(), font.getStyle());
        this.setTextSize(font.getPointSize());

    }

    /**
     * キーボードのタイプを変更する
     *
     * @param keybType キーボードの種類
     */
    public void setKeybType(int keybType) {


    	// Codes 0 and 1 give plain text, while codes 2 and 4 both give a number pad. Code 9 sets
    	// the signed flag that CTextField's zero rewrite tests. Unknown codes leave the input type
    	// unchanged.
    	switch(keybType){
			case 0:
			case 1:
		  		setInputType(InputType.TYPE_CLASS_TEXT);
		    	break;
			case 2:
				setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 3:
				setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
				break;
			case 4:
				setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 5:
				setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			case 6:
				setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				break;
			case 7:
				setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			case 8:
				setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			case 9:
		  		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
				break;
			case 10:
				setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				break;
			default:
				break;
		}


    }

    /**
     * BackKeyイベントリスナを設定する.
     *
     * @param listener BackKeyイベントリスナ
     */
    public void setOnBackKeyDownListner(BackKeyListener listener) {
        backKeyListener = listener;
    }

    public void setOnPostCallEdit(PostCallEditListener listener) {
    	mPostCallEditHundler = listener;
    }

    /**
     * プレースホルダをセットする.
     *
     * @param str プレースホルダ
     */
    public void setPlaceHolder(String str) {
        setHint(str);
    }

    /**
     * シークレットフラグをセットする.
     */
    public void setSecureTextEntry(boolean secure) {
    	// Enabling ORs the password variation into the current type. Disabling clears it only when
    	// the whole variation field equals the password variation exactly; otherwise the type is
    	// left untouched.
    	if (secure) {
    		setInputType(getInputType()|InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	} else if ((getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
    		setInputType(getInputType() & ~InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	}
    }

    /**
     * 文字の影のパラメータを設定する.
     *
     * @param radius 半径
     * @param dx
     * @param dy
     * @param color 色
     */
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);

    }

    /**
     * 入力できる文字数をセットする.
     *
     * @param num 文字数を設定する
     */
    public void setStringLen(int num) {
    	// Sets the byte budget read by enforceByteLimit; a negative value turns trimming off. The
    	// new limit takes effect on the next setText.
    	maxByteLength = num;
    }


    /**
     * テキストをセットする.
     *
     * @param str テキスト
     */
    public void setText(String str) {
        super.setText(str);

        // The trim runs after the text is stored, so it sees exactly what was set.
        enforceByteLimit();
    }

    /**
     * テキストの配置を設定する.
     *
     * @param val 配置
     */
    @Override
    public void setTextAlignment(int val) {
        // Code 0 is left, 1 is horizontal centre and 2 is right; other codes keep the current
        // gravity.
        switch(val){
		case 0:
	        setGravity(Gravity.LEFT);
	        break;
		case 1:
	        setGravity(Gravity.CENTER_HORIZONTAL);
	        break;
		case 2:
	        setGravity(Gravity.RIGHT);
	        break;
		default:
	        break;
		}

    }

    /**
     * 文字の色を設定する.
     *
     * @param color ARGB形式の色
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

    }

    /**
     * 許容する文字コードをセットする.
     *
     * @param location 開始文字コード
     * @param length 文字コードの数
     */
     public final void addCharactersInRange(int location, int length) {
    	((CodePointRangeFilter)(filters[byteFilterSlot])).addRange(location, length);
    	// The array is set again after the filter's ranges change, so the view runs the updated
    	// filter.
    	setFilters( filters );
     }

    public final void hideKeyboard (){
    	// The caret goes back to the start before the keyboard is hidden.
    	setSelection(0);
        //キーボードを隠す
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if( imm != null ){
        	// A flags value of 0 hides the keyboard regardless of how it was opened.
        	imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        if (hasFocus()==true)
        {
        	clearFocus();
        }

    }
}
