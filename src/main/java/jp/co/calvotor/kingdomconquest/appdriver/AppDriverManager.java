/*
 * Static bridge that keeps one current activity and uses it to open the offer wall or to start the
 * ad screen with an identifier extra. Both calls do nothing until setActivity has stored an
 * activity, and again after clearActivity.
 */
package jp.co.calvotor.kingdomconquest.appdriver;

import android.app.Activity;
import android.content.Intent;

import net.jalnedor.appdriver.sdk.a_2;
import net.jalnedor.appdriver.sdk.d;

public class AppDriverManager extends Activity {
	static private Activity currentActivity = null;


	static public void showOfferWall(){
		if(currentActivity != null){
			d.a(currentActivity, "APPDRIVER_SITE_KEY_PLACEHOLDER");
		}
	}

	/**
	 * アクティビティを設定する<br>
	 * 現在のアクティビティを内部で保持するようにする
	 * @param activity　現在のアクティビティ。thisを渡せばよい。
	 */
	static public void setActivity(Activity activity){
		currentActivity = activity;
	}

	/**
	 * 広告画面を起動する
	 * @param identifier 広告画面に渡す識別子
	 */
	static public void startAdActivity(final String identifier){
		if(currentActivity != null){
			// 広告の表示
			Intent i = new Intent(currentActivity,
					a_2.a(currentActivity));
			// The caller's identifier travels as the IDENTIFIER extra beside the fixed
			// CROSS_MEDIA_ID.
			i.putExtra("CROSS_MEDIA_ID", 476);
			i.putExtra("IDENTIFIER", identifier);
			currentActivity.startActivity(i);
		}
	}

	/**
	 * アクティビティの参照を解除する
	 */
	static public void clearActivity(){
		if(currentActivity != null){
			currentActivity = null;
		}
	}
}
