/*
 * A CView that reports every touch release as handled by returning true from touchesEnded.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class CGaugeView extends CView {

	public CGaugeView(Context context) {
		super(context);
	}
	
	public boolean touchesEnded(View tag, MotionEvent event) {
		return true;
	}

}
