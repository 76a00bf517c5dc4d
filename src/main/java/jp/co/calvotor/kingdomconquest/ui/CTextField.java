package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class CTextField extends CViewBase implements TextView.OnEditorActionListener,
                                                    BackKeyListener,
                                                    PostCallEditListener{
	protected CTextFieldImpl tvBase = null;

	protected int callType = 0;

	protected int callParam = 0;

    public CTextField(Context context) {
    	super(new CTextFieldImpl(context), context);

    	tvBase = ((CTextFieldImpl)getView());
    	tvBase.setBackgroundColor(Color.TRANSPARENT);

    	tvBase.setOnEditorActionListener(this);
    	tvBase.setOnBackKeyDownListner(this);
    	tvBase.setOnFocusChangeListener( new TextFieldFocusListener(this) );
        tvBase.setOnPostCallEdit(this);

    	tvBase.setIncludeFontPadding(false);

  	    tvBase.setPadding(0 ,0 ,0 ,0);
    	setFont(Font.systemFontOfSize(Font.getDefaultFontPoint()));
	    getLayout().setFocusable(true);
	    getLayout().setFocusableInTouchMode(true);
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#addCharactersInRange(int, int)
     */
    @Override
    public void addCharactersInRange(int location, int length) {
    	tvBase.addCharactersInRange(location, length);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#getFont()
     */
    @Override
    public Object getFont() {
        return	tvBase.getFont();
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#getText()
     */
    @Override
    public String getText() {
        return tvBase.getText().toString();
    }



    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Editing ends on either the IME Done action or an Enter key event. Returning true
        // consumes the action.
        if ((actionId == EditorInfo.IME_ACTION_DONE)||
        	((event != null)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER))){

        	tvBase.clearFocus();

        	// This is a bit test, so any input type sharing a bit with the number class or the
        	// signed flag matches; the phone class is one of them. Text equal to 0, such as "-0" or
        	// "000", is rewritten as "0"; other text, such as "03-1234", is kept.
        	if (( (tvBase.getInputType() & (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)) > 0)&&
        			(v.getText().toString().equals("")
          		  ||v.getText().toString().equals("-")
        		  ||v.getText().toString().matches("[-+]?0+"))){
        		v.setText("0");
        	}

 	        result = true;
        }

        return result;
	}

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#onPause()
     */
    @Override
    public void onPause() {
        if( tvBase != null ){
        	tvBase.clearFocus();
        }
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#postCallBegan()
     */
    @Override
    public void postCallBegan() {
        // Runs the native function stored by setCallBegan. Both values are 0 until setCallBegan
        // has been called.
        getProxy().JniExecNativeFunc(callType, callParam);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#release()
     */
    @Override
    public void release() {
    	// The focus and post-edit listeners are cleared before the base release, so those
    	// callbacks no longer reach this object.
    	tvBase.setOnFocusChangeListener( null );
        tvBase.setOnPostCallEdit(null);
    	super.release();
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#requestFocus()
     */
    @Override
    public void requestFocus() {
    	tvBase.requestFocus();

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#resignFirstResponder()
     */
    @Override
    public void resignFirstResponder() {
    	tvBase.hideKeyboard();

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setCallBegan(int, int)
     */
    @Override
    public void setCallBegan(int type, int param) {
        callType = type;
        callParam = param;

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean enable) {
    	tvBase.setEditable(enable);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setFont(java.lang.Object)
     */
    @Override
    public void setFont(Object font) {
    	tvBase.setFont(font);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setKeybType(int)
     */
    @Override
    public void setKeybType(int type) {
        tvBase.setKeybType(type);
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setPlaceHolder(java.lang.String)
     */
    @Override
    public void setPlaceHolder(String str) {
        tvBase.setPlaceHolder(str);
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setShadowLayer(float, float, float, int)
     */
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        tvBase.setShadowLayer(radius, dx, dy, color);
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setText(java.lang.String)
     */
    @Override
    public void setText(String str) {
        tvBase.setText(str);
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setTextAlignment(int)
     */
    @Override
    public void setTextAlignment(int alignment) {
        tvBase.setTextAlignment(alignment);
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#setTextColor(int)
     */
    @Override
    public void setTextColor(int color) {
        tvBase.setTextColor(color);
    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.UIProxyClient#setUserInteractionEnabled(boolean)
     */
    @Override
    public void setUserInteractionEnabled(boolean value){
        // Does not call super. Disabling interaction removes both kinds of focusability and makes
        // the field non-editable; enabling it makes the field editable again.
        userInteractionEnabled = value;
        { tvBase.setFocusable(value); }
        { tvBase.setFocusableInTouchMode(value); }
        { tvBase.setEditable(value); }
     }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#textField_setSecureTextEntry(boolean)
     */
    @Override
    public void textField_setSecureTextEntry(boolean secure) {
    	tvBase.setSecureTextEntry(secure);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#textField_setStringLen(int)
     */
    @Override
    public void textField_setStringLen(int len) {
    	tvBase.setStringLen(len);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#touchesBegan(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean touchesBegan(View view, MotionEvent ev) {
    	// Focus is taken before the view processes the touch. All touch callbacks here return
    	// true, so the touch always counts as handled.
    	requestFocus();
        view.onTouchEvent(ev);
    	return (true);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#touchesCancelled(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean touchesCancelled(View view, MotionEvent ev) {
        view.onTouchEvent(ev);
    	return (true);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#touchesEnded(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean touchesEnded(View view, MotionEvent ev) {
        view.onTouchEvent(ev);
    	return (true);

    }

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.CViewBase#touchesMoved(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean touchesMoved(View view, MotionEvent ev) {

        view.onTouchEvent(ev);
    	return (true);

    }

	/* (非 Javadoc)
	 * @see jp.co.calvotor.kingdomconquest.ui.BackKeyListener#onBackKeyDown()
	 */
	@Override
	public void onBackKeyDown() {
		// onKeyPreIme in CTextFieldImpl has already hidden the keyboard before this is called, so
		// only focus is dropped here.
		tvBase.clearFocus();

	}

    /* (非 Javadoc)
     * @see jp.co.calvotor.kingdomconquest.ui.PostCallEditListener#onPostCallEdit()
     */
    @Override
    public void onPostCallEdit(){
        // Called at the end of every CTextFieldImpl.enforceByteLimit run, whether or not the text
        // was trimmed. It queues event 25 for this field.
        UI.getInstance().addEvent(25, this);
    }

}
