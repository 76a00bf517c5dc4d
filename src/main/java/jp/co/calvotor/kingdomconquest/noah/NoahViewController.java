package jp.co.calvotor.kingdomconquest.noah;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.KCRootActivity;
import jp.co.calvotor.kingdomconquest.ui.UI;
import jp.noahapps.sdk.i;

/**
 * 
 * noahClass Wrapper
 * Controller class for jni
 *
 */
public class NoahViewController {
    /**
     * Holds the first controller constructed; later constructions leave it unchanged until
     * destroyInstance clears it.
     */
    private static NoahViewController instance = null;
    /**
     * Zero-size default frame, replaced by setFrame before a banner is requested.
     */
    private AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
    
    /**
     * Native entry points; each forwards the SDK error code unchanged.
     */
    private static native void	JniNoahFuncConnect(int result);
    private static native	void	JniNoahFuncOnBanner(int result);
	private static native	void	JniNoahFuncCommit(int result);
    
    public NoahViewController(Context context) {
        // Only the first construction registers itself, so newInstance can return a controller
        // that getInstance does not return.
        if (instance == null) {
            instance = this;
        }
    }
    
    public void setUp() {
    }

    /**
     * @return selfPointer 
     */
    public static NoahViewController newInstance(Context context) {
        return new NoahViewController(context);
    }
    
    /**
     * @return selfPointer 
     */
    public static NoahViewController getInstance() {
        // Null before the first construction and after destroyInstance.
        return instance;
    }
    
    /**
     *  Accassor method to release or dereference to registor
     */
    public static void destroyInstance() {
        if(instance != null){
        	
        	// The banner is closed before the instance is dropped; after this, setBannerView
        	// ignores incoming views.
        	NoahViewController.getInstance().closeBanner();
        	NoahViewController.getInstance().layoutParams = null;
        	instance = null;
        }
    }
    
    /**
     * 引数で指定されたSDKErrorコードをJNIへコールバックします。
     * @param sdkError SDKErrorのコードを指定します
     */
	public static void callOnConnect(int sdkError){
		JniNoahFuncConnect(sdkError);
	}
	
	/**
     * 引数で指定されたSDKErrorコードをJNIへコールバックします。
     * @param sdkError SDKErrorのコードを指定します
     */
	public static void callonBanner(int sdkError){
		JniNoahFuncOnBanner(sdkError);
	}

	/**
     * 引数で指定されたSDKErrorコードをJNIへコールバックします。
     * @param sdkError SDKErrorのコードを指定します
     */
	public static void callOnCommit(int sdkError){
		JniNoahFuncCommit(sdkError);
	}
	
    //*********** Noah Wrapper Methods **************//
	
	/**
 	 * 指定された client ID と client Key を基に、NOAHサーバーに接続します。
 	* @param client_id クライアント ID を指定します。
 	 * @param client_key クライアント Key を指定します。
 	 */
	public void connect(String client_id, String client_key){
	    Context context = KCApplication.getContext();
		// The application context must be a KCRootActivity, or the cast throws ClassCastException.
		i.connect((KCRootActivity)context, client_id, client_key, 0);
	}
	
	/**
  	 *  サーバーへの接続が完了しているか否かを返します。
 	 * @return サーバーへの接続が完了しているとき true を返します。
    */	 
	public boolean isConnect(){
		return i.isConnect();
	}
	
	/**
 	   * NOAH開発サーバー上で行った広告設定をアプリケーションで使用するか指定します。
  	 * @param debug 有効にするときは true に、無効にするときは false を設定します。
   	*/
	public void setDebugMode(final boolean debug){
	    
	    String debugMessage;
	    debugMessage =  "-----------------------------setDebugMode() = " + debug;
	    
		i.setDebugMode(debug);
	}
	
	/**
 	 * ユーザーの端末を識別するGUID を設定します。
	 * @param guid GUID を指定します。
 	 */
	public void setGUID(String guid){
		i.setGUID(guid);
	}
	
	/**
     * バナーの表示位置を設定し、バナーを取得します。
 	 * @param viewTypeIndex 表示するバナーの種類を指定します。
    */
	public void showBanner(int x, int y,int width, int height,int viewTypeIndex){
		// The frame is stored first so that layoutParams already holds it when setBannerView
		// applies it.
		setFrame(x, y, width, height);
		i.getBannerView(viewTypeIndex);
	}
	
	/**
    * バナーの表示座標を指定します。
 	 * @param x X軸のピクセル値を指定します。
 	 * @param y Y軸のピクセル値を指定します。
 	 * @param width　バナーの横幅のピクセル値を指定します。
 	 * @param height　バナーの高さのピクセル値を指定します。
    */
	public void setFrame(int x, int y, int width, int height){
		
		// AbsoluteLayout.LayoutParams takes width and height before x and y, unlike this method's
		// order.
		AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(width, height, x, y);
    	
    	KCApplication application = KCApplication.getInstance();
    	// Adjustment runs with layout enabled; the flag is always left false afterwards, even if
    	// it was true before.
    	application.setLayoutEnabled(true);
    	application.adjustLayoutParams(layout);
    	application.setLayoutEnabled(false);
    	    	
		// Stored on the registered instance, not on this object; throws NullPointerException if no
		// instance is registered.
		NoahViewController.getInstance().layoutParams = layout;
	}
	
	/**
    * バナーを閉じます。
    */
	public void closeBanner(){
		i.closeBanner();
	}
	
	/**
    * バナーの展開方向を指定します。
 	 * @param type 展開するバナーの方向を指定します。
    */
	public void setBannerEffect(int type){
		i.setBannerEffect(type);
	}
	
	/**
    * NOAH開発サーバーに接続した状態で、特定のユーザーIDでの広告確認を行います。
 	 * @param guid ユーザーID を指定します。
    */
	public void commit(String guid){
		i.commit(guid);
	}
	
	/**
    * 広告のオファーウォールを開きます。
    */
	public void openOffer(String orientation){
		i.startOfferActivity(orientation, 1);
	}

	/**
	* バナーを表示しているかを返します。
	 * @return バナーを表示しているかを返します。
	*/
	public boolean getBannerFlag() {
		
		String debugMessage;
	    debugMessage =  "-----------------------------" +
	    		"getBannerFlag() = " + i.getBannerFlag();
	    
		return i.getBannerFlag();
	}
	
	/**
	* サーバーから取得した広告配信設定に問題がないかどうかを返します。
	 * @return サーバーから取得した広告配信設定に問題がないかどうかを返します。
	*/
	public boolean getOfferFlag() {
		
		String debugMessage;
	    debugMessage =  "-----------------------------getOfferFlag()" +
	    		" = " + i.getOfferFlag();
	    
		return i.getOfferFlag();
	}
	
	/** 
	  * 端末に保存してあるNOAHのデータを削除します。
      */ 
	public void deleteUserData() {
		
		KCRootActivity.deleteNoahData();
	}
	
	public static void setBannerView(View view){
		// Does nothing when no controller is registered.
		if(NoahViewController.getInstance() != null){
			// Only one banner view is kept: the previous one is removed, the container takes the
			// stored frame, and the view wraps its content inside it.
			UI.getNoahLayout().removeAllViews();
			UI.getNoahLayout().setLayoutParams(NoahViewController.getInstance().layoutParams);
			view.setLayoutParams(new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT)) ;
			UI.getNoahLayout().addView(view);
		}
	}
}
