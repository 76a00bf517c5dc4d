/*
 * Activity base that, on destroy, walks the decor view tree depth-first and detaches image,
 * progress, thumb and background drawables from each view.
 */
package jp.co.calvotor.kingdomconquest.utility;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * 画面解像度に対応するためのレイアウトを提供する拡張Activity
 */
public class ResolutionLayoutActivity extends Activity {

	public static final void cleanupView(View v) {
		if (v == null) {
			return;
		}

		// ImageButton is tested before ImageView because it is a subclass of it; SeekBar comes
		// before ProgressBar for the same reason.
		if (v instanceof ImageButton) {
			ImageButton i = (ImageButton) v;
			i.setImageDrawable(null);
		} else if (v instanceof ImageView) {
			ImageView i = (ImageView) v;
			i.destroyDrawingCache();
			i.setImageDrawable(null);
		} else if (v instanceof SeekBar) {
			SeekBar s = (SeekBar) v;
			s.setProgressDrawable(null);
			// If clearing the thumb throws NullPointerException, a transparent ColorDrawable is
			// set as the thumb instead, and its callback is cleared.
			try {
				s.setThumb(null);
			} catch (NullPointerException e) {
				Drawable d = new ColorDrawable(Color.TRANSPARENT);
				s.setThumb(d);
				d.setCallback(null);
			}
		} else if (v instanceof ProgressBar) {
			((ProgressBar) v).setProgressDrawable(null);
		}

		// Every view loses its background, whatever its type, before any of its children are
		// visited.
		v.setBackgroundDrawable(null);
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			final int n = vg.getChildCount();
			for (int i = 0; i < n; ++i) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cleanupView(getWindow().getDecorView());
		
	}

}
